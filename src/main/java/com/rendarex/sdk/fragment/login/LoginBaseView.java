/*
 * Marker view interface that adds nothing to MvpView2; LoginAudioPresenter is typed against it.
 */
package com.rendarex.sdk.fragment.login;

import com.rendarex.common.mvp.MvpView2;

public interface LoginBaseView extends MvpView2 {
}
