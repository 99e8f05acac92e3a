/*
 * Takes card details for the order in the PurchaseResponse passed in the intent, checks them
 * locally and sends them to the payment API on an io thread, with results handled on the main
 * thread. Success opens the confirmation screen, sets the payment flag that OffersActivity and
 * AddressFormActivity check on resume, clears the basket and finishes; an error shows a retry
 * dialog. Two text watchers format the card number and expiry as they are typed. A countdown taken
 * from the response can end the screen with a timeout dialog, and underlined runs in the terms
 * text become links to the privacy or terms page.
 */
package com.rendarex.sdk.activity.payment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.rendarex.common.activity.CliveAppCompatActivity;
import com.rendarex.common.base.DialogUtils;
import com.rendarex.common.base.ThemeUtils;
import com.rendarex.common.helper.DataTracker;
import com.rendarex.data.api.UrlFactory;
import com.rendarex.data.api.type.PageFormat;
import com.rendarex.data.api.type.PageType;
import com.rendarex.data.client.AlriZaApiService;
import com.rendarex.data.client.model.PurchaseResponse;
import com.rendarex.data.helper.Preferences;
import com.rendarex.data.interactor.basket.BasketInteractorImpl;
import com.rendarex.data.model.Order;
import com.rendarex.data.model.TrackingExtra;
import com.rendarex.sdk.AppResources;
import com.rendarex.sdk.navigation.SdkManager;

public class CardPaymentActivity extends CliveAppCompatActivity {

    @BindView(AppResources.IdRes.toolbar)
    Toolbar toolbar;

    @BindView(AppResources.IdRes.editTextCardName)
    EditText editTextCardName;

    @BindView(AppResources.IdRes.editTextCardNumber)
    EditText editTextCardNumber;

    @BindView(AppResources.IdRes.editTextCardExpires)
    EditText editTextCardDate;

    @BindView(AppResources.IdRes.editTextCVC)
    EditText editTextCardCVC;

    @BindView(AppResources.IdRes.editTextPostCode)
    EditText editTextCardPostCode;

    @BindView(AppResources.IdRes.checkbox_future_payment)
    CheckBox checkFuturePayment;

    @BindView(AppResources.IdRes.card_form_privacy_policy)
    TextView privacyPolicyView;

    /**
     * Filled by the payment subcomponent in onCreate; it is null until then.
     */
    AlriZaApiService alriZaApiService;

    private ProgressDialog progressDialog;

    private PurchaseResponse purchaseResponse;

    private BasketInteractorImpl mBasketInteractor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(AppResources.LayoutRes.activity_card_payment);

        // Must run before any bound view is used; the generated binding fills these fields from
        // the content view set just above.
        ButterKnife.bind(this);

        SdkManager.getSdkComponent().paymentSubcomponent().injectCardPaymentActivity(this);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        purchaseResponse = getIntent().getParcelableExtra("purchase_response");
        mBasketInteractor = new BasketInteractorImpl();

        // Nothing can be paid without the response, and the return keeps the timer, links and
        // watchers below from being set up.
        if (purchaseResponse == null) {
            finish();
            return;
        }

        // A timer of 0 means no countdown; any other value is treated as seconds by
        // getPaymentTimer.
        if (purchaseResponse.getTimer() != 0) {
            getPaymentTimer().start();
        }

        Spanned spanned = Html.fromHtml(getString(AppResources.StringRes.card_payment_privacy_tandc));
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(spanned);

        int spanLength = spanned.length();
        // Every underlined run in the HTML resource becomes a link in the loop below.
        UnderlineSpan[] experienceSpans = spanBuilder.getSpans(0, spanLength, UnderlineSpan.class);
        for (UnderlineSpan experience : experienceSpans) {

            int start = spanBuilder.getSpanStart(experience);
            int end = spanBuilder.getSpanEnd(experience);
            int flags = spanBuilder.getSpanFlags(experience);

            ClickableSpan link;
            String spannedTitle = spanned.subSequence(start, end).toString();

            // A run whose text matches the privacy policy string, ignoring case, opens the privacy
            // page; every other underlined run opens the terms page.
            if (spannedTitle.toLowerCase().equals(getString(AppResources.StringRes.privacy_policy).toLowerCase())) {
                link = new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        DialogUtils.showWebDialog(CardPaymentActivity.this,
                                null,
                                null,
                                getString(AppResources.StringRes.close),
                                null,
                                null,
                                new UrlFactory(getApplicationContext()).callContentPageURLBuilder(PageType.PRIVACY_POLICY, PageFormat.HTML, null),
                                false);
                    }
                };
            } else {
                link = new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        DialogUtils.showWebDialog(CardPaymentActivity.this,
                                null,
                                null,
                                getString(AppResources.StringRes.close),
                                null,
                                null,
                                new UrlFactory(getApplicationContext()).callContentPageURLBuilder(PageType.TERMS_AND_CONDITIONS, PageFormat.HTML, null),
                                false);
                    }
                };
            }

            // The clickable span uses the underline's range and flags, so the link covers exactly
            // the underlined text.
            spanBuilder.setSpan(link, start, end, flags);
        }

        privacyPolicyView.setText(spanBuilder);
        // ClickableSpans only get taps when the view has LinkMovementMethod.
        privacyPolicyView.setMovementMethod(LinkMovementMethod.getInstance());

        editTextCardNumber.addTextChangedListener(cardNumberTextWatcher);
        editTextCardDate.addTextChangedListener(cardDateTextWatcher);
    }

    /**
     * Checks run in order, and the first failure focuses its field and shows an error there. The
     * length check of at least 3 also keeps the substring calls in callCardTransactionWS from
     * going out of range.
     */
    @OnClick(AppResources.IdRes.buttonValidation)
    public void onValidationClicked() {
        // The expiry date is only checked for length here. It is split by position in callCardTransactionWS.
        if (editTextCardDate.getText().length() < 3) {
            editTextCardDate.requestFocus();
            editTextCardDate.setError(getString(AppResources.StringRes.is_required));
            return;
        }
        if (isUserInputValid(editTextCardName, editTextCardNumber, editTextCardCVC,
                editTextCardPostCode)) {
            callCardTransactionWS(checkFuturePayment.isChecked(),
                    editTextCardName.getText().toString(),
                    editTextCardNumber.getText().toString(),
                    editTextCardDate.getText().toString(),
                    editTextCardCVC.getText().toString(),
                    editTextCardPostCode.getText().toString());
        }
    }

    private void callCardTransactionWS(boolean isFuturePayment, String cardName, String cardNumber,
                                       String cardDate, String cardCVC, String cardPostCode) {

        // The dialog can't be cancelled, so the form can't be sent again while a request is
        // running. onError and onSuccess both dismiss it.
        progressDialog = ProgressDialog.show(new ContextThemeWrapper(this, AppResources.ResourceStyles.LStyleAppThemeDark),
                getString(AppResources.StringRes.card_transaction_title),
                getString(AppResources.StringRes.card_transaction_subtitle), true);
        progressDialog.setCancelable(false);
        progressDialog.show();

        // The first three characters are kept as the month part and "20" is put before the rest:
        // "12/25" gives "12/2025". An entry of exactly three characters gives the year "20".
        final String monthExpire = cardDate.substring(0, 3);
        final String yearExpire = "20" + cardDate.substring(3, cardDate.length());
        final String expireDate = monthExpire + yearExpire;

        // Values go in the order paymentBankCard takes them; the future-payment choice is sent as
        // 1 or 0 and the auth token comes from string resources.
        alriZaApiService.paymentBankCard(new Preferences(this).getUserId(),
                purchaseResponse.getOrderId(),
                purchaseResponse.getTotalPrice(),
                purchaseResponse.getQuantity(),
                purchaseResponse.getPaymentDetails().getAmountDue(),
                getString(AppResources.StringRes.app_currency),
                cardName,
                cardNumber,
                null,
                expireDate,
                cardCVC,
                cardPostCode,
                isFuturePayment ? 1 : 0,
                getResources().getString(AppResources.StringRes.auth_token_clapi))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.subscribers.DisposableSubscriber() {
                    @Override
                    public void onNext(Object order) {
                        // The subscriber is raw, so each item arrives as Object and is cast to
                        // Order before onSuccess.
                        onSuccess((Order) order);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // The dialog is dismissed before anything else, so the error alert is not
                        // covered by it.
                        progressDialog.dismiss();

                        trackAction(DataTracker.ActionType.NOTIFY,
                                new TrackingExtra()
                                        .addExtra(TrackingExtra.ExtraName.NOTIFY_ID, TrackingExtra.NotifyId.SERVER_ERROR)
                                        .addExtra(TrackingExtra.ExtraName.SERVER_RESPONSE, t.getMessage()));

                        // Close only dismisses the alert, so the entered details stay in the form
                        // for another try.
                        new AlertDialog.Builder(new ContextThemeWrapper(CardPaymentActivity.this, ThemeUtils.getAlertDialogThemeColor(CardPaymentActivity.this)))
                                .setTitle(getString(AppResources.StringRes.error_please_try_again))
                                .setMessage(t.getLocalizedMessage())
                                .setNegativeButton(getString(AppResources.StringRes.close), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                })
                                .show();
                    }

                    @Override
                    public void onComplete() {
                    }

                    // Not a subscriber callback; onNext calls it. The flag must be saved before
                    // this screen finishes, so that earlier screens find it on resume and close.
                    public void onSuccess(Order value) {
                        progressDialog.dismiss();
                        Intent intent = PaymentConfirmationActivity.newIntent(CardPaymentActivity.this);
                        startActivity(intent);

                        new Preferences(CardPaymentActivity.this).saveIsPaymentProceed(true);

                        mBasketInteractor.clearBasket();
                        finish();
                    }
                });
    }

    /**
     * The expiry date is checked separately in onValidationClicked.
     */
    private boolean isUserInputValid(EditText editCardName, EditText editCardNumber, EditText editCardCVC,
                                     EditText editCardPostCode) {
        if (editCardName.getText().length() < 1) {
            editCardName.requestFocus();
            editCardName.setError(getResources().getString(AppResources.StringRes.credit_card_name) + " " + getResources().getString(AppResources.StringRes.is_required));
            return false;
        }

        // Non-digits are removed first, so the spaces the watcher inserts don't count: "4111 1111
        // 1111 1111" has 16 digits.
        final String cleanCardNumber = editCardNumber.getText().toString().replaceAll("[^\\d]", "");

        if (cleanCardNumber.length() < 13 || cleanCardNumber.length() > 16) {
            editCardNumber.requestFocus();
            editCardNumber.setError(getResources().getString(AppResources.StringRes.card_number) + " " + getResources().getString(AppResources.StringRes.card_number_size));
            return false;
        }

        if (!isCardNumberValid(cleanCardNumber)) {
            editCardNumber.requestFocus();
            editCardNumber.setError(getResources().getString(AppResources.StringRes.card_number) + " " + getResources().getString(AppResources.StringRes.card_number_invalid));
            return false;
        }

        // Raw character count, so any three to five characters pass.
        if (editCardCVC.getText().length() < 3 || editCardCVC.getText().length() > 5) {
            editCardCVC.requestFocus();
            editCardCVC.setError(getResources().getString(AppResources.StringRes.cvc_code) + " " + getResources().getString(AppResources.StringRes.cvc_number_size));
            return false;
        }

        if (editCardPostCode.getText().length() < 1) {
            editCardPostCode.requestFocus();
            editCardPostCode.setError(getResources().getString(AppResources.StringRes.post_code) + " " + getResources().getString(AppResources.StringRes.is_required));
            return false;
        }

        // all info ok
        return true;
    }

    /**
     * The caller has already ensured 13 to 16 digits, so the four-digit prefix parse stays in
     * range. Fifteen digits pass only with prefix 34 or 37, thirteen only with a leading 4, every
     * sixteen-digit number passes through the last branch whatever its prefix, and fourteen always
     * fail.
     */
    private boolean isCardNumberValid(String input) {

        final String cleanCardNumber = input.replaceAll("[^\\d]", "");

        final int start2Digit = Integer.parseInt(cleanCardNumber.substring(0, 2));
        final int start4Digit = Integer.parseInt(cleanCardNumber.substring(0, 4));
        final int start1Digit = Integer.parseInt(cleanCardNumber.substring(0, 1));

        // Amex data
        if (cleanCardNumber.length() == 15 &&
                (start2Digit == 34 || start2Digit == 37)) {
            return true;
            // Mastercard data
        } else if (cleanCardNumber.length() == 16 &&
                (start2Digit >= 51 && start2Digit <= 55)) {
            return true;
            // Discover data
        } else if (cleanCardNumber.length() == 16 &&
                (start4Digit == 6011)) {
            return true;
            // Visa data
        } else if (cleanCardNumber.length() == 16 ||
                (cleanCardNumber.length() == 13 && start1Digit == 4)) {
            return true;
        }

        // conditions not satisfied
        return false;
    }

    /**
     * Watches the card-number field and rewrites its text as digit groups.
     */
    private TextWatcher cardNumberTextWatcher = new TextWatcher() {
        public void onTextChanged(CharSequence charSeq, int start, int before, int count) {
        }

        public void beforeTextChanged(CharSequence charSeq, int start, int count, int after) {
        }

        public void afterTextChanged(Editable cardNumber) {
            // Removes everything but digits. Over 16 digits, the last one is dropped and an error
            // is shown.
            String clean = cardNumber.toString().replaceAll("[^\\d]", "");

            if (clean.length() > 16) {
                clean = clean.substring(0, clean.length() - 1);
                editTextCardNumber.setError(getResources().getString(AppResources.StringRes.card_number_too_long));
            }

            // A full number moves focus on to the expiry field.
            if (clean.length() == 16) {
                editTextCardDate.requestFocus();
            }

            // Adds a space after every four digits, and trim removes the one at the end:
            // "4111111111111111" becomes "4111 1111 1111 1111".
            String cleanString = clean.replaceAll("....", "$0 ");
            cleanString = cleanString.trim();

            // setText starts this watcher again, and this equality check ends that cycle once the
            // text is already formatted. A pasted 18-digit number loses one digit per pass until
            // 16 are left.
            if (!cardNumber.toString().equals(cleanString)) {
                editTextCardNumber.setText(cleanString);
                editTextCardNumber.setSelection(cleanString.length());
            }
        }
    };

    private TextWatcher cardDateTextWatcher = new TextWatcher() {
        public void onTextChanged(CharSequence charSeq, int start, int before, int count) {
            // Once past four characters, focus moves on to the CVC.
            if (charSeq.length() > 4) {
                editTextCardCVC.requestFocus();
            } else if (charSeq.length() == 2) {
                // only when characters were added, not on deletion
                if (before < count) {
                    // Only when the text reaches two characters by typing; the formatter's output
                    // replaces the text and the cursor goes after the third character, where the
                    // expiry split expects the month part to end.
                    editTextCardDate.setText(getString(
                            AppResources.StringRes.date_autocompletion_formatter, charSeq.toString()));
                    editTextCardDate.setSelection(3);
                }
            }
        }

        public void beforeTextChanged(CharSequence charSeq, int start, int count, int after) {
        }

        public void afterTextChanged(Editable charSeq) {

        }
    };

    /**
     * Each call builds a new timer lasting the response's timer value times 1000 ms; the ticks do
     * nothing.
     */
    private CountDownTimer getPaymentTimer() {
        return new CountDownTimer(purchaseResponse.getTimer() * 1000, 1000) {

            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {
                // The timer is never cancelled, so this check keeps the alert from showing after
                // the screen has already finished, for example after a successful payment.
                if (!CardPaymentActivity.this.isFinishing()) {

                    trackAction(DataTracker.ActionType.NOTIFY,
                            TrackingExtra.single(TrackingExtra.ExtraName.NOTIFY_ID, TrackingExtra.NotifyId.PAYMENT_TIMEOUT));

                    // setCancelable(false) blocks back and outside taps, so Close, or a cancel
                    // made in code, finishes the screen.
                    new AlertDialog.Builder(CardPaymentActivity.this)
                            .setTitle(getString(AppResources.StringRes.timer_end_title))
                            .setCancelable(false)
                            .setMessage(getString(AppResources.StringRes.timer_end_message))
                            .setNegativeButton(AppResources.StringRes.close, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            })
                            .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    finish();
                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                }
            }
        };
    }
}
