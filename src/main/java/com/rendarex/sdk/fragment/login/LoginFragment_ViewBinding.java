/*
 * Connects LoginFragment's views and click handlers to a root view, and undoes this in unbind. The
 * constructor looks up each required view by id, fills the fragment's four view fields, and wires
 * five buttons to the fragment's handler methods through DebouncingOnClickListener, which drops
 * repeated clicks made before the next frame. It keeps references to those buttons so unbind can
 * remove their listeners. unbind may run only once, and a second call throws.
 */
package com.rendarex.sdk.fragment.login;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendarex.sdk.AppResources;

public class LoginFragment_ViewBinding implements Unbinder {

    /**
     * A null target marks the bindings as already cleared.
     */
    private LoginFragment target;



    public LoginFragment_ViewBinding(final LoginFragment target, View source) {

        this.target = target;
        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // description string is used in that error message.
        target.contentTextView = Utils.findRequiredViewAsType(source, AppResources.IdRes.login_content, "field 'contentTextView'", TextView.class);

        View view;

        // The skip button is both a field and a click target, so it is looked up once as a plain
        // View and then cast for the field.
        view = Utils.findRequiredView(source, AppResources.IdRes.skip_button, "field 'skip' and method 'skip'");
        target.skip = Utils.castView(view, AppResources.IdRes.skip_button, "field 'skip'", Button.class);

        this.skipButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.skip();
            }
        });

        target.socialProgress = Utils.findRequiredViewAsType(source, AppResources.IdRes.social_progress, "field 'socialProgress'", ProgressBar.class);
        target.termsText = Utils.findRequiredViewAsType(source, AppResources.IdRes.terms_and_condition, "field 'termsText'", TextView.class);

        // The Facebook, SSO, Clive and Google buttons are only click targets and have no fields in
        // the fragment.
        view = Utils.findRequiredView(source, AppResources.IdRes.authFBButton, "method 'authFb'");
        this.facebookButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.authFb();
            }
        });

        view = Utils.findRequiredView(source, AppResources.IdRes.authSSOButton, "method 'authSSO'");
        this.ssoButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.authSSO();
            }
        });

        view = Utils.findRequiredView(source, AppResources.IdRes.authCliveButton, "method 'authClive'");
        this.cliveButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.authClive();
            }
        });

        view = Utils.findRequiredView(source, AppResources.IdRes.authGoogleButton, "method 'authGoogle'");
        this.googleButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.authGoogle();
            }
        });
    }

    @Override
    public void unbind() {

        LoginFragment target = this.target;

        if (target == null) {
            // A second unbind fails here, because target was set to null by the first.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Clearing the fields stops the fragment from holding views after its view is destroyed.
        target.contentTextView  = null;
        target.skip  = null;
        target.socialProgress  = null;
        target.termsText  = null;

        // Each anonymous listener captures target, so removing the listeners stops the views from
        // keeping the fragment alive.
        this.skipButtonView.setOnClickListener(null);
        this.skipButtonView  = null;

        this.facebookButtonView.setOnClickListener(null);
        this.facebookButtonView  = null;

        this.ssoButtonView.setOnClickListener(null);
        this.ssoButtonView  = null;

        this.cliveButtonView.setOnClickListener(null);
        this.cliveButtonView  = null;

        this.googleButtonView.setOnClickListener(null);
        this.googleButtonView  = null;
    }

    /**
     * These references exist only so that unbind can reach the clickable views.
     */
    private View skipButtonView;
    private View facebookButtonView;
    private View ssoButtonView;
    private View cliveButtonView;
    private View googleButtonView;
}
