/*
 * Hosts the event detail screen: it adds EventDetailFragment into the container once, fades the
 * window in on Lollipop and later, and closes itself whenever it resumes with the stored
 * payment-proceed flag set.
 */
package com.rendarex.sdk.activity;

import android.os.Build;
import android.os.Bundle;
import android.transition.Transition;

import com.rendarex.common.activity.CliveAppCompatActivity;
import com.rendarex.data.helper.Preferences;
import com.rendarex.sdk.R;
import com.rendarex.sdk.fragment.eventDetail.EventDetailFragment;
import com.rendarex.sdk.util.TransitionUtils;

public class EventDetailActivity extends CliveAppCompatActivity {

    @Override
    public boolean isUsingDynamicTheme(){
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_detail);

        // Only on a fresh start; after recreation the fragment manager restores the fragment, so
        // adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.container, EventDetailFragment.newInstance())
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
        // The flag is only read here, never reset.
        if (new Preferences(this).getIsPaymentProceed()) {
            finish();
        }
    }
}
