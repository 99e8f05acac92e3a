/*
 * The server's order states, which Gson matches to the constants by name.
 */
package com.rendarex.data.model;

/**
 * Status of an order as the server names it; PROCESSING and COMPLETED count as paid.
 */
public enum OrderStatus {
    PROCESSING,
    COMPLETED,
    CANCELLED
}
