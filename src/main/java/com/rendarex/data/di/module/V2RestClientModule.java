/*
 * Assembles the RendaRexApiService stack: provideOkHttpClient turns the key and secret given to
 * the constructor into a Basic credential, adds AuthenticationInterceptor with it plus a
 * TokenAuthenticator, then the language header and logging interceptors, and builds the client;
 * provideRetrofit joins that client to the fixed rendarex_api_v2_url base, and provideApiService
 * creates the service from the Retrofit. Gson only adds WidgetResourcesDeserializer for
 * List<WidgetResource>.
 */
package com.rendarex.data.di.module;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.rendarex.data.R;
import com.rendarex.data.client.RendaRexApiService;
import com.rendarex.data.client.RxErrorHandlingCallAdapterFactory;
import com.rendarex.data.deserializer.WidgetResourcesDeserializer;
import com.rendarex.data.interceptor.AuthenticationInterceptor;
import com.rendarex.data.interceptor.LanguageHeaderInterceptor;
import com.rendarex.data.interceptor.TokenAuthenticator;
import com.rendarex.data.model.WidgetResource;
import com.rendarex.data.util.Strings;

import dagger.Provides;

import java.util.List;

import okhttp3.Credentials;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the RendaRex v2 client. The key and secret are used as Basic credentials on its
 * requests.
 */
public class V2RestClientModule extends BaseRestClientModule {
    private final String key;
    private final String secret;

    public V2RestClientModule(String key, String secret) {
        this.key = key;
        this.secret = secret;
    }

    private Gson createGson() {
        return new GsonBuilder()
                .registerTypeAdapter(new TypeToken<List<WidgetResource>>() {
                }.getType(), new WidgetResourcesDeserializer())
                .create();
    }

    private String getBaseUrl(Context context) {
        // Unlike v1, no ids are appended, so this resource string must itself end in a slash for
        // Retrofit to accept it.
        return context.getString(R.string.rendarex_api_v2_url);
    }

    @Provides
    Retrofit provideRetrofit(Context context, OkHttpClient okHttpClient) {
        return new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(getBaseUrl(context))
                .addConverterFactory(GsonConverterFactory.create(createGson()))
                .addCallAdapterFactory(RxErrorHandlingCallAdapterFactory.create(context))
                .build();
    }

    @Provides
    RendaRexApiService provideApiService(Retrofit retrofit) {
        return retrofit.create(RendaRexApiService.class);
    }

    @Provides
    OkHttpClient provideOkHttpClient(Context context, OkHttpClient.Builder builder) {

        // Credentials.basic yields Basic followed by the base64 of key:secret.
        String credentials = Credentials.basic(key, secret);

        if (!Strings.isNullOrEmpty(credentials)) {

            builder.addInterceptor(new AuthenticationInterceptor(context, credentials));
            // OkHttp calls the authenticator only when a response asks for authentication, such as
            // a 401, while the interceptor is called on every request.
            builder.authenticator(new TokenAuthenticator());
        }

        builder.addInterceptor(new LanguageHeaderInterceptor());

        // Added last, so it sees each request after every earlier interceptor has passed it on.
        builder.addInterceptor(createLoggingInterceptor("OkHttp-APIv2"));

        return builder.build();
    }
}
