/*
 * Pages full screen through the same path list that MyPhotoCreationActivity fills, starting at its
 * static currentposition, with a title showing the current file name. bindControls points images
 * at that shared list and closes the screen when the list is empty. clickEvent then attaches the
 * pager adapter and the share and delete listeners. bindControls must run first, because
 * clickEvent uses vp and the menu views that it binds.
 */
package com.soldara.mansuit.editor.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AppCompatActivity;

import app.editor.listeners.BackPressListener;
import app.editor.listeners.MediaScanListener;
import app.editor.listeners.PhotoShowDeleteDialogClickListener;
import app.editor.listeners.SharePhotoListener;

import com.soldara.mansuit.editor.R;
import com.soldara.mansuit.editor.adapter.PagerAdapetr;

import com.soldara.mansuit.editor.adapter.ZoomOutPageTransformer;

import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;

public class MyPhotoShowingActivity extends AppCompatActivity {

    public TextView no_data, txtmainname;
    public ImageView menu_share, menu_delete;
    public ImageView back;
    public LinearLayout content;
    public int currentPosition;

    /**
     * Replaced in bindControls by the shared static list, so any removal through this reference
     * also changes the grid's data.
     */
    public ArrayList<String> images = new ArrayList<>();

    public ViewPager vp;
    /**
     * Context used by callBroadCast for the media scanner.
     */
    public final Activity activity = this;

    public final static int DEFAULT_INDEX = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fianl_shaoe_activity_my_photo_gallery);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }
        getWindow().setBackgroundDrawable(null);
        bindControls();
        clickEvent();
    }

    private void clickEvent() {

        PagerAdapetr pagerAdapter = new PagerAdapetr(images, this, getSupportFragmentManager());
        vp.setAdapter(pagerAdapter);
        vp.setPageTransformer(true, new ZoomOutPageTransformer());
        // Moving from page 0 to the stored index fires onPageSelected, which updates the title to
        // that file.
        vp.setCurrentItem(MyPhotoCreationActivity.currentposition);

        menu_delete.setOnClickListener(new PhotoShowDeleteDialogClickListener(this));

        menu_share.setOnClickListener(new SharePhotoListener(this));

    }

    @SuppressLint("WrongConstant")
    private void bindControls() {

        images = MyPhotoCreationActivity.strings;

        no_data = findViewById(R.id.no_data);
        content = findViewById(R.id.content);
        menu_share = findViewById(R.id.menu_share);
        menu_delete = findViewById(R.id.menu_delete);
        txtmainname = findViewById(R.id.txtmainname);
        back = findViewById(R.id.back);
        vp = findViewById(R.id.vp);

        // Title shows the part of the current image path after the last "/"
        if (images.size() != 0) {
            // The adapter is not yet set at this point, so getCurrentItem returns 0 and the title
            // first shows the first file name, e.g. "/storage/Download/A/B/img1.jpg" gives
            // "img1.jpg".
            String text = StringUtils.substringAfterLast(images.get(vp.getCurrentItem()), "/");
            txtmainname.setText(text);
        } else {
            finish();
        }

        back.setOnClickListener(new BackPressListener(this));

        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                String s = StringUtils.substringAfterLast(images.get(vp.getCurrentItem()), "/");
                txtmainname.setText(s);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // With an empty list, both this block and the earlier else run: no_data becomes visible,
        // the activity finishes, and Creation_Activity starts with CLEAR_TOP.
        if (images.size() == 0) {
            no_data.setVisibility(View.VISIBLE);
            finish();
            Intent intent = new Intent(getApplicationContext(), Creation_Activity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    /**
     * Asks the media scanner to rescan one path and reports the result to
     * MediaScanListener.INSTANCE.
     */
    public void callBroadCast(String file_path) {
        MediaScannerConnection.scanFile(activity, new String[]{file_path}, null, MediaScanListener.INSTANCE);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The clear comes after super, so it also drops the fragment state that super saved, and
        // recreated pages come from the list rather than from saved state.
        super.onSaveInstanceState(outState);
        // Discard all saved state
        outState.clear();
    }
}
