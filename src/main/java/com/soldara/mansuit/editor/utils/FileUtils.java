/*
 * File helpers for the edit output: a fixed album folder under the external storage root, a JPEG
 * writer that saves into it, and a renderer that draws a collage view into an off-screen bitmap at
 * a chosen size.
 */
package com.soldara.mansuit.editor.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;

import com.soldara.mansuit.editor.R;
import com.soldara.mansuit.editor.features.puzzle.PuzzleView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {
    /** Album (sub-folder of Download/<app name>/) that edited photos are saved in. */
    public static final String EDIT_ALBUM = "Edit";

    /** Folder of an album under Download/<app name>/, as the creations screens read it. */
    public static File getAlbumDir(Context context, String album) {
        // The path is built from the external storage root and the app name string, so a different
        // app name gives a different folder.
        return new File(Environment.getExternalStorageDirectory().getAbsolutePath(),
                "Download/" + context.getString(R.string.app_name) + "/" + album);
    }

    /**
     * Writes the edited picture as a JPEG into the edit album. Returns null when it can't be
     * written.
     */
    public static File saveBitmapAsFileedit(Bitmap bitmap, Context context) {
        if (bitmap == null) {
            return null;
        }
        File dir = getAlbumDir(context, EDIT_ALBUM);
        // The folder is created only when it is missing. If it can't be created, nothing is
        // written.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, "edit_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            // A partly written file is deleted so that a broken JPEG is not left in the album.
            file.delete();
            return null;
        }
    }

    /** Draws the collage into a bitmap whose longer side is maxSide. */
    public static Bitmap createBitmap(PuzzleView view, int maxSide) {
        int width = Math.max(1, view.getWidth());
        int height = Math.max(1, view.getHeight());
        // The scale fits the longer side to maxSide. For example, a 1080x720 view with maxSide
        // 1920 gives a scale of about 1.78 and a 1920x1280 bitmap. The Math.max(1, ...) guards
        // stop a view that has not been laid out from dividing by zero.
        float scale = (float) maxSide / Math.max(width, height);
        Bitmap bitmap = Bitmap.createBitmap(Math.round(width * scale), Math.round(height * scale), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The canvas is scaled by the same factor, so the view draws in its own coordinates yet
        // fills the larger bitmap.
        canvas.scale(scale, scale);
        view.draw(canvas);
        return bitmap;
    }
}
