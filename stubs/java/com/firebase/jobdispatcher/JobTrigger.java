// Stand-in for com.firebase:firebase-jobdispatcher, which no package registry serves.
package com.firebase.jobdispatcher;

/**
 * When a job may start. The stand-in has only the immediate trigger, Trigger.NOW.
 */
public class JobTrigger {

    JobTrigger() {
    }
}
