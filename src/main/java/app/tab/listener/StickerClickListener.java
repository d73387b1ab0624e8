/*
 * Loads the sticker file at the clicked position into the shared static Utils.bitmap, then calls
 * getSticker.getsti(); the bitmap is handed over only through that field, so it must be set first.
 */
package app.tab.listener;

import android.graphics.BitmapFactory;
import android.view.View;

import com.soldara.mansuit.editor.features.sticker.adapter.StickerAdapter;
import com.soldara.mansuit.editor.utils.Utils;

public final class StickerClickListener implements View.OnClickListener {
    public final StickerAdapter stickerAdapter;
    public final int position;

    public StickerClickListener(StickerAdapter stickerAdapter, int position) {
        this.stickerAdapter = stickerAdapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // BitmapFactory.decodeFile returns null when the file cannot be decoded, and that null is
        // stored as well.
        Utils.bitmap = BitmapFactory.decodeFile(stickerAdapter.stickers.get(position));
        stickerAdapter.getSticker.getsti();
    }
}
