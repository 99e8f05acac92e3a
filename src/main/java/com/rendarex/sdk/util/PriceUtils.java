/*
 * Formats prices for display and compares them with null handling.
 */
package com.rendarex.sdk.util;

import android.content.Context;

import com.rendarex.sdk.AppResources.string;

import java.math.BigDecimal;
import java.util.Locale;

public class PriceUtils {
    /**
     * Null shows as zero; the amount is rounded to two decimals in the default locale, e.g. 12.5
     * becomes 12.50 (12,50 in a comma locale), then placed into the currency_symbol_price string.
     */
    public static String formatPrice(Context context, BigDecimal price) {
        BigDecimal displayed = price == null ? BigDecimal.ZERO : price;
        return context.getString(string.currency_symbol_price, String.format(Locale.getDefault(), "%.2f", displayed));
    }

    /**
     * False when either side is null.
     */
    public static boolean isGreaterThan(BigDecimal a, BigDecimal b) {
        return a != null && b != null && a.compareTo(b) > 0;
    }
}
