/*
 * Retrofit interface for the v2 API. Each method maps to one request and returns a Single that
 * either emits the converted body once or fails. The paths are relative, so they are appended to
 * the base URL, and Retrofit URL-encodes the path values.
 */
package com.rendarex.data.client;

import com.rendarex.data.client.model.v2.body.FacebookAccessTokenBody;
import com.rendarex.data.client.model.v2.body.GoogleAccessTokenBody;
import com.rendarex.data.client.model.v2.body.SocialAccessTokenBody;
import com.rendarex.data.client.model.v2.response.BannerV2;
import com.rendarex.data.client.model.v2.response.Button;
import com.rendarex.data.client.model.v2.response.CollectionPoint;
import com.rendarex.data.client.model.v2.response.LoyaltyGroupResponse;
import com.rendarex.data.client.model.v2.response.LoyaltyValidateResponse;
import com.rendarex.data.client.model.v2.response.OAuthToken;
import com.rendarex.data.client.model.v2.response.SocialOAuthToken;
import com.rendarex.data.client.model.v2.response.TrackListResponse;

import io.reactivex.Single;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * RendaRex API v2 (base URL rendarex_api_v2_url). Widget resources point at these paths, e.g.
 * "/banners/7" or "/collection-points/3". Request bodies are sent as JSON.
 */
public interface RendaRexApiService {

    /**
     * With the RxJava 2 adapter, a non-2xx answer fails the Single with HttpException instead of
     * emitting a value.
     */
    @GET("banners/{bannerId}")
    Single<BannerV2> getBanner(@Path("bannerId") int bannerId);

    @GET("buttons/{buttonId}")
    Single<Button> getButton(@Path("buttonId") int buttonId);

    @GET("collection-points/{collectionPointId}")
    Single<CollectionPoint> getCollectionPoint(@Path("collectionPointId") int collectionPointId);

    /**
     * CacheMode becomes the Cache-Control header value through Retrofit's string conversion; the
     * event and venue ids are plain ints, so both are always in the query.
     */
    @GET("loyalty-groups")
    Single<LoyaltyGroupResponse> getLoyaltyGroups(@Header("Cache-Control") CacheMode cacheMode, @Query("event_id") int eventId, @Query("venue_id") int venueId);

    /**
     * The map is sent as one JSON object of field name to entered value; an empty map sends an
     * empty object.
     */
    @POST("loyalty-groups/{loyaltyGroupId}/validate")
    Single<LoyaltyValidateResponse> loyaltyValidate(@Path("loyaltyGroupId") int loyaltyGroupId, @Body Map<String, String> validationFields);

    /**
     * The value is the PIN the user typed for a track list.
     */
    @GET("tracklists/{pin}")
    Single<TrackListResponse> getTrackList(@Path("pin") String pin);

    /**
     * Answers with the social refresh token and the user it belongs to.
     */
    @POST("oauth/facebook")
    Single<SocialOAuthToken> getFacebookAccessToken(@Body FacebookAccessTokenBody body);

    /**
     * Same shape as the Facebook call, with the Google token body.
     */
    @POST("oauth/google")
    Single<SocialOAuthToken> getGoogleAccessToken(@Body GoogleAccessTokenBody body);

    /**
     * Uses the same oauth/token path as the v3 grants, but resolves it against the v2 base URL.
     */
    @POST("oauth/token")
    Single<OAuthToken> getSocialAccessToken(@Body SocialAccessTokenBody body);
}
