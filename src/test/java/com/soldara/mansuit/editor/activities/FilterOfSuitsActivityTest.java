/*
 * Exercises the suit filter screen, whose photo comes from the static MyUtils.bitmap seeded before
 * each build. The filter strip is only listed and its back button checked. The text tool is driven
 * through TextEditorDialogFragment: type() fills in and confirms the dialog, after which a
 * TextSticker sits on photoEditorView. Saving goes through an AlertDialog and ends by starting
 * SaveAndShareActivity with the path of the written JPEG, whose folder, name and size are then
 * checked.
 */
package com.soldara.mansuit.editor.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.soldara.mansuit.editor.R;
import com.soldara.mansuit.editor.TestSupport;
import com.soldara.mansuit.editor.features.addtext.TextEditorDialogFragment;
import com.soldara.mansuit.editor.sticker.TextSticker;
import com.soldara.mansuit.editor.suit_module.MyUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** The suit filter screen: filter strip, text, save to Download/<app_name>/Suit and the share screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilterOfSuitsActivityTest {
    private FilterOfSuitsActivity screen;

    @Before
    public void open() throws Exception {
        TestSupport.androidRetrofit();
        // The shadowed ActivityManager reports OpenGL ES 2.0 support (0x20000) to the activity,
        // before the activity is built.
        ConfigurationInfo gl = new ConfigurationInfo();
        gl.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService("activity")).setDeviceConfigurationInfo(gl);
        // A 30x40 green photo. The saved picture is later compared with the size of the frame
        // view, not with the size of this bitmap.
        MyUtils.bitmap = Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888);
        MyUtils.bitmap.eraseColor(Color.GREEN);
        screen = Robolectric.buildActivity(FilterOfSuitsActivity.class).setup().visible().get();
    }

    @Test
    public void filterStripListsTheFilters() {
        // The screen shows the very bitmap object held in MyUtils, not a copy.
        assertSame(MyUtils.bitmap, ((BitmapDrawable) screen.myimage.getDrawable()).getBitmap());
        screen.findViewById(R.id.effect_rel).performClick();
        // The effect button swaps the sticker and text layout for the filter layout, and
        // simpleback swaps it back.
        assertEquals(View.VISIBLE, screen.simple_lay.getVisibility());
        assertEquals(View.GONE, screen.stitext_lay.getVisibility());
        RecyclerView strip = screen.findViewById(R.id.recyclerViewFilter);
        // The strip lists eleven filters.
        assertEquals(11, strip.getAdapter().getItemCount());
        // The strip's child views exist only after the main looper has run its pending layout.
        // Once it has, the first filter starts out selected.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(strip.getChildAt(0).findViewById(R.id.filter_name).isSelected());
        assertFalse(strip.getChildAt(1).findViewById(R.id.filter_name).isSelected());
        // a tap renders the filter through EGL, whose native part the host lacks (UnsatisfiedLinkError): not tapped here
        screen.findViewById(R.id.simpleback).performClick();
        assertEquals(View.VISIBLE, screen.stitext_lay.getVisibility());
    }

    private void type(String words) {
        // The dialog fragment is committed asynchronously, so the looper must run before the
        // fragment can be found by its TAG. The second idle lets the Done click add the sticker.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment text = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(TextEditorDialogFragment.TAG);
        ((EditText) text.getDialog().findViewById(R.id.addTextEditText)).setText(words);
        text.getDialog().findViewById(R.id.addTextDone).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void textIsAddedAndTheSavedPictureOpensTheShareScreen() throws Exception {
        screen.findViewById(R.id.text_rel).performClick();
        type("Hello");
        TextSticker hello = (TextSticker) screen.photoEditorView.getStickers().get(0);
        assertEquals("Hello", hello.getAddTextProperties().getText());
        // the selected text is edited (edit icon, as a double tap): the sticker is replaced
        screen.photoEditorView.editCurrentSticker();
        // editCurrentSticker hides the old sticker and reopens the dialog. Confirming "Bye" then
        // puts a new sticker in its place, so the list still holds exactly one.
        assertFalse(hello.isShow());
        type("Bye");
        assertEquals(1, screen.photoEditorView.getStickers().size());
        assertEquals("Bye", ((TextSticker) screen.photoEditorView.getStickers().get(0)).getAddTextProperties().getText());

        screen.findViewById(R.id.next).performClick();
        AlertDialog save = (AlertDialog) ShadowDialog.getLatestDialog();
        save.findViewById(R.id.save_btn_lay).performClick();
        // The started SaveAndShareActivity is polled for rather than checked at once, because the
        // save does not finish within the click.
        TestSupport.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(SaveAndShareActivity.class.getName(), share.getComponent().getClassName());
        File saved = new File(share.getStringExtra("path"));
        assertEquals(new File(android.os.Environment.getExternalStorageDirectory(), "Download/" + screen.getString(R.string.app_name) + "/Suit"), saved.getParentFile());
        // The file name is suit_3_ followed by one to four digits, for example suit_3_482.jpg.
        assertTrue(saved.getName().matches("suit_3_\\d{1,4}\\.jpg"));
        Bitmap picture = BitmapFactory.decodeFile(saved.getPath());
        View frame = screen.findViewById(R.id.frame);
        // The written image takes the on-screen frame's width and height, not the 30x40 size of
        // the source bitmap.
        assertEquals(frame.getWidth(), picture.getWidth());
        assertEquals(frame.getHeight(), picture.getHeight());
    }
}
