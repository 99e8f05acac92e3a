package com.rendarex.sdk.fragment.quiz;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.rendarex.data.BackendTestRunner;
import com.rendarex.data.di.RendaRexData;
import com.rendarex.data.helper.Preferences;
import com.rendarex.data.interactor.login.LoginCliveInteractorImpl;
import com.rendarex.sdk.R;
import com.rendarex.sdk.activity.quiz.QuizFinishActivity;
import com.rendarex.sdk.activity.quiz.QuizLeaderboardActivity;
import com.rendarex.sdk.activity.quiz.QuizPlayActivity;
import com.rendarex.sdk.activity.quiz.QuizResultsActivity;
import com.rendarex.sdk.activity.quiz.QuizStartActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import io.reactivex.schedulers.Schedulers;
import stubserver.BackendServer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The quiz link, its front page, the questions against the clock, the score and the leaderboard with the user's rank. */
@RunWith(BackendTestRunner.class)
public class QuizTest {
    @Before
    public void logIn() throws Exception {
        io.reactivex.observers.TestObserver<?> login = new LoginCliveInteractorImpl(RendaRexData.getComponent().alrizaApiService(),
                new Preferences(RuntimeEnvironment.getApplication())).login("alex@example.com", "Password1!")
                .subscribeOn(Schedulers.io()).test();
        BackendTestRunner.idleUntil(() -> login.valueCount() > 0);
    }

    @After
    public void resumeFrames() {
        org.robolectric.shadows.ShadowChoreographer.setPaused(false);
    }

    /** Lets time pass in steps of a tenth of a second until done (the quiz counts down and waits 2 s after an answer). */
    private static void passUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private static Activity next(Activity from, Class<? extends Activity> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void theQuizStartsOnlyOnceTheTermsAreAccepted() throws Exception {
        Activity start = Robolectric.buildActivity(QuizStartActivity.class).setup().get();
        passUntil(() -> start.findViewById(R.id.quiz_start_layout).getVisibility() == View.VISIBLE);
        start.findViewById(R.id.quiz_start_button).performClick();
        assertNull(shadowOf(start).getNextStartedActivity());
    }

    @Test
    public void aPlayerAnswersTheQuizAndSeesTheScoreAndTheirRank() throws Exception {
        // Frames run only when the clock moves, so a question's countdown animation doesn't run to its end
        // (and time the question out) in the same step that shows it.
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("academy://quiz"))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(QuizStartActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(link, 0).activityInfo.name);
        Activity start = Robolectric.buildActivity(QuizStartActivity.class, link).setup().get();
        passUntil(() -> start.findViewById(R.id.quiz_start_layout).getVisibility() == View.VISIBLE);
        assertEquals("Three questions, ten seconds each.", text(start, R.id.quiz_description_textview));
        start.findViewById(R.id.quiz_checkbox_terms_conditions).performClick();
        start.findViewById(R.id.quiz_start_button).performClick();

        Activity play = next(start, QuizPlayActivity.class);
        int[] choices = {0, 1, 0}; // right, right, wrong
        for (int page = 0; page < choices.length; page++) {
            String question = "Question " + (page + 1) + " of 3";
            passUntil(() -> visibleText(play, question));
            GridView grid = currentGrid(play);
            grid.performItemClick(grid.getChildAt(choices[page]), choices[page], 0);
            if (page < 2) {
                int answered = page;
                passUntil(() -> !visibleText(play, "Question " + (answered + 1) + " of 3"));
            }
        }
        passUntil(() -> shadowOf(play).peekNextStartedActivity() != null);

        Activity finish = next(play, QuizFinishActivity.class);
        passUntil(() -> finish.findViewById(R.id.quiz_finish_score_layout).getVisibility() == View.VISIBLE);
        assertEquals("2/3", text(finish, R.id.quiz_finish_correct_answers));

        finish.findViewById(R.id.quiz_finish_leaderboard_button).performClick();
        Activity board = next(finish, QuizLeaderboardActivity.class);
        passUntil(() -> board.findViewById(R.id.leaderboard_rank_layout).getVisibility() == View.VISIBLE);
        // Two right like the seeded player, and faster: first.
        assertEquals("1", text(board, R.id.current_user_rank_textview));

        // The results come once the playing time is over; then the quiz link leads to them: first place wins.
        assertFalse(finish.findViewById(R.id.quiz_finish_results_button).isEnabled());
        BackendServer.endQuiz(1);
        Activity again = Robolectric.buildActivity(QuizStartActivity.class, link).setup().get();
        passUntil(() -> shadowOf(again).peekNextStartedActivity() != null);
        Activity finished = next(again, QuizFinishActivity.class);
        passUntil(() -> finished.findViewById(R.id.quiz_finish_results_button).isEnabled());
        finished.findViewById(R.id.quiz_finish_results_button).performClick();
        Activity results = next(finished, QuizResultsActivity.class);
        passUntil(() -> results.findViewById(R.id.quiz_winner_button).getVisibility() == View.VISIBLE);
        assertEquals(results.getString(R.string.quiz_results_winner_title), text(results, R.id.quiz_results_heading));
    }

    /** Unpaused, Robolectric runs a question's countdown to its end at once: the question times out. */
    @Test
    public void aQuestionLeftUnansweredTimesOutAndTheQuizMovesOn() throws Exception {
        Activity start = Robolectric.buildActivity(QuizStartActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("academy://quiz"))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())).setup().get();
        passUntil(() -> start.findViewById(R.id.quiz_start_layout).getVisibility() == View.VISIBLE);
        start.findViewById(R.id.quiz_checkbox_terms_conditions).performClick();
        start.findViewById(R.id.quiz_start_button).performClick();
        // Left and come back to during the countdown, the quiz still starts.
        Intent quiz = shadowOf(start).getNextStartedActivity();
        assertEquals(QuizPlayActivity.class.getName(), quiz.getComponent().getClassName());
        Activity play = Robolectric.buildActivity(QuizPlayActivity.class, quiz).setup().pause().resume().get();
        passUntil(() -> visibleText(play, "Question 2 of 3"));
        assertTrue(BackendServer.requests().contains("POST /v3/quizzes/1/questions/11/answers"));
    }

    private static boolean visibleText(Activity a, String s) {
        GridView grid = currentGrid(a);
        if (grid == null) {
            return false;
        }
        View page = (View) grid.getParent();
        while (page.findViewById(R.id.quiz_question_number) == null) {
            page = (View) page.getParent();
        }
        return s.equals(((TextView) page.findViewById(R.id.quiz_question_number)).getText().toString())
                && grid.getChildCount() > 0;
    }

    private static GridView currentGrid(Activity a) {
        com.rendarex.sdk.view.QuizViewPager pager = a.findViewById(R.id.quiz_play_viewpager);
        if (pager == null) {
            return null;
        }
        View page = pager.findViewWithTag("progress" + pager.getCurrentItem());
        while (page != null && page.findViewById(R.id.answer_grid) == null) {
            page = (View) page.getParent();
        }
        return page == null ? null : page.findViewById(R.id.answer_grid);
    }
}
