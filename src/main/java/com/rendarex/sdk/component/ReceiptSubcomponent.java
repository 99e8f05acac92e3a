/*
 * Declares injection for the credit and receipt detail presenters. The implementation injects
 * nothing into the credit presenter.
 */
package com.rendarex.sdk.component;

import com.rendarex.sdk.activity.credit.CreditPresenter;
import com.rendarex.sdk.fragment.receiptDetail.ReceiptDetailPresenter;

public interface ReceiptSubcomponent {

    void injectCreditActivity(CreditPresenter creditPresenter);

    void injectReceiptDetailPresenter(ReceiptDetailPresenter receiptDetailPresenter);
}
