/*
 * Opens one private preferences file named "ps" when the app process starts and exposes it and a
 * single shared editor through static fields.
 */
package com.soldara.mansuit.editor.activities;

import android.app.Application;
import android.content.SharedPreferences;

public class MyApplication extends Application {
    public static SharedPreferences sharedPreferences;
    public static SharedPreferences.Editor editor;

    @Override
    public void onCreate() {
        super.onCreate();
        sharedPreferences= getSharedPreferences("ps",MODE_PRIVATE);
        editor=sharedPreferences.edit();
    }
}
