/*
 * Shows an image that was just saved, whose file path comes from the launching intent's "path"
 * extra, and offers preview, share, back and home actions around it. onCreate sets the layout and
 * calls init to wire the views, the popup, the native ad and the rating prompt, then calls LoadAd
 * to fetch an interstitial. The interstitial is held in mInterstitialAd and shown only when
 * leaving through home or back, and only if isActivityLeft is false. The lifecycle callbacks keep
 * isActivityLeft true while the activity is paused, stopped or destroyed. The ad callbacks keep
 * the shared MyApplication.appOpenManager.isAdShow flag in step with whether a full-screen ad is
 * up.
 */
package com.soldara.mansuit.editor.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import app.popup.PopupDialog;

import app.editor.listeners.SaveBackClickListener;
import app.editor.listeners.SaveNativeAdListener;
import app.editor.listeners.ShareImageListener;
import app.editor.listeners.ShowPopupListener;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.soldara.mansuit.editor.R;
import com.soldara.mansuit.editor.dialog.RateDialog;
import com.soldara.mansuit.editor.utils.MyApplication;
import com.soldara.mansuit.editor.utils.SharePreferenceUtil;

import java.io.File;
import java.util.Objects;

public class SaveAndShareActivity extends AppCompatActivity {
    public ImageView back;
    public FrameLayout admob_native_container;
    /**
     * True while the activity is not in the foreground. onPause, onStop and onDestroy set it,
     * onResume and onCreate clear it, and it is checked before any interstitial is shown.
     */
    public boolean isActivityLeft;
    /**
     * Public and not assigned in this class; onDestroy destroys it only when an ad has been stored
     * here.
     */
    public NativeAd nativeAds;
    /**
     * Null until a load in LoadAd succeeds, and set back to null once the ad has been shown or
     * dismissed, so the same ad is not offered again after it has appeared.
     */
    private InterstitialAd mInterstitialAd;
    public ImageView preview;
    public ImageView home;

    public void init() {
        isActivityLeft = false;
        // The intent must carry extras with a "path" string. With no extras this call throws a
        // NullPointerException, and a null path makes the File constructor throw one.
        String path = getIntent().getExtras().getString("path");
        File file = new File(path);
        preview = findViewById(R.id.preview);
        back = findViewById(R.id.backsave);
        home = findViewById(R.id.homebtn);
        findViewById(R.id.adsContainer).setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        admob_native_container = findViewById(R.id.admob_native_container);
        // The native ad is requested only when the network check passes; otherwise the container
        // is left as laid out.
        if (MainActivity.isNetworkAvailable(this)) {
            RefreshAd();
        }

        back.setOnClickListener(new SaveBackClickListener(this));

        home.setOnClickListener(view -> {
            Intent intent = new Intent(SaveAndShareActivity.this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            // MainActivity is started before the interstitial is shown on this activity. finish
            // runs afterwards whether or not an ad was shown or showing it threw.
            try {
                if (mInterstitialAd != null && !isActivityLeft) {
                    mInterstitialAd.show(this);
                    MyApplication.appOpenManager.isAdShow = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            finish();
        });

        // The preview loads the image from the File, while the popup below loads the same image
        // from the path string.
        Glide.with(getApplicationContext()).asDrawable().load(file).into((ImageView) findViewById(R.id.preview));
        // Full-screen popup that shows the saved image when the preview is tapped
        PopupDialog popup = new PopupDialog(this);
        popup.setWindowHeight(800);
        popup.setWindowWidth(800);
        popup.setBackgroundColor(Color.TRANSPARENT);
        popup.setFullScreen(true);
        popup.setHideCloseIcon(true);
        popup.setImageOnClickClose(true);
        try {
            // The popup's content view and image view are inflated and assigned by hand. Any
            // failure here is logged, and the popup is still attached to the preview tap below.
            popup.contentView = ((LayoutInflater) popup.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup, popup.findViewById(R.id.popup));
            popup.contentView.setBackgroundColor(popup.getBackgroundColor());
            popup.imageView = popup.contentView.findViewById(R.id.imageView);
            Glide.with(popup.getContext()).asDrawable().load(path).into(popup.imageView);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("ImagePopup ", e.getMessage());
        }
        findViewById(R.id.preview).setOnClickListener(new ShowPopupListener(popup));
        findViewById(R.id.shareLayout).setOnClickListener(new ShareImageListener(this, file));
        // The rating dialog opens on every visit until SharePreferenceUtil records that the user
        // has rated.
        if (!SharePreferenceUtil.isRated(this)) {
            RateDialog rateDialog = new RateDialog(this, false);
            rateDialog.show();
        }
    }

    /**
     * Builds a native ad request with the ID stored in MyApplication and hands loaded ads to
     * SaveNativeAdListener, which receives this activity. A failed load is only passed on to the
     * base AdListener.
     */
    private void RefreshAd() {
        AdLoader.Builder builder = new AdLoader.Builder(this, MyApplication.get_Admob_native_Id());

        builder.forNativeAd(new SaveNativeAdListener(this));
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
            }
        }).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Registers each asset view first so the getters below return them; a layout without the
     * headline view makes requireNonNull throw. A missing body or call-to-action is made INVISIBLE
     * so its space is kept, and a missing icon is made GONE. setNativeAd comes last, once every
     * asset view is registered and filled.
     */
    public void populateUnifiedNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        adView.setMediaView(adView.findViewById(R.id.ad_media));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        ((TextView) Objects.requireNonNull(adView.getHeadlineView()))
                .setText(nativeAd.getHeadline());
        if (nativeAd.getBody() == null) {
            Objects.requireNonNull(adView.getBodyView())
                    .setVisibility(View.INVISIBLE);
        } else {
            Objects.requireNonNull(adView.getBodyView())
                    .setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }
        if (nativeAd.getCallToAction() == null) {
            Objects.requireNonNull(adView.getCallToActionView())
                    .setVisibility(View.INVISIBLE);
        } else {
            Objects.requireNonNull(adView.getCallToActionView())
                    .setVisibility(View.VISIBLE);
            ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }
        if (nativeAd.getIcon() == null) {
            Objects.requireNonNull(adView.getIconView())
                    .setVisibility(View.GONE);
        } else {
            ((ImageView) Objects.requireNonNull(adView.getIconView()))
                    .setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        adView.setNativeAd(nativeAd);
    }

    /**
     * The interstitial arrives asynchronously, so mInterstitialAd may still be null when home or
     * back is pressed, and then nothing is shown.
     */
    public void LoadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(this, MyApplication.get_Admob_interstitial_Id(), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
                // The callback is attached as soon as the ad loads, before it can be shown, so the
                // shared isAdShow flag follows the ad's full-screen state.
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        MyApplication.appOpenManager.isAdShow = false;
                        mInterstitialAd = null;
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        MyApplication.appOpenManager.isAdShow = false;
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // The reference is dropped as soon as the ad appears, while the flag stays
                        // true until the ad is dismissed or fails to show.
                        mInterstitialAd = null;
                        MyApplication.appOpenManager.isAdShow = true;
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                mInterstitialAd = null;
                MyApplication.appOpenManager.isAdShow = false;
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Default back handling runs first. The interstitial is then shown if it is loaded and the
        // activity is still marked as in front, and finish is called in every case.
        super.onBackPressed();
        try {
            if (mInterstitialAd != null && !isActivityLeft) {
                mInterstitialAd.show(this);
                MyApplication.appOpenManager.isAdShow = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.save_and_share_layout);
        getWindow().setBackgroundDrawable(null);
        init();
        // Reset again after init, before the interstitial load starts.
        isActivityLeft = false;
        LoadAd();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isActivityLeft = true;
        NativeAd nativeAd = nativeAds;
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar home item is handled here, by finishing without an interstitial; other
        // items go to the default handling.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        finish();
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isActivityLeft = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        isActivityLeft = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        isActivityLeft = true;
    }
}
