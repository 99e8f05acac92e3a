/*
 * Callback pair for a marketplace logout; both outcomes receive the LogoutResponse, so a failure
 * can be inspected too.
 */
package com.belrelia.sdk.core.events.flashseats;

import com.belrelia.sdk.core.models.flashseats.LogoutResponse;

/**
 * Outcome of a marketplace logout.
 */
public interface OnLogoutListener {
    void onLogoutSuccess(LogoutResponse response);

    void onLogoutFailure(LogoutResponse response);
}
