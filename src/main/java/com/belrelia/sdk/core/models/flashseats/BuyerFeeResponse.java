/*
 * Gson reads these buyer fee amounts next to the common reply fields; any amount the reply omits
 * stays 0.
 */
package com.belrelia.sdk.core.models.flashseats;

import com.google.gson.annotations.SerializedName;

/**
 * Buyer fees for a purchase from an offer listing; totalPrice includes the fees and the tax.
 */
public class BuyerFeeResponse extends BaseResonseModel {

    @SerializedName(value = "ConnectionFee")
    public float connectionFee;

    @SerializedName(value = "SalesTaxOnFee")
    public float salesTaxOnFee;

    @SerializedName(value = "TotalPrice")
    public float totalPrice;
}
