/*
 * Handles a click on one item of a PuzzleAdapter list. It reports the item's PuzzleLayout and a
 * theme number to the adapter's onItemClickListener, then records the item's position as selected
 * and refreshes the list.
 */
package editor.puzzle.adapter.listeners;

import android.view.View;

import com.soldara.mansuit.editor.features.puzzle.PuzzleLayout;
import com.soldara.mansuit.editor.features.puzzle.adapter.PuzzleAdapter;
import com.soldara.mansuit.editor.features.puzzle.layout.slant.NumberSlantLayout;
import com.soldara.mansuit.editor.features.puzzle.layout.straight.NumberStraightLayout;

public final class PuzzleLayoutItemClickListener implements View.OnClickListener {
    public final PuzzleAdapter adapter;
    public final PuzzleLayout layout;
    public final int position;

    public PuzzleLayoutItemClickListener(PuzzleAdapter puzzleAdapter, PuzzleLayout puzzleLayout, int position) {
        this.adapter = puzzleAdapter;
        this.layout = puzzleLayout;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        if (adapter.onItemClickListener != null) {
            // Layouts that are neither NumberSlantLayout nor NumberStraightLayout are reported
            // with theme 0.
            int theme = 0;
            if (layout instanceof NumberSlantLayout) {
                theme = ((NumberSlantLayout) layout).getTheme();
            } else if (layout instanceof NumberStraightLayout) {
                theme = ((NumberStraightLayout) layout).getTheme();
            }
            adapter.onItemClickListener.onItemClick(layout, theme);
        }
        // The selection is updated even when no onItemClickListener is set. notifyDataSetChanged
        // rebinds every row, so both the old and the new selected items redraw.
        adapter.selectedIndex = this.position;
        adapter.notifyDataSetChanged();
    }
}
