package com.belrelia.sdk.core.models.flashseats;

/**
 * Reply to a ticket transfer or its recall; only the common reply fields.
 */
public class TransferTicketResponse extends BaseResonseModel {
}
