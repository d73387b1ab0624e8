/*
 * Switches FilterOfSuitsActivity to its text tool. The add-text icon gets its pressed drawable and
 * sticker and effects get unpressed ones, then openTextFragment is called, so the icons change
 * before the fragment opens. Layout visibility is not touched here.
 */
package app.editor.listeners;

import android.view.View;

import com.soldara.mansuit.editor.R;
import com.soldara.mansuit.editor.activities.FilterOfSuitsActivity;

public final class TextToolClickListener implements View.OnClickListener {
    public final FilterOfSuitsActivity activity;

    @Override
    public final void onClick(View view) {
        FilterOfSuitsActivity filterOfSuitsActivity = this.activity;
        filterOfSuitsActivity.addtext.setImageResource(R.drawable.tesxt_press);
        filterOfSuitsActivity.sticker.setImageResource(R.drawable.sticker_unpress);
        filterOfSuitsActivity.effects.setImageResource(R.drawable.effects_unpress);
        filterOfSuitsActivity.openTextFragment();
    }

    public TextToolClickListener(FilterOfSuitsActivity activity) {
        this.activity = activity;
    }
}
