package com.rendarex.vote;

import static com.rendarex.data.BackendTestRunner.idleUntil;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.rendarex.data.BackendTestRunner;
import com.rendarex.data.helper.Preferences;
import com.rendarex.data.model.CliveEvent;
import com.rendarex.vote.activity.VoteActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import uk.co.o2.android.academy.Screens;

/** The poll (academy://vote) for the chosen event: its question and answers, a vote, then the totals. */
@RunWith(BackendTestRunner.class)
public class VoteTest {

    /**
     * Stores the venue id and an event that carries only the given id. It then checks that the
     * manifest routes the link to VoteActivity before building it, so a missing intent filter
     * fails here rather than showing up later as a missing text.
     */
    private static Activity openPoll(int venueId, int eventId) {
        Preferences preferences = new Preferences(RuntimeEnvironment.getApplication());
        preferences.updateSelectedVenueId(venueId);
        CliveEvent event = new CliveEvent();
        event.setId(eventId);
        preferences.saveSelectedEvent(event);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("academy://vote"))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(VoteActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(link, 0).activityInfo.name);
        return Robolectric.buildActivity(VoteActivity.class, link).setup().get();
    }

    @Test
    public void aVoteIsCountedAndTheTotalsShow() throws Exception {
        Activity poll = openPoll(1, 101);
        idleUntil(() -> Screens.texts(poll).contains("Tap an answer to vote"));
        List<String> shown = Screens.texts(poll);
        assertTrue(shown.toString(), shown.contains("Which song should close the show?"));
        assertTrue(shown.toString(), shown.containsAll(List.of("Paper Boats", "Lighthouse", "Low Tide")));

        Screens.tap(poll, "Lighthouse");
        idleUntil(() -> Screens.texts(poll).contains("Thanks for voting: 4 votes so far"));
        shown = Screens.texts(poll);
        assertTrue(shown.toString(), shown.contains("Thanks for voting: 4 votes so far"));
        // After one vote the screen shows percentages; the assertion needs both a 50% and a 0%
        // among the shown texts.
        assertTrue(shown.toString(), shown.containsAll(List.of("50%", "0%")));

        // One vote a device: the poll opens on the totals from now on.
        Activity again = openPoll(1, 101);
        idleUntil(() -> Screens.texts(again).contains("Thanks for voting: 4 votes so far"));
        assertFalse(Screens.texts(again).contains("Tap an answer to vote"));
    }

    @Test
    public void anEventWithoutAPollSaysSo() throws Exception {
        // Event id 0 at venue 3 is expected to have no poll, so the screen shows the empty message
        // with its hint.
        Activity poll = openPoll(3, 0);
        idleUntil(() -> Screens.texts(poll).contains("No poll right now"));
        assertTrue(Screens.texts(poll).toString(), Screens.texts(poll).contains("Check back later"));
    }
}
