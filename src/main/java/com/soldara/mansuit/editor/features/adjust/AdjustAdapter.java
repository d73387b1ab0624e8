/*
 * Keeps six adjustment sliders, each mapping a 0..1 slider position onto its own value range, and
 * turns them all into one filter string. A row tap goes through the holder's click listener to
 * setSelectedAdjust, which records the index and tells AdjustListener which model to show. Moving
 * the level bar calls setIntensity on the current model, which rebuilds the string from every
 * slider and hands it to PhotoEditor. The list order fixes both the row order and the order of
 * entries in the string.
 */
package com.soldara.mansuit.editor.features.adjust;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.soldara.mansuit.editor.R;
import com.soldara.mansuit.editor.photoeditor.PhotoEditor;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.adjust.listeners.AdjustItemClickListener;

/** The adjust sliders; their values together make one "@adjust ..." config for the photo editor. */
public class AdjustAdapter extends RecyclerView.Adapter<AdjustAdapter.ViewHolder> {
    public AdjustListener adjustListener;
    public List<AdjustModel> lstAdjusts = new ArrayList<>();
    /**
     * Index into lstAdjusts; starts at 0, so Brightness is highlighted before any tap.
     */
    public int selectedAdjustIndex;

    public AdjustAdapter(Context context, AdjustListener adjustListener) {
        this.adjustListener = adjustListener;
        // Each row gives min, no-change and max values; Sharpen's min equals its no-change value,
        // so its slider starts at the left end instead of the middle.
        lstAdjusts.add(new AdjustModel("Brightness", "brightness", -0.5f, 0f, 0.5f));
        lstAdjusts.add(new AdjustModel("Contrast", "contrast", 0.1f, 1f, 3f));
        lstAdjusts.add(new AdjustModel("Saturation", "saturation", 0f, 1f, 3f));
        lstAdjusts.add(new AdjustModel("Exposure", "exposure", -1f, 0f, 1f));
        lstAdjusts.add(new AdjustModel("Hue", "hue", -180f, 0f, 180f));
        lstAdjusts.add(new AdjustModel("Sharpen", "sharpen", 0f, 0f, 2f));
    }

    public AdjustModel getCurrentAdjustModel() {
        return lstAdjusts.get(selectedAdjustIndex);
    }

    /** Selects a slider as a tap does: the listener moves the level bar to its value. */
    public void setSelectedAdjust(int index) {
        selectedAdjustIndex = index;
        adjustListener.onAdjustSelected(lstAdjusts.get(index));
        notifyDataSetChanged();
    }

    public String getFilterConfig() {
        StringBuilder config = new StringBuilder();
        for (AdjustModel model : lstAdjusts) {
            // Locale.US keeps a decimal point on every device, so Brightness at rest writes
            // "@adjust brightness 0.000 " and never a comma; sliders left at no change are written
            // too.
            config.append(String.format(Locale.US, "@adjust %s %.3f ", model.code, model.getValue()));
        }
        // trim drops the space left after the last entry.
        return config.toString().trim();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_adjust, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.name.setText(lstAdjusts.get(position).name);
        // Only the selected row gets the highlight colour; rebinding every row after a selection
        // change is what moves it.
        holder.name.setTextColor(position == selectedAdjustIndex ? 0xFFFF9800 : 0xFF444444);
    }

    @Override
    public int getItemCount() {
        return lstAdjusts.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Lets the click listener, which only receives the holder, reach the outer adapter.
         */
        public final AdjustAdapter adapter = AdjustAdapter.this;
        public final TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.adjustName);
            itemView.setOnClickListener(new AdjustItemClickListener(this));
        }
    }

    /** One slider: sliderIntensity 0..1 maps to minValue..maxValue, with originValue (no change) at its start position. */
    public class AdjustModel {
        public final String name;
        public final String code;
        public final float minValue, originValue, maxValue;
        private final float originIntensity;
        public float sliderIntensity;

        public AdjustModel(String name, String code, float minValue, float originValue, float maxValue) {
            this.name = name;
            this.code = code;
            this.minValue = minValue;
            this.originValue = originValue;
            this.maxValue = maxValue;
            // With min equal to origin the no-change value sits at position 0; otherwise it sits
            // at 0.5, splitting the slider into a lower and an upper half.
            originIntensity = minValue == originValue ? 0f : 0.5f;
            sliderIntensity = originIntensity;
        }

        public float getValue() {
            if (sliderIntensity <= originIntensity) {
                // The lower half scales linearly from minValue up to originValue: Brightness at
                // 0.25 gives -0.5 + 0.5 * 0.25 / 0.5 = -0.25. When originIntensity is 0 this
                // branch returns originValue instead of dividing by zero.
                return originIntensity == 0f ? originValue : minValue + (originValue - minValue) * sliderIntensity / originIntensity;
            }
            // The upper half scales from originValue to maxValue: Contrast at 0.75 gives 1 + 2 *
            // 0.25 / 0.5 = 2, and Sharpen at 0.5 gives 0 + 2 * 0.5 / 1 = 1.
            return originValue + (maxValue - originValue) * (sliderIntensity - originIntensity) / (1f - originIntensity);
        }

        public void setIntensity(PhotoEditor photoEditor, float intensity, boolean apply) {
            // The value is stored even when apply is false, so a later apply from any slider still
            // includes it.
            sliderIntensity = intensity;
            if (apply) {
                // The config is rebuilt from all six sliders, not only this one, so the editor
                // always gets the full set.
                photoEditor.setAdjustFilter(getFilterConfig());
            }
        }
    }
}
