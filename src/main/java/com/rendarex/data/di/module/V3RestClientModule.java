/*
 * Assembles the v3 client by decorating an injected OkHttpClient.Builder, pointing Retrofit at a
 * base URL read from resources, and letting Retrofit implement RendaRexApiServiceV3. The client id
 * and secret are used only by the check that attaches the OAuth2 interceptor and authenticator.
 */
package com.rendarex.data.di.module;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.rendarex.data.R;
import com.rendarex.data.client.RendaRexApiServiceV3;
import com.rendarex.data.deserializer.WidgetResourcesDeserializer;
import com.rendarex.data.interceptor.DeviceIdInterceptor;
import com.rendarex.data.interceptor.LanguageHeaderInterceptor;
import com.rendarex.data.interceptor.oAuth2AuthenticationInterceptor;
import com.rendarex.data.interceptor.oAuth2TokenAuthenticator;
import com.rendarex.data.model.WidgetResource;
import com.rendarex.data.util.Strings;

import dagger.Provides;

import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Credentials;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the v3 client chain: OkHttpClient, then a Retrofit over it, then RendaRexApiServiceV3.
 */
public class V3RestClientModule extends BaseRestClientModule {

    private final String clientId;
    private final String clientSecret;

    public V3RestClientModule(String clientId, String clientSecret) {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
    }

    @Provides
    RendaRexApiServiceV3 provideApiService(Retrofit retrofit) {
        return retrofit.create(RendaRexApiServiceV3.class);
    }

    @Provides
    OkHttpClient provideOkHttpClient(Context context, OkHttpClient.Builder builder) {
        // The OAuth2 pieces are attached when the Basic credential string is not null or empty per
        // Strings.isNullOrEmpty; OkHttp consults the authenticator on 401 responses.
        if (!Strings.isNullOrEmpty(Credentials.basic(this.clientId, this.clientSecret))) {
            builder.addInterceptor(new oAuth2AuthenticationInterceptor(context));
            builder.authenticator(new oAuth2TokenAuthenticator());
        }

        // OkHttp runs interceptors in the order added, so the logger sees edits from the auth and
        // language interceptors but not from DeviceIdInterceptor.
        builder.addInterceptor(new LanguageHeaderInterceptor());
        builder.addInterceptor(this.createLoggingInterceptor("OkHttp-APIv3"));
        builder.addInterceptor(new DeviceIdInterceptor(context));

        return builder.build();
    }

    @Provides
    Retrofit provideRetrofit(Context context, OkHttpClient client) {
        // Retrofit's baseUrl throws unless the resource URL's path ends in a slash; the RxJava2
        // adapter lets service methods return RxJava types.
        return new Retrofit.Builder().client(client).baseUrl(this.getApiUrl(context)).addConverterFactory(GsonConverterFactory.create(this.createGson())).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build();
    }

    private String getApiUrl(Context context) {
        return context.getString(R.string.rendarex_api_v3_url);
    }

    private Gson createGson() {
        // The anonymous TypeToken keeps the full generic type, so the deserializer is registered
        // for List<WidgetResource> only, not for other lists.
        java.lang.reflect.Type listType = new TypeToken<List<WidgetResource>>() {
        }.getType();
        return new GsonBuilder().registerTypeAdapter(listType, new WidgetResourcesDeserializer()).create();
    }
}
