/*
 * Shows download progress for one suit row by writing the whole-number percent to the holder's
 * label and progress bar on each progress event.
 */
package app.adapter.listeners;

import com.downloader.OnProgressListener;
import com.downloader.Progress;

import com.soldara.mansuit.editor.adapter.SuitsAdapter;

public final class SuitProgressListener implements OnProgressListener {
    public final SuitsAdapter.MyVholder holder;

    @Override
    public final void onProgress(Progress progress) {
        // Whole-number percent of currentBytes over totalBytes, truncated: currentBytes=37, totalBytes=200 gives 3700/200 = 18.
        long per = progress.currentBytes * 100L / progress.totalBytes;
        // Both views get the same truncated value, so the label and the bar always agree.
        holder.tvPercentage.setText(per + "%");
        holder.progressBar.setProgress((int) per);
    }

    public SuitProgressListener(SuitsAdapter.MyVholder holder) {
        this.holder = holder;
    }
}
