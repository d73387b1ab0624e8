/*
 * Lists suits in a RecyclerView, one row per model entry. Each row shows the remote image, plus a
 * download overlay while no file of the same name exists in the app's private "Suit" folder.
 * Tapping the overlay starts a PRDownloader download into that folder, and the adapter-wide
 * isDownloading flag allows only one download at a time. Tapping a row decodes the local file into
 * a bitmap, stores it in a static field of MyUtils chosen by MyUtils.isSingleSuit, then either
 * sets a result or opens PhotoSuitEditorActivity, and finishes the host. The context must be an
 * Activity for these casts.
 */
package com.soldara.mansuit.editor.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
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

import com.downloader.OnDownloadListener;
import com.downloader.PRDownloader;
import com.downloader.request.DownloadRequest;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import com.soldara.mansuit.editor.R;
import com.soldara.mansuit.editor.Suit_Model;
import com.soldara.mansuit.editor.activities.PhotoSuitEditorActivity;
import com.soldara.mansuit.editor.suit_module.MyUtils;
import com.soldara.mansuit.editor.suit_module.SuitModule_MainActivity;

import org.apache.commons.lang3.StringUtils;

import java.io.File;
import java.util.ArrayList;

public class SuitsAdapter extends RecyclerView.Adapter<SuitsAdapter.MyVholder> {
    public final ArrayList<Suit_Model.Data.Datas> datas;
    private final LayoutInflater Inflater;
    private final Context context;

    /**
     * The flag is shared by every row, so a tap on a second row is refused while any row is
     * downloading. Both download callbacks clear it.
     */
    boolean isDownloading;

    public void startDownload(final MyVholder holder, final int position, View view) {

        if (isDownloading) {
            Toast.makeText(context, "Please wait until another download is complete.", Toast.LENGTH_SHORT).show();
        } else {

            isDownloading = true;
            // The file name is the text after the last "/" of the image path, so a path ending in
            // /suits/a1.png gives a1.png. onBindViewHolder uses the same rule when it checks
            // whether the file exists.
            String filename = StringUtils.substringAfterLast(datas.get(position).getImage(), "/");
            // The bar is reset to 0 of 100 before SuitProgressListener reports any progress for
            // this holder.
            holder.progressBar.setMax(100);
            holder.progressBar.setProgress(0);
            holder.btnad.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.tvPercentage.setVisibility(View.VISIBLE);

            DownloadRequest downloadRequest = PRDownloader.download(datas.get(position).getImage(), getDirectory(context, "Suit"), filename).build();
            downloadRequest.setOnProgressListener(new SuitProgressListener(holder));
            downloadRequest.start(new OnDownloadListener() {
                @Override
                public void onDownloadComplete() {
                    isDownloading = false;
                    // The row is bound again, on whichever holder shows it now, and so shows
                    // whether its file is there.
                    notifyItemChanged(position, filename);
                }

                @Override
                public void onError(com.downloader.Error error) {
                    // Failure also clears the flag so another download can start. The rebind shows
                    // the overlay again when the file is still absent.
                    isDownloading = false;
                    notifyItemChanged(position, filename);
                }
            });

        }
    }

    public void initImageLoader() {
        // Fills the image loader configuration builder and hands the result to the shared loader once.
        final ImageLoaderConfiguration.Builder configBuilder = new ImageLoaderConfiguration.Builder(context);
        // Priority 3 is below Thread.NORM_PRIORITY (5), so image loading yields to the UI thread.
        configBuilder.threadPriority(3);
        configBuilder.denyCacheImageMultipleSizesInMemory();
        configBuilder.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        // With LIFO, the most recently requested images load first.
        configBuilder.tasksProcessingOrder(QueueProcessingType.LIFO);
        configBuilder.defaultDisplayImageOptions(null);
        // Only the first configuration takes effect. Every later SuitsAdapter construction
        // just logs a warning and keeps the earlier configuration.
        ImageLoader.getInstance().init(configBuilder.build());
    }

    /**
     * The list is kept by reference. Changes made to it later only show after a notify call on
     * this adapter.
     */
    public SuitsAdapter(Context context, ArrayList<Suit_Model.Data.Datas> allSuits) {
        this.context = context;
        this.datas = allSuits;
        initImageLoader();
        Inflater = LayoutInflater.from(context);
    }

    /**
     * Builds the path filesDir/dirName, so "Suit" becomes the Suit folder inside the app's files
     * directory. The folder is created when it is missing, and the result of mkdir is not checked.
     * This runs on every bind and every download.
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

        com.bumptech.glide.Glide.with(context).load(datas.get(position).getImage()).into(holder.imgsuitoffline);
        holder.card_item.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // The progress bar is hidden on each bind because a recycled holder may still show another
        // row's download.
        holder.progressBar.setVisibility(View.GONE);

        String filename = StringUtils.substringAfterLast(datas.get(position).getImage(), "/");
        String filepath = getDirectory(context, "Suit") + File.separator + filename;

        File file = new File(filepath);

        // The overlay only appears when the file is missing. An existing file hides it.
        if (!file.exists()) {

            holder.btnad.setVisibility(View.VISIBLE);
            holder.rlDownload.setVisibility(View.VISIBLE);
            holder.progressBar.setVisibility(View.GONE);
            holder.tvPercentage.setVisibility(View.GONE);

        } else {
            holder.rlDownload.setVisibility(View.GONE);
        }
        // The listener captures this bind's holder and position. Because it is set again on every
        // bind, a recycled holder always starts the download for its current row.
        holder.rlDownload.setOnClickListener(v -> startDownload(holder, position, v));


        // The row click also works before the file is downloaded. BitmapFactory.decodeFile then
        // returns null, and that null is what gets stored.
        holder.itemView.setOnClickListener(view -> {

            boolean isSingle = MyUtils.isSingleSuit;

            Bitmap suitBitmap = BitmapFactory.decodeFile(filepath);

            // The intent is only created in the non-single branch.
            Intent intent;
            // In single mode the bitmap goes to SuitBimap and the host, which must be a
            // SuitModule_MainActivity, gets RESULT_OK before it finishes.
            if (isSingle) {
                MyUtils.SuitBimap = suitBitmap;

                ((SuitModule_MainActivity) context).setResult(Activity.RESULT_OK);

            } else {
                MyUtils.StickerBimap = suitBitmap;
                intent = new Intent(context, PhotoSuitEditorActivity.class);
                context.startActivity(intent);
            }

            ((Activity) context).finish();
        });
    }

    @Override
    public MyVholder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated with attachToRoot false, because RecyclerView attaches the row view
        // itself.
        return new MyVholder(Inflater.inflate(R.layout.suitlist_item, parent, false));
    }


    /**
     * Each view is looked up once per row view, so binding does not repeat the findViewById calls.
     */
    public static class MyVholder extends RecyclerView.ViewHolder {
        public final ImageView imgsuitoffline;
        public final ImageView btnad;
        public final CardView card_item;
        public final RelativeLayout rlDownload;
        public final ProgressBar progressBar;
        public final TextView tvPercentage;

        public MyVholder(View itemView) {
            super(itemView);
            imgsuitoffline = itemView.findViewById(R.id.mandreshsingle);
            btnad = itemView.findViewById(R.id.btnad);
            rlDownload = itemView.findViewById(R.id.rlDownload);
            tvPercentage = itemView.findViewById(R.id.tvPercentage);
            progressBar = itemView.findViewById(R.id.progressBar1);
            card_item = itemView.findViewById(R.id.card_item);
        }
    }


}
