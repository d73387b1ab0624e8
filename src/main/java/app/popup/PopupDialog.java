/*
 * ImageView subclass that mostly records popup settings in fields: size, full-screen, close-icon
 * and dismiss-on-image flags, and background color. It also carries the content view, image view
 * and PopupWindow that listeners such as CloseButtonListener act on. The setters only store
 * values; nothing here builds or shows a window.
 */
package app.popup;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

/**
 * Holds the settings and views of the full-screen image popup; ShowPopupListener opens it.
 */
public class PopupDialog extends ImageView {
    public View contentView;
    public ImageView imageView;
    public PopupWindow popupWindow;
    public boolean fullScreen;
    public boolean hideCloseButton;
    public boolean dismissOnImageClick;
    public int popupWidth;
    public int popupHeight;
    private int backgroundColor;

    public PopupDialog(Context context) {
        super(context);
    }

    public void setWindowHeight(int height) {
        popupHeight = height;
    }

    public void setWindowWidth(int width) {
        popupWidth = width;
    }

    @Override
    public void setBackgroundColor(int color) {
        // The color is also kept in a field so getBackgroundColor below can return it; super still
        // paints it as this view's background.
        backgroundColor = color;
        super.setBackgroundColor(color);
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public void setHideCloseIcon(boolean hide) {
        hideCloseButton = hide;
    }

    public void setImageOnClickClose(boolean close) {
        dismissOnImageClick = close;
    }
}
