/*
 * Opens EventDetailActivity for events the backend serves and checks what it shows, its ticket and
 * favourite dialogs, the event deep link, and the error dialog for an unknown id. open builds the
 * activity with the event id as an extra and runs it to resumed; each check then waits with
 * idleUntil, as data arrives from background calls. The favourite is checked both as a request
 * logged by BackendServer and through EventFavoriteInteractorImpl after the first activity is
 * destroyed and a second one opened.
 */
package com.rendarex.sdk.activity;

import static com.rendarex.data.BackendTestRunner.idleUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import com.rendarex.data.BackendTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubserver.BackendServer;
import uk.co.o2.android.academy.DiscoverAndDeepLinkTest;
import uk.co.o2.android.academy.R;

/** Issue 5 part 2: the event detail shows the stand-in's event and keeps a favourite. */
@RunWith(BackendTestRunner.class)
public class EventDetailTest {

    /**
     * The id goes in the eventId extra; setup() takes the activity to resumed before it is
     * returned.
     */
    static ActivityController<EventDetailActivity> open(int eventId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EventDetailActivity.class).putExtra("eventId", eventId);
        return Robolectric.buildActivity(EventDetailActivity.class, intent).setup();
    }

    /**
     * Casts without checking, so the id must belong to a TextView.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void anEventRowOpensItsDetailAndAFavouriteIsKept() throws Exception {
        DiscoverAndDeepLinkTest.installBrowser();
        ActivityController<EventDetailActivity> controller = open(101);
        Activity detail = controller.get();
        // Waits for the title and at least 4 widget rows, so the assertions below see the loaded
        // event rather than an empty layout.
        idleUntil(() -> text(detail, R.id.event_title).length() > 0
                && ((RecyclerView) detail.findViewById(R.id.widget_recycler_view)).getAdapter().getItemCount() >= 4);

        assertEquals("Summer Sound Festival", text(detail, R.id.event_title));
        assertEquals("Riverside Arena", text(detail, R.id.event_detail_venue_name));
        // Two dates: the date picker list shows instead of a single date.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.event_detail_dates_list_layout).getVisibility());
        assertEquals(2, ((RecyclerView) detail.findViewById(R.id.event_detail_dates_list)).getAdapter().getItemCount());
        // The event page, then its two artists.
        assertEquals(3, ((ViewPager) detail.findViewById(R.id.event_detail_artist_pager)).getAdapter().getCount());
        // Header, spacer and the two useful-info links.
        assertEquals(4, ((RecyclerView) detail.findViewById(R.id.widget_recycler_view)).getAdapter().getItemCount());
        // Its social row (Instagram): an icon a person can see and tap, the picture its iconUrl names (the
        // picture loader batches its results for 200 ms, so the clock moves on).
        ViewGroup icons = detail.findViewById(R.id.social_links).findViewById(R.id.layout_icons);
        // Each round moves the looper clock on 50 ms so the loader's 200 ms batching can run out;
        // a width above 0 means the icon has been laid out.
        idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return icons.getChildCount() == 1 && icons.getChildAt(0).getWidth() > 0;
        });
        assertEquals(1, icons.getChildCount());
        // isShown also requires every parent of the icon to be visible.
        assertTrue(icons.getChildAt(0).isShown() && icons.getChildAt(0).getWidth() > 0);

        // The ticket button offers the first date's ticket types; "general" opens its page.
        detail.findViewById(R.id.event_details_ticket_button).performClick();
        // Lets the dialog the ticket button opens be created before it is fetched as the latest
        // dialog.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog tickets = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, tickets.findViewById(R.id.tickets_premium).getVisibility());
        tickets.findViewById(R.id.tickets_normal).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The general ticket page is started as an activity carrying its URL in the param_url
        // extra.
        assertEquals("https://tickets.example.com/dates/1001/general",
                shadowOf(detail).getNextStartedActivity().getStringExtra("param_url"));

        // Marking it a favourite: the heart asks for a kind, "interested" is posted to the stand-in.
        detail.findViewById(R.id.event_details_favourite_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog choice = ShadowDialog.getLatestDialog();
        assertNotNull(choice);
        choice.findViewById(R.id.favourite_normal).performClick();
        // The favourite is posted from a background call, so the test waits until BackendServer
        // has logged that request.
        idleUntil(() -> BackendServer.requests().contains("POST /v3/events/101/actions"));
        assertTrue(BackendServer.requests().contains("POST /v3/events/101/actions"));
        // The first activity is torn down completely, so the reopened one cannot reuse its
        // in-memory state.
        controller.pause().stop().destroy();

        // Reopened, the event still shows as a favourite.
        Activity again = open(101).get();
        idleUntil(() -> text(again, R.id.event_title).length() > 0);
        // Read through the favourites interactor rather than the screen, so the kept state itself
        // is checked.
        assertTrue(new com.rendarex.data.interactor.eventFavorite.EventFavoriteInteractorImpl().isFavorite(101));
    }

    @Test
    public void theEventDeepLinkOpensThatEvent() throws Exception {
        // A VIEW intent on the academy scheme; the package manager must resolve it to
        // EventDetailActivity before the activity is even built.
        Intent link = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("academy://event/102"));
        assertEquals(EventDetailActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(link, 0).activityInfo.name);
        // Built with the link alone, with no eventId extra, so event 102 can only come from the
        // link.
        Activity detail = Robolectric.buildActivity(EventDetailActivity.class, link).setup().get();
        idleUntil(() -> text(detail, R.id.event_title).length() > 0);
        assertEquals("Jazz Night", text(detail, R.id.event_title));
    }

    @Test
    public void anUnknownEventShowsTheErrorDialog() throws Exception {
        Activity detail = open(999).get();
        // ProgressDialog is itself an AlertDialog, so the wait passes over a loading dialog and
        // stops only at the error dialog.
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
        android.app.AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(error);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_event),
                shadowOf(error).getMessage().toString());
        // The negative button of the error dialog must close the screen, leaving the activity
        // finishing.
        error.getButton(android.app.AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(detail.isFinishing());
    }
}
