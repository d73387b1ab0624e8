/*
 * Drives CollageViewActivity end to end. start writes one solid-colour 120x90 PNG per colour into
 * the cache folder, passes their paths the way the picker does, and idles the looper. Tests then
 * tap tools, rows and buttons through real views and read results from the rendered collage's
 * pixels, the piece areas, the sticker list or the saved file. Most tool tests follow one pattern:
 * open the tool and change something, save and check the change stays, reopen and change again,
 * then close and check that the saved state comes back. idle moves virtual time 400 ms, and
 * waitFor covers work finished on other threads.
 */
package com.soldara.mansuit.editor.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.soldara.mansuit.editor.R;
import com.soldara.mansuit.editor.TestSupport;
import com.soldara.mansuit.editor.features.addtext.TextEditorDialogFragment;
import com.soldara.mansuit.editor.features.puzzle.PuzzlePiece;
import com.soldara.mansuit.editor.features.puzzle.PuzzleView;
import com.soldara.mansuit.editor.picker.PhotoPickerActivity;
import com.soldara.mansuit.editor.sticker.TextSticker;
import com.soldara.mansuit.editor.sticker_module.adapter_sticker.Offline_Adapter;
import com.soldara.mansuit.editor.suit_module.MyUtils;
import com.soldara.mansuit.editor.tools.EditingToolsAdapter;
import com.soldara.mansuit.editor.tools.ToolType;
import com.soldara.mansuit.editor.utils.FileUtils;
import com.soldara.mansuit.editor.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

/** The collage screen as the picker opens it: photos written here, results read from the view's pixels or the file. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageViewActivityTest {
    private static final int RED = Color.RED, BLUE = Color.BLUE, GREEN = Color.GREEN, BROWN = 0xFF996633;

    /**
     * Every photo has the same size. The name picks the file, so reusing a name overwrites the
     * earlier photo.
     */
    static String photo(String name, int color) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        return TestSupport.writePhoto(file, 120, 90, color).getAbsolutePath();
    }

    /**
     * Colours become photos p0, p1 and so on in the order given, which is also the order in which
     * the first test expects them in the pieces.
     */
    static CollageViewActivity start(int... colors) throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < colors.length; i++) {
            paths.add(photo("p" + i, colors[i]));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollageViewActivity.class)
                .putStringArrayListExtra("KEY_DATA_RESULT", paths);
        CollageViewActivity activity = Robolectric.buildActivity(CollageViewActivity.class, intent).setup().visible().get();
        idle();
        return activity;
    }

    /**
     * Runs the main-looper tasks that fall due within the next 400 ms of virtual time. Work
     * running on other threads still needs waitFor.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /** Taps a tool of the strip, as a person does. */
    static void tool(CollageViewActivity a, ToolType type) {
        // Finds the tool by type rather than by index, so a reordered strip still works. If the
        // type is missing, the loop runs past the end and throws.
        EditingToolsAdapter adapter = (EditingToolsAdapter) a.mRvTools.getAdapter();
        int position = 0;
        while (adapter.mToolList.get(position).mToolType != type) {
            position++;
        }
        // Scrolling first makes the list bind the row, because findViewHolderForAdapterPosition
        // returns null for rows that are not laid out.
        a.mRvTools.scrollToPosition(position);
        idle();
        ((EditingToolsAdapter.ViewHolder) a.mRvTools.findViewHolderForAdapterPosition(position)).wrapTool.performClick();
        idle();
    }

    static void click(CollageViewActivity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /**
     * The same scroll-then-find step as in tool, for any list.
     */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void clickRow(RecyclerView list, int position) {
        row(list, position).performClick();
        idle();
    }

    /** The colour the person sees at the middle of piece i. */
    static int colorOf(CollageViewActivity a, int piece) {
        // Renders the whole view on every call and samples the centre of the piece's area.
        // Anything drawn over that point, such as a sticker, counts too.
        RectF area = a.puzzleView.getPieces().get(piece).area;
        return a.puzzleView.createBitmap().getPixel((int) area.centerX(), (int) area.centerY());
    }

    /**
     * Builds one MotionEvent from x,y pairs, with pointer ids 0 to count-1. For example, touch(v,
     * ACTION_MOVE, 10, 20, 30, 40) moves two fingers to (10,20) and (30,40). For a second pointer
     * going down or up, the caller ORs the pointer index into the action.
     */
    static void touch(View view, int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now. Long-press timing therefore comes from idling the
        // looper, not from these times.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, count, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /**
     * Three photos must get a three-area layout with each photo in its own piece, in order. The
     * test also checks the static instance and the sticker-screen marker set at start.
     */
    @Test
    public void photosShowInTheFirstLayoutForTheirCount() throws Exception {
        CollageViewActivity a = start(RED, GREEN, BLUE);
        assertEquals(3, a.puzzleView.getPuzzleLayout().getAreaCount());
        assertSame(a.puzzleView.getPuzzleLayout(), a.puzzleLayout);
        assertEquals(RED, colorOf(a, 0));
        assertEquals(GREEN, colorOf(a, 1));
        assertEquals(BLUE, colorOf(a, 2));
        assertSame(a, CollageViewActivity.getInstance());
        assertEquals("XYZ", Utils.stickerScreen);
    }

    /**
     * Two photos offer two layouts. Saving keeps the picked layout as puzzleLayout, and closing
     * reverts the pieces to the last saved layout, which here is the second one.
     */
    @Test
    public void layoutTapChangesTheLayoutSaveKeepsCloseDrops() throws Exception {
        CollageViewActivity a = start(RED, BLUE);
        // The area is copied, so later comparisons use the old values even if the piece's RectF is
        // reused.
        RectF first = new RectF(a.puzzleView.getPieces().get(0).area);
        tool(a, ToolType.LAYOUT);
        RecyclerView list = a.findViewById(R.id.rvPuzzleLayouts);
        assertEquals(2, list.getAdapter().getItemCount());
        clickRow(list, 1);
        RectF second = new RectF(a.puzzleView.getPieces().get(0).area);
        assertNotEquals(first, second);
        assertEquals(RED, colorOf(a, 0));
        click(a, R.id.imgSaveLayout);
        assertEquals(ToolType.NONE, a.currentMode);
        assertSame(a.puzzleView.getPuzzleLayout(), a.puzzleLayout);

        tool(a, ToolType.LAYOUT);
        clickRow(list, 0);
        assertEquals(first, a.puzzleView.getPieces().get(0).area);
        // Close drops the unsaved pick of layout 0 and brings back the saved layout 1.
        click(a, R.id.imgCloseLayout);
        assertEquals(second, a.puzzleView.getPieces().get(0).area);
        assertEquals(ToolType.NONE, a.currentMode);
    }

    @Test
    public void borderSetsPaddingAndCornerRadius() throws Exception {
        CollageViewActivity a = start(RED, BLUE);
        tool(a, ToolType.BORDER);
        SeekBar padding = a.findViewById(R.id.sbPadding), radius = a.findViewById(R.id.sbRadius);
        assertEquals(View.VISIBLE, a.findViewById(R.id.borderControls).getVisibility());
        RectF before = new RectF(a.puzzleView.getPieces().get(0).area);
        // The listener is called directly with fromUser set to true, as a drag would call it. A
        // padding of 20 moves the piece's left edge 20 px inward.
        shadowOf(padding).getOnSeekBarChangeListener().onProgressChanged(padding, 20, true);
        shadowOf(radius).getOnSeekBarChangeListener().onProgressChanged(radius, 30, true);
        RectF area = a.puzzleView.getPieces().get(0).area;
        assertEquals(before.left + 20, area.left, 0.01f);
        Bitmap shown = a.puzzleView.createBitmap();
        // A point 10 px inside the old edge now falls in the padding gap and shows white. The
        // area's corner, 2 px in, is cut off by the radius of 30.
        assertEquals(Color.WHITE, shown.getPixel((int) before.left + 10, (int) before.centerY()));
        assertEquals(Color.WHITE, shown.getPixel((int) area.left + 2, (int) area.top + 2));
        // 30 px in from the corner is past the rounding, so the photo shows there.
        assertEquals(RED, shown.getPixel((int) area.left + 30, (int) area.top + 30));
        click(a, R.id.imgSaveLayout);
        assertEquals(20f, a.piecePadding, 0f);
        assertEquals(30f, a.pieceBorderRadius, 0f);
    }

    @Test
    public void ratioShapesTheCollage() throws Exception {
        CollageViewActivity a = start(RED, BLUE);
        tool(a, ToolType.RATIO);
        LinearLayout ratios = a.findViewById(R.id.ratioList);
        ratios.getChildAt(1).performClick();
        idle();
        // Ratio item 1 is square, and each of the two pieces then takes half the height, within 1
        // px.
        assertEquals(a.puzzleView.getWidth(), a.puzzleView.getHeight());
        assertEquals(a.puzzleView.getHeight() / 2f, a.puzzleView.getPieces().get(0).area.height(), 1f);
        click(a, R.id.imgSaveLayout);
        assertEquals(1f, a.currentAspect, 0f);
    }

    @Test
    public void filterAppliesToThePicturesSaveKeepsCloseDrops() throws Exception {
        CollageViewActivity a = start(BROWN, BLUE);
        tool(a, ToolType.FILTER);
        RecyclerView filters = a.findViewById(R.id.rvFilterView);
        // Taps in quick turn: the last filter chosen is the one shown, whichever finishes first.
        View vivid = row(filters, 1), original = row(filters, 0);
        vivid.performClick();
        original.performClick();
        // A real sleep lets both background filter jobs finish. Idling then delivers their
        // results, whichever order they arrive in.
        Thread.sleep(1500);
        idle();
        assertEquals(BROWN, colorOf(a, 0));
        clickRow(filters, 4); // B&W
        // A grey pixel has equal red and blue, so this waits for the black-and-white result to
        // reach the piece.
        TestSupport.waitFor(() -> Color.red(colorOf(a, 0)) == Color.blue(colorOf(a, 0)));
        int gray = colorOf(a, 0);
        assertNotEquals(BROWN, gray);
        click(a, R.id.imgSaveFilter);
        // Saving keeps the grey result in the pieces.
        assertEquals(gray, colorOf(a, 0));

        tool(a, ToolType.FILTER);
        clickRow(filters, 0); // Original
        TestSupport.waitFor(() -> colorOf(a, 0) == BROWN);
        click(a, R.id.imgCloseFilter);
        // Close throws away the unsaved Original preview. The saved grey comes back, again through
        // work on another thread.
        TestSupport.waitFor(() -> colorOf(a, 0) == gray);
        assertEquals(ToolType.NONE, a.currentMode);
        // A photo put in a piece later takes the filter too.
        RectF area = a.puzzleView.getPieces().get(1).area;
        // A down and an up at the same spot form a tap that selects piece 1, which is the piece
        // replaceCurrentPiece fills.
        touch(a.puzzleView, MotionEvent.ACTION_DOWN, area.centerX(), area.centerY());
        touch(a.puzzleView, MotionEvent.ACTION_UP, area.centerX(), area.centerY());
        a.replaceCurrentPiece(photo("green", GREEN));
        // The new green photo has to turn grey: red equals green only after the saved filter has
        // been applied to it.
        TestSupport.waitFor(() -> Color.red(colorOf(a, 1)) == Color.green(colorOf(a, 1)));
    }

    /** A tap in the downloaded-sticker grid, which gets its Sticker_interfce from All_Sticker_Fragment's routing. */
    static void pickSticker(CollageViewActivity a) throws Exception {
        // Builds the grid adapter by hand and clicks one bound cell, so the pick goes through the
        // adapter's own click handling.
        Offline_Adapter grid = new Offline_Adapter(a, CollageViewActivity.puzzleViewActivity,
                new ArrayList<>(Collections.singletonList(photo("sticker", GREEN))));
        Offline_Adapter.ViewHolder cell = grid.createViewHolder(a.mRvTools, 0);
        grid.bindViewHolder(cell, 0);
        cell.itemView.performClick();
        idle();
    }

    /**
     * Saving keeps one sticker and hides the grid. A second pick followed by close removes only
     * the unsaved sticker, so one remains.
     */
    @Test
    public void stickerPanelAddsThroughTheCollageRoutingSaveKeepsCloseDrops() throws Exception {
        CollageViewActivity a = start(RED, BLUE);
        tool(a, ToolType.STICKER);
        assertNotNull(a.getSupportFragmentManager().findFragmentByTag("mytag"));
        assertEquals(View.VISIBLE, a.sticker_grid_fragment_container.getVisibility());
        // All_Sticker_Fragment hands picks to CollageViewActivity.puzzleViewActivity when Utils.stickerScreen is "XYZ".
        assertEquals("XYZ", Utils.stickerScreen);
        pickSticker(a);
        assertEquals(1, a.puzzleView.getStickers().size());
        Bitmap shown = a.puzzleView.createBitmap();
        // The sticker sits at the collage's centre, so the middle pixel of the render is green.
        assertEquals(GREEN, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
        click(a, R.id.imgSaveSticker);
        assertEquals(View.GONE, a.sticker_grid_fragment_container.getVisibility());
        assertEquals(1, a.puzzleView.getStickers().size());

        tool(a, ToolType.STICKER);
        pickSticker(a);
        assertEquals(2, a.puzzleView.getStickers().size());
        click(a, R.id.imgCloseSticker);
        assertEquals(1, a.puzzleView.getStickers().size());
        assertEquals(View.GONE, a.sticker_grid_fragment_container.getVisibility());
        assertEquals(ToolType.NONE, a.currentMode);
    }

    /**
     * Finds the open text dialog by its tag, sets the text and presses done, and that press is
     * what adds the text sticker.
     */
    static void typeText(CollageViewActivity a, String text) {
        TextEditorDialogFragment dialog = (TextEditorDialogFragment) a.getSupportFragmentManager()
                .findFragmentByTag(TextEditorDialogFragment.TAG);
        ((EditText) dialog.requireView().findViewById(R.id.addTextEditText)).setText(text);
        dialog.requireView().findViewById(R.id.addTextDone).performClick();
        idle();
    }

    /**
     * The same save and close rule applies to text: Hello stays after save, and Again is removed
     * by close.
     */
    @Test
    public void textBecomesATextStickerSaveKeepsCloseDrops() throws Exception {
        CollageViewActivity a = start(RED, BLUE);
        tool(a, ToolType.TEXT);
        typeText(a, "Hello");
        assertTrue(a.puzzleView.getStickers().get(0) instanceof TextSticker);
        assertEquals("Hello", ((TextSticker) a.puzzleView.getStickers().get(0)).getAddTextProperties().getText());
        click(a, R.id.imgSaveText);
        assertEquals(View.GONE, a.addNewText.getVisibility());

        tool(a, ToolType.TEXT);
        typeText(a, "Again");
        assertEquals(2, a.puzzleView.getStickers().size());
        click(a, R.id.imgCloseText);
        assertEquals(1, a.puzzleView.getStickers().size());
    }

    /**
     * Walks through the background modes. Colour row 1 is saved as black. A blur preview followed
     * by close returns to mode 0 and black. Radian row 0 is saved as a mode 1 drawable. Blur row 1
     * is saved as a bitmap. A colour picked after that is stored as a colour again.
     */
    @Test
    public void backgroundColourAndBlurSaveKeepsCloseDrops() throws Exception {
        CollageViewActivity a = start(RED, BLUE);
        tool(a, ToolType.BACKGROUND);
        RecyclerView backgrounds = a.findViewById(R.id.rvBackground);
        clickRow(backgrounds, 1);
        assertEquals(Color.BLACK, ((ColorDrawable) a.puzzleView.getBackground()).getColor());
        click(a, R.id.imgSaveBackground);
        assertTrue(a.currentBackgroundState.isColor);
        assertEquals(Color.BLACK, a.currentBackgroundState.color);

        tool(a, ToolType.BACKGROUND);
        click(a, R.id.tv_blur);
        clickRow(backgrounds, 0);
        // Mode 2 while the blur is previewed; close returns to the saved colour in mode 0.
        assertEquals(2, a.puzzleView.getBackgroundResourceMode());
        click(a, R.id.imgCloseBackground);
        assertEquals(0, a.puzzleView.getBackgroundResourceMode());
        assertEquals(Color.BLACK, ((ColorDrawable) a.puzzleView.getBackground()).getColor());

        tool(a, ToolType.BACKGROUND);
        click(a, R.id.tv_radian);
        clickRow(backgrounds, 0);
        click(a, R.id.imgSaveBackground);
        assertFalse(a.currentBackgroundState.isColor);
        assertFalse(a.currentBackgroundState.isBitmap);
        assertSame(a.puzzleView.getBackground(), a.currentBackgroundState.drawable);
        assertEquals(1, a.puzzleView.getBackgroundResourceMode());

        tool(a, ToolType.BACKGROUND);
        click(a, R.id.tv_blur);
        clickRow(backgrounds, 1);
        click(a, R.id.imgSaveBackground);
        assertTrue(a.currentBackgroundState.isBitmap);
        assertSame(a.puzzleView.getBackground(), a.currentBackgroundState.drawable);
        // A colour after a photo background is mode 0 again, kept as a colour.
        tool(a, ToolType.BACKGROUND);
        clickRow(backgrounds, 4);
        click(a, R.id.imgSaveBackground);
        assertTrue(a.currentBackgroundState.isColor);
        assertEquals(0xFFF44336, a.currentBackgroundState.color);
    }

    /**
     * A 400 px drag moves the photo inside its piece by the same amount, and on release it snaps
     * back to its first bound so the area is filled. A pinch then scales the photo, and release
     * again fills the area.
     */
    @Test
    public void piecesDragPinchAndSnapBack() throws Exception {
        CollageViewActivity a = start(RED, BLUE);
        PuzzleView view = a.puzzleView;
        PuzzlePiece piece = view.getPieces().get(0);
        RectF area = new RectF(piece.area);
        float x = area.centerX(), y = area.centerY();
        RectF bound = piece.getMappedBound();
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_MOVE, x + 400, y);
        assertEquals(bound.left + 400, piece.getMappedBound().left, 0.5f);
        touch(view, MotionEvent.ACTION_UP, x + 400, y);
        idle();
        assertTrue(piece.isFilledArea());
        assertEquals(bound, piece.getMappedBound());

        touch(view, MotionEvent.ACTION_DOWN, x - 40, y);
        // Second finger down, with pointer index 1 shifted into the action's index bits.
        touch(view, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x - 40, y, x + 40, y);
        touch(view, MotionEvent.ACTION_MOVE, x - 80, y, x + 80, y);
        // Fingers 80 px apart move to 160 px apart, so the photo's width doubles. At 40 px apart
        // it is half the starting width.
        assertEquals(bound.width() * 2, piece.getMappedBound().width(), 1f);
        touch(view, MotionEvent.ACTION_MOVE, x - 20, y, x + 20, y);
        assertEquals(bound.width() / 2, piece.getMappedBound().width(), 1f);
        touch(view, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x - 20, y, x + 20, y);
        touch(view, MotionEvent.ACTION_UP, x - 20, y);
        idle();
        // At half width the photo leaves gaps, so on release it is scaled back until the area is
        // filled and the centre is red again.
        assertTrue(piece.isFilledArea());
        assertEquals(RED, colorOf(a, 0));
    }

    /**
     * Holding for 600 ms of virtual time enters SWAP mode, and dropping on the lower piece
     * exchanges the two photos. A plain tap then shows the replace button. The button opens the
     * picker, and done there puts the green photo into the tapped piece only.
     */
    @Test
    public void longPressSwapsPiecesAndTapReplacesOneThroughThePicker() throws Exception {
        CollageViewActivity a = start(RED, BLUE);
        PuzzleView view = a.puzzleView;
        RectF top = new RectF(view.getPieces().get(0).area), bottom = new RectF(view.getPieces().get(1).area);
        touch(view, MotionEvent.ACTION_DOWN, top.centerX(), top.centerY());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(PuzzleView.ActionMode.SWAP, view.currentMode);
        touch(view, MotionEvent.ACTION_MOVE, bottom.centerX(), bottom.centerY());
        touch(view, MotionEvent.ACTION_UP, bottom.centerX(), bottom.centerY());
        idle();
        assertEquals(BLUE, colorOf(a, 0));
        assertEquals(RED, colorOf(a, 1));

        touch(view, MotionEvent.ACTION_DOWN, top.centerX(), top.centerY());
        touch(view, MotionEvent.ACTION_UP, top.centerX(), top.centerY());
        idle();
        View replace = a.findViewById(R.id.replacePiece);
        assertEquals(View.VISIBLE, replace.getVisibility());
        replace.performClick();
        Intent picker = shadowOf(a).getNextStartedActivity();
        assertEquals(PhotoPickerActivity.class.getName(), picker.getComponent().getClassName());
        PhotoPickerActivity pick = Robolectric.buildActivity(PhotoPickerActivity.class, picker).setup().get();
        // The list is filled directly instead of through the picker's grid, so only the done
        // button's handling is exercised.
        pick.selectedImageList.add(photo("green", GREEN));
        pick.findViewById(R.id.tv_done).performClick();
        idle();
        assertTrue(pick.isFinishing());
        assertEquals(GREEN, colorOf(a, 0));
        assertEquals(RED, colorOf(a, 1));
        assertNotEquals(4, MyUtils.clickcount);
        // the Bg tab's blur list offers the new photo in place of the replaced one
        tool(a, ToolType.BACKGROUND);
        click(a, R.id.tv_blur);
        clickRow(a.findViewById(R.id.rvBackground), 1);
        assertEquals(GREEN, ((BitmapDrawable) view.getBackground()).getBitmap().getPixel(10, 10));
    }

    /**
     * The saved file's longer side is 1920 px. View coordinates are therefore multiplied by 1920
     * over the view's longer side to find the same points in the file.
     */
    @Test
    public void saveWritesTheCollageWithItsStickersAndOpensSaveAndShare() throws Exception {
        CollageViewActivity a = start(RED, BLUE);
        tool(a, ToolType.STICKER);
        pickSticker(a);
        click(a, R.id.imgSaveSticker);
        click(a, R.id.save);
        TestSupport.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(SaveAndShareActivity.class.getName(), share.getComponent().getClassName());
        File file = new File(share.getStringExtra("path"));
        assertEquals(FileUtils.getAlbumDir(a, FileUtils.EDIT_ALBUM), file.getParentFile());
        assertTrue(file.getParent().contains("Download/" + a.getString(R.string.app_name)));
        Bitmap saved = BitmapFactory.decodeFile(file.getAbsolutePath());
        assertEquals(1920, Math.max(saved.getWidth(), saved.getHeight()));
        float scale = 1920f / Math.max(a.puzzleView.getWidth(), a.puzzleView.getHeight());
        RectF top = a.puzzleView.getPieces().get(0).area, bottom = a.puzzleView.getPieces().get(1).area;
        // These points lie 20 px inside each piece's outer corner, scaled to the file. JPEG
        // compression shifts colours a little, which is why assertClose is used.
        assertClose(RED, saved.getPixel((int) (top.left * scale) + 20, (int) (top.top * scale) + 20));
        assertClose(BLUE, saved.getPixel((int) (bottom.left * scale) + 20, (int) (bottom.bottom * scale) - 20));
        assertClose(GREEN, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));
    }

    /**
     * Each channel must be within 11 of the expected value. The failure message is the actual
     * colour in hex.
     */
    static void assertClose(int expected, int actual) {
        assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 12
                && Math.abs(Color.green(expected) - Color.green(actual)) < 12 && Math.abs(Color.blue(expected) - Color.blue(actual)) < 12);
    }

    /**
     * Both the exit button and onBackPressed ask before leaving. The negative button keeps the
     * screen open, while the positive one finishes it and leaves currentMode null.
     */
    @Test
    public void backAsksBeforeLeaving() throws Exception {
        CollageViewActivity a = start(RED, BLUE);
        click(a, R.id.exitEditMode);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.dialog_discard_title), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(a.isFinishing());
        assertNull(a.currentMode);
    }
}
