/*
 * Streams the user's credit balance and transaction history, optionally forcing a network fetch
 * over cached data.
 */
package com.rendarex.data.interactor.credit;

import com.rendarex.data.model.CreditTransaction;

import io.reactivex.Flowable;

import java.math.BigDecimal;
import java.util.List;

public interface CreditInteractor {
    Flowable<BigDecimal> creditBalance(boolean forceNetwork);
    Flowable<List<CreditTransaction>> creditHistory(boolean forceNetwork);
}
