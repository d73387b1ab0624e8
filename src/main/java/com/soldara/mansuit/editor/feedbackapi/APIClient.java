/*
 * Builds one shared Retrofit instance for the feedback service on first use and returns that same
 * instance afterwards.
 */
package com.soldara.mansuit.editor.feedbackapi;

import app.net.auth.AuthHeaderInterceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class APIClient {
    /**
     * Retrofit needs a base URL that ends in "/"; relative paths such as feedback resolve against
     * it.
     */
    public static final String BASE_URL = "https://backend.example/api/";
    private static Retrofit retrofit;

    /** Retrofit for the feedback service; every request carries the auth headers. */
    public static synchronized Retrofit getClient() {
        // Because the method is synchronized, concurrent first calls still build only one client.
        if (retrofit == null) {
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(AuthHeaderInterceptor.INSTANCE).build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
