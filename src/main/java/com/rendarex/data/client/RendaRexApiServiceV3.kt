/*
 * Retrofit description of the v3 API, covering tokens, users, tickets, events, fixtures, quizzes,
 * widgets and the device. Each method sends one request when its Single or Flowable is subscribed
 * and emits the converted body, and it sends again on each new subscription. Int parameters are
 * always sent. Several listings share one path and differ only in which query parameters they
 * send.
 */
package com.rendarex.data.client

import com.rendarex.data.client.model.v2.body.AccessTokenBody
import com.rendarex.data.client.model.v2.body.AuthTokenBody
import com.rendarex.data.client.model.v2.body.LoginBody
import com.rendarex.data.client.model.v2.body.RegisterBody
import com.rendarex.data.client.model.v2.body.SSOTokenBody
import com.rendarex.data.client.model.v2.body.TicketLoginBody
import com.rendarex.data.client.model.v2.body.V3RefreshTokenBody
import com.rendarex.data.client.model.v2.request.DeviceAnswerRequest
import com.rendarex.data.client.model.v2.request.DeviceLocationRequest
import com.rendarex.data.client.model.v2.request.UserAction
import com.rendarex.data.client.model.v2.response.AppResponse
import com.rendarex.data.client.model.v2.response.CompetitionResponse
import com.rendarex.data.client.model.v2.response.CountdownClock
import com.rendarex.data.client.model.v2.response.Device
import com.rendarex.data.client.model.v2.response.Event
import com.rendarex.data.client.model.v2.response.EventResponse
import com.rendarex.data.client.model.v2.response.FilterResponse
import com.rendarex.data.client.model.v2.response.Fixture
import com.rendarex.data.client.model.v2.response.FixtureResponse
import com.rendarex.data.client.model.v2.response.LeaderboardListResponse
import com.rendarex.data.client.model.v2.response.LeaderboardResult
import com.rendarex.data.client.model.v2.response.LeagueTableResponse
import com.rendarex.data.client.model.v2.response.LocationResponse
import com.rendarex.data.client.model.v2.response.News
import com.rendarex.data.client.model.v2.response.OAuthToken
import com.rendarex.data.client.model.v2.response.QuestionListResponse
import com.rendarex.data.client.model.v2.response.Quiz
import com.rendarex.data.client.model.v2.response.QuizListResponse
import com.rendarex.data.client.model.v2.response.QuizResponse
import com.rendarex.data.client.model.v2.response.StandardResponse
import com.rendarex.data.client.model.v2.response.Ticket
import com.rendarex.data.client.model.v2.response.TicketResponse
import com.rendarex.data.client.model.v2.response.UserProfile
import com.rendarex.data.model.Widget
import io.reactivex.Flowable
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * RendaRex API v3 (base URL rendarex_api_v3_url). All token grants go to the one OAuth endpoint,
 * told apart by the grant type in the JSON body. A null query value is left out of the request.
 * Paged listings take the page size before the page number.
 */
interface RendaRexApiServiceV3 {

    // Tokens

    @POST("oauth/token")
    fun getAccessToken(@Body body: AccessTokenBody): Single<OAuthToken>

    /**
     * Same verb and path as getAccessToken; only the body type, and so the grant fields, differs.
     */
    @POST("oauth/token")
    fun getAuthToken(@Body body: AuthTokenBody): Single<OAuthToken>

    /**
     * Exchanges an SSO token body for the same OAuthToken shape as the other grants.
     */
    @POST("oauth/token")
    fun getSSOToken(@Body body: SSOTokenBody): Single<OAuthToken>

    /**
     * Returns a full OAuthToken, like the other grants.
     */
    @POST("oauth/token")
    fun refreshToken(@Body body: V3RefreshTokenBody): Single<OAuthToken>

    // User

    @POST("users/login")
    fun loginUser(@Body body: LoginBody): Single<UserProfile>

    /**
     * Registration answers with a StandardResponse rather than a profile, so user data needs a
     * separate call.
     */
    @POST("users")
    fun registerUser(@Body body: RegisterBody): Single<StandardResponse>

    /**
     * The id is a String path segment and is URL-encoded as one.
     */
    @GET("users/{id}")
    fun getUserById(@Path("id") id: String): Single<UserProfile>

    /** The profile of the user the access token belongs to. */
    @GET("users/me")
    fun getUserProfile(): Single<UserProfile>

    /**
     * PUT with the whole profile as the body; the id goes in the path and is not checked against
     * the body here.
     */
    @PUT("users/{id}")
    fun updateUserById(@Path("id") id: String, @Body userProfile: UserProfile): Single<StandardResponse>

    /**
     * Ends the session on users/logout, separate from the tickets/logout call.
     */
    @POST("users/logout")
    fun lsLogout(): Single<StandardResponse>

    // Tickets

    @POST("tickets/login")
    fun login(@Body body: TicketLoginBody): Single<StandardResponse>

    /**
     * Ticket account logout; like lsLogout, it sends no body.
     */
    @POST("tickets/logout")
    fun logout(): Single<StandardResponse>

    /**
     * The header value comes from the CacheMode argument on each call.
     */
    @GET("tickets")
    fun getTickets(@Header("Cache-Control") cacheMode: CacheMode): Single<TicketResponse>

    /**
     * The Int id is required, and the same header rule as getTickets applies.
     */
    @GET("tickets/{id}")
    fun getTicketById(@Header("Cache-Control") cacheMode: CacheMode, @Path("id") id: Int): Single<Ticket>

    // Events

    @GET("events")
    fun getEvents(
        @Header("Cache-Control") cacheMode: CacheMode,
        @Query("size") size: Int,
        @Query("venue_id") venueId: Int?,
        @Query("user_action") userAction: String?
    ): Single<EventResponse>

    /**
     * Unlike getEvents, sends no Cache-Control header.
     */
    @GET("events/{id}")
    fun getEventById(@Path("id") id: Int): Single<Event>

    /**
     * Page size comes before page number; for example, (12, 20, 2) sends category_id=12, size=20
     * and page=2.
     */
    @GET("events")
    fun getEventsByCategory(
        @Query("category_id") categoryId: Int,
        @Query("size") size: Int,
        @Query("page") page: Int
    ): Single<EventResponse>

    /** The params are the filter key/value pairs, added as extra query parameters. */
    @GET("events")
    fun getEventsByCategoryWithParams(
        @Query("category_id") categoryId: Int,
        @Query("size") size: Int,
        @Query("page") page: Int,
        @QueryMap params: Map<String, String>
    ): Single<EventResponse>

    /**
     * With venueId null this sends the same query as getEventsByCategory; with 5 it adds
     * venue_id=5.
     */
    @GET("events")
    fun getEventsByCategoryWithVenue(
        @Query("category_id") categoryId: Int,
        @Query("size") size: Int,
        @Query("page") page: Int,
        @Query("venue_id") venueId: Int?
    ): Single<EventResponse>

    /**
     * Only venue_id is sent, with no size or page.
     */
    @GET("events")
    fun getEventsByVenue(@Query("venue_id") venueId: Int): Single<EventResponse>

    /**
     * Both values are plain Int, so both are always in the query.
     */
    @GET("filters")
    fun getFilters(@Query("venue_id") venueId: Int, @Query("size") size: Int): Single<FilterResponse>

    /**
     * Parameter order does not matter to Retrofit: the UserAction is the body and eventId fills
     * the path.
     */
    @POST("events/{eventId}/actions")
    fun postUserAction(@Body userAction: UserAction, @Path("eventId") eventId: Int): Single<StandardResponse>

    // Fixtures and league tables

    @GET("fixtures")
    fun getFixtures(): Single<FixtureResponse>

    /**
     * Fixture by id; like getFixtures, it sends no cache header.
     */
    @GET("fixtures/{id}")
    fun getFixtureById(@Path("id") id: Int): Single<Fixture>

    /**
     * Uses the same paging order as the event listings: size, then page.
     */
    @GET("fixtures")
    fun getFixturesByCategory(
        @Query("category_id") categoryId: Int,
        @Query("size") size: Int,
        @Query("page") page: Int
    ): Single<FixtureResponse>

    /**
     * The pairs in params are appended next to category_id, size and page; a key equal to one of
     * those would appear twice.
     */
    @GET("fixtures")
    fun getFixturesByCategoryWithParams(
        @Query("category_id") categoryId: Int,
        @Query("size") size: Int,
        @Query("page") page: Int,
        @QueryMap params: Map<String, String>
    ): Single<FixtureResponse>

    /**
     * The full competition list, with no paging.
     */
    @GET("competitions")
    fun getAllCompetitions(): Single<CompetitionResponse>

    /**
     * League table of one competition, chosen by its id in the path.
     */
    @GET("competitions/{competitionId}/league-table")
    fun getLeagueTableByCompetition(@Path("competitionId") competitionId: Int): Single<LeagueTableResponse>

    // Quiz

    @GET("quizzes")
    fun getQuizList(): Single<QuizListResponse>

    /**
     * One quiz by id; its questions come from getQuestionsById.
     */
    @GET("quizzes/{quizId}")
    fun getQuizById(@Path("quizId") quizId: Int): Single<Quiz>

    @GET("quizzes/{quizId}/questions")
    fun getQuestionsById(@Path("quizId") quizId: Int): Single<QuestionListResponse>

    /**
     * Both ids fill the path; for example, quiz 3 and question 7 post to
     * quizzes/3/questions/7/answers with the answer as the body.
     */
    @POST("quizzes/{quizId}/questions/{questionId}/answers")
    fun postAnswer(
        @Body answer: DeviceAnswerRequest,
        @Path("quizId") quizId: Int,
        @Path("questionId") questionId: Int
    ): Single<QuizResponse>

    /**
     * The whole leaderboard; the user's own row comes from getUserRankById.
     */
    @GET("quizzes/{quizId}/leaderboard")
    fun getLeaderboardById(@Path("quizId") quizId: Int): Single<LeaderboardListResponse>

    /** The current user's own place on the quiz leaderboard. */
    @GET("quizzes/{quizId}/leaderboard/me")
    fun getUserRankById(@Path("quizId") quizId: Int): Single<LeaderboardResult>

    // Widgets

    /** The widgets of an event's screen; a null seat tier is left out of the query. */
    @GET("events/{eventId}/widgets")
    fun getWidgets(
        @Path("eventId") eventId: String,
        @Query("venue_id") venueId: Int,
        @Query("seat_tier_id") seatTierId: Int?
    ): Single<List<Widget>>

    // Other

    @GET("countdown-clocks/{id}")
    fun getCountdownClockById(@Path("id") id: Int): Single<CountdownClock>

    @GET("news/{id}")
    fun getNewsById(@Path("id") id: Int): Single<News>

    /**
     * Locations of one venue; venue_id is required.
     */
    @GET("locations")
    fun getLocations(@Query("venue_id") venueId: Int): Single<LocationResponse>

    /**
     * Posts the device location as the body; the reply is only a StandardResponse.
     */
    @POST("device/location")
    fun setLocation(@Body request: DeviceLocationRequest): Single<StandardResponse>

    /** App defaults, such as the default venue. */
    @GET("defaults")
    fun getDefaults(): Single<AppResponse>

    /** This device, as identified by the device id header, with its push tokens. */
    @GET("device")
    fun getDevice(): Flowable<Device>
}
