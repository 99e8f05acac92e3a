/*
 * Fills price, old-price, discount and sticker TextViews from an Offer or a bare price, through
 * static methods that each set both text and visibility. The price methods share one format: a
 * currency template string resource filled with the value at two decimals in the default locale,
 * and a "free" string when the value is zero. No state is kept, so calls can come in any order.
 */
package com.rendarex.sdk.formatting;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendarex.data.model.Offer;
import com.rendarex.data.util.Strings;
import com.rendarex.sdk.AppResources;

import java.math.BigDecimal;
import java.util.Locale;

public class OfferViews {

    /**
     * Hides the view only when the offer has no price object. A present price whose float value is
     * 0 shows the free text, and 12.5 shows the template filled with "12.50".
     */
    public static void setPriceText(Context context, TextView priceTextView, Offer offer) {
        String text = "";
        if (offer.getPrice() == null) {
            priceTextView.setVisibility(View.GONE);
        } else if (offer.getFloatPrice() != 0) {
            priceTextView.setVisibility(View.VISIBLE);
            text = String.format(Locale.getDefault(), context.getString(AppResources.StringRes.currency_symbol_price),
                    String.format(Locale.getDefault(), "%.2f", offer.getFloatPrice()));
        } else {
            priceTextView.setVisibility(View.VISIBLE);
            text = context.getResources().getString(AppResources.StringRes.free);
        }
        priceTextView.setText(text);
    }

    /**
     * Unboxes price, so a null value throws. Any value at or below zero, negatives included, shows
     * the free text, and the view is made visible in both branches.
     */
    public static void setPriceValue(Context context, TextView priceTextView, Float price) {
        String text = "";

        if (price > 0) {
            priceTextView.setVisibility(View.VISIBLE);
            text = String.format(Locale.getDefault(), context.getString(AppResources.StringRes.currency_symbol_price),
                    String.format(Locale.getDefault(), "%.2f", price));
        } else {
            priceTextView.setVisibility(View.VISIBLE);
            text = context.getResources().getString(AppResources.StringRes.free);
        }
        priceTextView.setText(text);
    }

    /**
     * Converts to float before delegating, so price must be non-null and is rounded to float
     * precision before the two-decimal formatting.
     */
    public static void setDecimalPrice(Context context, TextView priceTextView, BigDecimal price) {
        setPriceValue(context, priceTextView, price.floatValue());
    }

    /**
     * Does nothing when the holder is null. Both titles null hides the holder. Only the first
     * title gives it up to four lines and hides the second view. Any other case, including a
     * second title alone, shows both views at one line each.
     */
    public static void setStickers(RelativeLayout stickerHolder, TextView stickerTextView1, TextView stickerTextView2, Offer offer) {
        if (stickerHolder != null) {
            if (offer.getStickerTitle1() == null && offer.getStickerTitle2() == null) {
                stickerHolder.setVisibility(View.GONE);
            } else if (offer.getStickerTitle1() != null && offer.getStickerTitle2() == null) {
                stickerHolder.setVisibility(View.VISIBLE);
                stickerTextView1.setVisibility(View.VISIBLE);
                stickerTextView1.setMaxLines(4);
                stickerTextView1.setText(offer.getStickerTitle1());
                stickerTextView2.setVisibility(View.GONE);
            } else {
                stickerHolder.setVisibility(View.VISIBLE);
                stickerTextView1.setVisibility(View.VISIBLE);
                stickerTextView1.setMaxLines(1);
                stickerTextView1.setText(offer.getStickerTitle1());
                stickerTextView2.setVisibility(View.VISIBLE);
                stickerTextView2.setMaxLines(1);
                stickerTextView2.setText(offer.getStickerTitle2());
            }
        }
    }

    /**
     * Uses null-or-empty checks. A first title alone is shown as is, and any non-empty second
     * title shows both titles joined by a space. Otherwise the view becomes INVISIBLE, which keeps
     * its layout space, unlike the GONE used elsewhere.
     */
    public static void setStickerTitle(TextView groupStickerTextView, Offer offer) {
        if (!Strings.isNullOrEmpty(offer.getStickerTitle1())
                && Strings.isNullOrEmpty(offer.getStickerTitle2())) {
            groupStickerTextView.setVisibility(View.VISIBLE);
            groupStickerTextView.setText(offer.getStickerTitle1());
        } else if (!Strings.isNullOrEmpty(offer.getStickerTitle2())) {
            groupStickerTextView.setVisibility(View.VISIBLE);
            groupStickerTextView.setText(String.format("%s %s", offer.getStickerTitle1(), offer.getStickerTitle2()));
        } else {
            groupStickerTextView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Follows the same null, zero and formatted cases as setPriceText, for the old price.
     */
    public static void setOldPriceText(Context context, TextView oldPriceTextView, Offer offer) {
        String text = "";

        if (offer.getPriceOld() == null) {
            oldPriceTextView.setVisibility(View.GONE);
        } else if (offer.getFloatPriceOld() != 0.0f) {
            oldPriceTextView.setVisibility(View.VISIBLE);
            text = String.format(Locale.getDefault(),
                    context.getString(AppResources.StringRes.currency_symbol_price),
                    String.format(Locale.getDefault(), "%.2f", offer.getFloatPriceOld()));
        } else {
            oldPriceTextView.setVisibility(View.VISIBLE);
            text = context.getResources().getString(AppResources.StringRes.free);
        }
        oldPriceTextView.setText(text);
        // ORs in the strike-through flag so existing paint flags are kept; it is set even when the
        // view is hidden.
        oldPriceTextView.setPaintFlags(oldPriceTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    /**
     * A zero discount hides the view and leaves its previous text in place; otherwise the discount
     * fills the percent-off string.
     */
    public static void setDiscountText(Context context, TextView discountTextView, Offer offer) {
        String text = "";
        if (offer.getDiscount() != 0) {
            text = context.getString(AppResources.StringRes.percent_off, offer.getDiscount());
            discountTextView.setText(text);
            discountTextView.setVisibility(View.VISIBLE);
        } else {
            discountTextView.setVisibility(View.GONE);
        }
    }
}
