/*
 * Generic presenter contract; onAttachView binds the view of type V that the presenter will drive.
 */
package com.belrelia.sdk.ui.activities.mvp;

/**
 * Presenter of a screen; the screen attaches itself before using it.
 */
public interface MvpPresenter<V extends MvpView> {

    void onAttachView(V view);
}
