/*
 * A plain enum with no stored codes, so its only values are ordinal() and name(): Available is 0
 * and Received is 3.
 */
package com.belrelia.sdk.core.enums;

/**
 * Status of a ticket barcode. The ordinal is the server's statusId, so the order of the constants
 * must not change; the name is the status sent to the barcode status endpoint.
 */
public enum BarcodeStatus {
    Available,
    Forwarded,
    Revoked,
    Received
}
