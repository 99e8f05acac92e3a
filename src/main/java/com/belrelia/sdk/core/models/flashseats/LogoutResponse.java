package com.belrelia.sdk.core.models.flashseats;

/**
 * Reply to a logout; only the common reply fields.
 */
public class LogoutResponse extends BaseResonseModel {
}
