/*
 * Retrofit interface for two GET calls whose relative paths resolve against the client's base URL;
 * getcategory sends its key in an AuthorizationKey header.
 */
package com.soldara.mansuit.editor;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;

/**
 * Retrofit service of the auto-cut backend (base http://backend.example/api/autocut/).
 */
public interface Base_url {
    @GET("model")
    Call<Zip_Model> getcategory(@Header("AuthorizationKey") String key);

    @GET("suits")
    Call<Suit_Model> getsuits();
}
