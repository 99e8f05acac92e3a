/*
 * Base for activities that resolve urls: subclasses supply the root module and resolveUrl
 * delegates to it, so each call walks that module's tree afresh.
 */
package com.rendarex.common.host;

import android.support.v4.app.FragmentManager;

import com.a.a.d;
import com.rendarex.common.activity.CliveAppCompatActivity;
import com.rendarex.common.base.ScreenTracker;
import com.rendarex.common.module.Module;

import io.reactivex.Flowable;

/**
 * An activity that hosts the screens of the app's modules; it names the module tree (the app's
 * registry) that its screens and widgets resolve their urls through.
 */
public abstract class HostActivity extends CliveAppCompatActivity {

    /** The root module of the app. */
    public abstract Module getModule();

    /** The items the url resolves to through getModule(). */
    public Flowable<d> resolveUrl(String url, ScreenTracker screenTracker, FragmentManager fragmentManager) {
        // getModule is called on every resolve, so a subclass that builds a new module each time
        // gets a new tree for each call.
        return getModule().resolveUrl(url, screenTracker, fragmentManager);
    }
}
