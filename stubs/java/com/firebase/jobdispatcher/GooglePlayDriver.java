// Stand-in for com.firebase:firebase-jobdispatcher, which no package registry serves. Instead of
// handing jobs to Google Play services, this driver runs them itself, in this process.
package com.firebase.jobdispatcher;

import android.content.Context;
import android.content.ContextWrapper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs each scheduled job on the main thread: it creates the job's JobService, attaches it to the
 * application context, calls onCreate and onStartJob(job), and onDestroy once the job is done.
 * A job asking to be rescheduled runs again after its retry backoff; a recurring job runs again
 * RECURRING_INTERVAL_MILLIS after each run. A job needing a network waits for one, checked again
 * at each backoff. Jobs live in memory only, shared by all drivers of the process, and are lost
 * when it ends.
 */
public final class GooglePlayDriver implements Driver {

    private static final String TAG = "GooglePlayDriver";

    /** Pause between the runs of a recurring job, which the stand-in only knows with Trigger.NOW. */
    static final long RECURRING_INTERVAL_MILLIS = 15 * 60 * 1000L;

    private static final int CONSTRAINT_ON_UNMETERED_NETWORK = 1;
    private static final int CONSTRAINT_ON_ANY_NETWORK = 2;

    /** Scheduled jobs by tag. */
    private static final Map<String, ScheduledJob> JOBS = new HashMap<>();

    private final Context context;

    public GooglePlayDriver(Context context) {
        Context applicationContext = context.getApplicationContext();
        this.context = applicationContext != null ? applicationContext : context;
    }

    /**
     * The first run is posted to the main thread, so it starts after this call returns.
     */
    @Override
    public int schedule(Job job) {
        ScheduledJob scheduledJob = new ScheduledJob(context, job);
        synchronized (JOBS) {
            ScheduledJob current = JOBS.get(job.getTag());
            if (current != null) {
                if (!job.shouldReplaceCurrent()) {
                    // The job already scheduled under this tag is kept.
                    return FirebaseJobDispatcher.SCHEDULE_RESULT_SUCCESS;
                }
                current.cancel();
            }
            JOBS.put(job.getTag(), scheduledJob);
        }
        scheduledJob.post(0);
        return FirebaseJobDispatcher.SCHEDULE_RESULT_SUCCESS;
    }

    @Override
    public int cancel(String tag) {
        ScheduledJob scheduledJob;
        synchronized (JOBS) {
            scheduledJob = JOBS.remove(tag);
        }
        if (scheduledJob != null) {
            scheduledJob.cancel();
        }
        return FirebaseJobDispatcher.CANCEL_RESULT_SUCCESS;
    }

    @Override
    public int cancelAll() {
        List<ScheduledJob> scheduledJobs;
        synchronized (JOBS) {
            scheduledJobs = new ArrayList<>(JOBS.values());
            JOBS.clear();
        }
        for (ScheduledJob scheduledJob : scheduledJobs) {
            scheduledJob.cancel();
        }
        return FirebaseJobDispatcher.CANCEL_RESULT_SUCCESS;
    }

    private static void forget(ScheduledJob scheduledJob) {
        synchronized (JOBS) {
            if (JOBS.get(scheduledJob.job.getTag()) == scheduledJob) {
                JOBS.remove(scheduledJob.job.getTag());
            }
        }
    }

    /**
     * One job and its runs. All state changes happen on the main thread, except cancel, which
     * posts its work there.
     */
    private static final class ScheduledJob implements JobService.FinishListener {
        private final Context context;
        private final Job job;
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private final Runnable startRun = new Runnable() {
            @Override
            public void run() {
                start();
            }
        };

        private JobService runningService;
        private int failedAttempts;
        private volatile boolean cancelled;

        ScheduledJob(Context context, Job job) {
            this.context = context;
            this.job = job;
        }

        void post(long delayMillis) {
            mainHandler.postDelayed(startRun, delayMillis);
        }

        void cancel() {
            cancelled = true;
            mainHandler.removeCallbacks(startRun);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    JobService service = runningService;
                    runningService = null;
                    if (service != null) {
                        service.setFinishListener(null);
                        service.onStopJob(job);
                        service.onDestroy();
                    }
                }
            });
        }

        private void start() {
            if (cancelled || runningService != null) {
                return;
            }
            if (needsNetwork() && !isNetworkConnected()) {
                failedAttempts++;
                post(job.getRetryStrategy().backoffMillis(failedAttempts));
                return;
            }

            JobService service = createService();
            if (service == null) {
                forget(this);
                return;
            }
            runningService = service;
            service.setFinishListener(this);
            service.onCreate();
            boolean stillWorking = service.onStartJob(job);
            if (!stillWorking) {
                finish(service, false);
            }
        }

        @Override
        public void onJobFinished(JobParameters parameters, final boolean needsReschedule) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    JobService service = runningService;
                    if (service != null) {
                        finish(service, needsReschedule);
                    }
                }
            });
        }

        private void finish(JobService service, boolean needsReschedule) {
            runningService = null;
            service.setFinishListener(null);
            service.onDestroy();
            if (cancelled) {
                return;
            }
            if (needsReschedule) {
                failedAttempts++;
                post(job.getRetryStrategy().backoffMillis(failedAttempts));
            } else if (job.isRecurring()) {
                failedAttempts = 0;
                post(RECURRING_INTERVAL_MILLIS);
            } else {
                forget(this);
            }
        }

        /**
         * A new instance of the job's service with the application context as its base context,
         * or null when the class cannot be instantiated.
         */
        private JobService createService() {
            try {
                // The service is made straight from its class, so it runs here even if the
                // manifest does not declare it, while the library only reaches a service that the
                // manifest declares for the dispatcher.
                JobService service = job.getServiceClass().getDeclaredConstructor().newInstance();
                Method attachBaseContext = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
                attachBaseContext.setAccessible(true);
                attachBaseContext.invoke(service, context);
                return service;
            } catch (ReflectiveOperationException | RuntimeException e) {
                Log.e(TAG, "Cannot create " + job.getServiceClass().getName() + " for job " + job.getTag(), e);
                return null;
            }
        }

        /**
         * Only the two network constraints can hold a job back here. Any other value, such as the
         * library's charging or idle constraints, is ignored, while the library waits for those as
         * well.
         */
        private boolean needsNetwork() {
            for (int constraint : job.getConstraints()) {
                if (constraint == CONSTRAINT_ON_ANY_NETWORK || constraint == CONSTRAINT_ON_UNMETERED_NETWORK) {
                    return true;
                }
            }
            return false;
        }

        private boolean isNetworkConnected() {
            try {
                ConnectivityManager connectivityManager =
                        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
                return activeNetwork != null && activeNetwork.isConnected();
            } catch (SecurityException e) {
                // Without ACCESS_NETWORK_STATE the network cannot be checked; the job is not held back.
                return true;
            }
        }
    }
}
