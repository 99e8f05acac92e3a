/*
 * Inflates the shop layout and, on a first start, adds a ShopFragment built from a null offer type
 * and the collection point id taken from the intent.
 */
package com.rendarex.sdk.activity.shop;

import android.os.Bundle;

import com.rendarex.common.activity.CliveAppCompatActivity;
import com.rendarex.sdk.R;
import com.rendarex.sdk.fragment.shop.ShopFragment;

/**
 * Hosts the shop. Opened with the "collection-point-id" extra it shows only the offers of that
 * collection point; ShopFragment reads the extra from this activity's intent and sets up its own
 * toolbar.
 */
public class ShopActivity extends CliveAppCompatActivity {

    @Override
    public boolean isUsingDynamicTheme() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);

        // Skipped on recreation because the restored fragment is already attached.
        if (savedInstanceState == null) {
            // No offer type: every type gets a tab.
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.container, ShopFragment.newInstance(null, getIntent().getIntExtra("collection-point-id", 0)))
                    .commit();
        }
    }
}
