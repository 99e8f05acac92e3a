/*
 * Feeds push messages straight into CliveFcmListenerService by building and starting it with a
 * messaging intent whose extras hold a title, an alert and a JSON custom payload, then inspects
 * Robolectric's shadow NotificationManager. Each notification is looked up by the ref_id from its
 * payload, used as the notification id. A notification's content intent is sent and the main
 * looper idled, so the activity it starts can be read back. Startup also registers a push token,
 * which the first test finds in BackendServer's request log.
 */
package com.rendarex.sdk.service;

import static com.rendarex.data.BackendTestRunner.idleUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.alriza.core.activity.main.MainActivity2;
import com.rendarex.data.BackendTestRunner;
import com.rendarex.data.helper.Preferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.BackendServer;
import uk.co.o2.android.academy.R;

/** Issue 7 part 4: push token registration at the start, a pushed message's notification and its tap. */
@RunWith(BackendTestRunner.class)
public class PushTest {
    @Before
    public void startBackend() {
        // Started before each test so the token registration made at startup has a server to
        // reach.
        BackendServer.start();
    }

    /**
     * The alert text is fixed; the title and the custom JSON vary per test, and the custom JSON's
     * u field holds the link that a tap should open.
     */
    static Intent push(String title, String custom) {
        return new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("title", title)
                .putExtra("alert", "Summer Sound starts at 6pm").putExtra("custom", custom);
    }

    static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void aPushedMessageShowsANotificationWhoseTapOpensItsLink() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The start registered this device's push token with the stand-in.
        idleUntil(() -> BackendServer.requests().stream().anyMatch(r -> r.endsWith("/push-notifications")));
        // The wait accepts any request ending in the path; the assert then also requires it to be
        // a POST.
        assertTrue(BackendServer.requests().stream().anyMatch(r -> r.startsWith("POST ") && r.endsWith("/push-notifications")));

        Robolectric.buildService(CliveFcmListenerService.class,
                push("Doors open", "{\"a\":{\"ref_id\":101,\"ref_type\":\"event\"},\"u\":\"academy://event/101\"}"))
                .create().startCommand(0, 1);
        // Id 101 is the ref_id in the payload above.
        Notification shown = shadowOf(notifications()).getNotification(101);
        assertNotNull(shown);
        assertEquals("Doors open", shadowOf(shown).getContentTitle().toString());
        // Showing the notification must also send the received broadcast.
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> "com.rendarex.sdk.action.NOTIFICATION_RECEIVED".equals(i.getAction())));

        // A tap goes through NotificationActionReceiver, which opens the event.
        shown.contentIntent.send();
        // Idling after the send lets the receiver run and start the activity read below.
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("academy://event/101", opened.getDataString());
    }

    @Test
    public void withNotificationsOffNothingShowsAndAMessageWithAnUnknownLinkOpensTheMainScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With the notifications category switched off, the message is dropped and no notification
        // exists at all.
        new Preferences(app).putWithKey(app.getString(R.string.pref_key_category_notifications), false);
        Robolectric.buildService(CliveFcmListenerService.class, push("Quiet", "{\"a\":{\"ref_id\":7}}")).create().startCommand(0, 1);
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());

        new Preferences(app).putWithKey(app.getString(R.string.pref_key_category_notifications), true);
        // An empty title falls back to the app name, and a link to no known screen is replaced by
        // the main link, which resolves to MainActivity2.
        Robolectric.buildService(CliveFcmListenerService.class, push("", "{\"a\":{\"ref_id\":8},\"u\":\"academy://nowhere\"}"))
                .create().startCommand(0, 1);
        // Looked up by ref_id 8, the second message's id.
        Notification shown = shadowOf(notifications()).getNotification(8);
        assertEquals(app.getString(R.string.app_name), shadowOf(shown).getContentTitle().toString());
        shown.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("academy://main", opened.getDataString());
        assertEquals(MainActivity2.class.getName(), app.getPackageManager().resolveActivity(opened, 0).activityInfo.name);
    }
}
