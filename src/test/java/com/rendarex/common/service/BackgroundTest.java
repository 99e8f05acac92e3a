/*
 * Checks the app's background work under Robolectric: opening the login screen must leave alarms
 * for DataServicePresenter and SyncServicePresenter, and firing them through ManageableService
 * must reach the stub backend. alarmFor finds an alarm by the "presenter-class" extra in its saved
 * PendingIntent intent. fire replays that intent into a newly built service. requested searches
 * the stub server's request log. The second test stops the backend so the upload fails, then reads
 * the rescheduled alarm's delay, and restarts the shared server in finally.
 */
package com.rendarex.common.service;

import static com.rendarex.data.BackendTestRunner.idleUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.rendarex.common.service.manager.ManageableService;
import com.rendarex.data.BackendTestRunner;
import com.rendarex.sdk.activity.login.LoginActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import stubserver.BackendServer;

/**
 * Issue 7 part 5: a screen a person opens is tracked through the job dispatcher, and the alarms
 * ServiceScheduler sets run the upload and the device sync through ManageableService.
 */
@RunWith(BackendTestRunner.class)
public class BackgroundTest {

    /** The pending alarm that starts this presenter, or null. */
    static ShadowAlarmManager.ScheduledAlarm alarmFor(Class<?> presenter) {
        // Alarms are set asynchronously, so callers poll with idleUntil before trusting the null
        // that is returned while no matching alarm exists yet.
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = shadowOf(alarms).getScheduledAlarms();
        for (ShadowAlarmManager.ScheduledAlarm a : scheduled) {
            // The presenter's name is never null, so an alarm whose intent lacks the extra simply
            // fails to match; the first matching alarm wins.
            if (presenter.getName().equals(shadowOf(a.operation).getSavedIntent().getStringExtra("presenter-class"))) {
                return a;
            }
        }
        return null;
    }

    /** What the alarm does when it goes off: the service starts with the alarm's intent. */
    static void fire(ShadowAlarmManager.ScheduledAlarm alarm) {
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        // Each call builds a new service instance, so nothing is carried between two fires except
        // what the presenters persist elsewhere.
        Robolectric.buildService(ManageableService.class, intent).create().startCommand(0, 1);
    }

    static boolean requested(String tail) {
        // This is a suffix match on the recorded text, so a request with a query string after the
        // path would not count.
        return BackendServer.requests().stream().anyMatch(r -> r.endsWith(tail));
    }

    @Test
    public void anOpenedScreenIsTrackedAndTheAlarmsUploadAndSync() throws Exception {
        Robolectric.buildActivity(LoginActivity.class).setup();
        // The alarms are set only after the activity's start-up work runs off the main thread,
        // hence the wait before reading them.
        idleUntil(() -> alarmFor(DataServicePresenter.class) != null);
        ShadowAlarmManager.ScheduledAlarm upload = alarmFor(DataServicePresenter.class);
        assertNotNull(upload);
        // The upload waits half a minute, the sync five minutes.
        assertTrue(upload.triggerAtTime - System.currentTimeMillis() <= 30_000);
        assertTrue(alarmFor(SyncServicePresenter.class).triggerAtTime - System.currentTimeMillis() > 4 * 60_000);

        fire(upload);
        idleUntil(() -> requested("/user-tracking"));
        assertTrue(requested("/user-tracking"));
        // The sync alarm's presenter waits for Google's location client, which needs Play services
        // (not on this device): the test answers for the client once the service has made it.
        Intent syncAlarm = shadowOf(alarmFor(SyncServicePresenter.class).operation).getSavedIntent();
        // Only create() is called here, and the presenter comes from createPresenter, so the test
        // holds the very instance whose onConnected it then calls.
        ManageableService service = Robolectric.buildService(ManageableService.class, syncAlarm).create().get();
        @SuppressWarnings("unchecked")
        SyncServicePresenter sync = (SyncServicePresenter) service.createPresenter(
                (Class) Class.forName(syncAlarm.getStringExtra("presenter-class")));
        sync.onConnected(null);
        idleUntil(() -> requested("/sync"));
        assertTrue(requested("/sync"));
    }

    @Test
    public void aFailedUploadIsRetriedLater() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The alarm is scheduled directly rather than through an opened screen, so the upload
        // alarm is the only one the test depends on.
        com.rendarex.common.service.manager.ServiceScheduler.schedule(app, DataServicePresenter.class);
        BackendServer.stop();
        try {
            // Taking the time before firing means the measured delay includes the time the failed
            // call takes, which the upper bound allows for.
            long before = System.currentTimeMillis();
            fire(alarmFor(DataServicePresenter.class));
            // Retried once: twice the half-minute delay.
            idleUntil(() -> alarmFor(DataServicePresenter.class).triggerAtTime - before >= 55_000);
            long delay = alarmFor(DataServicePresenter.class).triggerAtTime - before;
            assertTrue(String.valueOf(delay), delay >= 55_000 && delay <= 65_000);
        } finally {
            BackendServer.start();
        }
    }
}
