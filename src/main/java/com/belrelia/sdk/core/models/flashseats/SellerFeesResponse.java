/*
 * Gson target for a seller fee quote: purchase price, admission tax, sales tax on the fee, total
 * price, a waived flag and a connection fee.
 */
package com.belrelia.sdk.core.models.flashseats;

import com.google.gson.annotations.SerializedName;

public class SellerFeesResponse extends BaseResonseModel {

    @SerializedName(value = "AdmissionTax")
    public float admissionTax;
    /**
     * Unlike the other amounts, the connection fee arrives as a String.
     */
    @SerializedName(value = "ConnectionFee")
    public String connectionFee;
    @SerializedName(value = "FeeWaived")
    public boolean isFeeWaived;
    @SerializedName(value = "PurchasePrice")
    public float purchasePrice;
    @SerializedName(value = "SalesTaxOnFee")
    public float salesTaxOnFee;
    @SerializedName(value = "TotalPrice")
    public float totalPrice;
}
