package app.adapter.listeners;

import c.g.f_2;

import com.soldara.mansuit.editor.adapter.SuitsAdapter;

public final class SuitProgressListener implements c.g.d_2 {
    public final SuitsAdapter.MyVholder holder;

    @Override
    public final void a(f_2 progress) {
        // Whole-number percent of k over l, truncated: k=37, l=200 gives 3700/200 = 18.
        long per = progress.k * 100L / progress.l;
        holder.tvPercentage.setText(per + "%");
        holder.progressBar1.setProgress((int) per);
    }

    public SuitProgressListener(SuitsAdapter.MyVholder holder) {
        this.holder = holder;
    }
}
