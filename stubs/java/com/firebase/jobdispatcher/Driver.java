// Stand-in for com.firebase:firebase-jobdispatcher, which no package registry serves.
package com.firebase.jobdispatcher;

/**
 * What runs the jobs a FirebaseJobDispatcher is given.
 */
public interface Driver {

    int schedule(Job job);

    int cancel(String tag);

    int cancelAll();
}
