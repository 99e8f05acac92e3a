/*
 * Drives the data layer's interactors and its API service under Robolectric against the stubserver
 * backend, checking events per venue, login, and the path from basket to paid order. Each test
 * first calls startBackendAndData, which stores the device and application ids, initialises
 * RendaRexData and creates the database tables before any request runs. Every call then goes
 * through run, which subscribes on the io scheduler and keeps draining the main looper until a
 * value or an error arrives. logIn, run and startBackendAndData are static so the other tests of
 * this package reuse them.
 */
package com.rendarex.data;

import static org.junit.Assert.*;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;
import com.rendarex.data.api.type.PaymentType;
import com.rendarex.data.client.AlriZaApiService;
import com.rendarex.data.client.model.PurchaseBasketResponse;
import com.rendarex.data.client.model.PurchaseResponse;
import com.rendarex.data.client.model.v2.response.Event;
import com.rendarex.data.client.model.v2.response.EventResponse;
import com.rendarex.data.client.model.v2.response.UserProfile;
import com.rendarex.data.database.DatabaseHelper;
import com.rendarex.data.di.RendaRexData;
import com.rendarex.data.helper.Preferences;
import com.rendarex.data.interactor.basket.BasketInteractorImpl;
import com.rendarex.data.interactor.event.EventInteractorImpl;
import com.rendarex.data.interactor.login.LoginCliveInteractorImpl;
import com.rendarex.data.interactor.offer.OfferInteractorImpl;
import com.rendarex.data.interactor.order.OrderInteractorImpl;
import com.rendarex.data.model.Offer;
import com.rendarex.data.model.Order;
import com.rendarex.data.model.Variant;
import com.rendarex.data.util.CacheUtil;

import io.reactivex.Single;
import io.reactivex.observers.TestObserver;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import stubserver.Billing;

/** The data layer's jobs, through its own interactors, against the backend stand-in. */
@RunWith(BackendTestRunner.class)
public class DataLayerTest {
    /**
     * Set before every test by startBackendAndData; the Preferences built from it in each test
     * read the state that test set up.
     */
    private Context context;

    @Before
    public void setUp() {
        context = startBackendAndData();
    }

    /** A fresh backend stand-in and a data layer set up as the app does; shared by the tests of this package. */
    static Context startBackendAndData() {
        Context context = RuntimeEnvironment.getApplication();
        // The ids are stored before RendaRexData.initialize, so they are already in Preferences
        // when the data component and its first request read them.
        Preferences preferences = new Preferences(context);
        preferences.saveDeviceId("device-1");
        preferences.saveApplicationId("academy");
        RendaRexData.initialize(context, "academy-app", "");
        // The tables exist before the device registration, started by the first request, writes
        // pages from a background thread: two helpers creating them at once would clash.
        new DatabaseHelper(context).getWritableDatabase().close();
        return context;
    }

    /** Logs alex in through the app's own login interactor. */
    static void logIn(Context context) throws InterruptedException {
        // Built with the component's own API service, so the login runs through the same clients
        // and authenticator as the app's.
        LoginCliveInteractorImpl login = new LoginCliveInteractorImpl(
                RendaRexData.getComponent().alrizaApiService(), new Preferences(context));
        // assertValueCount(1) fails the calling test at once if the login errored or run timed
        // out, so later steps never run without a session.
        run(login.login("alex@example.com", "Password1!")).assertNoErrors().assertValueCount(1);
    }

    /**
     * Runs the call as the app does, off the main thread, while the main looper keeps turning: the
     * data layer's token authenticator hands its result over through the main thread.
     */
    static <T> TestObserver<T> run(Single<T> call) throws InterruptedException {
        // subscribeOn(io) moves the work off the test thread; test() subscribes at once and
        // records every value and error for the caller to assert on.
        TestObserver<T> observer = call.subscribeOn(Schedulers.io()).test();
        // At most 2000 rounds of 10 ms, about 20 s plus idling time, stopping at the first value
        // or error; on time-out the observer comes back empty and the caller's assertions or
        // get(0) fail.
        for (int i = 0; i < 2000 && observer.valueCount() == 0 && observer.errorCount() == 0; i++) {
            // Drains what was posted to the main looper, where the authenticator's hand-over runs;
            // without this the call would not complete.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return observer;
    }

    @Test
    public void eventsForAVenueComeFromTheServerForThatVenueOnly() throws Exception {
        // Venue 2 with no second filter; values().get(0) throws if run timed out with no value.
        EventResponse response = run(new EventInteractorImpl().getEvents(2, null)).values().get(0);
        assertFalse(response.getEvents().isEmpty());
        for (Event event : response.getEvents()) {
            // Only the first venue of each event is checked.
            assertEquals("Northgate Stadium", event.getVenues().get(0).getName());
        }
    }

    @Test
    public void loginFailsWithAWrongPasswordThenSucceedsWithTheRightOne() throws Exception {
        LoginCliveInteractorImpl login = new LoginCliveInteractorImpl(
                RendaRexData.getComponent().alrizaApiService(), new Preferences(context));
        // The wrong password must error and leave no stored profile, so the profile found after
        // the second attempt can only come from that successful login.
        run(login.login("alex@example.com", "wrong-password")).assertNoValues().assertError(Throwable.class);
        assertNull(new Preferences(context).getUserProfile());
        UserProfile profile = run(login.login("alex@example.com", "Password1!")).values().get(0);
        assertEquals("alex@example.com", profile.getEmail());
        assertNotNull(new Preferences(context).getUserProfile());
    }

    /**
     * Basket to order, with the calls the app makes and in its order (BasketCheckoutHelper,
     * ChoosePaymentPresenter, CardPaymentActivity): while the payment provider refuses, the card
     * payment fails with the server's message and no order is listed; once it approves, the order is.
     */
    @Test
    public void aBasketBecomesAnOrderOnceTheCardPaymentGoesThrough() throws Exception {
        // A session is needed first: getUserId and the basket and payment calls use what logIn
        // stored.
        logIn(context);
        Preferences preferences = new Preferences(context);
        // Venue 2 decides which offers are fetched and is read back as venueId for the pricing and
        // purchase calls.
        preferences.updateSelectedVenueId(2);
        // Only offer 304 is kept; if it is missing, firstOrError errors, run returns no value and
        // get(0) throws.
        Offer programme = run(new OfferInteractorImpl().getOfferObservable(true)
                .filter(offer -> offer.getId() == 304).firstOrError()).values().get(0);
        BasketInteractorImpl basket = new BasketInteractorImpl();
        // Two of the programme with its first delivery option; the quantity 2 is what gives the
        // 8.00 subtotal sent for pricing.
        basket.addItem(programme, programme.getDeliveryList().get(0), null, null, new Variant(), 2, "", null);

        AlriZaApiService api = RendaRexData.getComponent().alrizaApiService();
        String userId = preferences.getUserId();
        String currency = context.getString(R.string.app_currency);
        int venueId = preferences.getSelectedVenueId();
        int eventId = preferences.getSelectedEventId();
        // Has to match the basket sent with it: 2 x 4.00 with no delivery charge gives 8.00.
        BigDecimal subtotal = new BigDecimal("8.00"); // 2 x 4.00, free collection
        // "1.1" and "academy-clapi" are the app's clive_api_version and auth_token_clapi strings.
        PurchaseBasketResponse priced = run(api.paymentInfoForBasket(userId, venueId, eventId,
                preferences.getBasketUUID(), subtotal, BigDecimal.ZERO, currency, "1.1",
                new Gson().toJson(basket.getBasketItems()), BigDecimal.ZERO).firstOrError()).values().get(0);
        // The total is the priced subtotal plus the priced shipping, e.g. 8.00 + 0.00 = 8.00 with
        // free collection; the basket id from pricing ties this order to that priced basket.
        PurchaseResponse order = run(api.purchasePrePaymentBasket(userId, venueId, eventId, priced.getBasketId(),
                PaymentType.CARD, priced.getShippingTotal(), priced.getSubtotal().add(priced.getShippingTotal()),
                priced.getPaymentDetails().getCreditUsed(), currency).firstOrError()).values().get(0);
        // Built once and subscribed twice below; each run subscribes again and so sends the same
        // card payment for the same order id.
        Single<Order> payByCard = api.paymentBankCard(userId, order.getOrderId(), order.getTotalPrice(),
                order.getQuantity(), order.getPaymentDetails().getAmountDue(), currency, "Alex Morgan",
                "4111 1111 1111 1111", null, "04/2030", "123", "N1 7GU", 0, "academy-clapi").firstOrError();

        // Billing refuses at this point, so the payment must fail with the server's own message
        // and the order must not be listed yet.
        run(payByCard).assertErrorMessage("Your payment was declined. Please try another card.");
        assertFalse(orderIds().contains(order.getOrderId()));

        // Billing now approves, and the very same payment is retried.
        Billing.setApproved(true);
        run(payByCard).assertNoErrors().assertValueCount(1);
        // Clearing the order path's cache makes orderIds fetch the list again instead of any copy
        // kept from the check before payment.
        new CacheUtil().clearCacheUrl(CacheUtil.PATH_ORDER); // as PaymentConfirmationActivity does
        assertTrue(orderIds().contains(order.getOrderId()));
    }

    /**
     * Ids of the signed-in user's orders, fetched through run so the main looper keeps turning;
     * get(0) throws if no list arrived.
     */
    private static List<Integer> orderIds() throws InterruptedException {
        List<Integer> ids = new ArrayList<>();
        for (Order order : run(new OrderInteractorImpl().getOrderList().toSingle()).values().get(0)) {
            ids.add(order.getOrderId());
        }
        return ids;
    }
}
