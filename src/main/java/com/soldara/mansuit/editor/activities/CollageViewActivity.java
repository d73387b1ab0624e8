/*
 * Builds a photo collage from the image paths in its launch intent. Each path is decoded into a
 * downsized, upright bitmap, and the number of bitmaps chooses the PuzzleLayout list shown in the
 * layout strip. The tool strip opens one bottom panel at a time, with currentMode naming the open
 * panel. Opening a tool records the sticker count and filter, and onBackPressed uses those and the
 * saved layout, border, ratio and background fields to undo the panel's changes. Filters run on
 * one worker thread per choice, and a result is applied only if its filter is still the current
 * one. SavePuzzleAsFile writes a bitmap to storage and opens the share screen.
 */
package com.soldara.mansuit.editor.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.exifinterface.media.ExifInterface;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soldara.mansuit.editor.R;
import com.soldara.mansuit.editor.features.addtext.AddTextProperties;
import com.soldara.mansuit.editor.features.addtext.TextEditorDialogFragment;
import com.soldara.mansuit.editor.features.puzzle.PuzzleLayout;
import com.soldara.mansuit.editor.features.puzzle.PuzzlePiece;
import com.soldara.mansuit.editor.features.puzzle.PuzzleView;
import com.soldara.mansuit.editor.features.puzzle.adapter.PuzzleAdapter;
import com.soldara.mansuit.editor.features.puzzle.adapter.PuzzleBackgroundAdapter;
import com.soldara.mansuit.editor.filters.FilterListener;
import com.soldara.mansuit.editor.filters.FilterUtils;
import com.soldara.mansuit.editor.filters.FilterViewAdapter;
import com.soldara.mansuit.editor.picker.PhotoPicker;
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
import com.soldara.mansuit.editor.suit_module.MyUtils;
import com.soldara.mansuit.editor.tools.EditingToolsAdapter;
import com.soldara.mansuit.editor.tools.ToolType;
import com.soldara.mansuit.editor.utils.FileUtils;
import com.soldara.mansuit.editor.utils.PuzzleUtils;
import com.soldara.mansuit.editor.utils.SystemUtil;
import com.soldara.mansuit.editor.utils.Utils;

import org.wysaid.nativePort.CGENativeLibrary;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.editor.listeners.CollageBackClickListener;
import app.editor.listeners.CollageBgSelectListener;
import app.editor.listeners.CollageDismissListener;
import app.editor.listeners.CollageExitListener;
import app.editor.listeners.CollageSaveClickListener;
import app.editor.listeners.CollageScanCompletedListener;
import app.editor.listeners.CollageToolbarListener;

/**
 * Collage of 2 to 9 photos ("KEY_DATA_RESULT") with layout, border, ratio, filter, sticker, text
 * and background tools.
 */
public class CollageViewActivity extends AppCompatActivity implements Sticker_interfce,
        EditingToolsAdapter.OnItemSelected, PuzzleAdapter.OnItemClickListener,
        PuzzleBackgroundAdapter.BackgroundChangeListener, FilterListener, PuzzleView.OnPieceSelectedListener {
    /**
     * Swatches for the Color background tab; each becomes one solid SquareView.
     */
    private static final int[] COLORS = {Color.WHITE, Color.BLACK, Color.LTGRAY, Color.DKGRAY, 0xFFF44336, 0xFFE91E63,
            0xFF9C27B0, 0xFF3F51B5, 0xFF2196F3, 0xFF009688, 0xFF4CAF50, 0xFFFFEB3B, 0xFFFF9800, 0xFF795548};
    /**
     * Start and end colors of each gradient swatch, drawn from top-left to bottom-right in
     * selectBackgroundGradientTab.
     */
    private static final int[][] GRADIENTS = {{0xFFFF9A9E, 0xFFFAD0C4}, {0xFFA18CD1, 0xFFFBC2EB}, {0xFF84FAB0, 0xFF8FD3F4},
            {0xFFF6D365, 0xFFFDA085}, {0xFF434343, 0xFF000000}, {0xFF4FACFE, 0xFF00F2FE}};
    /**
     * Labels of the ratio buttons, index-matched with RATIOS.
     */
    private static final String[] RATIO_NAMES = {"Fit", "1:1", "4:5", "3:4", "2:3", "9:16", "16:9", "4:3", "3:2"};
    /**
     * Width over height for each label, with 0 for Fit; for example "4:5" gives 4/5 = 0.8 and
     * "16:9" gives about 1.78, and the value is passed unchanged to setAspectRatio.
     */
    private static final float[] RATIOS = {0f, 1f, 0.8f, 0.75f, 2f / 3f, 9f / 16f, 16f / 9f, 4f / 3f, 1.5f};

    /**
     * Set in onResume and cleared in onDestroy, so it is null before the first resume.
     */
    public static CollageViewActivity puzzleViewActivity;
    /**
     * NONE means the tool strip is showing; back then offers to discard, and the replace button
     * may appear.
     */
    public ToolType currentMode = ToolType.NONE;
    public PuzzleView puzzleView;
    public RecyclerView mRvTools;
    public View stickerLayout;
    public View changeBackgroundLayout;
    public View filterLayout;
    public View changeLayoutLayout;
    public View textLayout;
    public View addNewText;
    public View sticker_grid_fragment_container;
    public StickFragment stickFragment;
    /**
     * Layout that back restores for the layout, border and ratio panels; it starts as the first
     * layout for the photo count.
     */
    public PuzzleLayout puzzleLayout;
    /**
     * pieceBorderRadius, piecePadding and currentAspect are written back into puzzleView whenever
     * those panels are left with back; as float fields they start at 0.
     */
    public float pieceBorderRadius;
    public float piecePadding;
    public float currentAspect;
    /**
     * Background that back reapplies when the background panel is closed; it starts as solid
     * white.
     */
    public PuzzleBackgroundAdapter.SquareView currentBackgroundState = new PuzzleBackgroundAdapter.SquareView(Color.WHITE, true);

    /**
     * Decoded photos in piece order; replaceCurrentPiece keeps the list in step, and the blur tab
     * and filter thumbnail read from it.
     */
    private final List<Bitmap> bitmaps = new ArrayList<>();
    private List<PuzzleLayout> layouts;
    private PuzzleAdapter puzzleAdapter;
    private PuzzleBackgroundAdapter backgroundAdapter;
    private View saveControl, loadingView, replacePiece, borderControls, ratioScroll;
    private RecyclerView rvPuzzleLayouts, rvFilterView;
    private SeekBar sbPadding, sbRadius;
    private TextView tvLayout, tvBorder, tvRatio, tvColor, tvGradient, tvBlur;
    /**
     * Filter config now in force, with "" for none; the applyFilter threads compare against it to
     * drop stale results.
     */
    private String currentFilter = "";
    /**
     * currentFilter as it stood when the filter panel opened, restored by back.
     */
    private String savedFilter = "";
    /**
     * Sticker count taken whenever a tool opens; dropNewStickers and the text editor's back both
     * compare against it.
     */
    private int savedStickerCount;

    /**
     * Returns the static reference, which is null until an instance has resumed and again after
     * that instance is destroyed.
     */
    public static CollageViewActivity getInstance() {
        return puzzleViewActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collage_view);
        initViews();
        // Paths that fail to decode are skipped, so there can be fewer pieces than paths.
        ArrayList<String> paths = getIntent().getStringArrayListExtra("KEY_DATA_RESULT");
        if (paths != null) {
            for (String path : paths) {
                Bitmap bitmap = loadBitmap(path);
                if (bitmap != null) {
                    bitmaps.add(bitmap);
                }
            }
        }
        // An empty layout list ends the activity before any piece is added or any adapter is set.
        layouts = PuzzleUtils.getPuzzleLayouts(bitmaps.size());
        if (layouts.isEmpty()) {
            Toast.makeText(this, "Error: Can not open image", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // Pieces are added before the first layout is applied; the adapter gets the same layouts
        // list that onBackPressed searches to restore the highlighted index.
        puzzleView.addPieces(bitmaps);
        puzzleLayout = layouts.get(0);
        puzzleView.setPuzzleLayout(puzzleLayout);
        puzzleAdapter = new PuzzleAdapter(layouts, this);
        rvPuzzleLayouts.setAdapter(puzzleAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The reference is set here rather than in onCreate, so getInstance follows whichever
        // instance came to the front last.
        puzzleViewActivity = this;
        Utils.stickerScreen = "XYZ";
        // Back from the replace picker (done or cancelled), the picker under the collage makes collages again.
        MyUtils.clickcount = 4;
    }

    private void initViews() {
        puzzleView = findViewById(R.id.puzzle_view);
        mRvTools = findViewById(R.id.rvConstraintTools);
        stickerLayout = findViewById(R.id.stickerLayout);
        changeBackgroundLayout = findViewById(R.id.changeBackgroundLayout);
        filterLayout = findViewById(R.id.filterLayout);
        changeLayoutLayout = findViewById(R.id.changeLayoutLayout);
        textLayout = findViewById(R.id.textControl);
        addNewText = findViewById(R.id.addNewText);
        sticker_grid_fragment_container = findViewById(R.id.sticker_grid_fragment_container);
        saveControl = findViewById(R.id.saveControl);
        loadingView = findViewById(R.id.loadingView);
        replacePiece = findViewById(R.id.replacePiece);
        borderControls = findViewById(R.id.borderControls);
        ratioScroll = findViewById(R.id.ratioScroll);
        rvPuzzleLayouts = findViewById(R.id.rvPuzzleLayouts);
        rvFilterView = findViewById(R.id.rvFilterView);
        RecyclerView rvBackground = findViewById(R.id.rvBackground);
        sbPadding = findViewById(R.id.sbPadding);
        sbRadius = findViewById(R.id.sbRadius);
        tvLayout = findViewById(R.id.tv_change_layout);
        tvBorder = findViewById(R.id.tv_change_border);
        tvRatio = findViewById(R.id.tv_change_ratio);
        tvColor = findViewById(R.id.tv_color);
        tvGradient = findViewById(R.id.tv_radian);
        tvBlur = findViewById(R.id.tv_blur);

        // One shared toolbar listener is registered on the close, save and tab buttons of every
        // panel, sixteen views in all.
        CollageToolbarListener toolbarListener = new CollageToolbarListener(this);
        for (int id : new int[]{R.id.imgCloseLayout, R.id.imgSaveLayout, R.id.tv_change_layout, R.id.tv_change_border,
                R.id.tv_change_ratio, R.id.imgCloseBackground, R.id.imgSaveBackground, R.id.tv_color, R.id.tv_radian,
                R.id.tv_blur, R.id.imgCloseFilter, R.id.imgSaveFilter, R.id.imgCloseSticker, R.id.imgSaveSticker,
                R.id.imgCloseText, R.id.imgSaveText}) {
            findViewById(id).setOnClickListener(toolbarListener);
        }
        findViewById(R.id.exitEditMode).setOnClickListener(new CollageBackClickListener(this));
        findViewById(R.id.save).setOnClickListener(new CollageSaveClickListener(this));
        addNewText.setOnClickListener(v -> openTextFragment());
        replacePiece.setOnClickListener(v -> {
            // clickcount is 3 only while this one-photo replace picker is open; onResume sets it
            // back to 4 on return.
            MyUtils.clickcount = 3;
            PhotoPicker.builder().setPhotoCount(1).setPreviewEnabled(false).setShowCamera(false).start(this);
        });

        // All four strips scroll horizontally.
        mRvTools.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        mRvTools.setAdapter(new EditingToolsAdapter(this, true));
        rvPuzzleLayouts.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        rvFilterView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        rvBackground.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        backgroundAdapter = new PuzzleBackgroundAdapter(this);
        rvBackground.setAdapter(backgroundAdapter);

        LinearLayout ratioList = findViewById(R.id.ratioList);
        // One TextView per ratio is built at runtime; copying RATIOS[i] into a local on each pass
        // gives every lambda its own value.
        for (int i = 0; i < RATIOS.length; i++) {
            TextView item = new TextView(this);
            item.setText(RATIO_NAMES[i]);
            item.setPadding(30, 20, 30, 20);
            float ratio = RATIOS[i];
            item.setOnClickListener(v -> puzzleView.setAspectRatio(ratio));
            ratioList.addView(item);
        }
        // true routes the bar to piece padding, false to corner radius.
        sbPadding.setOnSeekBarChangeListener(new SeekBarListener(true));
        sbRadius.setOnSeekBarChangeListener(new SeekBarListener(false));

        puzzleView.setOnPieceSelectedListener(this);
        BitmapStickerIcon deleteIcon = new BitmapStickerIcon(getDrawable(R.drawable.sticker_ic_close_white_18dp), 0, "REMOVE");
        deleteIcon.setIconEvent(new DeleteIconEvent());
        BitmapStickerIcon scaleIcon = new BitmapStickerIcon(getDrawable(R.drawable.ic_sticker_ic_scale_black_18dp), 3, "ZOOM");
        scaleIcon.setIconEvent(new ZoomIconEvent());
        BitmapStickerIcon flipIcon = new BitmapStickerIcon(getDrawable(R.drawable.ic_sticker_ic_flip_black_18dp), 1, "FLIP");
        flipIcon.setIconEvent(new FlipHorizontallyEvent());
        BitmapStickerIcon editIcon = new BitmapStickerIcon(getDrawable(R.drawable.ic_edit_black_18dp), 1, "EDIT");
        editIcon.setIconEvent(new EditTextIconEvent());
        BitmapStickerIcon rotateIcon = new BitmapStickerIcon(getDrawable(R.drawable.ic_rotate_black_18dp), 3, "ROTATE");
        rotateIcon.setIconEvent(new ZoomIconEvent());
        BitmapStickerIcon alignIcon = new BitmapStickerIcon(getDrawable(R.drawable.ic_center_black_18dp), 2, "ALIGN_HORIZONTALLY");
        alignIcon.setIconEvent(new AlignHorizontallyEvent());
        // The icons and their events are handed to puzzleView; the view starts locked and
        // constrained, and only the sticker and text tools unlock it.
        puzzleView.setIcons(Arrays.asList(deleteIcon, scaleIcon, flipIcon, editIcon, rotateIcon, alignIcon));
        puzzleView.setLocked(true);
        puzzleView.setConstrained(true);
        puzzleView.setOnStickerOperationListener(new StickerOperationListener());

        // Panels leave the screen once their height is known.
        View root = findViewById(R.id.collageRoot);
        // The listener removes itself on its first call, so the panels are moved only once, at the
        // first layout pass that gives them a height. Each panel is pushed down by its own height,
        // which is where slideUp starts from, and is made visible only after it has moved.
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                for (View panel : new View[]{changeLayoutLayout, changeBackgroundLayout, filterLayout, stickerLayout, textLayout}) {
                    panel.setTranslationY(panel.getHeight());
                    panel.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /** Decodes a photo with its longer side at most 1280 px, turned upright by its EXIF tag. */
    private Bitmap loadBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image size and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // Doubles the sample size until the longer side divided by it is at most 2560. Example:
        // for 6000x4000, sizes 1 and 2 leave 6000 and 3000, both over the limit, so 4 is used and
        // about 1500x1000 is decoded.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 2560) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // A file the decoder cannot read returns null; onCreate skips it, and replaceCurrentPiece
        // throws.
        if (bitmap == null) {
            return null;
        }
        // Continuing the example, scale = 1500 / 1280 = 1.171875, giving 1280x853; a photo whose
        // longer side is already 1280 or less keeps its size.
        float scale = Math.max(bitmap.getWidth(), bitmap.getHeight()) / 1280f;
        if (scale > 1) {
            bitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() / scale), (int) (bitmap.getHeight() / scale), true);
        }
        // If the EXIF tag cannot be read or the rotation fails, the scaled bitmap is returned as
        // it is.
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            return SystemUtil.rotateBitmap(bitmap, orientation);
        } catch (Exception e) {
            return bitmap;
        }
    }

    /** Puts the photo at path into the selected cell (called from the picker). */
    public void replaceCurrentPiece(String path) {
        Bitmap bitmap = loadBitmap(path);
        if (bitmap == null) {
            // An unreadable file throws with its path as the message, before the collage is
            // touched.
            throw new IllegalArgumentException(path);
        }
        // The value puzzleView.replace returns is looked up in bitmaps, and that slot takes the
        // new photo, so the list keeps matching the pieces.
        bitmaps.set(bitmaps.indexOf(puzzleView.replace(bitmap)), bitmap);
        // The new photo takes the filter the others show.
        if (!currentFilter.isEmpty()) {
            // applyFilter reprocesses every piece from its source, not just the new one.
            applyFilter(currentFilter);
        }
    }

    @Override
    public void onPieceSelected(PuzzlePiece piece) {
        // The replace button shows only while a piece is selected and no tool panel is open.
        replacePiece.setVisibility(piece != null && currentMode == ToolType.NONE ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onToolSelected(ToolType toolType) {
        currentMode = toolType;
        // Any selected sticker is released first; the count taken next is the mark that
        // dropNewStickers trims back to.
        puzzleView.setHandlingSticker(null);
        savedStickerCount = puzzleView.getStickers().size();
        switch (toolType) {
            case LAYOUT:
                selectLayoutTool();
                openPanel(changeLayoutLayout);
                break;
            case BORDER:
                selectBorderTool();
                openPanel(changeLayoutLayout);
                break;
            case RATIO:
                selectRatioTool();
                openPanel(changeLayoutLayout);
                break;
            case BACKGROUND:
                selectBackgroundColorTab();
                openPanel(changeBackgroundLayout);
                break;
            case FILTER:
                savedFilter = currentFilter;
                // The filter strip is built once, on the first open, from a 100x100 copy of the
                // first photo; later opens reuse it even if that photo has been replaced.
                if (rvFilterView.getAdapter() == null) {
                    Bitmap thumb = Bitmap.createScaledBitmap(bitmaps.get(0), 100, 100, true);
                    rvFilterView.setAdapter(new FilterViewAdapter(FilterUtils.getLstBitmapWithFilter(thumb), this, this,
                            Arrays.asList(FilterUtils.EFFECT_CONFIGS)));
                }
                openPanel(filterLayout);
                break;
            case STICKER:
                sticker_grid_fragment_container.setVisibility(View.VISIBLE);
                Stickselect();
                openPanel(stickerLayout);
                // Stickers can be handled only while this tool is open; closePanel locks the view
                // again.
                puzzleView.setLocked(false);
                break;
            case TEXT:
                openPanel(textLayout);
                addNewText.setVisibility(View.VISIBLE);
                puzzleView.setLocked(false);
                // The text tool opens the editor at once, and addNewText stays visible for adding
                // more text.
                openTextFragment();
                break;
            default:
                // Any other tool type opens nothing and leaves the mode at NONE.
                currentMode = ToolType.NONE;
                break;
        }
    }

    /**
     * Hides the tool strip, raises the panel, hides the save control and stops touches on the
     * collage; closePanel reverses each step and also clears the sticker selection and relocks the
     * view.
     */
    private void openPanel(View panel) {
        slideDown(mRvTools);
        slideUp(panel);
        slideUpSaveView();
        puzzleView.setTouchEnable(false);
    }

    private void closePanel(View panel) {
        slideDown(panel);
        slideUp(mRvTools);
        slideDownSaveView();
        puzzleView.setHandlingSticker(null);
        puzzleView.setLocked(true);
        puzzleView.setTouchEnable(true);
    }

    public void Stickselect() {
        FragmentManager manager = getSupportFragmentManager();
        // If the manager still holds the fragment tagged "mytag", it is shown again, so its tabs
        // keep their state between opens. The first time, it is created with tabposition "0" and
        // hex "no" and put on the back stack.
        stickFragment = (StickFragment) manager.findFragmentByTag("mytag");
        if (stickFragment == null) {
            stickFragment = new StickFragment();
            Bundle arguments = new Bundle();
            arguments.putString("tabposition", "0");
            arguments.putString("hex", "no");
            stickFragment.setArguments(arguments);
            manager.beginTransaction().replace(R.id.sticker_grid_fragment_container, stickFragment, "mytag").addToBackStack(null).commit();
        } else {
            manager.beginTransaction().show(stickFragment).commit();
        }
        // The background listener is set on every call, so it always points to this activity.
        stickFragment.setBgSelectListner(new CollageBgSelectListener(this));
    }

    public void openTextFragment() {
        TextEditorDialogFragment.show(this).setOnTextEditorListener(new TextEditorDialogFragment.TextEditor() {
            @Override
            public void onDone(AddTextProperties addTextProperties) {
                puzzleView.addSticker(new TextSticker(getApplicationContext(), addTextProperties));
            }

            @Override
            public void onBackButton() {
                // If the editor is cancelled with no sticker added since the tool opened (for
                // example, a count still at 2 of 2), the text panel is closed through
                // onBackPressed; if text was added, the panel stays open.
                if (puzzleView.getStickers().size() == savedStickerCount) {
                    onBackPressed();
                }
            }
        });
    }

    @Override
    public void getsticker() {
        // Reached through Sticker_interfce; the sticker is built from whatever bitmap
        // Utils.Sticker_bitmap holds at the time of the call.
        puzzleView.addSticker(new DrawableSticker(new BitmapDrawable(getResources(), Utils.Sticker_bitmap)));
    }

    @Override
    public void onItemClick(PuzzleLayout layout, int themeId) {
        // Only the view changes here; puzzleLayout is left as it was, so back in onBackPressed
        // returns to it.
        puzzleView.setPuzzleLayout(layout);
    }

    @Override
    public void onBackgroundSelected(PuzzleBackgroundAdapter.SquareView squareView) {
        if (squareView.isColor) {
            puzzleView.setBackgroundColor(squareView.color);
        } else {
            // A new copy of the drawable is mutated so that changes the view makes to its
            // background do not reach the adapter's swatch; isBitmap chooses the resource mode.
            puzzleView.setBackground(squareView.drawable.getConstantState().newDrawable().mutate());
            puzzleView.setBackgroundResourceMode(squareView.isBitmap ? 2 : 1);
        }
    }

    @Override
    public void onFilterSelected(String config) {
        // The choice is recorded before the work starts, so the worker's staleness check compares
        // against it.
        currentFilter = config;
        applyFilter(config);
    }

    private void applyFilter(String config) {
        // The piece list is copied on the UI thread, so the worker reads a fixed set, and the
        // results are written back by index to those same pieces.
        List<PuzzlePiece> pieces = new ArrayList<>(puzzleView.getPieces());
        showLoading(true);
        new Thread(() -> {
            List<Bitmap> filtered = new ArrayList<>();
            for (PuzzlePiece piece : pieces) {
                // An empty config gives each piece its unfiltered source back instead of calling
                // the native filter; otherwise the config is applied at intensity 1.
                filtered.add(config.isEmpty() ? piece.source : CGENativeLibrary.filterImage_MultipleEffects(piece.source, config, 1f));
            }
            runOnUiThread(() -> {
                // Threads end in any order: only the last filter chosen is shown.
                if (!config.equals(currentFilter)) {
                    // A stale run returns without hiding the loading view; the run for the current
                    // filter hides it, so the spinner stays until that run finishes.
                    return;
                }
                for (int i = 0; i < pieces.size(); i++) {
                    pieces.get(i).bitmap = filtered.get(i);
                }
                puzzleView.invalidate();
                showLoading(false);
            });
        }).start();
    }

    private void showLoading(boolean show) {
        loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Gives the first tab the underline background and black text, and resets the others to no
     * background and the unselected color.
     */
    private void selectTab(TextView selected, TextView... others) {
        selected.setBackgroundResource(R.drawable.border_bottom);
        selected.setTextColor(ContextCompat.getColor(this, R.color.black));
        for (TextView other : others) {
            other.setBackgroundResource(0);
            other.setTextColor(ContextCompat.getColor(this, R.color.unselected_color));
        }
    }

    public void selectLayoutTool() {
        selectTab(tvLayout, tvBorder, tvRatio);
        rvPuzzleLayouts.setVisibility(View.VISIBLE);
        borderControls.setVisibility(View.GONE);
        ratioScroll.setVisibility(View.GONE);
    }

    public void selectBorderTool() {
        selectTab(tvBorder, tvLayout, tvRatio);
        // The sliders take the view's current values; the listener ignores these non-user changes,
        // so nothing is reapplied.
        sbPadding.setProgress((int) puzzleView.getPiecePadding());
        sbRadius.setProgress((int) puzzleView.getPieceRadian());
        rvPuzzleLayouts.setVisibility(View.GONE);
        borderControls.setVisibility(View.VISIBLE);
        ratioScroll.setVisibility(View.GONE);
    }

    public void selectRatioTool() {
        selectTab(tvRatio, tvLayout, tvBorder);
        rvPuzzleLayouts.setVisibility(View.GONE);
        borderControls.setVisibility(View.GONE);
        ratioScroll.setVisibility(View.VISIBLE);
    }

    public void selectBackgroundColorTab() {
        selectTab(tvColor, tvGradient, tvBlur);
        List<PuzzleBackgroundAdapter.SquareView> items = new ArrayList<>();
        for (int color : COLORS) {
            items.add(new PuzzleBackgroundAdapter.SquareView(color, true));
        }
        // Each background tab replaces the adapter's whole item list.
        backgroundAdapter.setItems(items);
    }

    public void selectBackgroundGradientTab() {
        selectTab(tvGradient, tvColor, tvBlur);
        List<PuzzleBackgroundAdapter.SquareView> items = new ArrayList<>();
        for (int[] colors : GRADIENTS) {
            items.add(new PuzzleBackgroundAdapter.SquareView(new GradientDrawable(GradientDrawable.Orientation.TL_BR, colors), false));
        }
        backgroundAdapter.setItems(items);
    }

    public void selectBackgroundBlur() {
        selectTab(tvBlur, tvColor, tvGradient);
        List<PuzzleBackgroundAdapter.SquareView> items = new ArrayList<>();
        for (Bitmap bitmap : bitmaps) {
            // Shrinking then enlarging with filtering blurs the photo.
            Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / 24), Math.max(1, bitmap.getHeight() / 24), true);
            // Example: a 1280x853 photo becomes 53x35 and then 320x213; Math.max(1, ...) stops
            // very small photos from producing a zero size.
            Bitmap blurred = Bitmap.createScaledBitmap(small, Math.max(1, bitmap.getWidth() / 4), Math.max(1, bitmap.getHeight() / 4), true);
            items.add(new PuzzleBackgroundAdapter.SquareView(new BitmapDrawable(getResources(), blurred), true));
        }
        backgroundAdapter.setItems(items);
    }

    public void slideUp(View view) {
        // Moves translationY from the view's height to 0, bringing a panel that was pushed down by
        // its own height back into place; slideDown does the opposite.
        ObjectAnimator.ofFloat(view, "translationY", view.getHeight(), 0).start();
    }

    public void slideDown(View view) {
        ObjectAnimator.ofFloat(view, "translationY", 0, view.getHeight()).start();
    }

    public void slideDownSaveView() {
        // slideDownSaveView shows the save control and slideUpSaveView hides it; openPanel hides
        // it while a panel is up.
        saveControl.setVisibility(View.VISIBLE);
    }

    public void slideUpSaveView() {
        saveControl.setVisibility(View.GONE);
    }

    /** Redraws the collage at its size once a layout or background panel is down. */
    public void redrawCollage() {
        puzzleView.requestLayout();
        puzzleView.invalidate();
    }

    private void dropNewStickers() {
        List<Sticker> stickers = puzzleView.getStickers();
        // Removes stickers from the end until savedStickerCount is reached: with 2 saved and 5
        // present, the last 3 are removed and the earlier ones stay.
        while (stickers.size() > savedStickerCount) {
            stickers.remove(stickers.size() - 1);
        }
        puzzleView.invalidate();
    }

    @Override
    public void onBackPressed() {
        // A null mode makes back do nothing.
        if (currentMode == null) {
            return;
        }
        switch (currentMode) {
            case LAYOUT:
            case BORDER:
            case RATIO:
                // Layout, border and ratio share one panel. Back puts the saved layout, radius,
                // padding and aspect into the view, which undoes edits made while the panel was
                // open, and moves the adapter's highlight to the saved layout's index.
                if (puzzleView.getPuzzleLayout() != puzzleLayout) {
                    puzzleView.setPuzzleLayout(puzzleLayout);
                    puzzleAdapter.selectedIndex = layouts.indexOf(puzzleLayout);
                    puzzleAdapter.notifyDataSetChanged();
                }
                puzzleView.setPieceRadian(pieceBorderRadius);
                puzzleView.setPiecePadding(piecePadding);
                puzzleView.setAspectRatio(currentAspect);
                closePanel(changeLayoutLayout);
                redrawCollage();
                break;
            case BACKGROUND:
                // The saved background state is reapplied through the same path a swatch tap uses.
                onBackgroundSelected(currentBackgroundState);
                closePanel(changeBackgroundLayout);
                redrawCollage();
                break;
            case FILTER:
                // The filter is rerun only if it changed; currentFilter is set first, so the
                // worker's result is not dropped as stale.
                if (!currentFilter.equals(savedFilter)) {
                    currentFilter = savedFilter;
                    applyFilter(savedFilter);
                }
                closePanel(filterLayout);
                break;
            case STICKER:
                // The picker is the panel's content: it goes with the panel.
                if (stickFragment != null && stickFragment.isVisible()) {
                    // The sticker picker's own step back runs only while it is visible.
                    stickFragment.backtrace();
                }
                // Stickers added since the tool opened are removed before the panel closes.
                dropNewStickers();
                sticker_grid_fragment_container.setVisibility(View.GONE);
                closePanel(stickerLayout);
                break;
            case TEXT:
                dropNewStickers();
                addNewText.setVisibility(View.GONE);
                closePanel(textLayout);
                break;
            case NONE:
                // With nothing open, back asks before leaving, and the mode stays NONE.
                showDiscardDialog();
                return;
            default:
                super.onBackPressed();
                return;
        }
        // Every closed panel returns the mode to NONE, which lets the replace button show again on
        // the next piece selection.
        currentMode = ToolType.NONE;
    }

    private void showDiscardDialog() {
        // Discard hands this activity to CollageExitListener; Cancel uses the shared dismiss-only
        // instance.
        new AlertDialog.Builder(this).setMessage(R.string.dialog_discard_title)
                .setPositiveButton(R.string.discard, new CollageExitListener(this))
                .setNegativeButton("Cancel", CollageDismissListener.INSTANCE).create().show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A newer instance may have resumed since, so the reference is cleared only if it still
        // points here.
        if (puzzleViewActivity == this) {
            puzzleViewActivity = null;
        }
    }

    /** Padding (first) or corner radius (second) of the pieces. */
    private class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
        private final boolean padding;

        SeekBarListener(boolean padding) {
            this.padding = padding;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Calls to setProgress arrive with fromUser false and are ignored.
            if (!fromUser) {
                return;
            }
            if (padding) {
                // The bar's progress value is passed to the view unchanged, as padding or as
                // radius.
                puzzleView.setPiecePadding(progress);
            } else {
                puzzleView.setPieceRadian(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    private class StickerOperationListener implements StickerView.OnStickerOperationListener {
        @Override
        public void onStickerDoubleTapped(@NonNull Sticker sticker) {
            // Only text stickers react to a double tap.
            if (!(sticker instanceof TextSticker)) {
                return;
            }
            // The sticker is hidden and deselected while the editor shows its properties.
            sticker.setShow(false);
            puzzleView.setHandlingSticker(null);
            TextEditorDialogFragment.show(CollageViewActivity.this, ((TextSticker) sticker).getAddTextProperties())
                    .setOnTextEditorListener(new TextEditorDialogFragment.TextEditor() {
                        @Override
                        public void onDone(AddTextProperties addTextProperties) {
                            // Done swaps the sticker: the last handled one is removed, and a new
                            // TextSticker built from the edited properties is added.
                            puzzleView.getStickers().remove(puzzleView.getLastHandlingSticker());
                            puzzleView.addSticker(new TextSticker(CollageViewActivity.this, addTextProperties));
                        }

                        @Override
                        public void onBackButton() {
                            // Back keeps the old text and makes the hidden sticker visible again.
                            puzzleView.showLastHandlingSticker();
                        }
                    });
        }

        @Override
        public void onStickerAdded(@NonNull Sticker sticker) {
        }

        @Override
        public void onStickerClicked(@NonNull Sticker sticker) {
        }

        @Override
        public void onStickerDeleted(@NonNull Sticker sticker) {
        }

        @Override
        public void onStickerDragFinished(@NonNull Sticker sticker) {
        }

        @Override
        public void onStickerTouchedDown(@NonNull Sticker sticker) {
        }

        @Override
        public void onStickerZoomFinished(@NonNull Sticker sticker) {
        }

        @Override
        public void onStickerFlipped(@NonNull Sticker sticker) {
        }

        @Override
        public void onStickerTouchOutside() {
        }

        @Override
        public void onTouchDownForBeauty(float x, float y) {
        }

        @Override
        public void onTouchDragForBeauty(float x, float y) {
        }

        @Override
        public void onTouchUpForBeauty(float x, float y) {
        }
    }

    /**
     * Saves b[0], the collage drawn with its stickers at 1920 px; b[1] is the same view at screen
     * size, so the larger one is kept.
     */
    public class SavePuzzleAsFile extends AsyncTask<Bitmap, Void, String> {
        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the background save starts.
            showLoading(true);
        }

        @Override
        protected String doInBackground(Bitmap... bitmaps) {
            try {
                // Only bitmaps[0] is written; the scan that follows runs on its own, and its
                // result is ignored.
                File file = FileUtils.saveBitmapAsFileedit(bitmaps[0], CollageViewActivity.this);
                String path = file.getAbsolutePath();
                MediaScannerConnection.scanFile(getApplicationContext(), new String[]{path}, null, CollageScanCompletedListener.INSTANCE);
                return path;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String path) {
            showLoading(false);
            if (path == null) {
                Toast.makeText(getApplicationContext(), "Oop! Something went wrong", Toast.LENGTH_LONG).show();
                return;
            }
            // The saved file's absolute path is passed to SaveAndShareActivity under the "path"
            // key.
            startActivity(new Intent(CollageViewActivity.this, SaveAndShareActivity.class).putExtra("path", path));
        }
    }
}
