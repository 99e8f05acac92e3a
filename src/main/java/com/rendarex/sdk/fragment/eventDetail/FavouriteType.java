/*
 * Kinds of favourite. The favourite selection sheet reports only FAVOURITE_INTERESTED and
 * FAVOURITE_ATTEND.
 */
package com.rendarex.sdk.fragment.eventDetail;

public enum FavouriteType {
  FAVOURITE_SCHEDULE,
  FAVOURITE_INTERESTED,
  FAVOURITE_ATTEND
}
