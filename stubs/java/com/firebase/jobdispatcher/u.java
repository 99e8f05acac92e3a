// Stand-in for com.firebase:firebase-jobdispatcher, which no package registry serves.
// u is the shrunk name of RetryStrategy used by the app's code: u.a is DEFAULT_EXPONENTIAL.
package com.firebase.jobdispatcher;

public final class u {

    public static final RetryStrategy a = RetryStrategy.DEFAULT_EXPONENTIAL;

    private u() {
    }
}
