package app.quavevio.listeners;

import c.g.f_2;

import com.soldara.mansuit.editor.quavevio.OneTime;

public final class BackgroundProgressListener implements c.g.d_2 {
    public final OneTime.myh holder;

    @Override
    public final void a(f_2 progress) {
        // Truncated percent of k over l, e.g. k=50, l=150 gives 5000/150 = 33; the value is also
        // printed to stdout.
        long per = progress.k * 100L / progress.l;

        System.out.println(per);
        holder.tvPercentage.setText(per + "%");
        holder.progressBar.setProgress((int) per);
    }

    public BackgroundProgressListener(OneTime.myh holder) {
        this.holder = holder;
    }
}
