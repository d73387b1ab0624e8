/*
 * Lists background images in a RecyclerView and downloads each full image on demand into
 * app-private storage. Each row shows a Glide-loaded thumbnail, and onBindViewHolder works out
 * where that image's file would live under getDirectory, hiding the download overlay when the file
 * already exists. Tapping the overlay calls downloadBackground, which starts a PRDownloader
 * request into the same folder. The shared isDownloading flag lets only one download run across
 * the whole adapter at once. Progress goes to BackgroundProgressListener, and row taps go to
 * BackgroundItemClickListener with the local file path.
 */
package com.soldara.mansuit.editor.quavevio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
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

import com.bumptech.glide.Glide;
import com.downloader.OnDownloadListener;
import com.downloader.PRDownloader;
import com.downloader.request.DownloadRequest;
import com.downloader.request.DownloadRequestBuilder;
import org.apache.commons.lang3.StringUtils;

import app.quavevio.listeners.BackgroundItemClickListener;
import app.quavevio.listeners.BackgroundProgressListener;

import com.soldara.mansuit.editor.R;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class OneTime extends RecyclerView.Adapter<OneTime.BgViewHolder> {
    // Only one background download may run at a time
    boolean isDownloading;
    /**
     * Items backing the rows; may be null, in which case getItemCount reports 0.
     */
    public final ArrayList<BGModel.page_data.data_img> mList;

    /**
     * Sub-folder under "All Background" where this list's images are stored, taken from the title
     * constructor argument.
     */
    public final String Folder_name;
    public final Context context;
    public final onSetImageBg backgroundListener;

    public OneTime(Context context, ArrayList<BGModel.page_data.data_img> list, onSetImageBg backgroundListener, String title) {
        this.context = context;
        mList = list;
        this.backgroundListener = backgroundListener;
        Folder_name = title;
    }



    /**
     * Converts dp to pixels with the system display density and truncates the result, e.g. 8 at
     * density 2.75 gives 22.
     */
    public static int dpToPx(int i) {
        return (int) (i * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Builds filesDir/<root_directory string>/<category>/<folderName> and creates the last folder
     * when it is missing, so callers can write into the returned path.
     */
    public static String getDirectory(Context context, String category, String folderName) {
        StringBuilder builder = new StringBuilder();
        builder.append(context.getFilesDir().getAbsolutePath());
        String separator = File.separator;
        builder.append(separator);
        builder.append(context.getResources().getString(R.string.root_directory));
        builder.append(separator);
        builder.append(category);
        builder.append(separator);
        builder.append(folderName);
        File file = new File(builder.toString());
        if (!file.exists()) {
            file.mkdir();
        }
        return builder.toString();
    }



    /**
     * Decodes the file as ARGB_8888; any failure, such as a missing file, is printed and null is
     * returned.
     */
    public Bitmap getBitmap(String path) {
        Bitmap bitmap = null;
        try {
            File f = new File(path);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            FileInputStream in = new FileInputStream(f);
            bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    @Override
    public int getItemCount() {
        ArrayList<BGModel.page_data.data_img> arrayList = mList;
        if (arrayList != null) {
            return arrayList.size();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int i) {
        // There is one row layout, so every position uses view type 0.
        return 0;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(BgViewHolder viewHolder, @SuppressLint("RecyclerView") int i) {

        Glide.with(context).load(mList.get(i).getThumb()).into(viewHolder.imgstory);

        viewHolder.cardView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // The local name is the text after the last "/" of the image URL, e.g. ".../bg/sky.jpg"
        // gives "sky.jpg"; downloadBackground saves under the same name, so this existence check
        // finds the file later.
        String fileName = StringUtils.substringAfterLast(mList.get(i).getImg(), "/");
        String foldername = Folder_name;
        String fileNamePath = getDirectory(context, "All Background", foldername) + File.separator + fileName;

        File file = new File(fileNamePath);
        if (file.exists()) {
            viewHolder.rlDownload.setVisibility(View.GONE);
        } else {
            viewHolder.rlDownload.setVisibility(View.VISIBLE);
            viewHolder.imgDownload.setVisibility(View.VISIBLE);
            viewHolder.progressBar.setVisibility(View.GONE);
            viewHolder.tvPercentage.setVisibility(View.GONE);
        }
        // The lambda captures this bind's position and folder, so a tap downloads the URL of the
        // item bound here.
        viewHolder.rlDownload.setOnClickListener(view -> downloadBackground(viewHolder, i, foldername, fileName, view));
        // The expected local path is passed whether or not the file has been downloaded yet.
        viewHolder.itemView.setOnClickListener(new BackgroundItemClickListener(this, fileNamePath));
    }



    @Override
    public OneTime.BgViewHolder onCreateViewHolder(ViewGroup view, int i) {
        return new OneTime.BgViewHolder(LayoutInflater.from(context).inflate(R.layout.bgonline_list_item, view, false));
    }

    public static class BgViewHolder extends RecyclerView.ViewHolder {
        public final CardView cardView;
        public final ImageView imgDownload;
        public final ImageView imgstory;
        public final ProgressBar progressBar;
        public final RelativeLayout rlDownload;
        public final TextView tvPercentage;

        public BgViewHolder(View view) {
            super(view);
            imgstory = view.findViewById(R.id.imgThumbnail);
            rlDownload = view.findViewById(R.id.rlDownload);
            imgDownload = view.findViewById(R.id.imgDownload);
            progressBar = view.findViewById(R.id.progressBar);
            tvPercentage = view.findViewById(R.id.tvPercentage);
            cardView = view.findViewById(R.id.car_bg);

        }
    }

    public void downloadBackground(BgViewHolder bgViewHolder, int i, String bgFolderName, String bgFileName, View view) {
        // A tap while any row is downloading only shows a toast.
        if (isDownloading) {
            Toast.makeText(context, "Please wait until another download is complete.", Toast.LENGTH_SHORT).show();
        } else {
            // Set before the request starts so further taps are rejected; the completion and error
            // callbacks both clear it.
            isDownloading = true;
            bgViewHolder.progressBar.setMax(100);
            bgViewHolder.progressBar.setProgress(0);
            bgViewHolder.imgDownload.setVisibility(View.GONE);
            bgViewHolder.progressBar.setVisibility(View.VISIBLE);
            bgViewHolder.tvPercentage.setVisibility(View.VISIBLE);

            String downloadUrl = mList.get(i).getImg();
            String destinationPath = getDirectory(context, "All Background", bgFolderName);
            String fileName = bgFileName;

            // The request's directory and file name match the path onBindViewHolder checks, so a
            // finished file hides the overlay on later binds.
            DownloadRequestBuilder request = PRDownloader.download(downloadUrl, destinationPath, fileName);
            DownloadRequest downloader = request.build();
            downloader.setOnProgressListener(new BackgroundProgressListener(bgViewHolder));
            downloader.start(new OnDownloadListener() {
                @Override
                public void onDownloadComplete() {
                    isDownloading = false;
                    // Hiding the overlay after success matches what onBindViewHolder shows once
                    // the file exists.
                    bgViewHolder.rlDownload.setVisibility(View.GONE);
                }

                @Override
                public void onError(com.downloader.Error error) {
                    // Clearing the flag on error lets another download be started.
                    isDownloading = false;
                }
            });
        }
    }

}
