/*
 * Confirms leaving the app. onCreate wires No to ExitBackClickListener and Yes to
 * ExitConfirmClickListener, then requests one native ad, whose result goes to
 * ExitNativeAdListener. The static populate method binds a loaded ad into an ad layout and is
 * shared with the creations screen. nativeAds, when set, is destroyed with the activity.
 */
package com.soldara.mansuit.editor.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.editor.listeners.ExitBackClickListener;
import app.editor.listeners.ExitConfirmClickListener;
import app.editor.listeners.ExitNativeAdListener;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.soldara.mansuit.editor.R;
import com.soldara.mansuit.editor.utils.MyApplication;

/**
 * Asks whether to leave the app, above a native ad. Yes closes the whole task, No goes back home.
 */
public class Exit_Activity extends AppCompatActivity {
    public NativeAd nativeAds;
    public FrameLayout frmlay;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        frmlay = findViewById(R.id.frmlay);
        findViewById(R.id.btn_exit_no).setOnClickListener(new ExitBackClickListener(this));
        findViewById(R.id.btn_exit_yes).setOnClickListener(new ExitConfirmClickListener(this));
        RefreshAd();
    }

    private void RefreshAd() {
        // Same loader setup as the creations screen, but with this screen's own listener.
        AdLoader adLoader = new AdLoader.Builder(this, MyApplication.get_Admob_native_Id())
                .forNativeAd(new ExitNativeAdListener(this))
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    public void populateUnifiedNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        populate(nativeAd, adView);
    }

    /** Fills the asset views of a native ad layout (ad_media, ad_headline, ad_body, ...). */
    static void populate(NativeAd nativeAd, NativeAdView adView) {
        // The asset views are registered first because the getters below return exactly these
        // views.
        adView.setMediaView(adView.findViewById(R.id.ad_media));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        // Body and button are hidden with INVISIBLE rather than GONE, so they keep their space and
        // the layout does not shift when an ad lacks them.
        adView.getBodyView().setVisibility(nativeAd.getBody() == null ? View.INVISIBLE : View.VISIBLE);
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        adView.getCallToActionView().setVisibility(nativeAd.getCallToAction() == null ? View.INVISIBLE : View.VISIBLE);
        ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        // An ad without an icon drops the icon view from the layout entirely with GONE.
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        // The ad is attached last, after every asset view has been registered and filled.
        adView.setNativeAd(nativeAd);
    }

    @Override
    public void onDestroy() {
        if (nativeAds != null) {
            nativeAds.destroy();
        }
        super.onDestroy();
    }
}
