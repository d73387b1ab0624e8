/*
 * Switches FilterOfSuitsActivity to its effects tool. simple_lay is shown and stitext_lay hidden.
 * The three tool icons are then reset so that effects shows its pressed drawable and sticker and
 * text show unpressed ones, leaving one tool highlighted.
 */
package app.editor.listeners;

import android.view.View;

import com.soldara.mansuit.editor.R;
import com.soldara.mansuit.editor.activities.FilterOfSuitsActivity;

public final class EffectsToolClickListener implements View.OnClickListener {
    public final FilterOfSuitsActivity activity;

    @Override
    public final void onClick(View view) {
        activity.simple_lay.setVisibility(View.VISIBLE);
        activity.stitext_lay.setVisibility(View.GONE);
        activity.effects.setImageResource(R.drawable.effects_press);
        activity.sticker.setImageResource(R.drawable.sticker_unpress);
        activity.addtext.setImageResource(R.drawable.tesxt_unpress);
    }

    public EffectsToolClickListener(FilterOfSuitsActivity activity) {
        this.activity = activity;
    }
}
