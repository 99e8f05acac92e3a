/*
 * Resolves urls by walking a tree of module classes. resolveUrl joins getModules and listScreens,
 * creates an instance of each class by reflection and asks each in turn; a module with neither
 * list gives an empty result. Leaves end the walk by overriding resolveUrl.
 */
package com.rendarex.common.module;

import android.support.v4.app.FragmentManager;

import com.a.a.d;
import com.rendarex.common.base.ScreenTracker;

import io.reactivex.Flowable;

/**
 * A part of the app that resolves scheme fragments (deep link paths such as "events/5") to the items
 * of their screen. A module is built from other modules: it asks an instance of each module class it
 * lists, and subclasses that resolve paths themselves override resolveUrl.
 */
public abstract class Module {

    /** The modules this module is built from; none by default. */
    public Flowable<Class<? extends Module>> getModules() {
        return Flowable.empty();
    }

    /** The modules that give this module's screens; none by default. */
    public Flowable<Class<? extends Module>> listScreens() {
        return Flowable.empty();
    }

    /**
     * The items of the url's screen: those of every module from getModules, then from
     * listScreens, in order. Each module class needs an accessible no-argument constructor, and a
     * new instance is made per call.
     */
    public Flowable<d> resolveUrl(final String url, final ScreenTracker screenTracker, final FragmentManager fragmentManager) {
        // concat and concatMap keep order, so with modules A then B, all of A's items come before
        // B's. A reflection error from newInstance ends the stream with that error.
        return Flowable.concat(getModules(), listScreens())
                .concatMap(moduleClass -> moduleClass.newInstance().resolveUrl(url, screenTracker, fragmentManager));
    }
}
