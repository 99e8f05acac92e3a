/*
 * Checks how RxErrorHandlingCallAdapterFactory turns failed HTTP calls into errors. The first test
 * sends a basket payment call to the stub backend and expects an ApiException that carries the
 * server's message and keeps the retrofit HttpException as its cause. The second builds a separate
 * Retrofit whose OkHttp interceptor answers every call with a chosen status and an HTML body,
 * leaving only the fallback texts. Errors are read through DataLayerTest.run, whose errors() list
 * holds what the stream emitted.
 */
package com.rendarex.data;

import static com.rendarex.data.DataLayerTest.run;
import static org.junit.Assert.*;

import android.content.Context;

import com.rendarex.data.client.AlriZaApiService;
import com.rendarex.data.client.RxErrorHandlingCallAdapterFactory;
import com.rendarex.data.di.RendaRexData;
import com.rendarex.data.helper.Preferences;
import com.rendarex.data.util.exception.ApiException;

import io.reactivex.Single;

import java.math.BigDecimal;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import retrofit2.HttpException;
import retrofit2.Retrofit;
import retrofit2.http.GET;

/** RxErrorHandlingCallAdapterFactory: the message a failed call shows the user, and the cause it keeps. */
@RunWith(BackendTestRunner.class)
public class ApiErrorMappingTest {
    private Context context;

    @Before
    public void setUp() {
        // Each test gets a freshly seeded backend and data layer, so the basket and login state of
        // one test never reach another.
        context = DataLayerTest.startBackendAndData();
    }

    /** The checkout's price-change dialog reads the corrected prices from the cause's error body. */
    @Test
    public void aServerErrorShowsTheServersMessageAndKeepsItsBodyReadable() throws Exception {
        DataLayerTest.logIn(context);
        Preferences preferences = new Preferences(context);
        AlriZaApiService api = RendaRexData.getComponent().alrizaApiService();
        // The basket of two units of offer 304 is sent with a client total of 5.00. The test
        // expects the server to answer with a total of 8.00, and that mismatch is what makes the
        // call fail.
        String twoProgrammes = "[{\"offer_id\":304,\"quantity\":2,\"status\":\"ACTIVE\"}]";

        // firstOrError reduces the stream to one terminal event, so the first recorded error is
        // the server's rejection.
        Throwable error = run(api.paymentInfoForBasket(preferences.getUserId(), 0, 0, preferences.getBasketUUID(),
                new BigDecimal("5.00"), BigDecimal.ZERO, "GBP", "1.1", twoProgrammes, BigDecimal.ZERO)
                .firstOrError()).errors().get(0);

        assertTrue(error instanceof ApiException);
        assertEquals("Prices have changed. The new total is 8.00", error.getMessage());
        // A response body can be read only once, so this succeeds only if the adapter built its
        // message without consuming the cause's body.
        JSONObject body = new JSONObject(((HttpException) error.getCause()).response().errorBody().string());
        assertEquals("8.00", body.getString("subtotal"));
    }

    /**
     * The relative path resolves against the localhost base URL, but the interceptor answers
     * before any connection is made.
     */
    interface Endpoint {
        @GET("anything")
        Single<ResponseBody> call();
    }

    /** Fallback texts for errors whose body has no "message". */
    @Test
    public void withoutAServerMessageA401AsksToLogInAndOtherStatusesAreUnknownErrors() throws Exception {
        assertEquals(context.getString(R.string.need_log_in), errorMessageFor(401));
        assertEquals(context.getString(R.string.error_unknown), errorMessageFor(500));
    }

    private String errorMessageFor(int status) throws InterruptedException {
        // The interceptor never calls chain.proceed, so no network is used, and the HTML body
        // offers no "message" for the adapter to read.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                        .code(status).message("status " + status)
                        .body(ResponseBody.create(MediaType.parse("text/html"), "<h1>Error</h1>")).build())
                .build();
        Endpoint endpoint = new Retrofit.Builder().baseUrl("http://localhost/").client(client)
                .addCallAdapterFactory(RxErrorHandlingCallAdapterFactory.create(context)).build()
                .create(Endpoint.class);
        // If the call unexpectedly succeeded, the errors list would be empty and get(0) would
        // throw, failing the test.
        return run(endpoint.call()).errors().get(0).getMessage();
    }
}
