/*
 * Shows a full-screen SplashView over a copy of the photo. show stores the bitmap on the new
 * instance and adds the dialog. onCreateView then builds the view in code, with no layout file.
 */
package com.soldara.mansuit.editor.features;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.soldara.mansuit.editor.features.splash.SplashView;
import com.soldara.mansuit.editor.filters.FilterUtils;

/** Colour splash painting on a black and white copy of the photo (preview only, nothing handed back). */
public class ColorSplashDialog extends DialogFragment {
    private Bitmap bitmap;

    public static ColorSplashDialog show(@NonNull AppCompatActivity activity, Bitmap bitmap) {
        ColorSplashDialog dialog = new ColorSplashDialog();
        // The bitmap is kept in a plain field and read later, when onCreateView builds the view.
        dialog.bitmap = bitmap;
        dialog.show(activity.getSupportFragmentManager(), "ColorSplashDialog");
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull android.view.LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        SplashView splashView = new SplashView(requireContext());
        splashView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The greyscale version is passed first and the original second, and the view starts in
        // draw mode.
        splashView.setImages(FilterUtils.getBlackAndWhiteImageFromBitmap(bitmap), bitmap);
        splashView.setCurrentSplashMode(SplashView.MODE_DRAW);
        return splashView;
    }
}
