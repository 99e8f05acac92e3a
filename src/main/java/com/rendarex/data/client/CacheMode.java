/*
 * Maps cache policies to Cache-Control header text, which toString returns for Retrofit's @Header
 * parameters.
 */
package com.rendarex.data.client;

public enum CacheMode {
    FORCE_NETWORK("no-cache"),
    /**
     * Accepts cached responses up to 3600 seconds stale.
     */
    CACHE_ONLY("only-if-cached, max-stale=3600"),
    SHORT_CACHE("only-if-cached, max-stale=10");

    private final String directive;

    CacheMode(String directive) {
        this.directive = directive;
    }

    @Override
    public String toString() {
        return this.directive;
    }
}
