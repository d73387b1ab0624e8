package com.soldara.mansuit.editor.activities;

import android.os.Bundle;
import android.os.Handler;

import b.b.c.f_2;

import app.editor.listeners.AdInitListener;
import app.editor.listeners.ShowAdRunnable;

import com.google.android.gms.ads.MobileAds;
import com.soldara.mansuit.editor.R;
import com.soldara.mansuit.editor.admodels.AdsAPIInterFace;
import com.soldara.mansuit.editor.admodels.Model_ApiAds;
import com.soldara.mansuit.editor.utils.MyApplication;

import k.a0;
import k.b0;

public class SplashActivity extends f_2 {
    public static final int UNSET_CODE = 0;
    public Handler handler;

    /**
     * Every path sets all four ad IDs. A bundled resource ID is used whenever the request fails,
     * the status is not 200, or the body, status flag, data, publishers or admob block is missing.
     * The bundled IDs are also used when the publisher ID is not 1.
     */
    public void getApiAdsIds() {
        b0.b_2 builder = new b0.b_2();
        builder.a("https://backend.example/api/");
        k.g0.a.a_2 factory = k.g0.a.a_2.c();
        builder.d.add(factory);
        builder.b().b(AdsAPIInterFace.class).getads(27).L(new k.f_2<Model_ApiAds>() {
            @Override
            public void onResponse(k.d_2<Model_ApiAds> call, a0<Model_ApiAds> response) {
                String string;
                if (response.a.m == 200) {
                    Object data = response.b;

                    if (data == null || !response.b.isStatus() || response.b.getData() == null) {
                        MyApplication.set_Admob_open_Id(getResources().getString(R.string.open_app_ad_id));
                        MyApplication.set_Admob_native_Id(getResources().getString(R.string.admob_native_id));
                        MyApplication.set_Admob_interstitial_Id(getResources().getString(R.string.admob_inter_id));
                        string = getResources().getString(R.string.admob_banner_id);
                    } else {
                        // Stored before the checks below, so the server's publisher ID is kept
                        // even when bundled IDs are chosen.
                        MyApplication.set_AdsInt(response.b.getData().getPublisher_id());

                        if (response.b.getData().getPublishers() == null || MyApplication.get_AdsInt() != 1 || response.b.getData().getPublishers().getAdmob() == null) {
                            MyApplication.set_Admob_open_Id(getResources().getString(R.string.open_app_ad_id));
                            MyApplication.set_Admob_native_Id(getResources().getString(R.string.admob_native_id));
                            MyApplication.set_Admob_interstitial_Id(getResources().getString(R.string.admob_inter_id));
                            string = getResources().getString(R.string.admob_banner_id);
                        }
                        else {
                            // Each ad type falls back to its own bundled ID when only its own
                            // block is missing.
                            MyApplication.set_Admob_interstitial_Id(response.b.getData().getPublishers().getAdmob().getAdmob_interstitial() != null ?
                                    response.b.getData().getPublishers().getAdmob().getAdmob_interstitial().getAdmob_interstitial_id() : getResources().getString(R.string.admob_inter_id));
                            MyApplication.set_Admob_native_Id(response.b.getData().getPublishers().getAdmob().getAdmob_native() != null ?
                                    response.b.getData().getPublishers().getAdmob().getAdmob_native().getAdmob_Native_id() : getResources().getString(R.string.admob_native_id));
                            MyApplication.set_Admob_open_Id(response.b.getData().getPublishers().getAdmob().getAdmob_open() != null ?
                                    response.b.getData().getPublishers().getAdmob().getAdmob_open().getAdmob_OpenAd_id() : getResources().getString(R.string.open_app_ad_id));
                            if (response.b.getData().getPublishers().getAdmob().getAdmob_banner() != null) {
                                string = response.b.getData().getPublishers().getAdmob().getAdmob_banner().getAdmob_banner_id();
                            } else {
                                string = getResources().getString(R.string.admob_banner_id);
                            }
                        }

                    }
                } else {
                    MyApplication.set_Admob_open_Id(getResources().getString(R.string.open_app_ad_id));
                    MyApplication.set_Admob_native_Id(getResources().getString(R.string.admob_native_id));
                    MyApplication.set_Admob_interstitial_Id(getResources().getString(R.string.admob_inter_id));
                    string = getResources().getString(R.string.admob_banner_id);
                }
                // The banner ID is collected in string on every branch and stored once here.
                MyApplication.set_Admob_banner_Id(string);
            }

            @Override
            public void onFailure(k.d_2<Model_ApiAds> call, Throwable t) {
                MyApplication.set_Admob_open_Id(getResources().getString(R.string.open_app_ad_id));
                MyApplication.set_Admob_native_Id(getResources().getString(R.string.admob_native_id));
                MyApplication.set_Admob_interstitial_Id(getResources().getString(R.string.admob_inter_id));
                MyApplication.set_Admob_banner_Id(getResources().getString(R.string.admob_banner_id));
            }
        });
    }

    /**
     * Back is ignored while the splash is shown.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // The SDK is initialized before the ID request starts. The 5000 ms delay does not wait for
        // the response to arrive.
        MobileAds.initialize(this, AdInitListener.INSTANCE);
        getApiAdsIds();
        handler = new Handler();
        handler.postDelayed(ShowAdRunnable.INSTANCE, 5000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Drops the pending delayed runnable so it does not run after the splash is destroyed.
            handler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
