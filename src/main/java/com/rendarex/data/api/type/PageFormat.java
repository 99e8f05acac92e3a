/*
 * Single-constant enum with no fields or methods.
 */
package com.rendarex.data.api.type;

/**
 * Format of a content page; toString() gives the "format" query value, e.g. "HTML".
 */
public enum PageFormat {
    HTML
}
