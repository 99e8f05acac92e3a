/*
 * Hosts the offer detail screen, adding OfferDetailFragment once into the container and fading the
 * window in on Lollipop and later. On resume it finishes if the stored payment-proceed flag is
 * set, and then resets the flag to false.
 */
package com.rendarex.sdk.activity;

import android.os.Build;
import android.os.Bundle;
import android.transition.Transition;

import com.rendarex.common.activity.CliveAppCompatActivity;
import com.rendarex.data.helper.Preferences;
import com.rendarex.sdk.R;
import com.rendarex.sdk.fragment.offerDetail.OfferDetailFragment;
import com.rendarex.sdk.util.TransitionUtils;

public class OfferDetailActivity extends CliveAppCompatActivity {

    @Override
    public boolean isUsingDynamicTheme(){
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offer_detail);

        // Skipped on recreation because the fragment manager restores the existing fragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.container, OfferDetailFragment.newInstance())
                    .commit();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Transition fade = TransitionUtils.enterTransition();
            getWindow().setEnterTransition(fade);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        Preferences preferences = new Preferences(this);
        if (preferences.getIsPaymentProceed()) {
            finish();
            // Unlike the event detail and basket screens, which only read the flag, this one
            // clears it, so later reads see false.
            preferences.saveIsPaymentProceed(false);
        }
    }
}
