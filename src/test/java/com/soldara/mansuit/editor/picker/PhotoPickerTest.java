/*
 * Runs the photo picker against a provider registered under the "media" authority, which serves
 * the fixed rows of the media list whatever the query asks. Each test opens the picker from a
 * plain host activity and waits for the folders to load. It then taps grid items, the selected
 * strip and the done button. The static MyUtils.clickcount, set before opening, decides where done
 * leads: with 4 to the collage screen, with 1 to the image editor, with 2 to a result returned to
 * the caller.
 */
package com.soldara.mansuit.editor.picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soldara.mansuit.editor.R;
import com.soldara.mansuit.editor.TestSupport;
import com.soldara.mansuit.editor.activities.CollageViewActivity;
import com.soldara.mansuit.editor.activities.EditImageActivity;
import com.soldara.mansuit.editor.picker.fragment.PhotoPickerFragment;
import com.soldara.mansuit.editor.suit_module.MyUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The picker reads the device's images (the host's media database, filled here), groups them and routes the choice. */
@RunWith(RobolectricTestRunner.class)
public class PhotoPickerTest {
    /**
     * Rows handed out by the provider, in the cursor's column order; filled in setUp before any
     * picker opens.
     */
    private final List<Object[]> media = new ArrayList<>();
    private String a1, a2, b1;

    @Before
    public void fillMediaStore() throws Exception {
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            public boolean onCreate() { return true; }
            // Ignores projection, selection and sort order, so any filtering or grouping the tests
            // observe is done by the picker itself.
            public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
                MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "_data", "bucket_id", "bucket_display_name", "date_added", "_size"});
                media.forEach(cursor::addRow);
                return cursor;
            }
            public String getType(Uri u) { return null; }
            public Uri insert(Uri u, ContentValues v) { return null; }
            public int delete(Uri u, String s, String[] a) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });
        // Photos are added with falling ids, which also serve as date_added, so a2 is the newest
        // real file and b1 the oldest.
        a2 = photo(4, "Camera", "a2");
        a1 = photo(3, "Camera", "a1");
        b1 = photo(2, "Shots", "b1");
        // This row's path does not exist and its size is 0; the Shots folder still shows only b1,
        // so the row never reaches the grid.
        media.add(new Object[]{1, "/nowhere/empty.jpg", "Shots", "Shots", 1, 0});
    }

    /**
     * Writes an 8 x 8 blue PNG under DCIM/<folder> on external storage and records it with the
     * folder name as both bucket id and display name, and the file's real length as its size.
     */
    private String photo(int id, String folder, String name) throws Exception {
        File file = TestSupport.writePhoto(new File(Environment.getExternalStorageDirectory(), "DCIM/" + folder + "/" + name + ".png"), 8, 8, Color.BLUE);
        media.add(new Object[]{id, file.getPath(), folder, folder, id, file.length()});
        return file.getPath();
    }

    /**
     * The picker is built from the intent the host tried to start, with request code 233. Loading
     * runs in the background, so the wait ends once a folder beyond the all-photos one exists.
     */
    private PhotoPickerActivity open(int count, int clickcount) throws Exception {
        MyUtils.clickcount = clickcount;
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PhotoPicker.builder().setPhotoCount(count).setPreviewEnabled(false).setShowCamera(false).start(host);
        assertEquals(233, shadowOf(host).getNextStartedActivityForResult().requestCode);
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, shadowOf(host).getNextStartedActivity()).setup().visible().get();
        TestSupport.waitFor(() -> picker.pickerFragment.directories.size() > 1);
        return picker;
    }

    /**
     * Idles the main looper first so the RecyclerView has laid out its holders; in the photo grid
     * the whole item is clicked, in any other grid the item's remove button.
     */
    private static void tap(PhotoPickerActivity picker, int grid, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView view = picker.findViewById(grid);
        View item = view.findViewHolderForAdapterPosition(position).itemView;
        (grid == R.id.rv_photos ? item : item.findViewById(R.id.tv_remove)).performClick();
    }

    private static void confirm(PhotoPickerActivity picker) {
        picker.findViewById(R.id.tv_done).performClick();
    }

    /**
     * Returns the resource id the folder arrow's drawable was created from, which is how the tests
     * tell its two states apart.
     */
    private static int arrow(PhotoPickerActivity picker) {
        return shadowOf(((ImageView) picker.findViewById(R.id.iv_arrow)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void collagePicksFromFoldersAndOpensTheCollage() throws Exception {
        PhotoPickerActivity picker = open(9, 4);
        PhotoPickerFragment fragment = picker.pickerFragment;
        // Folder 0 holds every photo, newest first; folder 1 is Camera and folder 2 is Shots.
        assertEquals(Arrays.asList(a2, a1, b1), paths(fragment, 0));
        assertEquals(Arrays.asList(a2, a1), paths(fragment, 1));
        assertEquals("Shots", fragment.directories.get(2).getName());

        // Opening the folder list shows the popup with the plain arrow; picking Shots closes it,
        // switches the arrow to arrow_up and leaves one photo in the grid.
        picker.findViewById(R.id.ll_folder).performClick();
        assertTrue(fragment.listPopupWindow.isShowing());
        assertEquals(R.drawable.arrow, arrow(picker));
        fragment.listPopupWindow.performItemClick(2);
        assertFalse(fragment.listPopupWindow.isShowing());
        assertEquals(R.drawable.arrow_up, arrow(picker));
        assertEquals("Shots", ((TextView) picker.findViewById(R.id.tv_folder)).getText().toString());
        assertEquals(1, fragment.photoGridAdapter.getItemCount());

        // A collage refuses a single photo: a toast appears and no activity starts.
        tap(picker, R.id.rv_photos, 0);
        confirm(picker);
        assertEquals("Please select more than 2 image", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(picker).getNextStartedActivity());

        // The selection survives the folder switch, so tapping a1 in Camera gives two selected
        // images, passed on in the order they were picked.
        picker.findViewById(R.id.ll_folder).performClick();
        fragment.listPopupWindow.performItemClick(1);
        tap(picker, R.id.rv_photos, 1);
        assertEquals(2, ((RecyclerView) picker.findViewById(R.id.rv_selected)).getAdapter().getItemCount());
        confirm(picker);
        Intent collage = shadowOf(picker).getNextStartedActivity();
        assertEquals(CollageViewActivity.class.getName(), collage.getComponent().getClassName());
        assertEquals(Arrays.asList(b1, a1), collage.getStringArrayListExtra("KEY_DATA_RESULT"));
    }

    private static List<String> paths(PhotoPickerFragment fragment, int directory) {
        List<String> paths = new ArrayList<>();
        fragment.directories.get(directory).getPhotos().forEach(p -> paths.add(p.getPath()));
        return paths;
    }

    @Test
    public void limitRemoveEmptyConfirmAndClose() throws Exception {
        PhotoPickerActivity picker = open(2, 4);
        // Done with nothing selected only shows a toast.
        confirm(picker);
        assertEquals("Please select Image First.", ShadowToast.getTextOfLatestToast());
        tap(picker, R.id.rv_photos, 0);
        tap(picker, R.id.rv_photos, 1);
        // The third tap exceeds the limit of 2, so it shows a toast and keeps the first two picks.
        tap(picker, R.id.rv_photos, 2);
        assertEquals("can't select more than 2 image", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(a2, a1), picker.selectedImageList);

        // Removing position 0 of the selected strip drops a2; after b1 is picked, removing
        // position 1 drops it again, leaving a1 alone.
        tap(picker, R.id.rv_selected, 0);
        assertEquals(Arrays.asList(a1), picker.selectedImageList);
        tap(picker, R.id.rv_photos, 2);
        tap(picker, R.id.rv_selected, 1);
        assertEquals(Arrays.asList(a1), picker.selectedImageList);

        picker.findViewById(R.id.tv_close).performClick();
        assertTrue(picker.isFinishing());
    }

    @Test
    public void singlePhotoGoesToTheEditorOrBackToTheSuitEditor() throws Exception {
        // With clickcount 1, a single pick opens the image editor with the path as a string extra.
        PhotoPickerActivity picker = open(1, 1);
        tap(picker, R.id.rv_photos, 1);
        confirm(picker);
        Intent edit = shadowOf(picker).getNextStartedActivity();
        assertEquals(EditImageActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(a1, edit.getStringExtra("SELECTED_PHOTOS"));

        // A second host and picker; with clickcount 2 the picker finishes with RESULT_OK and the
        // picked path in its result instead of starting a screen.
        picker = open(1, 2);
        tap(picker, R.id.rv_photos, 2);
        confirm(picker);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(b1, shadowOf(picker).getResultIntent().getStringExtra("SELECTED_PHOTOS"));
    }
}
