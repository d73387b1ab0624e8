/*
 * Shows the user's saved albums as a grid and keeps that grid in step with storage. Each onResume
 * calls loadAlbums, which rebuilds folder_items in place. Because MyAlbumAdapter holds that same
 * list object, notifyDataSetChanged is enough to redraw the grid. A tap on a tile goes to
 * FolderItemClickListener, and a tap on a tile's delete label goes to AlbumDeleteDialogListener;
 * both are built with references back to this screen. One native ad is requested in onCreate and,
 * if nativeAds has been set, it is released in onDestroy.
 */
package com.soldara.mansuit.editor.activities;

import android.app.Activity;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.editor.listeners.AlbumDeleteDialogListener;
import app.editor.listeners.CreationBackClickListener;
import app.editor.listeners.CreationNativeAdListener;
import app.editor.listeners.FolderItemClickListener;
import app.editor.listeners.MediaScanCompletionListener;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.soldara.mansuit.editor.R;
import com.soldara.mansuit.editor.model.FolderItem;
import com.soldara.mansuit.editor.utils.FileUtils;
import com.soldara.mansuit.editor.utils.MyApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * "My creations": one tile per album folder under Download/<app name>/.
 */
public class Creation_Activity extends AppCompatActivity {
    /**
     * Released in onDestroy when it is not null.
     */
    public NativeAd nativeAds;
    public FrameLayout frmlay;
    public TextView no_data;
    /** Paths shared with the album screen; cleared before an album opens. */
    public final ArrayList<String> imgPathList = new ArrayList<>();
    /** The albums shown, in grid order; the same list object as the adapter's. */
    public final ArrayList<FolderItem> folder_items = new ArrayList<>();
    public MyAlbumAdapter albumAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creation);
        frmlay = findViewById(R.id.frmlay);
        no_data = findViewById(R.id.no_data);
        GridView gridView = findViewById(R.id.gv_album);
        findViewById(R.id.creation_back).setOnClickListener(new CreationBackClickListener(this));
        // The adapter gets folder_items itself, not a copy, so the clear and add calls in
        // loadAlbums are exactly what the grid shows.
        albumAdapter = new MyAlbumAdapter(this, folder_items);
        gridView.setAdapter(albumAdapter);
        gridView.setOnItemClickListener(new FolderItemClickListener(this));
        RefreshAd();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume, not only in onCreate, means albums changed while another
        // screen was on top show up when the user comes back.
        loadAlbums();
    }

    /** Re-reads the album folders, newest first; empty folders are left out. */
    public void loadAlbums() {
        // Clearing first means a reload never duplicates tiles, and the list stays empty when
        // nothing is found.
        folder_items.clear();
        // listFiles returns null when the album root is missing or cannot be read, and the check
        // below turns that into an empty grid.
        File[] dirs = FileUtils.getAlbumDir(this, "").listFiles(File::isDirectory);
        if (dirs != null) {
            // Descending by lastModified: a folder changed at time 200 sorts before one changed at
            // 100.
            Arrays.sort(dirs, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
            for (File dir : dirs) {
                File[] files = dir.listFiles(File::isFile);
                if (files != null && files.length > 0) {
                    // After the same descending sort the first entry is the newest file, so a
                    // folder holding files stamped 100 and 200 gets the 200 file as its cover.
                    Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
                    folder_items.add(new FolderItem(dir.getName(), dir.getAbsolutePath(), files[0].getAbsolutePath()));
                }
            }
        }
        albumAdapter.notifyDataSetChanged();
        // The empty-state text shows only when no folder with at least one file was found.
        no_data.setVisibility(folder_items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public void callBroadCast(String path) {
        // A null MIME type array lets the scanner infer the type from the file extension, and
        // completion is reported to the shared MediaScanCompletionListener.INSTANCE.
        MediaScannerConnection.scanFile(this, new String[]{path}, null, MediaScanCompletionListener.INSTANCE);
    }

    private void RefreshAd() {
        // The native ad unit id comes from MyApplication, and the loaded ad is delivered to
        // CreationNativeAdListener, which is given this activity.
        AdLoader adLoader = new AdLoader.Builder(this, MyApplication.get_Admob_native_Id())
                .forNativeAd(new CreationNativeAdListener(this))
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    public void populateUnifiedNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        // Reuses the exit screen's binding code, so both screens fill their ad layouts the same
        // way.
        Exit_Activity.populate(nativeAd, adView);
    }

    @Override
    public void onDestroy() {
        // The ad is destroyed before super.onDestroy, while the activity is still in place.
        if (nativeAds != null) {
            nativeAds.destroy();
        }
        super.onDestroy();
    }

    public class MyAlbumAdapter extends BaseAdapter {
        public final Activity activity;
        public final ArrayList<FolderItem> list;
        public final Creation_Activity creationActivity = Creation_Activity.this;

        public MyAlbumAdapter(Activity activity, ArrayList<FolderItem> list) {
            this.activity = activity;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are plain positions, because the list has no stable key.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // A row is inflated only when the grid has no recycled view to reuse.
            if (view == null) {
                view = LayoutInflater.from(activity).inflate(R.layout.row_album, parent, false);
            }
            FolderItem item = list.get(position);
            ((TextView) view.findViewById(R.id.txt_album)).setText(item.getFoldername());
            // Glide loads the cover file centre-cropped and shows the placeholder until the image
            // is decoded.
            Glide.with(activity).load(new File(item.getCoverPath())).centerCrop()
                    .placeholder(R.drawable.placeholder).into((ImageView) view.findViewById(R.id.img_album));
            // A fresh listener is set on every bind, so a recycled row never keeps the position of
            // the album it showed before.
            view.findViewById(R.id.txt_album_delete).setOnClickListener(new AlbumDeleteDialogListener(this, position));
            return view;
        }
    }
}
