/*
 * Main screen that wires its buttons to shared listeners, requests banner, interstitial and two
 * native ads, fetches a game entry over HTTP, and periodically offers a rating dialog. onCreate
 * fixes the order: isactivityleft is set before any ad work starts, and click() looks up the views
 * that Banner() and the game callback need. isactivityleft is false in the foreground and true
 * after onPause, onStop or onDestroy. The permission listeners in this package read it together
 * with mInterstitialAd to decide whether to show the interstitial.
 */
package com.soldara.mansuit.editor.activities;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.browser.customtabs.CustomTabsIntent;

import app.editor.listeners.MainMenuClickListener;
import app.editor.listeners.MainNativeAdContainerListener;
import app.editor.listeners.MainNativeAdLoadedListener;
import app.editor.listeners.MainPopupMenuListener;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.onesignal.OneSignal;
import com.soldara.mansuit.editor.R;
import com.soldara.mansuit.editor.dialog.RateDialog;
import com.soldara.mansuit.editor.game.CustomTabActivityHelper;
import com.soldara.mansuit.editor.game.Game_Interface;
import com.soldara.mansuit.editor.game.Game_Model;
import com.soldara.mansuit.editor.game.WebviewFallback;
import com.soldara.mansuit.editor.sticker_module.model.Thumb_Model;
import com.soldara.mansuit.editor.picker.utils.ImageCaptureManager;
import com.soldara.mansuit.editor.utils.MyApplication;
import com.soldara.mansuit.editor.utils.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MainActivity extends AppCompatActivity {

    /**
     * Released in onDestroy if it is non-null.
     */
    public NativeAd nativeAds;
    public FrameLayout admob_native_container;
    /**
     * Banner() adds the AdView to this frame, so click() must assign it first.
     */
    public FrameLayout adbanner;
    public AdView adView;
    public static final ArrayList<Thumb_Model> stickerarray = new ArrayList<>();
    /**
     * Created in click(), and again in onActivityResult if it is null; it supplies the path of the
     * captured photo.
     */
    private ImageCaptureManager captureManager;
    /**
     * This is a Boolean, so it must be assigned before the listeners call equals on it.
     */
    public Boolean isactivityleft;
     /**
      * Package-private, and read and shown by the permission listeners in this package. It is null
      * until a load succeeds, and null again once the ad has appeared.
      */
     InterstitialAd mInterstitialAd;

    /**
     * Super is not called, so back never finishes this activity here; it opens Exit_Activity
     * without a transition animation.
     */
    @Override
    public void onBackPressed() {

        Intent intent = new Intent(this, Exit_Activity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);



    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        getWindow().setBackgroundDrawable(null);

    // Assigned before any ad or listener work starts, since the permission listeners call equals
    // on it.
    isactivityleft = false;
    LoadAd();
        Analytics();
        // click() assigns adbanner and ll_game, which Banner() and the getGameData callback use,
        // so it must run before them.
        click();
        getGameData();
    Banner();
    RefreshAd();
        RefreshAdExit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (nativeAds != null) {
            nativeAds.destroy();
        }
        if (adView != null) {
            adView.destroy();
        }
        // Marks the screen as left, so a permission callback that arrives now skips the
        // interstitial.
        isactivityleft = true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent i) {
        // Non-OK results go to the superclass. An OK result with request code 1 is handled as a
        // photo taken through captureManager.
        if (resultCode != RESULT_OK) {
            super.onActivityResult(requestCode, resultCode, i);
        } else if (requestCode == 1) {
            if (captureManager == null) {
                captureManager = new ImageCaptureManager(this);
            }

            // galleryAddPic is posted to the current thread's queue and runs after this method
            // returns, while the photo path is read now and passed to the editor at once.
            Handler handler = new Handler();
            handler.post(() -> captureManager.galleryAddPic());
            Intent editIntent = new Intent(getApplicationContext(), EditImageActivity.class);
            editIntent.putExtra("SELECTED_PHOTOS", captureManager.getCurrentPhotoPath());
            startActivity(editIntent);
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    /**
     * Turns on vector resource support and initializes analytics, crash reporting and OneSignal
     * push, whose app id comes from R.string.onesignal.
     */
    private void Analytics() {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        FirebaseAnalytics.getInstance(this);
        FirebaseCrashlytics.getInstance();
        OneSignal.initWithContext(this);
        OneSignal.setAppId(getResources().getString(R.string.onesignal));
    }

    /**
     * One shared MainMenuClickListener instance handles the four buttons wired in click():
     * btnEdit, btnCamera, btnCollage and btncre.
     */
    @SuppressLint("NonConstantResourceId")
    public final View.OnClickListener onClickListener = new MainMenuClickListener(this);

    /**
     * Shows main_menu anchored to the tapped settings view; item taps go to MainPopupMenuListener.
     */
    public void popupMenu(View view) {
        PopupMenu popupMenu = new PopupMenu(this, view);
        popupMenu.getMenuInflater().inflate(R.menu.main_menu, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new MainPopupMenuListener(this));
        popupMenu.show();
    }

    private void click() {
        findViewById(R.id.card_main_ads).setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        findViewById(R.id.btnEdit).setOnClickListener(onClickListener);
        findViewById(R.id.btnCamera).setOnClickListener(onClickListener);
        findViewById(R.id.btnCollage).setOnClickListener(onClickListener);
        findViewById(R.id.btncre).setOnClickListener(onClickListener);
        findViewById(R.id.setting).setOnClickListener(this::popupMenu);
        adbanner = findViewById(R.id.adbanner);
        ll_game = findViewById(R.id.ll_game);
        admob_native_container = findViewById(R.id.admob_native_container);
        captureManager = new ImageCaptureManager(this);
        ll_game.setOnClickListener(this::openGameUrl);
    }

    /**
     * Builds an anchored adaptive banner size for the current orientation from the screen width in
     * dp.
     */
    private AdSize getAdSize() {
        Display display = this.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Pixel width divided by density gives dp, truncated: 1080 px at density 2.625 is 411.43,
        // so 411.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return com.google.android.gms.ads.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(MainActivity.this, adWidth);
    }


    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager
                connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected();
    }

    /**
     * Needs adView from Banner(); the size is set before loadAd starts the background load.
     */
    private void loadBanner() {
        AdRequest adRequest =
                new AdRequest.Builder().build();

        AdSize adSize = getAdSize();
        // Set the adaptive ad size on the ad view.
        adView.setAdSize(adSize);

        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }

    public void Banner() {
        adView = new AdView(this);
        adView.setAdUnitId(MyApplication.get_Admob_banner_Id());
        this.adbanner.addView(adView);
        loadBanner();
    }



    /**
     * Requests one interstitial. On success it stores the ad and attaches callbacks that keep
     * mInterstitialAd and the app-open manager's isAdShow flag in step with what is on screen.
     */
    public void LoadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this,MyApplication.get_Admob_interstitial_Id(), adRequest,new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // After a failed load the listeners find null and skip the ad; nothing here
                // retries.
                mInterstitialAd = null;
                 MyApplication.appOpenManager.isAdShow=false;
            }

            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
                mInterstitialAd.setFullScreenContentCallback(
                        new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                // Make sure to set your reference to null so you don't
                                // show it a second time.

                                mInterstitialAd = null;
                                MyApplication.appOpenManager.isAdShow=false;
                                // A new load starts only after a dismissal, so a later permission
                                // grant can show a fresh ad.
                                LoadAd();

                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
                                MyApplication.appOpenManager.isAdShow=false;

                            }

                            @Override
                            public void onAdShowedFullScreenContent() {

                                // Called when fullscreen content is shown.
                                mInterstitialAd = null;
                                // Because the reference is dropped as the ad appears, a second
                                // grant during display finds null. isAdShow stays true until
                                // dismissal or a failed show.
                                MyApplication.appOpenManager.isAdShow=true;

                            }
                        });
            }
        });
    }


    /**
     * Card for the fetched game entry; getGameData makes it visible only on a successful response
     * with the flag set.
     */
    private RelativeLayout ll_game;
    /**
     * Empty until getGameData stores a URL; openGameUrl does nothing while it is empty.
     */
    private String qurekaUrl="";

    public void openGameUrl(View v) {
        try {
            if (!qurekaUrl.equals("")) {
                // Above API 23 the URL goes to CustomTabActivityHelper with a Custom Tab that
                // allows instant apps, plus WebviewFallback. On API 23 and below a plain
                // ACTION_VIEW intent is used.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    final Intent defaultIntent = new Intent(Intent.ACTION_VIEW);

                    Bundle extras = new Bundle();
                    extras.putBinder(CustomTabsIntent.EXTRA_SESSION, null);
                    defaultIntent.putExtras(extras);

                    defaultIntent.putExtra(CustomTabsIntent.EXTRA_ENABLE_INSTANT_APPS, true);

                    CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().setInstantAppsEnabled(true).build();

                    CustomTabActivityHelper.openCustomTab(this, customTabsIntent, Uri.parse(qurekaUrl), new WebviewFallback());

                } else {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(qurekaUrl)));
                }
            }
        }catch (ActivityNotFoundException e){
            // No activity can handle the URL, so a short toast is shown instead.
            Toast.makeText(this, "Something went wrong...", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Fetches the game entry asynchronously with Retrofit and Gson. The callback runs later, so
     * ll_game must already be assigned by click().
     */
    public void getGameData() {
        Retrofit.Builder builder =
                new Retrofit.Builder()
                        .baseUrl("https://gamefeed.example/api/");

        builder.addConverterFactory(GsonConverterFactory.create());
        Retrofit retrofit = builder
                .build();

        Game_Interface gameApi = retrofit.create(Game_Interface.class);


        Call<Game_Model> statuscall = gameApi.gamedata();
        statuscall.enqueue(new Callback<Game_Model>() {
            @Override
            public void onResponse(Call<Game_Model> call, Response<Game_Model> response) {
                try {
                    // HTTP 200, a true status and then a true data flag must all hold. Any
                    // exception, such as a null body or null data, is caught and only printed, and
                    // the card is left unchanged.
                    if (response.code() == 200 && response.body().isStatus()) {
                        if (response.body().getData().isFlage()) {
                            ll_game.setVisibility(View.VISIBLE);
                            qurekaUrl=response.body().getData().getUrl();
                            Glide.with(MainActivity.this)
                                    .load(response.body().getData().getImage())
                                    .into((ImageView) findViewById(R.id.img_game));
                            ((TextView) findViewById(R.id.txt_game)).setText(response.body().getData().getTitle());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Network failures are ignored: the card and qurekaUrl keep their current values.
            @Override
            public void onFailure(Call<Game_Model> call, Throwable t) {
            }
        });
    }

    /**
     * Instance twin of isNetworkAvailable that reads the active network once; onResume uses it.
     */
    public boolean isNetworkAvailabel(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
        return activeNetwork != null &&
                activeNetwork.isConnected();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isNetworkAvailabel(getApplicationContext())) {
            // The counter is read before it is incremented: with no rating yet, values 0, 6 and 12
            // show the dialog and 1 to 5 do not. Both steps run only while online, so offline
            // resumes do not advance the counter.
            if (!SharePreferenceUtil.isRated(getApplicationContext()) && SharePreferenceUtil.getCounter(getApplicationContext()) % 6 == 0) {
                new RateDialog(this, false).show();
            }
            SharePreferenceUtil.increateCounter(getApplicationContext());
        }
        // Back in the foreground, so the permission listeners may show the interstitial again.
        isactivityleft = false;
    }

    /**
     * Loads one native ad for MainNativeAdContainerListener; a failure only reaches the superclass
     * and is not retried.
     */
    private void RefreshAd() {
        AdLoader.Builder builder = new AdLoader.Builder(this, MyApplication.get_Admob_native_Id());

        builder.forNativeAd(new MainNativeAdContainerListener(MainActivity.this));

        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
            }
        }).build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * A second, independent native-ad load with the same unit id, delivered to
     * MainNativeAdLoadedListener; both loads start together from onCreate.
     */
    private void RefreshAdExit() {
        AdLoader.Builder builder = new AdLoader.Builder(this, MyApplication.get_Admob_native_Id());

        builder.forNativeAd(new MainNativeAdLoadedListener(MainActivity.this));

        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
            }

        }).build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Set on pause as well as on stop, so the flag turns true as soon as the activity loses
        // the foreground.
        isactivityleft = true;
    }

    @Override
    public void onStop() {
        super.onStop();

        isactivityleft = true;
    }

    /**
     * Binds a loaded native ad to the given NativeAdView. Asset views are registered first, then
     * filled, and setNativeAd comes last so the SDK sees the populated view.
     */
    public void populateUnifiedNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        adView.setMediaView(mediaView);

        // The requireNonNull call below throws if ad_headline is missing from the layout, so the
        // headline view is mandatory.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));

        ((TextView) Objects.requireNonNull(adView.getHeadlineView()))
                .setText(nativeAd.getHeadline());

        // A missing body or call to action is set INVISIBLE, which keeps its space; a missing icon
        // is set GONE, which collapses it.
        if (nativeAd.getBody() == null) {
            Objects.requireNonNull(adView.getBodyView()).setVisibility(View.INVISIBLE);
        } else {
            Objects.requireNonNull(adView.getBodyView()).setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            Objects.requireNonNull(adView.getCallToActionView()).setVisibility(View.INVISIBLE);
        } else {
            Objects.requireNonNull(adView.getCallToActionView()).setVisibility(View.VISIBLE);
            ((TextView) adView.getCallToActionView())
                    .setText(nativeAd.getCallToAction());
        }
        if (nativeAd.getIcon() == null) {
            Objects.requireNonNull(adView.getIconView()).setVisibility(View.GONE);
        } else {
            ((ImageView) Objects.requireNonNull(adView.getIconView()))
                    .setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        adView.setNativeAd(nativeAd);
    }
}
