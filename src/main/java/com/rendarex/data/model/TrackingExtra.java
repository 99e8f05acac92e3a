/*
 * Collects tracking extras in a map keyed by lowercased ExtraName constant names and renders the
 * whole map as JSON through a shared Gson instance in toString. Either single or a chain of
 * addExtra calls fills it, and each of these returns the same map.
 */
package com.rendarex.data.model;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Locale;

public class TrackingExtra extends HashMap<String, Object> {
    /**
     * One shared Gson serves every instance, since toString only reads from it.
     */
    private static final Gson GSON_INSTANCE = new Gson();

    public static TrackingExtra single(ExtraName keyExtra, Object value){
        return new TrackingExtra().addExtra(keyExtra, value);
    }

    public TrackingExtra addExtra(ExtraName keyExtra, Object value) {
        if (keyExtra != null) {
            // The key is the lowercased constant name, so VENUE_ID becomes "venue_id". Adding the
            // same name a second time replaces the earlier value.
            put(keyExtra.name().toLowerCase(Locale.getDefault()), value);
        }
        // Returns this map so that calls can be chained. A null key adds nothing.
        return this;
    }

    @Override
    public String toString() {
        return GSON_INSTANCE.toJson(this);
    }

    public enum ButtonId {
        BACK,
        SYSTEM_BACK,
        ADD_TO_BAG,
        GO_TO_BAG_ICON,
        GO_TO_BAG_POPUP,
        DELETE_FROM_BAG,
        PLACE_ORDER,
        CONTINUE_SHOPPING,
        COLLECT_ITEMS,
        WHERE_COLLECT,
        PUSH_DISMISSED,
        PUSH_OPENED
    }

    public enum NotifyId {
        SERVER_ERROR,
        PAYMENT_PAYPAL_RESULT,
        PAYMENT_TIMEOUT,
        PUSH_DISPLAYED
    }

    public enum ExtraName {
        SCREEN_REFERENCE,
        SERVER_RESPONSE,
        PAYMENT_RESULT,
        EVENT_ID,
        VENUE_ID,
        OFFER_ID,
        PAGE_ID,
        BANNER_ID,
        NOTIFICATION_ID,
        NOTIFICATION_TYPE,
        BUTTON_ID,
        NOTIFY_ID,
        LOYALTY_CODE,
        URL
    }
}
