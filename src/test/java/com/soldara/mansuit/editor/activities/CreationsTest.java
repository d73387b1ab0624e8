/*
 * Drives the albums screen, an album's photo grid and the full-screen viewer over real PNG files
 * written under Download/<app name>/ on external storage. Each test first clears FileProvider's
 * cached roots and recomputes root. photo() then lays out albums with chosen modification times,
 * and the test checks clicks, confirm dialogs and started intents. The album and viewer activities
 * share the static MyPhotoCreationActivity.strings list and currentposition, so the viewer test
 * builds the album activity before any viewer.
 */
package com.soldara.mansuit.editor.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.soldara.mansuit.editor.R;
import com.soldara.mansuit.editor.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;

/** My creations: the albums under Download/<app name>/, an album's grid and the full-screen viewer. */
@RunWith(RobolectricTestRunner.class)
public class CreationsTest {
    /**
     * Folder holding one subfolder per album; it depends on the running test's external storage,
     * so albumsRoot sets it.
     */
    private File root;

    /** FileProvider keeps the external root it first saw; each test has its own external storage. */
    static void forgetFileProviderRoots() throws Exception {
        // The static map is reached through its private field and emptied, so later content URIs
        // are resolved against the running test's storage.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Before
    public void albumsRoot() throws Exception {
        forgetFileProviderRoots();
        root = new File(Environment.getExternalStorageDirectory(), "Download/" + RuntimeEnvironment.getApplication().getString(R.string.app_name));
    }

    /**
     * Writes an 8x8 green PNG and stamps both the file and its album folder with time;
     * albumsOpenAndDelete expects Suit at 2,000,000 ms to come before Edit at 1,000,000 ms, at
     * grid position 0.
     */
    private File photo(String album, String name, long time) throws Exception {
        File file = TestSupport.writePhoto(new File(root, album + "/" + name), 8, 8, Color.GREEN);
        file.setLastModified(time);
        file.getParentFile().setLastModified(time);
        return file;
    }

    static Uri shared(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    /**
     * Expected provider URI: the file's path relative to the storage root goes after the external
     * prefix, so Download/<app name>/Suit/s1.png is appended as it stands.
     */
    private Uri uriOf(File file) {
        return Uri.parse("content://com.soldara.mansuit.editor.provider/external/"
                + Environment.getExternalStorageDirectory().toURI().relativize(file.toURI()).getPath());
    }

    /**
     * Confirms the latest dialog, an androidx AlertDialog here, and drains the main looper so the
     * deletion and list refresh finish before the caller asserts.
     */
    private static void yes() {
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void albumsOpenAndDelete() throws Exception {
        File suit = photo("Suit", "s1.png", 2000_000L);
        photo("Edit", "e1.png", 1000_000L);
        // A folder with no photos is not an album: three folders give two grid entries.
        new File(root, "Empty").mkdirs();
        Creation_Activity albums = Robolectric.buildActivity(Creation_Activity.class).setup().visible().get();
        GridView grid = albums.findViewById(R.id.gv_album);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(View.GONE, albums.no_data.getVisibility());

        grid.performItemClick(null, 0, 0);
        Intent open = shadowOf(albums).getNextStartedActivity();
        assertEquals(MyPhotoCreationActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Suit", open.getStringExtra("Name"));

        // Deletes whatever album sits at position 0, twice; left is the count expected after each
        // confirm, 1 then 0. Each round asks the adapter for a fresh item view because the list
        // has changed.
        for (int left = 1; left >= 0; left--) {
            grid.getAdapter().getView(0, null, grid).findViewById(R.id.txt_album_delete).performClick();
            AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("Are you sure want to delete this album?", shadowOf(ask).getMessage().toString());
            ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(left, grid.getAdapter().getCount());
        }
        // Deleting removes the folder itself, and an empty list shows no_data.
        assertFalse(suit.getParentFile().exists());
        assertEquals(View.VISIBLE, albums.no_data.getVisibility());
    }

    @Test
    public void albumPhotosShareDeleteAndOpen() throws Exception {
        photo("Suit", "s1.png", 1000_000L);
        photo("Suit", "s2.png", 2000_000L);
        MyPhotoCreationActivity album = Robolectric.buildActivity(MyPhotoCreationActivity.class,
                new Intent().putExtra("Name", "Suit")).setup().visible().get();
        assertEquals("Suit", ((TextView) album.findViewById(R.id.txtfoldername)).getText().toString());
        GridView grid = album.findViewById(R.id.gridView);
        assertEquals(2, grid.getAdapter().getCount());
        // Path at position 0 of the static list the activity filled; share and delete below both
        // act on position 0, so this is the file they must touch.
        File first = new File(MyPhotoCreationActivity.strings.get(0));

        grid.getAdapter().getView(0, null, grid).findViewById(R.id.imgShare).performClick();
        assertEquals(uriOf(first), shared(shadowOf(album).getNextStartedActivity()));

        grid.getAdapter().getView(0, null, grid).findViewById(R.id.imgDelete).performClick();
        yes();
        assertFalse(first.exists());
        assertEquals(1, grid.getAdapter().getCount());

        // Tapping the picture stores its position in the static currentposition and starts the
        // viewer.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.imageView).performClick();
        assertEquals(0, MyPhotoCreationActivity.currentposition);
        assertEquals(MyPhotoShowingActivity.class.getName(), shadowOf(album).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void viewerSwipesSharesDeletesAndLeavesWhenEmpty() throws Exception {
        photo("Suit", "s1.png", 1000_000L);
        photo("Suit", "s2.png", 2000_000L);
        // Built only so that the static strings list the viewer reads gets filled.
        Robolectric.buildActivity(MyPhotoCreationActivity.class, new Intent().putExtra("Name", "Suit")).setup();
        // The viewer opens on the second path and shows that file's name; moving the pager to 0
        // shows the first name.
        MyPhotoCreationActivity.currentposition = 1;
        MyPhotoShowingActivity viewer = Robolectric.buildActivity(MyPhotoShowingActivity.class).setup().visible().get();
        String[] images = MyPhotoCreationActivity.strings.toArray(new String[0]);
        assertEquals(new File(images[1]).getName(), viewer.txtmainname.getText().toString());
        viewer.vp.setCurrentItem(0);
        assertEquals(new File(images[0]).getName(), viewer.txtmainname.getText().toString());

        viewer.menu_share.performClick();
        assertEquals(uriOf(new File(images[0])), shared(shadowOf(viewer).getNextStartedActivity()));

        viewer.menu_delete.performClick();
        yes();
        // A layout pass and 50 ms of looper time let the pager take the change before the checks.
        viewer.vp.requestLayout();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertFalse(new File(images[0]).exists());
        assertEquals(Arrays.asList(images[1]), MyPhotoCreationActivity.strings);
        // With one path left, the viewer finishes and starts a new viewer activity.
        assertTrue(viewer.isFinishing());
        Intent again = shadowOf(viewer).getNextStartedActivity();
        assertEquals(MyPhotoShowingActivity.class.getName(), again.getComponent().getClassName());

        // The new viewer deletes the last photo, leaving the static list empty.
        viewer = Robolectric.buildActivity(MyPhotoShowingActivity.class, again).setup().get();
        viewer.menu_delete.performClick();
        yes();
        assertTrue(MyPhotoCreationActivity.strings.isEmpty());

        // A viewer started on an empty list finishes at once and opens Creation_Activity with
        // CLEAR_TOP, where the emptied Suit folder counts as no album.
        viewer = Robolectric.buildActivity(MyPhotoShowingActivity.class, shadowOf(viewer).getNextStartedActivity()).setup().get();
        assertTrue(viewer.isFinishing());
        Intent albums = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Creation_Activity.class.getName(), albums.getComponent().getClassName());
        assertTrue((albums.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        Creation_Activity list = Robolectric.buildActivity(Creation_Activity.class, albums).setup().get();
        assertEquals(View.VISIBLE, list.no_data.getVisibility());
    }
}
