/*
 * Builds analytics context data as string maps. Each method returns a new HashMap that the caller
 * can merge with others before reporting. Event and page data fill numbered eVar and prop keys,
 * and both product methods fill the single "&&products" key. Nulls are kept out of the event and
 * page maps; the product strings insert values as given.
 */
package com.belrelia.sdk.core.analytics;

import com.belrelia.sdk.core.models.flashseats.Event;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Builds the context data sent with analytics reports (see AnalyticsManager): eVar and prop
 * variables and the products string.
 */
public class AnalyticsUtils {

    /**
     * Both product methods write this same key, so when two product maps are merged only the last
     * one put survives.
     */
    private static final String PRODUCTS_KEY = "&&products";

    /**
     * The event the screen shows: its id, name, venue and local start, e.g. eVar5 "1234", eVar6
     * "Concert", eVar7 "Arena", eVar8 "2024-05-01 20:00". Missing values are left out.
     */
    public static Map<String, String> contextDataForEvent(Event event) {
        Map<String, String> contextData = new HashMap<>();
        // A null event gives an empty map, not null, so callers can merge the result without
        // checking.
        if (event == null) {
            return contextData;
        }

        // The id goes into both eVar5 and prop5 and is written whatever the other fields hold,
        // unlike the optional name and venue below.
        contextData.put("eVar5", String.valueOf(event.getEventId()));
        contextData.put("prop5", String.valueOf(event.getEventId()));
        putIfPresent(contextData, "eVar6", event.getName());
        putIfPresent(contextData, "eVar7", event.getVenueName());
        if (event.getLocalStartDateTime() != null) {
            // A new SimpleDateFormat is made on each call, so the class is never shared between
            // threads. Locale.US keeps the digits and layout the same on every device.
            contextData.put("eVar8", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(event.getLocalStartDateTime()));
        }
        return contextData;
    }

    /**
     * The page being shown: its name and its type, e.g. "fs listing review" of type "fs sell
     * flow".
     */
    public static Map<String, String> contextDataForPageLoad(String pageName, String pageType) {
        Map<String, String> contextData = new HashMap<>();
        // A null name or type leaves out both its eVar and its prop key.
        putIfPresent(contextData, "eVar1", pageName);
        putIfPresent(contextData, "prop1", pageName);
        putIfPresent(contextData, "eVar2", pageType);
        putIfPresent(contextData, "prop2", pageType);
        return contextData;
    }

    /**
     * The products string for one product, named by the event: ";Concert".
     */
    public static Map<String, String> contextDataProducts(String productName) {
        Map<String, String> contextData = new HashMap<>();
        // No null check here: a null name gives ";null".
        contextData.put(PRODUCTS_KEY, ";" + productName);
        return contextData;
    }

    /**
     * The products string with quantity and revenue: ";Concert;2;85.00".
     */
    public static Map<String, String> contextDataProducts(String productName, String quantity, String revenue) {
        Map<String, String> contextData = new HashMap<>();
        // Values are inserted as given, with no number formatting. For example, quantity "2" and
        // revenue "85.00" give ";Concert;2;85.00", and a null argument puts "null" in its slot.
        contextData.put(PRODUCTS_KEY, String.format(";%s;%s;%s", productName, quantity, revenue));
        return contextData;
    }

    /**
     * Skips null values, so the maps built through it never hold a null.
     */
    private static void putIfPresent(Map<String, String> contextData, String key, String value) {
        if (value != null) {
            contextData.put(key, value);
        }
    }
}
