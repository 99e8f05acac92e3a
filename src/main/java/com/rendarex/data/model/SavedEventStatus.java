/*
 * The two states a SavedEvent row records, stored as their names.
 */
package com.rendarex.data.model;

public enum SavedEventStatus {
    CREATE,
    DELETE
}
