// Stand-in for com.firebase:firebase-jobdispatcher, which no package registry serves. Only the
// members the app calls.
package com.firebase.jobdispatcher;

/**
 * Schedules and cancels jobs through a Driver.
 */
public final class FirebaseJobDispatcher {

    public static final int SCHEDULE_RESULT_SUCCESS = 0;
    public static final int SCHEDULE_RESULT_BAD_SERVICE = 4;

    public static final int CANCEL_RESULT_SUCCESS = 0;

    private final Driver driver;

    public FirebaseJobDispatcher(Driver driver) {
        this.driver = driver;
    }

    public Job.Builder newJobBuilder() {
        return new Job.Builder();
    }

    /**
     * Returns SCHEDULE_RESULT_SUCCESS or an error code; nothing is thrown.
     */
    public int schedule(Job job) {
        // Hands the job straight to the driver, while the library first checks that the driver is
        // available and otherwise returns a no-driver result.
        return driver.schedule(job);
    }

    /**
     * Like schedule, but a failure is thrown as ScheduleFailedException.
     */
    public void mustSchedule(Job job) {
        int result = schedule(job);
        if (result != SCHEDULE_RESULT_SUCCESS) {
            throw new ScheduleFailedException(result);
        }
    }

    /**
     * Drops the job with this tag: a pending run does not start, a running one is stopped.
     */
    public int cancel(String tag) {
        return driver.cancel(tag);
    }

    public int cancelAll() {
        return driver.cancelAll();
    }

    public static final class ScheduleFailedException extends RuntimeException {
        public ScheduleFailedException(int result) {
            super("Failed to schedule job, result " + result);
        }
    }
}
