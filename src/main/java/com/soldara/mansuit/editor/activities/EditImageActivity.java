/*
 * Runs the photo editing screen. A bitmap arrives either as a file path in the intent extras or
 * from a picked image, and is shown in a photo editor view. Each tool chosen from the bottom list
 * sets currentMode and slides its own panel up over the list. Saving a tool bakes its result back
 * in through setImageSource, while back or close discards it and returns currentMode to NONE. Slow
 * steps run in AsyncTask subclasses that block touches with showLoading: decoding, thumbnails,
 * blur and black-and-white copies, GL and sticker rendering, and file writing. The final save
 * flattens stickers, writes the file, opens the share screen and may show an interstitial loaded
 * at creation.
 */
package com.soldara.mansuit.editor.activities;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.exifinterface.media.ExifInterface;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import common.toast.ToastHolder;
import app.editor.listeners.SaveFilterBitmapCallback;
import app.editor.listeners.SaveStickerBitmapCallback;
import app.editor.listeners.EraseBrushListener;
import app.editor.listeners.EditImageTextClickListener;
import app.editor.listeners.EditImageExitListener;
import app.editor.listeners.MagicBrushClickListener;
import app.editor.listeners.ColorBlurBrushClickListener;
import app.editor.listeners.EditImageTouchListener;
import app.editor.listeners.EditImageLayoutRunnable;
import app.editor.listeners.ColorBrushClickListener;
import app.editor.listeners.DismissActivityDialogClickListener;
import app.editor.listeners.EditImageBackClickListener;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.soldara.mansuit.editor.GetSticker;
import com.soldara.mansuit.editor.R;
import com.soldara.mansuit.editor.features.ColorSplashDialog;
import com.soldara.mansuit.editor.features.addtext.AddTextProperties;
import com.soldara.mansuit.editor.features.addtext.TextEditorDialogFragment;
import com.soldara.mansuit.editor.features.adjust.AdjustAdapter;
import com.soldara.mansuit.editor.features.adjust.AdjustListener;
import com.soldara.mansuit.editor.features.crop.CropDialogFragment;
import com.soldara.mansuit.editor.features.draw.BrushColorListener;
import com.soldara.mansuit.editor.features.draw.BrushMagicListener;
import com.soldara.mansuit.editor.features.draw.ColorAdapter;
import com.soldara.mansuit.editor.features.draw.MagicBrushAdapter;
import com.soldara.mansuit.editor.features.insta.InstaDialog;
import com.soldara.mansuit.editor.features.mosaic.MosaicDialog;
import com.soldara.mansuit.editor.features.splash.SplashDialog;
import com.soldara.mansuit.editor.features.sticker.adapter.StickerAdapter;
import com.soldara.mansuit.editor.filters.FilterListener;
import com.soldara.mansuit.editor.filters.FilterUtils;
import com.soldara.mansuit.editor.filters.FilterViewAdapter;
import com.soldara.mansuit.editor.photoeditor.BrushDrawingView;
import com.soldara.mansuit.editor.photoeditor.DrawBitmapModel;
import com.soldara.mansuit.editor.photoeditor.OnPhotoEditorListener;
import com.soldara.mansuit.editor.photoeditor.PhotoEditor;
import com.soldara.mansuit.editor.photoeditor.PhotoEditorView;
import com.soldara.mansuit.editor.photoeditor.ViewType;
import com.soldara.mansuit.editor.picker.utils.PermissionsUtils;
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
import com.soldara.mansuit.editor.tools.EditingToolsAdapter;
import com.soldara.mansuit.editor.tools.ToolType;
import com.soldara.mansuit.editor.utils.FileUtils;
import com.soldara.mansuit.editor.utils.MyApplication;
import com.soldara.mansuit.editor.utils.SharePreferenceUtil;
import com.soldara.mansuit.editor.utils.SystemUtil;
import com.soldara.mansuit.editor.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.wysaid.nativePort.CGENativeLibrary;

/**
 * The activity is the listener for the editor, sticker picker, crop, brush color, magic brush,
 * insta, splash, mosaic, tool list, filter and adjust callbacks. Each of those components reports
 * back into the methods below rather than into separate listener objects.
 */
@SuppressLint("StaticFieldLeak")
public class EditImageActivity extends AppCompatActivity implements OnPhotoEditorListener,
        GetSticker,
        View.OnClickListener,
        Sticker_interfce,
        StickerAdapter.OnClickStickerListener,
        CropDialogFragment.OnCropPhoto,
        BrushColorListener,
        BrushMagicListener,
        InstaDialog.InstaSaveListener,
        SplashDialog.SplashDialogListener,
        MosaicDialog.MosaicDialogListener,
        EditingToolsAdapter.OnItemSelected,
        FilterListener,
        AdjustListener {
    /**
     * Built at field initialization with this activity as its selection listener. It reaches the
     * screen only when setAdapter attaches it to the tools list, and its selections arrive in
     * onToolSelected.
     */
    private final EditingToolsAdapter mEditingToolsAdapter = new EditingToolsAdapter(this);
    private RecyclerView mRvFilters, mRvOverlays, mRvAdjust, mRvTools;
    public PhotoEditorView mPhotoEditorView;
    public PhotoEditor mPhotoEditor;
    private ConstraintLayout mRootView;
    private RelativeLayout loadingView;
    private TextView brush, magicBrush, brushBlur;
    private ImageView erase, undo, redo;
    private SeekBar brushSize, eraseSize, adjustSeekBar, filterIntensity;
    public SeekBar overlayIntensity;
    private RecyclerView mColorBush, mMagicBrush;
    public ConstraintLayout overlayLayout;
    private ConstraintLayout saveControl, filterLayout, brushLayout, adjustLayout, stickerLayout, textLayout;
    private ImageView compareAdjust, compareFilter, compareOverlay, addNewSticker, addNewText;
    /**
     * Static reference set in initViews. onDestroy clears it only while it still points at this
     * instance, so an older activity being destroyed does not wipe the reference held by a newer
     * one.
     */
    public static EditImageActivity activity;
    public RelativeLayout wrapPhotoView;
    public LinearLayout wrapStickerList;
    /**
     * Tool whose panel is open. onBackPressed switches on it to decide how to close, and most save
     * and back paths set it back to NONE. onToolSelected sets it before any loading task for the
     * tool has finished.
     */
    public ToolType currentMode = ToolType.NONE;
    public SeekBar stickerAlpha;
    public final ArrayList lstBitmapWithFilter = new ArrayList<>();
    /**
     * Overlay thumbnails. LoadOverlayBitmap refills this list on its background thread, and a back
     * press from overlay mode clears it before notifying the overlay list's adapter.
     */
    public final List<Bitmap> lstBitmapWithOverlay = new ArrayList<>();
    /**
     * The adjust bar's listener reads the current model from this adapter. It is created in
     * setAdapter and replaced with a fresh one every time the adjust tool is opened.
     */
    public AdjustAdapter mAdjustAdapter;
    /**
     * Set to false in onCreate and onResume, and to true in onPause, onStop and onDestroy.
     * SaveBitmapAsFile reads it, so the interstitial is shown only while the screen is in the
     * foreground.
     */
    public boolean isactivityleft;
    /**
     * Holds a loaded interstitial. It goes back to null when loading fails, when the ad shows and
     * when it is dismissed, so a loaded ad can be shown at most once.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Listener for the text dialog. It is rebuilt each time openTextFragment runs or a text
     * sticker is double-tapped, so its onDone matches the current kind of edit: a new text or a
     * replacement.
     */
    public TextEditorDialogFragment.TextEditor textEditor;
    public TextEditorDialogFragment textEditorDialogFragment;
    /**
     * Registered with the CGE native library in onCreate, so image names asked for by filter
     * configs are read from the app's assets. When an asset cannot be opened, loadImage returns
     * null. try-with-resources closes the stream on both the success and the failure path.
     */
    public final CGENativeLibrary.LoadImageCallback mLoadImageCallback = new CGENativeLibrary.LoadImageCallback() {
        @Override
        public Bitmap loadImage(String name, Object arg) {
            try (InputStream in = getAssets().open(name)) {
                return BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                return null;
            }
        }

        @Override
        public void loadImageOK(Bitmap bmp, Object arg) {
            // Recycles the bitmap handed back through loadImageOK, which frees its pixel memory;
            // the bitmap cannot be drawn after this.
            bmp.recycle();
        }
    };

    /**
     * Created once by creatStickSelectListner and then reused, so each call to Stickselect hands
     * the fragment the same listener instance.
     */
    private StickFragment.BGSelectListener stickbgSlect;
    private StickFragment stickFragment;
    /**
     * One touch listener instance is shared by the adjust, filter and overlay compare buttons.
     */
    @SuppressLint("ClickableViewAccessibility")
    public final View.OnTouchListener onCompareTouchListener = new EditImageTouchListener(this);

    /**
     * Looks up the views into fields and hides the tool-specific controls until their tool is
     * chosen. It shows the loading view and wires the listeners for save, brushes, seek bars and
     * sticker events. It must run before setAdapter, which uses these fields. mPhotoEditor is only
     * created in setAdapter, so the listeners set here work only once that has run.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        Utils.stickerScreen = "ABC";
        activity = this;
        wrapStickerList = findViewById(R.id.wrapStickerList);
        mPhotoEditorView = findViewById(R.id.photoEditorView);
        // The photo view starts invisible while the loading view set below is shown.
        mPhotoEditorView.setVisibility(View.INVISIBLE);
        mRvTools = findViewById(R.id.rvConstraintTools);
        mRvFilters = findViewById(R.id.rvFilterView);
        mRvOverlays = findViewById(R.id.rvOverlayView);
        mRvAdjust = findViewById(R.id.rvAdjustView);
        mRootView = findViewById(R.id.rootView);
        filterLayout = findViewById(R.id.filterLayout);
        overlayLayout = findViewById(R.id.overlayLayout);
        adjustLayout = findViewById(R.id.adjustLayout);
        stickerLayout = findViewById(R.id.stickerLayout);
        textLayout = findViewById(R.id.textControl);
        filterIntensity = findViewById(R.id.filterIntensity);
        overlayIntensity = findViewById(R.id.overlayIntensity);
        stickerAlpha = findViewById(R.id.stickerAlpha);
        stickerAlpha.setVisibility(View.GONE);
        brushLayout = findViewById(R.id.brushLayout);
        mColorBush = findViewById(R.id.rvColorBush);
        mMagicBrush = findViewById(R.id.rvMagicBush);
        wrapPhotoView = findViewById(R.id.wrap_photo_view);
        brush = findViewById(R.id.draw);
        magicBrush = findViewById(R.id.brush_magic);
        erase = findViewById(R.id.erase);
        undo = findViewById(R.id.undo);
        undo.setVisibility(View.GONE);
        redo = findViewById(R.id.redo);
        redo.setVisibility(View.GONE);
        brushBlur = findViewById(R.id.brush_blur);
        brushSize = findViewById(R.id.brushSize);
        eraseSize = findViewById(R.id.eraseSize);
        loadingView = findViewById(R.id.loadingView);
        loadingView.setVisibility(View.VISIBLE);
        TextView save = findViewById(R.id.save);
        saveControl = findViewById(R.id.saveControl);
        save.setOnClickListener(view -> {
            // When the write permission check fails, this click neither flattens the stickers nor
            // writes a file.
            if (PermissionsUtils.checkWriteStoragePermission(this)) {
                // An open sticker picker is closed through backtrace before the stickers are
                // flattened.
                if (stickFragment != null && stickFragment.isVisible()) {
                    stickFragment.backtrace();
                }
                mPhotoEditorView.setLocked(true);
                // The file is written once the sticker task has put the baked picture in place
                // (in its onPostExecute). The editor stays locked so no stickers can be moved in
                // between.
                new SaveStickerAsBitmap() {
                    @Override
                    public void onPostExecute(Bitmap bitmap) {
                        super.onPostExecute(bitmap);
                        new SaveBitmapAsFile().execute();
                    }
                }.execute();
            }
        });

        compareAdjust = findViewById(R.id.compareAdjust);
        compareAdjust.setOnTouchListener(onCompareTouchListener);
        compareAdjust.setVisibility(View.GONE);
        compareFilter = findViewById(R.id.compareFilter);
        compareFilter.setOnTouchListener(onCompareTouchListener);
        compareFilter.setVisibility(View.GONE);
        compareOverlay = findViewById(R.id.compareOverlay);
        compareOverlay.setOnTouchListener(onCompareTouchListener);
        compareOverlay.setVisibility(View.GONE);

        findViewById(R.id.exitEditMode).setOnClickListener(new EditImageBackClickListener(this));
        erase.setOnClickListener(new EraseBrushListener(this));
        brush.setOnClickListener(new ColorBrushClickListener(this));
        magicBrush.setOnClickListener(new MagicBrushClickListener(this));
        brushBlur.setOnClickListener(new ColorBlurBrushClickListener(this));
        // The eraser size follows the bar as it moves. Releasing the bar calls brushEraser again,
        // so eraser mode is active with the new size.
        eraseSize.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mPhotoEditor.setBrushEraserSize(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mPhotoEditor.brushEraser();
            }
        });
        brushSize.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Brush size is the bar progress plus 10. The bar's 0 gives size 10, and the
                // progress of 20 set by the show methods gives 30.
                mPhotoEditor.setBrushSize(progress + 10);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        stickerAlpha.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Alpha applies only to the sticker currently selected, and with none selected the
                // bar has no effect. invalidate redraws the view so the new alpha shows at once.
                Sticker sticker = mPhotoEditorView.getCurrentSticker();
                if (sticker != null) {
                    sticker.setAlpha(progress);
                    mPhotoEditorView.invalidate();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        addNewSticker = findViewById(R.id.addNewSticker);
        addNewSticker.setVisibility(View.GONE);
        // Reopens the sticker list and hides this button. getsti and addSticker make it visible
        // again after a sticker has been placed.
        addNewSticker.setOnClickListener(view -> {
            addNewSticker.setVisibility(View.GONE);
            slideUp(EditImageActivity.this.wrapStickerList);
        });
        addNewText = findViewById(R.id.addNewText);
        addNewText.setVisibility(View.GONE);
        addNewText.setOnClickListener(new EditImageTextClickListener(this));
        adjustSeekBar = findViewById(R.id.adjustLevel);
        adjustSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress becomes a fraction of the bar's max, which is passed to the selected
                // adjust model. For example, 30 of 100 gives 0.3. mAdjustAdapter must already
                // exist, which setAdapter ensures.
                mAdjustAdapter.getCurrentAdjustModel().setIntensity(mPhotoEditor, ((float) progress / seekBar.getMax()), true);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Builds the handles drawn around a selected sticker. Each icon gets a drawable, an int
        // and a tag, plus the event object that handles a touch on it. setIcons below gives all
        // six to the editor view at once.
        Drawable close = getDrawable(R.drawable.sticker_ic_close_white_18dp);
        BitmapStickerIcon deleteIcon = new BitmapStickerIcon(close, 0, "REMOVE");
        deleteIcon.setIconEvent(new DeleteIconEvent());

        Drawable scale = getDrawable(R.drawable.ic_sticker_ic_scale_black_18dp);
        BitmapStickerIcon scaleIcon = new BitmapStickerIcon(scale, 3, "ZOOM");
        scaleIcon.setIconEvent(new ZoomIconEvent());

        Drawable flip = getDrawable(R.drawable.ic_sticker_ic_flip_black_18dp);
        BitmapStickerIcon flipIcon = new BitmapStickerIcon(flip, 1, "FLIP");
        flipIcon.setIconEvent(new FlipHorizontallyEvent());

        Drawable rotate = getDrawable(R.drawable.ic_rotate_black_18dp);
        BitmapStickerIcon rotateIcon = new BitmapStickerIcon(rotate, 3, "ROTATE");
        rotateIcon.setIconEvent(new ZoomIconEvent());

        Drawable edit = getDrawable(R.drawable.ic_edit_black_18dp);
        BitmapStickerIcon editIcon = new BitmapStickerIcon(edit, 1, "EDIT");
        editIcon.setIconEvent(new EditTextIconEvent());

        Drawable alignHorizontally = getDrawable(R.drawable.ic_center_black_18dp);
        BitmapStickerIcon alignHorizontallyIcon = new BitmapStickerIcon(alignHorizontally, 2, "ALIGN_HORIZONTALLY");
        alignHorizontallyIcon.setIconEvent(new AlignHorizontallyEvent());

        mPhotoEditorView.setIcons(Arrays.asList(deleteIcon, scaleIcon, flipIcon, editIcon, rotateIcon, alignHorizontallyIcon));
        mPhotoEditorView.setBackgroundColor(Color.BLACK);
        // The sticker view starts unlocked. The text, sticker and save paths then lock or unlock
        // it as their panels open and close.
        mPhotoEditorView.setLocked(false);
        mPhotoEditorView.setConstrained(true);
        mPhotoEditorView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onTouchDownForBeauty(float x, float y) {
            }

            @Override
            public void onTouchDragForBeauty(float x, float y) {
            }

            @Override
            public void onTouchUpForBeauty(float x, float y) {
            }

            @Override
            public void onStickerTouchedDown(@NonNull Sticker sticker) {
            }

            @Override
            public void onStickerDoubleTapped(@NonNull Sticker sticker) {
                // Only text stickers can be re-edited by double tap; a double tap on any other
                // sticker is ignored.
                if (!(sticker instanceof TextSticker)) {
                    return;
                }
                // The tapped sticker is hidden and deselected while the dialog is open. onDone
                // removes the last handled sticker and adds a new one built from the edited
                // properties, removing first so the text is replaced rather than doubled.
                // onBackButton shows the hidden sticker again.
                sticker.setShow(false);
                mPhotoEditorView.setHandlingSticker(null);
                textEditorDialogFragment = TextEditorDialogFragment.show(EditImageActivity.this, ((TextSticker) sticker).getAddTextProperties());
                textEditor = new TextEditorDialogFragment.TextEditor() {
                    @Override
                    public void onDone(AddTextProperties addTextProperties) {
                        mPhotoEditorView.getStickers().remove(mPhotoEditorView.getLastHandlingSticker());
                        mPhotoEditorView.addSticker(new TextSticker(EditImageActivity.this, addTextProperties));
                    }

                    @Override
                    public void onBackButton() {
                        mPhotoEditorView.showLastHandlingSticker();
                    }
                };
                textEditorDialogFragment.setOnTextEditorListener(textEditor);
            }

            @Override
            public void onStickerAdded(@NonNull Sticker sticker) {
                // The alpha bar appears and takes the sticker's alpha whenever a sticker is added
                // or clicked. It is hidden again when a touch lands outside any sticker or the
                // sticker is deleted.
                EditImageActivity.this.stickerAlpha.setVisibility(View.VISIBLE);
                EditImageActivity.this.stickerAlpha.setProgress(sticker.getAlpha());
            }

            @Override
            public void onStickerClicked(@NonNull Sticker sticker) {
                if (sticker instanceof TextSticker) {
                    ((TextSticker) sticker).setTextColor(Color.RED);
                    mPhotoEditorView.replace(sticker);
                    mPhotoEditorView.invalidate();
                }
                EditImageActivity.this.stickerAlpha.setVisibility(View.VISIBLE);
                EditImageActivity.this.stickerAlpha.setProgress(sticker.getAlpha());
            }

            @Override
            public void onStickerTouchOutside() {
                EditImageActivity.this.stickerAlpha.setVisibility(View.GONE);
            }

            @Override
            public void onStickerDeleted(@NonNull Sticker sticker) {
                EditImageActivity.this.stickerAlpha.setVisibility(View.GONE);
            }

            @Override
            public void onStickerDragFinished(@NonNull Sticker sticker) {
            }

            @Override
            public void onStickerZoomFinished(@NonNull Sticker sticker) {
            }

            @Override
            public void onStickerFlipped(@NonNull Sticker sticker) {
            }
        });
        filterIntensity.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress from 0 to 100 becomes an intensity from 0 to 1. For example, 100 gives
                // full strength and 50 gives 0.5.
                mPhotoEditorView.setFilterIntensity((float) progress / 100);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        overlayIntensity.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Uses the same intensity setter as the filter bar, so a progress of 70 here sets
                // 0.7 on the editor view.
                mPhotoEditorView.setFilterIntensity((float) progress / 100);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        Display display = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
    }

    /**
     * When the manager already holds a fragment tagged "mytag", that fragment is shown again.
     * Otherwise a new one is created with arguments tabposition "0" and hex "no". It replaces the
     * contents of the sticker container, and the transaction goes on the back stack. Both branches
     * hand the fragment the shared listener, which removes it when called.
     */
    public void Stickselect() {
        FragmentManager manager = getSupportFragmentManager();
        stickFragment = (StickFragment) manager.findFragmentByTag("mytag");
        if (stickFragment == null) {
            stickFragment = new StickFragment();
            Bundle args = new Bundle();
            args.putString("tabposition", "0");
            args.putString("hex", "no");
            stickFragment.setArguments(args);
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.replace(R.id.sticker_grid_fragment_container, stickFragment);
            transaction.addToBackStack(null);
            transaction.commit();
            stickFragment.setBgSelectListner(creatStickSelectListner());
        } else {
            stickFragment.setBgSelectListner(creatStickSelectListner());
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.show(stickFragment);
            transaction.commit();
        }
    }

    /**
     * Removes whatever fragment stickFragment currently holds, so it depends on Stickselect having
     * set that field first.
     */
    public void removeStickFragment() {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.remove(stickFragment);
        transaction.commit();
    }

    /**
     * Handles only request code 123. A result other than OK finishes the editor. An OK result is
     * decoded, scaled, rotated and installed, and any failure is reported with a toast instead.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 123) {
            if (resultCode == RESULT_OK) {
                try {
                    InputStream inputStream = null;
                    // A null intent leaves the stream null, in which case neither stream is closed
                    // and the orientation step below is skipped.
                    if (intent != null) {
                        inputStream = getContentResolver().openInputStream(intent.getData());
                    }
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    float width = bitmap.getWidth();
                    float height = bitmap.getHeight();
                    // Scale is the larger of each side divided by 1280, so only images above 1280
                    // px on a side are shrunk, keeping their aspect ratio. For example, 4000 x
                    // 3000 gives scale 3.125 and a 1280 x 960 result, while 1000 x 800 gives 0.78
                    // and is kept as is.
                    float maxSize = 1280;
                    float scale = Math.max(width / maxSize, height / maxSize);
                    if (scale > 1) {
                        bitmap = Bitmap.createScaledBitmap(bitmap, (int) (width / scale), (int) (height / scale), false);
                    }

                    if (inputStream != null) {
                        // Decoding used up the first stream, so the orientation is read from a new one.
                        inputStream = getContentResolver().openInputStream(intent.getData());
                        ExifInterface exifInterface = new ExifInterface(inputStream);
                        inputStream.close();
                        int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                        // rotateBitmap may return the same bitmap when no rotation applies. The
                        // input is recycled only when a different bitmap came back, so the picture
                        // being kept is never recycled.
                        Bitmap orientedBitmap = SystemUtil.rotateBitmap(bitmap, orientation);
                        if (orientedBitmap != bitmap) {
                            bitmap.recycle();
                            bitmap = orientedBitmap;
                        }
                    }
                    // updateLayout schedules a layout pass 300 ms later, after the new image has
                    // been set.
                    mPhotoEditorView.setImageSource(bitmap);
                    updateLayout();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Reuse the shared toast while it still belongs to this activity
                    WeakReference<Context> contextRef = ToastHolder.contextRef;
                    // A new toast is built when the holder has none, or when its context is
                    // another activity or has been collected.
                    if (contextRef == null || contextRef.get() != this) {
                        ToastHolder.contextRef = new WeakReference<>(this);
                        ToastHolder.toast = Toast.makeText(ToastHolder.contextRef.get(), "", Toast.LENGTH_LONG);
                        ToastHolder.toast.setDuration(Toast.LENGTH_LONG);
                    }
                    if (ToastHolder.contextRef.get() != null) {
                        Toast toast = ToastHolder.toast;
                        if (toast != null) {
                            // The text is set on every use, because the holder's toast may have
                            // been shown earlier with a different message.
                            toast.setText("Error: Can not open image");
                            ToastHolder.toast.show();
                        }
                    }
                }
            } else {
                finish();
            }
        }
    }

    /**
     * Switches the brush panel to blur mode. It shows the size bar and the color list and resets
     * the color choice to the first entry. It hides the eraser size bar and the magic list and
     * underlines only the blur tab. Setting the bar to 20 gives a brush size of 30 through the bar
     * listener when the value changes.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void showColorBlurBrush() {
        brushSize.setVisibility(View.VISIBLE);
        mColorBush.setVisibility(View.VISIBLE);
        ColorAdapter mAdapter = (ColorAdapter) mColorBush.getAdapter();
        if (mAdapter != null) {
            mAdapter.setSelectedColorIndex(0);
        }
        mColorBush.scrollToPosition(0);
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        eraseSize.setVisibility(View.GONE);
        mMagicBrush.setVisibility(View.GONE);
        erase.setImageResource(R.drawable.eraser);
        magicBrush.setBackgroundResource(0);
        magicBrush.setTextColor(getColor(R.color.unselected_color));

        brush.setBackgroundResource(0);
        brush.setTextColor(getColor(R.color.unselected_color));

        brushBlur.setBackground(getDrawable(R.drawable.border_bottom));
        brushBlur.setTextColor(getColor(R.color.black));

        mPhotoEditor.setBrushMode(BrushDrawingView.MODE_BLUR);
        mPhotoEditor.setBrushDrawingMode(true);
        brushSize.setProgress(20);
    }

    /**
     * Like the blur variant, but it selects color mode and underlines the plain brush tab instead.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void showColorBrush() {
        brushSize.setVisibility(View.VISIBLE);
        mColorBush.setVisibility(View.VISIBLE);
        mColorBush.scrollToPosition(0);
        ColorAdapter mAdapter = (ColorAdapter) mColorBush.getAdapter();
        if (mAdapter != null) {
            mAdapter.setSelectedColorIndex(0);
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        eraseSize.setVisibility(View.GONE);
        mMagicBrush.setVisibility(View.GONE);
        erase.setImageResource(R.drawable.eraser);
        magicBrush.setBackgroundResource(0);
        magicBrush.setTextColor(getColor(R.color.unselected_color));

        brush.setBackground(getDrawable(R.drawable.border_bottom));
        brush.setTextColor(getColor(R.color.black));

        brushBlur.setBackgroundResource(0);
        brushBlur.setTextColor(getColor(R.color.unselected_color));

        mPhotoEditor.setBrushMode(BrushDrawingView.MODE_COLOR);
        mPhotoEditor.setBrushDrawingMode(true);
        brushSize.setProgress(20);
    }

    /**
     * Hides the brush size bar and both lists, shows the eraser size bar and clears all three tab
     * highlights before entering eraser mode. Setting the eraser bar to 20 passes a size of 20
     * through its listener when the value changes.
     */
    public void showEraseBrush() {
        brushSize.setVisibility(View.GONE);
        mColorBush.setVisibility(View.GONE);
        eraseSize.setVisibility(View.VISIBLE);
        mMagicBrush.setVisibility(View.GONE);
        brush.setBackgroundResource(0);
        brush.setTextColor(getColor(R.color.unselected_color));

        magicBrush.setBackgroundResource(0);
        magicBrush.setTextColor(getColor(R.color.unselected_color));

        brushBlur.setBackgroundResource(0);
        brushBlur.setTextColor(getColor(R.color.unselected_color));

        erase.setImageResource(R.drawable.eraser);

        mPhotoEditor.brushEraser();
        eraseSize.setProgress(20);
    }

    /**
     * Selects the first model of the list built by MagicBrushAdapter.lstDrawBitmapModel, then
     * magic mode and drawing. Resetting the adapter's selection to index 0 keeps the highlighted
     * item in step with the brush in use.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void showMagicBrush() {
        brushSize.setVisibility(View.VISIBLE);
        mColorBush.setVisibility(View.GONE);
        eraseSize.setVisibility(View.GONE);
        mMagicBrush.setVisibility(View.VISIBLE);
        erase.setImageResource(R.drawable.eraser);

        magicBrush.setBackground(getDrawable(R.drawable.border_bottom));
        magicBrush.setTextColor(getColor(R.color.black));

        brush.setBackgroundResource(0);
        brush.setTextColor(getColor(R.color.unselected_color));

        brushBlur.setBackgroundResource(0);
        brushBlur.setTextColor(getColor(R.color.unselected_color));

        mPhotoEditor.setBrushMagic(MagicBrushAdapter.lstDrawBitmapModel(getApplicationContext()).get(0));
        mPhotoEditor.setBrushMode(BrushDrawingView.MODE_MAGIC);
        mPhotoEditor.setBrushDrawingMode(true);
        MagicBrushAdapter mAdapter = (MagicBrushAdapter) mMagicBrush.getAdapter();
        if (mAdapter != null) {
            mAdapter.setSelectedBrushIndex(0);
        }
        mMagicBrush.scrollToPosition(0);
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Asks before leaving. The positive button runs EditImageExitListener, and Cancel uses the
     * shared dismiss listener instance.
     */
    private void showDiscardDialog() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.dialog_discard_title)
                .setPositiveButton(R.string.discard, new EditImageExitListener(this))
                .setNegativeButton("Cancel", DismissActivityDialogClickListener.instance).create().show();
    }

    /**
     * Closes the open tool panel according to currentMode, discarding that tool's unsaved work,
     * and returns to the tools list. Exceptions from any branch are printed and not rethrown. Only
     * types missing from the switch reach super.onBackPressed.
     */
    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void onBackPressed() {
        if (currentMode == null) {
            return;
        }
        try {
            switch (currentMode) {
                case TEXT:
                    // Unsaved text stickers are dropped, and the view is then locked so no sticker
                    // can be touched outside text mode.
                    if (!mPhotoEditorView.getStickers().isEmpty()) {
                        mPhotoEditorView.getStickers().clear();
                        mPhotoEditorView.setHandlingSticker(null);
                    }
                    slideDown(textLayout);
                    addNewText.setVisibility(View.GONE);
                    mPhotoEditorView.setHandlingSticker(null);
                    slideUp(mRvTools);
                    mPhotoEditorView.setLocked(true);
                    slideDownSaveView();
                    currentMode = ToolType.NONE;
                    break;
                case FILTER:
                    slideDown(filterLayout);
                    slideUp(mRvTools);
                    slideDownSaveView();
                    // The previewed effect is reset and the thumbnails emptied. The adapter is
                    // notified so the list stops showing the removed items.
                    mPhotoEditor.setFilterEffect("");
                    compareFilter.setVisibility(View.GONE);
                    lstBitmapWithFilter.clear();
                    if (mRvFilters.getAdapter() != null) {
                        mRvFilters.getAdapter().notifyDataSetChanged();
                    }
                    currentMode = ToolType.NONE;
                    break;
                case ADJUST: {
                    mPhotoEditor.setFilterEffect("");
                    compareAdjust.setVisibility(View.GONE);
                    slideDown(adjustLayout);
                    slideUp(mRvTools);
                    slideDownSaveView();
                    currentMode = ToolType.NONE;
                    break;
                }
                case OVERLAY: {
                    mPhotoEditor.setFilterEffect("");
                    compareOverlay.setVisibility(View.GONE);
                    lstBitmapWithOverlay.clear();
                    slideUp(mRvTools);
                    slideDown(overlayLayout);
                    slideDownSaveView();
                    RecyclerView.Adapter adapter = mRvOverlays.getAdapter();
                    // requireNonNull makes a missing overlay adapter throw here. The catch below
                    // then prints the exception, after the steps above have already run.
                    Objects.requireNonNull(adapter);
                    adapter.notifyDataSetChanged();
                    currentMode = ToolType.NONE;
                    break;
                }
                case STICKER:
                    // In sticker mode the first back only closes an open sticker picker. Once the
                    // picker is gone, back asks whether to discard, and currentMode stays STICKER
                    // either way.
                    if (stickFragment != null && stickFragment.isVisible()) {
                        stickFragment.backtrace();
                        return;
                    }

                    showDiscardDialog();
                    break;

                case BRUSH:
                    slideDown(brushLayout);
                    slideUp(mRvTools);
                    slideDownSaveControl();
                    undo.setVisibility(View.GONE);
                    redo.setVisibility(View.GONE);
                    erase.setVisibility(View.GONE);
                    mPhotoEditor.setBrushDrawingMode(false);
                    // The same constraint reset as the brush save path, which pins the photo above
                    // the tools list again. The top gap is 50 dp unless the app is purchased.
                    ConstraintSet constraintSet = new ConstraintSet();
                    constraintSet.clone(mRootView);
                    if (!SharePreferenceUtil.isPurchased(getApplicationContext())) {
                        constraintSet.connect(wrapPhotoView.getId(), ConstraintSet.TOP, mRootView.getId(), ConstraintSet.TOP, SystemUtil.dpToPx(getApplicationContext(), 50));
                    } else {
                        constraintSet.connect(wrapPhotoView.getId(), ConstraintSet.TOP, mRootView.getId(), ConstraintSet.TOP, 0);
                    }
                    constraintSet.connect(wrapPhotoView.getId(), ConstraintSet.LEFT, mRootView.getId(), ConstraintSet.LEFT, 0);
                    constraintSet.connect(wrapPhotoView.getId(), ConstraintSet.BOTTOM, mRvTools.getId(), ConstraintSet.TOP, 0);
                    constraintSet.connect(wrapPhotoView.getId(), ConstraintSet.RIGHT, mRootView.getId(), ConstraintSet.RIGHT, 0);
                    constraintSet.applyTo(mRootView);
                    // The strokes are cleared without being drawn into the bitmap, so the brush
                    // work is lost.
                    this.mPhotoEditor.clearBrushAllViews();
                    slideDownSaveView();
                    currentMode = ToolType.NONE;
                    updateLayout();
                    break;
                // NONE and the dialog-based tools have no panel here to close, so back asks
                // whether to leave the editor.
                case NONE:
                case CROP:
                case SPLASH:
                case BLUR:
                case MOSAIC:
                case BEAUTY:
                    showDiscardDialog();
                    break;
                default:
                    super.onBackPressed();
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the save, close, undo and redo buttons of the tool panels. Each save bakes its
     * result into the editor view and returns to the tools list with currentMode NONE. The close
     * buttons defer to onBackPressed, which discards instead.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgSaveText:
                mPhotoEditorView.setHandlingSticker(null);
                mPhotoEditorView.setLocked(true);
                addNewText.setVisibility(View.GONE);
                // The flattening task runs only when some sticker exists; otherwise the panel just
                // closes.
                if (!mPhotoEditorView.getStickers().isEmpty()) {
                    new SaveStickerAsBitmap().execute();
                }
                slideDown(textLayout);
                slideUp(mRvTools);
                slideDownSaveView();
                currentMode = ToolType.NONE;
                break;
            case R.id.imgCloseAdjust:
            case R.id.imgCloseBrush:
            case R.id.imgCloseFilter:
            case R.id.imgCloseOverlay:
            case R.id.imgCloseSticker:
            case R.id.imgCloseText:
                // The save bar is shown before onBackPressed closes the panel that matches
                // currentMode.
                slideDownSaveView();
                onBackPressed();
                break;
            case R.id.imgSaveBrush: {
                // onClick runs on the UI thread, where runOnUiThread runs its block at once. The
                // loading view therefore shows and hides within this click, and the lines after
                // the block run after it.
                showLoading(true);
                runOnUiThread(() -> {
                    mPhotoEditor.setBrushDrawingMode(false);
                    undo.setVisibility(View.GONE);
                    redo.setVisibility(View.GONE);
                    erase.setVisibility(View.GONE);
                    slideDown(brushLayout);
                    slideUp(mRvTools);
                    // The photo goes back to sitting above the tools list. It has a 50 dp top gap
                    // unless the app is purchased.
                    ConstraintSet constraintSet = new ConstraintSet();
                    constraintSet.clone(mRootView);
                    if (!SharePreferenceUtil.isPurchased(getApplicationContext())) {
                        constraintSet.connect(wrapPhotoView.getId(), ConstraintSet.TOP, mRootView.getId(), ConstraintSet.TOP, SystemUtil.dpToPx(getApplicationContext(), 50));
                    } else {
                        constraintSet.connect(wrapPhotoView.getId(), ConstraintSet.TOP, mRootView.getId(), ConstraintSet.TOP, 0);
                    }
                    constraintSet.connect(wrapPhotoView.getId(), ConstraintSet.LEFT, mRootView.getId(), ConstraintSet.LEFT, 0);
                    constraintSet.connect(wrapPhotoView.getId(), ConstraintSet.BOTTOM, mRvTools.getId(), ConstraintSet.TOP, 0);
                    constraintSet.connect(wrapPhotoView.getId(), ConstraintSet.RIGHT, mRootView.getId(), ConstraintSet.RIGHT, 0);
                    constraintSet.applyTo(mRootView);
                    // The strokes are drawn onto the current bitmap to make the new source. The
                    // stroke views are cleared afterwards so they are not drawn again over the
                    // baked picture.
                    Bitmap finalBitmap = this.mPhotoEditor.getBrushDrawingView().getDrawBitmap(mPhotoEditorView.getCurrentBitmap());
                    mPhotoEditorView.setImageSource(finalBitmap);
                    mPhotoEditor.clearBrushAllViews();
                    showLoading(false);
                    updateLayout();
                });
                slideDownSaveView();
                currentMode = ToolType.NONE;
                break;
            }
            case R.id.undo:
                mPhotoEditor.undoBrush();
                break;
            case R.id.redo:
                mPhotoEditor.redoBrush();
                break;
            case R.id.imgSaveFilter:
                // The filter, adjust and overlay saves all capture the GL view through
                // SaveFilterAsBitmap. Each panel closes at once while the task runs behind the
                // loading view.
                new SaveFilterAsBitmap().execute();
                compareFilter.setVisibility(View.GONE);
                slideDown(filterLayout);
                slideUp(mRvTools);
                slideDownSaveView();
                currentMode = ToolType.NONE;
                break;
            case R.id.imgSaveAdjust:
                new SaveFilterAsBitmap().execute();
                compareAdjust.setVisibility(View.GONE);
                slideDown(adjustLayout);
                slideUp(mRvTools);
                slideDownSaveView();
                currentMode = ToolType.NONE;
                break;
            case R.id.imgSaveOverlay:
                new SaveFilterAsBitmap().execute();
                slideDown(overlayLayout);
                slideUp(mRvTools);
                compareOverlay.setVisibility(View.GONE);
                slideDownSaveView();
                currentMode = ToolType.NONE;
                break;
            case R.id.imgSaveSticker:
                mPhotoEditorView.setHandlingSticker(null);
                mPhotoEditorView.setLocked(true);
                stickerAlpha.setVisibility(View.GONE);
                addNewSticker.setVisibility(View.GONE);
                if (!mPhotoEditorView.getStickers().isEmpty()) {
                    new SaveStickerAsBitmap().execute();
                }
                // The sticker list slides back up so it is in place the next time sticker mode
                // opens.
                slideUp(wrapStickerList);
                slideDown(stickerLayout);
                slideUp(mRvTools);
                slideDownSaveView();
                currentMode = ToolType.NONE;
                break;
        }
    }

    @Override
    public void onColorChanged(@NonNull String colorCode) {
        // The code is parsed with Color.parseColor, for example "#FF0000" gives opaque red. A
        // string it cannot parse throws IllegalArgumentException.
        mPhotoEditor.setBrushColor(Color.parseColor(colorCode));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The steps run in order: the ad starts loading, initViews fills the view fields, the CGE
        // asset callback is registered, and setAdapter then builds the editor and may start
        // loading the photo.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_image);
        getWindow().setBackgroundDrawable(null);
        // Below Android O the window is told not to resize or pan for the soft keyboard.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }
        isactivityleft = false;
        LoadAd();
        initViews();
        CGENativeLibrary.setLoadImageCallback(mLoadImageCallback, null);
        setAdapter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isactivityleft = true;
        if (activity == this) {
            activity = null;
        }
    }

    @Override
    public void onFilterSelected(String filterName) {
        // Picking a filter resets both intensity bars. The overlay bar's 70 maps to 0.7, which is
        // pushed straight to the GL view while in overlay mode; a filter starts at the filter
        // bar's 100, whichever bar moved.
        mPhotoEditor.setFilterEffect(filterName);
        // setProgress calls each bar's listener when its value changes, and those listeners set
        // the intensity too. The direct GL call that follows sets the final value for the current
        // mode.
        filterIntensity.setProgress(100);
        overlayIntensity.setProgress(70);
        if (currentMode == ToolType.OVERLAY) {
            mPhotoEditorView.getGLSurfaceView().setFilterIntensity(0.7f);
        } else {
            mPhotoEditorView.getGLSurfaceView().setFilterIntensity(1f);
        }
    }

    @Override
    public void onMagicChanged(@NonNull DrawBitmapModel drawBitmapModel) {
        mPhotoEditor.setBrushMagic(drawBitmapModel);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Together with onStop, onDestroy and onResume, this keeps isactivityleft true whenever
        // the screen is not in the resumed state.
        isactivityleft = true;
    }

    /**
     * The add, remove and view-change callbacks from the editor need no action on this screen.
     */
    @Override
    public void onAddViewListener(ViewType viewType, int numberOfAddedViews) {
    }

    @Override
    public void onRemoveViewListener(ViewType viewType, int numberOfAddedViews) {
    }


    @Override
    public void onRemoveViewListener(int numberOfAddedViews) {
    }


    @Override
    public void onResume() {
        super.onResume();
        isactivityleft = false;
    }

    @Override
    public void onSaveSplash(@NonNull Bitmap bitmap) {
        // Splash and mosaic results replace the picture and end the tool. Unlike crop and insta,
        // they schedule no layout update.
        mPhotoEditorView.setImageSource(bitmap);
        currentMode = ToolType.NONE;
    }

    @Override
    public void onSaveMosaic(@NonNull Bitmap bitmap) {
        mPhotoEditorView.setImageSource(bitmap);
        currentMode = ToolType.NONE;
    }

    @Override
    public void onAdjustSelected(AdjustAdapter.AdjustModel adjustModel) {
        // This is the inverse of the adjust bar mapping. For example, sliderIntensity 0.5 with max
        // 100 sets progress 50.
        adjustSeekBar.setProgress((int) (adjustModel.sliderIntensity * adjustSeekBar.getMax()));
    }

    @Override
    public void onStartViewChangeListener(ViewType viewType) {
    }

    @Override
    public void onStop() {
        super.onStop();
        isactivityleft = true;
    }

    @Override
    public void finishCrop(Bitmap bitmap) {
        // The cropped bitmap becomes the new source, and a layout pass is scheduled because its
        // size may differ.
        mPhotoEditorView.setImageSource(bitmap);
        currentMode = ToolType.NONE;
        updateLayout();
    }

    @Override
    public void getsticker() {
        // Adds a sticker built from the shared Utils.Sticker_bitmap and leaves the sticker list as
        // it is. getsti uses Utils.bitmap instead and also hides the list and shows the add
        // button.
        mPhotoEditorView.addSticker(new DrawableSticker(new BitmapDrawable(getResources(), Utils.Sticker_bitmap)));
    }

    @Override
    public void getsti() {
        mPhotoEditorView.addSticker(new DrawableSticker(new BitmapDrawable(getResources(), Utils.bitmap)));
        slideDown(wrapStickerList);
        addNewSticker.setVisibility(View.VISIBLE);
    }

    @Override
    public void instaSavedBitmap(Bitmap bitmap) {
        mPhotoEditorView.setImageSource(bitmap);
        currentMode = ToolType.NONE;
        updateLayout();
    }

    @Override
    public void onStopViewChangeListener(ViewType viewType) {
    }

    /**
     * Records the tool as currentMode before branching, so a back press during a tool's loading
     * task already closes that tool. Tools with their own panel slide it up over the tools list,
     * while splash, blur, mosaic, insta, crop and color open dialogs. Every branch ends by
     * deselecting any sticker.
     */
    @Override
    public void onToolSelected(ToolType toolType) {
        currentMode = toolType;
        switch (toolType) {
            case BRUSH:
                showColorBrush();
                // showColorBrush has already enabled drawing, and this call sets it again before
                // the layout changes.
                mPhotoEditor.setBrushDrawingMode(true);
                slideDown(mRvTools);
                slideUp(brushLayout);
                slideUpSaveControl();
                toogleDrawBottomToolbar(true);
                // While drawing, the photo sits above the brush panel instead of the tools list.
                // The top gap is 50 dp unless the app is purchased, and updateLayout then refits
                // the picture.
                ConstraintSet constraintSet = new ConstraintSet();
                constraintSet.clone(mRootView);
                if (!SharePreferenceUtil.isPurchased(getApplicationContext())) {
                    constraintSet.connect(wrapPhotoView.getId(), ConstraintSet.TOP, mRootView.getId(), ConstraintSet.TOP, SystemUtil.dpToPx(getApplicationContext(), 50));
                } else {
                    constraintSet.connect(wrapPhotoView.getId(), ConstraintSet.TOP, mRootView.getId(), ConstraintSet.TOP, 0);
                }
                constraintSet.connect(wrapPhotoView.getId(), ConstraintSet.LEFT, mRootView.getId(), ConstraintSet.LEFT, 0);
                constraintSet.connect(wrapPhotoView.getId(), ConstraintSet.BOTTOM, brushLayout.getId(), ConstraintSet.TOP, 0);
                constraintSet.connect(wrapPhotoView.getId(), ConstraintSet.RIGHT, mRootView.getId(), ConstraintSet.RIGHT, 0);
                constraintSet.applyTo(mRootView);
                mPhotoEditor.setBrushMode(BrushDrawingView.MODE_COLOR);
                updateLayout();
                break;
            case TEXT:
                saveControl.setVisibility(View.INVISIBLE);
                mPhotoEditorView.setLocked(false);
                openTextFragment();
                slideDown(mRvTools);
                slideUp(textLayout);
                addNewText.setVisibility(View.VISIBLE);
                break;
            case FILTER:
                slideUpSaveView();
                // The filter panel slides up only in LoadFilterBitmap.onPostExecute, once the
                // thumbnails are ready.
                new LoadFilterBitmap().execute();
                break;
            case SPLASH:
                // Splash and blur share one task, and the flag picks a black-and-white or a
                // blurred second bitmap.
                new ShowSplashDialog(true).execute();
                break;
            case MOSAIC:
                new ShowMosaicDialog().execute();
                break;
            case BLUR:
                new ShowSplashDialog(false).execute();
                break;
            case CROP:
                CropDialogFragment.show(this, this, mPhotoEditorView.getCurrentBitmap());
                break;
            case STICKER:
                // The save bar is hidden and then shown again, so it ends up visible in sticker
                // mode.
                slideUpSaveView();
                mPhotoEditorView.setLocked(false);
                slideDownSaveView();
                slideDown(mRvTools);
                slideUp(stickerLayout);
                Stickselect();
                // Stickers still in the view are flattened into the picture when sticker mode
                // opens.
                new SaveStickerAsBitmap().execute();
                break;
            case INSTA:
                new ShowInstaDialog().execute();
                break;
            case ADJUST:
                slideUpSaveView();
                compareAdjust.setVisibility(View.VISIBLE);
                // A fresh adapter resets every adjust value. Its first item is selected and its
                // filter config is applied to the editor before the panel slides up.
                mAdjustAdapter = new AdjustAdapter(getApplicationContext(), this);
                mRvAdjust.setAdapter(mAdjustAdapter);
                mAdjustAdapter.setSelectedAdjust(0);
                mPhotoEditor.setAdjustFilter(mAdjustAdapter.getFilterConfig());
                slideUp(adjustLayout);
                slideDown(mRvTools);
                break;
            case OVERLAY:
                slideUpSaveView();
                new LoadOverlayBitmap().execute();
                break;
            case COLOR:
                ColorSplashDialog.show(this, mPhotoEditorView.getCurrentBitmap());
                break;
        }
        mPhotoEditorView.setHandlingSticker(null);
    }

    /**
     * Opens an empty text editor. Done adds a new text sticker. Back closes text mode only when no
     * sticker exists yet, so texts already placed keep the panel open.
     */
    public void openTextFragment() {
        textEditorDialogFragment = TextEditorDialogFragment.show(this);
        textEditor = new TextEditorDialogFragment.TextEditor() {
            @Override
            public void onDone(AddTextProperties addTextProperties) {
                mPhotoEditorView.addSticker(new TextSticker(getApplicationContext(), addTextProperties));
            }

            @Override
            public void onBackButton() {
                if (mPhotoEditorView.getStickers().isEmpty()) {
                    EditImageActivity.this.onBackPressed();
                }
            }
        };
        textEditorDialogFragment.setOnTextEditorListener(textEditor);
    }

    /**
     * Attaches layout managers and adapters, builds mPhotoEditor over the editor view and hides
     * the tool panels. It then starts loading the photo named by the SELECTED_PHOTOS extra. It
     * needs initViews to have run first.
     */
    public void setAdapter() {
        mRvTools.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        mRvTools.setAdapter(mEditingToolsAdapter);
        mRvFilters.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        mRvFilters.setHasFixedSize(true);
        mRvOverlays.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        mRvOverlays.setHasFixedSize(true);
        mRvAdjust.setLayoutManager(new GridLayoutManager(this, 4));
        mRvAdjust.setHasFixedSize(true);
        mAdjustAdapter = new AdjustAdapter(getApplicationContext(), this);
        mRvAdjust.setAdapter(mAdjustAdapter);
        mColorBush.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        mColorBush.setHasFixedSize(true);
        mColorBush.setAdapter(new ColorAdapter(getApplicationContext(), this));
        mMagicBrush.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        mMagicBrush.setHasFixedSize(true);
        mMagicBrush.setAdapter(new MagicBrushAdapter(getApplicationContext(), this));
        mPhotoEditor = new PhotoEditor.Builder(this, mPhotoEditorView)
                .setPinchTextScalable(true).build();
        mPhotoEditor.setOnPhotoEditorListener(this);
        toogleDrawBottomToolbar(false);
        // slideDown moves a view by its height, which is 0 before layout, so the panels slide down
        // in a block posted to the root view. They are transparent until 1000 ms later, so they
        // are not seen moving during startup.
        brushLayout.setAlpha(0);
        adjustLayout.setAlpha(0);
        filterLayout.setAlpha(0);
        stickerLayout.setAlpha(0);
        textLayout.setAlpha(0);
        overlayLayout.setAlpha(0);
        findViewById(R.id.activitylayout).post(() -> {
            slideDown(brushLayout);
            slideDown(adjustLayout);
            slideDown(filterLayout);
            slideDown(stickerLayout);
            slideDown(textLayout);
            slideDown(overlayLayout);
        });
        new Handler().postDelayed(() -> {
            brushLayout.setAlpha(1);
            adjustLayout.setAlpha(1);
            filterLayout.setAlpha(1);
            stickerLayout.setAlpha(1);
            textLayout.setAlpha(1);
            overlayLayout.setAlpha(1);
        }, 1000);
        SharePreferenceUtil.setHeightOfKeyboard(getApplicationContext(), 0);
        // Purchased users get a 5 dp top margin on the photo wrapper instead of the layout's own
        // value.
        if (SharePreferenceUtil.isPurchased(getApplicationContext())) {
            ((ConstraintLayout.LayoutParams) wrapPhotoView.getLayoutParams()).topMargin = SystemUtil.dpToPx(getApplicationContext(), 5);
        }
        Bundle extras = getIntent().getExtras();
        // Without extras nothing is loaded here, and a picture can instead arrive through
        // onActivityResult.
        if (extras != null) {
            new OnLoadBitmapFromUri().execute(extras.getString("SELECTED_PHOTOS"));
        }
    }

    /**
     * FLAG_NOT_TOUCHABLE makes the window ignore touches while the loading view is up. Every
     * caller that passes true needs a later call with false, or the screen stays untouchable.
     */
    public void showLoading(boolean show) {
        if (show) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            );
            loadingView.setVisibility(View.VISIBLE);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            loadingView.setVisibility(View.GONE);
        }
    }

    public void slideDown(View view) {
        // Animates translationY from 0 to the view's height, moving it down by its own size. For
        // example, a 200 px panel ends 200 px below its layout position. slideUp reverses this,
        // and both start from a fixed value rather than the current offset.
        ObjectAnimator.ofFloat(view, "translationY", 0, view.getHeight()).start();
    }

    /**
     * Requests an interstitial for the id from MyApplication. The shared appOpenManager.isAdShow
     * flag is set true when the ad shows. It is set false when the ad is dismissed, fails to show
     * or fails to load.
     */
    public void LoadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, MyApplication.get_Admob_interstitial_Id(), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                mInterstitialAd = null;
                MyApplication.appOpenManager.isAdShow = false;
            }

            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        MyApplication.appOpenManager.isAdShow = false;
                        mInterstitialAd = null;
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        MyApplication.appOpenManager.isAdShow = false;
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        mInterstitialAd = null;
                        MyApplication.appOpenManager.isAdShow = true;
                    }
                });
            }
        });
    }

    /**
     * These four save-bar helpers only change visibility and do not animate. The slideDown ones
     * show the bar and the slideUp ones hide it.
     */
    public void slideDownSaveControl() {
        saveControl.setVisibility(View.VISIBLE);
    }

    public void slideDownSaveView() {
        saveControl.setVisibility(View.VISIBLE);
    }

    public void slideUp(View view) {
        ObjectAnimator.ofFloat(view, "translationY", view.getHeight(), 0).start();
    }

    public void slideUpSaveControl() {
        saveControl.setVisibility(View.GONE);
    }

    public void slideUpSaveView() {
        saveControl.setVisibility(View.GONE);
    }

    @Override
    public void addSticker(Bitmap bitmap) {
        // Places the picked bitmap as a sticker, then hides the list and shows the button that
        // reopens it.
        mPhotoEditorView.addSticker(new DrawableSticker(new BitmapDrawable(getResources(), bitmap)));
        slideDown(wrapStickerList);
        addNewSticker.setVisibility(View.VISIBLE);
    }

    public StickFragment.BGSelectListener creatStickSelectListner() {
        // Creates the listener on first use as a reference to removeStickFragment and returns the
        // same instance afterwards.
        if (this.stickbgSlect == null) {
            this.stickbgSlect = this::removeStickFragment;
        }
        return this.stickbgSlect;
    }

    public void updateLayout() {
        mPhotoEditorView.postDelayed(new EditImageLayoutRunnable(this), 300);
    }

    /**
     * Decodes the file at the path given as the first argument and scales it to at most 1280 px on
     * a side. It then applies the file's EXIF rotation. If reading EXIF fails it returns the
     * scaled bitmap unrotated, and on any other failure it returns null.
     */
    public class OnLoadBitmapFromUri extends AsyncTask<String, Bitmap, Bitmap> {
        @Override
        public Bitmap doInBackground(String... strings) {
            try {
                Uri uri = Uri.fromFile(new File(strings[0]));
                Bitmap current = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                float width = current.getWidth();
                float height = current.getHeight();
                float maxSize = 1280;
                float scale = Math.max(width / maxSize, height / maxSize);
                Bitmap bitmap = null;
                try {
                    if (scale > 1) {
                        current = Bitmap.createScaledBitmap(current, (int) (width / scale), (int) (height / scale), false);
                    }
                    InputStream stream = getContentResolver().openInputStream(uri);
                    ExifInterface exifInterface = new ExifInterface(stream);
                    stream.close();
                    int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                    bitmap = SystemUtil.rotateBitmap(current, orientation);
                    // With no rotation the scaled bitmap is returned directly, because it is the
                    // result and must not be recycled.
                    if (bitmap == current) {
                        return bitmap;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    return current;
                }

                // A rotated copy exists at this point, so the scaled source can be recycled.
                current.recycle();
                return bitmap;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        public void onPreExecute() {
            showLoading(true);
        }

        @Override
        public void onPostExecute(Bitmap bitmap) {
            mPhotoEditorView.setImageSource(bitmap);
            updateLayout();
        }
    }

    /**
     * Flattens stickers into the picture. The editor renders through a callback that fills a
     * one-element array, and this thread polls that array. onPostExecute installs the result and
     * clears the sticker list, so the stickers are not drawn again over the baked picture.
     */
    public class SaveStickerAsBitmap extends AsyncTask<Void, Void, Bitmap> {
        @Override
        public void onPreExecute() {
            // The GL view is hidden during rendering, and onPostExecute restores its alpha to 1.
            mPhotoEditorView.getGLSurfaceView().setAlpha(0);
            showLoading(true);
        }

        @Override
        public Bitmap doInBackground(Void... voids) {
            final Bitmap[] outputBitmap = {null};
            // Retry until the editor's callback has delivered the rendered bitmap
            while (outputBitmap[0] == null) {
                try {
                    // If this call throws, the exception is ignored and the outer loop calls it
                    // again.
                    mPhotoEditor.saveStickerAsBitmap(new SaveStickerBitmapCallback(outputBitmap));
                    while (outputBitmap[0] == null) {
                        try {
                            // Polls every 100 ms. An interruption is printed and the polling
                            // continues.
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception ignored) {}
            }
            return outputBitmap[0];
        }

        @Override
        public void onPostExecute(Bitmap bitmap) {
            mPhotoEditorView.setImageSource(bitmap);
            mPhotoEditorView.getStickers().clear();
            mPhotoEditorView.getGLSurfaceView().setAlpha(1);
            showLoading(false);
            updateLayout();
        }
    }

    /**
     * Captures the GL view, with its current filter, adjust or overlay effect, as a bitmap through
     * a callback that fills a one-element array. The result becomes the new source, and the effect
     * is then reset so it is not applied again on top of those pixels.
     */
    public class SaveFilterAsBitmap extends AsyncTask<Void, Void, Bitmap> {
        @Override
        public void onPreExecute() {
            showLoading(true);
        }

        @Override
        public Bitmap doInBackground(Void... voids) {
            final Bitmap[] outputBitmap = {null};
            mPhotoEditorView.saveGLSurfaceViewAsBitmap(new SaveFilterBitmapCallback(outputBitmap));
            // Wait for the GL surface callback to fill the result
            while (outputBitmap[0] == null) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return outputBitmap[0];
        }

        @Override
        public void onPostExecute(Bitmap bitmap) {
            mPhotoEditorView.setImageSource(bitmap);
            mPhotoEditorView.setFilterEffect("");
            showLoading(false);
        }
    }

    public class SaveBitmapAsFile extends AsyncTask<Bitmap, Void, String> {
        @Override
        public void onPreExecute() {
            showLoading(true);
        }

        @Override
        public String doInBackground(Bitmap... voids) {
            // A null file makes the getAbsolutePath call below throw. The catch then returns null,
            // which onPostExecute reports as a failure toast.
            File file = FileUtils.saveBitmapAsFileedit(mPhotoEditorView.getCurrentBitmap(), EditImageActivity.this);
            try {
                if (file != null) {
                    // The scan callbacks are empty, and the task does not wait for the scan before
                    // returning the path.
                    MediaScannerConnection.scanFile(getApplicationContext(), new String[]{file.getAbsolutePath()}, null, new MediaScannerConnection.MediaScannerConnectionClient() {
                        @Override
                        public void onMediaScannerConnected() {
                        }
                        @Override
                        public void onScanCompleted(String s, Uri uri) {
                        }
                    });
                }
                return file.getAbsolutePath();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        public void onPostExecute(String path) {
            showLoading(false);
            if (path == null) {
                Toast.makeText(getApplicationContext(), "Oop! Something went wrong", Toast.LENGTH_LONG).show();
            } else {
                // On success the share screen opens with the path. The interstitial follows only
                // if one is loaded and the activity has not been left, and the shared isAdShow
                // flag is then set.
                Intent intent = new Intent(EditImageActivity.this, SaveAndShareActivity.class);
                intent.putExtra("path", path);
                startActivity(intent);
                try {
                    if (mInterstitialAd != null) {
                        if (!isactivityleft) {
                            mInterstitialAd.show(EditImageActivity.this);
                            MyApplication.appOpenManager.isAdShow = true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Prepares a clone of the current picture and a copy blurred with argument 8 off the UI
     * thread. The mosaic dialog receives them in that order.
     */
    public class ShowMosaicDialog extends AsyncTask<Void, List<Bitmap>, List<Bitmap>> {
        @Override
        public void onPreExecute() {
            showLoading(true);
        }

        @Override
        public List<Bitmap> doInBackground(Void... voids) {
            List<Bitmap> bitmapList = new ArrayList<>();

            Bitmap bitmap = FilterUtils.cloneBitmap(mPhotoEditorView.getCurrentBitmap());
            bitmapList.add(bitmap);

            bitmapList.add(FilterUtils.getBlurImageFromBitmap(mPhotoEditorView.getCurrentBitmap(), 8));

            return bitmapList;
        }

        @Override
        public void onPostExecute(List<Bitmap> bitmapList) {
            showLoading(false);
            MosaicDialog.show(EditImageActivity.this, bitmapList.get(0), bitmapList.get(1), EditImageActivity.this);
        }
    }

    /**
     * Blurs the current picture with argument 5 off the UI thread. The dialog then gets the
     * original and the blurred copy.
     */
    public class ShowInstaDialog extends AsyncTask<Void, Bitmap, Bitmap> {
        @Override
        public void onPreExecute() {
            showLoading(true);
        }

        @Override
        public Bitmap doInBackground(Void... voids) {
            return FilterUtils.getBlurImageFromBitmap(mPhotoEditorView.getCurrentBitmap(), 5);
        }

        @Override
        public void onPostExecute(Bitmap bitmap) {
            showLoading(false);
            InstaDialog.show(EditImageActivity.this, EditImageActivity.this, mPhotoEditorView.getCurrentBitmap(), bitmap);
        }
    }

    /**
     * Builds a list of the current picture and either a black-and-white copy (splash) or a copy
     * blurred with argument 3 (blur). The dialog takes the second bitmap in a slot that depends on
     * the mode: third argument for blur, fourth for splash, with null in the other.
     */
    public class ShowSplashDialog extends AsyncTask<Void, List<Bitmap>, List<Bitmap>> {
        public final boolean isSplash;

        public ShowSplashDialog(boolean isSplash) {
            this.isSplash = isSplash;
        }

        @Override
        public void onPreExecute() {
            showLoading(true);
        }

        @Override
        public List<Bitmap> doInBackground(Void... voids) {
            // The current bitmap itself goes first in the list, where the mosaic task uses a
            // clone.
            Bitmap cropBitmap = mPhotoEditorView.getCurrentBitmap();
            List<Bitmap> bitmapList = new ArrayList<>();
            bitmapList.add(cropBitmap);

            if (isSplash) {
                bitmapList.add(FilterUtils.getBlackAndWhiteImageFromBitmap(cropBitmap));
            } else {
                bitmapList.add(FilterUtils.getBlurImageFromBitmap(cropBitmap, 3));
            }
            return bitmapList;
        }

        @Override
        public void onPostExecute(List<Bitmap> bitmapList) {
            if (isSplash) {
                SplashDialog.show(EditImageActivity.this, bitmapList.get(0), null, bitmapList.get(1),
                        EditImageActivity.this, true);
            } else {
                SplashDialog.show(EditImageActivity.this, bitmapList.get(0), bitmapList.get(1), null,
                        EditImageActivity.this, false);
            }
            showLoading(false);
        }
    }

    /**
     * Makes a 100 x 100 thumbnail of the picture and one preview per filter from it off the UI
     * thread. It then fills the filter list and opens the panel.
     */
    public class LoadFilterBitmap extends AsyncTask<Void, Void, List<Bitmap>> {
        @Override
        public void onPreExecute() {
            showLoading(true);
        }

        @Override
        public List<Bitmap> doInBackground(Void... maps) {
            return FilterUtils.getLstBitmapWithFilter(
                    ThumbnailUtils.extractThumbnail(
                            mPhotoEditorView.getCurrentBitmap(), 100, 100));
        }

        @Override
        public void onPostExecute(List<Bitmap> thumbnails) {
            // The list is cleared first so reopening filters does not add a second set of
            // thumbnails; it changes here, on the UI thread, before its new adapter is set.
            lstBitmapWithFilter.clear();
            lstBitmapWithFilter.addAll(thumbnails);
            mRvFilters.setAdapter(new FilterViewAdapter(lstBitmapWithFilter, EditImageActivity.this,
                    getApplicationContext(), Arrays.asList(FilterUtils.EFFECT_CONFIGS)));
            slideDown(mRvTools);
            slideUp(filterLayout);
            compareFilter.setVisibility(View.VISIBLE);
            filterIntensity.setProgress(100);
            showLoading(false);
        }
    }

    /**
     * The overlay list is cleared and refilled on the background thread. A new adapter over it is
     * set on the UI thread afterwards.
     */
    public class LoadOverlayBitmap extends AsyncTask<Void, Void, Void> {
        @Override
        public void onPreExecute() {
            showLoading(true);
        }

        @Override
        public Void doInBackground(Void... maps) {
            lstBitmapWithOverlay.clear();
            lstBitmapWithOverlay.addAll(FilterUtils.getLstBitmapWithOverlay(ThumbnailUtils.extractThumbnail(mPhotoEditorView.getCurrentBitmap(), 100, 100)));
            return null;
        }

        @Override
        public void onPostExecute(Void unused) {
            mRvOverlays.setAdapter(new FilterViewAdapter(lstBitmapWithOverlay, EditImageActivity.this,
                    getApplicationContext(), Arrays.asList(FilterUtils.OVERLAY_CONFIG)));
            slideDown(mRvTools);
            slideUp(overlayLayout);
            compareOverlay.setVisibility(View.VISIBLE);
            // The overlay bar starts at 100 when the panel opens, and picking an overlay moves it
            // to 70 in onFilterSelected.
            overlayIntensity.setProgress(100);
            showLoading(false);
        }
    }

    /**
     * Shows or hides all six drawing controls together: the three brush tabs, the eraser, undo and
     * redo.
     */
    private void toogleDrawBottomToolbar(boolean isDrawBottomToolbar) {
        brush.setVisibility(isDrawBottomToolbar ? View.VISIBLE : View.GONE);
        magicBrush.setVisibility(isDrawBottomToolbar ? View.VISIBLE : View.GONE);
        brushBlur.setVisibility(isDrawBottomToolbar ? View.VISIBLE : View.GONE);
        erase.setVisibility(isDrawBottomToolbar ? View.VISIBLE : View.GONE);
        undo.setVisibility(isDrawBottomToolbar ? View.VISIBLE : View.GONE);
        redo.setVisibility(isDrawBottomToolbar ? View.VISIBLE : View.GONE);
    }
}
