/*
 * Handles the login screen's actions for a LoginView. Each login choice and skip first records
 * terms acceptance in Preferences, then, only if a view is attached, asks the view to start that
 * flow. Facebook gets a fixed permission list, and Facebook and Google also turn on the progress
 * bar. loadLoginContent fetches the "login" page and passes its content to the view, and the
 * subscription is handed to addDisposable.
 */
package com.rendarex.sdk.fragment.login;

import com.rendarex.common.mvp.BasePresenter;
import com.rendarex.data.helper.PageHelper;
import com.rendarex.data.helper.Preferences;
import com.rendarex.data.model.Page;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collection;

class LoginPresenter extends BasePresenter<LoginView> {

    private Preferences preferences;

    LoginPresenter(Preferences preferences) {
        this.preferences = preferences;
    }

    void authFacebook() {
        // This runs before the isViewAttached check, so terms are saved as accepted even when no
        // view is attached.
        saveTermsAccepted();
        // These read permissions are passed to LoginManager.logInWithReadPermissions by
        // LoginFragment.
        Collection<String> permissions = new ArrayList<>();
        permissions.add("public_profile");
        permissions.add("email");
        permissions.add("user_birthday");
        if (isViewAttached()) {
            getView().presentFacebookLogin(permissions);
            // Progress is shown only for Facebook and Google; the SSO and Clive choices leave it
            // unchanged.
            getView().showProgress(true);
        }
    }

    void authSso() {
        saveTermsAccepted();
        if (isViewAttached()) {
            getView().presentLogin("sso");
        }
    }

    void authClive() {
        saveTermsAccepted();
        if (isViewAttached()) {
            // "concert_live" is the action string the host receives for this button.
            getView().presentLogin("concert_live");
        }
    }

    void authGoogle() {
        saveTermsAccepted();
        if (isViewAttached()) {
            getView().presentLogin("google");
            getView().showProgress(true);
        }
    }

    public void skip() {
        saveTermsAccepted();
        if (isViewAttached()) {
            getView().presentFinishLogin();
        }
    }

    void loadLoginContent() {
        PageHelper pageHelper = new PageHelper();
        // The subscription is passed to addDisposable, not dropped, so BasePresenter can keep
        // track of it.
        addDisposable(pageHelper.getPage("login")
                .subscribe(new Consumer<Page>() {
                    @Override
                    public void accept(Page page) throws Exception {
                        // A null page, null content or a detached view each drop the result
                        // without any call to the view.
                        if (page != null && page.getContent() != null && isViewAttached()) {
                            getView().presentLoginContent(page.getContent());
                        }
                    }
                }));
    }

    void showTermsDialog() {
        if (isViewAttached()) {
            getView().presentTCsDialog();
        }
    }

    void showPrivacyDialog() {
        if (isViewAttached()) {
            getView().presentPPDialog();
        }
    }

    /**
     * Only ever writes true; nothing in this presenter sets the flag back.
     */
    private void saveTermsAccepted() {
        preferences.saveIsTCAccepted(true);
    }
}
