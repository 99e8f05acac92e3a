/*
 * Plain enum with no fields; the two constants carry nothing beyond their names.
 */
package com.rendarex.data.api.type;

/**
 * Kinds of event list; callers use the lower-cased name ("events", "fixtures") as the value.
 */
public enum EventResource {
    EVENTS,
    FIXTURES
}
