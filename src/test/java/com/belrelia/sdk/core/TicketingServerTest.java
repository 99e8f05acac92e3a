package com.belrelia.sdk.core;

import static com.rendarex.data.BackendTestRunner.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;

import com.belrelia.sdk.core.analytics.AnalyticsManager;
import com.belrelia.sdk.core.database.provider.AXSContentProvider;
import com.belrelia.sdk.core.enums.BarcodeStatus;
import com.belrelia.sdk.core.enums.flashseats.TicketState;
import com.belrelia.sdk.core.events.axsid.OnUserCreateListener;
import com.belrelia.sdk.core.events.axsid.OnUserLoginListener;
import com.belrelia.sdk.core.events.flashseats.OnBuyOfferListener;
import com.belrelia.sdk.core.events.flashseats.OnBuyerFeesReceivedListener;
import com.belrelia.sdk.core.events.flashseats.OnConfirmListingListener;
import com.belrelia.sdk.core.events.flashseats.OnEventsReceivedListener;
import com.belrelia.sdk.core.events.flashseats.OnForgotPasswordListener;
import com.belrelia.sdk.core.events.flashseats.OnListingRetractListener;
import com.belrelia.sdk.core.events.flashseats.OnLoginListener;
import com.belrelia.sdk.core.events.flashseats.OnQuantityOfferListingsListener;
import com.belrelia.sdk.core.events.flashseats.OnRecallTicketListener;
import com.belrelia.sdk.core.events.flashseats.OnRetrieveOfferListingsListener;
import com.belrelia.sdk.core.events.flashseats.OnTicketSellerFeesListener;
import com.belrelia.sdk.core.events.flashseats.OnTicketTransferListener;
import com.belrelia.sdk.core.managers.AXSIdentityManager;
import com.belrelia.sdk.core.managers.AXSLoginManager;
import com.belrelia.sdk.core.managers.OrderHistoryManager;
import com.belrelia.sdk.core.managers.flashseats.MarketPlaceManager;
import com.belrelia.sdk.core.managers.flashseats.UserManager;
import com.belrelia.sdk.core.models.Location;
import com.belrelia.sdk.core.models.Order;
import com.belrelia.sdk.core.models.Ticket;
import com.belrelia.sdk.core.models.UserPreference;
import com.belrelia.sdk.core.models.flashseats.BaseResonseModel;
import com.belrelia.sdk.core.models.flashseats.BuyerFeeResponse;
import com.belrelia.sdk.core.models.flashseats.LoginResponse;
import com.belrelia.sdk.core.models.flashseats.Offer;
import com.belrelia.sdk.core.models.flashseats.OfferList;
import com.belrelia.sdk.core.models.flashseats.OfferListings;
import com.belrelia.sdk.core.models.flashseats.OrderResponse;
import com.belrelia.sdk.core.models.flashseats.SellerFeesResponse;
import com.belrelia.sdk.core.models.flashseats.TicketListing;
import com.belrelia.sdk.core.models.flashseats.TicketRecipient;
import com.belrelia.sdk.core.models.flashseats.User;
import com.belrelia.sdk.core.ticket_api.TicketAPI;
import com.rendarex.data.BackendTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import ticketserver.Billing;
import ticketserver.TicketServer;

/** The ticketing SDK's managers against the ticketing stand-in (ticketserver) over https. */
@RunWith(BackendTestRunner.class)
public class TicketingServerTest {

    /** What a listener was called with: ok on success, fail on failure. */
    static final class Box {
        volatile Object ok;
        volatile Object fail;

        void ok(Object v) {
            ok = v == null ? "" : v;
        }

        void fail(Object v) {
            fail = v == null ? "" : v;
        }

        /** A Callback that fills this box. */
        Callback callback() {
            return new Callback() {
                @Override
                public void onSuccess(Object result) {
                    ok(result);
                }

                @Override
                public void onFailure(Exception exception) {
                    fail(exception);
                }
            };
        }

        Box await() throws InterruptedException {
            idleUntil(() -> ok != null || fail != null);
            assertTrue("no answer from the server " + TicketServer.requests(), ok != null || fail != null);
            return this;
        }
    }

    @Before
    public void setUp() {
        TicketServer.reset();
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(AXSContentProvider.class, app.getPackageName() + ".provider");
        Settings.getInstance().setFlashSeatsUser("standin_android", "standin-secret");
        Settings.getInstance().setClientProperties("standin-partner", "standin_android", "standin-secret", app);
        AXSLoginManager.getInstance().logout();
        UserManager.getInstance().clearUserData();
    }

    // ---- identity, sign-in, order history, barcodes ----

    @Test
    public void sdkStartRegistersTheDeviceAndLoadsTheClientConfiguration() throws Exception {
        AXSIdentityManager.getInstance().setIdentity(null);
        Settings.getInstance().setClientProperties("standin-partner", "standin_android", "standin-secret", RuntimeEnvironment.getApplication());
        // Asked before the device is registered, the push registration waits for it.
        Box push = new Box();
        AXSIdentityManager.getInstance().registerForPushNotifications("push-token-1", push.callback());
        assertNotNull("push refused: " + push.await().fail, push.ok);
        assertTrue(TicketServer.rows("identities").stream().anyMatch(r -> r.contains("push-token-1")));

        idleUntil(() -> AXSIdentityManager.getInstance().getIdentity() != null && Settings.getSavedClientConfigs().statusCode != null
                && TicketServer.rows("reports").size() > 0 && TicketServer.rows("identities").size() > 0);
        assertEquals("200", Settings.getSavedClientConfigs().statusCode);
        assertTrue(TicketServer.rows("identities").toString(), TicketServer.rows("identities").stream().anyMatch(r -> r.contains("\"axs_app_id\":\"test-device-1\"")));
        assertTrue(TicketServer.rows("reports").stream().anyMatch(r -> r.contains("app launched")));
    }

    @Test
    public void aQueuedReportGoesOutOnceAReportGetsThrough() throws Exception {
        // What a report that could not be sent leaves behind.
        SharedPreferences prefs = Settings.getInstance().getSharedPreferences();
        prefs.edit().putString("com.axssdk.cached.analytics", "[{\"reportId\":\"queued\",\"pageName\":\"offline page\"}]").commit();
        AnalyticsManager.getInstance().trackPageView("online page");
        idleUntil(() -> "[]".equals(prefs.getString("com.axssdk.cached.analytics", null)));
        assertTrue(TicketServer.rows("reports").stream().anyMatch(r -> r.contains("offline page")));
    }

    private void signIn(String password, Box box) {
        AXSLoginManager.getInstance().login("jo@example.com", password, new OnUserLoginListener() {
            @Override
            public void onLoginSuccess() {
                box.ok(true);
            }

            @Override
            public void onLoginFailed(Exception exception) {
                box.fail(exception);
            }
        });
    }

    private List<Order> orders() throws InterruptedException {
        Box box = new Box();
        OrderHistoryManager.getInstance().getOrderList(10, 1, box.callback());
        assertNotNull("orders refused: " + box.await().fail, box.ok);
        @SuppressWarnings("unchecked") List<Order> orders = (List<Order>) box.ok;
        return orders;
    }

    private void signInWithPreferences() throws InterruptedException {
        Box login = new Box();
        signIn("Tickets2024!", login);
        assertEquals(true, login.await().ok);
        Box prefs = new Box();
        UserPreference.getInstance().fetchUserPreferences(prefs.callback());
        prefs.await();
        assertEquals("501", UserPreference.getInstance().getUserId());
    }

    @Test
    public void signInRefusesAWrongPasswordThenShowsTheOrderHistory() throws Exception {
        Box wrong = new Box();
        signIn("tickets2024", wrong);
        assertNotNull(wrong.await().fail);
        // The password goes in a form body, not in the URL.
        assertTrue(TicketServer.requests().toString(), TicketServer.requests().contains("POST /oauth/token"));
        assertFalse(UserPreference.getInstance().isUserLoggedIn());

        signInWithPreferences();
        assertEquals("Jo", UserPreference.getInstance().getFirstName());

        List<Order> orders = orders();
        assertEquals(2, orders.size());
        Order newest = orders.get(0);
        assertEquals("R 1001", newest.getOrderNumber());
        Ticket seat = newest.getProducts().get(0).getTickets().get(0);
        assertEquals(BarcodeStatus.Available.ordinal(), seat.getBarcodeStatusId());
        assertTrue(seat.getBarcodeIsValid());
        assertEquals("The Night Owls Live", newest.getProducts().get(0).getEvents().get(0).getTitle());
    }

    @Test
    public void signUpRefusesATakenEmailThenSignsTheNewUserIn() throws Exception {
        assertNotNull(signUp("jo@example.com").fail);
        assertNotNull(signUp("ria@example.com").ok);
        assertTrue(UserPreference.getInstance().isUserLoggedIn());
    }

    private Box signUp(String email) throws InterruptedException {
        Box box = new Box();
        AXSLoginManager.getInstance().createUser(email, "Welcome2024", "Ria", "Shah", new Location(), new OnUserCreateListener() {
            @Override
            public void onCreate() {
                box.ok(true);
            }

            @Override
            public void onCreateFailed(Exception exception) {
                box.fail(exception);
            }
        });
        return box.await();
    }

    private Box barcode(boolean share) throws InterruptedException {
        Box box = new Box();
        TicketAPI api = new TicketAPI("EVT101", 1, "A-3-12", "F-1001-1", "R 1001", "VEN");
        Callback cb = box.callback();
        if (share) {
            api.shareTicket("sam@example.com", "Sam", "Okafor", cb);
        } else {
            api.revokeTicket(cb);
        }
        return box.await();
    }

    @Test
    public void sharedTicketMovesToTheFriendAndRevokeTakesItBack() throws Exception {
        signInWithPreferences();

        assertNotNull(barcode(true).ok);
        Ticket shared = orders().get(0).getProducts().get(0).getTickets().get(0);
        assertEquals(BarcodeStatus.Forwarded.ordinal(), shared.getBarcodeStatusId());
        assertFalse(shared.getBarcodeIsValid());
        assertEquals("sam@example.com", shared.getBarcodeForwardedEmail());
        assertNotNull("a shared ticket can't be shared again", barcode(true).fail);

        assertNotNull(barcode(false).ok);
        assertEquals(BarcodeStatus.Available.ordinal(), orders().get(0).getProducts().get(0).getTickets().get(0).getBarcodeStatusId());
        assertNotNull("a ticket not shared can't be revoked", barcode(false).fail);
    }

    // ---- marketplace ----

    private Box marketLogin(String email, String password, boolean force) throws InterruptedException {
        Box box = new Box();
        UserManager.getInstance().login(email, password, force, new OnLoginListener() {
            @Override
            public void onLoginSuccess(User user) {
                box.ok(user);
            }

            @Override
            public void onLoginFailure(LoginResponse response) {
                box.fail(response);
            }
        });
        return box.await();
    }

    @Test
    public void marketplaceLoginRefusesWrongPasswordAndAsksToMoveFromAnotherDevice() throws Exception {
        assertEquals(-100, ((LoginResponse) marketLogin("jo@example.com", "seats2024", false).fail).errorCode);
        assertFalse(UserManager.getInstance().isUserLoggedIn());

        assertEquals(-177, ((LoginResponse) marketLogin("kim@example.com", "Seats2024!", false).fail).errorCode);
        User kim = (User) marketLogin("kim@example.com", "Seats2024!", true).ok;
        assertEquals(Long.valueOf(7003), kim.getMemberId());
        assertTrue(UserManager.getInstance().isUserLoggedIn());
    }

    @Test
    public void forgotPasswordMailsOnlyAKnownMember() throws Exception {
        for (String email : new String[]{"jo@example.com", "nobody@example.com"}) {
            Box box = new Box();
            UserManager.getInstance().resetPassword(email, new OnForgotPasswordListener() {
                @Override
                public void onForgotPasswordSuccess(Object response) {
                    box.ok(response);
                }

                @Override
                public void onForgotPasswordFailure(Exception error) {
                    box.fail(error);
                }
            });
            assertNotNull(box.await().ok);
        }
        assertEquals(1, TicketServer.rows("mails").size());
        assertTrue(TicketServer.rows("mails").get(0).contains("jo@example.com"));
    }

    @Test
    public void findTicketsListsTheEventsWithTicketsForSale() throws Exception {
        Box box = new Box();
        MarketPlaceManager.getInstance().getOfferListings(new OnRetrieveOfferListingsListener() {
            @Override
            public void onRetrieveOfferListingSuccess(List<Offer> offers) {
                box.ok(offers);
            }

            @Override
            public void onRetrieveOfferListingFailed(BaseResonseModel error) {
                box.fail(error);
            }
        });
        @SuppressWarnings("unchecked") List<Offer> offers = (List<Offer>) box.await().ok;
        assertEquals(1, offers.size());
        assertEquals("Harbour City v Northgate", offers.get(0).getEvent().getName());
        assertEquals(1, MarketPlaceManager.getInstance().getSportsOffers().size());
    }

    private Box events(TicketState transferState) throws InterruptedException {
        Box box = new Box();
        OnEventsReceivedListener listener = new OnEventsReceivedListener() {
            @Override
            public void onEventsReceived(List<com.belrelia.sdk.core.models.flashseats.Order> orders) {
                box.ok(orders);
            }

            @Override
            public void onEventsReceivedFailure(OrderResponse response) {
                box.fail(response);
            }
        };
        if (transferState == null) {
            UserManager.getInstance().getUserEvents(listener);
        } else {
            UserManager.getInstance().getTransferredEvents(transferState, listener);
        }
        return box.await();
    }

    @SuppressWarnings("unchecked")
    private static List<com.belrelia.sdk.core.models.flashseats.Order> orders(Box box) {
        assertNotNull("refused: " + box.fail, box.ok);
        return (List<com.belrelia.sdk.core.models.flashseats.Order>) box.ok;
    }

    private Box recall(long actionId) throws InterruptedException {
        Box box = new Box();
        UserManager.getInstance().recallTransferTicket(Long.toString(actionId), new OnRecallTicketListener() {
            @Override
            public void onRecallComplete() {
                box.ok(true);
            }

            @Override
            public void onRecallFailed(Exception exception) {
                box.fail(exception);
            }
        });
        return box.await();
    }

    @Test
    public void transferSendsTicketsAndRecallBringsThemBack() throws Exception {
        assertNotNull(marketLogin("jo@example.com", "Seats2024!", false).ok);
        assertEquals(3, orders(events(null)).stream().filter(o -> o.getEvent().getEventId() == 9101).findFirst().get()
                .availableTickets().size());

        TicketRecipient sam = new TicketRecipient();
        sam.setFirstName("Sam");
        sam.setEmailAddress("sam@example.com");
        Box sent = new Box();
        UserManager.getInstance().transferTickets(Arrays.asList(880001L, 880002L), sam, new OnTicketTransferListener() {
            @Override
            public void onTransferComplete() {
                sent.ok(true);
            }

            @Override
            public void onTransferFailed(Exception exception) {
                sent.fail(exception);
            }
        });
        assertNotNull(sent.await().ok);

        com.belrelia.sdk.core.models.flashseats.Order forwarded = orders(events(TicketState.Forwarded)).get(0);
        assertEquals(2, forwarded.transferredTickets().size());
        com.belrelia.sdk.core.models.flashseats.Ticket ticket = forwarded.getTickets().get(0);
        assertEquals("sam@example.com", ticket.getForwardedEmail());

        // Recalled ticket by ticket, as the transfer summary does: the transfer ends with its last ticket.
        assertNotNull(recall(ticket.getForwardedActionId()).ok);
        assertEquals(1, orders(events(TicketState.Forwarded)).get(0).transferredTickets().size());
        assertNotNull("a recalled ticket can't be recalled again", recall(ticket.getForwardedActionId()).fail);
        assertNotNull(recall(forwarded.getTickets().get(1).getForwardedActionId()).ok);
        assertTrue(orders(events(TicketState.Forwarded)).isEmpty());
    }

    @Test
    public void listingShowsItsFeesAndCanBeRetracted() throws Exception {
        assertNotNull(marketLogin("jo@example.com", "Seats2024!", false).ok);
        TicketListing listing = new TicketListing();
        listing.setPricePerTicket(50f);
        listing.setExpirationFormat(5);
        listing.setSplitFormat(4);

        Box fees = new Box();
        MarketPlaceManager.getInstance().getSellerFeesDetails(Arrays.asList(880001L, 880002L), listing, new OnTicketSellerFeesListener() {
            @Override
            public void onTicketSellerFeesDetailsReceived(SellerFeesResponse response) {
                fees.ok(response);
            }

            @Override
            public void onTicketSellerFeesDetailsFailed(SellerFeesResponse response) {
                fees.fail(response);
            }
        });
        SellerFeesResponse f = (SellerFeesResponse) fees.await().ok;
        assertEquals(100f, f.purchasePrice, 0.001);
        assertEquals("10.00", f.connectionFee);
        assertEquals(89.20f, f.totalPrice, 0.001);

        OfferListings created = list(Arrays.asList(880001L, 880002L), listing);
        assertNotNull(created);
        long listingId = created.offerListings.get(0).offerListingId;
        assertEquals(2, created.offerListings.get(0).getTicketModels().size());
        assertNotNull("a ticket that may not be sold is refused", listFails(Collections.singletonList(880003L), listing));

        Box retract = new Box();
        MarketPlaceManager.getInstance().retractTicketListing(listingId, new OnListingRetractListener() {
            @Override
            public void onListingRetractSuccess(Object response) {
                retract.ok(response);
            }

            @Override
            public void onListingRetractFailed(Object response) {
                retract.fail(response);
            }
        });
        assertNotNull(retract.await().ok);
        assertNotNull("the tickets can be listed again", list(Arrays.asList(880001L, 880002L), listing));
    }

    private Box listing(List<Long> ids, TicketListing listing) throws InterruptedException {
        Box box = new Box();
        MarketPlaceManager.getInstance().listTicketsForSale(ids, listing, new OnConfirmListingListener() {
            @Override
            public void onConfirmListingSuccess(OfferListings offerListings) {
                box.ok(offerListings);
            }

            @Override
            public void onConfirmListingFailed(OfferListings offerListings) {
                box.fail(offerListings);
            }
        });
        return box.await();
    }

    private OfferListings list(List<Long> ids, TicketListing l) throws InterruptedException {
        return (OfferListings) listing(ids, l).ok;
    }

    private Object listFails(List<Long> ids, TicketListing l) throws InterruptedException {
        return listing(ids, l).fail;
    }

    private Box buy(OfferList offer, double total) throws InterruptedException {
        Box box = new Box();
        MarketPlaceManager.getInstance().purchaseOfferListing(offer, 2, 31, total, new OnBuyOfferListener() {
            @Override
            public void onBuyOfferSuccess(BaseResonseModel response) {
                box.ok(response);
            }

            @Override
            public void onBuyOfferFailed(BaseResonseModel response) {
                box.fail(response);
            }
        });
        return box.await();
    }

    @Test
    public void purchaseIsRefusedUnpaidAndGoesThroughOncePaid() throws Exception {
        assertNotNull(marketLogin("jo@example.com", "Seats2024!", false).ok);
        Box offers = new Box();
        MarketPlaceManager.getInstance().getOfferListingsForEvent(9102, new OnQuantityOfferListingsListener() {
            @Override
            public void onQuantityOfferListingSuccess(List<OfferList> offerList) {
                offers.ok(offerList);
            }

            @Override
            public void onQuantityOfferListingFailed(BaseResonseModel error) {
                offers.fail(error);
            }
        });
        OfferList offer = ((List<OfferList>) offers.await().ok).get(0);

        Box fees = new Box();
        MarketPlaceManager.getInstance().getBuyerFeesDetails(offer.offerListingId, 2, new OnBuyerFeesReceivedListener() {
            @Override
            public void onBuyerFeesReceivedSuccess(BuyerFeeResponse response) {
                fees.ok(response);
            }

            @Override
            public void onBuyerFeesReceivedFailed(BaseResonseModel error) {
                fees.fail(error);
            }
        });
        BuyerFeeResponse f = (BuyerFeeResponse) fees.await().ok;
        assertEquals(90.37f, f.totalPrice, 0.001);

        assertEquals(402, ((BaseResonseModel) buy(offer, 90.37).fail).errorCode);
        assertEquals(409, ((BaseResonseModel) buy(offer, 80.00).fail).errorCode);
        Billing.setApproved(true);
        assertNotNull(buy(offer, 90.37).ok);
        assertEquals(2, Billing.charges().size());

        long bought = orders(events(null)).stream().filter(o -> o.getEvent().getEventId() == 9102).count();
        assertEquals(1, bought);
    }
}
