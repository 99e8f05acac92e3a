/*
 * Host callback that receives the chosen login action, with a Facebook AccessToken for "facebook"
 * and null for all other actions.
 */
package com.rendarex.sdk.fragment.login;

import com.facebook.AccessToken;

public interface OnFragmentLoginListener {
    void onLoginInteraction(String loginAction, AccessToken accessToken);
}
