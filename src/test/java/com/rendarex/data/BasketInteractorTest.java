/*
 * Exercises BasketInteractorImpl directly against a freshly seeded data layer. Offers are built
 * from JSON with Gson, setting only id, title, price and quantity limits. add wraps addItem,
 * leaving the other arguments null or empty. quantityOf finds a line by its size. The tests cover
 * merging of equal lines, removal, the badge text, and clearing with a new basket id.
 */
package com.rendarex.data;

import static org.junit.Assert.*;

import android.content.Context;

import com.google.gson.Gson;
import com.rendarex.data.database.model.BasketItem;
import com.rendarex.data.helper.Preferences;
import com.rendarex.data.interactor.basket.BasketInteractorImpl;
import com.rendarex.data.model.Offer;
import com.rendarex.data.model.Variant;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The basket's own rules (BasketInteractorImpl over the ORMLite table). */
@RunWith(BackendTestRunner.class)
public class BasketInteractorTest {
    /**
     * Both variants share a colour, so their lines differ only by the size string that quantityOf
     * matches on.
     */
    private static final Variant BLACK_M = new Variant("Black", "M", null, 10);
    private static final Variant BLACK_L = new Variant("Black", "L", null, 2);

    private Context context;
    private BasketInteractorImpl basket;

    @Before
    public void setUp() {
        context = DataLayerTest.startBackendAndData();
        basket = new BasketInteractorImpl();
    }

    /**
     * quantity_max is the cap the merge test relies on, for example offer(302, 5) allows at most 5
     * units on one line.
     */
    private static Offer offer(int id, int maximumQuantity) {
        return new Gson().fromJson("{\"id\":" + id + ",\"title\":\"Festival T-shirt\",\"price\":\"20.00\","
                + "\"quantity_min\":1,\"quantity_max\":" + maximumQuantity + "}", Offer.class);
    }

    private void add(Offer offer, Variant variant, int quantity) {
        basket.addItem(offer, null, null, null, variant, quantity, "", null);
    }

    @Test
    public void theSameOfferAndVariantMergesIntoOneLineCappedAtTheMaximumAnotherVariantIsItsOwnLine() {
        Offer shirt = offer(302, 5);
        add(shirt, BLACK_M, 3);
        // 3 plus 4 is 7, above the maximum of 5, so the M line holds 5. The L line adds 1, for an
        // overall 6.
        add(shirt, BLACK_M, 4);
        add(shirt, BLACK_L, 1);

        List<BasketItem> lines = basket.getActiveBasketItems();
        assertEquals(2, lines.size());
        assertEquals(5, quantityOf(lines, "M"));
        assertEquals(1, quantityOf(lines, "L"));
        assertEquals(6, basket.getBasketOverallQuantity());
    }

    @Test
    public void aRemovedLineLeavesTheBasketAndComesBackWithOnlyTheNewQuantity() {
        Offer shirt = offer(302, 5);
        add(shirt, BLACK_M, 3);
        basket.removeBasketItem(basket.getActiveBasketItems().get(0));
        assertTrue(basket.getActiveBasketItems().isEmpty());
        assertEquals(0, basket.getBasketOverallQuantity());

        add(shirt, BLACK_M, 1);
        // getBasketItems, not just the active ones, has a single line of quantity 1, so the
        // removed line's 3 units do not come back.
        assertEquals(1, basket.getBasketItems().size());
        assertEquals(1, basket.getBasketOverallQuantity());
    }

    @Test
    public void theBadgeCountsUnitsUpToNineThenShowsNinePlus() {
        // An empty basket shows no badge.
        assertFalse(basket.showBadge());
        add(offer(304, 10), new Variant(), 9);
        assertEquals("9", basket.getBadgeStr());
        // The badge counts units across lines, not lines: 9 plus 1 on a second offer makes 10,
        // shown as "9+".
        add(offer(305, 10), new Variant(), 1);
        assertEquals("9+", basket.getBadgeStr());
        assertTrue(basket.showBadge());
    }

    @Test
    public void clearingEmptiesTheBasketAndStartsANewBasketId() {
        Preferences preferences = new Preferences(context);
        String basketId = preferences.getBasketUUID();
        add(offer(304, 10), new Variant(), 2);

        basket.clearBasket();

        assertTrue(basket.getBasketItems().isEmpty());
        assertEquals("0", basket.getBadgeStr());
        // The basket id lives in Preferences, and clearing must replace it, so a later order
        // cannot reuse the old basket.
        assertNotEquals(basketId, preferences.getBasketUUID());
    }

    private static int quantityOf(List<BasketItem> lines, String size) {
        for (BasketItem line : lines) {
            if (line.getSize().equals(size)) {
                return line.getQuantity();
            }
        }
        // Throwing rather than returning 0 keeps a missing line distinct from a line with zero
        // quantity.
        throw new AssertionError("no line of size " + size);
    }
}
