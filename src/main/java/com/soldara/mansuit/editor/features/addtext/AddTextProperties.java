package com.soldara.mansuit.editor.features.addtext;

import android.graphics.Color;
import android.view.View;

/** Everything a TextSticker needs to draw one text: content, font, colours and background. */
public class AddTextProperties implements Cloneable {
    private String text = "";
    private int textSize = 30;
    private int textColor = Color.WHITE;
    private int textAlpha = 255;
    private int textAlign = View.TEXT_ALIGNMENT_CENTER;
    private String fontName;
    private int backgroundColor = Color.BLACK;
    private int backgroundAlpha = 255;
    private int backgroundBorder = 8;
    private int paddingWidth = 12;
    private int paddingHeight = 12;
    private boolean showBackground;
    private boolean fullScreen;
    private int textWidth;
    private int textHeight;

    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public int getTextSize() { return textSize; }
    public void setTextSize(int textSize) { this.textSize = textSize; }
    public int getTextColor() { return textColor; }
    public void setTextColor(int textColor) { this.textColor = textColor; }
    public int getTextAlpha() { return textAlpha; }
    public void setTextAlpha(int textAlpha) { this.textAlpha = textAlpha; }
    public int getTextAlign() { return textAlign; }
    public void setTextAlign(int textAlign) { this.textAlign = textAlign; }
    public String getFontName() { return fontName; }
    public void setFontName(String fontName) { this.fontName = fontName; }
    public int getBackgroundColor() { return backgroundColor; }
    public void setBackgroundColor(int backgroundColor) { this.backgroundColor = backgroundColor; }
    public int getBackgroundAlpha() { return backgroundAlpha; }
    public void setBackgroundAlpha(int backgroundAlpha) { this.backgroundAlpha = backgroundAlpha; }
    public int getBackgroundBorder() { return backgroundBorder; }
    public void setBackgroundBorder(int backgroundBorder) { this.backgroundBorder = backgroundBorder; }
    public int getPaddingWidth() { return paddingWidth; }
    public void setPaddingWidth(int paddingWidth) { this.paddingWidth = paddingWidth; }
    public int getPaddingHeight() { return paddingHeight; }
    public void setPaddingHeight(int paddingHeight) { this.paddingHeight = paddingHeight; }
    public boolean isShowBackground() { return showBackground; }
    public void setShowBackground(boolean showBackground) { this.showBackground = showBackground; }
    public boolean isFullScreen() { return fullScreen; }
    public void setFullScreen(boolean fullScreen) { this.fullScreen = fullScreen; }
    public int getTextWidth() { return textWidth; }
    public void setTextWidth(int textWidth) { this.textWidth = textWidth; }
    public int getTextHeight() { return textHeight; }
    public void setTextHeight(int textHeight) { this.textHeight = textHeight; }

    /** A separate copy, so that an edit can be dropped. */
    public AddTextProperties copy() {
        try {
            return (AddTextProperties) clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
