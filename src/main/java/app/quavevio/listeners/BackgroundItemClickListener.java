/*
 * Click handler for one background item. It loads the bitmap at the stored path through OneTime,
 * stores it in both Utils.backgroundBitmap and Utils.framebitmap, then notifies the background
 * listener.
 */
package app.quavevio.listeners;

import android.graphics.Bitmap;
import android.view.View;

import com.soldara.mansuit.editor.quavevio.OneTime;
import com.soldara.mansuit.editor.utils.Utils;

public final class BackgroundItemClickListener implements View.OnClickListener {
    public final OneTime oneTime;
    public final String path;

    @Override
    public final void onClick(View view) {
        Bitmap bitmap = oneTime.getBitmap(path);
        Utils.backgroundBitmap = bitmap;
        Utils.framebitmap = bitmap;
        oneTime.backgroundListener.ongetBGImage();
    }

    public BackgroundItemClickListener(OneTime oneTime, String path) {
        this.oneTime = oneTime;
        this.path = path;
    }
}
