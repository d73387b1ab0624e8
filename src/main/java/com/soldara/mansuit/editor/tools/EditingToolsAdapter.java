/*
 * Supplies the editor's tool strip. Each constructor fills a fixed list of ToolModel entries
 * (label, drawable, ToolType). The RecyclerView overrides inflate one row per entry and bind its
 * label and icon. A tap on a row passes that entry's ToolType to the OnItemSelected listener. The
 * list is built once, so its insertion order is the display order.
 */
package com.soldara.mansuit.editor.tools;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.soldara.mansuit.editor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * <p> All edit operations name with its icon are listed here and displayed as items in a
 * horizontal recyclerView</p>
 *
 */
public class EditingToolsAdapter extends RecyclerView.Adapter<EditingToolsAdapter.ViewHolder> {
    /**
     * Positions in this list are the adapter positions, and the click handler indexes it with the
     * holder's layout position.
     */
    public final List<ToolModel> mToolList = new ArrayList<>();


    /**
     * Tool set for editing one photo: eleven entries, from Crop to Mosaic. The label "Fit" is
     * paired with ToolType.INSTA, so the listener receives INSTA for that row.
     */
    public EditingToolsAdapter(OnItemSelected onItemSelected) {
        mOnItemSelected = onItemSelected;

        mToolList.add(new ToolModel("Crop", R.drawable.crop_unpress, ToolType.CROP));
        mToolList.add(new ToolModel("Adjust", R.drawable.adjust_unpress, ToolType.ADJUST));
        mToolList.add(new ToolModel("Filter", R.drawable.filter_unpress1, ToolType.FILTER));
        mToolList.add(new ToolModel("Overlay", R.drawable.overlay_unpress, ToolType.OVERLAY));
        mToolList.add(new ToolModel("Sticker", R.drawable.sticker_unpress2, ToolType.STICKER));
        mToolList.add(new ToolModel("Text", R.drawable.text_unpress1, ToolType.TEXT));
        mToolList.add(new ToolModel("Fit", R.drawable.fit_unpress, ToolType.INSTA));
        mToolList.add(new ToolModel("Blur", R.drawable.blur_unpress, ToolType.BLUR));
        mToolList.add(new ToolModel("Splash", R.drawable.splash_unpress, ToolType.SPLASH));
        mToolList.add(new ToolModel("Brush", R.drawable.brush_unpress1, ToolType.BRUSH));
        mToolList.add(new ToolModel("Mosaic", R.drawable.mosaic_unpress, ToolType.MOSAIC));
    }

    /**
     * Tool set for the collage screen: seven entries, from Layout to Bg. Calling this overload
     * builds this list instead of the photo list.
     */
    public EditingToolsAdapter(OnItemSelected onItemSelected, boolean forCollage) {
        mOnItemSelected = onItemSelected;

        mToolList.add(new ToolModel("Layout", R.drawable.layout_onclick_and_clickout, ToolType.LAYOUT));
        mToolList.add(new ToolModel("Border", R.drawable.boader_onclick_and_clickout, ToolType.BORDER));
        mToolList.add(new ToolModel("Ratio", R.drawable.ratio_onclick_and_clickout, ToolType.RATIO));
        mToolList.add(new ToolModel("Filter", R.drawable.filter_onclick_and_clickout, ToolType.FILTER));
        mToolList.add(new ToolModel("Sticker", R.drawable.sticker_onclick_and_clickout, ToolType.STICKER));
        mToolList.add(new ToolModel("Text", R.drawable.text_onclick_and_clickout, ToolType.TEXT));
        mToolList.add(new ToolModel("Bg", R.drawable.bg_onclick_and_clickout, ToolType.BACKGROUND));
    }

    /**
     * Tap callback; it receives only the ToolType, not the position or the label.
     */
    public interface OnItemSelected {
        void onToolSelected(ToolType toolType);
    }


    public static class ToolModel {
        public final String mToolName;
        public final int mToolIcon;
        public final ToolType mToolType;

        public ToolModel(String toolName, int toolIcon, ToolType toolType) {
            mToolName = toolName;
            mToolIcon = toolIcon;
            mToolType = toolType;
        }
    }

    /**
     * Read by each ViewHolder's click listener at the moment of the tap, not when the holder is
     * bound.
     */
    public final OnItemSelected mOnItemSelected;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView adds the row view itself. The parent is still
        // passed so the row's layout params are resolved against it.
        View view = inflater.inflate(R.layout.row_editing_tools, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Only text and icon are set here. The click listener lives in the holder and looks the
        // item up when tapped, so a recycled holder needs no new listener.
        ToolModel item = mToolList.get(position);
        holder.txtTool.setText(item.mToolName);
        holder.imgToolIcon.setImageResource(item.mToolIcon);
    }

    @Override
    public int getItemCount() {
        return mToolList.size();
    }

    /**
     * Inner rather than static, so its listener can reach the adapter's list and listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView imgToolIcon;
        public final TextView txtTool;
        public final ConstraintLayout wrapTool;

        public ViewHolder(View itemView) {
            super(itemView);
            imgToolIcon = itemView.findViewById(R.id.imgToolIcon);
            txtTool = itemView.findViewById(R.id.txtTool);
            // The row layout must contain all three ids. The click target is the wrapping layout,
            // so a tap on either the icon or the label counts.
            wrapTool = itemView.findViewById(R.id.wrapTool);
            // Report the clicked tool to the listener
            wrapTool.setOnClickListener(v -> mOnItemSelected.onToolSelected(mToolList.get(getLayoutPosition()).mToolType));
        }
    }
}
