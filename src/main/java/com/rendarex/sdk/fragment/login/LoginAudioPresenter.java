/*
 * Presenter for LoginBaseView views that creates its own AudioInteractorImpl when constructed
 * instead of receiving one from outside.
 */
package com.rendarex.sdk.fragment.login;

import com.rendarex.common.mvp.BasePresenter;
import com.rendarex.data.interactor.player.AudioInteractorImpl;

public final class LoginAudioPresenter extends BasePresenter<LoginBaseView> {

    private final AudioInteractorImpl audioInteractor = new AudioInteractorImpl();
}
