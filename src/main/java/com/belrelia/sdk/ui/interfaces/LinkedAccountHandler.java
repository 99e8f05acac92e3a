/*
 * SignInActivity calls refreshListData on the handler given to its static setter when the
 * link-account flow succeeds.
 */
package com.belrelia.sdk.ui.interfaces;

/**
 * Refreshes the linked-accounts list once an account has been linked by signing in.
 */
public interface LinkedAccountHandler {
    void refreshListData();
}
