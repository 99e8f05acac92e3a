/*
 * Callback that receives a URL when a read-more action is chosen.
 */
package com.rendarex.sdk.fragment.eventDetail;

public interface ReadMoreListener {
  void readMoreSelected(String url);
}
