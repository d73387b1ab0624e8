/*
 * Application subclass that installs MultiDex and creates the app open ad manager. It also exposes
 * static getters and setters for AdMob unit IDs and an ads count, kept in the private preferences
 * file named ps.
 */
package com.soldara.mansuit.editor.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.soldara.mansuit.editor.R;

public class MyApplication extends MultiDexApplication {
    /**
     * Static holder for the manager built in onCreate.
     */
    @SuppressLint("StaticFieldLeak")
    public static AppOpenManager appOpenManager = null;

    public static Context context;
    public static SharedPreferences preferences;
    public static SharedPreferences.Editor editor;

    /**
     * Each getter returns the stored value or, if the key was never written, the matching string
     * resource. preferences and context are set in onCreate, so these work only after it runs.
     */
    public static String get_Admob_banner_Id() {
        return preferences.getString("Admob_banner_Id", context.getString(R.string.admob_banner_id));
    }

    public static void set_Admob_banner_Id(String admob_banner_id) {
        // commit() writes synchronously before returning; its success result is ignored.
        editor.putString("Admob_banner_Id", admob_banner_id).commit();
    }

    public static String get_Admob_interstitial_Id() {
        return preferences.getString("Admob_interstitial_Id", context.getString(R.string.admob_inter_id));
    }

    public static void set_Admob_interstitial_Id(String admob_interstitial_id) {
        editor.putString("Admob_interstitial_Id", admob_interstitial_id).commit();
    }

    public static String get_Admob_native_Id() {
        return preferences.getString("Admob_native_Id", context.getString(R.string.admob_native_id));
    }

    public static void set_Admob_native_Id(String admob_native_id) {
        editor.putString("Admob_native_Id", admob_native_id).commit();
    }

    public static String get_Admob_open_Id() {
        return preferences.getString("Admob_open_Id", context.getString(R.string.open_app_ad_id));
    }

    public static void set_Admob_open_Id(String admob_open_id) {
        editor.putString("Admob_open_Id", admob_open_id).commit();
    }


    public static int get_AdsInt() {
        // Returns 3 until set_AdsInt stores another value.
        return preferences.getInt("adsInt", 3);
    }


    public static void set_AdsInt(int adsInt) {
        editor.putInt("adsInt", adsInt).commit();
    }


    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs MultiDex right after the base context is attached, before onCreate.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        // Built before preferences exist; its constructor only registers callbacks and reads no
        // preference.
        appOpenManager = new AppOpenManager(this);
        preferences = getSharedPreferences("ps", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }


}
