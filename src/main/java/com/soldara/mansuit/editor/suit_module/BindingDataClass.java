/*
 * Describes the filter strip of the suit editor. fetchFilters builds one Filter per display name,
 * and applyFilter turns the tapped index into a new GPUImage filter. Both rely on the same order,
 * so NAMES[i] must describe the filter returned for case i. Index 0, and any index outside 1 to
 * 10, gets the plain GPUImageFilter, which leaves the image unchanged.
 */
package com.soldara.mansuit.editor.suit_module;

import android.content.Context;

import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToonFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;

/**
 * The GPUImage filters of the suit filter screen; fetchFilters() and applyFilter() share one order.
 */
public class BindingDataClass {
    /**
     * Position in this array is the index passed to applyFilter; adding or reordering a name needs
     * the matching case below.
     */
    private static final String[] NAMES = {"Original", "Sepia", "Gray", "Contrast", "Vivid", "Invert",
            "Vignette", "Toon", "Sketch", "Poster", "Emboss"};

    public static ArrayList<Filter> fetchFilters() {
        ArrayList<Filter> filters = new ArrayList<>();
        for (String name : NAMES) {
            filters.add(new Filter(name));
        }
        return filters;
    }

    /**
     * Every call builds a new filter instance, so callers never share filter state.
     */
    public static GPUImageFilter applyFilter(int position, Context context) {
        switch (position) {
            case 1:
                return new GPUImageSepiaToneFilter();
            case 2:
                return new GPUImageGrayscaleFilter();
            case 3:
                // A contrast of 1.0 leaves the image as it is, so 1.5 raises contrast by half.
                return new GPUImageContrastFilter(1.5f);
            case 4:
                // Saturation above 1.0 strengthens colour; 1.6 gives the Vivid entry its look.
                return new GPUImageSaturationFilter(1.6f);
            case 5:
                return new GPUImageColorInvertFilter();
            case 6:
                return new GPUImageVignetteFilter();
            case 7:
                return new GPUImageToonFilter();
            case 8:
                return new GPUImageSketchFilter();
            case 9:
                // Reduces each colour channel to 6 levels.
                return new GPUImagePosterizeFilter(6);
            case 10:
                return new GPUImageEmbossFilter();
            default:
                return new GPUImageFilter();
        }
    }
}
