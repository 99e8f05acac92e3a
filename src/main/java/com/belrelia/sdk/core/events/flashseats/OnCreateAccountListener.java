/*
 * Success hands over the new User; failure hands over a LoginResponse, so account creation and
 * login share one error type.
 */
package com.belrelia.sdk.core.events.flashseats;

import com.belrelia.sdk.core.models.flashseats.LoginResponse;
import com.belrelia.sdk.core.models.flashseats.User;

/**
 * Outcome of creating a marketplace account.
 */
public interface OnCreateAccountListener {
    void onAccountCreationSuccess(User user);

    void onAccountCreationFailure(LoginResponse response);
}
