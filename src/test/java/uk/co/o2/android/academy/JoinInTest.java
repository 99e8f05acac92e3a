/*
 * Opens the home Discover link through Screens, waits until its widgets have loaded, then taps
 * each Join in button by its text and checks which activity the started intent resolves to.
 */
package uk.co.o2.android.academy;

import static com.rendarex.data.BackendTestRunner.idleUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.rendarex.data.BackendTestRunner;
import com.rendarex.sdk.activity.player.AudioPinActivity;
import com.rendarex.sdk.activity.quiz.QuizStartActivity;
import com.rendarex.vote.activity.VoteActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Discover's "Join in" buttons: the quiz, the poll and the audio guide, each opened by its link. */
@RunWith(BackendTestRunner.class)
public class JoinInTest {
    @Test
    public void theJoinInButtonsOpenTheQuizThePollAndTheAudioGuide() throws Exception {
        Activity main = Screens.openHome("academy://home/discover");
        idleUntil(() -> Screens.texts(main).contains("Highlights"));
        Object[][] buttons = {{"Three questions, ten seconds each", QuizStartActivity.class},
                {"Pick the closing song", VoteActivity.class}, {"The arena's story, in your language", AudioPinActivity.class}};
        for (Object[] button : buttons) {
            Screens.tap(main, (String) button[0]);
            // The started intent can carry a link rather than a class, so the package manager
            // resolves it and the check compares the resolved activity's name.
            Intent opened = shadowOf(main).getNextStartedActivity();
            assertEquals(((Class<?>) button[1]).getName(),
                    main.getPackageManager().resolveActivity(opened, 0).activityInfo.name);
        }
    }
}
