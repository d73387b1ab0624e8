package com.soldara.mansuit.editor.quavevio;

/**
 * Callback type that OneTime receives and keeps as backgroundListener.
 */
public interface onSetImageBg {
    void ongetBGImage();
}
