/*
 * Passed to authenticateRedirectIntent to choose which sign-in a screen checks.
 */
package com.belrelia.sdk.ui.enums;

/**
 * Sign-in a screen needs: the identity account (AXS) or the marketplace account (FLASHSEATS).
 */
public enum AuthType {
    AXS,
    FLASHSEATS
}
