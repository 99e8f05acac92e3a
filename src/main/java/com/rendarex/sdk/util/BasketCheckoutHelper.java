/*
 * Runs basket checkout and ticket opening for a host screen. Both entry points first check login;
 * when logged out they launch the login screen through the ActivityLauncher with request code 1,
 * and the host must forward results to onActivityResult, which resumes tickets when an event is
 * kept and checkout otherwise. Checkout asks the server for payment info on the stored basket,
 * then either completes a zero-amount order through pre- and post-payment calls or shows a payment
 * dialog. Basket, credit choice, kept event and progress dialog are fields shared across these
 * asynchronous steps, and failed requests are tracked and may offer a retry at server-supplied
 * amounts.
 */
package com.rendarex.sdk.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.widget.Toast;

import com.google.gson.Gson;
import com.rendarex.axs.AxsWebTicketHandler;
import com.rendarex.common.base.ScreenTracker;
import com.rendarex.common.helper.DataTracker;
import com.rendarex.data.api.type.PaymentStatus;
import com.rendarex.data.api.type.PaymentType;
import com.rendarex.data.client.AlriZaApiService;
import com.rendarex.data.client.model.PurchaseBasketResponse;
import com.rendarex.data.client.model.PurchaseResponse;
import com.rendarex.data.database.model.BasketItem;
import com.rendarex.data.helper.Preferences;
import com.rendarex.data.interactor.basket.BasketInteractor;
import com.rendarex.data.interactor.basket.BasketInteractorImpl;
import com.rendarex.data.model.CliveEvent;
import com.rendarex.data.model.Order;
import com.rendarex.data.model.TrackingExtra;
import com.rendarex.sdk.AppResources.string;
import com.rendarex.sdk.activity.login.LoginActivity;
import com.rendarex.sdk.activity.payment.PaymentConfirmationActivity;
import com.rendarex.sdk.activity.web.WebActivity;
import com.rendarex.sdk.fragment.choosePayment.ChoosePaymentDialogFragment;
import com.rendarex.sdk.fragment.oneClickPayment.OneClickPaymentDialogFragment;
import com.rendarex.sdk.navigation.SdkManager;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.math.BigDecimal;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.HttpException;

public class BasketCheckoutHelper {
    private final Context context;
    private final ActivityLauncher launcher;
    private final ScreenTracker trackingSource;
    /**
     * Event kept for the ticket flow. It is not reset in this class, so once set, any later
     * successful login result takes the ticket branch of onActivityResult rather than checkout.
     */
    private CliveEvent ticketEvent;
    /**
     * Created in the constructor; the free-order path clears the basket through it once the order
     * is paid.
     */
    BasketInteractor basketInteractor;
    /**
     * Shared by requestPaymentInfo and its callbacks; each request replaces it, and the callbacks
     * dismiss whichever dialog is current.
     */
    ProgressDialog progressDialog;
    private final DataTracker tracker;
    /**
     * Set by injection in the constructor (see CheckoutHelperMembersInjector); every server call
     * in requestPaymentInfo goes through it, so it must be set before checkout starts.
     */
    @Inject
    AlriZaApiService apiService;
    /**
     * Stored by startCheckoutWithBasket so checkout can resume after a login round trip;
     * creditAmount is sent only when useCredit is true.
     */
    private List<BasketItem> basketItems;
    boolean useCredit = false;
    BigDecimal creditAmount = BigDecimal.ZERO;

    /**
     * Host's fragment manager, used to show the payment dialogs chosen after payment info arrives.
     */
    FragmentManager fragmentManager;

    public BasketCheckoutHelper(Context context, ActivityLauncher launcher, ScreenTracker trackingSource, FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        // Injection is requested first so apiService is ready; the assignments below don't depend
        // on it.
        SdkManager.getSdkComponent().offerSubcomponent().injectShopItem(this);

        this.context = context;
        this.launcher = launcher;
        this.basketInteractor = new BasketInteractorImpl();
        this.trackingSource = trackingSource;
        this.tracker = new DataTracker();
    }

    /**
     * Started with startActivity rather than for a result, so nothing from the web screen comes
     * back to onActivityResult.
     */
    private void openTicketsWeb(CliveEvent event) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", event.getTicketsUrl());
        intent.putExtra("ticket-handler", new AxsWebTicketHandler());
        context.startActivity(intent);
    }

    /**
     * Login gate for the ticket flow. It takes no argument because onActivityResult calls it again
     * after login, so ticketEvent must already be set.
     */
    private void openTickets() {
        if (requireLogin()) {
            return;
        }
        openTicketsWeb(ticketEvent);
    }

    /**
     * Opens the event's tickets URL in WebActivity with the ticket handler, after the login screen
     * when the user is logged out (onActivityResult then resumes with the kept event).
     */
    public void openTicketsForEvent(CliveEvent event) {
        this.ticketEvent = event;
        openTickets();
    }

    /**
     * Login gate for checkout, reached from startCheckoutWithBasket and again from
     * onActivityResult after a successful login, using the basket fields stored earlier.
     */
    private void checkoutIfLoggedIn() {
        if (requireLogin()) {
            return;
        }
        startCheckout();
    }

    /**
     * Returns true when the user is logged out and the login screen was launched, telling the
     * caller to stop. Request code 1 is the one onActivityResult treats as the login result.
     * Preferences are read fresh on each call, so a login finished in between is seen.
     */
    private boolean requireLogin() {
        Preferences preferences = new Preferences(context);
        if (!preferences.isUserLoggedIn()) {
            Intent intent = LoginActivity.newIntent(context, true);
            launcher.startActivityForResult(intent, 1);
            return true;
        }
        return false;
    }

    /**
     * Sends the stored basket's item and delivery totals from BasketPriceCalculator with the
     * stored credit choice; basketItems must have been set by startCheckoutWithBasket.
     */
    private void startCheckout() {
        requestPaymentInfo(
                BasketPriceCalculator.getItemsTotal(basketItems),
                BasketPriceCalculator.getDeliveryTotal(basketItems),
                useCredit,
                creditAmount);
    }

    /**
     * Side-effect handler attached with doOnError: it only records a server-error notify event
     * carrying the throwable's message, and the subscriber's own onError still runs afterwards.
     */
    Consumer<Throwable> createErrorConsumer() {
        return new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                tracker.track(trackingSource, DataTracker.ActionType.NOTIFY,
                        new TrackingExtra()
                                .addExtra(TrackingExtra.ExtraName.NOTIFY_ID, TrackingExtra.NotifyId.SERVER_ERROR)
                                .addExtra(TrackingExtra.ExtraName.SERVER_RESPONSE, throwable.getMessage()));
            }
        };
    }

    /**
     * The host must forward its activity results here. Code 1 is the login result: success resumes
     * tickets when an event is kept, otherwise checkout (which checks login again); cancel shows a
     * please-login toast. Code 2 with success restarts checkout directly, without a login check;
     * cancel asks for an address. Any other codes are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode) {
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    if (ticketEvent != null) {
                        openTickets();
                    } else {
                        checkoutIfLoggedIn();
                    }
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    Toast.makeText(context, string.please_login, Toast.LENGTH_LONG).show();
                }

                break;
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    startCheckout();
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    Toast.makeText(context, string.please_enter_address, Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * Amounts are parameters rather than read from fields so a retry can send the server's
     * corrected subtotal and shipping price while keeping the stored credit choice.
     */
    void requestPaymentInfo(BigDecimal subtotal, BigDecimal shippingPrice, boolean useCredit, BigDecimal creditAmount) {
        // Not cancelable, so the user can't act on the basket while the request runs; onNext and
        // onError dismiss it.
        progressDialog = ProgressDialog.show(context, context.getString(string.loading), context.getString(string.please_wait), true);
        progressDialog.setCancelable(false);
        progressDialog.show();
        Gson gson = new Gson();
        // The whole basket list goes to the server as a Gson JSON string alongside the totals.
        String itemsJson = gson.toJson(basketItems);
        Preferences preferences = new Preferences(context);
        // User, venue, event and basket UUID come from Preferences. Credit is sent as zero unless
        // the user chose to use it, e.g. useCredit false with creditAmount 5 sends 0.
        final Flowable<PurchaseBasketResponse> purchaseBasketResponses = apiService.paymentInfoForBasket(
                preferences.getUserId(), preferences.getSelectedVenueId(),
                preferences.getSelectedEventId(), preferences.getBasketUUID(),
                subtotal, shippingPrice, context.getString(string.app_currency),
                context.getString(string.clive_api_version),
                itemsJson,
                useCredit ? creditAmount: BigDecimal.ZERO);
        // Work runs on the IO scheduler and results arrive on the main thread, which the dialogs,
        // toasts and activity starts below need.
        purchaseBasketResponses.doOnError(createErrorConsumer())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.subscribers.DisposableSubscriber<PurchaseBasketResponse>() {
                    @Override
                    public void onNext(PurchaseBasketResponse result) {
                        progressDialog.dismiss();
                        // compareTo ignores scale: an amount due of 0.00 compares equal to zero,
                        // whereas BigDecimal.equals would call them different.
                        if (result.getPaymentDetails().getAmountDue().compareTo(BigDecimal.ZERO) == 0) {
                            //Skip payment, order is free
                            Preferences preferences = new Preferences(context);

                            // Free order: the reply's basket id is submitted with PaymentType.FREE
                            // and the reply's shipping total, total and credit used.
                            apiService.purchasePrePaymentBasket(preferences.getUserId(), preferences.getSelectedVenueId(),
                                    preferences.getSelectedEventId(), result.getBasketId(), PaymentType.FREE,
                                    result.getShippingTotal(), result.getTotal(), result.getPaymentDetails().getCreditUsed(), context.getString(string.app_currency))
                                    .doOnError(createErrorConsumer())
                                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new io.reactivex.subscribers.DisposableSubscriber<PurchaseResponse>() {
                                        @Override
                                        public void onNext(PurchaseResponse responsePost) {
                                            // Second step reports the new order as PAID; the order
                                            // counts as complete only when this call succeeds.
                                            apiService.purchasePostPayment(responsePost.getOrderId(), new Preferences(context).getUserId(), PaymentStatus.PAID, null, null, context.getString(string.app_currency))
                                                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                                    .observeOn(AndroidSchedulers.mainThread())
                                                    .subscribe(new io.reactivex.subscribers.DisposableSubscriber<Order>() {
                                                        @Override
                                                        public void onNext(Order response1) {
                                                            // Completion order: clear the local basket, open the
                                                            // confirmation screen, then let the host react
                                                            // through onPaymentComplete.
                                                            progressDialog.dismiss();
                                                            basketInteractor.clearBasket();
                                                            Intent intent = PaymentConfirmationActivity.newIntent(context);
                                                            context.startActivity(intent);
                                                            launcher.onPaymentComplete();
                                                        }

                                                        @Override
                                                        public void onError(Throwable e) {
                                                            progressDialog.dismiss();
                                                            Toast.makeText(context, e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                                                        }

                                                        @Override
                                                        public void onComplete() {
                                                        }
                                                    });
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            // Expects the throwable's cause to be a retrofit
                                            // HttpException whose error body is JSON holding
                                            // subtotal and shipping_price. When both are
                                            // non-empty, a dialog offers to restart payment info
                                            // at those amounts; if either is empty nothing is
                                            // shown. Any failure along the way, such as another
                                            // error type or a missing key, lands in the catch and
                                            // shows the error's message as a toast.
                                            try {
                                                String errorBody = ((HttpException) e.getCause()).response().errorBody().string();
                                                final JSONObject json = new JSONObject(errorBody);
                                                if (json.getString("subtotal").isEmpty() != true && json.getString("shipping_price").isEmpty() != true) {
                                                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                                    builder.setMessage(e.getLocalizedMessage()).setCancelable(true)
                                                            .setPositiveButton(string.accept, new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                    try {
                                                                        // Restarts the whole flow from payment info, e.g. a
                                                                        // body with subtotal "20.00" and shipping_price
                                                                        // "3.50" makes those the new request's totals.
                                                                        requestPaymentInfo(new BigDecimal(json.getString("subtotal")),
                                                                                new BigDecimal(json.getString("shipping_price")),
                                                                                BasketCheckoutHelper.this.useCredit,
                                                                                BasketCheckoutHelper.this.creditAmount);
                                                                    } catch (JSONException jsonException) {
                                                                        Toast.makeText(context, string.error_unknown, Toast.LENGTH_LONG).show();
                                                                    }
                                                                }
                                                            })
                                                            .setNegativeButton(string.decline, new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                    //just decline
                                                                }
                                                            });
                                                    AlertDialog alertDialog = builder.create();
                                                    alertDialog.show();
                                                }
                                            } catch (Exception exception) {
                                                Toast.makeText(context, e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                                            }
                                        }

                                        @Override
                                        public void onComplete() {
                                        }
                                    });
                        } else if (result.getPaymentSaved() == 1 && result.getPaymentType().equals("CARD")) {
                            OneClickPaymentDialogFragment dialogChoosePayment = OneClickPaymentDialogFragment.newInstance(result);
                            dialogChoosePayment.show(fragmentManager, dialogChoosePayment.getTag());
                        } else {
                            ChoosePaymentDialogFragment dialogChoosePayment = ChoosePaymentDialogFragment.newInstance(result);
                            dialogChoosePayment.show(fragmentManager, dialogChoosePayment.getTag());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Dismissed before any error UI; the handling below matches the
                        // pre-payment onError above, offering a retry at the server's amounts.
                        progressDialog.dismiss();
                        try {
                            String errorBody = ((HttpException) e.getCause()).response().errorBody().string();
                            final JSONObject json = new JSONObject(errorBody);
                            if (json.getString("subtotal").isEmpty() != true && json.getString("shipping_price").isEmpty() != true) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                builder.setMessage(e.getLocalizedMessage()).setCancelable(true)
                                        .setPositiveButton(string.accept, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                try {
                                                    requestPaymentInfo(new BigDecimal(json.getString("subtotal")),
                                                            new BigDecimal(json.getString("shipping_price")),
                                                            BasketCheckoutHelper.this.useCredit,
                                                            BasketCheckoutHelper.this.creditAmount);
                                                } catch (JSONException jsonException) {
                                                    Toast.makeText(context, string.error_unknown, Toast.LENGTH_LONG).show();
                                                }
                                            }
                                        })
                                        .setNegativeButton(string.decline, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                //just decline
                                            }
                                        });
                                AlertDialog alertDialog = builder.create();
                                alertDialog.show();
                            }
                        } catch (Exception exception) {
                            Toast.makeText(context, e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Stores the basket and credit choice before the login check, because the login round trip
     * returns through onActivityResult without arguments and checkout then reads these fields.
     */
    public void startCheckoutWithBasket(List<BasketItem> basketItems, boolean useCredit, BigDecimal creditAmount) {
        this.basketItems = basketItems;
        this.useCredit = useCredit;
        this.creditAmount = creditAmount;
        checkoutIfLoggedIn();
    }
}
