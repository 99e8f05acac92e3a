/*
 * Builds a settings screen from an XML preference resource and trims it according to login state
 * and location permission. onCreate wires the profile header and the terms and privacy links.
 * onViewCreated creates a SettingsPresenter and attaches this fragment as its SettingsView, and
 * the presenter calls back through showProfile, showLocation and showDialog. showProfile copies
 * the user's marketing and push consents into stored preferences, syncs the toggles to them, and
 * forwards later toggle changes to the presenter. The presenter exists only between onViewCreated
 * and onDestroyView, so every click handler and callback that uses it relies on that window.
 */
package com.rendarex.sdk.fragment.settings;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.TwoStatePreference;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import com.rendarex.common.base.DialogUtils;
import com.rendarex.data.api.type.PageFormat;
import com.rendarex.data.api.type.PageType;
import com.rendarex.data.client.model.v2.response.Location;
import com.rendarex.data.client.model.v2.response.UserProfile;
import com.rendarex.data.client.model.v2.response.UserPushConsent;
import com.rendarex.data.database.DatabaseHelper;
import com.rendarex.data.helper.Preferences;
import com.rendarex.sdk.AppResources;
import com.rendarex.sdk.fragment.PageFragment;
import com.rendarex.sdk.fragment.location.LocationDialogFragment;
import com.rendarex.sdk.fragment.receipt.ReceiptListFragment;
import com.rendarex.sdk.util.FragmentActivityIntentBuilder;

import java.util.List;

/**
 * Implements UsernamePreference.BindListener so it hears when the profile header's views exist,
 * which is when it can fill or remove that header.
 */
public class SettingsFragment extends PreferenceFragment implements UsernamePreference.BindListener, SettingsView {
    private UsernamePreference profilePreference;
    /**
     * Set only by showDialog, and showLocation dereferences it, so locations can only be delivered
     * after showDialog has run.
     */
    private LocationDialogFragment dialog;
    /**
     * Package-private and read by onViewCreated, logout, onBound and the consent listeners for
     * login state, the user id and stored values.
     */
    Preferences preferences;
    private SettingsPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = new Preferences(getActivity());
        // Must run before addPreferencesFromResource so the inflated preferences read and persist
        // into the file whose name Preferences supplies, not the default file.
        getPreferenceManager().setSharedPreferencesName(new Preferences(getActivity()).getPreferencesName());
        // Load the preferences from an XML resource
        addPreferencesFromResource(AppResources.XmlRes.settings);

        // The cast requires the XML to declare a UsernamePreference under this key, and
        // registering the listener here makes onBound run on every header bind.
        profilePreference = (UsernamePreference) findPreference(getString(AppResources.StringRes.pref_key_name));
        profilePreference.setListener(this);

        // The terms and privacy rows carry only an intent and no click listener, so the framework
        // starts the intent when the row is tapped.
        Intent termsIntent = buildPageIntent(PageType.TERMS_AND_CONDITIONS, getString(AppResources.StringRes.pref_title_tandc));
        findPreference(getString(AppResources.StringRes.pref_key_tandc)).setIntent(termsIntent);

        Intent privacyIntent = buildPageIntent(PageType.PRIVACY_POLICY, getString(AppResources.StringRes.pref_title_privacy));
        findPreference(getString(AppResources.StringRes.pref_key_privacy)).setIntent(privacyIntent);
    }

    @Override
    public void onDestroyView() {
        // Ends the presenter created in onViewCreated, so each view lifetime pairs one create with
        // one stop.
        presenter.stop();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new presenter is made on every view creation, which is why onDestroyView has to stop
        // the previous one.
        presenter = new SettingsPresenter();
        presenter.attachView(this);
        // Checked once when the view is created, so granting permission later leaves the location
        // category in place until the view is rebuilt.
        boolean locationPermissionGranted = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;

        // Logged-in users get receipt and logout handlers and a profile load keyed by the stored
        // v3 user id, while guests lose the order history, settings, notification and logout
        // categories.
        if (preferences.isUserLoggedIn()) {
            findPreference(getString(AppResources.StringRes.pref_key_receipts)).setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    openReceipts();
                    return true;
                }
            });

            findPreference(getString(AppResources.StringRes.pref_key_logout)).setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    confirmLogout();
                    return true;
                }
            });
            presenter.loadUser(preferences.getV3UserId());
        } else {
            removeCategory(getString(AppResources.StringRes.pref_key_category_order_history));
            removeCategory(getString(AppResources.StringRes.pref_key_category_settings));
            removeCategory(getString(AppResources.StringRes.pref_key_category_notifications));
            removeCategory(getString(AppResources.StringRes.pref_key_category_logout));
        }

        // Manual location choice is offered only while location permission is not granted
        if (getResources().getBoolean(AppResources.BoolRes.location_selection_enabled) && !locationPermissionGranted) {
            // Tapping the location row asks the presenter to load locations.
            findPreference(getString(AppResources.StringRes.pref_key_location_change)).setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    presenter.loadLocations();
                    return true;
                }
            });
        } else {
            // Reached when the resource flag is false or permission is already granted, and it
            // drops the whole location category.
            removeCategory(getString(AppResources.StringRes.pref_key_category_location));
        }
    }

    void confirmLogout() {
        // The dialog has no title, and its listener performs the local logout before telling the
        // presenter.
        DialogUtils.showDialogWithNegative(getActivity(), null, getString(AppResources.StringRes.logout_dialog_message), getString(AppResources.StringRes.cancel), getString(AppResources.StringRes.logout), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                logout();
                presenter.logout();
            }
        });
    }

    void logout() {
        // Clears stored user preferences and then the basket and saved-event tables, and closes
        // the helper once both are cleared.
        preferences.clearUserPreferences();
        DatabaseHelper helper = new DatabaseHelper(getActivity());
        helper.clearBasketItem();
        helper.clearSavedEvent();
        helper.close();
        //reopen app
        Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage(getActivity().getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    void openReceipts() {
        Intent intent = new FragmentActivityIntentBuilder(getActivity(), ReceiptListFragment.class)
                .setTitle(getString(AppResources.StringRes.your_receipts))
                .build();
        getActivity().startActivity(intent);
    }

    /**
     * Opens PageFragment with the HTML format, the given page type and JavaScript enabled, passed
     * as plain string extra keys plus a title.
     */
    private Intent buildPageIntent(PageType type, String title) {
        return new FragmentActivityIntentBuilder(getActivity(), PageFragment.class)
                .putStringExtra("param_format", PageFormat.HTML.toString())
                .putStringExtra("param_type", type.toString())
                .putBooleanExtra("param_javascript", true)
                .setTitle(title)
                .build();
    }

    /**
     * Removes a category from the root screen by key, and the cast assumes the key names a
     * PreferenceCategory.
     */
    private void removeCategory(String category) {
        PreferenceCategory orderHistoryCategory = (PreferenceCategory) findPreference(category);
        getPreferenceScreen().removePreference(orderHistoryCategory);
    }

    @Override
    public void showProfile(UserProfile profile) {
        Preference mEmailMarketing = findPreference(getString(AppResources.StringRes.pref_key_email_marketing));

        // Opens the system app-details page for this package, where the user can change
        // permissions.
        findPreference(getString(AppResources.StringRes.pref_key_permissions)).setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
                startActivity(intent);
                return true;
            }
        });

        Preference mRecommendations = findPreference(getString(AppResources.StringRes.pref_key_recommendations));
        Preference mOrderStatus = findPreference(getString(AppResources.StringRes.pref_key_order_status));
        Preference event_reminders = findPreference(getString(AppResources.StringRes.pref_key_event_reminders));
        Preference tickets_on_sale = findPreference(getString(AppResources.StringRes.pref_key_tickets_on_sale));
        Preference security_alerts = findPreference(getString(AppResources.StringRes.pref_key_security_alerts));

        // Marketing consent is written only when both the consent object and its value are
        // non-null, and otherwise the stored value is kept.
        if (profile.getUserConsent() != null && profile.getUserConsent().getMarketingConsent() != null) {
            preferences.putWithKey(getString(AppResources.StringRes.pref_key_email_marketing), profile.getUserConsent().getMarketingConsent());
        }
        if (profile.getUserPushConsent() != null) {
            List<UserPushConsent> pushConsents = profile.getUserPushConsent();

            // Each push consent is matched by exact key against five preference keys, so the
            // server key must equal the preference key string. For example, an entry whose key
            // equals pref_key_order_status with value true stores true under that key. Unmatched
            // entries are ignored, and if a key repeats, the later entry wins.
            for (int i = 0; i < pushConsents.size(); i++) {
                if (pushConsents.get(i).getPushPermissionKey().equals(getString(AppResources.StringRes.pref_key_recommendations)))
                    preferences.putWithKey(getString(AppResources.StringRes.pref_key_recommendations), pushConsents.get(i).getPushPermissionValue());
                if (pushConsents.get(i).getPushPermissionKey().equals(getString(AppResources.StringRes.pref_key_order_status)))
                    preferences.putWithKey(getString(AppResources.StringRes.pref_key_order_status), pushConsents.get(i).getPushPermissionValue());
                if (pushConsents.get(i).getPushPermissionKey().equals(getString(AppResources.StringRes.pref_key_event_reminders)))
                    preferences.putWithKey(getString(AppResources.StringRes.pref_key_event_reminders), pushConsents.get(i).getPushPermissionValue());
                if (pushConsents.get(i).getPushPermissionKey().equals(getString(AppResources.StringRes.pref_key_tickets_on_sale)))
                    preferences.putWithKey(getString(AppResources.StringRes.pref_key_tickets_on_sale), pushConsents.get(i).getPushPermissionValue());
                if (pushConsents.get(i).getPushPermissionKey().equals(getString(AppResources.StringRes.pref_key_security_alerts)))
                    preferences.putWithKey(getString(AppResources.StringRes.pref_key_security_alerts), pushConsents.get(i).getPushPermissionValue());
            }
        }

        // Runs after the writes above so each toggle shows the fetched or previously stored value.
        syncSwitch(mEmailMarketing);
        syncSwitch(mRecommendations);
        syncSwitch(mOrderStatus);
        syncSwitch(event_reminders);
        syncSwitch(tickets_on_sale);
        syncSwitch(security_alerts);

        // Returning true lets the toggle keep and persist the new value while the presenter
        // receives the user id and that boolean.
        mEmailMarketing.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                presenter.updateMarketingConsent(preferences.getV3UserId(), (Boolean) newValue);
                return true;
            }
        });

        // Each push toggle sends its own preference key as the consent key, the same strings
        // matched in the loop above.
        mRecommendations.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                presenter.updateConsent(preferences.getV3UserId(), getString(AppResources.StringRes.pref_key_recommendations), (Boolean) newValue);
                return true;
            }
        });

        mOrderStatus.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                presenter.updateConsent(preferences.getV3UserId(), getString(AppResources.StringRes.pref_key_order_status), (Boolean) newValue);
                return true;
            }
        });

        event_reminders.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                presenter.updateConsent(preferences.getV3UserId(), getString(AppResources.StringRes.pref_key_event_reminders), (Boolean) newValue);
                return true;
            }
        });

        tickets_on_sale.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                presenter.updateConsent(preferences.getV3UserId(), getString(AppResources.StringRes.pref_key_tickets_on_sale), (Boolean) newValue);
                return true;
            }
        });

        security_alerts.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                presenter.updateConsent(preferences.getV3UserId(), getString(AppResources.StringRes.pref_key_security_alerts), (Boolean) newValue);
                return true;
            }
        });
    }

    /**
     * A null preference or one that isn't a TwoStatePreference fails instanceof and is skipped.
     * The current checked state is the fallback when the key is absent, so an unchecked toggle
     * with no stored value stays unchecked.
     */
    private void syncSwitch(Preference preference) {
        if (preference instanceof TwoStatePreference) {
            TwoStatePreference toggle = (TwoStatePreference) preference;
            toggle.setChecked(getPreferenceManager().getSharedPreferences().getBoolean(toggle.getKey(), toggle.isChecked()));
        }
    }

    /**
     * Runs on every header bind, filling the name and email for logged-in users and removing the
     * name category for guests.
     */
    @Override
    public void onBound() {
        if (preferences.isUserLoggedIn()) {
            profilePreference.bindProfile(preferences.getUserProfile());
        } else {
            removeCategory(getString(AppResources.StringRes.pref_key_category_name));
        }
    }

    @Override
    public void showLocation(Location location) {
        dialog.addLocation(location);
    }

    @Override
    public void showDialog() {
        // A fresh dialog is made each time, and the presenter is handed to it right after show.
        dialog = LocationDialogFragment.Companion.newInstance();
        dialog.show(getFragmentManager(), dialog.getTag());
        dialog.setPresenter(presenter);
    }
}
