/*
 * Shows a PopupDialog's content in a focusable PopupWindow centred on the screen, with its size
 * taken from the dialog's settings. It stores the window in popupDialog.popupWindow, sets up the
 * close button and the optional dismiss-on-image click, and then dims the screen behind the popup.
 */
package app.editor.listeners;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import app.popup.CloseButtonListener;
import app.popup.ImageCloseClickListener;
import app.popup.PopupDialog;

import com.soldara.mansuit.editor.R;

import java.util.Objects;

public final class ShowPopupListener implements OnClickListener {
    public final PopupDialog popupDialog;

    public ShowPopupListener(PopupDialog popupDialog) {
        this.popupDialog = popupDialog;
    }

    @Override
    public final void onClick(View view) {
        WindowManager.LayoutParams layoutParams;
        Objects.requireNonNull(popupDialog);
        // Reads the display size through the dialog's context, which must be an Activity for the
        // cast to hold.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) popupDialog.getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        if (popupDialog.fullScreen) {
            popupDialog.popupWindow = new PopupWindow(popupDialog.contentView, screenWidth, screenHeight, true);
        } else if (popupDialog.popupHeight == 0 && popupDialog.popupWidth == 0) {
            popupDialog.popupWindow = new PopupWindow(popupDialog.contentView, (int) (screenWidth * 0.8d), (int) (screenHeight * 0.6d), true);
        } else {
            popupDialog.popupWindow = new PopupWindow(popupDialog.contentView, popupDialog.popupWidth, popupDialog.popupHeight, true);
        }
        popupDialog.popupWindow.showAtLocation(popupDialog.contentView, Gravity.CENTER, 0, 0);
        ImageView closeButton = popupDialog.contentView.findViewById(R.id.closeBtn);
        if (popupDialog.hideCloseButton) {
            // The button still gets its listener below.
            closeButton.setVisibility(View.GONE);
        }
        closeButton.setOnClickListener(new CloseButtonListener(popupDialog));
        if (popupDialog.dismissOnImageClick) {
            popupDialog.imageView.setOnClickListener(new ImageCloseClickListener(popupDialog));
        }
        PopupWindow popupWindow = popupDialog.popupWindow;
        try {
            View popupRoot;
            // Finds the window's root view: the content view's parent when there is no background,
            // and its grandparent when there is one.
            if (popupWindow.getBackground() == null) {
                popupRoot = (View) popupWindow.getContentView().getParent();
            } else {
                popupRoot = (View) popupWindow.getContentView().getParent().getParent();
            }
            WindowManager windowManager = (WindowManager) popupWindow.getContentView().getContext().getSystemService(Context.WINDOW_SERVICE);
            layoutParams = (WindowManager.LayoutParams) popupRoot.getLayoutParams();
            // Plain assignment replaces every other flag on the popup window.
            layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            // Dim amount runs from 0, no dimming, to 1, fully dark; 0.3 gives a light dim.
            layoutParams.dimAmount = 0.3f;
            windowManager.updateViewLayout(popupRoot, layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
