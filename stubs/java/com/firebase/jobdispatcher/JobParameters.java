// Stand-in for com.firebase:firebase-jobdispatcher, which no package registry serves.
package com.firebase.jobdispatcher;

import android.os.Bundle;

/**
 * What a JobService is told about the job it runs.
 */
public interface JobParameters {

    String getTag();

    /** The Bundle given to Job.Builder.setExtras, or null. */
    Bundle getExtras();
}
