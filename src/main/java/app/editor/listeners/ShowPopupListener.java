package app.editor.listeners;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import app.popup.CloseButtonListener;
import app.popup.OutsideClickListener;
import app.popup.PopupDialog;

import com.soldara.mansuit.editor.R;
import com.soldara.mansuit.editor.activities.SaveAndShareActivity;

import java.util.Objects;

public final class ShowPopupListener implements OnClickListener {
    public final PopupDialog popupDialog;

    public ShowPopupListener(PopupDialog popupDialog) {
        this.popupDialog = popupDialog;
    }

    @Override
    public final void onClick(View view) {
        WindowManager.LayoutParams layoutParams;
        PopupDialog popupDialog = this.popupDialog;
        int i = SaveAndShareActivity.UNSET_CODE;
        Objects.requireNonNull(popupDialog);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) popupDialog.getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int i2 = displayMetrics.widthPixels;
        int i3 = displayMetrics.heightPixels;
        // Size choice: fullScreen uses the whole screen. A 0x0 size means 80% width by 60% height,
        // e.g. 1080x1920 gives 864x1152. Otherwise the stored size is used.
        if (popupDialog.fullScreen) {
            popupDialog.popupWindow = new PopupWindow(popupDialog.contentView, i2, i3, true);
        } else if (popupDialog.popupHeight == 0 && popupDialog.popupWidth == 0) {
            popupDialog.popupWindow = new PopupWindow(popupDialog.contentView, (int) (((double) i2) * 0.8d), (int) (((double) i3) * 0.6d), true);
        } else {
            popupDialog.popupWindow = new PopupWindow(popupDialog.contentView, popupDialog.popupWidth, popupDialog.popupHeight, true);
        }
        // 17 is Gravity.CENTER, so the popup is centred on the screen.
        popupDialog.popupWindow.showAtLocation(popupDialog.contentView, 17, 0, 0);
        ImageView imageView = (ImageView) popupDialog.contentView.findViewById(R.id.closeBtn);
        if (popupDialog.hideCloseButton) {
            // 8 is View.GONE; the button still gets its listener below.
            imageView.setVisibility(8);
        }
        imageView.setOnClickListener(new CloseButtonListener(popupDialog));
        if (popupDialog.dismissOnOutsideClick) {
            popupDialog.outsideView.setOnClickListener(new OutsideClickListener(popupDialog));
        }
        PopupWindow popupWindow = popupDialog.popupWindow;
        try {
            View view2;
            // Without a background, the content's parent is taken as the popup's root view; with
            // one, an extra wrapper sits between them, so it goes up two levels.
            if (popupWindow.getBackground() == null) {
                view2 = (View) popupWindow.getContentView().getParent();
            } else {
                view2 = (View) popupWindow.getContentView().getParent().getParent();
            }
            WindowManager windowManager = (WindowManager) popupWindow.getContentView().getContext().getSystemService("window");
            layoutParams = (WindowManager.LayoutParams) view2.getLayoutParams();
            // 2 is FLAG_DIM_BEHIND. Plain assignment replaces every other flag on the popup
            // window.
            layoutParams.flags = 2;
            layoutParams.dimAmount = 0.3f;
            windowManager.updateViewLayout(view2, layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
