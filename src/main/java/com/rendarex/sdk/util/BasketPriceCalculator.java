/*
 * Computes basket totals as BigDecimal values. Only items whose status is "ACTIVE", in any letter
 * case, count toward the item and delivery totals. Item and delivery totals each skip negative
 * lines. getGrandTotal adds the two, subtracts the discount and passes the sum through
 * computeTotal, which clamps the result at zero. A null basket gives zero totals.
 */
package com.rendarex.sdk.util;

import com.rendarex.data.database.model.BasketItem;

import java.math.BigDecimal;
import java.util.List;

public class BasketPriceCalculator
{
    /**
     * Null or negative inputs become zero, and a negative result becomes zero: items 10, delivery
     * 2 and discount 15 give -3, which returns 0.
     */
    protected static BigDecimal computeTotal(BigDecimal itemsTotal, BigDecimal deliveryTotal, BigDecimal discount) {
        BigDecimal items = itemsTotal != null && itemsTotal.compareTo(BigDecimal.ZERO) != -1 ? itemsTotal : BigDecimal.ZERO;
        BigDecimal delivery = deliveryTotal != null && deliveryTotal.compareTo(BigDecimal.ZERO) != -1 ? deliveryTotal : BigDecimal.ZERO;
        BigDecimal deduction = discount != null && discount.compareTo(BigDecimal.ZERO) != -1 ? discount : BigDecimal.ZERO;
        BigDecimal total = items.add(delivery).subtract(deduction);
        return total.compareTo(BigDecimal.ZERO) == -1 ? BigDecimal.ZERO : total;
    }

    public static BigDecimal getItemsTotal(List<BasketItem> basketItems) {
        BigDecimal total = BigDecimal.ZERO;
        if(basketItems != null) {
            for(BasketItem item : basketItems) {
                if(item.getStatus() != null && item.getStatus().equalsIgnoreCase("ACTIVE")) {
                    // Line price is offer price times quantity, for example 4.50 × 2 = 9.00.
                    BigDecimal itemPrice = item.getOfferPrice().multiply(new BigDecimal(item.getQuantity()));
                    if(itemPrice.compareTo(BigDecimal.ZERO) != -1) {
                        total = total.add(itemPrice);
                    }
                }
            }
        }
        return total;
    }

    public static BigDecimal getGrandTotal(List<BasketItem> basketItems, BigDecimal discount) {
        BigDecimal itemsTotal = getItemsTotal(basketItems);
        BigDecimal deliveryTotal = getDeliveryTotal(basketItems);
        return computeTotal(itemsTotal, deliveryTotal, discount);
    }

    public static BigDecimal getDeliveryTotal(List<BasketItem> basketItems) {
        BigDecimal total = BigDecimal.ZERO;
        if(basketItems != null) {
            for(BasketItem item : basketItems) {
                if(item.getStatus() != null && item.getStatus().equalsIgnoreCase("ACTIVE")) {
                    BigDecimal deliveryCost;
                    // A quantity of exactly 1 uses the single delivery cost; any other quantity,
                    // including 0, uses the multi cost times quantity, so 3 × 1.50 gives 4.50 and
                    // 0 gives 0.
                    if(item.getQuantity() == 1) {
                        deliveryCost = item.getDeliveryCostSingle();
                    } else {
                        deliveryCost = item.getDeliveryCostMulti().multiply(new BigDecimal(item.getQuantity()));
                    }
                    if(deliveryCost.compareTo(BigDecimal.ZERO) != -1) {
                        total = total.add(deliveryCost);
                    }
                }
            }
        }
        return total;
    }
}
