/*
 * Shows the user's name and email in a preference row built from a custom layout. onCreateView
 * sets that layout before the row is inflated. onBindView binds the two text views with
 * ButterKnife and then notifies the listener. bindProfile reads those fields, so it works only
 * after that notification.
 */
package com.rendarex.sdk.fragment.settings;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rendarex.data.client.model.v2.response.UserProfile;
import com.rendarex.sdk.AppResources;
import com.rendarex.sdk.util.TextCapitalizer;

import java.util.Locale;

public class UsernamePreference extends Preference {
    @BindView(AppResources.IdRes.user_name) TextView userNameTextView;
    @BindView(AppResources.IdRes.user_email) TextView userEmailTextView;
    private BindListener listener;

    public UsernamePreference(Context context) {
        super(context);
    }

    public UsernamePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UsernamePreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bindProfile(UserProfile profile) {
        if (profile != null) {
            // A null first or last name becomes empty, so a first name with no last name gives
            // that name followed by a single space before title-casing.
            String name = (profile.getUserInfo().getFirstName() != null ? profile.getUserInfo().getFirstName() : "") + " " + (profile.getUserInfo().getLastName() != null ? profile.getUserInfo().getLastName() : "");
            userNameTextView.setText(TextCapitalizer.lowerToTitleCase(name));
            // The email is lowercased using the device's default locale.
            userEmailTextView.setText(profile.getEmail().toLowerCase(Locale.getDefault()));
        }
    }

    public void setListener(BindListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        // Binding happens before the listener is called, so onBound can rely on both text views
        // being set.
        ButterKnife.bind(this, view);

        if (listener != null) {
            listener.onBound();
        }
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        // The layout has to be set before super inflates the row.
        setLayoutResource(AppResources.LayoutRes.profile_name);
        return super.onCreateView(parent);
    }

    public interface BindListener {
        void onBound();
    }
}
