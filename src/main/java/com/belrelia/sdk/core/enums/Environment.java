/*
 * Four environment constants with no extra data; any code choosing by environment has to handle
 * each of them.
 */
package com.belrelia.sdk.core.enums;

/**
 * The API environment the SDK talks to; HttpUtils.getHost picks each host from it.
 */
public enum Environment {
    DEVELOPMENT,
    QA,
    STAGING,
    PRODUCTION
}
