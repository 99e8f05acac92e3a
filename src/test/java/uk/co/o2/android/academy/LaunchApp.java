/*
 * Renders screens with native graphics at a fixed configuration, so views draw into real bitmaps.
 * launch first picks an intent from a system property or the launcher. For each screen it then
 * builds and resumes the activity, settles until the view tree stops changing, prints its texts,
 * dialog, toast, tree and new warning logs, writes a PNG, and follows the newest activity that
 * screen started. Only activities in this app's package are followed. logsShown is the only state
 * carried between screens, so each screen's warnings are printed once.
 */
package uk.co.o2.android.academy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendarex.axs.core.AxsInitializer;
import com.rendarex.data.BackendTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import ticketserver.TicketServer;

/**
 * Starts the program for a person to look at (not a test: `mvn verify` skips it, its name does not
 * end in Test). Run:
 *
 * <pre>mvn -B test -Dtest=LaunchApp [-Durl=academy://event/101 | -Dactivity=com.belrelia.sdk.ui.activities.MainMenuActivity]</pre>
 *
 * It starts the backend and ticketing stand-ins, then the manifest's launcher activity (or, with -Durl, the
 * activity that opens that link, as a tap on the link would), waits until the screen settles,
 * prints the text a person sees and the view tree, and writes a picture of the screen to
 * target/launch/&lt;Activity&gt;.png. When a screen starts another one, it follows it the same way.
 */
@RunWith(BackendTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
public class LaunchApp {

    /** How many started screens are followed after the first. */
    private static final int MAX_SCREENS = 6;
    /**
     * Each settle round advances the main looper's clock by this much and sleeps as long in real
     * time.
     */
    private static final long STEP_MS = 100;
    /**
     * settle never returns sooner than this after it starts, even when the screen already looks
     * still.
     */
    private static final long MIN_WAIT_MS = 3000;
    /**
     * settle returns after this long, whatever the screen is doing.
     */
    private static final long MAX_WAIT_MS = 20000;
    /**
     * How long the view tree must stay unchanged before settle may return.
     */
    private static final long STABLE_MS = 1500;

    /** How many log lines were already printed. */
    private static int logsShown;

    @Test
    public void launch() throws Exception {
        TicketServer.start(); // already running: BackendTestRunner starts it before the app
        Application app = RuntimeEnvironment.getApplication();
        DiscoverAndDeepLinkTest.installBrowser(); // as on a phone, so the screens offer their web links
        String url = System.getProperty("url", "").trim();

        // -Dactivity=<class> opens that screen by intent, as its caller would (the ticketing SDK's entry screens).
        String entry = System.getProperty("activity", "").trim();
        // An -Dactivity class is opened by an explicit intent with no data; otherwise the launcher
        // intent or the url intent is used.
        Intent intent = entry.isEmpty() ? firstIntent(app, url) : new Intent().setClassName(app, entry);
        // The SDK is started here only for an entry class in that package prefix, and only when
        // the enable_axs_sdk resource is false.
        if (entry.startsWith("com.belrelia.") && !app.getResources().getBoolean(R.bool.enable_axs_sdk)) {
            AxsInitializer.initialize(app); // its caller starts the SDK first when the app's start doesn't
        }
        // Null only when the launcher lookup found nothing; an explicit -Dactivity intent is never
        // null.
        if (intent == null) {
            System.out.println("LaunchApp: the manifest names no LAUNCHER activity for " + app.getPackageName());
            return;
        }

        ActivityController<? extends Activity> previous = null;
        // screen counts from 1, so up to MAX_SCREENS + 1 = 7 screens are shown; the loop also ends
        // when a screen starts nothing.
        for (int screen = 1; intent != null && screen <= MAX_SCREENS + 1; screen++) {
            Class<? extends Activity> activityClass = activityClass(app, intent);
            if (activityClass == null) {
                System.out.println("\nLaunchApp: " + intent + " opens outside the app; stopping here.");
                break;
            }
            // The previous screen is paused and stopped, as if the new one covered it, unless it
            // already finished itself.
            if (previous != null && !previous.get().isFinishing()) {
                previous.pause().stop();
            }
            System.out.println("\n========== Screen " + screen + ": " + activityClass.getName());
            System.out.println("Intent: " + intent);
            if (intent.getData() != null) {
                System.out.println("Link: " + intent.getData());
            }

            // setup takes the activity through create, start and resume, so it is visible before
            // settling begins.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(activityClass, intent).setup();
            Activity activity = controller.get();
            settle(activity);
            show(activity);
            previous = controller;

            // Drains the started-activity queues, so no intent is ever followed twice.
            intent = newestStartedActivity(activity, app);
        }
    }

    /** The launcher intent, or the intent a tap on the url sends. */
    private static Intent firstIntent(Application app, String url) {
        PackageManager pm = app.getPackageManager();
        Intent launcher = pm.getLaunchIntentForPackage(app.getPackageName());
        if (url.isEmpty()) {
            return launcher;
        }
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Built like a tap on a link from elsewhere: BROWSABLE, in a new task, and limited to this
        // app's package so that only its own activities can match.
        view.addCategory(Intent.CATEGORY_BROWSABLE);
        view.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        view.setPackage(app.getPackageName());
        ResolveInfo handler = pm.resolveActivity(view, 0);
        if (handler != null && handler.activityInfo != null) {
            // A match is made explicit, so activityClass loads that class directly without
            // resolving again.
            view.setComponent(new ComponentName(handler.activityInfo.packageName, handler.activityInfo.name));
            return view;
        }
        if (launcher == null) {
            return null;
        }
        // No activity declares the link: the launcher gets it, as the app's entry point.
        System.out.println("LaunchApp: no activity declares " + url + "; giving it to the launcher activity");
        view.setComponent(launcher.getComponent());
        return view;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Application app, Intent intent) throws ClassNotFoundException {
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            // Returns null when nothing resolves or when the resolved activity belongs to another
            // package, and that ends the launch loop.
            if (info == null || info.activityInfo == null || !app.getPackageName().equals(info.activityInfo.packageName)) {
                return null;
            }
            component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        }
        // Class.forName throws ClassNotFoundException when the named class is absent, which ends
        // the run with an error.
        return (Class<? extends Activity>) Class.forName(component.getClassName());
    }

    /** The last of the activities started so far (a person sees the newest), or null. */
    private static Intent newestStartedActivity(Activity activity, Application app) {
        Intent newest = null;
        // Both the activity's queue and the application's queue are drained. The application's is
        // read second, so its last intent wins when both have entries.
        for (Intent next = shadowOf(activity).getNextStartedActivity(); next != null;
                next = shadowOf(activity).getNextStartedActivity()) {
            newest = next;
        }
        for (Intent next = shadowOf(app).getNextStartedActivity(); next != null;
                next = shadowOf(app).getNextStartedActivity()) {
            newest = next;
        }
        return newest;
    }

    /**
     * Runs the main looper as time passes, letting background work (network calls to the backend
     * stand-in) post its results, until the screen stays the same for a while.
     */
    private static void settle(Activity activity) throws InterruptedException {
        long start = System.currentTimeMillis();
        long stableSince = start;
        String last = null;
        while (true) {
            // idleFor moves the looper clock so delayed posts fire; the real sleep lets network
            // threads finish and post; the second idle runs what they posted.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
            Thread.sleep(STEP_MS);
            shadowOf(Looper.getMainLooper()).idle();
            long now = System.currentTimeMillis();
            StringBuilder state = new StringBuilder();
            tree(activity.getWindow().getDecorView(), "", state);
            String current = state.toString();
            // Any change resets stableSince. For example, if the tree last changes 800 ms in,
            // settle still waits for the 3000 ms minimum, by which point it has been stable for
            // 2200 ms, and returns then. If it changes at 2800 ms, settle returns at about 4300
            // ms. After 20000 ms it returns regardless.
            if (!current.equals(last)) {
                last = current;
                stableSince = now;
            } else if (now - start >= MIN_WAIT_MS && now - stableSince >= STABLE_MS) {
                return;
            }
            if (now - start >= MAX_WAIT_MS) {
                return;
            }
        }
    }

    private static void show(Activity activity) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // A screen may finish itself during setup or settling; it is still printed, and the loop
        // follows whatever it started.
        if (activity.isFinishing()) {
            System.out.println("(This screen has finished itself; the next one follows.)");
        }
        System.out.println("\n--- Text on screen");
        StringBuilder text = new StringBuilder();
        visibleText(decor, text);
        System.out.print(text);

        // Only the most recent dialog is checked, and only while it is showing and has a window.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            System.out.println("\n--- Dialog on top");
            StringBuilder dialogText = new StringBuilder();
            visibleText(dialog.getWindow().getDecorView(), dialogText);
            System.out.print(dialogText);
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("\n--- Latest toast: " + ShadowToast.getTextOfLatestToast());
        }

        System.out.println("\n--- View tree (class #id visibility [left,top][right,bottom] on screen)");
        StringBuilder tree = new StringBuilder();
        tree(decor, "", tree);
        System.out.print(tree);

        printWarnings();

        // The picture is named after the activity's simple class name, so a later screen of the
        // same class overwrites the earlier picture.
        File png = writePng(decor, activity.getClass().getSimpleName());
        System.out.println("\n--- Picture: " + png.getPath());
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            System.out.println("--- Dialog picture: "
                    + writePng(dialog.getWindow().getDecorView(), activity.getClass().getSimpleName() + "-dialog").getPath());
        }
    }

    /** The app's warnings and errors logged since the last screen. */
    private static void printWarnings() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        boolean header = false;
        // Starts at logsShown so each log line is printed once across all screens. Levels below
        // WARN are skipped, and anything above WARN is printed as E/.
        for (int i = logsShown; i < logs.size(); i++) {
            ShadowLog.LogItem item = logs.get(i);
            // OverlayConfig: Robolectric's framework noise, not the app's.
            if (item.type < Log.WARN || "OverlayConfig".equals(item.tag)) {
                continue;
            }
            if (!header) {
                System.out.println("\n--- Warnings and errors logged");
                header = true;
            }
            System.out.println((item.type == Log.WARN ? "W/" : "E/") + item.tag + ": " + item.msg
                    + (item.throwable != null ? " (" + item.throwable + ")" : ""));
        }
        logsShown = logs.size();
    }

    /** The text of every TextView (buttons and fields too) a person can see, in tree order. */
    private static void visibleText(View view, StringBuilder out) {
        // A view that is not VISIBLE hides its whole subtree, so the walk stops there.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // isShown also checks the ancestors, and getGlobalVisibleRect rejects views with no part
        // on screen.
        if (view instanceof TextView && view.isShown() && view.getGlobalVisibleRect(new Rect())) {
            TextView textView = (TextView) view;
            CharSequence text = textView.getText();
            // Newlines become spaces so each view gives one output line; a view with empty text
            // prints its hint in brackets instead.
            if (text != null && text.length() > 0) {
                out.append(text.toString().replace('\n', ' ')).append('\n');
            } else if (textView.getHint() != null && textView.getHint().length() > 0) {
                out.append('[').append(textView.getHint()).append("]\n");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                visibleText(group.getChildAt(i), out);
            }
        }
    }

    /**
     * settle compares this string too, so any change in class, id, visibility, bounds or text
     * counts as the screen changing. Children of groups that are not VISIBLE are left out.
     */
    private static void tree(View view, String indent, StringBuilder out) {
        int[] location = new int[2];
        // Bounds are the on-screen position plus width and height; for example, a 100 by 40 view
        // at (20, 300) prints [20,300][120,340].
        view.getLocationOnScreen(location);
        out.append(indent).append(view.getClass().getName());
        String id = idName(view);
        if (id != null) {
            out.append(" #").append(id);
        }
        out.append(' ').append(visibility(view.getVisibility()))
                .append(" [").append(location[0]).append(',').append(location[1]).append("][")
                .append(location[0] + view.getWidth()).append(',').append(location[1] + view.getHeight()).append(']');
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" \"").append(((TextView) view).getText().toString().replace('\n', ' ')).append('"');
        }
        out.append('\n');
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                tree(group.getChildAt(i), indent + "  ", out);
            }
        }
    }

    private static String idName(View view) {
        if (view.getId() == View.NO_ID) {
            return null;
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            // An id with no resource entry is printed as hex instead.
            return "0x" + Integer.toHexString(view.getId());
        }
    }

    private static String visibility(int visibility) {
        switch (visibility) {
            case View.VISIBLE:
                return "VISIBLE";
            case View.INVISIBLE:
                return "INVISIBLE";
            // Any value other than VISIBLE or INVISIBLE is printed as GONE.
            default:
                return "GONE";
        }
    }

    private static File writePng(View view, String name) throws Exception {
        File dir = new File(System.getProperty("user.dir"), "target/launch");
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        // The size is at least 1 by 1 pixel, since a bitmap cannot be created with a zero size for
        // a view that was never laid out.
        int width = Math.max(1, view.getWidth());
        int height = Math.max(1, view.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
