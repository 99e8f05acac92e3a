/*
 * Hosts the shopping basket: it adds BasketFragment once into the container and titles the
 * up-enabled toolbar with the basket string. It finishes on every resume while the stored
 * payment-proceed flag is set.
 */
package com.rendarex.sdk.activity.basket;

import android.os.Bundle;

import com.rendarex.common.activity.CliveAppCompatActivity;
import com.rendarex.data.helper.Preferences;
import com.rendarex.sdk.R;
import com.rendarex.sdk.fragment.basket.BasketFragment;

public class BasketActivity extends CliveAppCompatActivity {

    @Override
    public boolean isUsingDynamicTheme(){
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basket);

        // Only on a fresh start, since the fragment manager restores the fragment after
        // recreation.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.container, BasketFragment.newInstance())
                    .commit();
        }

        setSupportActionBar(findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.shopping_basket);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is read but not cleared here, so it stays set after this screen closes.
        if (new Preferences(this).getIsPaymentProceed()) {
            finish();
        }
    }
}
