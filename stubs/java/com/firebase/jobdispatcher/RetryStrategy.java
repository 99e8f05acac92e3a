// Stand-in for com.firebase:firebase-jobdispatcher, which no package registry serves.
package com.firebase.jobdispatcher;

/**
 * How long to wait before running a job again after it asked to be rescheduled. The stand-in has
 * only the exponential strategy.
 */
public final class RetryStrategy {

    /** 30 s, doubling after each failed attempt, at most one hour. */
    public static final RetryStrategy DEFAULT_EXPONENTIAL = new RetryStrategy(30, 3600);

    private final int initialBackoffSeconds;
    private final int maximumBackoffSeconds;

    RetryStrategy(int initialBackoffSeconds, int maximumBackoffSeconds) {
        this.initialBackoffSeconds = initialBackoffSeconds;
        this.maximumBackoffSeconds = maximumBackoffSeconds;
    }

    /**
     * Delay before retry number attempt (1 for the first retry), in milliseconds.
     */
    long backoffMillis(int attempt) {
        long seconds = (long) initialBackoffSeconds << Math.min(Math.max(attempt - 1, 0), 20);
        return Math.min(seconds, maximumBackoffSeconds) * 1000L;
    }
}
