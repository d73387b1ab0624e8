/*
 * Shows a suit photo from the shared MyUtils.bitmap and lets the user restyle it with GPUImage
 * filters picked from a horizontal list, add image stickers and editable text stickers on a
 * PhotoEditorView, and save a finished bitmap held in Utils.finalsavebit as a JPEG through a
 * background task. onCreate fixes the order: it starts an interstitial load, binds views in init,
 * requests a native ad, fills the filter list, attaches click handlers and then configures the
 * sticker editor, because the later steps read views that init has found. State is shared through
 * fields: gpubits keeps the latest filtered bitmap, adloaded and nativeAds let the save dialog
 * reuse the loaded native ad, and isactivityleft follows the lifecycle. A static field exposes the
 * current instance to other classes.
 */
package com.soldara.mansuit.editor.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.FragmentTransaction;

import app.editor.listeners.StickerTabListener;
import app.editor.listeners.DismissDialogListener;
import app.editor.listeners.FilterSaveClickListener;
import app.editor.listeners.SaveImageResultRunnable;
import app.editor.listeners.MediaScanCompletionListener;
import app.editor.listeners.ShowSaveDialogListener;
import app.editor.listeners.FilterBackClickListener;
import app.editor.listeners.TextLayerClickListener;
import app.editor.listeners.TextToolClickListener;
import app.editor.listeners.EffectsToolClickListener;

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
import com.soldara.mansuit.editor.adapter.FiltersAdapter;
import com.soldara.mansuit.editor.features.addtext.AddTextProperties;
import com.soldara.mansuit.editor.features.addtext.TextEditorDialogFragment;
import com.soldara.mansuit.editor.photoeditor.PhotoEditor;
import com.soldara.mansuit.editor.photoeditor.PhotoEditorView;
import com.soldara.mansuit.editor.sticker.BitmapStickerIcon;
import com.soldara.mansuit.editor.sticker.DrawableSticker;
import com.soldara.mansuit.editor.sticker.Sticker;
import com.soldara.mansuit.editor.sticker.StickerView;
import com.soldara.mansuit.editor.sticker.TextSticker;
import com.soldara.mansuit.editor.sticker.event.AlignHorizontallyEvent;
import com.soldara.mansuit.editor.sticker.event.DeleteIconEvent;
import com.soldara.mansuit.editor.sticker.event.EditTextIconEvent;
import com.soldara.mansuit.editor.sticker.event.FlipHorizontallyEvent;
import com.soldara.mansuit.editor.sticker.event.ZoomIconEvent;
import com.soldara.mansuit.editor.sticker_module.adapter_sticker.Sticker_interfce;
import com.soldara.mansuit.editor.sticker_module.fragment.StickFragment;
import com.soldara.mansuit.editor.suit_module.BindingDataClass;
import com.soldara.mansuit.editor.suit_module.Filter;
import com.soldara.mansuit.editor.suit_module.MyUtils;
import com.soldara.mansuit.editor.utils.MyApplication;
import com.soldara.mansuit.editor.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;
import java.util.Random;

import jp.co.cyberagent.android.gpuimage.GPUImage;

/**
 * FiltersAdapter calls FilterMethod through FilterCallback when a filter is picked, and sticker
 * code calls getsticker through Sticker_interfce after it has stored a bitmap in
 * Utils.Sticker_bitmap.
 */
public class FilterOfSuitsActivity extends AppCompatActivity implements FiltersAdapter.FilterCallback, Sticker_interfce {
    @SuppressLint({"StaticFieldLeak"})
    public static FilterOfSuitsActivity filterOfSuitsActivity;
    public FiltersAdapter FiltersAdapter;
    public ImageView addtext;
    public RelativeLayout addtext_rel;
    /**
     * Becomes true only in the native ad success callback, and SaveDialog shows nativeAds only
     * when this flag is true, so a failed or pending load gives a dialog with no ad.
     */
    private boolean adloaded;
    public LinearLayout back;
    public Context context;
    public ImageView effects;
    public RelativeLayout effects_rel;
    public FragmentManager fm;
    public RelativeLayout frameLayout;
    /**
     * Holds the bitmap from the most recent FilterMethod call, and stays null until a filter has
     * been applied.
     */
    public Bitmap gpubits;
    public Bitmap icon;
    /**
     * Set false in onCreate and onResume and true in onPause, onStop and onDestroy, so it is true
     * whenever the screen is not in the foreground.
     */
    public Boolean isactivityleft;
    public LinearLayoutManager linearLayoutManager;
    public GPUImage mGPUImage;
    /**
     * Holds a loaded interstitial until it is shown or dismissed, when the callbacks null it, so
     * each loaded ad can be used at most once.
     */
    public InterstitialAd mInterstitialAd;
    public PhotoEditor mPhotoEditor;
    public ImageView myimage;
    private NativeAd nativeAds;
    public Button next;
    public PhotoEditorView photoEditorView;
    /**
     * Created in init, then replaced by a new dialog each time saveImage.onPreExecute runs, and
     * dismissProgressDialog closes whichever instance is current.
     */
    public ProgressDialog progressDoalog;
    public RecyclerView recyclerViewFilter;
    public View simple_lay;
    public ImageView simpleback;
    private StickFragment stickFragment;
    private StickFragment.BGSelectListener stickbgSlect;
    public ImageView sticker;
    public FrameLayout sticker_grid_fragment_container;
    public RelativeLayout sticker_rel;
    public View stitext_lay;
    private TextEditorDialogFragment.TextEditor textEditor;
    private TextEditorDialogFragment textEditorDialogFragment;
    public ArrayList<Filter> filterArrayList = new ArrayList<>();

    /**
     * Builds the PhotoEditor with pinch scaling for text, gives the view its six sticker control
     * icons and listens for sticker events. It needs photoEditorView to be bound already, so it
     * runs after init. Each icon gets a drawable, an int and a name, plus an event object that
     * runs when that icon is touched.
     */
    private void setsticker() {
        this.mPhotoEditor = new PhotoEditor.Builder(this, this.photoEditorView).setPinchTextScalable(true).build();
        BitmapStickerIcon removeIcon = new BitmapStickerIcon(getDrawable(R.drawable.sticker_ic_close_white_18dp), 0, "REMOVE");
        removeIcon.setIconEvent(new DeleteIconEvent());
        BitmapStickerIcon zoomIcon = new BitmapStickerIcon(getDrawable(R.drawable.ic_sticker_ic_scale_black_18dp), 3, "ZOOM");
        zoomIcon.setIconEvent(new ZoomIconEvent());
        BitmapStickerIcon flipIcon = new BitmapStickerIcon(getDrawable(R.drawable.ic_sticker_ic_flip_black_18dp), 1, "FLIP");
        flipIcon.setIconEvent(new FlipHorizontallyEvent());
        BitmapStickerIcon rotateIcon = new BitmapStickerIcon(getDrawable(R.drawable.ic_rotate_black_18dp), 3, "ROTATE");
        // ROTATE is given a ZoomIconEvent, the same event type as ZOOM, so touching it behaves
        // like the zoom handle.
        rotateIcon.setIconEvent(new ZoomIconEvent());
        BitmapStickerIcon editIcon = new BitmapStickerIcon(getDrawable(R.drawable.ic_edit_black_18dp), 1, "EDIT");
        editIcon.setIconEvent(new EditTextIconEvent());
        BitmapStickerIcon alignIcon = new BitmapStickerIcon(getDrawable(R.drawable.ic_center_black_18dp), 2, "ALIGN_HORIZONTALLY");
        alignIcon.setIconEvent(new AlignHorizontallyEvent());
        // Passed in this order: remove, zoom, flip, edit, rotate, align.
        this.photoEditorView.setIcons(Arrays.asList(new BitmapStickerIcon[]{removeIcon, zoomIcon, flipIcon, editIcon, rotateIcon, alignIcon}));
        this.photoEditorView.setBackgroundColor(Color.BLACK);
        this.photoEditorView.setLocked(false);
        this.photoEditorView.setConstrained(true);
        this.photoEditorView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {

            @Override
            public void onStickerAdded(Sticker sticker) {
            }

            @Override
            public void onStickerClicked(Sticker sticker) {
                // A tap on a text sticker turns its text red and puts it back into the view with a
                // redraw. Taps on other sticker types change nothing.
                if (sticker instanceof TextSticker) {
                    ((TextSticker) sticker).setTextColor(Color.RED);
                    FilterOfSuitsActivity.this.photoEditorView.replace(sticker);
                    FilterOfSuitsActivity.this.photoEditorView.invalidate();
                }
            }

            @Override
            public void onStickerDeleted(Sticker sticker) {
            }

            @Override
            public void onStickerDragFinished(Sticker sticker) {
            }

            @Override
            public void onStickerTouchedDown(Sticker sticker) {
            }

            @Override
            public void onStickerZoomFinished(Sticker sticker) {
            }

            @Override
            public void onStickerFlipped(Sticker sticker) {
            }

            @Override
            public void onStickerDoubleTapped(Sticker sticker) {
                // A double tap on a text sticker hides it, clears the active sticker and opens the
                // text editor filled with that sticker's properties. On done, the view's last
                // handling sticker is removed and a new TextSticker is built from the edited
                // properties. On back, the hidden sticker is shown again.
                if (sticker instanceof TextSticker) {
                    sticker.setShow(false);
                    FilterOfSuitsActivity.this.photoEditorView.setHandlingSticker(null);
                    FilterOfSuitsActivity.this.textEditorDialogFragment = TextEditorDialogFragment.show(FilterOfSuitsActivity.this, ((TextSticker) sticker).getAddTextProperties());
                    FilterOfSuitsActivity.this.textEditor = new TextEditorDialogFragment.TextEditor() {

                        @Override
                        public void onDone(AddTextProperties addTextProperties) {
                            FilterOfSuitsActivity.this.photoEditorView.getStickers().remove(FilterOfSuitsActivity.this.photoEditorView.getLastHandlingSticker());
                            FilterOfSuitsActivity.this.photoEditorView.addSticker(new TextSticker(FilterOfSuitsActivity.this, addTextProperties));
                        }

                        @Override
                        public void onBackButton() {
                            FilterOfSuitsActivity.this.photoEditorView.showLastHandlingSticker();
                        }
                    };
                    FilterOfSuitsActivity.this.textEditorDialogFragment.setOnTextEditorListener(FilterOfSuitsActivity.this.textEditor);
                }
            }

            @Override
            public void onTouchDownForBeauty(float f, float f2) {
            }

            @Override
            public void onTouchDragForBeauty(float f, float f2) {
            }

            @Override
            public void onTouchUpForBeauty(float f, float f2) {
            }

            @Override
            public void onStickerTouchOutside() {
            }
        });
    }

    /**
     * Looks for a StickFragment under the tag "mytag". If none is found, it creates one with the
     * arguments tabposition "0" and hex "no", puts it in the sticker container and adds the change
     * to the back stack. If one is found, it re-attaches the selection listener and shows the
     * fragment again.
     */
    public void Stickselect() {
        this.fm = getSupportFragmentManager();
        StickFragment existingFragment = (StickFragment) this.fm.findFragmentByTag("mytag");
        this.stickFragment = existingFragment;
        // Create the sticker fragment on first use, otherwise show the existing one again
        if (existingFragment == null) {
            this.stickFragment = new StickFragment();
            Bundle bundle = new Bundle();
            bundle.putString("tabposition", "0");
            bundle.putString("hex", "no");
            this.stickFragment.setArguments(bundle);
            FragmentManager fragmentManager = this.fm;
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.sticker_grid_fragment_container, this.stickFragment);
            transaction.addToBackStack(null);
            transaction.commit();
            // The listener is set on the new fragment right after commit, and
            // creatStickSelectListner returns the same cached instance on every call.
            this.stickFragment.setBgSelectListner(creatStickSelectListner());
            return;
        }
        existingFragment.setBgSelectListner(creatStickSelectListner());
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        transaction.show(this.stickFragment);
        transaction.commit();
    }

    /**
     * Runs through the listener that creatStickSelectListner gives the fragment, so a selection in
     * the fragment takes it off the screen.
     */
    public void removeStickFragment() {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        transaction.remove(this.stickFragment);
        transaction.commit();
    }


    /**
     * Requests one native ad with the app's native unit id. On success it stores the ad, fills a
     * freshly inflated ad view and sets adloaded. On failure it only calls super, so adloaded
     * stays false and the save dialog shows no ad.
     */
    private void RefreshAd() {

        AdLoader adLoader = new AdLoader.Builder(FilterOfSuitsActivity.this, MyApplication.get_Admob_native_Id())
                .forNativeAd(nativeAd -> {
                    nativeAds = nativeAd;
                    NativeAdView adView = (NativeAdView) getLayoutInflater()
                            .inflate(R.layout.unifiednativead, null);
                    populateUnifiedNativeAdView(nativeAd, adView);
                    adloaded = true;
                }).withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                    }
                })
                .build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Adds a MediaStore row pointing at the file path with a JPEG mime type. Any exception is
     * swallowed, so a failed insert does not stop the save.
     */
    private void addImageGallery(File file) {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
            contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        } catch (Exception ignored) {
        }
    }

    /**
     * Each handler gets this activity, so the handler classes can call its public members, such as
     * SaveDialog, Stickselect or openTextFragment.
     */
    private void click() {
        this.effects_rel.setOnClickListener(new EffectsToolClickListener(this));
        this.simpleback.setOnClickListener(new TextLayerClickListener(this));
        this.sticker_rel.setOnClickListener(new StickerTabListener(this));
        this.addtext_rel.setOnClickListener(new TextToolClickListener(this));
        this.back.setOnClickListener(new FilterBackClickListener(this));
        this.next.setOnClickListener(new ShowSaveDialogListener(this));
    }

    private void dismissProgressDialog() {
        ProgressDialog progressDialog = this.progressDoalog;
        // The null check covers a call made before any dialog exists, and the isShowing check
        // avoids dismissing one that is already closed.
        if (progressDialog != null && progressDialog.isShowing()) {
            this.progressDoalog.dismiss();
        }
    }

    /**
     * Clears the old list object and then replaces the field with the list from BindingDataClass,
     * so the field and the adapter refer to the same new list.
     */
    private void fetchFilterData() {
        this.filterArrayList.clear();
        ArrayList<Filter> filters = BindingDataClass.fetchFilters();
        this.filterArrayList = filters;
        FiltersAdapter filtersAdapter = new FiltersAdapter(this, filters);
        this.FiltersAdapter = filtersAdapter;
        this.recyclerViewFilter.setAdapter(filtersAdapter);
    }

    /**
     * Maps the adapter position i to a GPUImage filter and renders it onto MyUtils.bitmap, which
     * stays the source. Picking filter 3 and then filter 5 therefore shows filter 5 applied to the
     * original image, not to filter 3's result. A NullPointerException is logged and leaves the
     * displayed image unchanged.
     */
    @Override
    public void FilterMethod(int i) {
        try {
            this.mGPUImage.setFilter(BindingDataClass.applyFilter(i, this));
            Bitmap filteredBitmap = this.mGPUImage.getBitmapWithFilterApplied(MyUtils.bitmap);
            this.gpubits = filteredBitmap;
            this.myimage.setImageBitmap(filteredBitmap);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads an interstitial and keeps MyApplication.appOpenManager.isAdShow in step with it. The
     * flag is set true while the ad is on screen and false after a failure to load, a failure to
     * show or a dismissal. The reference is cleared once the ad is shown, so another LoadAd call
     * is needed before another interstitial can appear.
     */
    public void LoadAd() {
        InterstitialAd.load(this, MyApplication.get_Admob_interstitial_Id(), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {

                FilterOfSuitsActivity.this.mInterstitialAd = null;
                MyApplication.appOpenManager.isAdShow = false;
            }

            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {

                FilterOfSuitsActivity.this.mInterstitialAd = interstitialAd;
                FilterOfSuitsActivity.this.mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        MyApplication.appOpenManager.isAdShow = false;
                        FilterOfSuitsActivity.this.mInterstitialAd = null;
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        MyApplication.appOpenManager.isAdShow = false;
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        FilterOfSuitsActivity filterOfSuitsActivity = FilterOfSuitsActivity.this;
                        filterOfSuitsActivity.mInterstitialAd = null;
                        MyApplication.appOpenManager.isAdShow = true;
                    }

                });
            }
        });
    }

    /**
     * Builds the save prompt from save_lay_dialog and, when a native ad has loaded, puts a newly
     * populated ad view into the dialog's container in place of its previous children. Any
     * exception during the ad step is ignored, so the dialog still opens without the ad. Save is
     * handled by FilterSaveClickListener and "not now" by DismissDialogListener, and both receive
     * the dialog.
     */
    public void SaveDialog() {
        View dialogView = getLayoutInflater().inflate(R.layout.save_lay_dialog, null);
        Button button = dialogView.findViewById(R.id.save_btn_lay);
        Button button2 = dialogView.findViewById(R.id.notnow);
        // The card is drawn in a software layer instead of a hardware one.
        dialogView.findViewById(R.id.card_save).setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        LinearLayout linearLayout = dialogView.findViewById(R.id.dialognativecontainer);

        try {
            if (adloaded) {
                NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.unifiednativead, null);
                populateUnifiedNativeAdView(nativeAds, adView);
                linearLayout.removeAllViews();
                linearLayout.addView(adView);
            }
        } catch (Exception e) {
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        builder.setCancelable(true);

        AlertDialog dialog = builder.create();
        // A transparent window background lets only the inflated layout's own shapes show around
        // the card.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (!dialog.isShowing()) {
            dialog.show();
        }
        button.setOnClickListener(new FilterSaveClickListener(this, dialog));
        button2.setOnClickListener(new DismissDialogListener(dialog));
    }

    /**
     * Created once and cached, and it forwards the fragment's selection callback to
     * removeStickFragment.
     */
    public StickFragment.BGSelectListener creatStickSelectListner() {
        if (this.stickbgSlect == null) {
            this.stickbgSlect = this::removeStickFragment;
        }
        return this.stickbgSlect;
    }

    @Override
    public void getsticker() {
        // Wraps whatever bitmap is in Utils.Sticker_bitmap at call time as a drawable sticker and
        // adds it to the editor.
        this.photoEditorView.addSticker(new DrawableSticker(new BitmapDrawable(getResources(), Utils.Sticker_bitmap)));
    }


    /**
     * Binds every view by id, so it has to run after setContentView. It also sets up the
     * horizontal filter list and the GPUImage renderer, and it shows the unfiltered source image.
     * A NullPointerException from that last step is logged instead of ending creation.
     */
    @SuppressLint({"WrongConstant"})
    public void init() {
        this.context = this;
        Utils.stickerScreen = "PQR";
        filterOfSuitsActivity = this;
        this.progressDoalog = new ProgressDialog(this);
        this.back = findViewById(R.id.back);
        this.photoEditorView = findViewById(R.id.photoEditorView);
        this.simpleback = findViewById(R.id.simpleback);
        this.next = findViewById(R.id.next);
        this.myimage = findViewById(R.id.displayimage);
        this.simple_lay = findViewById(R.id.lay2);
        this.frameLayout = findViewById(R.id.frame);
        this.effects = findViewById(R.id.effects);
        this.sticker = findViewById(R.id.sticker);
        this.addtext = findViewById(R.id.text);
        this.stitext_lay = findViewById(R.id.stitext_lay);
        this.sticker_grid_fragment_container = findViewById(R.id.sticker_grid_fragment_container);

        this.addtext_rel = findViewById(R.id.text_rel);
        this.sticker_rel = findViewById(R.id.sticker_rel);
        this.effects_rel = findViewById(R.id.effect_rel);
        this.recyclerViewFilter = findViewById(R.id.recyclerViewFilter);
        // Horizontal and not reversed, so the first filter sits at the left.
        this.linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        this.recyclerViewFilter.setLayoutManager(this.linearLayoutManager);
        this.mGPUImage = new GPUImage(this);
        try {
            this.myimage.setImageBitmap(MyUtils.bitmap);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }


    /**
     * Calls finish directly without super, so Back closes the screen even while the sticker
     * fragment sits on the back stack.
     */
    @Override
    public void onBackPressed() {
        finish();
    }


    @Override
    @SuppressLint({"WrongThread", "WrongThread", "WrongConstant"})
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_photosuit_filters);
        getWindow().setBackgroundDrawable(null);
        isactivityleft = false;
        LoadAd();
        // Only below API 26, the window is set to neither resize nor pan when the soft keyboard
        // opens.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }
        init();
        RefreshAd();
        fetchFilterData();
        click();
        setsticker();
    }


    /**
     * Destroying the native ad releases the resources the Mobile Ads SDK holds for it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (nativeAds != null) {
            nativeAds.destroy();
        }
        isactivityleft = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isactivityleft = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applied on each resume, so stickers take touches again whenever the screen returns to
        // the foreground.
        this.photoEditorView.setLocked(false);
        isactivityleft = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        isactivityleft = true;
    }

    /**
     * Opens an empty text editor. On done it adds a new TextSticker built with the application
     * context, unlike the double-tap path, which passes the activity. Back does nothing here.
     */
    public void openTextFragment() {
        this.textEditorDialogFragment = TextEditorDialogFragment.show(this);

        this.textEditor = new TextEditorDialogFragment.TextEditor() {

            @Override
            public void onBackButton() {
            }


            @Override
            public void onDone(AddTextProperties addTextProperties) {
                FilterOfSuitsActivity.this.photoEditorView.addSticker(new TextSticker(FilterOfSuitsActivity.this.getApplicationContext(), addTextProperties));
            }
        };
        this.textEditorDialogFragment.setOnTextEditorListener(this.textEditor);
    }

    /**
     * Binds the five asset views of the ad layout by id and then fills them from the ad.
     * Objects.requireNonNull throws if the layout lacks a view. Missing body or call-to-action
     * text makes those views INVISIBLE, which keeps their space, while a missing icon makes its
     * view GONE. setNativeAd runs last, after every asset is filled.
     */
    public void populateUnifiedNativeAdView(NativeAd nativeAd, NativeAdView nativeAdView) {
        nativeAdView.setMediaView((MediaView) nativeAdView.findViewById(R.id.ad_media));
        nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.ad_headline));
        nativeAdView.setBodyView(nativeAdView.findViewById(R.id.ad_body));
        nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.ad_call_to_action));
        nativeAdView.setIconView(nativeAdView.findViewById(R.id.ad_app_icon));
        Objects.requireNonNull(nativeAdView.getHeadlineView());
        ((TextView) nativeAdView.getHeadlineView()).setText(nativeAd.getHeadline());
        if (nativeAd.getBody() == null) {
            Objects.requireNonNull(nativeAdView.getBodyView()).setVisibility(View.INVISIBLE);
        } else {
            Objects.requireNonNull(nativeAdView.getBodyView()).setVisibility(View.VISIBLE);
            ((TextView) nativeAdView.getBodyView()).setText(nativeAd.getBody());
        }
        if (nativeAd.getCallToAction() == null) {
            Objects.requireNonNull(nativeAdView.getCallToActionView()).setVisibility(View.INVISIBLE);
        } else {
            Objects.requireNonNull(nativeAdView.getCallToActionView()).setVisibility(View.VISIBLE);
            ((TextView) nativeAdView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }
        if (nativeAd.getIcon() == null) {
            Objects.requireNonNull(nativeAdView.getIconView()).setVisibility(View.GONE);
        } else {
            ((ImageView) Objects.requireNonNull(nativeAdView.getIconView())).setImageDrawable(nativeAd.getIcon().getDrawable());
            nativeAdView.getIconView().setVisibility(View.VISIBLE);
        }

        nativeAdView.setNativeAd(nativeAd);
    }

    /**
     * Saves Utils.finalsavebit in three steps. onPreExecute shows a "Saving ..." dialog on the UI
     * thread, doInBackground writes the JPEG and registers it with the media store, and
     * onPostExecute closes the dialog and hands the path to SaveImageResultRunnable. As an inner
     * class, it keeps a reference to the activity for its whole run.
     */
    @SuppressLint({"StaticFieldLeak"})
    public class saveImage extends AsyncTask<Void, Void, String> {

        // Gives the outer activity to code that only holds the task, such as the
        // SaveImageResultRunnable built in onPostExecute.
        public FilterOfSuitsActivity activity() {
            return FilterOfSuitsActivity.this;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            FilterOfSuitsActivity.this.progressDoalog = new ProgressDialog(FilterOfSuitsActivity.this);
            FilterOfSuitsActivity.this.progressDoalog.setMessage("Saving ...");
            FilterOfSuitsActivity.this.progressDoalog.show();
        }

        @Override
        @SuppressLint({"WrongThread"})
        public String doInBackground(Void... voids) {
            String storagePath = Environment.getExternalStorageDirectory().toString();
            // Target is <external storage>/Download/<app_name>/Suit. The result of mkdirs is not
            // checked, and it is false when the folder already exists.
            File folder = new File(storagePath + "/Download/" + FilterOfSuitsActivity.this.getResources().getString(R.string.app_name) + "/Suit");
            folder.mkdirs();
            // nextInt(10000) gives 0 to 9999, so a name looks like suit_3_4821.jpg. When that name
            // is already taken, the older file is deleted and then replaced.
            String fileName = "suit_3_" + new Random().nextInt(10000) + ".jpg";
            File imageFile = new File(folder, fileName);
            if (imageFile.exists()) {
                imageFile.delete();
            }
            try (FileOutputStream fileOutputStream = new FileOutputStream(imageFile)) {
                FilterOfSuitsActivity.this.icon = Utils.finalsavebit;
                // Written at JPEG quality 100. A null Utils.finalsavebit throws here, and the
                // outer catch logs it, leaving an empty file behind, showing no toast and still
                // returning the path.
                FilterOfSuitsActivity.this.icon.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                MediaScannerConnection.scanFile(FilterOfSuitsActivity.this.getApplicationContext(), new String[]{imageFile.getAbsolutePath()}, null, MediaScanCompletionListener.INSTANCE);
                // Toasts must be shown from the UI thread
                FilterOfSuitsActivity.this.runOnUiThread(() -> Toast.makeText(FilterOfSuitsActivity.this.getApplicationContext(), "Your Image is stored in " + FilterOfSuitsActivity.this.getResources().getString(R.string.app_name) + "Folder", Toast.LENGTH_LONG).show());
                fileOutputStream.flush();
                fileOutputStream.close();
                // After the stream is closed, the file is also inserted into MediaStore and
                // announced with a scan broadcast. Failures in either step are ignored.
                FilterOfSuitsActivity.this.addImageGallery(imageFile);
                try {
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    intent.setData(Uri.fromFile(imageFile));
                    FilterOfSuitsActivity.this.sendBroadcast(intent);
                } catch (Exception ignored) {
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // This media-mounted broadcast is wrapped so that any exception it raises is
                // ignored and the task still returns a result.
                FilterOfSuitsActivity.this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory() + FilterOfSuitsActivity.this.getResources().getString(R.string.app_name))));
            } catch (Exception ignored) {
            }
            // The path is returned even when writing failed, so the result alone does not show
            // whether the save worked.
            return String.valueOf(imageFile);
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            // Skipped while the activity is finishing, so a closing screen's dialog is not
            // touched. onPostExecute already runs on the UI thread, so runOnUiThread runs the
            // runnable at once.
            if (!FilterOfSuitsActivity.this.isFinishing()) {
                FilterOfSuitsActivity.this.dismissProgressDialog();
                FilterOfSuitsActivity.this.runOnUiThread(new SaveImageResultRunnable(this, result));
            }
        }
    }
}
