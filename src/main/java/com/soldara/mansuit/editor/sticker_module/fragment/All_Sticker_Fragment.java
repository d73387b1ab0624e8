/*
 * Shows one sticker category's images in a five-column grid and downloads and extracts the
 * category's zip when the user asks for it. init reads the category name from the arguments, picks
 * the sticker receiver from Utils.stickerScreen, and checks for the extracted folder under the app
 * files directory in "Sticker Module". If the folder is there, getdata lists its files into the
 * grid; if not, the big thumbnail is shown and the download button waits for a click. With a
 * network present, the click runs download_zip, which saves "<category>.zip", unzips it into a
 * folder of the same name, hides the download panel and calls getdata. Every path uses the first
 * DataHelper record for catName, so that lookup needs at least one row.
 */
package com.soldara.mansuit.editor.sticker_module.fragment;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.downloader.OnDownloadListener;
import com.downloader.PRDownloader;
import com.downloader.request.DownloadRequest;
import com.downloader.request.DownloadRequestBuilder;

import com.soldara.mansuit.editor.R;
import com.soldara.mansuit.editor.activities.CollageViewActivity;
import com.soldara.mansuit.editor.activities.EditImageActivity;
import com.soldara.mansuit.editor.activities.FilterOfSuitsActivity;
import com.soldara.mansuit.editor.sticker_module.DataHelper;
import com.soldara.mansuit.editor.sticker_module.adapter_sticker.Offline_Adapter;
import com.soldara.mansuit.editor.sticker_module.adapter_sticker.Sticker_interfce;
import com.soldara.mansuit.editor.utils.Utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class All_Sticker_Fragment extends Fragment {
    public  ImageView btnad;
    public  ImageView bigthumb;
    public ProgressBar progressBar;
    public TextView tvPercentage;
    public RelativeLayout rlDownload;
    /**
     * Key passed to DataHelper.getAllNotes, taken from the "categoryName" argument in init.
     */
    public  String catName;
    /**
     * Absolute paths of the extracted sticker files; getdata clears and refills it, and the
     * adapter is handed this same list.
     */
    public final ArrayList<String> strings = new ArrayList<>();
    public RecyclerView mrecyclerView;
    public DataHelper dataHelper;
    private TextView rvvis;
    public  Sticker_interfce sticker_interfce;
    /**
     * Set by download_zip before the download starts so the completion callback can open the zip;
     * ziprealpath below is the extraction folder.
     */
    private String path;
    private String ziprealpath;
    public void download_zip() {
        // The shared folder must exist before the downloader writes into it.
        String filerealpath = requireActivity().getFilesDir().getAbsolutePath() + "/Sticker Module";
        File file = new File(filerealpath);
        if (!file.exists()) {
            file.mkdirs();
        }

        // For a category named "Hats", path is ".../files/Sticker Module/Hats.zip" and ziprealpath
        // is ".../files/Sticker Module/Hats/".
        path = requireActivity().getFilesDir().getAbsolutePath() + "/Sticker Module/" + dataHelper.getAllNotes(catName).get(0).getCategory_name() + ".zip";
        ziprealpath = requireActivity().getFilesDir().getAbsolutePath() + "/Sticker Module/" + dataHelper.getAllNotes(catName).get(0).getCategory_name() + "/";

        File rootDir = new File(ziprealpath);

        if (!rootDir.exists()) {
            rootDir.exists();
        }

        String u = dataHelper.getAllNotes(catName).get(0).getCategory_zip_url();
        // The directory and file name match path, so unzip later finds the downloaded file there.
        DownloadRequestBuilder prDownloader = PRDownloader.download(u, requireActivity().getFilesDir().getAbsolutePath() + "/Sticker Module/"
                , dataHelper.getAllNotes(catName).get(0).getCategory_name() + ".zip");

        // download listeners, then start the download
        DownloadRequest downloadRequest = prDownloader.build();
        downloadRequest.setOnStartOrResumeListener(() -> rlDownload.setVisibility(View.VISIBLE));
        downloadRequest.setOnPauseListener(() -> {
        });
        // The progress listener only reveals the bar; it never sets a value, so the bar stays at
        // the 0 set in init.
        downloadRequest.setOnProgressListener(progress -> progressBar.setVisibility(View.VISIBLE));
        downloadRequest.start(new OnDownloadListener() {
            @Override 
            public void onDownloadComplete() {
                try {

                    File unzipped = new File(ziprealpath);

                    // If the folder already exists, extraction is skipped and the existing files
                    // are listed.
                    if (!unzipped.exists()) {
                        unzip(path, ziprealpath);
                    }
                    rlDownload.setVisibility(View.GONE);
                    // Lists the folder just extracted; any exception here is only printed.
                    getdata(dataHelper.getAllNotes(catName).get(0).getCategory_name());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(com.downloader.Error error) {
                // The download button stays for another try.
                progressBar.setVisibility(View.GONE);
                Toast.makeText(rlDownload.getContext(), "Download failed, Check Internet Connection", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static Fragment getInstance(int position, String catName) {
        Fragment f = new All_Sticker_Fragment();
        Bundle b = new Bundle();
        b.putString("categoryName", catName);
        b.putInt("positionIs", position);
        f.setArguments(b);
        return f;
    }

    /**
     * Returns true only when there is an active network and it reports connected; no active
     * network counts as offline.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm =
                (ConnectivityManager) requireActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

        return cm.getActiveNetworkInfo() != null &&
                cm.getActiveNetworkInfo().isConnected();
    }

    /**
     * Extracts the zip into location, dropping the first folder level of each entry.
     */
    public static void unzip(String zipFile, String location) {
        ZipInputStream zin = null;
        try {

            zin = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile)));
            byte[] buffer = new byte[8192];
            // The canonical root is compared against each entry's canonical target, so ".."
            // segments and links are resolved before the check.
            String rootPath = new File(location).getCanonicalPath();
            ZipEntry zipEntry = zin.getNextEntry();
            while (zipEntry != null) {
                String name = zipEntry.getName();
                // Drops everything up to and including the first "/": "Hats/star.png" becomes
                // "star.png", and a name without a slash stays whole because indexOf gives -1 and
                // substring(0). The entry "Hats/" becomes "", which resolves to the root and
                // passes the equals test.
                name = name.substring(name.indexOf("/") + 1);
                File f = new File(location, name);
                // entries that would end up outside the target folder are skipped
                String target = f.getCanonicalPath();
                // For example "Hats/../../x.png" becomes "../../x.png", resolves above the root
                // and is skipped; getNextEntry then passes over its unread data.
                if (target.equals(rootPath) || target.startsWith(rootPath + File.separator)) {
                    // A directory entry creates itself and a file creates its parent; if mkdirs
                    // fails and the directory is still missing, the exception lands in the catch,
                    // which removes the folder.
                    File dir = zipEntry.isDirectory() ? f : f.getParentFile();
                    if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
                        throw new FileNotFoundException("Invalid path: " + dir.getAbsolutePath());
                    }
                    if (!zipEntry.isDirectory()) {
                        try (FileOutputStream fout = new FileOutputStream(f)) {
                            int read;
                            // read returns -1 at the end of the current entry, so each output file
                            // gets only its own bytes.
                            while ((read = zin.read(buffer)) != -1) {
                                fout.write(buffer, 0, read);
                            }
                        }
                    }
                }
                zipEntry = zin.getNextEntry();
            }
        } catch (IOException e) {
            // A failed extraction keeps no partial folder, so the next download extracts again.
            deleteFolder(new File(location));
        } finally {
            try {
                if (zin != null) {
                    zin.close();
                }
            } catch (IOException e) {
                // close errors are ignored
            }
        }
    }

    /**
     * Children are deleted first because File.delete removes only empty directories; a null
     * listFiles result, as for a plain file, counts as empty.
     */
    private static void deleteFolder(File folder) {
        File[] inside = folder.listFiles();
        for (File f : inside == null ? new File[0] : inside) {
            deleteFolder(f);
        }
        folder.delete();
    }

    public void getdata(String filename) {

        // Clearing first keeps repeated calls from adding each path twice.
        strings.clear();
        File directory = new File(requireActivity().getFilesDir().getAbsolutePath(), "Sticker Module/" + filename);
        // When the folder is missing, nothing changes and the grid keeps whatever it showed
        // before.
        if (directory.isDirectory()) {
            File[] fileList = directory.listFiles();
            // listFiles gives no fixed order, so the grid follows the file system's order.
            for (File file : fileList) {

                strings.add(file.getAbsolutePath());

            }
            // An empty folder shows the rvvis text; this class never hides it again.
            if (strings.size() == 0) {
                rvvis.setVisibility(View.VISIBLE);
            }

            Offline_Adapter mAdapter = new Offline_Adapter(getActivity(), sticker_interfce, strings);
            RecyclerView.LayoutManager llm = new GridLayoutManager(getActivity(), 5);
            mrecyclerView.setAdapter(mAdapter);
            mrecyclerView.setLayoutManager(llm);

        }
    }

    public void init(View v) {
        if (getArguments() != null) {
            catName = getArguments().getString("categoryName");
        }
        dataHelper = new DataHelper(getActivity());
        mrecyclerView = v.findViewById(R.id.Frame_Grid);
        rvvis =  v.findViewById(R.id.rvvis);
        btnad = v.findViewById(R.id.btnad);
        bigthumb = v.findViewById(R.id.bigthumb);
        progressBar = v.findViewById(R.id.progressBar);
        tvPercentage = v.findViewById(R.id.tvPercentage);
        rlDownload = v.findViewById(R.id.rlDownload);
        progressBar.setMax(100);
        progressBar.setProgress(0);

        // The screen value chooses which activity's static instance receives sticker picks; any
        // other value leaves sticker_interfce null.
        switch (Utils.stickerScreen) {
            case "ABC":
                sticker_interfce = EditImageActivity.activity;
                break;
            case "XYZ":
                sticker_interfce = CollageViewActivity.puzzleViewActivity;
                break;
            case "PQR":
                sticker_interfce = FilterOfSuitsActivity.filterOfSuitsActivity;
                break;
        }
        // Whether the extracted folder exists decides between listing the stickers and offering
        // the download.
        File directory = new File(requireActivity().getFilesDir().getAbsolutePath(), "Sticker Module/" + dataHelper.getAllNotes(catName).get(0).getCategory_name());
        if (directory.exists()) {
            getdata(dataHelper.getAllNotes(catName).get(0).getCategory_name());
            btnad.setVisibility(View.GONE);
            bigthumb.setVisibility(View.GONE);
        } else {
            bigthumb.setVisibility(View.VISIBLE);
            com.bumptech.glide.Glide.with(this)
                    .load(dataHelper.getAllNotes(catName).get(0).getCategory_big_thumb())
                    .into(bigthumb);


        }
      // The listener is set on both branches; without a network it only shows a toast.
      btnad.setOnClickListener(view -> {
          if (isNetworkConnected()) {
              download_zip();
          } else {
              Toast.makeText(getActivity(), "Check Internet Connection", Toast.LENGTH_SHORT).show();
          }
      });


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.sticker_fragment, container, false);
        init(v);
        return v;
    }
}
