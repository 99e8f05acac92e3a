/*
 * One value for each tab of the marketplace events screen.
 */
package com.belrelia.sdk.ui.enums;

/**
 * Tab of the marketplace events screen.
 */
public enum EventType {
    MYEVENTS,
    TRANSFERRED,
    SOLD
}
