/*
 * Splash screen that starts the Mobile Ads SDK, fetches ad unit IDs from a backend with Retrofit
 * and Gson, and posts ShowAdRunnable after a fixed delay. getApiAdsIds stores the open, native,
 * interstitial and banner IDs through MyApplication's static setters. Other screens read them
 * back, as SaveAndShareActivity does through get_Admob_native_Id and get_Admob_interstitial_Id.
 * When the request fails, returns a non-200 code or lacks a usable body, the IDs come from string
 * resources, so every path ends with all four IDs set.
 */
package com.soldara.mansuit.editor.activities;

import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import app.editor.listeners.AdInitListener;
import app.editor.listeners.ShowAdRunnable;

import com.google.android.gms.ads.MobileAds;
import com.soldara.mansuit.editor.R;
import com.soldara.mansuit.editor.admodels.AdsAPIInterFace;
import com.soldara.mansuit.editor.admodels.Model_ApiAds;
import com.soldara.mansuit.editor.utils.MyApplication;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SplashActivity extends AppCompatActivity {
    public static final int UNSET_CODE = 0;
    public Handler handler;

    public void getApiAdsIds() {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl("https://backend.example/api/");
        builder.addConverterFactory(GsonConverterFactory.create());
        // The call is enqueued and its callback runs asynchronously, so the IDs may be stored
        // before or after the delayed runnable fires.
        builder.build().create(AdsAPIInterFace.class).getads(27).enqueue(new Callback<Model_ApiAds>() {
            @Override
            public void onResponse(Call<Model_ApiAds> call, Response<Model_ApiAds> response) {
                String bannerId;
                // Only HTTP 200 is examined; any other code, including other 2xx codes, falls back
                // to the resource IDs.
                if (response.code() == 200) {
                    Object data = response.body();

                    // data is the same object as response.body(), so a null body stops the check
                    // before the later body calls. A false status or null data also selects the
                    // defaults.
                    if (data == null || !response.body().isStatus() || response.body().getData() == null) {
                        MyApplication.set_Admob_open_Id(getResources().getString(R.string.open_app_ad_id));
                        MyApplication.set_Admob_native_Id(getResources().getString(R.string.admob_native_id));
                        MyApplication.set_Admob_interstitial_Id(getResources().getString(R.string.admob_inter_id));
                        bannerId = getResources().getString(R.string.admob_banner_id);
                    } else {
                        // The publisher id is stored before it is checked, so get_AdsInt returns
                        // the server value even when the defaults are used below.
                        MyApplication.set_AdsInt(response.body().getData().getPublisher_id());

                        // Server IDs are used only when the publishers block exists, the stored
                        // publisher id equals 1 and an admob block is present; otherwise all four
                        // defaults apply.
                        if (response.body().getData().getPublishers() == null || MyApplication.get_AdsInt() != 1 || response.body().getData().getPublishers().getAdmob() == null) {
                            MyApplication.set_Admob_open_Id(getResources().getString(R.string.open_app_ad_id));
                            MyApplication.set_Admob_native_Id(getResources().getString(R.string.admob_native_id));
                            MyApplication.set_Admob_interstitial_Id(getResources().getString(R.string.admob_inter_id));
                            bannerId = getResources().getString(R.string.admob_banner_id);
                        }
                        else {
                            // Each ID falls back on its own. For example, an admob block with
                            // native and open entries but no interstitial or banner yields server
                            // native and open IDs and resource interstitial and banner IDs.
                            MyApplication.set_Admob_interstitial_Id(response.body().getData().getPublishers().getAdmob().getAdmob_interstitial() != null ?
                                    response.body().getData().getPublishers().getAdmob().getAdmob_interstitial().getAdmob_interstitial_id() : getResources().getString(R.string.admob_inter_id));
                            MyApplication.set_Admob_native_Id(response.body().getData().getPublishers().getAdmob().getAdmob_native() != null ?
                                    response.body().getData().getPublishers().getAdmob().getAdmob_native().getAdmob_Native_id() : getResources().getString(R.string.admob_native_id));
                            MyApplication.set_Admob_open_Id(response.body().getData().getPublishers().getAdmob().getAdmob_open() != null ?
                                    response.body().getData().getPublishers().getAdmob().getAdmob_open().getAdmob_OpenAd_id() : getResources().getString(R.string.open_app_ad_id));
                            if (response.body().getData().getPublishers().getAdmob().getAdmob_banner() != null) {
                                bannerId = response.body().getData().getPublishers().getAdmob().getAdmob_banner().getAdmob_banner_id();
                            } else {
                                bannerId = getResources().getString(R.string.admob_banner_id);
                            }
                        }

                    }
                } else {
                    MyApplication.set_Admob_open_Id(getResources().getString(R.string.open_app_ad_id));
                    MyApplication.set_Admob_native_Id(getResources().getString(R.string.admob_native_id));
                    MyApplication.set_Admob_interstitial_Id(getResources().getString(R.string.admob_inter_id));
                    bannerId = getResources().getString(R.string.admob_banner_id);
                }
                // The banner ID is collected in bannerId on every branch and stored once here.
                MyApplication.set_Admob_banner_Id(bannerId);
            }

            @Override
            public void onFailure(Call<Model_ApiAds> call, Throwable t) {
                // A network or parsing failure sets all four defaults directly, including the
                // banner ID.
                MyApplication.set_Admob_open_Id(getResources().getString(R.string.open_app_ad_id));
                MyApplication.set_Admob_native_Id(getResources().getString(R.string.admob_native_id));
                MyApplication.set_Admob_interstitial_Id(getResources().getString(R.string.admob_inter_id));
                MyApplication.set_Admob_banner_Id(getResources().getString(R.string.admob_banner_id));
            }
        });
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        MobileAds.initialize(this, AdInitListener.INSTANCE);
        getApiAdsIds();
        handler = new Handler();
        // The no-argument Handler uses the looper of the thread that creates it, here the main
        // thread, so ShowAdRunnable runs there after 5000 ms.
        handler.postDelayed(ShowAdRunnable.INSTANCE, 5000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Removing every callback and message keeps the pending ShowAdRunnable from running
            // after the splash is destroyed.
            handler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
