/*
 * Overrides resolveUrl to hand every url to a new MessageContentResolver, so the inherited module
 * walk over supportedTypes is not used.
 */
package com.rendarex.common.deeplink;

import android.support.v4.app.FragmentManager;

import com.a.a.d;
import com.rendarex.common.base.ScreenTracker;
import com.rendarex.common.resolver.MessageContentResolver;

import io.reactivex.Flowable;

/**
 * Resolves the deep links common itself shows: "message/<id>" gives a message item, through
 * MessageContentResolver. Other links give nothing.
 */
public class CommonDeepLinkResolver extends BaseDeepLinkResolver {

    @Override
    public Flowable<d> resolveUrl(String url, ScreenTracker screenTracker, FragmentManager fragmentManager) {
        // A new resolver is made on each call.
        return new MessageContentResolver().resolve(url, screenTracker, fragmentManager);
    }
}
