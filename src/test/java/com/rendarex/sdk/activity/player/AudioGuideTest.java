package com.rendarex.sdk.activity.player;

import static com.rendarex.data.BackendTestRunner.idleUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.media.MediaPlayer;
import android.os.Looper;
import android.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.ListView;
import android.support.v4.media.MediaBrowserServiceCompat;
import android.widget.EditText;
import android.widget.TextView;

import com.rendarex.data.BackendTestRunner;
import com.rendarex.data.helper.Preferences;
import com.rendarex.sdk.R;
import com.rendarex.sdk.service.player.MediaPlayerService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import uk.co.o2.android.academy.Screens;

/** The audio guide (academy://audio): a PIN gives the track list, whose tracks play through the media service. */
@RunWith(BackendTestRunner.class)
@Config(shadows = {MediaSystem.Session.class, MediaSystem.Controller.class, MediaSystem.Transport.class})
public class AudioGuideTest {
    // Created but never started. Its binder is registered with the application so binds from the
    // player screen reach it, and the tests read its foreground notification.
    private ServiceController<MediaPlayerService> service;
    // The most recently created MediaPlayer, captured by the create listener so that tests can
    // check actual playback state, position and duration.
    private MediaPlayer mediaPlayer;

    @Before
    public void setUp() {
        // The tracks, as the device's player finds them: 90 s in English, 80 s in French.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse("https://audio.example.com/riverside/1-en.mp3")), new ShadowMediaPlayer.MediaInfo(90_000, 100));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse("https://audio.example.com/riverside/1-fr.mp3")), new ShadowMediaPlayer.MediaInfo(80_000, 100));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse("https://audio.example.com/riverside/2-en.mp3")), new ShadowMediaPlayer.MediaInfo(70_000, 100));
        // Each new player replaces the reference, so assertions always see the latest one.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> mediaPlayer = player);
        // MediaSystem keeps static state, which must be cleared before each test.
        MediaSystem.reset();
        // The system binds the player screen's media browser to the service.
        service = Robolectric.buildService(MediaPlayerService.class).create();
        // Registers the binder that bindService hands out for the service's component. It is taken
        // from onBind with the media browser interface action, as a real browser connection would
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), MediaPlayerService.class),
                service.get().onBind(new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)));
    }

    // Resolves the audio link within the app's package to check that the manifest routes it to
    // AudioPinActivity, then builds that activity from the same intent.
    private static Activity openPin() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("academy://audio"))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(AudioPinActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(link, 0).activityInfo.name);
        return Robolectric.buildActivity(AudioPinActivity.class, link).setup().get();
    }

    // Moves the main looper's clock forward by the given milliseconds and runs whatever falls due,
    // which also advances the shadow player's position.
    private static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void aWrongPinShowsTheError() throws Exception {
        Activity pin = openPin();
        EditText field = pin.findViewById(R.id.audio_pin_field);
        field.setText("1111");
        pin.findViewById(R.id.audio_pin_play_button).performClick();
        // The PIN lookup answers asynchronously, and its error lands on the input field itself.
        idleUntil(() -> field.getError() != null);
        assertEquals("Track list for PIN 1111 not found", String.valueOf(field.getError()));
        // An unknown PIN starts no player screen.
        assertNull(shadowOf(pin).getNextStartedActivity());
    }

    @Test
    public void theGuidePlaysPausesSeeksAndChangesLanguage() throws Exception {
        Activity pin = openPin();
        ((EditText) pin.findViewById(R.id.audio_pin_field)).setText("2468");
        pin.findViewById(R.id.audio_pin_play_button).performClick();
        // Peeking leaves the intent queued, so the get on the next line still returns it.
        idleUntil(() -> shadowOf(pin).peekNextStartedActivity() != null);
        Intent intent = shadowOf(pin).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), intent.getComponent().getClassName());
        // PIN 2468 yields three tracks, the three registered in setUp.
        assertEquals(3, intent.getParcelableArrayListExtra("track_list").size());

        // Connected to the service, the player offers the languages and starts the first track.
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        // Half a second lets the browser connect and the language dialog appear.
        pass(500);
        AlertDialog languages = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(3, languages.getListView().getCount());
        assertEquals("Français", languages.getListView().getItemAtPosition(1).toString());
        // The positive button keeps the current language, so the English title is shown.
        languages.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TextView title = player.findViewById(R.id.trackTitle);
        assertEquals("Welcome to Riverside Arena", title.getText().toString());

        CheckBox play = player.findViewById(R.id.playToggleButton);
        play.performClick();
        pass(5000);
        // Playback starts at 0, so after 5 s of looper time the position is exactly 5000.
        assertTrue(play.isChecked());
        assertTrue(mediaPlayer.isPlaying());
        assertEquals(5000, mediaPlayer.getCurrentPosition());
        Notification playing = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals("Welcome to Riverside Arena", playing.extras.getString(Notification.EXTRA_TITLE));
        // The second notification action is the play/pause toggle, labelled by the current state.
        assertEquals("Pause", playing.actions[1].title.toString());

        player.findViewById(R.id.fast_forward).performClick();
        pass(10);
        // Fast forward moves 10 s, from 5000 to 15000, within 100 ms; the 10 ms pass lets the
        // posted command run. Rewind then returns to 5000 and restart to 0.
        assertEquals(15000, mediaPlayer.getCurrentPosition(), 100);
        player.findViewById(R.id.rewind).performClick();
        pass(10);
        assertEquals(5000, mediaPlayer.getCurrentPosition(), 100);
        player.findViewById(R.id.restart).performClick();
        pass(10);
        assertEquals(0, mediaPlayer.getCurrentPosition(), 100);

        // The second toggle pauses, and the notification action switches back to Play.
        play.performClick();
        pass(10);
        assertFalse(mediaPlayer.isPlaying());
        assertEquals("Play", shadowOf(service.get()).getLastForegroundNotification().actions[1].title.toString());

        // Another language: the French track replaces the English one.
        player.findViewById(R.id.language_selection).performClick();
        pass(10);
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Position 1 is French, as the first dialog listed.
        choices.performItemClick(null, 1, 1);
        pass(500);
        assertEquals("Bienvenue", title.getText().toString());
        assertEquals("fr", new Preferences(player).getAudioLanguage());
        // 80 000 ms is the French track's registered duration, which shows the new source was
        // loaded.
        assertEquals(80_000, mediaPlayer.getDuration());
    }

    @Test
    public void aTrackThatFailsToPlayOffersTheLanguagesAgain() throws Exception {
        // Replaces setUp's entry for the first English track with one that raises an IO error 1 s
        // into playback.
        ShadowMediaPlayer.MediaInfo broken = new ShadowMediaPlayer.MediaInfo(90_000, 100);
        broken.scheduleErrorAtOffset(1000, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse("https://audio.example.com/riverside/1-en.mp3")), broken);
        Activity pin = openPin();
        ((EditText) pin.findViewById(R.id.audio_pin_field)).setText("2468");
        pin.findViewById(R.id.audio_pin_play_button).performClick();
        idleUntil(() -> shadowOf(pin).peekNextStartedActivity() != null);
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, shadowOf(pin).getNextStartedActivity()).setup().get();
        pass(500);
        // Dismissing the dialog keeps the default language, so the broken English track is the one
        // played.
        ShadowDialog.getLatestDialog().dismiss();
        ((CheckBox) player.findViewById(R.id.playToggleButton)).performClick();
        // Two seconds runs past the error scheduled at 1 s.
        pass(2000);
        // On failure, the message lists every text on screen.
        assertTrue(Screens.texts(player).toString(), Screens.texts(player).contains("This track cannot be played"));
        Screens.tap(player, "Try again");
        pass(10);
        // Try again brings the language dialog back.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
