/*
 * Keeps the shopping basket in the local database through an ORMLite DAO, opening a new
 * DatabaseHelper for each operation. Removing an item only marks its row REMOVED, and adding an
 * item that matches an existing row on offer, variant, delivery, collection and seat fields reuses
 * that row and sets it ACTIVE again. The offer-based addItem builds a BasketItem and goes through
 * the same merge path. Quantity, badge text and badge visibility are recomputed on each call from
 * the sum over ACTIVE rows.
 */
package com.rendarex.data.interactor.basket;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.rendarex.data.database.DatabaseHelper;
import com.rendarex.data.database.model.BasketItem;
import com.rendarex.data.di.RendaRexData;
import com.rendarex.data.helper.Preferences;
import com.rendarex.data.model.CollectPeriod;
import com.rendarex.data.model.Delivery;
import com.rendarex.data.model.Offer;
import com.rendarex.data.model.SeatPreferences;
import com.rendarex.data.model.Variant;
import com.rendarex.data.util.DateUtil;
import com.rendarex.data.util.Strings;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BasketInteractorImpl implements BasketInteractor {

    /**
     * Set by the Dagger injection in the constructor; package-private so the members injector in
     * this package can assign it. Each database helper and the Preferences are built from it.
     */
    Context context;

    public BasketInteractorImpl() {
        RendaRexData.getComponent().inject(this);
    }

    @Override
    public void addItem(BasketItem basketItem) {
        DatabaseHelper databaseHelper = new DatabaseHelper(context);
        RuntimeExceptionDao<BasketItem, Integer> itemDao =
                databaseHelper.getBasketItemIntegerDao();

        // These fields form the identity of a basket line: two items equal on all of them count as
        // the same line. Text fields go through Strings.replaceNull before the query so they
        // compare the same way as when stored; quantity, price and status are not part of the key.
        Map<String, Object> values = new HashMap<>();
        values.put("offerId", basketItem.getOfferId());
        values.put("color", Strings.replaceNull(basketItem.getColor()));
        values.put("size", Strings.replaceNull(basketItem.getSize()));
        values.put("style", Strings.replaceNull(basketItem.getStyle()));
        values.put("deliveryCode", Strings.replaceNull(basketItem.getDeliveryCode()));
        values.put("collectPeriodCode", Strings.replaceNull(basketItem.getCollectPeriodCode()));
        values.put("collectDate", Strings.replaceNull(basketItem.getCollectionDate()));
        values.put("venueId", basketItem.getVenueId());
        values.put("tierId", basketItem.getTierId());
        values.put("seatDescription", Strings.replaceNull(basketItem.getSeatDescription()));

        List<BasketItem> basketItems = itemDao.queryForFieldValues(values);

        if (basketItems.isEmpty()) {
            itemDao.create(basketItem);
        } else {
            // Reuse the matching row; quantities are only merged while it is still active
            BasketItem bItem = basketItems.get(0);
            // Example: a stored ACTIVE row holds 3, the new item holds 2 with quantityMax 4, so
            // the total 5 is capped to 4. A REMOVED row is not merged: the new quantity replaces
            // the old one and the row is revived.
            if (bItem.getStatus().equalsIgnoreCase("ACTIVE")) {
                int total = basketItem.getQuantity() + bItem.getQuantity();
                basketItem.setQuantity(total > basketItem.getQuantityMax() ? basketItem.getQuantityMax(): total);
            }

            basketItem.setStatus("ACTIVE");
            // Copying the existing id makes update overwrite that row instead of inserting a
            // duplicate; only the first match is used.
            basketItem.setId(bItem.getId());
            itemDao.update(basketItem);
        }

        databaseHelper.close();
    }

    @Override
    public void addItem(Offer offer, Delivery selectedDelivery, CollectPeriod collectPeriod,
                        Date collectDate, Variant selectedVariant, int quantity, String customerInstruction,
                        SeatPreferences chosenSeat) {
        // Empty strings and zero costs are kept when no delivery, collection period or collection
        // date is given.
        String deliveryCode = "";
        String deliveryTitle = "";
        String collectPeriodCode = "";
        String collectPeriodTitle = "";
        String collectionDate = "";

        BigDecimal deliveryCost = BigDecimal.ZERO;
        BigDecimal deliveryMultiCost = BigDecimal.ZERO;

        if (selectedDelivery != null) {
            deliveryCode = Strings.replaceNull(selectedDelivery.getCode());
            deliveryTitle = Strings.replaceNull(selectedDelivery.getTitle());
            deliveryCost = selectedDelivery.getCost();
            deliveryMultiCost = selectedDelivery.getMultiCost();
        }

        if (collectPeriod != null) {
            collectPeriodCode = collectPeriod.getCode();
            collectPeriodTitle = collectPeriod.getTitle();
        }

        if (collectDate != null) {
            // Kept as year-month-day text, the form it is compared in by the duplicate lookup.
            collectionDate = DateUtil.dateToString(collectDate, "yyyy-MM-dd");
        }

        // With no seat chosen, venue and tier ids stay 0 and the texts empty, so unseated items
        // match each other on these fields.
        int seatVenueId = 0, seatTierId = 0;
        String seatTierName = "", seatDescription = "";
        if (chosenSeat != null) {
            seatVenueId = chosenSeat.getSeatVenueId();
            seatTierId = chosenSeat.getSeatTierId();
            seatTierName = chosenSeat.getSeatTierName();
            seatDescription = chosenSeat.getSeatDescription();
        }


        // offer and selectedVariant are dereferenced without checks, so both must be non-null. The
        // item starts ACTIVE with the requested quantity, which is capped only if it merges into
        // an existing row.
        BasketItem basketItem = new BasketItem(offer.getId(),
                offer.getTitle(), offer.getBigDecimalPrice(), offer.getImageUrl(),
                quantity, offer.getMaximumQuantity(), offer.getMinimumQuantity(),
                Strings.replaceNull(selectedVariant.getColor()),
                Strings.replaceNull(selectedVariant.getSize()),
                Strings.replaceNull(selectedVariant.getStyle()),
                deliveryCode, deliveryTitle, deliveryCost, deliveryMultiCost,
                collectPeriodCode, collectPeriodTitle,
                collectionDate, "", customerInstruction,
                "ACTIVE", seatVenueId, seatTierId, seatTierName,
                seatDescription);

        addItem(basketItem);
    }

    @Override
    public void updateBasketItem(BasketItem basketItem) {
        DatabaseHelper databaseHelper = new DatabaseHelper(context);
        RuntimeExceptionDao<BasketItem, Integer> itemDao =
                databaseHelper.getBasketItemIntegerDao();

        itemDao.update(basketItem);

        databaseHelper.close();
    }

    @Override
    public void clearBasket() {
        DatabaseHelper databaseHelper = new DatabaseHelper(context);
        // A fresh basket UUID is stored only when clearTable reports success, so a failed clear
        // keeps the old basket identity.
        if (databaseHelper.clearTable(BasketItem.class)) {
            Preferences preferences = new Preferences(context);
            preferences.newBasketUUID();
        }
    }

    @Override
    public void removeBasketItem(BasketItem basketItem) {
        DatabaseHelper databaseHelper = new DatabaseHelper(context);
        RuntimeExceptionDao<BasketItem, Integer> itemDao =
                databaseHelper.getBasketItemIntegerDao();

        // The row stays in the table with status REMOVED, so getBasketItems still returns it and a
        // later addItem of the same line revives it.
        basketItem.setStatus("REMOVED");
        itemDao.update(basketItem);

        databaseHelper.close();
    }

    @Override
    public List<BasketItem> getBasketItems() {
        DatabaseHelper databaseHelper = new DatabaseHelper(context);
        List<BasketItem> basketItems = databaseHelper.getBasketItemIntegerDao().queryForAll();
        databaseHelper.close();
        return basketItems;
    }

    @Override
    public List<BasketItem> getActiveBasketItems() {
        DatabaseHelper databaseHelper = new DatabaseHelper(context);
        List<BasketItem> basketItems = databaseHelper.getBasketItemIntegerDao()
                .queryForEq("status", "ACTIVE");
        databaseHelper.close();
        return basketItems;
    }

    @Override
    public int getBasketOverallQuantity() {
        int quantity = 0;
        // Any exception while reading or summing is logged and swallowed; the result is whatever
        // was summed so far, 0 if the query itself failed.
        try {
            for (BasketItem basketItem : getActiveBasketItems()) {
                quantity += basketItem.getQuantity();
            }
        } catch (Exception ex) {
            Log.w(BasketInteractorImpl.class.getSimpleName(), "An error occurred getBasketOverallQuantity");
        }

        return quantity;
    }

    @Override
    public boolean showBadge() {
        int quantity = getBasketOverallQuantity();

        return quantity > 0;
    }


    @Override
    public String getBadgeStr() {
        String badge;
        int quantity = getBasketOverallQuantity();

        // Counts up to 9 are shown as digits; anything larger, e.g. 12, becomes "9+".
        if (quantity <= 9) {
            badge = Integer.toString(quantity);
        } else {
            badge = Integer.toString(9) + "+";
        }

        return badge;
    }

}
