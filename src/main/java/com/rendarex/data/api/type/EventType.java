package com.rendarex.data.api.type;

/**
 * Type of a CliveEvent. CliveEvent parcels it by ordinal, so new constants go at the end. No
 * constant is named by the code yet; Gson reads an unknown value as null.
 */
public enum EventType {
}
