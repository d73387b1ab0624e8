/*
 * Switches the ViewPager held by TopTabAdapter to the page at the tapped tab's adapter position,
 * so tab order must match page order.
 */
package app.tab.listener;

import android.view.View;

import com.soldara.mansuit.editor.features.sticker.adapter.TopTabAdapter;

public final class TopTabClickListener implements View.OnClickListener {

    public final TopTabAdapter.ViewHolder holder;

    public TopTabClickListener(TopTabAdapter.ViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        holder.adapter.getViewPager().setCurrentItem(holder.getAdapterPosition());
    }

}
