/*
 * Hosts the address form fragment under a toolbar with up navigation. On resume it closes itself
 * once the payment flag in Preferences is set, but leaves the flag set, so OffersActivity can
 * still read it and reset it.
 */
package com.rendarex.sdk.activity.payment;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.rendarex.common.activity.CliveAppCompatActivity;
import com.rendarex.data.helper.Preferences;
import com.rendarex.sdk.AppResources;
import com.rendarex.sdk.fragment.AddressFormFragment;

public class AddressFormActivity extends CliveAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.activity_address_form);

        // Only on first creation; after recreation the restored fragment is already in the
        // container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(AppResources.IdRes.container, new AddressFormFragment()).commit();
        }

        final Toolbar toolbar = (Toolbar) findViewById(AppResources.IdRes.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        final Preferences preferences = new Preferences(this);

        // Read on every resume, so returning here after a payment closes this step too.
        if (preferences.getIsPaymentProceed()) {
            finish();
        }
    }
}
