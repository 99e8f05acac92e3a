// Stand-in for com.firebase:firebase-jobdispatcher, which no package registry serves.
package com.firebase.jobdispatcher;

public final class Trigger {

    /** Start as soon as the job is scheduled. */
    public static final JobTrigger NOW = new JobTrigger();

    private Trigger() {
    }
}
