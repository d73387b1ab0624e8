/*
 * Animator callback that moves a PuzzlePiece by a scaled fraction of a fixed offset on each frame,
 * then invalidates the view that draws the piece.
 */
package editor.puzzle.listeners;

import android.animation.ValueAnimator;
import android.view.View;

import com.soldara.mansuit.editor.features.puzzle.PuzzlePiece;

public final class PuzzlePieceTranslateListener implements ValueAnimator.AnimatorUpdateListener {
    public final PuzzlePiece piece;
    public final float translateX;
    public final float translateY;
    public final View view;

    public PuzzlePieceTranslateListener(PuzzlePiece puzzlePiece, float translateX, float translateY, View view) {
        this.piece = puzzlePiece;
        this.translateX = translateX;
        this.translateY = translateY;
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The same animated value scales both axes. For example, a value of 0.5 with offsets (40,
        // -10) calls translate(20, -5). The animator must produce Float values, or the cast fails.
        this.piece.translate((Float) valueAnimator.getAnimatedValue() * this.translateX, (Float) valueAnimator.getAnimatedValue() * this.translateY);
        this.view.invalidate();
    }
}
