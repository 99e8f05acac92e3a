/*
 * Drives the shop through the Screens helpers, which find, tap and wait on views by their text.
 * The first two tests cover the date-of-birth gate shown when the shop opens: a future date leaves
 * Select disabled, a past one is saved, and declining returns to the default tab. The others set a
 * date of birth or a chosen event first. They then cover the shop categories, an offer's detail
 * page filling the basket, a seat step before a seat-delivery offer is added, and an offers link
 * filtered by type.
 */
package com.rendarex.sdk.fragment.shop;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.rendarex.data.BackendTestRunner;
import com.rendarex.data.helper.Preferences;
import com.rendarex.data.interactor.basket.BasketInteractorImpl;
import com.rendarex.data.database.model.BasketItem;
import com.rendarex.sdk.R;
import com.rendarex.sdk.Screens;
import com.rendarex.sdk.activity.OfferDetailActivity;
import com.rendarex.sdk.activity.offer.OffersActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The shop tab, an offer's detail with its variants and quantity, and the basket it fills. */
@RunWith(BackendTestRunner.class)
public class ShopTest {
    @Test
    public void theShopAsksForADateOfBirthStopsAFutureOneAndLetsAPastOneThrough() throws Exception {
        Activity main = Screens.mainTab("Shop");
        Screens.waitForText(main, "How old are you?");
        // The edit text opens a date picker on click rather than taking typed input.
        Screens.root(main).findViewById(R.id.permission_edit_text).performClick();
        Screens.waitForText(main, "OK");
        DatePicker picker = (DatePicker) Screens.first(Screens.root(main), DatePicker.class);
        // One year after the picker's current year is in the future, which must leave Select
        // disabled.
        picker.updateDate(picker.getYear() + 1, 0, 1);
        Screens.tap(main, "OK");
        View select = Screens.find(Screens.root(main), "Select");
        assertFalse(select.isEnabled());

        Screens.root(main).findViewById(R.id.permission_edit_text).performClick();
        Screens.waitForText(main, "OK");
        picker = (DatePicker) Screens.first(Screens.root(main), DatePicker.class);
        // DatePicker months are zero-based, so month 4 is May, as the saved value checked below
        // shows.
        picker.updateDate(1990, 4, 17);
        Screens.tap(main, "OK");
        Screens.tap(main, "Select");
        // Only the first ten characters, the date part, are compared, whatever the stored value
        // holds after them.
        assertEquals("1990-05-17", new Preferences(main).getDob().substring(0, 10));
        // After Select the category list must be showing, or this tap would find no label.
        Screens.tap(main, "MERCHANDISE");
    }

    @Test
    public void noThanksOnTheDateOfBirthLeavesTheShopForTheDefaultTab() throws Exception {
        Activity main = Screens.mainTab("Shop");
        Screens.tap(main, "No thanks");
        android.support.design.widget.TabLayout tabs = main.findViewById(uk.co.o2.android.academy.R.id.tab_layout);
        // Declining moves the tab layout off the shop; the selected tab's label is read back to
        // check where it landed.
        assertEquals("Discover", tabs.getTabAt(tabs.getSelectedTabPosition()).getText().toString());
    }

    @Test
    public void theShopTabListsTheOffersAndAnOfferGoesIntoTheBasket() throws Exception {
        // A date of birth saved up front skips the age gate, so the categories show at once.
        new Preferences(Screens.app()).saveDob("1990-05-17");
        Activity main = Screens.mainTab("Shop");
        List<String> texts = Screens.waitForText(main, "MERCHANDISE");
        // texts is what waitForText saw on screen, and it doubles as the failure message.
        assertTrue(texts.toString(), texts.containsAll(List.of("RIVERSIDE MEMBERS", "TICKETS", "SPECIAL OFFERS")));
        Screens.tap(main, "MERCHANDISE");
        Screens.tap(main, "Festival T-shirt");

        Intent detailIntent = Screens.next(main);
        assertEquals(OfferDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        Activity detail = Screens.start(detailIntent);
        texts = Screens.waitForText(detail, "Festival T-shirt");
        assertTrue(texts.toString(), texts.contains("£20.00"));
        Spinner sizes = detail.findViewById(R.id.offer_detail_spinner_size);
        // The size spinner must offer exactly two variants for this offer.
        assertEquals(2, sizes.getCount());
        // One plus tap raises the quantity from one to the two asserted below.
        detail.findViewById(R.id.offer_detail_plus_quantity).performClick();
        detail.findViewById(R.id.offer_detail_add_to_bag_button).performClick();
        // Idling lets any work the add posted to the main thread finish before the basket store is
        // read directly.
        shadowOf(Looper.getMainLooper()).idle();

        List<BasketItem> basket = new BasketInteractorImpl().getActiveBasketItems();
        assertEquals(1, basket.size());
        assertEquals(302, basket.get(0).getOfferId());
        assertEquals(2, basket.get(0).getQuantity());
    }

    @Test
    public void seatDeliveryAsksForASeatFromTheVenuesTiersFirst() throws Exception {
        // The stands offered come from the venue, so an event is chosen before the offer opens.
        Screens.chooseEvent(103, 2);
        // The offer is opened with a view intent carrying its link, with the class set so the
        // intent does not have to be resolved.
        Activity offer = Screens.start(new Intent(Intent.ACTION_VIEW, Uri.parse("academy://offer/303"))
                .setClass(Screens.app(), OfferDetailActivity.class));
        Screens.waitForText(offer, "Pie and a pint");
        Screens.click(offer, R.id.offer_detail_add_to_bag_button);
        List<String> texts = Screens.waitForText(offer, "North Stand");
        assertTrue(texts.toString(), texts.contains("South Stand"));
        // The step title's colour comes from the theme's android:textColorPrimary, read as a plain colour.
        assertTrue(Color.alpha(((TextView) Screens.find(Screens.root(offer), "Choose your Stand")).getCurrentTextColor()) > 0x80);
        // Add to bag first asks for a seat, so nothing may be in the basket yet.
        assertTrue(new BasketInteractorImpl().getActiveBasketItems().isEmpty());

        Screens.tap(offer, "North Stand");
        Screens.tap(offer, "Block");
        Screens.waitForText(offer, "Choose your Block");
        View dialog = Screens.root(offer);
        ((EditText) dialog.findViewById(R.id.regex_field)).setText("N3");
        Screens.tap(offer, "Confirm");
        Screens.waitForText(offer, "Your seat is set");
    }

    @Test
    public void anOffersLinkListsTheOffersOfItsTypeOnly() throws Exception {
        Screens.chooseEvent(101, 1);
        Activity offers = Screens.start(new Intent(Intent.ACTION_VIEW, Uri.parse("academy://offers/ticket"))
                .setClass(Screens.app(), OffersActivity.class));
        List<String> texts = Screens.waitForText(offers, "Summer Sound weekend ticket");
        // The merchandise offer must be filtered out by the link's type.
        assertFalse(texts.toString(), texts.contains("Festival T-shirt"));
    }
}
