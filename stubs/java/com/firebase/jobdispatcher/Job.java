// Stand-in for com.firebase:firebase-jobdispatcher, which no package registry serves.
package com.firebase.jobdispatcher;

import android.os.Bundle;

/**
 * An immutable job description, built with FirebaseJobDispatcher.newJobBuilder(). It is also the
 * JobParameters its JobService receives.
 */
public final class Job implements JobParameters {

    private final Class<? extends JobService> service;
    private final String tag;
    private final Bundle extras;
    private final boolean recurring;
    private final int lifetime;
    private final JobTrigger trigger;
    private final boolean replaceCurrent;
    private final RetryStrategy retryStrategy;
    private final int[] constraints;

    private Job(Builder builder) {
        this.service = builder.service;
        this.tag = builder.tag;
        this.extras = builder.extras;
        this.recurring = builder.recurring;
        this.lifetime = builder.lifetime;
        this.trigger = builder.trigger;
        this.replaceCurrent = builder.replaceCurrent;
        this.retryStrategy = builder.retryStrategy;
        this.constraints = builder.constraints;
    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public Bundle getExtras() {
        return extras;
    }

    Class<? extends JobService> getServiceClass() {
        return service;
    }

    boolean isRecurring() {
        return recurring;
    }

    boolean shouldReplaceCurrent() {
        return replaceCurrent;
    }

    RetryStrategy getRetryStrategy() {
        return retryStrategy;
    }

    int[] getConstraints() {
        return constraints;
    }

    public static final class Builder {
        private Class<? extends JobService> service;
        private String tag;
        private Bundle extras;
        private boolean recurring;
        private int lifetime;
        private JobTrigger trigger = Trigger.NOW;
        private boolean replaceCurrent;
        private RetryStrategy retryStrategy = RetryStrategy.DEFAULT_EXPONENTIAL;
        private int[] constraints = new int[0];

        Builder() {
        }

        /** The JobService class that runs the job; required. */
        public Builder setService(Class<? extends JobService> serviceClass) {
            this.service = serviceClass;
            return this;
        }

        /** Names the job, for cancel and replacement; required. */
        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setExtras(Bundle extras) {
            this.extras = extras;
            return this;
        }

        public Builder setRecurring(boolean recurring) {
            this.recurring = recurring;
            return this;
        }

        /** Lifetime.UNTIL_NEXT_BOOT (1) or Lifetime.FOREVER (2); the stand-in keeps jobs in memory only. */
        public Builder setLifetime(int lifetime) {
            this.lifetime = lifetime;
            return this;
        }

        public Builder setTrigger(JobTrigger trigger) {
            this.trigger = trigger;
            return this;
        }

        /** With false, a job whose tag is already scheduled is ignored. */
        public Builder setReplaceCurrent(boolean replaceCurrent) {
            this.replaceCurrent = replaceCurrent;
            return this;
        }

        public Builder setRetryStrategy(RetryStrategy retryStrategy) {
            this.retryStrategy = retryStrategy;
            return this;
        }

        /** Constraint values, e.g. Constraint.ON_ANY_NETWORK (2). */
        public Builder setConstraints(int... constraints) {
            this.constraints = constraints == null ? new int[0] : constraints.clone();
            return this;
        }

        /**
         * Throws IllegalArgumentException when the service or tag is missing.
         */
        public Job build() {
            if (service == null) {
                throw new IllegalArgumentException("A job needs a service");
            }
            // Only a missing or empty tag is refused here. The library's validator also limits the
            // tag's length and reports failures with its own validation exception, not
            // IllegalArgumentException.
            if (tag == null || tag.isEmpty()) {
                throw new IllegalArgumentException("A job needs a tag");
            }
            return new Job(this);
        }
    }
}
