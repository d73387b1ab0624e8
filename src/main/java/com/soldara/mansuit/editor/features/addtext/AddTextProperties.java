/*
 * Holds the settings of one text sticker as plain fields with getters and setters. The defaults
 * are size 30, white text, a black background colour with the background turned off, and centred
 * alignment. The final fields are fixed and have getters only. copy duplicates the object so an
 * editor can change it freely.
 */
package com.soldara.mansuit.editor.features.addtext;

import android.graphics.Color;
import android.view.View;

/** Everything a TextSticker needs to draw one text: content, font, colours and background. */
public class AddTextProperties implements Cloneable {
    private String text = "";
    private int textSize = 30;
    private int textColor = Color.WHITE;
    /**
     * Full opacity on the 0 to 255 scale; the editor divides by 255 to get a view alpha of 1.
     */
    private final int textAlpha = 255;
    private final int textAlign = View.TEXT_ALIGNMENT_CENTER;
    private String fontName;
    private int backgroundColor = Color.BLACK;
    private final int backgroundAlpha = 255;
    private final int backgroundBorder = 8;
    private final int paddingWidth = 12;
    private final int paddingHeight = 12;
    private boolean showBackground;
    private boolean fullScreen;
    /**
     * Zero until set; the text editor stores the preview's width here on Done.
     */
    private int textWidth;

    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public int getTextSize() { return textSize; }
    public void setTextSize(int textSize) { this.textSize = textSize; }
    public int getTextColor() { return textColor; }
    public void setTextColor(int textColor) { this.textColor = textColor; }
    public int getTextAlpha() { return textAlpha; }
    public int getTextAlign() { return textAlign; }
    public String getFontName() { return fontName; }
    public void setFontName(String fontName) { this.fontName = fontName; }
    public int getBackgroundColor() { return backgroundColor; }
    public void setBackgroundColor(int backgroundColor) { this.backgroundColor = backgroundColor; }
    public int getBackgroundAlpha() { return backgroundAlpha; }
    public int getBackgroundBorder() { return backgroundBorder; }
    public int getPaddingWidth() { return paddingWidth; }
    public int getPaddingHeight() { return paddingHeight; }
    public boolean isShowBackground() { return showBackground; }
    public void setShowBackground(boolean showBackground) { this.showBackground = showBackground; }
    public boolean isFullScreen() { return fullScreen; }
    public void setFullScreen(boolean fullScreen) { this.fullScreen = fullScreen; }
    public int getTextWidth() { return textWidth; }
    public void setTextWidth(int textWidth) { this.textWidth = textWidth; }

    /** A separate copy, so that an edit can be dropped. */
    public AddTextProperties copy() {
        try {
            // The class implements Cloneable, so clone succeeds and the AssertionError branch
            // exists only to satisfy the checked exception. clone copies field by field, which is
            // enough here because every field is a primitive or an immutable String.
            return (AddTextProperties) clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
