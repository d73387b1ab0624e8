/*
 * Animator callback that zooms a PuzzlePiece about midPoint from fromScale toward toScale. It also
 * shifts the piece by a fraction of a fixed offset on each frame, then invalidates the view so the
 * change is drawn.
 */
package editor.puzzle.listeners;

import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.view.View;

import com.soldara.mansuit.editor.features.puzzle.PuzzlePiece;

public final class PuzzlePieceZoomListener implements ValueAnimator.AnimatorUpdateListener {
    public final PuzzlePiece piece;
    public final float fromScale;
    public final float toScale;
    public final float translateX;
    public final float translateY;
    public final PointF midPoint;
    public final View view;

    public PuzzlePieceZoomListener(PuzzlePiece puzzlePiece, float fromScale, float toScale, float translateX, float translateY, PointF midPoint, View view) {
        this.piece = puzzlePiece;
        this.fromScale = fromScale;
        this.toScale = toScale;
        this.translateX = translateX;
        this.translateY = translateY;
        this.midPoint = midPoint;
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        float fraction = (Float) valueAnimator.getAnimatedValue();
        // The scale is interpolated and then divided by fromScale, so it is a factor relative to
        // the start. For example, from 1.5 to 2 at a value of 0.5 gives (0.5 × 0.5 + 1.5) / 1.5 ≈
        // 1.167. fromScale must be nonzero.
        float scale = ((this.toScale - this.fromScale) * fraction + this.fromScale) / this.fromScale;
        this.piece.zoom(scale, scale, this.midPoint);
        // The offset grows with the same animated value, so at 0.5 the piece shifts by half of
        // translateX and half of translateY.
        this.piece.postTranslate(this.translateX * fraction, this.translateY * fraction);
        this.view.invalidate();
    }
}
