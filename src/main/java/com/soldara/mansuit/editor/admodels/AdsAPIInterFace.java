/*
 * Retrofit declaration that POSTs the app id as a form field to get-ads-list and parses the answer
 * into Model_ApiAds.
 */
package com.soldara.mansuit.editor.admodels;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface AdsAPIInterFace {
    String adsAPI = "https://ads.example/api/";

    @FormUrlEncoded
    @POST("get-ads-list")
    Call<Model_ApiAds> getads(
            @Field("app_id") int app_id
    );

}
