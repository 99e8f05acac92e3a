/*
 * Callbacks that CreditPresenter uses to show a balance, a transaction history or a message, on
 * top of the StateView states.
 */
package com.rendarex.sdk.activity.credit;

import com.rendarex.common.mvp.StateView;
import com.rendarex.data.model.CreditTransaction;

import java.math.BigDecimal;
import java.util.List;

public interface CreditView extends StateView {

  void presentCredit(BigDecimal credit);

  void presentHistory(List<CreditTransaction> history);

  void presentMessage(String message);
}
