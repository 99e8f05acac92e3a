package com.rendarex.common.resolver;

import android.support.v4.app.m;

import com.a.a.d;
import com.rendarex.common.base.ScreenTracker;

import io.reactivex.functions.Function;
import io.reactivex.g;

public abstract class ContentResolver {
    public abstract g<Class<? extends ContentResolver>> handlerClasses();

    // instantiates each handler class and lets it resolve the url
    public g<d> resolve(final String url, final ScreenTracker screenTracker, final m fm) {
        return handlerClasses().a(new Function<Class<? extends ContentResolver>, g<d>>() {
            @Override
            public g<d> apply(Class<? extends ContentResolver> aClass) throws Exception {
                // Each handler class needs an accessible no-argument constructor. A new instance
                // is made per class on every call, and exceptions from newInstance are thrown out
                // of apply.
                return aClass.newInstance().resolve(url, screenTracker, fm);
            }
        });
    }
}
