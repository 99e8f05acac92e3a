/*
 * Lists the picked order items, asks for a PIN and, once the PIN passes, hands the item ids and
 * the PIN to RedemptionInteractor.scheduleRedemption. It then closes with a toast. onCreate reads
 * both extras, fills the group title and the item lines, and wires the button to redeem. redeem
 * validates through isPinValid, which checks the PINs carried by the items unless a group is
 * present.
 */
package com.rendarex.sdk.activity.redemption;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.rendarex.common.activity.CliveAppCompatActivity;
import com.rendarex.data.interactor.redemption.RedemptionInteractor;
import com.rendarex.data.interactor.redemption.RedemptionInteractorImpl;
import com.rendarex.data.model.OrderItem;
import com.rendarex.data.model.RedemptionGroup;
import com.rendarex.sdk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Redeems the order items picked for collection. The items come in the "order_item_list" extra and
 * their redemption group, if any, in "order_item_group". Staff at the collection point enter their
 * PIN; the redemption is then saved and sent by a background job, so it also works offline.
 */
public class RedemptionActivity extends CliveAppCompatActivity {

    private List<OrderItem> orderItems;
    /**
     * Non-null only when the intent carried a group; it decides whether the title row shows and
     * how isPinValid judges the PIN.
     */
    private RedemptionGroup redemptionGroup;
    private EditText pinEditText;

    @Override
    public boolean isUsingDynamicTheme() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redemption);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.redeem_your_items);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // Both extras are absent when the screen was opened with nothing selected.
        orderItems = getIntent().getParcelableArrayListExtra("order_item_list");
        redemptionGroup = getIntent().getParcelableExtra("order_item_group");

        TextView groupView = (TextView) findViewById(R.id.redemption_group);
        TextView itemsView = (TextView) findViewById(R.id.redemption_items);
        pinEditText = (EditText) findViewById(R.id.redemption_pin);
        Button redeemButton = (Button) findViewById(R.id.redemption_button);

        if (redemptionGroup != null) {
            groupView.setText(redemptionGroup.getTitle());
        } else {
            groupView.setVisibility(View.GONE);
        }

        // Returning here leaves the button disabled and without a click listener, so redeem and
        // isPinValid never see a null or empty list.
        if (orderItems == null || orderItems.isEmpty()) {
            itemsView.setText(R.string.redemption_no_items);
            pinEditText.setEnabled(false);
            redeemButton.setEnabled(false);
            return;
        }

        StringBuilder itemsText = new StringBuilder();
        for (OrderItem orderItem : orderItems) {
            if (itemsText.length() > 0) {
                itemsText.append('\n');
            }
            // Lines are joined with '\n' and none trails, because the length check adds a
            // separator only before the second and later items.
            itemsText.append(getString(R.string.redemption_item_format, orderItem.getQuantity(), orderItem.getName()));
        }
        itemsView.setText(itemsText);

        redeemButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The PIN is trimmed first, so surrounding spaces never count and an all-blank
                // entry becomes empty and fails validation.
                redeem(pinEditText.getText().toString().trim());
            }
        });
    }

    private void redeem(String pin) {
        // On a rejected PIN the field takes focus and shows the error; nothing is scheduled and
        // the screen stays open for another try.
        if (!isPinValid(pin)) {
            pinEditText.requestFocus();
            pinEditText.setError(getString(R.string.redemption_invalid_pin));
            return;
        }

        List<Integer> itemIds = new ArrayList<>();
        for (OrderItem orderItem : orderItems) {
            itemIds.add(orderItem.getId());
        }
        // A new interactor is made for each accepted PIN; it receives only the item ids and the
        // PIN, not the group.
        RedemptionInteractor redemptionInteractor = new RedemptionInteractorImpl();
        redemptionInteractor.scheduleRedemption(itemIds, pin);

        Toast.makeText(this, R.string.redemption_done, Toast.LENGTH_LONG).show();
        // The screen closes right after scheduling without waiting for any outcome, so the toast
        // is the only confirmation.
        finish();
    }

    /**
     * Items of a redemption group take the group's staff PIN, which only the server knows, so any
     * PIN is sent for them; other items carry their own PINs, and every selected item must accept
     * the one entered.
     */
    private boolean isPinValid(String pin) {
        if (pin.isEmpty()) {
            return false;
        }
        if (redemptionGroup != null) {
            return true;
        }
        // Example: item A has pin '1234' and item B's pin array holds '1234' and '5678'. The entry
        // '1234' passes both items, while '5678' fails on A and returns false.
        for (OrderItem orderItem : orderItems) {
            // An item passes if the PIN is in its pin array or equals its single pin; a null array
            // falls back to the single pin alone.
            boolean inPinList = orderItem.getPinArray() != null && orderItem.getPinArray().contains(pin);
            if (!inPinList && !pin.equals(orderItem.getPin())) {
                return false;
            }
        }
        return true;
    }
}
