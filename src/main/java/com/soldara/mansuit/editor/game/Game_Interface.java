/*
 * Retrofit endpoint that fetches the game tile feed with a GET on the relative path "game".
 */
package com.soldara.mansuit.editor.game;

import retrofit2.Call;
import retrofit2.http.GET;

public interface Game_Interface {
    @GET("game")
    Call<Game_Model> gamedata();
}
