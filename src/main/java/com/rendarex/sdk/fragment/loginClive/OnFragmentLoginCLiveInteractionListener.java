/*
 * Host-side callback that the login fragment calls from finish.
 */
package com.rendarex.sdk.fragment.loginClive;

public interface OnFragmentLoginCLiveInteractionListener {
  void onCLiveLogin();
}
