/*
 * Gson target for one payment settlement method: its display name, account balance, whether its
 * credit card has expired, and its id and type. The id and type are read as doubles, so a JSON 3
 * arrives as 3.0.
 */
package com.belrelia.sdk.core.models.flashseats;

import com.google.gson.annotations.SerializedName;

public class PaymentSettlementMethod {
    @SerializedName(value = "AccountBalance")
    public double accountBalance;
    @SerializedName(value = "DisplayName")
    public String displayName;
    @SerializedName(value = "IsCreditCardExpired")
    public boolean issCreditCardExpired;
    @SerializedName(value = "SettlementMethodId")
    public double settlementMethodId;
    @SerializedName(value = "SettlementMethodType")
    public double settlementMethodType;
}
