/*
 * Starts the Fabric Crashlytics and Answers kits once the base application setup in the superclass
 * has finished.
 */
package com.alriza.core.activity;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;

import io.fabric.sdk.android.Fabric;

public class Application extends CliveApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());
        Fabric.with(this, new Answers());
    }

}
