/*
 * Hosts the receipt detail screen with an up-enabled toolbar and a Lollipop fade-in. It reuses a
 * ReceiptDetailFragment found under the tag REDEEM_FRAGMENT and adds a new one only when none is
 * registered.
 */
package com.rendarex.sdk.activity;

import android.os.Build;
import android.os.Bundle;
import android.transition.Transition;

import com.rendarex.common.activity.CliveAppCompatActivity;
import com.rendarex.sdk.R;
import com.rendarex.sdk.fragment.receiptDetail.ReceiptDetailFragment;
import com.rendarex.sdk.util.TransitionUtils;

public class ReceiptDetailActivity extends CliveAppCompatActivity {

    @Override
    public boolean isUsingDynamicTheme(){
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receipt_detail);

        // Looking up by tag, instead of testing savedInstanceState, picks up the fragment restored
        // after recreation and avoids adding a duplicate. The lookup and the add must use the same
        // tag string.
        ReceiptDetailFragment receiptDetailFragment = (ReceiptDetailFragment) getSupportFragmentManager().findFragmentByTag("REDEEM_FRAGMENT");
        if (receiptDetailFragment == null) {
            receiptDetailFragment = new ReceiptDetailFragment();
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.container, receiptDetailFragment, "REDEEM_FRAGMENT")
                    .commit();
        }

        setSupportActionBar(findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Window.setEnterTransition only exists from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Transition fade = TransitionUtils.enterTransition();
            getWindow().setEnterTransition(fade);
        }
    }

}
