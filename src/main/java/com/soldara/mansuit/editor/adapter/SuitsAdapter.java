package com.soldara.mansuit.editor.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.listeners.SuitProgressListener;

import c.g.m.d_2;
import c.k.a.a.a.c.b_2;
import c.k.a.a.a.c.c_2;

import com.soldara.mansuit.editor.R;
import com.soldara.mansuit.editor.Suit_Model;
import com.soldara.mansuit.editor.activities.PhotoSuitEditorActivity;
import com.soldara.mansuit.editor.suit_module.MyUtils;
import com.soldara.mansuit.editor.suit_module.SuitModule_MainActivity;

import j.a.a.a.a_2;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.WeakHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public class SuitsAdapter extends RecyclerView.Adapter<SuitsAdapter.MyVholder> {
    public final ArrayList<Suit_Model.Data.Datas> datas;
    private final LayoutInflater Inflater;
    private final Context context;

    /**
     * Shared by all rows, so at most one download runs per adapter at a time.
     */
    boolean isDownloading;

    public void startDownload(final MyVholder holder, final int position, View view) {

        // A tap while another download is running only shows a toast. The request is not queued.
        if (isDownloading) {
            Toast.makeText(context, "Please wait until another download is complete.", Toast.LENGTH_SHORT).show();
        } else {

            isDownloading = true;
            // This filename must match the one derived in onBindViewHolder. Otherwise a finished
            // download is not found and the row keeps offering the download.
            String filename = a_2.a(datas.get(position).getImage(), "/");
            // Reset to 0 so a recycled holder does not show the progress of an earlier download.
            holder.progressBar1.setMax(100);
            holder.progressBar1.setProgress(0);
            holder.btnad.setVisibility(View.GONE);
            holder.progressBar1.setVisibility(View.VISIBLE);
            holder.tvPercentage.setVisibility(View.VISIBLE);

            c.g.m.a_2 downloadRequest = new c.g.m.a_2(new d_2(datas.get(position).getImage(), getDirectory(context, "Suit"), filename));
            downloadRequest.k = new SuitProgressListener(holder);
            downloadRequest.d(new c.g.b_2() {
                @Override
                public void onDownloadComplete() {
                    // The flag is cleared on both completion and error, so a failed download does
                    // not block later ones.
                    isDownloading = false;
                    holder.rlDownload.setVisibility(View.GONE);
                }

                @Override
                public void onError(c.g.a_2 error) {
                    isDownloading = false;
                }
            });

        }
    }

    public void initImageLoader() {
        // Fills the image loader configuration builder and hands the result to the shared loader once.
        final c.k.a.b.d_2.b_2 puzzleConfig = new c.k.a.b.d_2.b_2(context);
        if (puzzleConfig.b != null || puzzleConfig.c_4 != null) {
            c.k.a.c.a_2.a(5, null,
                    "threadPoolSize(), threadPriority() and tasksProcessingOrder() calls can overlap taskExecutor() and taskExecutorForCachedImages() calls.");
        }
        puzzleConfig.f = 3;
        puzzleConfig.g = true;
        c_2 fileNameGenerator = new c_2();
        if (puzzleConfig.j != null) {
            c.k.a.c.a_2.a(5, null, "diskCache() and diskCacheFileNameGenerator() calls overlap each other");
        }
        puzzleConfig.k = fileNameGenerator;
        c.k.a.b.e.a_2 processingType = c.k.a.b.e.a_2.LIFO;
        if (puzzleConfig.b != null || puzzleConfig.c_4 != null) {
            c.k.a.c.a_2.a(5, null,
                    "threadPoolSize(), threadPriority() and tasksProcessingOrder() calls can overlap taskExecutor() and taskExecutorForCachedImages() calls.");
        }
        puzzleConfig.h = processingType;
        puzzleConfig.n = null;
        if (puzzleConfig.b == null) {
            puzzleConfig.b = c.i.b.c.a_2.h(3, puzzleConfig.f, processingType);
        } else {
            puzzleConfig.d = true;
        }
        if (puzzleConfig.c_4 == null) {
            puzzleConfig.c_4 = c.i.b.c.a_2.h(3, puzzleConfig.f, puzzleConfig.h);
        } else {
            puzzleConfig.e = true;
        }
        if (puzzleConfig.j == null) {
            if (puzzleConfig.k == null) {
                puzzleConfig.k = new b_2();
            }
            Context builderContext = puzzleConfig.a;
            c.k.a.a.a.c.a_2 nameGenerator = puzzleConfig.k;
            File cacheDir = c.i.b.c.a_2.p(builderContext, false);
            File imagesDir = new File(cacheDir, "uil-images");
            // Falls back to the plain cache directory when "uil-images" neither exists nor can be
            // created.
            File reserveDir = imagesDir.exists() || imagesDir.mkdir() ? imagesDir : cacheDir;
            File preferredDir = c.i.b.c.a_2.p(builderContext, true);
            puzzleConfig.j = new c.k.a.a.a.b.b_2(preferredDir, reserveDir, nameGenerator);
        }
        if (puzzleConfig.i == null) {
            Context builderContext = puzzleConfig.a;
            ActivityManager activityManager = (ActivityManager) builderContext.getSystemService("activity");
            // The cache gets one eighth of the heap class, in bytes. For example, a 256 MB class
            // gives 256 * 1048576 / 8 = 33554432 bytes. The int product stays in range only while
            // the class is under 2048 MB.
            int memoryClass = activityManager.getMemoryClass();
            // 0x100000 is set when the app requested a large heap
            int memoryCacheSize = ((builderContext.getApplicationInfo().flags & 0x100000) != 0
                    ? activityManager.getLargeMemoryClass() : memoryClass) * 1048576 / 8;
            puzzleConfig.i = new c.k.a.a.b.b.b_2(memoryCacheSize);
        }
        if (puzzleConfig.g) {
            puzzleConfig.i = new c.k.a.a.b.b.a_2(puzzleConfig.i, new c.k.a.c.b_2());
        }
        if (puzzleConfig.l == null) {
            Context builderContext = puzzleConfig.a;
            puzzleConfig.l = new c.k.a.b.h.a_2(builderContext);
        }
        if (puzzleConfig.m == null) {
            puzzleConfig.m = new c.k.a.b.f.a_2(false);
        }
        if (puzzleConfig.n == null) {
            c.k.a.b.b_2.b_3 optionsBuilder = new c.k.a.b.b_2.b_3();
            puzzleConfig.n = new c.k.a.b.b_2(optionsBuilder, null);
        }
        c.k.a.b.d_2 config = new c.k.a.b.d_2(puzzleConfig, null);
        // Double-checked locking creates the shared instance only once, even if adapters are built
        // on several threads.
        if (c.k.a.b.c_2.c == null) {
            synchronized (c.k.a.b.c_2.class) {
                if (c.k.a.b.c_2.c == null) {
                    c.k.a.b.c_2.c = new c.k.a.b.c_2();
                }
            }
        }
        c.k.a.b.c_2 imageLoader = c.k.a.b.c_2.c;
        synchronized (imageLoader) {
            // Only the first configuration takes effect. Every later SuitsAdapter construction
            // just logs the warning below and keeps the earlier configuration.
            if (imageLoader.a == null) {
                Object[] logArgs = new Object[0];
                if (c.k.a.c.a_2.a) {
                    c.k.a.c.a_2.a(3, null, "Initialize ImageLoader with configuration", logArgs);
                }
                Collections.synchronizedMap(new HashMap<>());
                new WeakHashMap<>();
                new AtomicBoolean(false);
                new AtomicBoolean(false);
                new AtomicBoolean(false);
                Executors.newCachedThreadPool(new c.k.a.b.a_2(5, "uil-pool-d-"));
                imageLoader.a = config;
            } else {
                c.k.a.c.a_2.a(5, null,
                        "Try to initialize ImageLoader which had already been initialized before. To re-init ImageLoader with new configuration call ImageLoader.destroy() at first.");
            }
        }
    }

    public SuitsAdapter(Context context, ArrayList<Suit_Model.Data.Datas> allSuits) {
        this.context = context;
        this.datas = allSuits;
        // The context field must already be assigned here, because the configuration builder is
        // created from it.
        initImageLoader();
        Inflater = LayoutInflater.from(context);
    }

    /**
     * Creates only the last directory level under getFilesDir(). The path is returned even if
     * mkdir fails.
     */
    public static String getDirectory(Context context, String dirName) {
        StringBuilder path = new StringBuilder();

        path.append(context.getFilesDir().getAbsolutePath())
                .append(File.separator).append(dirName);

        File f = new File(path.toString());
        if (!f.exists()) {
            f.mkdir();
        }

        return path.toString();
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(MyVholder holder, @SuppressLint("RecyclerView") final int position) {

        c.d.a.b_2.f(context).n(datas.get(position).getImage()).C(holder.imgsuitoffline);
        holder.card_item.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Holders are recycled, so the progress UI is reset on every bind. The download controls
        // are shown again whenever the file is absent.
        holder.progressBar1.setVisibility(View.GONE);

        String filename = a_2.a(datas.get(position).getImage(), "/");
        String filepath = c.c.a.a.a_2.p(new StringBuilder().append(getDirectory(context, "Suit")), File.separator, filename);

        File file = new File(filepath);

        // Whether a suit is downloaded is decided only by whether this file exists.
        if (!file.exists()) {

            holder.btnad.setVisibility(View.VISIBLE);
            holder.rlDownload.setVisibility(View.VISIBLE);
            holder.progressBar1.setVisibility(View.GONE);
            holder.tvPercentage.setVisibility(View.GONE);

        } else {
            holder.rlDownload.setVisibility(View.GONE);
        }
        // The holder and position are captured at bind time. The download uses the row as it was
        // when it was bound.
        holder.rlDownload.setOnClickListener(v -> startDownload(holder, position, v));


        holder.itemView.setOnClickListener(view -> {

            boolean isSingle = MyUtils.isSingleSuit;

            // Before the file is downloaded, decodeFile returns null, and that null is what gets
            // stored.
            Bitmap ss = BitmapFactory.decodeFile(filepath);

            Intent intent;
            // In single-suit mode the context must be a SuitModule_MainActivity. In both modes it
            // must be an Activity, because it is finished after the click.
            if (isSingle) {
                MyUtils.SuitBimap = ss;

                ((SuitModule_MainActivity) context).setResult(Activity.RESULT_OK);

            } else {
                MyUtils.StickerBimap = ss;
                intent = new Intent(context, PhotoSuitEditorActivity.class);
                context.startActivity(intent);
            }

            ((Activity) context).finish();
        });
    }

    @Override
    public MyVholder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyVholder(Inflater.inflate(R.layout.suitlist_item, parent, false));
    }


    /**
     * Looks up the row's views once, so binding does not repeat findViewById.
     */
    public static class MyVholder extends RecyclerView.ViewHolder {
        public final ImageView imgsuitoffline;
        public final ImageView btnad;
        public final CardView card_item;
        public final RelativeLayout rlDownload;
        public final ProgressBar progressBar1;
        public final TextView tvPercentage;

        public MyVholder(View itemView) {
            super(itemView);
            imgsuitoffline = itemView.findViewById(R.id.mandreshsingle);
            btnad = itemView.findViewById(R.id.btnad);
            rlDownload = itemView.findViewById(R.id.rlDownload);
            tvPercentage = itemView.findViewById(R.id.tvPercentage);
            progressBar1 = itemView.findViewById(R.id.progressBar1);
            card_item = itemView.findViewById(R.id.card_item);
        }
    }


}
