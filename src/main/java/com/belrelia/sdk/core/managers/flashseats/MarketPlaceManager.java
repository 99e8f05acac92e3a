/*
 * Client-side access to a ticket marketplace web service, kept as one lazily created shared
 * instance whose HTTP client, Authorization value and cached user are shared by every request.
 * Creating the instance also starts background loads of the country and state lists. Lookups such
 * as fees, listings and the seat map are GETs, while creating, buying and retracting a listing are
 * POSTs with JSON bodies. Each request reports through a listener, mostly passing a response model
 * with an error code and messages. Offers are kept in CacheManager and filtered locally by
 * category ids or text, and updateEnvironment swaps the client, token and user when settings
 * change.
 */
package com.belrelia.sdk.core.managers.flashseats;

import android.text.TextUtils;
import android.util.Log;

import com.belrelia.sdk.core.Configs;
import com.belrelia.sdk.core.R;
import com.belrelia.sdk.core.Settings;
import com.belrelia.sdk.core.enums.TargetAPIType;
import com.belrelia.sdk.core.events.HttpClientCallback;
import com.belrelia.sdk.core.events.flashseats.OnBuyOfferListener;
import com.belrelia.sdk.core.events.flashseats.OnBuyerFeesReceivedListener;
import com.belrelia.sdk.core.events.flashseats.OnConfirmListingListener;
import com.belrelia.sdk.core.events.flashseats.OnEventMapURLReceivedListener;
import com.belrelia.sdk.core.events.flashseats.OnListingRetractListener;
import com.belrelia.sdk.core.events.flashseats.OnQuantityOfferListingsListener;
import com.belrelia.sdk.core.events.flashseats.OnRetrieveOfferListingsListener;
import com.belrelia.sdk.core.events.flashseats.OnTicketSellerFeesListener;
import com.belrelia.sdk.core.events.flashseats.OnTicketsForListingListener;
import com.belrelia.sdk.core.exceptions.NetworkException;
import com.belrelia.sdk.core.http.HttpClient;
import com.belrelia.sdk.core.http.HttpClientFactory;
import com.belrelia.sdk.core.http.HttpUtils;
import com.belrelia.sdk.core.managers.DeviceManager;
import com.belrelia.sdk.core.managers.ResourceManager;
import com.belrelia.sdk.core.models.flashseats.BaseResonseModel;
import com.belrelia.sdk.core.models.flashseats.BuyerFeeResponse;
import com.belrelia.sdk.core.models.flashseats.CountriesResponse;
import com.belrelia.sdk.core.models.flashseats.Country;
import com.belrelia.sdk.core.models.flashseats.EventConfigs;
import com.belrelia.sdk.core.models.flashseats.Offer;
import com.belrelia.sdk.core.models.flashseats.OfferList;
import com.belrelia.sdk.core.models.flashseats.OfferListings;
import com.belrelia.sdk.core.models.flashseats.SellerFeesResponse;
import com.belrelia.sdk.core.models.flashseats.State;
import com.belrelia.sdk.core.models.flashseats.StatesResponse;
import com.belrelia.sdk.core.models.flashseats.TicketListing;
import com.belrelia.sdk.core.models.flashseats.User;
import com.belrelia.sdk.core.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MarketPlaceManager {

    /**
     * Shared preferences key under which getUser finds the user stored as a JSON string.
     */
    private static final String FLASH_SEAT_USER_KEY = "flash_seat_user_key";

    /**
     * Singleton slot, filled on the first getInstance call; the constructor is protected, so other
     * code goes through getInstance.
     */
    private static MarketPlaceManager sharedInstance;
    public String TAG = MarketPlaceManager.class.getSimpleName();
    /**
     * Built for the host that Settings' API environment resolves to; replaced by updateEnvironment
     * so later requests go to the new host.
     */
    private HttpClient httpClient;
    /**
     * Sent unchanged as the Authorization header on every request this class makes, both the
     * anonymous lookups and the member calls.
     */
    private String accessToken;
    /**
     * Lazily loaded by getUser and cleared by updateEnvironment; while null, getUser reads shared
     * preferences again on each call.
     */
    private User user;
    /**
     * Starts as an empty list, so callers that run before the background fetch finishes get an
     * empty list rather than null.
     */
    private List<Country> countries = new ArrayList<>();
    private List<State> states = new ArrayList<>();

    /**
     * Reads the auth value and host from Settings once; both stay fixed until updateEnvironment
     * reads them again.
     */
    protected MarketPlaceManager() {

        accessToken = Settings.getInstance().getFlashSeatsBasicAuth();

        String host = HttpUtils.getHost(Settings.getInstance().getApiEnvironment(), TargetAPIType.TargetAPITypeVeritix);
        httpClient = HttpClientFactory.create(host);

    }

    /**
     * Loads the country list in the background, passing only the site skin id; a failure is only
     * logged, so the list stays as it was.
     */
    private void fetchCountries() {
        HashMap<String, Object> headers = new HashMap<String, Object>() {{
            put("Authorization", accessToken);
        }};

        HashMap<String, Object> params = new HashMap<String, Object>() {{

            put("ss", Configs.getFlashSeatsSiteSkinId());
        }};

        httpClient.get("Countries.svc/", params, headers, true, CountriesResponse.class, new HttpClientCallback() {

            @Override
            public void onFailure(NetworkException e) {
                Log.e(TAG, Integer.toString(e.getErrorCode()));
            }

            @Override
            public void onSuccess(Object response) {

                CountriesResponse countriesResponse = (CountriesResponse) response;

                // Replaces the list only when the server returns at least one country, so an empty
                // reply never wipes a list that was loaded earlier.
                if (countriesResponse != null && (countriesResponse.countries.size() > 0)) {
                    MarketPlaceManager.this.countries = countriesResponse.countries;
                }
            }
        });
    }

    /**
     * Same flow as fetchCountries, but for the state list; the result feeds getStates and its
     * country filter.
     */
    private void fetchStates() {

        HashMap<String, Object> headers = new HashMap<String, Object>() {{
            put("Authorization", accessToken);
        }};

        HashMap<String, Object> params = new HashMap<String, Object>() {{

            put("ss", Configs.getFlashSeatsSiteSkinId());
        }};

        httpClient.get("States.svc/", params, headers, true, StatesResponse.class, new HttpClientCallback() {

            @Override
            public void onFailure(NetworkException e) {
                Log.e(TAG, Integer.toString(e.getErrorCode()));
            }

            @Override
            public void onSuccess(Object response) {

                StatesResponse stagedResponse = (StatesResponse) response;

                if (stagedResponse != null && (stagedResponse.states.size() > 0)) {
                    MarketPlaceManager.this.states = stagedResponse.states;
                }
            }
        });
    }


    /**
     * The two fetches start only when the instance is first created, so reloading countries or
     * states needs a new instance; calls return before the lists arrive.
     */
    public static MarketPlaceManager getInstance() {
        if (sharedInstance == null) {
            sharedInstance = new MarketPlaceManager();

            sharedInstance.fetchCountries();
            sharedInstance.fetchStates();
        }
        return sharedInstance;
    }

    /**
     * Asks the server for the buyer fees on buying ticketToBuy tickets from one offer listing,
     * sending the member headers taken from the stored user.
     */
    public void getBuyerFeesDetails(Long offerListingId, int ticketToBuy, OnBuyerFeesReceivedListener listener) {

        // Built before the request and captured by the callback; it is used only when the server
        // answers with a null body, giving the listener a 400 code and the app's generic message.
        final BuyerFeeResponse genericResponse = new BuyerFeeResponse();
        genericResponse.errorCode = 400;
        genericResponse.errorMessages = new String[1];
        genericResponse.errorMessages[0] = Settings.getInstance().getContext().getResources().getString(R.string.generic_message);


        HashMap<String, Object> headers = new HashMap<String, Object>() {{
            put("Authorization", accessToken);
            // getUser is called once per header here, so every member call needs a stored user
            // before it runs.
            put("MemberId", getUser().getMemberId());
            put("MobileId", getUser().getMobileId());
            put("Token", getUser().getToken());
        }};

        HashMap<String, Object> params = new HashMap<String, Object>() {{

            put("ss", Configs.getFlashSeatsSiteSkinId());
            // ol carries the offer listing id and qtb the ticket count, next to the ss site skin
            // id that most GET calls send.
            put("ol", offerListingId);
            put("qtb", ticketToBuy);
        }};

        httpClient.get("Trades.svc/BuyerFeeCalculations", params, headers, true, BuyerFeeResponse.class, new HttpClientCallback() {

            @Override
            public void onFailure(NetworkException e) {
                // Transport failures are turned into a response of the same type, so the
                // listener's failure path always receives the network error code and message.
                BuyerFeeResponse buyerFeeResponse = new BuyerFeeResponse() {{
                    errorCode = e.getErrorCode();
                    errorMessages = new String[1];
                    errorMessages[0] = e.getMessage();
                }};
                listener.onBuyerFeesReceivedFailed(buyerFeeResponse);
                Log.e(TAG, Integer.toString(e.getErrorCode()));
            }

            @Override
            public void onSuccess(Object response) {

                BuyerFeeResponse buyerFeeResponse = (BuyerFeeResponse) response;

                // A body counts as success when errorCode is 0 or the message array is empty; for
                // example errorCode 7 with no messages still succeeds, while errorCode 7 with one
                // message fails.
                if (buyerFeeResponse != null && (buyerFeeResponse.errorCode == 0 || buyerFeeResponse.errorMessages.length <= 0)) {
                    listener.onBuyerFeesReceivedSuccess(buyerFeeResponse);

                } else {

                    if (buyerFeeResponse == null)
                        buyerFeeResponse = genericResponse;

                    listener.onBuyerFeesReceivedFailed(buyerFeeResponse);

                }
            }
        });

    }

    /**
     * Returns the live list, which fetchCountries may replace later, so a reference held by a
     * caller can go stale.
     */
    public List<Country> getCountries() {
        return countries;
    }

    /**
     * Fetches the seat map URL for one event; the response is read as a plain String rather than a
     * model.
     */
    public void getEventSeatMapUrl(long eventId, OnEventMapURLReceivedListener listener) {
        HashMap<String, Object> headers = new HashMap<String, Object>() {{
            put("Authorization", accessToken);
        }};

        HashMap<String, Object> params = new HashMap<String, Object>() {{

            put("ss", Configs.getFlashSeatsSiteSkinId());
        }};

        // Locale.ROOT keeps the digits ASCII whatever the device locale is, so eventId 42 always
        // gives EventConfigs.svc/42/venueseatingmaps.
        String endpoint = String.format(Locale.ROOT, "EventConfigs.svc/%d/venueseatingmaps", eventId);

        httpClient.get(endpoint, params, headers, true, String.class, new HttpClientCallback() {

            @Override
            public void onFailure(NetworkException e) {
                listener.onEventMapURLReceivedFailure();
                Log.e(TAG, Integer.toString(e.getErrorCode()));
            }

            @Override
            public void onSuccess(Object response) {

                String eventMapUrl = (String) response;

                // A null body is reported through the same no-argument failure callback as a
                // network error, so the listener cannot tell the two apart.
                if (eventMapUrl == null) {
                    listener.onEventMapURLReceivedFailure();
                } else {
                    listener.onEventMapURLReceived(eventMapUrl);
                }
            }
        });
    }

    /**
     * Filters the cached offers reached through the singleton, so it gives the same result
     * whichever instance it is called on.
     */
    public List<Offer> getMusicOffers() {
        return getMusicOffers(MarketPlaceManager.getInstance().getOffers());
    }

    public List<Offer> getMusicOffers(List<Offer> offers) {
        List<Offer> musicOffers = new ArrayList<>();

        // The category ids this method groups as music; an offer is kept when its event lists at
        // least one of them.
        final ArrayList<String> musicCategoryIds = new ArrayList<String>() {{
            add("25");
            add("29");
        }};

        if (offers != null) {
            for (int i = 0; i < offers.size(); i++) {
                Offer offer = offers.get(i);
                if (offer.getEvent() != null && offer.getEvent().getEventCategories() != null) {
                    // The category string is split on commas with any spaces around them, so "18 ,
                    // 25" gives ["18","25"], which shares "25" with the music ids and keeps the
                    // offer.
                    if (!Collections.disjoint(musicCategoryIds, Arrays.asList(offer.getEvent().getEventCategories().split("\\s*,\\s*")))) {
                        musicOffers.add(offer);
                    }
                }
            }
        }

        return musicOffers;
    }

    /**
     * Reads a single offer from the cache; it makes no network call, so it only finds offers saved
     * by an earlier getOfferListings.
     */
    public Offer getOffer(String offerId) {
        return CacheManager.getInstance().getOffer(offerId);
    }

    /**
     * Downloads the event configs for the site skin, stores their offers in the cache and then
     * hands the cached list to the listener.
     */
    public void getOfferListings(OnRetrieveOfferListingsListener listener) {

        final EventConfigs genericResponse = new EventConfigs();
        genericResponse.errorCode = 400;
        genericResponse.errorMessages = new String[1];
        genericResponse.errorMessages[0] = Settings.getInstance().getContext().getResources().getString(R.string.generic_message);


        HashMap<String, Object> headers = new HashMap<String, Object>() {{
            put("Authorization", accessToken);
        }};

        HashMap<String, Object> params = new HashMap<String, Object>() {{

            put("acl", true);
        }};

        // Unlike the other GETs, the site skin id goes into the path instead of an ss parameter,
        // next to acl set to true.
        String endpoint = String.format("SiteSkins.svc/%s/EventConfigs", Configs.getFlashSeatsSiteSkinId());

        httpClient.get(endpoint, params, headers, true, EventConfigs.class, new HttpClientCallback() {

            @Override
            public void onFailure(NetworkException e) {
                EventConfigs eventConfigs = new EventConfigs() {{
                    errorCode = e.getErrorCode();
                    errorMessages = new String[1];
                    errorMessages[0] = e.getMessage();
                }};
                listener.onRetrieveOfferListingFailed(eventConfigs);
                Log.e(TAG, Integer.toString(e.getErrorCode()));
            }

            @Override
            public void onSuccess(Object response) {

                EventConfigs eventConfigs = (EventConfigs) response;

                if (eventConfigs != null && (eventConfigs.errorCode == 0 || eventConfigs.errorMessages.length <= 0)) {
                    // The offers are saved before they are read back, so the listener receives
                    // exactly what the cache holds after this save, and later filter calls see the
                    // same data.
                    MarketPlaceManager.this.saveOffers(eventConfigs.getOffers());
                    listener.onRetrieveOfferListingSuccess(MarketPlaceManager.this.getOffers());
                } else {

                    if (eventConfigs == null)
                        eventConfigs = genericResponse;

                    listener.onRetrieveOfferListingFailed(eventConfigs);
                }
            }
        });

    }

    /**
     * Lists the offer listings for one event and passes only the inner list to the listener on
     * success, not the whole response.
     */
    public void getOfferListingsForEvent(long eventId, OnQuantityOfferListingsListener listener) {

        final OfferListings genericResponse = new OfferListings();
        genericResponse.errorCode = 400;
        genericResponse.errorMessages = new String[1];
        genericResponse.errorMessages[0] = Settings.getInstance().getContext().getResources().getString(R.string.generic_message);


        HashMap<String, Object> headers = new HashMap<String, Object>() {{
            put("Authorization", accessToken);
        }};

        HashMap<String, Object> params = new HashMap<String, Object>() {{

            put("ss", Configs.getFlashSeatsSiteSkinId());
        }};

        // Built like the seat map path, for example eventId 42 gives
        // EventConfigs.svc/42/OfferListings.
        String endpoint = String.format(Locale.ROOT, "EventConfigs.svc/%d/OfferListings", eventId);

        httpClient.get(endpoint, params, headers, true, OfferListings.class, new HttpClientCallback() {

            @Override
            public void onFailure(NetworkException e) {
                OfferListings serverResponse = new OfferListings() {{
                    errorCode = e.getErrorCode();
                    errorMessages = new String[1];
                    errorMessages[0] = e.getMessage();
                }};
                listener.onQuantityOfferListingFailed(serverResponse);
                Log.e(TAG, Integer.toString(e.getErrorCode()));
            }

            @Override
            public void onSuccess(Object response) {

                OfferListings serverResponse = (OfferListings) response;

                if (serverResponse != null && (serverResponse.errorCode == 0 || serverResponse.errorMessages.length <= 0)) {
                    listener.onQuantityOfferListingSuccess(serverResponse.offerListings);
                } else {

                    if (serverResponse == null)
                        serverResponse = genericResponse;

                    listener.onQuantityOfferListingFailed(serverResponse);

                }
            }
        });

    }

    /**
     * Returns the cached list as the cache gives it; it makes no network call.
     */
    public List<Offer> getOffers() {
        return CacheManager.getInstance().getOffers();
    }

    /**
     * Keeps cached offers whose category string contains the index written out as text.
     */
    public List<Offer> getOffers(int index) {
        List<Offer> offers = new ArrayList<>();
        List<Offer> allOffers = CacheManager.getInstance().getOffers();

        if (allOffers != null) {
            for (int i = 0; i < allOffers.size(); i++) {

                Offer offer = allOffers.get(i);
                if (offer.getEvent() != null && offer.getEvent().getEventCategories() != null) {

                    // This is a substring test, not a test on whole ids, so index 2 matches a
                    // category string of "20,31" as well as one that contains "2" itself.
                    if (offer.getEvent().getEventCategories().contains(String.valueOf(index))) {

                        offers.add(offer);
                    }
                }
            }
        }

        return offers;
    }

    /**
     * Text search over the cached offers, matching the filter against the event name or the venue
     * name.
     */
    public List<Offer> getOffers(String filterValue) {

        List<Offer> offers = new ArrayList<>();
        List<Offer> allOffers = CacheManager.getInstance().getOffers();

        // A null or empty filter returns the cached list itself rather than a copy, so changes
        // made by the caller reach the list the cache returned.
        if (filterValue == null) {
            return allOffers;

        } else if (filterValue.length() == 0) {
            return allOffers;

        } else {

            if (allOffers != null) {

                for (int i = 0; i < allOffers.size(); i++) {

                    Offer offer = allOffers.get(i);
                    if (offer.getEvent() != null) {

                        String eventName = offer.getEvent().getName();
                        String venueName = offer.getEvent().getVenueName();

                        // Both sides are lowercased, so the filter "arena" matches the venue "Main
                        // Arena"; an offer with no event is always left out.
                        if ((eventName != null && eventName.toLowerCase().contains(filterValue.toLowerCase())) || (venueName != null && venueName.toLowerCase().contains(filterValue.toLowerCase()))) {

                            offers.add(offer);
                        }
                    }
                }
            }

            return offers;
        }
    }

    /**
     * Same whole-id category test as getMusicOffers, using the ids the caller supplies;
     * filterValues must be non-null once any offer has categories, since Collections.disjoint
     * rejects null.
     */
    public List<Offer> getOffers(List<String> filterValues) {

        List<Offer> offers = new ArrayList<>();
        List<Offer> allOffers = CacheManager.getInstance().getOffers();

        if (allOffers != null) {

            for (int i = 0; i < allOffers.size(); i++) {

                Offer offer = allOffers.get(i);
                if (offer.getEvent() != null && offer.getEvent().getEventCategories() != null) {

                    if (!Collections.disjoint(filterValues, Arrays.asList(offer.getEvent().getEventCategories().split("\\s*,\\s*")))) {

                        offers.add(offer);
                    }
                }
            }
        }

        return offers;
    }

    /**
     * Asks the server for the seller fees on listing the given tickets at the listing's price per
     * ticket, using the member headers and the member id as a parameter.
     */
    public void getSellerFeesDetails(List<Long> ticketIds, TicketListing listing, OnTicketSellerFeesListener listener) {

        final SellerFeesResponse genericResponse = new SellerFeesResponse();
        genericResponse.errorCode = 400;
        genericResponse.errorMessages = new String[1];
        genericResponse.errorMessages[0] = Settings.getInstance().getContext().getResources().getString(R.string.generic_message);

        // The checks run in order: logged in, then a non-zero price, then ticket ids present. Each
        // failure calls the listener synchronously and sends no request.
        if (!UserManager.getInstance().isUserLoggedIn()) {

            listener.onTicketSellerFeesDetailsFailed(genericResponse);

            return;
        }

        if (listing.getPricePerTicket() == 0) {

            SellerFeesResponse sellerFeesResponse = new SellerFeesResponse();
            sellerFeesResponse.errorCode = 400;
            sellerFeesResponse.errorMessages = new String[1];
            sellerFeesResponse.errorMessages[0] = "Price per ticket is missing";

            listener.onTicketSellerFeesDetailsFailed(sellerFeesResponse);

            return;

        } else if (ticketIds == null) {

            // Only null is rejected; an empty list passes and goes out as an empty tics value.
            SellerFeesResponse sellerFeesResponse = new SellerFeesResponse();
            sellerFeesResponse.errorCode = 400;
            sellerFeesResponse.errorMessages = new String[1];
            sellerFeesResponse.errorMessages[0] = "Ticket ids are missing.";

            listener.onTicketSellerFeesDetailsFailed(sellerFeesResponse);

            return;

        }

        HashMap<String, Object> headers = new HashMap<String, Object>() {{
            put("Authorization", accessToken);
            put("MemberId", getUser().getMemberId());
            put("MobileId", getUser().getMobileId());
            put("Token", getUser().getToken());

        }};

        HashMap<String, Object> params = new HashMap<String, Object>() {{

            put("ss", Configs.getFlashSeatsSiteSkinId());
            put("mid", getUser().getMemberId());
            put("ppt", listing.getPricePerTicket());
            // The ids are joined without spaces, so ticket ids 101 and 102 go out as "101,102".
            put("tics", TextUtils.join(",", ticketIds));
        }};

        String endpoint = "trades.svc/SellerFeeCalculations";


        httpClient.get(endpoint, params, headers, true, SellerFeesResponse.class, new HttpClientCallback() {

            @Override
            public void onFailure(NetworkException e) {
                SellerFeesResponse sellerFeesResponse = new SellerFeesResponse() {{
                    errorCode = e.getErrorCode();
                    errorMessages = new String[1];
                    errorMessages[0] = e.getMessage();
                }};
                listener.onTicketSellerFeesDetailsFailed(sellerFeesResponse);
                Log.e(TAG, Integer.toString(e.getErrorCode()));
            }

            @Override
            public void onSuccess(Object response) {

                SellerFeesResponse sellerFeesResponse = (SellerFeesResponse) response;

                // Uses the same success test as the other calls: errorCode 0 or an empty message
                // array.
                if (sellerFeesResponse != null && (sellerFeesResponse.errorCode == 0 || sellerFeesResponse.errorMessages.length <= 0)) {
                    listener.onTicketSellerFeesDetailsReceived(sellerFeesResponse);

                } else {

                    if (sellerFeesResponse == null)
                        sellerFeesResponse = genericResponse;

                    listener.onTicketSellerFeesDetailsFailed(sellerFeesResponse);
                }
            }
        });
    }

    /**
     * Sports counterpart of getMusicOffers, filtering the singleton's cached offers.
     */
    public List<Offer> getSportsOffers() {
        return getSportsOffers(MarketPlaceManager.getInstance().getOffers());
    }

    public List<Offer> getSportsOffers(List<Offer> offers) {
        List<Offer> sportsOffers = new ArrayList<>();

        // The category ids this method groups as sports; an offer matches when its event lists any
        // one of them.
        final ArrayList<String> sportsCategoryIds = new ArrayList<String>() {{
            add("18");
            add("19");
            add("20");
            add("21");
            add("22");
            add("23");
            add("24");
            add("27");
            add("28");
            add("30");
            add("31");
        }};

        if (offers != null) {
            for (int i = 0; i < offers.size(); i++) {
                Offer offer = offers.get(i);
                if (offer.getEvent() != null && offer.getEvent().getEventCategories() != null) {
                    if (!Collections.disjoint(sportsCategoryIds, Arrays.asList(offer.getEvent().getEventCategories().split("\\s*,\\s*")))) {
                        sportsOffers.add(offer);
                    }
                }
            }
        }

        return sportsOffers;
    }

    /**
     * Returns the live list that fetchStates may replace, empty until that fetch succeeds.
     */
    public List<State> getStates() {
        return states;
    }

    /**
     * Builds a new list each time with the states whose countryId equals the argument; it is empty
     * when none match or the states are not loaded yet.
     */
    public List<State> getStates(long countryId) {
        List<State> stagedStates = new ArrayList<>();

        for (State s : states) {
            if (s.countryId == countryId)
                stagedStates.add(s);
        }

        return stagedStates;

    }

    /**
     * Looks up a single offer listing by id and passes its first entry, with its tickets, to the
     * listener.
     */
    public void getTicketsForListing(long offerListingId, OnTicketsForListingListener listener) {
        final OfferListings genericResponse = new OfferListings();
        genericResponse.errorCode = 400;
        genericResponse.errorMessages = new String[1];
        genericResponse.errorMessages[0] = Settings.getInstance().getContext().getResources().getString(R.string.generic_message);


        HashMap<String, Object> headers = new HashMap<String, Object>() {{
            put("Authorization", accessToken);
        }};

        HashMap<String, Object> params = new HashMap<String, Object>() {{

            put("ss", Configs.getFlashSeatsSiteSkinId());
            put("ol", offerListingId);

        }};

        httpClient.get("EventConfigs.svc/OfferListings", params, headers, true, OfferListings.class, new HttpClientCallback() {

            @Override
            public void onFailure(NetworkException e) {

                BaseResonseModel response = new BaseResonseModel() {{
                    errorCode = e.getErrorCode();
                    errorMessages = new String[1];
                    errorMessages[0] = e.getMessage();
                }};

                listener.onTicketsForListingFailure(response);

                Log.e(TAG, Integer.toString(e.getErrorCode()));

            }

            @Override
            public void onSuccess(Object response) {

                OfferListings offerListings = (OfferListings) response;

                if (offerListings != null && (offerListings.errorCode == 0 || offerListings.errorMessages.length <= 0)) {


                    OfferList offerList = null;

                    // An empty result is still a success, and the listener then gets null, so
                    // onTicketsForListingReceived must handle a null value.
                    if (offerListings.offerListings.size() > 0)
                        offerList = offerListings.offerListings.get(0);


                    listener.onTicketsForListingReceived(offerList);

                } else {

                    if (offerListings == null)
                        offerListings = genericResponse;

                    listener.onTicketsForListingFailure(offerListings);

                }
            }
        });

    }

    /**
     * Returns the member whose memberId, mobileId and token the member calls send as headers and
     * body fields; the result is null when nothing is stored.
     */
    public User getUser() {

        if (user == null) {

            // Restore the stored user from its JSON form in shared preferences
            String jsonString = Settings.getInstance().getSharedPreferences().getString(FLASH_SEAT_USER_KEY, null);

            // An empty or missing string leaves user null, so the next call tries the preferences
            // again instead of keeping a result.
            if (!TextUtils.isEmpty(jsonString)) {
                user = ResourceManager.getInstance().getGsonInstance().fromJson(jsonString, User.class);
            }
        }

        return user;
    }

    /**
     * Creates a sale listing for the given tickets. It runs the same login, price and ticket-id
     * checks as getSellerFeesDetails and then posts the listing as JSON.
     */
    public void listTicketsForSale(List<Long> ticketIds, TicketListing listing, OnConfirmListingListener listingListener) {

        final OfferListings genericResponse = new OfferListings();
        genericResponse.errorCode = 400;
        genericResponse.errorMessages = new String[1];
        genericResponse.errorMessages[0] = Settings.getInstance().getContext().getResources().getString(R.string.generic_message);

        // Failing these checks calls the listener synchronously with a 400 response and sends
        // nothing to the server.
        if (!UserManager.getInstance().isUserLoggedIn()) {

            listingListener.onConfirmListingFailed(genericResponse);

            return;
        }

        if (listing.getPricePerTicket() == 0) {

            OfferListings offerListings = new OfferListings();
            offerListings.errorCode = 400;
            offerListings.errorMessages = new String[1];
            offerListings.errorMessages[0] = "Asking price is missing.";

            listingListener.onConfirmListingFailed(offerListings);

            return;

        } else if (ticketIds == null) {

            OfferListings offerListings = new OfferListings();
            offerListings.errorCode = 400;
            offerListings.errorMessages = new String[1];
            offerListings.errorMessages[0] = "Ticket ids are missing.";

            listingListener.onConfirmListingFailed(offerListings);

            return;

        }

        // The ids become a JSON array of numbers in the order of the list, sent as TicketIds.
        JSONArray ticketIdArray = new JSONArray(ticketIds);

        JSONObject jsonParam = new JSONObject();
        // JSONObject.put throws for NaN or infinite doubles; the catch only prints the error, so
        // the request still goes out with the fields added before the failure.
        try {
            jsonParam.put("AskingPrice", listing.getPricePerTicket());
            jsonParam.put("TicketIds", ticketIdArray);
            jsonParam.put("ParkingTicketId", "");
            jsonParam.put("ListingNotes", listing.getSellerNotes());
            jsonParam.put("SplitFormat", listing.getSplitFormat());
            jsonParam.put("MinimumSplit", 0);

            JSONObject notificationObj = new JSONObject();
            notificationObj.put("AmountToNotifyOn", 0.00);
            // BidNotification is 2 when alerts for new bids are on and 3 when they are off;
            // AmountToNotifyOn stays at 0.
            notificationObj.put("BidNotification", (listing.getIsAlertsForNewBidsEnabled() ? 2 : 3));
            jsonParam.put("NotificationInfo", notificationObj);

            JSONObject autoSellObj = new JSONObject();
            autoSellObj.put("AutoSell", true);
            // The auto-sell price equals the asking price, and AutoSell is always true in this
            // body.
            autoSellObj.put("AutoSellPrice", listing.getPricePerTicket());
            jsonParam.put("AutoSellInfo", autoSellObj);
            jsonParam.put("OfferExpiryFormat", listing.getExpirationFormat());
            jsonParam.put("SiteSkinId", 0);
            jsonParam.put("MemberId", getUser().getMemberId());
            jsonParam.put("ActivityType", 1);
            jsonParam.put("DeviceType", DeviceManager.getInstance().getCurrentDevice().getOs());
            jsonParam.put("DeviceIdentifier", DeviceUtils.getDeviceId());
        } catch (JSONException e) {
            e.printStackTrace();
        }


        HashMap<String, Object> headers = new HashMap<String, Object>() {{
            put("Authorization", accessToken);
            put("MemberId", getUser().getMemberId());
            put("MobileId", getUser().getMobileId());
            put("Token", getUser().getToken());
        }};

        // The POST passes null for query parameters, so the site skin and member details travel
        // only in the JSON body and headers.
        httpClient.post("OfferListings.svc/CreateOfferListing", null, headers, jsonParam.toString(), true, OfferListings.class, new HttpClientCallback() {

            @Override
            public void onFailure(NetworkException e) {

                OfferListings offerListings = new OfferListings() {{
                    errorCode = e.getErrorCode();
                    errorMessages = new String[1];
                    errorMessages[0] = e.getMessage();
                }};

                listingListener.onConfirmListingFailed(offerListings);

                Log.e(TAG, Integer.toString(e.getErrorCode()));

            }

            @Override
            public void onSuccess(Object response) {

                OfferListings offerListings = (OfferListings) response;

                // Same success test as the GETs; a null body falls back to the 400 response built
                // at the start.
                if (offerListings != null && (offerListings.errorCode == 0 || offerListings.errorMessages.length <= 0)) {
                    listingListener.onConfirmListingSuccess(offerListings);

                } else {

                    if (offerListings == null)
                        offerListings = genericResponse;

                    listingListener.onConfirmListingFailed(offerListings);
                }
            }
        });
    }

    /**
     * Buys ticketToBuyCount tickets from an offer listing using the chosen settlement method.
     * Unlike the listing calls, it runs no login or input checks before posting.
     */
    public void purchaseOfferListing(OfferList offer, long ticketToBuyCount, long selectedPaymentOptionId, double offerTicketPriceDetail, OnBuyOfferListener listener) {

        JSONObject jsonParam = new JSONObject();

        try {
            jsonParam.put("OfferListingId", offer.offerListingId);
            jsonParam.put("Quantity", ticketToBuyCount);
            jsonParam.put("SettlementMethodId", selectedPaymentOptionId);
            // TradeAction is sent as 2 here, and this body carries the configured site skin id.
            jsonParam.put("TradeAction", 2);
            jsonParam.put("SiteSkinId", Configs.getFlashSeatsSiteSkinId());
            jsonParam.put("MemberId", getUser().getMemberId());
            jsonParam.put("ActivityType", 1);
            // The buyer's all-in total is sent as the caller gives it; this method computes no
            // fees.
            jsonParam.put("TotalPriceIncludingFeesAndTaxes", offerTicketPriceDetail);
            jsonParam.put("SplitFormat", offer.splitFormat);
            jsonParam.put("DeviceType", DeviceManager.getInstance().getCurrentDevice().getOs());
            jsonParam.put("DeviceIdentifier", DeviceUtils.getDeviceId());
        } catch (JSONException e) {
            e.printStackTrace();
        }


        HashMap<String, Object> headers = new HashMap<String, Object>() {{
            put("Authorization", accessToken);
            put("MemberId", getUser().getMemberId());
            put("MobileId", getUser().getMobileId());
            put("Token", getUser().getToken());
        }};


        // On success the raw base model is passed on, since this call reads no payload beyond the
        // error fields.
        httpClient.post("Trades.svc/", null, headers, jsonParam.toString(), true, BaseResonseModel.class, new HttpClientCallback() {

            @Override
            public void onFailure(NetworkException e) {

                BaseResonseModel baseResonseModel = new BaseResonseModel() {{
                    errorCode = e.getErrorCode();
                    errorMessages = new String[1];
                    errorMessages[0] = e.getMessage();
                }};

                listener.onBuyOfferFailed(baseResonseModel);

                Log.e(TAG, Integer.toString(e.getErrorCode()));
            }

            @Override
            public void onSuccess(Object response) {

                BaseResonseModel baseResonseModel = (BaseResonseModel) response;

                if (baseResonseModel != null && (baseResonseModel.errorCode == 0 || baseResonseModel.errorMessages.length <= 0)) {
                    listener.onBuyOfferSuccess(baseResonseModel);

                } else {

                    // The fallback comes from BaseResonseModel.getGenericResponse rather than
                    // being built up front as in the other calls.
                    if (baseResonseModel == null)
                        baseResonseModel = BaseResonseModel.getGenericResponse();

                    listener.onBuyOfferFailed(baseResonseModel);

                }
            }
        });
    }

    /**
     * Retracts an existing listing by posting an update whose Action is "retract", using the
     * member headers and body fields.
     */
    public void retractTicketListing(long offerListingId, OnListingRetractListener listener) {
        final OfferListings genericResponse = new OfferListings();
        genericResponse.errorCode = 400;
        genericResponse.errorMessages = new String[1];
        genericResponse.errorMessages[0] = Settings.getInstance().getContext().getResources().getString(R.string.generic_message);

        JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.put("OfferListingId", offerListingId);

            // The retract request is just this Action value sent to the UpdateOfferListing
            // endpoint; the rest of the body names the listing, the member and the device.
            jsonParam.put("Action", "retract");
            jsonParam.put("SiteSkinId", 0);
            jsonParam.put("MemberId", getUser().getMemberId());
            jsonParam.put("ActivityType", 1);
            jsonParam.put("DeviceType", DeviceManager.getInstance().getCurrentDevice().getOs());
            jsonParam.put("DeviceIdentifier", DeviceUtils.getDeviceId());
        } catch (JSONException e) {
            e.printStackTrace();
        }


        HashMap<String, Object> headers = new HashMap<String, Object>() {{
            put("Authorization", accessToken);
            put("MemberId", getUser().getMemberId());
            put("MobileId", getUser().getMobileId());
            put("Token", getUser().getToken());
        }};

        // The request goes out even if building the JSON failed, carrying the fields that were
        // added before the failure.
        httpClient.post("OfferListings.svc/UpdateOfferListing", null, headers, jsonParam.toString(), true, OfferListings.class, new HttpClientCallback() {

            @Override
            public void onFailure(NetworkException e) {

                OfferListings offerListings = new OfferListings() {{
                    errorCode = e.getErrorCode();
                    errorMessages = new String[1];
                    errorMessages[0] = e.getMessage();
                }};

                listener.onListingRetractFailed(offerListings);

                Log.e(TAG, Integer.toString(e.getErrorCode()));

            }

            @Override
            public void onSuccess(Object response) {

                OfferListings offerListings = (OfferListings) response;

                if (offerListings != null && (offerListings.errorCode == 0 || offerListings.errorMessages.length <= 0)) {
                    listener.onListingRetractSuccess(offerListings);

                } else {

                    if (offerListings == null)
                        offerListings = genericResponse;

                    listener.onListingRetractFailed(offerListings);

                }
            }
        });


    }

    /**
     * Replaces the offers in the cache, which getOffer, getOffers and the category filters read
     * from.
     */
    public void saveOffers(List<Offer> offers) {
        CacheManager.getInstance().saveOfferData(offers);
    }

    /**
     * Call this after changing the API environment or credential. It rebuilds the HTTP client for
     * the new host and reloads the auth value, and drops the cached user (UserManager.clearUserData
     * calls this at sign-out), so the next sign-in's session is read. Countries and states that are
     * already loaded are kept.
     */
    public void updateEnvironment() {
        // Resolves the host the same way the constructor does, so a new environment is handled
        // exactly like a fresh instance.
        String host = HttpUtils.getHost(Settings.getInstance().getApiEnvironment(), TargetAPIType.TargetAPITypeVeritix);
        httpClient = HttpClientFactory.create(host);
        accessToken = Settings.getInstance().getFlashSeatsBasicAuth();
        user = null;

    }


}
