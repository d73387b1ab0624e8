/*
 * Drives the catalogue activity under Robolectric after TestSupport sets up a server, and reads
 * grid rows once three are laid out. The first test downloads row 0, has a second download refused
 * while it runs, then taps the row and expects the editor to open. The second switches to
 * change-suit mode, writes row 1's file itself and expects the tap to return a result.
 */
package com.soldara.mansuit.editor.suit_module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soldara.mansuit.editor.R;
import com.soldara.mansuit.editor.TestSupport;
import com.soldara.mansuit.editor.activities.PhotoSuitEditorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The suit catalogue: the server's suits in a grid, one download at a time, a downloaded suit is chosen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SuitCatalogueTest {
    @Before
    public void server() throws Exception {
        TestSupport.androidRetrofit();
        TestSupport.startServer();
        // The flag is static and outlives a test, and the second test sets it to true, so each
        // test starts from false whatever order they run in.
        MyUtils.isSingleSuit = false;
    }

    private static RecyclerView grid(Activity catalogue) throws InterruptedException {
        RecyclerView grid = catalogue.findViewById(R.id.suit_recycler);
        // Both tests index rows 0 and 1, so all three rows must be laid out before any is read.
        TestSupport.waitFor(() -> grid.getChildCount() == 3);
        return grid;
    }

    @Test
    public void downloadThenTapOpensTheEditorWithTheSuit() throws Exception {
        Activity catalogue = Robolectric.buildActivity(SuitModule_MainActivity.class).setup().visible().get();
        RecyclerView grid = grid(catalogue);
        View overlay = grid.getChildAt(0).findViewById(R.id.rlDownload);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        overlay.performClick();
        // Nothing waits between the two taps, so the first download is still running when row 1's
        // overlay is tapped.
        grid.getChildAt(1).findViewById(R.id.rlDownload).performClick();
        assertEquals("Please wait until another download is complete.", ShadowToast.getTextOfLatestToast());
        TestSupport.waitFor(() -> overlay.getVisibility() == View.GONE);
        assertEquals("100%", ((TextView) grid.getChildAt(0).findViewById(R.id.tvPercentage)).getText().toString());
        // The first row's suit is saved under the app's files folder as Suit/suit_01.png.
        File suit = new File(catalogue.getFilesDir(), "Suit/suit_01.png");
        assertTrue(suit.isFile());

        grid.getChildAt(0).performClick();
        Intent editor = shadowOf(catalogue).getNextStartedActivity();
        assertEquals(PhotoSuitEditorActivity.class.getName(), editor.getComponent().getClassName());
        // Compares widths only, tying MyUtils.StickerBimap to the file just downloaded.
        assertEquals(android.graphics.BitmapFactory.decodeFile(suit.getPath()).getWidth(), MyUtils.StickerBimap.getWidth());
        assertTrue(catalogue.isFinishing());
    }

    @Test
    public void changeSuitModeReturnsTheTappedSuit() throws Exception {
        MyUtils.isSingleSuit = true;
        Activity catalogue = Robolectric.buildActivity(SuitModule_MainActivity.class).setup().visible().get();
        TestSupport.writePhoto(new File(catalogue.getFilesDir(), "Suit/suit_02.png"), 7, 9, Color.BLUE);
        RecyclerView grid = grid(catalogue);
        // The rows may have been bound before the file existed, so they are rebound to pick it up.
        grid.getAdapter().notifyDataSetChanged();
        TestSupport.waitFor(() -> grid.getChildAt(1).findViewById(R.id.rlDownload).getVisibility() == View.GONE);

        grid.getChildAt(1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(catalogue).getResultCode());
        // (3, 4) lies inside the 7×9 blue image written above, so the returned suit bitmap comes
        // from that file.
        assertEquals(Color.BLUE, MyUtils.SuitBimap.getPixel(3, 4));
        assertEquals(null, shadowOf(catalogue).getNextStartedActivity());
        assertTrue(catalogue.isFinishing());
    }
}
