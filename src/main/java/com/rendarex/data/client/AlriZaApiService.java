/*
 * Declares the HTTP endpoints of a remote API as a Retrofit interface, from which a Retrofit
 * instance generates a client that builds each request from the annotations. Query arguments go
 * into the URL, form fields into a url-encoded body, and path arguments into the placeholders of
 * the relative path. CacheMode arguments become the Cache-Control request header. Results arrive
 * as RxJava Flowable or Single streams, parsed into the response models by the converter the
 * Retrofit instance is configured with. The methods share no state, and several reuse one path,
 * differing only in the fields they send.
 */
package com.rendarex.data.client;

import com.rendarex.data.api.type.OfferType;
import com.rendarex.data.api.type.PaymentStatus;
import com.rendarex.data.api.type.PaymentType;
import com.rendarex.data.client.model.AddressResponse;
import com.rendarex.data.client.model.AuthenticationResponse;
import com.rendarex.data.client.model.BannerResponse;
import com.rendarex.data.client.model.CountryResponse;
import com.rendarex.data.client.model.CreditResponse;
import com.rendarex.data.client.model.EventResponse;
import com.rendarex.data.client.model.LivePhotoResponse;
import com.rendarex.data.client.model.LocationResponse;
import com.rendarex.data.client.model.LoginCheckResponse;
import com.rendarex.data.client.model.MessageResponse;
import com.rendarex.data.client.model.OfferResponse;
import com.rendarex.data.client.model.OrderResponse;
import com.rendarex.data.client.model.PostCardAssetResponse;
import com.rendarex.data.client.model.PostCardUploadResponse;
import com.rendarex.data.client.model.PurchaseBasketResponse;
import com.rendarex.data.client.model.PurchaseResponse;
import com.rendarex.data.client.model.PushResponse;
import com.rendarex.data.client.model.ReportResponse;
import com.rendarex.data.client.model.SyncResponse;
import com.rendarex.data.client.model.TiersResponse;
import com.rendarex.data.client.model.VenueResponse;
import com.rendarex.data.model.HubType;
import com.rendarex.data.model.Order;
import com.rendarex.data.model.Page;
import com.rendarex.data.model.Question;
import com.rendarex.data.model.UserProfile;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.math.BigDecimal;
import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface AlriZaApiService {
    /**
     * Retrofit leaves out any form field whose argument is null, so optional parts such as
     * address2 or county can be passed as null and are simply not sent.
     */
    @FormUrlEncoded
    @POST("address")
    Flowable<AddressResponse> addressRegister(@Field("user_id") String userId, @Field("type") String type, @Field("name") String name, @Field("address1") String address1, @Field("address2") String address2, @Field("city") String city, @Field("county") String county, @Field("country_id") String countryId, @Field("postcode") String postcode, @Field("phone") String phone);

    /**
     * Both query values are strings, so a null for either is dropped from the URL rather than sent
     * as an empty value.
     */
    @GET("country")
    Flowable<CountryResponse> addressCountry(@Query("basket_id") String basketId, @Query("user_id") String userId);

    /**
     * Sends the same fields as addressRegister, but with PUT to the id placed in the path; an id
     * of 42, for example, gives address/42.
     */
    @FormUrlEncoded
    @PUT("address/{addressId}")
    Flowable<AddressResponse> addressUpdate(@Path("addressId") int addressId, @Field("user_id") String userId, @Field("type") String type, @Field("name") String name, @Field("address1") String address1, @Field("address2") String address2, @Field("city") String city, @Field("county") String county, @Field("country_id") String countryId, @Field("postcode") String postcode, @Field("phone") String phone);

    /**
     * Shares the loyalty/apply path with applyRewardCode; this variant sends only the user and
     * code fields.
     */
    @FormUrlEncoded
    @POST("loyalty/apply")
    Flowable<MessageResponse> applyLoyaltyCode(@Field("user_id") String userId, @Field("code") String code);

    /**
     * Adds email, birth date and type to the same loyalty/apply request, so the set of fields sent
     * is the only thing that tells the two calls apart.
     */
    @FormUrlEncoded
    @POST("loyalty/apply")
    Flowable<MessageResponse> applyRewardCode(@Field("user_id") String userId, @Field("code") String code, @Field("email") String email, @Field("date_of_birth") String dateOfBirth, @Field("type") String type);

    /**
     * The CacheMode argument becomes the Cache-Control header value through string conversion, and
     * a null cacheMode leaves the header out. HubType is turned into the position query value the
     * same way.
     */
    @GET("banner")
    Flowable<BannerResponse> banner(@Header("Cache-Control") CacheMode cacheMode, @Query("venue_id") int venueId, @Query("event_id") int eventId, @Query("user_id") String userId, @Query("position") HubType hubType);

    /**
     * The fixed Cache-Control line and the CacheMode parameter are both added to the request, so a
     * non-null cacheMode yields two Cache-Control header lines.
     */
    @GET("credit/history")
    @Headers(
            value = {"Cache-Control: public, max-age=60"}
    )
    Flowable<CreditResponse> creditHistory(@Header("Cache-Control") CacheMode cacheMode, @Query("user_id") String userId);

    /**
     * The int flags such as bluetoothOn and wifiOn are sent on every call because primitives
     * cannot be null, while a null wifiApId, userId or remoteUdi is omitted. The reply is parsed
     * as a list.
     */
    @FormUrlEncoded
    @POST("auth")
    Flowable<List<AuthenticationResponse>> deviceAuthentication(@Field("type") String type, @Field("number") String number, @Field("manufacturer") String manufacturer, @Field("model") String model, @Field("screen_x") int screenX, @Field("screen_y") int screenY, @Field("version") String version, @Field("geo_lat") double geoLat, @Field("geo_lon") double geoLon, @Field("btooth_on") int bluetoothOn, @Field("wifi_on") int wifiOn, @Field("wifi_con") int wifiConnected, @Field("wifi_apid") String wifiApId, @Field("user_id") String userId, @Field("remote_udi") String remoteUdi);

    /**
     * Uses the same path as eventRegister but with DELETE, and the event id travels in the query
     * string rather than a form body.
     */
    @DELETE("event/register")
    Flowable<String> eventDelete(@Query("event_id") int eventId);

    /**
     * startDate and endDate are longs sent in decimal form; this declaration does not state their
     * unit.
     */
    @FormUrlEncoded
    @POST("event/register")
    Flowable<String> eventRegister(@Field("event_id") int eventId, @Field("venue_id") int venueId, @Field("start_date") long startDate, @Field("end_date") long endDate);

    /**
     * Shares the event path with events, but filters by event id and user instead of by venue, and
     * sends no cache header.
     */
    @GET("event")
    Flowable<EventResponse> eventWithId(@Query("event_id") int eventId, @Query("user_id") String userId);

    @GET("event")
    Flowable<EventResponse> events(@Header("Cache-Control") CacheMode cacheMode, @Query("venue_id") int venueId);

    @GET("location")
    Flowable<LocationResponse> getLocationGroup(@Header("Cache-Control") CacheMode cacheMode, @Query("event_id") int eventId, @Query("venue_id") int venueId);

    /**
     * Returns the questions directly as a list rather than wrapped in a response model;
     * registerPollingVote posts an answer back to the same vote path.
     */
    @GET("vote")
    Flowable<List<Question>> getPollingQuestion(@Query("user_id") String userId, @Query("event_id") int eventId, @Query("venue_id") int venueId);

    /**
     * The static header lets caches keep the response for up to 60 seconds. userOnly is an int
     * flag, and unlockCode is omitted when null.
     */
    @GET("livephoto")
    @Headers(
            value = {"Cache-Control: public, max-age=60"}
    )
    Flowable<LivePhotoResponse> livephoto(@Query("user_id") String userId, @Query("event_id") int eventId, @Query("venue_id") int venueId, @Query("user_only") int userOnly, @Query("unlock_code") String unlockCode);

    /**
     * The boolean is sent as the form value true or false under the field name b.
     */
    @FormUrlEncoded
    @POST("livephoto/report/{livePhotoId}")
    Flowable<ReportResponse> livephotoReport(@Path("livePhotoId") int livePhotoId, @Field("b") boolean reported);

    /**
     * The static header is the only Cache-Control value here, since this call takes no CacheMode
     * argument.
     */
    @GET("offer/{offerId}")
    @Headers(
            value = {"Cache-Control: public, max-age=60"}
    )
    Flowable<OfferResponse> offerWithId(@Path("offerId") int offerId, @Query("user_id") String userId, @Query("currency") String currency);

    /**
     * Like creditHistory, combines the fixed 60-second header with the caller's cacheMode.
     * offerType is converted to its string form for the type query.
     */
    @GET("offer")
    @Headers(
            value = {"Cache-Control: public, max-age=60"}
    )
    Flowable<OfferResponse> offers(@Header("Cache-Control") CacheMode cacheMode, @Query("user_id") String userId, @Query("venue_id") int venueId, @Query("event_id") int eventId, @Query("collection_point") int collectionPoint, @Query("type") OfferType offerType, @Query("currency") String currency);

    /**
     * Returns a Single, which emits one result or an error. All item ids travel in the one
     * orderItemIds string, and the caller decides its format.
     */
    @FormUrlEncoded
    @PUT("order/redeem")
    Single<SyncResponse> orderRedeemMultipleItems(@Field("user_id") String userId, @Field("order_item_ids") String orderItemIds, @Field("wstatus_id") int statusId, @Field("pin") String pin, @Field("status_date") String statusDate);

    /**
     * Single-valued form of the order list; the CacheMode header behaves as it does in banner.
     */
    @GET("order")
    Single<OrderResponse> ordersRequest(@Header("Cache-Control") CacheMode cacheMode, @Query("user_id") String userId, @Query("currency") String currency);

    /**
     * POSTs to a page whose string id is URL-encoded into the path, while the venue and event ids
     * go in the form body.
     */
    @FormUrlEncoded
    @POST("page/{pageId}")
    Single<Page> page(@Path("pageId") String pageId, @Field("venue_id") int venueId, @Field("event_id") int eventId);

    /**
     * price and total are BigDecimal values sent through string conversion. saveCard is an int
     * flag and so is sent on every call.
     */
    @FormUrlEncoded
    @POST("payment/card")
    Flowable<Order> paymentBankCard(@Field("user_id") String userId, @Field("order_id") int orderId, @Field("price") BigDecimal price, @Field("quantity") int quantity, @Field("total") BigDecimal total, @Field("currency") String currency, @Field("card_name") String cardName, @Field("card_number") String cardNumber, @Field("card_issue") String cardIssue, @Field("card_expire") String cardExpire, @Field("card_cvc") String cardCvc, @Field("card_postcode") String cardPostcode, @Field("save_card") int saveCard, @Field("auth_token") String authToken);

    /**
     * basketItems is a single pre-serialised string. creditAmount and the other BigDecimal amounts
     * are dropped only when null.
     */
    @FormUrlEncoded
    @POST("payment/basket")
    Flowable<PurchaseBasketResponse> paymentInfoForBasket(@Field("user_id") String userId, @Field("venue_id") int venueId, @Field("event_id") int eventId, @Field("basket_id") String basketId, @Field("price") BigDecimal price, @Field("shipping_price") BigDecimal shippingPrice, @Field("currency") String currency, @Field("version") String version, @Field("basket_items") String basketItems, @Field("credit_amount") BigDecimal creditAmount);

    @FormUrlEncoded
    @POST("payment/basketOneClick")
    Flowable<Order> paymentOneClick(@Field("user_id") String userId, @Field("venue_id") int venueId, @Field("event_id") int eventId, @Field("version") String version, @Field("basket_id") String basketId, @Field("shipping_total") BigDecimal shippingTotal, @Field("total") BigDecimal total, @Field("credit_amount") BigDecimal creditAmount, @Field("currency") String currency, @Field("cvc") String cvc);

    @GET("postcard")
    @Headers(
            value = {"Cache-Control: public, max-age=60"}
    )
    Flowable<PostCardAssetResponse> postCardAsset(@Query("user_id") String userId, @Query("event_id") int eventId, @Query("venue_id") int venueId);

    /**
     * The image part name embeds a closing quote and a filename attribute, so the generated
     * Content-Disposition header carries name="image"; filename="image.jpg" and the body is sent
     * as a file part. The other parts are plain values converted by the configured converter.
     */
    @Multipart
    @POST("postcard")
    Flowable<PostCardUploadResponse> postCardSaveImage(@Part("user_id") String userId, @Part("event_id") int eventId, @Part("venue_id") int venueId, @Part("postcard_id") int postcardId, @Part("share_livephoto") int shareLivePhoto, @Part("image\"; filename=\"image.jpg\" ") RequestBody image);

    /**
     * Posts only the image URL as a form field, not the image bytes.
     */
    @FormUrlEncoded
    @POST("postcard/share")
    Flowable<String> postCardShare(@Field("user_id") String userId, @Field("venue_id") int venueId, @Field("event_id") int eventId, @Field("postcard_id") int postcardId, @Field("image_url") String imageUrl);

    /**
     * Sends a PUT to the order id in the path. status is converted to its string form, and the two
     * pp_ fields are omitted when null.
     */
    @FormUrlEncoded
    @PUT("order/{orderId}")
    Flowable<Order> purchasePostPayment(@Path("orderId") int orderId, @Field("user_id") String userId, @Field("status") PaymentStatus status, @Field("pp_payment_id") String paypalPaymentId, @Field("pp_user_id") String paypalUserId, @Field("currency") String currency);

    /**
     * PaymentType is sent in string form. The BigDecimal amounts, like the other form fields, are
     * dropped when null.
     */
    @FormUrlEncoded
    @POST("order/basket")
    Flowable<PurchaseResponse> purchasePrePaymentBasket(@Field("user_id") String userId, @Field("venue_id") int venueId, @Field("event_id") int eventId, @Field("basket_id") String basketId, @Field("payment_type") PaymentType paymentType, @Field("shipping_total") BigDecimal shippingTotal, @Field("price") BigDecimal price, @Field("credit_amount") BigDecimal creditAmount, @Field("currency") String currency);

    /**
     * Makes a GET on the same order/{orderId} path that purchasePostPayment updates with PUT, and
     * the static header allows caching for up to 60 seconds.
     */
    @GET("order/{orderId}")
    @Headers(
            value = {"Cache-Control: public, max-age=60"}
    )
    Flowable<Order> purchaseRecordRequest(@Path("orderId") int orderId, @Query("user_id") String userId, @Query("currency") String currency);

    @FormUrlEncoded
    @POST("remote-order")
    Flowable<Order> purchaseRemoteRegistration(@Field("user_id") String userId, @Field("ref_id") String refId);

    /**
     * Sends only the push token; no user id is part of this request.
     */
    @FormUrlEncoded
    @POST("push-notifications")
    Flowable<PushResponse> pushNotifications(@Field("token") String token);

    @FormUrlEncoded
    @POST("vote")
    Flowable<Question> registerPollingVote(@Field("vote_id") int voteId, @Field("answer_id") int answerId);

    @FormUrlEncoded
    @POST("order/{orderId}/request-refund")
    Flowable<MessageResponse> requestRefund(@Path("orderId") int orderId, @Field("user_id") String userId);

    /**
     * Uses PUT rather than POST. The location and wifi readings are sent as form fields, and the
     * reply is parsed as a list of SyncResponse.
     */
    @FormUrlEncoded
    @PUT("sync")
    Flowable<List<SyncResponse>> sync(@Field("app_version") String appVersion, @Field("geo_lat") double geoLat, @Field("geo_lon") double geoLon, @Field("btooth_on") int bluetoothOn, @Field("wifi_on") int wifiOn, @Field("wifi_con") int wifiConnected, @Field("wifi_apid") String wifiApId, @Field("wifi_distance") int wifiDistance, @Field("local_ip") String localIp, @Field("user_id") String userId, @Field("venue_id") int venueId, @Field("event_id") int eventId, @Field("remote_udi") String remoteUdi);

    /**
     * actions carries all the tracked actions in one string, and the timestamp is a long sent in
     * decimal form.
     */
    @FormUrlEncoded
    @POST("user-tracking")
    Flowable<SyncResponse> syncData(@Field("device_sync_timestamp") long deviceSyncTimestamp, @Field("app_version") String appVersion, @Field("platform") String platform, @Field("actions") String actions);

    @GET("tiers")
    Flowable<TiersResponse> tiersForVenue(@Query("venue_id") int venueId);

    /**
     * username is a query value, so it appears in the request URL.
     */
    @GET("usercheck")
    Flowable<List<LoginCheckResponse>> userLoginCheck(@Query("username") String username);

    /**
     * The registration methods all POST to the user path and differ only in the fields they send.
     */
    @FormUrlEncoded
    @POST("user")
    Flowable<List<UserProfile>> userRegistrationAlriZa(@Field("username") String username, @Field("password") String password, @Field("name") String name, @Field("phone") String phone, @Field("gender") String gender);

    @FormUrlEncoded
    @POST("user")
    Flowable<List<UserProfile>> userRegistrationFacebook(@Field("fb_uid") String fbUid, @Field("fb_access_token") String fbAccessToken, @Field("fb_access_token_expires") String fbAccessTokenExpires, @Field("fb_email") String fbEmail);

    @FormUrlEncoded
    @POST("user")
    Flowable<List<UserProfile>> userRegistrationGoogle(@Field("google_uid") String googleUid);

    /**
     * Sign-in uses GET, so both username and password go into the query string of the URL.
     */
    @GET("user")
    Flowable<List<UserProfile>> userSignInAlriZa(@Query("username") String username, @Query("password") String password);

    @FormUrlEncoded
    @POST("user")
    Flowable<List<UserProfile>> userThirdPartyRegistrationAlriZa(@Field("remote_login") int remoteLogin, @Field("name") String name, @Field("email") String email, @Field("gender") String gender);

    /**
     * notExternal is sent as the form value true or false.
     */
    @FormUrlEncoded
    @POST("venue/register")
    Flowable<SyncResponse> venueRegister(@Field("selected_venue_id") int selectedVenueId, @Field("not_external") boolean notExternal);

    /**
     * The only parameter is the CacheMode header, which is omitted when null.
     */
    @GET("venue")
    Flowable<VenueResponse> venues(@Header("Cache-Control") CacheMode cacheMode);
}
