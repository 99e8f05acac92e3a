/*
 * Evicts cached HTTP responses from an injected OkHttp Cache by URL substring, with path constants
 * to pass as the match.
 */
package com.rendarex.data.util;

import android.util.Log;

import com.rendarex.data.di.RendaRexData;

import java.io.IOException;
import java.util.Iterator;

import javax.inject.Inject;

import okhttp3.Cache;

public class CacheUtil {

    public static final String PATH_BANNER = "/banner";
    public static final String PATH_OFFER = "/offer";
    public static final String PATH_ORDER = "/order";
    public static final String PATH_CREDIT_HISTORY = "/credit/history";

    private static final String TAG = "CacheUtil";

    @Inject
    Cache cache;

    /**
     * Injection runs here, so the cache field is set before any clearCacheUrl call; a null cache
     * is only logged.
     */
    public CacheUtil() {
        RendaRexData.getComponent().inject(this);
    }

    public void clearCacheUrl(String urlMatch) {

        if (cache != null) {
            try {
                Iterator<String> iterator = cache.urls();

                while (iterator.hasNext()) {
                    String entry = iterator.next();
                    // A plain substring test: PATH_ORDER removes every cached URL containing
                    // "/order", including longer paths that start with it.
                    if (entry.contains(urlMatch)) {
                        iterator.remove();
                    }
                }
            } catch (IOException e) {
                Log.e(TAG, "clearCacheUrl IOException for: " + urlMatch);
            }
        } else {
            Log.e(TAG, "clearCacheUrl fail for: " + urlMatch);
        }
    }
}
