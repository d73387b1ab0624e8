/*
 * Renders an AddTextProperties record as a sticker. The constructor turns the properties into a
 * TextPaint and a StaticLayout once. draw() then paints an optional rounded background and the
 * laid-out text under the sticker's matrix. getWidth() and getHeight() report the layout size plus
 * padding on both sides, so the background and the sticker bounds agree. The layout is built only
 * in the constructor, so later property changes are not picked up, except for setTextColor.
 */
package com.soldara.mansuit.editor.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.View;

import com.soldara.mansuit.editor.features.addtext.AddTextProperties;

/**
 * A text drawn as the text editor previewed it: font, size, colour, alignment and an optional
 * rounded background.
 */
public class TextSticker extends Sticker {
    private final Context context;
    private final AddTextProperties addTextProperties;
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private StaticLayout staticLayout;
    /**
     * Padding on each side, set to zero when the background is hidden so the text then fills the
     * bounds edge to edge.
     */
    private int paddingWidth;
    private int paddingHeight;

    public TextSticker(Context context, AddTextProperties addTextProperties) {
        this.context = context;
        this.addTextProperties = addTextProperties;
        buildLayout();
    }

    public AddTextProperties getAddTextProperties() {
        return addTextProperties;
    }

    /**
     * Updates both the stored properties and the paint, so the new colour shows without rebuilding
     * the layout; returns this for chaining.
     */
    public TextSticker setTextColor(int color) {
        addTextProperties.setTextColor(color);
        textPaint.setColor(color);
        return this;
    }

    private void buildLayout() {
        AddTextProperties p = addTextProperties;
        // The stored size is in sp, so it is scaled by the display density and font scale; e.g. 20
        // sp at density 2 and font scale 1 gives 40 px.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, p.getTextSize(), context.getResources().getDisplayMetrics()));
        textPaint.setColor(p.getTextColor());
        if (p.getFontName() != null) {
            // If the asset is missing or unreadable, createFromAsset throws, and the text falls
            // back to the default face instead of failing.
            try {
                textPaint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + p.getFontName()));
            } catch (RuntimeException e) {
                textPaint.setTypeface(Typeface.DEFAULT);
            }
        }
        boolean background = p.isShowBackground();
        paddingWidth = background ? p.getPaddingWidth() : 0;
        paddingHeight = background ? p.getPaddingHeight() : 0;
        String text = p.getText() == null ? "" : p.getText();
        // The stored width covers the whole sticker, so the padding on both sides comes off; e.g.
        // 300 with padding 20 leaves 260 for the text.
        int width = p.getTextWidth() - 2 * paddingWidth;
        // With no usable width, the layout takes the width of the longest line, rounded up so it
        // does not wrap; e.g. lines of 120.3 and 98 px give 121.
        if (width <= 0) {
            width = 0;
            for (String line : text.split("\n")) {
                width = Math.max(width, (int) Math.ceil(textPaint.measureText(line)));
            }
        }
        // Math.max keeps the layout at least one pixel wide for empty text, whose measured width
        // is 0; the spacing multiplier is 1 with no extra spacing.
        staticLayout = new StaticLayout(text, textPaint, Math.max(1, width), alignment(p.getTextAlign()), 1f, 0f, true);
        backgroundPaint.setColor(p.getBackgroundColor());
    }

    /**
     * Maps View text-alignment constants to layout alignment; any other value, including
     * TEXT_ALIGNMENT_CENTER, centres the text.
     */
    private static Layout.Alignment alignment(int textAlign) {
        switch (textAlign) {
            case View.TEXT_ALIGNMENT_TEXT_START:
            case View.TEXT_ALIGNMENT_VIEW_START:
                return Layout.Alignment.ALIGN_NORMAL;
            case View.TEXT_ALIGNMENT_TEXT_END:
            case View.TEXT_ALIGNMENT_VIEW_END:
                return Layout.Alignment.ALIGN_OPPOSITE;
            default:
                return Layout.Alignment.ALIGN_CENTER;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        // After this, drawing is in sticker-local coordinates, with the origin at the sticker's
        // top-left corner.
        canvas.concat(getMatrix());
        if (addTextProperties.isShowBackground()) {
            // The stored alpha is scaled by the sticker's own alpha so both fade together; e.g.
            // 200 and 128 give 200*128/255 = 100.
            backgroundPaint.setAlpha(addTextProperties.getBackgroundAlpha() * getAlpha() / 255);
            float radius = addTextProperties.getBackgroundBorder();
            canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, backgroundPaint);
        }
        // Moves the origin past the padding so the text sits inside the background rectangle.
        canvas.translate(paddingWidth, paddingHeight);
        textPaint.setAlpha(addTextProperties.getTextAlpha() * getAlpha() / 255);
        staticLayout.draw(canvas);
        // Undoes both the matrix and the padding shift so that later drawing on the canvas is
        // unaffected.
        canvas.restore();
    }

    @Override
    public int getWidth() {
        return staticLayout.getWidth() + 2 * paddingWidth;
    }

    @Override
    public int getHeight() {
        return Math.max(1, staticLayout.getHeight() + 2 * paddingHeight);
    }
}
