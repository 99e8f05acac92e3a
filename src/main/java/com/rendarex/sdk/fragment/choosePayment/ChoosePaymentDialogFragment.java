/*
 * Bottom sheet that lets the user pay for a basket by card or PayPal. Button taps go to
 * ChoosePaymentPresenter, which calls back through ChoosePaymentView to open the address form,
 * card screen, PayPal PaymentActivity, terms dialog, price-change prompt or progress dialogs. The
 * PayPal service is started in onCreate. PayPal's result returns in onActivityResult under request
 * code 1, where a confirmed payment id is passed to the presenter. The order id is saved across
 * recreation and restored in onCreate, before the presenter attaches in onViewCreated.
 */
package com.rendarex.sdk.fragment.choosePayment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.view.ContextThemeWrapper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.rendarex.common.base.DialogUtils;
import com.rendarex.common.base.IntentUtil;
import com.rendarex.common.base.ThemeUtils;
import com.rendarex.common.fragment.CliveBottomSheetDialogFragment;
import com.rendarex.common.helper.DataTracker;
import com.rendarex.data.api.UrlFactory;
import com.rendarex.data.api.type.PageFormat;
import com.rendarex.data.api.type.PageType;
import com.rendarex.data.api.type.PaymentType;
import com.rendarex.data.client.model.PurchaseBasketResponse;
import com.rendarex.data.client.model.PurchaseResponse;
import com.rendarex.data.model.TrackingExtra;
import com.rendarex.sdk.AppResources;
import com.rendarex.sdk.activity.payment.AddressFormActivity;
import com.rendarex.sdk.activity.payment.CardPaymentActivity;
import com.rendarex.sdk.activity.payment.PaymentConfirmationActivity;
import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;

import java.math.BigDecimal;

/**
 * Dialog fragment to show user the different payment options that are available.
 */

public class ChoosePaymentDialogFragment extends CliveBottomSheetDialogFragment implements ChoosePaymentView {

    private Unbinder unbinder;
    /**
     * Shown by presentLoading and kept so presentDismissLoading and onDestroyView can close it.
     */
    ProgressDialog progressDialog;
    /**
     * Separate from progressDialog so transaction validation can be shown and dismissed on its
     * own.
     */
    ProgressDialog progressDialogConfirmation;

    private ChoosePaymentPresenter presenter;

    /**
     * The basket response travels in the arguments so it survives recreation; onCreate reads it
     * back under the same key.
     */
    public static ChoosePaymentDialogFragment newInstance(PurchaseBasketResponse purchaseBasketResponse) {
        ChoosePaymentDialogFragment f = new ChoosePaymentDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable("Purchase_response", purchaseBasketResponse);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The presenter is created in onCreate, so it exists when state is saved; the polling flag
        // is written only when pingIt is set.
        outState.putInt("orderId", presenter.orderId);
        if (presenter.pingIt != null) {
            boolean isPolling = presenter.pingIt.isLoading();
            outState.putBoolean("isPolling", isPolling);
        }
        super.onSaveInstanceState(outState);
    }

    private TrackingExtra getPayPalTrackingExtra(String result) {
        return new TrackingExtra()
                .addExtra(TrackingExtra.ExtraName.NOTIFY_ID, TrackingExtra.NotifyId.PAYMENT_PAYPAL_RESULT)
                .addExtra(TrackingExtra.ExtraName.PAYMENT_RESULT, result);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 matches the one used in presentPaypalPayment.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                trackAction(DataTracker.ActionType.NOTIFY, getPayPalTrackingExtra("COMPLETED"));
                PaymentConfirmation confirm = data.getParcelableExtra(PaymentActivity.EXTRA_RESULT_CONFIRMATION);
                // The payment id from the proof of payment is what the presenter uses to complete
                // the order; without a confirmation, only the tracking event happens.
                if (confirm != null) {
                    presenter.completePayment(confirm.getProofOfPayment().getPaymentId());
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // Cancellation is only tracked and logged; no message is shown.
                trackAction(DataTracker.ActionType.NOTIFY, getPayPalTrackingExtra("CANCELED"));
                Log.i("ChoosePaymentDialog", "The user canceled.");
            } else if (resultCode == PaymentActivity.RESULT_EXTRAS_INVALID) {
                // RESULT_EXTRAS_INVALID means PayPal rejected the payment or configuration; the
                // dialog's close button only dismisses it.
                trackAction(DataTracker.ActionType.NOTIFY, getPayPalTrackingExtra("REJECTED"));
                new AlertDialog.Builder(getContext())
                        .setTitle(AppResources.StringRes.error_occurred)
                        .setMessage(AppResources.StringRes.paypal_invalid_payment)
                        .setNegativeButton(AppResources.StringRes.close, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).show();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the key written by newInstance; without those arguments getArguments returns null
        // and this line throws.
        PurchaseBasketResponse pR = (PurchaseBasketResponse) getArguments().getParcelable("Purchase_response");

        presenter = new ChoosePaymentPresenter(pR, null);
        if (savedInstanceState != null) {
            // Restores the saved order id, defaulting to 0 when absent.
            presenter.orderId = savedInstanceState.getInt("orderId", 0);
        }
        String paypalEnv = "release".equalsIgnoreCase("release") ? "live" : "mock";
        // Card entry inside PayPal is off, since cards have their own button; rememberUser keeps
        // the PayPal login between payments.
        PayPalConfiguration config = new PayPalConfiguration()
                .environment(paypalEnv)
                .clientId(getResources().getString(AppResources.StringRes.paypal_client_id))
                .acceptCreditCards(false)
                .rememberUser(true);


        Intent intent = new Intent(getActivity(), PayPalService.class);
        intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, config);
        // The PayPal SDK needs its service started with this configuration before PaymentActivity
        // is launched.
        getActivity().startService(intent);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Cloning the inflater with a themed context applies the SDK theme to this layout whatever
        // the host activity's theme.
        LayoutInflater view = inflater.cloneInContext(
                new ContextThemeWrapper(getActivity(), AppResources.ResourceStyles.RendaRexAppTheme_Variant_DarkActionBar)
        );
        View rootView = view.inflate(AppResources.LayoutRes.fragment_choose_payment, container, false);
        // Released in onDestroyView through unbinder.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        // The presenter is stopped only when the fragment is destroyed, not when its view is.
        presenter.stop();
        super.onDestroy();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Both progress dialogs are closed with the view so neither outlives it.
        presentDismissLoading();
        dismissPaymentProgress();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped while the activity finishes, so no progress dialog opens on a closing window.
        if (!getActivity().isFinishing()) {
            presenter.showPaymentProgress();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter.attachView(this);
    }

    @OnClick(AppResources.IdRes.card_button)
    void payBuyCard() {
        // Both buttons route through selectPayment so every tap is tracked before the presenter
        // acts.
        selectPayment(PaymentType.CARD);
    }

    @OnClick(AppResources.IdRes.paypal_button)
    void payBuyPaypal() {
        selectPayment(PaymentType.PAYPAL);
    }

    @Override
    public void presentAddressForm(PurchaseResponse response, PurchaseBasketResponse purchaseBasketResponse) {
        Intent intent = new Intent(getContext(), AddressFormActivity.class);
        intent.putExtra("purchase_response", response);
        intent.putExtra("purchase", purchaseBasketResponse);
        // The address form gets both the single purchase response and the basket response.
        IntentUtil.startActivitySafely(getContext(), intent, null);
    }

    @Override
    public void presentCardPayment(PurchaseResponse pR) {
        Intent intent = new Intent(getContext(), CardPaymentActivity.class);
        intent.putExtra("purchase_response", pR);
        IntentUtil.startActivitySafely(getContext(), intent, null);
    }

    @Override
    public void presentConfirmation() {
        Intent intent = new Intent(getContext(), PaymentConfirmationActivity.class);
        IntentUtil.startActivitySafely(getContext(), intent, null);
    }

    @Override
    public void presentDismissLoading() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void presentLoading() {
        // Indeterminate and not cancelable, so it stays until presentDismissLoading or
        // onDestroyView.
        progressDialog = ProgressDialog.show(
                new ContextThemeWrapper(getContext(), ThemeUtils.getAlertDialogThemeColor(getContext())),
                getString(AppResources.StringRes.loading),
                getString(AppResources.StringRes.please_wait),
                true
        );
        progressDialog.setCancelable(false);
    }

    @Override
    public void presentMessage(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void presentPaymentProgress() {
        progressDialogConfirmation = ProgressDialog.show(
                new ContextThemeWrapper(getContext(), ThemeUtils.getAlertDialogThemeColor(getContext())),
                getString(AppResources.StringRes.validating_transaction_message),
                getString(AppResources.StringRes.please_wait),
                true
        );
        progressDialogConfirmation.setCancelable(false);
    }

    @Override
    public void dismissPaymentProgress() {
        if (progressDialogConfirmation != null) {
            progressDialogConfirmation.dismiss();
        }
    }

    @Override
    public void presentPaypalPayment(PayPalPayment payment) {
        Intent intent = new Intent(getContext(), PaymentActivity.class);
        intent.putExtra(PaymentActivity.EXTRA_PAYMENT, payment);
        // The result comes back in onActivityResult under request code 1.
        startActivityForResult(intent, 1);
    }

    @Override
    public void presentPriceChange(String message, final PaymentType paymentType, final BigDecimal balanceToPay, final BigDecimal totalPrice) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        // Accepting restarts prepayment with the new amounts; declining only closes the dialog.
        builder.setMessage(message)
                .setCancelable(true)
                .setPositiveButton(AppResources.StringRes.accept, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        presenter.startPrePayment(paymentType, balanceToPay, totalPrice);
                    }
                })
                .setNegativeButton(AppResources.StringRes.decline, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void presentTCs(final PaymentType paymentType) {
        // Shows the HTML terms page; agreeing records acceptance and retries the same payment
        // type, so the user need not tap again, while disagreeing has no listener and just closes.
        DialogUtils.showWebDialog(
                getContext(),
                "",
                getString(AppResources.StringRes.disagree),
                getString(AppResources.StringRes.agree),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        presenter.acceptTCs();
                        presenter.choosePayment(paymentType);
                    }
                },
                null,
                (new UrlFactory(getContext())).callContentPageURLBuilder(PageType.TERMS_AND_CONDITIONS, PageFormat.HTML, null),
                false
        );
    }

    void selectPayment(PaymentType paymentType) {
        // The payment type is tracked as the button id before the presenter picks the next step.
        trackAction(DataTracker.ActionType.TAP, TrackingExtra.single(TrackingExtra.ExtraName.BUTTON_ID, paymentType));
        presenter.choosePayment(paymentType);
    }

}
