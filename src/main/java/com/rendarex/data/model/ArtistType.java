/*
 * Names the two artist roles, primary and secondary.
 */
package com.rendarex.data.model;

public enum ArtistType {
    PRIMARY,
    SECONDARY,
}
