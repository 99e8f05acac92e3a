// Stand-in for com.firebase:firebase-jobdispatcher, which no package registry serves.
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Runs jobs. onStartJob is called on the main thread; return true when work goes on in the
 * background, and call jobFinished once it is done.
 */
public abstract class JobService extends Service {

    /** Told by jobFinished; set by the driver that started this service. */
    interface FinishListener {
        void onJobFinished(JobParameters job, boolean needsReschedule);
    }

    private volatile FinishListener finishListener;

    void setFinishListener(FinishListener finishListener) {
        this.finishListener = finishListener;
    }

    /**
     * Returns whether work is still going on; false means the job is finished.
     */
    public abstract boolean onStartJob(JobParameters job);

    /**
     * Called when a running job is cancelled; returns whether it should be retried.
     */
    public abstract boolean onStopJob(JobParameters job);

    /**
     * Ends a job for which onStartJob returned true. With needsReschedule the job runs again
     * after its retry strategy's backoff. May be called from any thread.
     */
    public final void jobFinished(JobParameters job, boolean needsReschedule) {
        FinishListener listener = finishListener;
        if (listener != null) {
            listener.onJobFinished(job, needsReschedule);
        }
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }
}
