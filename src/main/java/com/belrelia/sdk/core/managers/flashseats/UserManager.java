/*
 * Keeps the signed-in member's session and sends account, payment, ticket, listing and transfer
 * requests to the ticketing backend, with the basic-auth value and the stored member id, mobile id
 * and token as headers. The member record is loaded lazily from SharedPreferences as Gson JSON,
 * replaced through saveUser after login or account creation, and wiped together with the order
 * cache by clearUserData. Network methods are asynchronous: each posts or gets through the shared
 * HttpClient, classifies the parsed response with the same error test, and reports through a
 * listener, falling back to a localized generic 400 response when nothing could be parsed.
 * getUserEvents fires four requests and, once all four have completed, merges their orders by
 * order and ticket id and replaces the cache. The member's mobile id is also rendered as a QR code
 * bitmap with ZXing, which has to run off the main thread.
 */
package com.belrelia.sdk.core.managers.flashseats;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.belrelia.sdk.core.Configs;
import com.belrelia.sdk.core.R;
import com.belrelia.sdk.core.Settings;
import com.belrelia.sdk.core.enums.TargetAPIType;
import com.belrelia.sdk.core.enums.flashseats.TicketState;
import com.belrelia.sdk.core.events.HttpClientCallback;
import com.belrelia.sdk.core.events.flashseats.OnAddCrediCardListener;
import com.belrelia.sdk.core.events.flashseats.OnCreateAccountListener;
import com.belrelia.sdk.core.events.flashseats.OnEventsReceivedListener;
import com.belrelia.sdk.core.events.flashseats.OnForgotPasswordListener;
import com.belrelia.sdk.core.events.flashseats.OnLoginListener;
import com.belrelia.sdk.core.events.flashseats.OnLogoutListener;
import com.belrelia.sdk.core.events.flashseats.OnPaymentMethodsReceivedListener;
import com.belrelia.sdk.core.events.flashseats.OnRecallTicketListener;
import com.belrelia.sdk.core.events.flashseats.OnTicketTransferListener;
import com.belrelia.sdk.core.exceptions.NetworkException;
import com.belrelia.sdk.core.http.HttpClient;
import com.belrelia.sdk.core.http.HttpClientFactory;
import com.belrelia.sdk.core.http.HttpUtils;
import com.belrelia.sdk.core.managers.ConnectionManager;
import com.belrelia.sdk.core.managers.DeviceManager;
import com.belrelia.sdk.core.managers.ResourceManager;
import com.belrelia.sdk.core.models.flashseats.BaseResonseModel;
import com.belrelia.sdk.core.models.flashseats.CreditCard;
import com.belrelia.sdk.core.models.flashseats.LoginResponse;
import com.belrelia.sdk.core.models.flashseats.LogoutResponse;
import com.belrelia.sdk.core.models.flashseats.OfferListings;
import com.belrelia.sdk.core.models.flashseats.Order;
import com.belrelia.sdk.core.models.flashseats.OrderResponse;
import com.belrelia.sdk.core.models.flashseats.PaymentSettlementMethodsResponse;
import com.belrelia.sdk.core.models.flashseats.Ticket;
import com.belrelia.sdk.core.models.flashseats.TicketListing;
import com.belrelia.sdk.core.models.flashseats.TicketRecipient;
import com.belrelia.sdk.core.models.flashseats.TransferTicketResponse;
import com.belrelia.sdk.core.models.flashseats.TransfersResponse;
import com.belrelia.sdk.core.models.flashseats.User;
import com.belrelia.sdk.core.utils.DateUtils;
import com.belrelia.sdk.core.utils.DeviceUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * User Manager class contains methods for Managing user account and ticket related events using the FlashSeats API.
 */
public class UserManager {

    /**
     * Margin value passed to ZXing as an explicit margin hint; 0 asks for no quiet zone around the
     * code.
     */
    public static int MARGIN_NONE               = 0;
    /**
     * A sentinel, not a width: generateBitmap sends no margin hint at all for -1, so ZXing applies
     * its own default quiet zone.
     */
    public static int MARGIN_AUTOMATIC          = -1;
    /**
     * Log tag for the error codes logged in the network failure callbacks.
     */
    public String TAG = "UserManager";
    /**
     * Preference key under which saveUser stores the member as Gson JSON and getUser reads it
     * back; clearUserData removes it.
     */
    private static final String FLASH_SEAT_USER_KEY = "flash_seat_user_key";

    /**
     * Created on the first getInstance call and reused afterwards, so the in-memory session lives
     * as long as the process.
     */
    private static UserManager sharedInstance;
    /**
     * Client bound to the host for the current API environment; updateEnvironment replaces it, and
     * clearUserData calls updateEnvironment.
     */
    private HttpClient httpClient;
    /**
     * In-memory copy of the member: null until getUser loads it from preferences or login or
     * createAccount sets it, and null again after clearUserData.
     */
    private User user;
    /**
     * Value of the Authorization header on every request made through httpClient, taken from
     * Settings and refreshed together with the client.
     */
    private String accessToken;

    protected UserManager() {
        // Both the token and the host are read from Settings once, at construction; a later
        // environment change is only picked up through updateEnvironment.
        this.accessToken = Settings.getInstance().getFlashSeatsBasicAuth();

        String url =  HttpUtils.getHost(Settings.getInstance().getApiEnvironment(), TargetAPIType.TargetAPITypeVeritix);
        this.httpClient = HttpClientFactory.create(url);
    }

    /**
     * Gets the current UserManager instance.
     *
     * @return the UserManager instance
     */
    public static UserManager getInstance() {
        // Built on first use and returned unchanged on every later call.
        if (sharedInstance == null) {
            sharedInstance = new UserManager();
        }

        return sharedInstance;
    }

    public User getUser() {

        // Preferences are read only when nothing is held in memory, so after one successful load
        // the stored JSON is not read again until the field is cleared by setUser(null) or
        // clearUserData.
        if (this.user == null) {

            SharedPreferences sharedPref = Settings.getInstance().getSharedPreferences();
            String userString = sharedPref.getString(FLASH_SEAT_USER_KEY, null);
            // A missing or empty entry leaves user null, which isUserLoggedIn reports as logged
            // out.
            if (!TextUtils.isEmpty(userString)) {
                // Deserialized with the shared Gson instance, the same one saveUser serializes
                // with, so the stored shape round-trips.
                User user = ResourceManager.getInstance().getGsonInstance().fromJson(userString, User.class);
                this.user = user;
            }
        }
        return this.user;
    }

    public void setUser(User user) {
        // Changes only the in-memory copy; saveUser is the method that also persists it.
        this.user = user;
    }

    //region User related

    /**
     * Adds a new credit card to the user's credit card list.
     *
     * @param card     the CreditCard object that will be added to the user's credit card list.
     * @param listener listener the object that implements OnAddCrediCardListener. Encapsulates listener's callbacks.
     */
    public void addCreditCard(CreditCard card, final OnAddCrediCardListener listener) {

        // Final copy of the listener captured by the anonymous callback below.
        final OnAddCrediCardListener listener1 = listener;

        // Body fields come from the stored member, the current device and the card. This method
        // does no login check, so getUser() must return a member here.
        JSONObject obj = new JSONObject();
        try {
            obj.put("SiteSkinId", Configs.getFlashSeatsSiteSkinId());
            obj.put("MemberId", getUser().getMemberId());
            obj.put("MobileId", getUser().getMobileId());
            obj.put("DeviceType", DeviceManager.getInstance().getCurrentDevice().getOs());
            obj.put("DeviceIdentifier", DeviceManager.getInstance().getCurrentDevice().getId());
            obj.put("ActivityType", 1);
            obj.put("FullName", card.getFullName());
            // The card type is sent as the enum ordinal, so reordering the constants of the card
            // type enum changes the number the server receives.
            obj.put("CreditCardType", card.getCardType().ordinal());
            obj.put("CreditCardNumber", card.getCardNumber());
            obj.put("ExpirationMonth", card.getExpMonth());
            obj.put("ExpirationYear", card.getExpYear());
            obj.put("SecurityCode", card.getSecurityCode());
            obj.put("BillingAddress1", card.getAddressLineOne());
            obj.put("BillingAddress2", card.getAddressLineTwo());
            obj.put("City", card.getCity());
            obj.put("ZipCode", card.getZipCode());
            obj.put("StateId", card.getStateId());
            obj.put("CountryId", card.getCountryId());
        } catch (JSONException e) {
            // A JSONException only prints a trace; the request still goes out with whatever fields
            // were added before it.
            e.printStackTrace();
        }

        // Double-brace HashMap: an anonymous subclass whose initializer fills in the headers,
        // reading accessToken and the member when the map is built, before the request is sent.
        HashMap<String, Object> headers = new HashMap<String, Object>() {{
            put("Authorization", accessToken);
            put("MemberId", getUser().getMemberId());
            put("MobileId", getUser().getMobileId());
            put("Token", getUser().getToken());
        }};

        this.httpClient.post("Members.svc/CreditCards", null, headers, obj.toString(),
                true, BaseResonseModel.class, new HttpClientCallback() {
                    @Override
                    public void onSuccess(Object o) {

                        BaseResonseModel response = (BaseResonseModel) o;
                        // Error test shared by every call in this class: a null response, or a
                        // nonzero errorCode together with at least one message. A nonzero code
                        // with an empty message array falls through to the success branch.
                        boolean hasError = response == null || (response.errorCode != 0 && response.errorMessages.length > 0);

                        if ( hasError )
                        {
                            // fallback in case of empty/non parseable response
                            if (response == null) {
                                response = BaseResonseModel.getGenericResponse();
                            }

                            listener1.onAddCrediCardFailed(response);
                        }
                        else
                        {
                            // only a "200" status code is reported as success
                            if ("200".equals(response.statusCode)) {
                                listener1.onAddCrediCardSuccess(response);
                            } else {
                                listener1.onAddCrediCardFailed(response);
                            }
                        }
                    }

                    @Override
                    public void onFailure(NetworkException e) {
                        // Only the numeric code is logged; the message reaches the listener inside
                        // the synthesized response.
                        Log.e(TAG, Integer.toString(e.getErrorCode()));
                        // Builds the failure from the exception so the listener gets the same
                        // BaseResonseModel shape as for a server error.
                        BaseResonseModel response = new BaseResonseModel() {{
                            errorCode = e.getErrorCode();
                            errorMessages = new String[]{e.getMessage()};
                        }};
                        listener1.onAddCrediCardFailed(response);
                    }
                });
    }


    /**
     * Ends the local session without contacting the server: removes the stored member, rebuilds
     * the client and token, calls updateEnvironment on MarketPlaceManager and empties the order
     * cache. logout calls it only after the server accepts the request.
     */
    public void clearUserData() {
        SharedPreferences sharedPref = Settings.getInstance().getSharedPreferences();
        SharedPreferences.Editor editor = sharedPref.edit();
        // Writing null through putString removes the key, so a later load in getUser finds
        // nothing.
        editor.putString(FLASH_SEAT_USER_KEY, null);
        // apply writes to disk asynchronously but updates the in-memory preferences at once, so
        // getUser already sees the key as gone.
        editor.apply();

        // Clearing the field makes the next getUser consult preferences, which no longer hold the
        // member, so isUserLoggedIn turns false.
        setUser(null);
        // Re-reads the host and the Authorization value so an environment changed in Settings
        // takes effect for the next session.
        updateEnvironment();
        MarketPlaceManager.getInstance().updateEnvironment();
        CacheManager.getInstance().clearAllData();
    }


    /**
     * Creates a new user account if the user doesn't have an account.
     *
     * @param emailAddress The email of the new user.
     * @param password     The password that the user will use for authentication.
     * @param firstName    The first name of the user.
     * @param lastName     The last name of the user.
     * @param homePhone    The home phone number of the user.
     * @param callBack     Handles the results returned by the operation.
     */
    public void createAccount(final String emailAddress, final String password,
                              String firstName, String lastName, String homePhone,
                              final OnCreateAccountListener callBack) {

        // Fallback with code 400 and the localized generic message; used only when the response
        // could not be parsed.
        final LoginResponse genericResponse = new LoginResponse();
        genericResponse.errorCode = 400;
        genericResponse.errorMessages = new String[]{
                Settings.getInstance().getContext().getResources().getString(R.string.generic_message) };

        JSONObject obj = new JSONObject();
        try {
            obj.put("EmailAddress", emailAddress);
            obj.put("Password", password);
            // ConfirmPassword repeats the same password, so the confirmation always matches.
            obj.put("ConfirmPassword", password);
            obj.put("FirstName", firstName);
            obj.put("LastName", lastName);
            // Terms and privacy acceptance are always sent as true; the caller has no parameter
            // for them.
            obj.put("IsTermsAndConditionsAccepted", true);
            obj.put("IsPrivacyPolicyAccepted", true);
            obj.put("SiteSkinId", 75);
            obj.put("HomePhone", homePhone);
            // The time zone id is computed by DateUtils when the request is built.
            obj.put("TimeZoneId", DateUtils.getFlashSeatsCurrentTimezoneId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Only the Authorization header is sent: there is no session yet, so no MemberId, MobileId
        // or Token.
        HashMap<String, Object> headers = new HashMap<String, Object>() {{
            put("Authorization", accessToken);
        }};

        this.httpClient.post("Login.svc/Create", null, headers, obj.toString(), true, LoginResponse.class, new HttpClientCallback() {
            @Override
            public void onSuccess(Object o) {
                LoginResponse response = (LoginResponse) o;
                boolean hasError = response == null || (response.errorCode != 0 && response.errorMessages.length > 0);

                if (hasError)
                {
                    // fallback in case of empty/non parseable response
                    if (response == null) {
                        response = genericResponse;
                    }

                    callBack.onAccountCreationFailure(response);
                }
                else
                {
                    // The response model becomes the session member; the caller's email is written
                    // onto it before saving, so the stored record carries the address used to sign
                    // up.
                    user = response.getModel();
                    user.setEmail(emailAddress);
                    // saveUser persists the member and sets the field again, so the callback sees
                    // the same member that getUser and isUserLoggedIn return.
                    saveUser(user);

                    callBack.onAccountCreationSuccess(user);
                }
            }

            @Override
            public void onFailure(NetworkException e) {
                // Network failures become a LoginResponse carrying the exception's code and
                // message, so the listener handles both kinds of failure through one type.
                LoginResponse response = new LoginResponse() {{
                    errorCode = e.getErrorCode();
                    errorMessages = new String[]{e.getMessage()};
                }};

                callBack.onAccountCreationFailure(response);
            }
        });
    }


    /**
     * This method gets the list of all events related to the user's account.
     *
     * @param callBack listener the object that implements OnEventsReceivedListener. Encapsulates listener's callbacks.
     */
    public void getEvents(final OnEventsReceivedListener callBack) {

        // Generic fallback, also returned directly when no member is logged in.
        final OrderResponse genericResponse = new OrderResponse();
        genericResponse.errorCode = 400;
        genericResponse.errorMessages = new String[]{
                Settings.getInstance().getContext().getResources().getString(R.string.generic_message) };

        // Checked before any getUser() dereference below, so the body and headers never touch a
        // missing member.
        if (!isUserLoggedIn()) {
            callBack.onEventsReceivedFailure(genericResponse);
            return;
        }

        JSONObject obj = new JSONObject();
        try {

            obj.put("SiteSkinId", 0);
            obj.put("MemberId", getUser().getMemberId());
            obj.put("MobileId", getUser().getMobileId());
            obj.put("DeviceType", DeviceManager.getInstance().getCurrentDevice().getOs());
            obj.put("DeviceIdentifier", DeviceUtils.getDeviceId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HashMap<String, Object> headers = new HashMap<String, Object>() {{
            put("Authorization", accessToken);
            put("MemberId", getUser().getMemberId());
            put("MobileId", getUser().getMobileId());
            put("Token", getUser().getToken());
        }};

        HashMap<String, Object> params = new HashMap<String, Object>() {{
            put("ts", 1);
        }};

        this.httpClient.post("Members.svc/GroupedTickets", params, headers, obj.toString(), true, OrderResponse.class, new HttpClientCallback() {
            @Override
            public void onSuccess(Object o) {
                OrderResponse response = (OrderResponse) o;
                boolean hasError = response == null || (response.errorCode != 0 && response.errorMessages.length > 0);

                if (hasError)
                {
                    // fallback in case of empty/non parseable response
                    if (response == null) {
                        response = genericResponse;
                    }

                    callBack.onEventsReceivedFailure(response);
                }
                else
                {
                    // Orders go to the listener as returned, with no state change and no caching;
                    // getUserEvents does the caching.
                    List<Order> orders = response.getOrders();
                    callBack.onEventsReceived(orders);
                }
            }

            @Override
            public void onFailure(NetworkException e) {
                OrderResponse response = new OrderResponse() {{
                    errorCode = e.getErrorCode();
                    errorMessages = new String[]{e.getMessage()};
                }};

                callBack.onEventsReceivedFailure(response);
                Log.e(TAG, Integer.toString(e.getErrorCode()));
            }
        });
    }


    /**
     * Gets the orders whose tickets the user has listed, marking those tickets as listed.
     *
     * @param listener Handles the result returned by each ticket listed.
     */
    public void getListedEvents(final OnEventsReceivedListener listener) {

        // Generic fallback, also the only failure object sent for server errors in this method.
        final OrderResponse genericResponse = new OrderResponse();
        genericResponse.errorCode = 400;
        genericResponse.errorMessages = new String[]{
                Settings.getInstance().getContext().getResources().getString(R.string.generic_message) };

        // Goes through getInstance rather than this; both refer to the singleton.
        if (!UserManager.getInstance().isUserLoggedIn()) {
            listener.onEventsReceivedFailure(genericResponse);
            return;
        }

        HashMap<String, Object> headers = new HashMap<String, Object>() {{
            put("Authorization", accessToken);
            put("MemberId", getUser().getMemberId());
            put("MobileId", getUser().getMobileId());
            put("Token", getUser().getToken());
        }};

        JSONObject obj = new JSONObject();
        try {
            obj.put("SiteSkinId", 0);
            obj.put("MemberId", getUser().getMemberId());
            obj.put("MobileId", getUser().getMobileId());
            obj.put("DeviceType", DeviceManager.getInstance().getCurrentDevice().getOs());
            obj.put("DeviceIdentifier", DeviceUtils.getDeviceId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        this.httpClient.post("Members.svc/OfferListings", null, headers, obj.toString(), true, OfferListings.class,  new HttpClientCallback() {
            @Override
            public void onSuccess(Object o) {
                OfferListings response = (OfferListings) o;
                boolean hasError = response == null || (response.errorCode != 0 && response.errorMessages.length > 0);

                if ( hasError )
                {
                    // Every server error is reported with the generic 400 response; the server's
                    // own code and messages are not passed on.
                    listener.onEventsReceivedFailure(genericResponse);
                }
                else
                {
                    List<Order> orders = response.getOrders();

                    // Each ticket is marked Listed before delivery, so listeners and the merge in
                    // updatedOrdersWithTickets see that state.
                    for (Order order: orders) {
                        for (Ticket ticket: order.getTickets()) {
                            ticket.setState(TicketState.Listed);
                        }
                    }

                    // The listener runs before the listings are cached, so a getListings call made
                    // inside the listener may not yet see this response's listings.
                    listener.onEventsReceived(response.getOrders());

                    // Listings are cached apart from the orders and read back through getListings.
                    saveListings(response.getListings());
                }
            }

            @Override
            public void onFailure(NetworkException e) {
                OrderResponse response = new OrderResponse() {{
                    errorCode = e.getErrorCode();
                    errorMessages = new String[]{e.getMessage()};
                }};

                listener.onEventsReceivedFailure(response);

                Log.e(TAG, Integer.toString(e.getErrorCode()));
            }
        });
    }

    /**
     * Gets the cached list of orders.
     *
     * @return the cached orders
     */
    public List<Order> getCachedOrders() {
        // Cache read only; no request is made.
        return CacheManager.getInstance().getOrders();
    }

    public List<Ticket> getTickets(List<Long> ticketIds) {
        // Copies the ids into a fresh list before passing them on; for ticketIds [5, 9] the cache
        // receives a separate list [5, 9].
        List<Long> ticketIdList = new ArrayList<>(ticketIds.size());
        ticketIdList.addAll(ticketIds);
        return CacheManager.getInstance().getTickets(ticketIdList);
    }

    public List<TicketListing> getListings(List<Long> ticketIds) {
        // Cache lookup only; the data comes from the last saveListings call.
        return CacheManager.getInstance().getListings(ticketIds);
    }

    public Order getOrder(long orderId) {
        // Cache lookup by order id; no request is made.
        return CacheManager.getInstance().getOrder(orderId);
    }

    /**
     * Gets the cached orders that have available or listed tickets.
     *
     * @return The list of events.
     */
    public List<Order> getMyEvents() {

        // Works only on cached data, so it reflects the last merge stored by getUserEvents.
        List<Order> orders = CacheManager.getInstance().getOrders();
        // A HashSet collects the matches, so the result does not keep the cache order and
        // duplicates collapse according to Order's equals and hashCode.
        Set<Order> myEvents = new HashSet<>();

        for (Order order : orders) {
            // An order qualifies with at least one available or listed ticket; an order holding
            // only transferred tickets is left out.
            if (order.availableTickets().size() > 0 || order.listedTickets().size() > 0) {
                myEvents.add(order);
            }
        }

        return new ArrayList<Order>(myEvents);
    }

    /**
     * Gets the cached orders of today's or upcoming events that have transferred tickets.
     *
     * @return The list of transfers.
     */
    public List<Order> getMyTransfers() {

        List<Order> orders = CacheManager.getInstance().getOrders();
        Set<Order> myTransferredTickets = new HashSet<>();

        for (Order order : orders) {
            // Keeps orders whose event starts today or later than now and that have at least one
            // transferred ticket; an event that started earlier today still counts through
            // isToday.
            if ((DateUtils.isToday(order.getEvent().getLocalStartDateTime()) || order.getEvent().getLocalStartDateTime().after(new Date())) &&
                    order.transferredTickets().size() > 0) {
                myTransferredTickets.add(order);
            }
        }

        return new ArrayList<Order>(myTransferredTickets);
    }

    /**
     * Gets the image for the user's MobileId.
     *
     * @param size the size of the image that will be returned.
     * @return the MobileId image.
     */
    public Bitmap getMobileIdImage(int size) throws WriterException, IOException {
        // The encoded text comes from a new MobileIdManager on each call.
        MobileIdManager manager = new MobileIdManager();

        long start = System.currentTimeMillis();
        // Produces a square bitmap of size by size pixels with ZXing's default quiet zone; it must
        // be called off the main thread, because generateBitmap throws IllegalStateException
        // there.
        Bitmap uiBitmap = generateBitmap(manager.flashIdForMemberId(), size, size, MARGIN_AUTOMATIC, Color.WHITE, Color.BLACK);

        long end = System.currentTimeMillis();
        // Elapsed milliseconds become seconds for the debug log, e.g. 250 ms is logged as #0.25.
        double time = (end - start) / 1000.0;
        Log.d("DEBUG", "#" + time);

        return uiBitmap;
    }

    /**
     * Encodes value as a QR code, renders one pixel per matrix cell, then scales the result to
     * exactly width by height.
     */
    private Bitmap generateBitmap(String value, int width, int height, int margin, int padding, int color) throws WriterException, IllegalStateException {
        // Throws on the main thread, so callers need a worker thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Should not be invoked from the UI thread");
        }
        Map<EncodeHintType, Object> hints = null;
        // Any margin other than -1, including MARGIN_NONE, is sent as an explicit hint; -1 leaves
        // hints null.
        if (margin != MARGIN_AUTOMATIC) {
            hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.MARGIN, margin);
        }

        // Requests a 100 by 100 matrix; ZXing's QR writer returns at least that size, larger when
        // the code plus its quiet zone needs more cells, and the later scaling stretches whatever
        // size comes back.
        BitMatrix bitMatrix = new MultiFormatWriter().encode(value, BarcodeFormat.QR_CODE, 100, 100, hints);
        Bitmap uiBitmap = drawUnscaledBitmap(bitMatrix);
        uiBitmap = drawScaledBitmap(uiBitmap, width, height);

        return uiBitmap;
    }

    /**
     * Converts the matrix into an ARGB bitmap of the same size, black for set cells and white for
     * the rest.
     */
    private Bitmap drawUnscaledBitmap(BitMatrix bitMatrix) {
        int width = bitMatrix.getWidth();
        int height = bitMatrix.getHeight();
        int[] pixels = new int[width * height];

        for (int y = 0; y < height; y++) {
            // Row-major layout: cell (x, y) lands at index y * width + x, e.g. (3, 2) in a
            // 100-wide matrix is index 203.
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[offset + x] = (bitMatrix.get(x, y)) ? Color.BLACK : Color.WHITE;
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        // The stride equals width because the pixel array has no row padding.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }


    /**
     * Scales about the center with filtering, antialiasing and dithering turned off, so module
     * edges stay hard instead of blurring.
     */
    private Bitmap drawScaledBitmap(Bitmap original, int width, int height) {
        Bitmap scaledBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Each axis has its own factor: a 100 by 100 source into 300 by 200 gives scaleX 3.0 and
        // scaleY 2.0.
        float scaleX = width / (float) original.getWidth();
        float scaleY = height / (float) original.getHeight();
        float pivotX = width / 2f;
        float pivotY = height / 2f;

        Matrix scaler = new Matrix();
        // Scaling about the target center fills the output: with source 100 and target 300 the
        // pivot is 150, the source is drawn at 150 - 50 = 100 and spans 100 to 200, and scaling by
        // 3 around 150 stretches that to 0 to 300.
        scaler.setScale(scaleX, scaleY, pivotX, pivotY);

        Canvas canvas = new Canvas(scaledBitmap);
        canvas.setMatrix(scaler);

        Paint noFilterPaint = new Paint();
        noFilterPaint.setAntiAlias(false);
        noFilterPaint.setDither(false);
        noFilterPaint.setFilterBitmap(false);

        // original.getWidth() / 2 is integer division, so an odd width such as 101 gives 50 and
        // the image sits half a pixel off center before scaling.
        canvas.drawBitmap(original, pivotX - original.getWidth() / 2, pivotY - original.getHeight() / 2, noFilterPaint);
        return scaledBitmap;
    }


    /**
     * Gets a list of payment methods available from a user profile
     *
     * @param listener the object that implements OnPaymentMethodsReceivedListener. Encapsulates listener's callbacks.
     */
    public void getPaymentMethods(OnPaymentMethodsReceivedListener listener) {
        // Final copy of the listener captured by the callback below.
        final OnPaymentMethodsReceivedListener listener1 = listener;


        // Fallback with code 400 and the localized generic message, used when the response could
        // not be parsed.
        final PaymentSettlementMethodsResponse genericResponse = new PaymentSettlementMethodsResponse();
        genericResponse.errorCode = 400;
        genericResponse.errorMessages = new String[]{
                Settings.getInstance().getContext().getResources().getString(R.string.generic_message) };

        // Same member and device fields as addCreditCard; there is no login check, so getUser()
        // must return a member.
        JSONObject obj = new JSONObject();
        try {

            obj.put("SiteSkinId", Configs.getFlashSeatsSiteSkinId());
            obj.put("MemberId", getUser().getMemberId());
            obj.put("MobileId", getUser().getMobileId());
            obj.put("DeviceType", DeviceManager.getInstance().getCurrentDevice().getOs());
            obj.put("DeviceIdentifier", DeviceManager.getInstance().getCurrentDevice().getId());
            obj.put("ActivityType", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HashMap<String, Object> headers = new HashMap<String, Object>() {{
            put("Authorization", accessToken);
            put("MemberId", getUser().getMemberId());
            put("MobileId", getUser().getMobileId());
            put("Token", getUser().getToken());
        }};

        this.httpClient.post("Members.svc/PaymentSettlementMethods", null, headers, obj.toString(), true, PaymentSettlementMethodsResponse.class, new HttpClientCallback() {
            @Override
            public void onSuccess(Object o) {
                PaymentSettlementMethodsResponse response = (PaymentSettlementMethodsResponse) o;
                boolean hasError = response == null || (response.errorCode != 0 && response.errorMessages.length > 0);

                if (hasError) {

                    // fallback in case of empty/non parseable response
                    if (response == null) {
                        response = genericResponse;
                    }

                    listener1.onPaymentMethodsReceivedFailure(response);
                } else {
                    // Only the settlement methods list reaches the listener; the rest of the
                    // response is dropped.
                    listener1.onPaymentMethodsReceivedSucess(response.getSettlementMethods());
                }
            }

            @Override
            public void onFailure(NetworkException e) {
                Log.e(TAG, Integer.toString(e.getErrorCode()));

                // A network failure is reported as a plain BaseResonseModel built from the
                // exception, not as a PaymentSettlementMethodsResponse.
                BaseResonseModel response = new BaseResonseModel() {{
                    errorCode = e.getErrorCode();
                    errorMessages = new String[]{e.getMessage()};
                }};

                listener1.onPaymentMethodsReceivedFailure(response);
            }
        });
    }


    /**
     * Get list of all events that have been transferred.
     *
     * @param state    the transfer state to query; also set on every returned ticket.
     * @param listener Handles the result returned for each event transferred.
     */
    public void getTransferredEvents(final TicketState state, final OnEventsReceivedListener listener) {

        // Generic fallback; on a server error it also carries the server's code and messages to
        // the listener.
        final OrderResponse genericResponse = new OrderResponse();
        genericResponse.errorCode = 400;
        genericResponse.errorMessages = new String[]{
                Settings.getInstance().getContext().getResources().getString(R.string.generic_message) };

        if (!UserManager.getInstance().isUserLoggedIn()) {
            listener.onEventsReceivedFailure(genericResponse);
            return;
        }

        HashMap<String, Object> headers = new HashMap<String, Object>() {{
            put("Authorization", accessToken);
            put("MemberId", getUser().getMemberId());
            put("MobileId", getUser().getMobileId());
            put("Token", getUser().getToken());
        }};

        // Query parameters ss, mi, tas and ta are sent under these names; only tas varies between
        // calls, which lets getUserEvents use this one method for both its Forwarded and its
        // Received lookup.
        HashMap<String, Object> params = new HashMap<String, Object>() {{
            put("ss", Configs.getFlashSeatsSiteSkinId());
            put("mi", getUser().getMemberId());
            put("tas", state.getVal());
            put("ta", "");
        }};

        // A GET with no body; the query parameters alone select the transfers.
        this.httpClient.get("Transfers.svc/", params, headers,true,  TransfersResponse.class, new HttpClientCallback() {
            @Override
            public void onSuccess(Object o) {
                TransfersResponse response = (TransfersResponse) o;
                boolean hasError = response == null || (response.errorCode != 0 && response.errorMessages.length > 0);

                if ( hasError ) {
                    // carry over the server's error details when a response was parsed
                    if (response != null) {
                        // The fallback is created per call, so overwriting its fields cannot leak
                        // into another request; when a response was parsed, its code and messages
                        // replace the generic ones.
                        genericResponse.errorCode = response.errorCode;
                        genericResponse.errorMessages = response.errorMessages;
                    }

                    listener.onEventsReceivedFailure(genericResponse);
                } else {
                    List<Order> orders = new ArrayList<Order>();

                    for (Order order : response.getOrders()) {
                        List<Ticket> tickets = new ArrayList<Ticket>();

                        for (Ticket ticket : order.getTickets()) {
                            // Each ticket is stamped with the requested state, so tickets from a
                            // Forwarded query read Forwarded whatever the server sent; this
                            // changes the ticket objects from the response itself.
                            ticket.setState(state);
                            tickets.add(ticket);
                        }

                        // The order is cloned and given the new list, so the delivered order holds
                        // exactly the stamped tickets.
                        Order modOrder = (Order) order.clone();
                        modOrder.setTickets(tickets);

                        orders.add(modOrder);
                    }

                    listener.onEventsReceived(orders);
                }
            }

            @Override
            public void onFailure(NetworkException e) {
                OrderResponse response = new OrderResponse() {{
                    errorCode = e.getErrorCode();
                    errorMessages = new String[]{e.getMessage()};
                }};

                listener.onEventsReceivedFailure(response);

                Log.e(TAG, Integer.toString(e.getErrorCode()));
            }
        });
    }

    //endregion

    private void updateEnvironment() {
        // Same host lookup as the constructor, run again so a changed environment in Settings gets
        // a fresh client.
        String url  = HttpUtils.getHost(Settings.getInstance().getApiEnvironment(), TargetAPIType.TargetAPITypeVeritix);

        this.httpClient     = HttpClientFactory.create(url);
        this.accessToken    = Settings.getInstance().getFlashSeatsBasicAuth();
    }


    //region Authentication related

    /**
     * Checks if the user is currently logged in.
     *
     * @return <code>true</code> if the user is logged in, <code>false</code> otherwise.
     */
    public boolean isUserLoggedIn() {
        // Requires a stored member with non-null member and mobile ids and a non-empty token; the
        // first getUser() call may load the member from preferences.
        return getUser() != null && getUser().getMemberId() != null && getUser().getMobileId() != null && getUser().getToken().length() > 0;
    }

    /**
     * @param emailAddress       The email of the user.
     * @param password           The password that the user will use for authentication.
     * @param createIfNotPresent If true create MobileId if not exists
     * @param callBack           Encapsulates listener's callbacks
     */
    public void login(final String emailAddress, final String password, boolean createIfNotPresent,
                      final OnLoginListener callBack) {

        // Fallback with code 400 and the localized generic message, used when the response could
        // not be parsed.
        final LoginResponse genericResponse = new LoginResponse();
        genericResponse.errorCode = 400;
        genericResponse.errorMessages = new String[]{
                Settings.getInstance().getContext().getResources().getString(R.string.generic_message) };

        JSONObject obj = new JSONObject();
        try {
            obj.put("EmailAddress", emailAddress);
            obj.put("Password", password);
            // MobileIdentificationNumber is sent empty, and createIfNotPresent goes in
            // ForceCreateMobileIdentificationNumber.
            obj.put("MobileIdentificationNumber", "");
            obj.put("ForceCreateMobileIdentificationNumber", createIfNotPresent);
            obj.put("SiteSkinId", 75);
            obj.put("ActivityType", 1);
            obj.put("DeviceType", DeviceManager.getInstance().getCurrentDevice().getOs());
            obj.put("DeviceIdentifier", DeviceManager.getInstance().getCurrentDevice().getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HashMap<String, Object> headers = new HashMap<String, Object>() {{
            // Only Authorization is sent, since no session exists yet.
            put("Authorization", accessToken);
        }};

        this.httpClient.post("Login.svc/", null, headers, obj.toString(), true, LoginResponse.class, new HttpClientCallback() {
            @Override
            public void onSuccess(Object o) {
                LoginResponse response = (LoginResponse) o;
                boolean hasError = response == null || (response.errorCode != 0 && response.errorMessages.length > 0);

                if (hasError) {
                    // fallback in case of empty/non parseable response
                    if (response == null) {
                        response = genericResponse;
                    }

                    callBack.onLoginFailure(response);
                } else {
                    // Replaces the session member even if another one was logged in; the caller's
                    // email is set on it before saveUser persists it.
                    user = response.getModel();
                    user.setEmail(emailAddress);

                    saveUser(user);

                    callBack.onLoginSuccess(user);
                }
            }

            @Override
            public void onFailure(NetworkException e) {
                Log.e(TAG, Integer.toString(e.getErrorCode()));

                LoginResponse response = new LoginResponse() {{
                    errorCode = e.getErrorCode();
                    errorMessages = new String[]{e.getMessage()};
                }};

                callBack.onLoginFailure(response);
            }
        });
    }

    /**
     * It is used for logging the user out of the app.
     *
     * @param callback the object that implements OnLogoutListener. Encapsulates listener's callbacks.
     */
    public void logout(final OnLogoutListener callback) {

        // Fallback with code 400 and the localized generic message, used when the response could
        // not be parsed.
        final LogoutResponse genericResponse = new LogoutResponse();
        genericResponse.errorCode = 400;
        genericResponse.errorMessages = new String[]{
                Settings.getInstance().getContext().getResources().getString(R.string.generic_message) };

        // No login check: the body and headers dereference getUser() at once, so a member must be
        // stored.
        JSONObject obj = new JSONObject();
        try {
            obj.put("SiteSkinId", 0);
            obj.put("MemberId", getUser().getMemberId());
            obj.put("MobileId", getUser().getMobileId());
            obj.put("DeviceType", DeviceManager.getInstance().getCurrentDevice().getOs());
            obj.put("DeviceIdentifier", DeviceUtils.getDeviceId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HashMap<String, Object> headers = new HashMap<String, Object>() {{
            put("Authorization", accessToken);
            put("MemberId", getUser().getMemberId());
            put("MobileId", getUser().getMobileId());
            put("Token", getUser().getToken());
        }};

        // The server call comes first; local data is cleared only in the success branch.
        this.httpClient.post("Members.svc/Delete", null, headers, obj.toString(), true, LogoutResponse.class, new HttpClientCallback() {
            @Override
            public void onSuccess(Object o) {

                LogoutResponse response = (LogoutResponse) o;
                boolean hasError = response == null || (response.errorCode != 0 && response.errorMessages.length > 0);

                // A null response is handled before the error test, always with the generic
                // response.
                if (response == null) {
                    callback.onLogoutFailure(genericResponse);
                    return;
                }

                if (hasError) {
                    callback.onLogoutFailure(response);
                } else {
                    // clearUserData runs before the listener, so by the time onLogoutSuccess fires
                    // getUser returns null and the order cache is empty.
                    clearUserData();

                    callback.onLogoutSuccess(response);
                }
            }

            @Override
            public void onFailure(NetworkException e) {
                LogoutResponse response = new LogoutResponse() {{
                    errorCode = e.getErrorCode();
                    errorMessages = new String[]{e.getMessage()};
                }};

                // On a network failure nothing local is cleared, so the member stays logged in.
                callback.onLogoutFailure(response);
            }
        });
    }

    /**
     * Asks the server to recall the transfer named by transferTicketId and reports errors as
     * NetworkException. There is no login check, so getUser() must return a member for the
     * headers.
     */
    public void recallTransferTicket(final String transferTicketId, final OnRecallTicketListener listener) {

        final TransferTicketResponse genericResponse = new TransferTicketResponse();
        genericResponse.errorCode = 400;
        genericResponse.errorMessages = new String[]{
                Settings.getInstance().getContext().getResources().getString(R.string.generic_message) };

        HashMap<String, Object> params = new HashMap<String, Object>() {{
            put("ss", Configs.getFlashSeatsSiteSkinId());
        }};

        HashMap<String, Object> headers = new HashMap<String, Object>() {{
            put("Authorization", accessToken);
            put("MemberId", getUser().getMemberId());
            put("MobileId", getUser().getMobileId());
            put("Token", getUser().getToken());
        }};

        // The id goes into the path as given, e.g. "42" becomes Transfers.svc/42/RecallTransfer;
        // it is not URL-encoded here.
        String endpoint = String.format("Transfers.svc/%s/RecallTransfer", transferTicketId);

        // No body is sent; the site skin id travels as the query parameter ss.
        this.httpClient.post(endpoint, params, headers, null, true, TransferTicketResponse.class, new HttpClientCallback() {
            @Override
            public void onSuccess(Object o) {
                TransferTicketResponse response = (TransferTicketResponse) o;
                boolean hasError = response == null || (response.errorCode != 0 && response.errorMessages.length > 0);

                if (hasError) {

                    // fallback in case of empty/non parseable response or erroring response
                    if (response == null) {
                        response = genericResponse;
                    }

                    String err  = "Unable to share ticket(s)";
                    // The error text is the first server message when there is one; a null
                    // response yields the generic message with code 400.
                    if (response.errorMessages != null && response.errorMessages.length > 0) {
                        err  = response.errorMessages[0];
                    }

                    // Server errors are wrapped in the same exception type the network failure
                    // callback receives, so the listener has a single failure path.
                    NetworkException e = new NetworkException(err, response.errorCode);
                    listener.onRecallFailed(e);
                } else {
                    listener.onRecallComplete();
                }
            }

            @Override
            public void onFailure(NetworkException e) {
                listener.onRecallFailed(e);

                Log.e(TAG, Integer.toString(e.getErrorCode()));
            }
        });
    }

    public void saveUser(User user) {
        // Serializes the member with the shared Gson instance, stores it, and makes it the
        // in-memory member; apply returns before the disk write finishes.
        String userString               = ResourceManager.getInstance().getGsonInstance().toJson(user);

        SharedPreferences sharedPref    = Settings.getInstance().getSharedPreferences();
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(FLASH_SEAT_USER_KEY, userString);
        editor.apply();

        this.user = user;
    }

    /**
     * Resets the password of a user account
     *
     * @param email    The email address of the user.
     * @param callback Handles the results returned by the operation.
     */
    public void resetPassword(String email, final OnForgotPasswordListener callback) {

        // the body is form-urlencoded, so the email must be encoded as well
        String encodedEmail = email;
        try {
            if (email != null) {
                // URL-encodes the email for the form body, e.g. a plus sign becomes %2B and @
                // becomes %40. A null email stays null, and String.format then writes the text
                // null.
                encodedEmail = URLEncoder.encode(email, "UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported on Java, so this catch is not reached in practice.
            e.printStackTrace();
        }

        // Form body with a fixed event target field and the encoded email field.
        final String requestParams = String.format("__EVENTTARGET=ctl00$ctl02$btnSubmit&ctl00$ctl02$txEmailAddr=%s", encodedEmail);
        HashMap<String, Object> headers = new HashMap<String, Object>() {{
            put("Content-Type", "application/x-www-form-urlencoded");
        }};

        String url =  HttpUtils.getHost(Settings.getInstance().getApiEnvironment(), TargetAPIType.TargetAPITypeFlashSeats);
        // A separate client, created per call, for a different host type than httpClient; no
        // Authorization header is sent.
        HttpClient client = HttpClientFactory.create(url);
        client.post("ForgotPassword.aspx", null, headers, requestParams, true, Object.class, new HttpClientCallback() {
            @Override
            public void onSuccess(Object o) {
                // Any response counts as success; null is replaced by a new Object, so the
                // listener never receives null.
                Object response = o == null ? new Object() : o;
                callback.onForgotPasswordSuccess(response);
            }

            @Override
            public void onFailure(NetworkException e) {
                callback.onForgotPasswordFailure(e);
            }
        });
    }

    //endregion

    //region Ticket Transfer

    public void saveListings(List<TicketListing> listings) {
        // Stores listings in CacheManager; getListings reads them back.
        CacheManager.getInstance().saveListingData(listings);
    }

    /**
     * Transfers the given ticket ids to the recipient. Without a logged-in member it reports a 401
     * NetworkException before any request is built.
     */
    public void transferTickets(List<Long> ticketIds, TicketRecipient recipient,
                                final OnTicketTransferListener listener)
    {
        if(!isUserLoggedIn()) {
            listener.onTransferFailed(new NetworkException("User is not logged in", 401));
            return;
        }

        final TransferTicketResponse genericResponse = new TransferTicketResponse();
        genericResponse.errorCode = 400;
        genericResponse.errorMessages = new String[]{
                Settings.getInstance().getContext().getResources().getString(R.string.generic_message) };

        // The map becomes the JSON body below; it is not sent as query parameters.
        final HashMap<String, Object> params = new HashMap<String, Object>() {{
            put("MemberId", getUser().getMemberId());
            put("MobileId", getUser().getMobileId());
            put("DeviceType", DeviceManager.getInstance().getCurrentDevice().getOs());
            put("DeviceIdentifier", DeviceManager.getInstance().getCurrentDevice().getId());
            put("ToFirstName", recipient.getFirstName());
            put("ToLastName", recipient.getLastName());
            put("ToEmailAddress", recipient.getEmailAddress());
            put("ToMessage", recipient.getMessage());
            put("SettlementMethodId", 0);
            put("ActivityType", 1);
            // Ticket ids are joined with commas, e.g. [12, 34] becomes "12,34"; an empty list
            // gives an empty string.
            put("TicketIds", TextUtils.join(",", ticketIds));
            put("ToContactPhone", "");
            put("ToPhoneExtension", "");
            put("WaiveTransferFee", false);
            put("SiteSkinId", 0);
            put("TransferConnectionFee", 0);
            put("SalesTaxOnFee", 0);
        }};

        HashMap<String, Object> headers = new HashMap<String, Object>() {{
            put("Authorization", accessToken);
            put("MemberId", getUser().getMemberId());
            put("MobileId", getUser().getMobileId());
            put("Token", getUser().getToken());
        }};

		// JSONObject copies each map entry into a field of the body.
		JSONObject obj = new JSONObject(params);
        this.httpClient.post("Transfers.svc/", null, headers, obj.toString(), true, TransferTicketResponse.class, new HttpClientCallback() {
            @Override
            public void onSuccess(Object o) {
                TransferTicketResponse response = (TransferTicketResponse) o;
                boolean hasError = response == null || (response.errorCode != 0 && response.errorMessages.length > 0);

                if ( hasError )
                {
                    // fallback in case of empty/non parseable response or erroring response
                    if (response == null) {
                        response = genericResponse;
                    }

                    // Defaults are the fixed text and code 401. A null response is first swapped
                    // for the generic fallback, whose single localized message then applies with
                    // code 400; a parsed error uses its first message and its own code.
                    String err  = "Unable to share ticket(s)";
                    int code    = 401;
                    if (response != null && response.errorMessages.length > 0) {
                        err  = response.errorMessages[0];
                        code = response.errorCode;
                    }

                    NetworkException e = new NetworkException(err, code);
                    listener.onTransferFailed(e);
                }
                else
                {
                    listener.onTransferComplete();
                }
            }

            @Override
            public void onFailure(NetworkException e) {
                listener.onTransferFailed(e);

                Log.e(TAG, Integer.toString(e.getErrorCode()));
            }
        });
    }

    /**
     * Completion counter for getUserEvents: each finished request calls this once, and only the
     * fourth call merges the four lists, rewrites the cache and notifies the listener.
     */
    private void checkAndMergeOrders(List<Order> availableOrders, List<Order> receivedOrders,
                                     List<Order> forwardedOrders, List<Order> listedOrders,
                                     AtomicInteger atomicInteger, OnEventsReceivedListener listener) {
        // incrementAndGet is atomic, so exactly one completion sees 4 and performs the merge, even
        // if callbacks arrive on different threads.
        int count = atomicInteger.incrementAndGet();
        if (count == 4) {
            // Concatenated in the order available, received, forwarded, listed;
            // updatedOrdersWithTickets keeps the first ticket seen per id and merges later ones
            // into it, so this order decides which ticket object survives.
            List<Order> orders = new ArrayList<>();
            orders.addAll(availableOrders);
            orders.addAll(receivedOrders);
            orders.addAll(forwardedOrders);
            orders.addAll(listedOrders);

            List<Order> updatedOrders = updatedOrdersWithTickets(orders);
            // The cache is cleared and refilled with the merged orders before the listener runs,
            // so getCachedOrders inside the listener sees the new data.
            CacheManager.getInstance().clearAllData();
            CacheManager.getInstance().saveOrderData(updatedOrders.toArray(new Order[0]));

            listener.onEventsReceived(updatedOrders);
        }
    }

    /**
     * Gets all available user tickets, received tickets, transfers events
     *
     * @param listener Handles the result returned by each ticket.
     */
    public void getUserEvents(final OnEventsReceivedListener listener) {
        // The counter and the four lists are shared by the four callbacks below; each callback
        // adds to a list and counts itself through checkAndMergeOrders.
        final AtomicInteger atomicInteger = new AtomicInteger();
        final List<Order> availableOrders = new ArrayList<>();
        final List<Order> transferredOrders = new ArrayList<>();
        final List<Order> receivedOrders = new ArrayList<>();
        final List<Order> listedOrders = new ArrayList<>();
        // When offline the else branch answers from the cache; when online all four requests are
        // fired at once without waiting on each other.
        if (ConnectionManager.getInstance().isConnected()) {
            final OrderResponse genericResponse = new OrderResponse();
            genericResponse.errorCode = 400;
            genericResponse.errorMessages = new String[]{
                    Settings.getInstance().getContext().getResources().getString(R.string.generic_message) };

            // First request: the member's orders from getEvents.
            getEvents(new OnEventsReceivedListener() {
                @Override
                public void onEventsReceived(List<Order> orders) {
                    availableOrders.addAll(orders);
                    checkAndMergeOrders(availableOrders, receivedOrders, transferredOrders, listedOrders,                                                        atomicInteger, listener);
                }

                @Override
                public void onEventsReceivedFailure(OrderResponse response) {

                    // A failure without error details counts as a completed request with no
                    // orders, so the merge can still happen.
                    boolean hasError = response == null || (response.errorCode != 0 && response.errorMessages.length > 0);

                    // fallback in case of empty/non parseable response or erroring response
                    if (hasError) {
                        if (response == null) {
                            response = genericResponse;
                        }

                        // An errored request goes straight to the caller's failure callback and is
                        // not counted, so this round never reaches four and produces no merged
                        // result or cache update.
                        listener.onEventsReceivedFailure(response);
                    } else {
                        checkAndMergeOrders(availableOrders, receivedOrders, transferredOrders,
                                listedOrders, atomicInteger, listener);
                    }
                }
            });

            // The second and third requests use the same transfer query with different states;
            // each stamps its state on the tickets it returns.
            getTransferredEvents(TicketState.Forwarded, new OnEventsReceivedListener() {
                @Override
                public void onEventsReceived(List<Order> orders) {
                    transferredOrders.addAll(orders);
                    // waiting for all 4 requests before sending the events.
                    checkAndMergeOrders(availableOrders, receivedOrders, transferredOrders,
                            listedOrders, atomicInteger, listener);
                }

                @Override
                public void onEventsReceivedFailure(OrderResponse response) {
                    boolean hasError = response == null || (response.errorCode != 0 && response.errorMessages.length > 0);

                    // fallback in case of empty/non parseable response or erroring response
                    if (hasError) {
                        if (response == null) {
                            response = genericResponse;
                        }

                        listener.onEventsReceivedFailure(response);
                    } else {
                        checkAndMergeOrders(availableOrders, receivedOrders, transferredOrders,
                                listedOrders, atomicInteger, listener);
                    }
                }
            });

            getTransferredEvents(TicketState.Received, new OnEventsReceivedListener() {
                @Override
                public void onEventsReceived(List<Order> orders) {
                    receivedOrders.addAll(orders);
                    checkAndMergeOrders(availableOrders, receivedOrders, transferredOrders, listedOrders, atomicInteger, listener);
                }

                @Override
                public void onEventsReceivedFailure(OrderResponse response) {
                    boolean hasError = response == null || (response.errorCode != 0 && response.errorMessages.length > 0);

                    // fallback in case of empty/non parseable response or erroring response
                    if (hasError) {
                        if (response == null) {
                            response = genericResponse;
                        }

                        listener.onEventsReceivedFailure(response);
                    } else {
                        checkAndMergeOrders(availableOrders, receivedOrders, transferredOrders,
                                listedOrders, atomicInteger, listener);
                    }
                }
            });

            // Fourth request; its tickets arrive already marked Listed.
            getListedEvents(new OnEventsReceivedListener() {
                @Override
                public void onEventsReceived(List<Order> orders) {
                    receivedOrders.addAll(orders);
                    checkAndMergeOrders(availableOrders, receivedOrders, transferredOrders, listedOrders, atomicInteger, listener);
                }

                @Override
                public void onEventsReceivedFailure(OrderResponse response) {
                    boolean hasError = response == null || (response.errorCode != 0 && response.errorMessages.length > 0);

                    // fallback in case of empty/non parseable response or erroring response
                    if (hasError) {
                        if (response == null) {
                            response = genericResponse;
                        }

                        listener.onEventsReceivedFailure(response);
                    } else {
                        checkAndMergeOrders(availableOrders, receivedOrders, transferredOrders,
                                listedOrders, atomicInteger, listener);
                    }
                }
            });
        } else {
            // Offline path: cached orders if there are any, otherwise a failure with an empty
            // OrderResponse, which carries none of the generic error text.
            List<Order> orders = getCachedOrders();
            if (orders != null && orders.size() > 0) {
                listener.onEventsReceived(orders);
            } else {
                listener.onEventsReceivedFailure(new OrderResponse());
            }
        }
    }

    /**
     * Merges duplicate orders and tickets by id. Tickets are grouped per order id, and the first
     * ticket seen for a ticket id stays while later copies update it. The Order object kept for an
     * id is the last one seen, and its ticket list holds every ticket collected for that id.
     */
    private List<Order> updatedOrdersWithTickets(List<Order> orders) {
        Map<Long, Map<Long, Ticket>> orderMap = new HashMap<>();
        Map<Long, Order> orderIdMap = new HashMap<>();
        for (Order order : orders) {
            Map<Long, Ticket> ticketMap = new HashMap<>();
            // Orders with the same id share one ticket map, so later duplicates add to the same
            // set.
            if (orderMap.get(order.getOrderId()) == null) {
                orderMap.put(order.getOrderId(), ticketMap);
            } else {
                ticketMap = orderMap.get(order.getOrderId());
            }
            for (Ticket ticket : order.getTickets()) {
                Ticket prevTicket = ticketMap.get(ticket.getTicketId());
                if (prevTicket != null) {

                    // A later copy with a forwarded email overwrites the email and takes its
                    // state, except that an Available ticket met again as Received stays
                    // Available.
                    if (ticket.getForwardedEmail() != null) {
                        prevTicket.setForwardedEmail(ticket.getForwardedEmail());
                        prevTicket.setState(prevTicket.getState() == TicketState.Available &&
                                ticket.getState() == TicketState.Received ?
                                TicketState.Available : ticket.getState());
                    } else {
                        // Without a forwarded email, the later copy resets the email to empty and
                        // supplies the state and listing id; e.g. a ticket first seen Available
                        // and then in the listed results ends as Listed with that listing id.
                        prevTicket.setForwardedEmail("");
                        prevTicket.setState(ticket.getState());
                        prevTicket.setListingId(ticket.getListingId());
                    }
                    // The name, message and action id are copied only when present, so a later
                    // copy without them keeps the earlier values.
                    if (ticket.getForwardedFirstName() != null) {
                        prevTicket.setForwardedFirstName(ticket.getForwardedFirstName());
                    }

                    if (ticket.getForwardedLastName() != null) {
                        prevTicket.setForwardedLastName(ticket.getForwardedLastName());
                    }

                    if (ticket.getForwardedMessage() != null) {
                        prevTicket.setForwardedMessage(ticket.getForwardedMessage());
                    }

                    if (ticket.getForwardedActionId() != null) {
                        prevTicket.setForwardedActionId(ticket.getForwardedActionId());
                    }

                    ticketMap.put(prevTicket.getTicketId(), prevTicket);
                } else {
                    ticketMap.put(ticket.getTicketId(), ticket);
                }
            }
            // Each order receives the current ticket values; an earlier duplicate order gets a
            // partial list, but only the last order per id reaches the result.
            order.setTickets(new ArrayList<>(ticketMap.values()));
            orderIdMap.put(order.getOrderId(), order);
        }

        // Values of a HashMap, so the result order is unspecified. Example: order 7 with tickets 1
        // and 2 from the available list plus order 7 with ticket 2 Forwarded to an email gives one
        // order 7 whose ticket 2 is Forwarded with that email and ticket 1 is unchanged.
        return new ArrayList<>(orderIdMap.values());
    }

    //endregion
}
