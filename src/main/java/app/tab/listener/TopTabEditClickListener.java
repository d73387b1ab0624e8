/*
 * Switches the ViewPager held by TopTabEditAdapter to the page at the tapped tab's adapter
 * position. Tabs and pages are matched by index alone, so both must list items in the same order.
 */
package app.tab.listener;

import android.view.View;

import com.soldara.mansuit.editor.features.sticker.adapter.TopTabEditAdapter;

public final class TopTabEditClickListener implements View.OnClickListener {
    public final TopTabEditAdapter.ViewHolder holder;

    public TopTabEditClickListener(TopTabEditAdapter.ViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        holder.adapter.getViewPager().setCurrentItem(holder.getAdapterPosition());
    }

}
