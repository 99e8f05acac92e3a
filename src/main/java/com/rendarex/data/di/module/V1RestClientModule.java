/*
 * Assembles the AlriZaApiService stack in three linked steps: provideOkHttpClient finishes the
 * shared builder with a language header interceptor and a logging interceptor, provideRetrofit
 * joins that client to a base URL built from the clive_api_url string and the stored ids, and
 * provideApiService asks the Retrofit for the service implementation. Gson parses dates as
 * yyyy-MM-dd HH:mm:ss and sends List<SocialLink> through SocialLinksDeserializer.
 */
package com.rendarex.data.di.module;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.rendarex.data.R;
import com.rendarex.data.client.AlriZaApiService;
import com.rendarex.data.client.RxErrorHandlingCallAdapterFactory;
import com.rendarex.data.deserializer.SocialLinksDeserializer;
import com.rendarex.data.helper.Preferences;
import com.rendarex.data.interceptor.LanguageHeaderInterceptor;
import com.rendarex.data.model.SocialLink;

import dagger.Provides;

import java.util.List;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client for AlriZaApiService, with device and application ids in the
 * base path.
 */
public class V1RestClientModule extends BaseRestClientModule {

    private Gson createGson() {
        // The anonymous TypeToken keeps the full List<SocialLink> type, so the deserializer
        // applies only where that exact list type is read.
        GsonBuilder gsonBuilder = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd HH:mm:ss")
                .registerTypeAdapter(new TypeToken<List<SocialLink>>() {
                }.getType(), new SocialLinksDeserializer());

        return gsonBuilder.create();
    }

    private String buildApiUrl(Context context) {
        Preferences preferences = new Preferences(context);

        // With api URL U, device id D and application id A this gives U/v1.1/device/D/A/; Retrofit
        // rejects a base URL without a trailing slash, and the ids are read only here, so a built
        // Retrofit keeps them.
        return(context.getString(R.string.clive_api_url)) +
                "/" +
                "v1.1" +
                "/" +
                "device" +
                "/" +
                preferences.getDeviceId() +
                "/" +
                preferences.getApplicationId() +
                "/";
    }

    @Provides
    Retrofit provideRetrofit(Context context, OkHttpClient okHttpClient) {
        return new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(buildApiUrl(context))
                .addConverterFactory(GsonConverterFactory.create(createGson()))
                .addCallAdapterFactory(RxErrorHandlingCallAdapterFactory.create(context))
                .build();
    }

    @Provides
    OkHttpClient provideOkHttpClient(OkHttpClient.Builder builder) {
        return builder
                .addInterceptor(new LanguageHeaderInterceptor())
                .addInterceptor(createLoggingInterceptor("OkHttp-APIv1"))
                .build();
    }


    @Provides
    AlriZaApiService provideApiService(Retrofit retrofit) {
        return retrofit.create(AlriZaApiService.class);
    }
}
