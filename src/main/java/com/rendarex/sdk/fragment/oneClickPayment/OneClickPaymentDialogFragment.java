package com.rendarex.sdk.fragment.oneClickPayment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.view.ContextThemeWrapper;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.rendarex.common.base.IntentUtil;
import com.rendarex.common.base.ThemeUtils;
import com.rendarex.common.fragment.CliveBottomSheetDialogFragment;
import com.rendarex.data.client.model.PurchaseBasketResponse;
import com.rendarex.data.model.Address;
import com.rendarex.data.util.Strings;
import com.rendarex.sdk.AppResources;
import com.rendarex.sdk.activity.payment.PaymentConfirmationActivity;
import com.rendarex.sdk.fragment.choosePayment.ChoosePaymentDialogFragment;
import com.rendarex.sdk.util.PriceUtils;

/**
 * Bottom sheet offering to pay the basket with the saved card; the user can switch to the other
 * payment options instead.
 */
public class OneClickPaymentDialogFragment extends CliveBottomSheetDialogFragment implements PaymentView {

    private OneClickPaymentPresenter presenter;
    private PurchaseBasketResponse basket;
    private ProgressDialog progressDialog;
    private Button payButton;
    private TextView deliveryAddressView;

    /**
     * The purchase response travels in the arguments bundle under the key ChoosePaymentDialogFragment
     * uses, so it survives fragment recreation.
     */
    public static OneClickPaymentDialogFragment newInstance(PurchaseBasketResponse purchaseBasketResponse) {
        OneClickPaymentDialogFragment f = new OneClickPaymentDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable("Purchase_response", purchaseBasketResponse);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        basket = getArguments().getParcelable("Purchase_response");
        presenter = new OneClickPaymentPresenter(getActivity().getApplicationContext(), basket);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Same themed inflation as the choose-payment sheet, whatever the host activity's theme.
        LayoutInflater themedInflater = inflater.cloneInContext(
                new ContextThemeWrapper(getActivity(), AppResources.ResourceStyles.RendaRexAppTheme_Variant_DarkActionBar)
        );
        View rootView = themedInflater.inflate(AppResources.LayoutRes.fragment_one_click_payment, container, false);

        TextView cardView = rootView.findViewById(AppResources.IdRes.one_click_card);
        cardView.setText(getString(AppResources.StringRes.one_click_payment_subtitle, basket.getCardType(), basket.getEndCardNumber()));
        TextView totalView = rootView.findViewById(AppResources.IdRes.one_click_total);
        totalView.setText(PriceUtils.formatPrice(getContext(), basket.getTotal()));
        deliveryAddressView = rootView.findViewById(AppResources.IdRes.one_click_delivery_address);

        payButton = rootView.findViewById(AppResources.IdRes.one_click_pay_button);
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.confirmPurchase();
            }
        });
        rootView.findViewById(AppResources.IdRes.one_click_change_payment_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The other payment options take over the same basket.
                ChoosePaymentDialogFragment choosePayment = ChoosePaymentDialogFragment.newInstance(basket);
                choosePayment.show(getFragmentManager(), choosePayment.getTag());
                dismiss();
            }
        });
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter.attachView(this);
        presenter.showPurchase();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A progress dialog is not left attached to a destroyed window.
        presentDismissLoading();
    }

    @Override
    public void onDestroy() {
        presenter.stop();
        super.onDestroy();
    }

    @Override
    public void presentLoading() {
        progressDialog = ProgressDialog.show(
                new ContextThemeWrapper(getContext(), ThemeUtils.getAlertDialogThemeColor(getContext())),
                getString(AppResources.StringRes.validating_transaction_message),
                getString(AppResources.StringRes.please_wait),
                true
        );
        // The payment cannot be abandoned half way, so the dialog cannot be cancelled.
        progressDialog.setCancelable(false);
    }

    @Override
    public void presentDismissLoading() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void presentMessage(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * Without a saved payment the pay button stays disabled; the address row is hidden when there
     * is nothing to deliver.
     */
    @Override
    public void presentPurchase(boolean oneClickEnabled, Address deliveryAddress) {
        payButton.setEnabled(oneClickEnabled);
        if (deliveryAddress != null && !Strings.isNullOrEmpty(deliveryAddress.getFullAddress())) {
            deliveryAddressView.setText(deliveryAddress.getFullAddress());
            deliveryAddressView.setVisibility(View.VISIBLE);
        } else {
            deliveryAddressView.setVisibility(View.GONE);
        }
    }

    /**
     * When the saved card needs its security code, the dialog asks for it; a code shorter than
     * three digits is refused.
     */
    @Override
    public void presentConfirmationDialog(String email, int ticketQuantity) {
        final boolean cvcRequired = basket.getCvcRequired() == 1;
        final EditText cvcField = new EditText(getContext());
        cvcField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        cvcField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        cvcField.setHint(AppResources.StringRes.enter_cvc);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                .setTitle(AppResources.StringRes.cvc_confirmation_title)
                .setMessage(getResources().getQuantityString(AppResources.PluralsRes.one_click_confirmation, ticketQuantity, ticketQuantity,
                        email != null ? email : ""))
                .setNegativeButton(AppResources.StringRes.cancel, null)
                .setPositiveButton(AppResources.StringRes.btn_confirm_purchase, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String cvc = cvcField.getText().toString();
                        if (!cvcRequired) {
                            presenter.pay("0");
                        } else if (cvc.length() < 3) {
                            presentMessage(getString(AppResources.StringRes.cvc_number_size));
                        } else {
                            presenter.pay(cvc);
                        }
                    }
                });
        if (cvcRequired) {
            builder.setView(cvcField);
        }
        builder.show();
    }

    @Override
    public void presentConfirmation() {
        Intent intent = new Intent(getContext(), PaymentConfirmationActivity.class);
        IntentUtil.startActivitySafely(getContext(), intent, null);
        dismiss();
    }
}
