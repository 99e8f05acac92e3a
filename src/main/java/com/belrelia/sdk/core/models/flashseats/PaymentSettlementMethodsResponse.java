/*
 * Gson target for a settlement-methods response.
 */
package com.belrelia.sdk.core.models.flashseats;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PaymentSettlementMethodsResponse extends BaseResonseModel {
    @SerializedName(value = "SettlementMethods")
    public List<PaymentSettlementMethod> settlementMethods;

    /**
     * Replaces a missing list with an empty one and stores it, so callers always get a non-null
     * list and later calls return that same list.
     */
    public List<PaymentSettlementMethod> getSettlementMethods() {
        if (settlementMethods == null) {
            settlementMethods = new ArrayList<>();
        }
        return settlementMethods;
    }
}
