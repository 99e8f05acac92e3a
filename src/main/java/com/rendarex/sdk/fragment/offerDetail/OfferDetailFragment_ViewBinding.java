/*
 * Connects the offer detail fragment's fields to the views of its inflated layout and sends four
 * view clicks to fragment methods, using Butter Knife's Unbinder contract. The constructor looks
 * up every view by its resource id inside the source view and casts it to the type of the field.
 * Collection date, seat change, minus and plus get debounced click listeners that call into the
 * fragment. unbind reverses all of this and may run only once per binding.
 */
package com.rendarex.sdk.fragment.offerDetail;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextSwitcher;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendarex.common.view.AccentCirclePageIndicator;
import com.rendarex.sdk.AppResources;
import com.rendarex.sdk.view.AutoHeightViewPager;

public class OfferDetailFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; null means the bindings are already cleared, so a second
   * unbind throws.
   */
  private OfferDetailFragment target;

  /**
   * The clickable views are kept here as well as in the fragment, so unbind can still remove their
   * listeners after nulling the fragment's fields; minus and plus exist only here.
   */
  private View collectDateView;
  private View changeSeatView;
  private View minusQuantityView;
  private View plusQuantityView;

  /**
   * Each required lookup throws instead of returning null when the id is absent or the view has
   * another type. The quoted description goes into that error so it names the field or method that
   * failed.
   */
  public OfferDetailFragment_ViewBinding(final OfferDetailFragment target, View source) {
    this.target = target;

    target.mNestedScrollView = Utils.findRequiredViewAsType(source, AppResources.IdRes.nested_scroll, "field 'mNestedScrollView'", NestedScrollView.class);
    target.mImageViewPager = Utils.findRequiredViewAsType(source, AppResources.IdRes.image_viewpager, "field 'mImageViewPager'", AutoHeightViewPager.class);
    target.mTitlePageIndicator = Utils.findRequiredViewAsType(source, AppResources.IdRes.indicator, "field 'mTitlePageIndicator'", AccentCirclePageIndicator.class);
    target.stickerLayout = Utils.findRequiredViewAsType(source, AppResources.IdRes.offer_sticker, "field 'stickerLayout'", RelativeLayout.class);
    target.stickerText1 = Utils.findRequiredViewAsType(source, AppResources.IdRes.offer_sticker_text_1, "field 'stickerText1'", TextView.class);
    target.stickerText2 = Utils.findRequiredViewAsType(source, AppResources.IdRes.offer_sticker_text_2, "field 'stickerText2'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, AppResources.IdRes.toolbar, "field 'mToolbar'", Toolbar.class);
    target.offerTitle = Utils.findRequiredViewAsType(source, AppResources.IdRes.offer_detail_title, "field 'offerTitle'", TextView.class);
    target.offerPrice = Utils.findRequiredViewAsType(source, AppResources.IdRes.offer_detail_price, "field 'offerPrice'", TextView.class);
    target.offerPriceOld = Utils.findRequiredViewAsType(source, AppResources.IdRes.offer_detail_old_price, "field 'offerPriceOld'", TextView.class);
    target.offerDiscount = Utils.findRequiredViewAsType(source, AppResources.IdRes.offer_detail_discount, "field 'offerDiscount'", TextView.class);

    //variant views
    target.variantMainStyleCaption = Utils.findRequiredViewAsType(source, AppResources.IdRes.variant_main_style_caption, "field 'variantMainStyleCaption'", TextView.class);

    //variant layouts
    target.variantSizeCaption = Utils.findRequiredViewAsType(source, AppResources.IdRes.variant_size_caption, "field 'variantSizeCaption'", LinearLayout.class);
    target.variantColorCaption = Utils.findRequiredViewAsType(source, AppResources.IdRes.variant_color_caption, "field 'variantColorCaption'", LinearLayout.class);
    target.variantStyleCaption = Utils.findRequiredViewAsType(source, AppResources.IdRes.variant_style_caption, "field 'variantStyleCaption'", LinearLayout.class);

    //variant spinners
    target.sizeOptionSpinner = Utils.findRequiredViewAsType(source, AppResources.IdRes.offer_detail_spinner_size, "field 'sizeOptionSpinner'", Spinner.class);
    target.colourOptionSpinner = Utils.findRequiredViewAsType(source, AppResources.IdRes.offer_detail_spinner_colour, "field 'colourOptionSpinner'", Spinner.class);
    target.styleOptionSpinner = Utils.findRequiredViewAsType(source, AppResources.IdRes.offer_detail_spinner_style, "field 'styleOptionSpinner'", Spinner.class);

    target.addToBagButton = Utils.findRequiredViewAsType(source, AppResources.IdRes.offer_detail_add_to_bag_button, "field 'addToBagButton'", Button.class);
    target.offerDescriptionCard = Utils.findRequiredViewAsType(source, AppResources.IdRes.offer_detail_card_content, "field 'offerDescriptionCard'", CardView.class);
    target.offerDescription = Utils.findRequiredViewAsType(source, AppResources.IdRes.offer_detail_content, "field 'offerDescription'", TextView.class);
    target.collectionLayout = Utils.findRequiredViewAsType(source, AppResources.IdRes.offer_detail_collection_layout, "field 'collectionLayout'", LinearLayout.class);
    target.collectionPeriodLayout = Utils.findRequiredViewAsType(source, AppResources.IdRes.offer_detail_collection_slot_layout, "field 'collectionPeriodLayout'", LinearLayout.class);
    target.collectOptionSpinner = Utils.findRequiredViewAsType(source, AppResources.IdRes.offer_detail_spinner_collection, "field 'collectOptionSpinner'", Spinner.class);
    target.collectPeriodsOptionSpinner = Utils.findRequiredViewAsType(source, AppResources.IdRes.offer_detail_spinner_collection_periods, "field 'collectPeriodsOptionSpinner'", Spinner.class);
    // The view is first fetched as a plain View so one reference can carry the listener and then
    // be cast for the field; its description names both uses.
    collectDateView = Utils.findRequiredView(source, AppResources.IdRes.offer_button_collection_date, "field 'collectDateButton' and method 'collectButtonClicked'");
    target.collectDateButton = Utils.castView(collectDateView, AppResources.IdRes.offer_button_collection_date, "field 'collectDateButton'", LinearLayout.class);
    // The debouncing listener ignores further clicks until a reset posted to the main thread has
    // run, so a quick double tap calls collectButtonClicked once.
    collectDateView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Uses the captured constructor parameter rather than this.target; unbind removes the
        // listener, so it does not fire after the binding is cleared.
        target.collectButtonClicked();
      }
    });
    target.collectDateText = Utils.findRequiredViewAsType(source, AppResources.IdRes.offer_button_collection_date_text, "field 'collectDateText'", TextView.class);
    target.collectionNote = Utils.findRequiredViewAsType(source, AppResources.IdRes.offer_detail_collection_note, "field 'collectionNote'", TextView.class);
    target.changeSeatCardView = Utils.findRequiredViewAsType(source, AppResources.IdRes.offer_seat_change_card, "field 'changeSeatCardView'", CardView.class);
    target.changeSeatText = Utils.findRequiredViewAsType(source, AppResources.IdRes.seat_change_detail, "field 'changeSeatText'", TextView.class);
    changeSeatView = Utils.findRequiredView(source, AppResources.IdRes.seat_change_button, "field 'changeSeatButton' and method 'clickSeatSelection'");
    target.changeSeatButton = Utils.castView(changeSeatView, AppResources.IdRes.seat_change_button, "field 'changeSeatButton'", Button.class);
    changeSeatView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSeatSelection();
      }
    });
    target.quantityTitle = Utils.findRequiredViewAsType(source, AppResources.IdRes.quantity_title, "field 'quantityTitle'", TextView.class);
    target.quantityTextView = Utils.findRequiredViewAsType(source, AppResources.IdRes.offer_detail_field_quantity, "field 'quantityTextView'", TextSwitcher.class);
    target.quantityLayout = Utils.findRequiredViewAsType(source, AppResources.IdRes.quantity_layout, "field 'quantityLayout'", LinearLayout.class);
    // Minus and plus have no fragment field, so their descriptions name only the handler method.
    minusQuantityView = Utils.findRequiredView(source, AppResources.IdRes.offer_detail_minus_quantity, "method 'minusButtonClicked'");
    minusQuantityView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.minusButtonClicked();
      }
    });
    plusQuantityView = Utils.findRequiredView(source, AppResources.IdRes.offer_detail_plus_quantity, "method 'plusButtonClicked'");
    plusQuantityView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.plusButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // A local copy lets the field be nulled before the clearing, so a repeat call fails at the
    // check above.
    OfferDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNestedScrollView = null;
    target.mImageViewPager = null;
    target.mTitlePageIndicator = null;
    target.stickerLayout = null;
    target.stickerText1 = null;
    target.stickerText2 = null;
    target.mToolbar = null;
    target.offerTitle = null;
    target.offerPrice = null;
    target.offerPriceOld = null;
    target.offerDiscount = null;
    target.variantMainStyleCaption = null;
    target.variantSizeCaption = null;
    target.variantColorCaption = null;
    target.variantStyleCaption = null;
    target.sizeOptionSpinner = null;
    target.colourOptionSpinner = null;
    target.styleOptionSpinner = null;
    target.addToBagButton = null;
    target.offerDescriptionCard = null;
    target.offerDescription = null;
    target.collectionLayout = null;
    target.collectionPeriodLayout = null;
    target.collectOptionSpinner = null;
    target.collectPeriodsOptionSpinner = null;
    target.collectDateButton = null;
    target.collectDateText = null;
    target.collectionNote = null;
    target.changeSeatCardView = null;
    target.changeSeatText = null;
    target.changeSeatButton = null;
    target.quantityTitle = null;
    target.quantityTextView = null;
    target.quantityLayout = null;

    // Removing the listeners drops the views' references to the anonymous classes, which hold the
    // fragment.
    collectDateView.setOnClickListener(null);
    collectDateView = null;
    changeSeatView.setOnClickListener(null);
    changeSeatView = null;
    minusQuantityView.setOnClickListener(null);
    minusQuantityView = null;
    plusQuantityView.setOnClickListener(null);
    plusQuantityView = null;
  }
}
