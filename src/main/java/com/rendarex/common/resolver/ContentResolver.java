/*
 * Chain of content resolvers: each subclass lists handler classes, and resolve builds one instance
 * of each in order and joins their results for a url.
 */
package com.rendarex.common.resolver;

import android.support.v4.app.FragmentManager;

import com.a.a.d;
import com.rendarex.common.base.ScreenTracker;

import io.reactivex.functions.Function;
import io.reactivex.Flowable;

public abstract class ContentResolver {
    public abstract Flowable<Class<? extends ContentResolver>> handlerClasses();

    // instantiates each handler class and lets it resolve the url
    public Flowable<d> resolve(final String url, final ScreenTracker screenTracker, final FragmentManager fm) {
        return handlerClasses().concatMap(new Function<Class<? extends ContentResolver>, Flowable<d>>() {
            @Override
            public Flowable<d> apply(Class<? extends ContentResolver> aClass) throws Exception {
                // newInstance needs an accessible no-argument constructor, and a failure surfaces
                // as an error on the returned Flowable because apply may throw. concatMap keeps
                // handler order and subscribes to the next result only after the previous one
                // completes.
                return aClass.newInstance().resolve(url, screenTracker, fm);
            }
        });
    }
}
