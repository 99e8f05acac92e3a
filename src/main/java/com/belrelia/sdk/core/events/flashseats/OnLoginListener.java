/*
 * Callback pair for a marketplace login: success hands over the signed-in User, failure the
 * LoginResponse that was received.
 */
package com.belrelia.sdk.core.events.flashseats;

import com.belrelia.sdk.core.models.flashseats.LoginResponse;
import com.belrelia.sdk.core.models.flashseats.User;

/**
 * Outcome of a marketplace login.
 */
public interface OnLoginListener {
    void onLoginSuccess(User user);

    void onLoginFailure(LoginResponse response);
}
