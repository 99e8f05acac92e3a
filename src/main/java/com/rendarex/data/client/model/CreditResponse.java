/*
 * Gson model for a credit reply: success flag, balance as an exact BigDecimal, and the credit
 * transaction history list.
 */
package com.rendarex.data.client.model;

import com.google.gson.annotations.SerializedName;
import com.rendarex.data.model.CreditTransaction;

import java.math.BigDecimal;
import java.util.List;

import lombok.Data;

@Data
public class CreditResponse {

    @SerializedName("success")
    private boolean success;

    @SerializedName("balance")
    private BigDecimal balance;

    @SerializedName("user_credit_history")
    private List<CreditTransaction> creditHistoryList;

}
