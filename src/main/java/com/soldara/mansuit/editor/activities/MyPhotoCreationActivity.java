/*
 * Shows, in a grid, the image files found in the folder Download/<app_name>/<folder> on external
 * storage, where the folder name arrives as the "Name" intent extra. onCreate starts an
 * interstitial ad load, binds the views and reads the extra, then getdata refills the static list
 * strings and attaches MyPhotosAdapter. bindControls must run before getdata, because getdata
 * needs both name and gridView. The static strings and currentposition are shared with
 * MyPhotoShowingActivity. isActivityLeft records whether the screen is in the foreground, so that
 * leaving the screen shows the ad only while it is.
 */
package com.soldara.mansuit.editor.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import app.editor.listeners.PhotoListScanListener;
import app.editor.listeners.PhotoCreationBackClickListener;
import app.editor.listeners.PhotoDeleteDialogClickListener;
import app.editor.listeners.PhotoOpenClickListener;
import app.editor.listeners.PhotoShareClickListener;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.soldara.mansuit.editor.R;
import com.soldara.mansuit.editor.utils.MyApplication;

import java.io.File;
import java.util.ArrayList;

public class MyPhotoCreationActivity extends AppCompatActivity {

    /**
     * One static list of absolute paths. getdata clears and refills it, and MyPhotoShowingActivity
     * uses this same instance as its pager data, so a change made by either screen is seen by the
     * other.
     */
    public static final ArrayList<String> strings = new ArrayList<>();

    /**
     * Static index that MyPhotoShowingActivity uses as its opening page; no code in this class
     * assigns it.
     */
    public static int currentposition;

    public GridView gridView;
    public TextView no_data, txtfoldername;
    public ImageView back;
    public MyPhotosAdapter myPhotosAdapter;
    /**
     * False from onCreate or onResume until the next onPause, onStop or onDestroy; onBackPressed
     * shows the ad only while it is false.
     */
    public boolean isActivityLeft;

    public String name;
    /**
     * Null until a load succeeds. It is reset to null when the ad is shown, dismissed or fails to
     * load, so each loaded ad is shown at most once.
     */
    private InterstitialAd mInterstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.final_drfactivity_my_photo);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }
        getWindow().setBackgroundDrawable(null);
        isActivityLeft = false;
        // The load is asynchronous, so the ad is available only if its callback arrives before
        // back is pressed.
        LoadAd();
        bindControls();
        getdata();
    }

    private void bindControls() {

        isActivityLeft = false;

        gridView = findViewById(R.id.gridView);
        no_data = findViewById(R.id.no_data);
        txtfoldername = findViewById(R.id.txtfoldername);
        back = findViewById(R.id.back);

        // The grid shows no_data whenever no adapter is set or the adapter is empty, which covers
        // a missing folder.
        gridView.setEmptyView(no_data);

        try {
            // If the extra is absent, name stays null and getdata looks in a folder literally
            // named "null".
            name = getIntent().getStringExtra("Name");
            txtfoldername.setText(name);
        } catch (Exception ignored) {
        }

        back.setOnClickListener(new PhotoCreationBackClickListener(this));

    }

    /**
     * The callbacks keep MyApplication.appOpenManager.isAdShow true only while this interstitial
     * is on screen, and false after it is dismissed, fails to show or fails to load.
     */
    public void LoadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(this, MyApplication.get_Admob_interstitial_Id(), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                MyApplication.appOpenManager.isAdShow = false;
                                mInterstitialAd = null;
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(
                                    AdError adError) {
                                MyApplication.appOpenManager.isAdShow = false;
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                mInterstitialAd = null;
                                MyApplication.appOpenManager.isAdShow = true;
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        mInterstitialAd = null;
                        MyApplication.appOpenManager.isAdShow = false;
                    }
                });
    }

    public void getdata() {
        try {
            if (strings != null) {
                // Clearing first keeps repeated calls from adding the same paths twice.
                strings.clear();
            }
            // Saved images are kept under Download/<app name>/<folder name>/
            File directory;
            directory = new File(
                    Environment.getExternalStorageDirectory().getAbsolutePath(),
                    "Download/" + getResources().getString(R.string.app_name) + "/" + name + "/"
            );

            // If the folder is missing, the list stays empty and no adapter is attached; for a
            // folder holding 3 files, the list gets 3 paths in the order listFiles returns them.
            if (directory.isDirectory()) {
                // Every entry is added without filtering by type, subfolders included; any
                // exception is swallowed, leaving the grid with whatever was added before it.
                for (File f : directory.listFiles()) {
                    strings.add(f.getAbsolutePath());
                }
                // The adapter wraps the static list itself, so later changes to strings appear
                // after notifyDataSetChanged.
                myPhotosAdapter = new MyPhotosAdapter(this, strings);
                gridView.setAdapter(myPhotosAdapter);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Grid adapter over the path list; getItem returns the position rather than the path, so the
     * row listeners take the adapter and a position and read the path from list.
     */
    public class MyPhotosAdapter extends BaseAdapter {
        public final MyPhotoCreationActivity photoCreationActivity = MyPhotoCreationActivity.this;
        public final Activity activity;
        public final ArrayList<String> list;
        public final LayoutInflater mInflater;

        public final static int DEFAULT_VIEW_TYPE = 0;

        public MyPhotosAdapter(Activity activity, ArrayList<String> list) {
            this.activity = activity;
            this.list = list;
            this.mInflater = LayoutInflater.from(activity);
        }

        /**
         * Asks the media scanner to rescan one path and reports the result to
         * PhotoListScanListener.instance.
         */
        public void callBroadCast(String file_path) {
            MediaScannerConnection.scanFile(activity, new String[]{file_path}, null, PhotoListScanListener.instance);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint({"ResourceType", "ViewHolder", "InflateParams"})
        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            // Each call inflates a new row and ignores the recycled view, so Holder only groups
            // this call's three views.
            view = mInflater.inflate(R.layout.final_shopw_clgadapter_myphoto, null, false);
            Holder holder = new Holder();
            holder.imageView = view.findViewById(R.id.imageView);
            holder.imgDelete = view.findViewById(R.id.imgDelete);
            holder.imgShare = view.findViewById(R.id.imgShare);

            // Glide loads the file asynchronously and shows the placeholder until the image is
            // decoded.
            Glide.with(activity)
                    .load(list.get(position))
                    .placeholder(R.drawable.placeholder)
                    .into(holder.imageView);

            // Open, share and delete each get the adapter and the row position.
            holder.imageView.setOnClickListener(new PhotoOpenClickListener(this, position));

            holder.imgShare.setOnClickListener(new PhotoShareClickListener(this, position));

            holder.imgDelete.setOnClickListener(new PhotoDeleteDialogClickListener(this, position));

            return view;
        }

        public class Holder {
            public ImageView imageView;
            public ImageView imgDelete;
            public ImageView imgShare;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isActivityLeft = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isActivityLeft = true;
    }

    @Override
    public void onBackPressed() {
        // Show the loaded interstitial, if any, while leaving the screen
        try {
            // The ad is shown only if one is loaded and the screen is still in the foreground.
            // finish runs in every case, so the ad is displayed as the activity closes.
            if (mInterstitialAd != null) {
                if (!isActivityLeft) {
                    mInterstitialAd.show(this);
                    MyApplication.appOpenManager.isAdShow = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button acts the same as back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        isActivityLeft = false;
        // Refreshes the grid on return, because the shared list may have changed in the viewer;
        // the refresh is skipped when the list is empty.
        if (strings.size() != 0) {
            myPhotosAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStop() {
        isActivityLeft = true;
        // Clears the keep-screen-on window flag before stopping.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onStop();
    }
}
