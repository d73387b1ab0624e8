/*
 * Runnable that switches a PuzzleView into the SWAP action mode and requests a redraw.
 */
package editor.puzzle.listeners;

import com.soldara.mansuit.editor.features.puzzle.PuzzleView;

public final class PuzzleSwapModeRunnable implements Runnable {
    public final PuzzleView puzzleView;

    public PuzzleSwapModeRunnable(PuzzleView puzzleView) {
        this.puzzleView = puzzleView;
    }

    @Override
    public final void run() {
        this.puzzleView.currentMode = PuzzleView.ActionMode.SWAP;
        // Invalidating makes the next draw reflect the new currentMode.
        this.puzzleView.invalidate();
    }
}
