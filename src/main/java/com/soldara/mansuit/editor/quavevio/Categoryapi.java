/*
 * Retrofit endpoints for backgrounds: one lists the categories, the other fetches one page of
 * background items for a category id, and both send the key in the AuthorizationKey header.
 */
package com.soldara.mansuit.editor.quavevio;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface Categoryapi {
    String BASE_URL = "https://api.example/api/";
    String BASE_URL1 = "https://api.example/api/";

    @GET("auto-cut/category")
    Call<CategoryModel> getCatmodel(@Header("AuthorizationKey") String Key);

    /**
     * The category id fills the path and the page goes out as a query, e.g.
     * auto-cut/background/7/?page=2.
     */
    @GET("auto-cut/background/{category_id}/")
    Call<BGModel> getBGmodel(@Path("category_id") int cat_id, @Query("page") int page, @Header("AuthorizationKey") String Key);
}
