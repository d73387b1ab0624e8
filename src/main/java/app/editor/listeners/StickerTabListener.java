/*
 * Switches FilterOfSuitsActivity to its sticker tab: shows the sticker icon as pressed and the
 * text and effects icons as unpressed, then calls Stickselect.
 */
package app.editor.listeners;

import android.view.View;
import android.view.View.OnClickListener;

import com.soldara.mansuit.editor.R;
import com.soldara.mansuit.editor.activities.FilterOfSuitsActivity;

public final class StickerTabListener implements OnClickListener {
    public final FilterOfSuitsActivity activity;

    public StickerTabListener(FilterOfSuitsActivity filterOfSuitsActivity) {
        this.activity = filterOfSuitsActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.sticker.setImageResource(R.drawable.sticker_press);
        this.activity.addtext.setImageResource(R.drawable.tesxt_unpress);
        this.activity.effects.setImageResource(R.drawable.effects_unpress);
        this.activity.Stickselect();
    }
}
