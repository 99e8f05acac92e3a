/*
 * Walks one basket line through its life: offer 304 is added from its detail screen, its quantity
 * is pushed against the offer's limits, the total follows, the line survives the basket screen
 * being reopened, and deleting it empties the basket. Event 103 at venue 2 is chosen first, so the
 * offer is fetched for that venue.
 */
package com.rendarex.sdk.activity.basket;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.rendarex.data.BackendTestRunner;
import com.rendarex.sdk.R;
import com.rendarex.sdk.Screens;
import com.rendarex.sdk.activity.OfferDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The basket: a line added from an offer, its quantity within the offer's limits, the total, removal. */
@RunWith(BackendTestRunner.class)
public class BasketTest {
    @Test
    public void aLineChangesQuantityWithinItsLimitsIsKeptAcrossARestartAndIsRemoved() throws Exception {
        Screens.chooseEvent(103, 2);
        // setClass pins the activity, so the deep link only has to carry offer 304 and needs no
        // resolving.
        Activity offer = Screens.start(new Intent(Intent.ACTION_VIEW, Uri.parse("academy://offer/304"))
                .setClass(Screens.app(), OfferDetailActivity.class));
        Screens.waitForText(offer, "Matchday programme");
        Screens.click(offer, R.id.offer_detail_add_to_bag_button);

        Activity basket = Screens.start(new Intent(Screens.app(), BasketActivity.class));
        Screens.waitForText(basket, "Matchday programme");
        // At the minimum of 1, remove leaves the quantity at 1 and the total at one programme's
        // price, £4.00.
        Screens.click(basket, R.id.basket_remove); // already at the offer's minimum of 1
        assertEquals("1", quantity(basket));
        assertEquals("£4.00", ((TextView) basket.findViewById(R.id.basket_total_value)).getText().toString());
        // One more gives 2 x £4.00 = £8.00; waiting for that text covers the total being
        // recomputed.
        Screens.click(basket, R.id.basket_add);
        Screens.waitForText(basket, "£8.00");
        assertEquals("2", quantity(basket));

        // A new basket screen must read the line back with quantity 2, so the line is kept beyond
        // the first activity.
        basket.finish();
        Activity again = Screens.start(new Intent(Screens.app(), BasketActivity.class));
        Screens.waitForText(again, "£8.00");
        Screens.click(again, R.id.basket_delete);
        Screens.waitForText(again, "Your basket is empty");
    }

    private static String quantity(Activity basket) {
        return ((TextView) basket.findViewById(R.id.quantity)).getText().toString();
    }
}
