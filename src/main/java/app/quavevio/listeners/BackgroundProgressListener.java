package app.quavevio.listeners;

import com.downloader.OnProgressListener;
import com.downloader.Progress;

import com.soldara.mansuit.editor.quavevio.OneTime;

public final class BackgroundProgressListener implements OnProgressListener {
    public final OneTime.BgViewHolder holder;

    @Override
    public final void onProgress(Progress progress) {
        // Truncated percent of currentBytes over totalBytes, e.g. currentBytes=50, totalBytes=150 gives 5000/150 = 33; the value is also
        // printed to stdout.
        long per = progress.currentBytes * 100L / progress.totalBytes;

        System.out.println(per);
        holder.tvPercentage.setText(per + "%");
        holder.progressBar.setProgress((int) per);
    }

    public BackgroundProgressListener(OneTime.BgViewHolder holder) {
        this.holder = holder;
    }
}
