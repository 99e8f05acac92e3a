package com.belrelia.sdk.core.models.flashseats;

/**
 * The client configuration reply, saved by Settings as it came.
 */
public class ClientConfigsResponse extends BaseResonseModel {
}
