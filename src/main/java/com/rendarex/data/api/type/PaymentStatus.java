/*
 * Single-constant enum with no fields; PAID is the only status this code can send.
 */
package com.rendarex.data.api.type;

/**
 * Payment state sent with an order update; Retrofit sends the constant name, e.g. "PAID".
 */
public enum PaymentStatus {
    PAID
}
