/*
 * Moves the tab layout's ViewPager, with smooth scrolling, to the page matching the tapped tab.
 */
package app.tab.listener;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.soldara.mansuit.editor.features.sticker.adapter.RecyclerTabLayout;

public final class RecyclerTabClickListener implements View.OnClickListener {

    public final RecyclerTabLayout.DefaultAdapter.ViewHolder holder;

    public RecyclerTabClickListener(RecyclerTabLayout.DefaultAdapter.ViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        int position = holder.getAdapterPosition();
        // NO_POSITION means the holder has no current adapter position, for example after removal
        // or before layout, so the click is ignored.
        if (position != RecyclerView.NO_POSITION) {
            holder.tabLayout.getViewPager().setCurrentItem(position, true);
        }
    }

}
