/*
 * Job that records one user action from its extras into the local database and then schedules both
 * background presenters to run. onCreate injects context and preferences, which onStartJob needs,
 * so injection must happen first. The action combines the job's time, screen name, action type and
 * extra data with the user, event and venue ids held in Preferences.
 */
package com.rendarex.common.service;

import android.content.Context;
import android.util.Log;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;
import com.rendarex.common.di.CommonComponentHolder;
import com.rendarex.common.service.manager.ServiceScheduler;
import com.rendarex.data.database.DatabaseHelper;
import com.rendarex.data.helper.Preferences;
import com.rendarex.data.model.RecordedUserAction;

import java.sql.SQLException;

public class DataTrackingPlanningService extends JobService {

    Context context;

    Preferences preferences;

    @Override
    public boolean onStartJob(JobParameters job) {
        // Without extras nothing is saved or scheduled.
        if (job.getExtras() != null) {
            RecordedUserAction recordedUserAction =
                    new RecordedUserAction(
                            job.getExtras().getLong("time"),
                            preferences.getUserId(),
                            preferences.getSelectedEventId(),
                            preferences.getSelectedVenueId(),
                            job.getExtras().getString("screen-name"),
                            job.getExtras().getString("action-type")
                    );

            recordedUserAction.setExtra(job.getExtras().getString("extra-data"));
            saveRecordedAction(recordedUserAction);
            // Runs even if the insert failed, since saveRecordedAction swallows SQLException.
            // Scheduling through schedule() also resets both presenters' retry counts.
            scheduleServices();
        }

        // false tells the dispatcher the work finished synchronously, so no jobFinished call is
        // pending.
        return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        CommonComponentHolder.getInstance().inject(this);
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // false means an interrupted job is not rescheduled.
        return false;
    }


    private void scheduleServices() {
        ServiceScheduler.schedule(context, SyncServicePresenter.class);
        ServiceScheduler.schedule(context, DataServicePresenter.class);
    }

    private void saveRecordedAction(final RecordedUserAction recordedUserAction) {
        // A new helper is made for each call and is closed in finally even when the insert throws.
        DatabaseHelper helper = new DatabaseHelper(context);
        try {
            helper.getRecordedActionDao().create(recordedUserAction);
        } catch (SQLException e) {
            Log.e("DataPlanningService", "dbInsertSubscriber: ", e);
        } finally {
            helper.close();
        }
    }
}
