/*
 * Starts the orders or basket activity with an explicit intent built from the given context; no
 * extras or flags are added.
 */
package com.rendarex.sdk.navigation;

import android.content.Context;
import android.content.Intent;

import com.rendarex.sdk.activity.basket.BasketActivity;
import com.rendarex.sdk.activity.purchase.OrdersActivity;

public class Navigator {

    public static void openOrders(Context context) {
        Intent intent = new Intent(context, OrdersActivity.class);
        context.startActivity(intent);
    }

    public static void openBasket(Context context) {
        Intent intent = new Intent(context, BasketActivity.class);
        context.startActivity(intent);
    }

}
