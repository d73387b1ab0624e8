/*
 * Hides simple_lay and shows stitext_lay on FilterOfSuitsActivity. Unlike the effects and text
 * tool listeners, it leaves the three tool icons as they are.
 */
package app.editor.listeners;

import android.view.View;

import com.soldara.mansuit.editor.activities.FilterOfSuitsActivity;

public final class TextLayerClickListener implements View.OnClickListener {
    public final FilterOfSuitsActivity activity;

    @Override
    public final void onClick(View view) {
        this.activity.simple_lay.setVisibility(View.GONE);
        this.activity.stitext_lay.setVisibility(View.VISIBLE);
    }

    public TextLayerClickListener(FilterOfSuitsActivity activity) {
        this.activity = activity;
    }
}
