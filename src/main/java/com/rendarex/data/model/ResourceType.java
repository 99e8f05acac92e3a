/*
 * Names the kinds of resource the app distinguishes, from banners to buttons.
 */
package com.rendarex.data.model;

public enum ResourceType {
    BANNER,
    EVENT,
    OFFER,
    MESSAGE,
    LOCATION,
    COLLECTION_POINT,
    VENUE_SOCIAL_LINKS,
    BUTTON
}
