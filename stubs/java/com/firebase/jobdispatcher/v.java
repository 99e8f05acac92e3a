// Stand-in for com.firebase:firebase-jobdispatcher, which no package registry serves.
// v is the shrunk name of Trigger used by the app's code: v.a is Trigger.NOW.
package com.firebase.jobdispatcher;

public final class v {

    public static final JobTrigger a = Trigger.NOW;

    private v() {
    }
}
