/*
 * Shows the sticker categories as tabs over a ViewPager, one page for each category stored in
 * DataHelper. init chooses by network: when online, jsonParse fetches the category JSON with
 * Volley, Gson maps it to Sticker_Model, each entry is inserted into DataHelper, and
 * showStoredCategories then builds the tabs. When offline, or when the request fails,
 * showStoredCategories runs straight from what was stored earlier. The done button removes this
 * fragment in a transaction, and backtrace passes a cancel to the BGSelectListener set through
 * setBgSelectListner, which must be set before backtrace is called.
 */
package com.soldara.mansuit.editor.sticker_module.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;

import com.google.android.material.tabs.TabLayout;
import com.soldara.mansuit.editor.R;
import com.soldara.mansuit.editor.activities.MainActivity;
import com.soldara.mansuit.editor.sticker_module.DataHelper;
import com.soldara.mansuit.editor.sticker_module.adapter_sticker.ViewPagerAdapter;
import com.soldara.mansuit.editor.sticker_module.model.Sticker_Model;
import com.soldara.mansuit.editor.sticker_module.model.Thumb_Model;
import com.soldara.mansuit.editor.utils.Utils;

import java.io.File;
import java.util.ArrayList;

@SuppressWarnings("ALL")
public class StickFragment extends Fragment {

    public  ImageView btn_s_done;
    public  TabLayout tabHost;
    public  LinearLayout lyt_progress;
    public  TextView txtinternet;
    public  ViewPager viewPager;
    public  ViewPagerAdapter viewpagerAdaptrer;
    public SharedPreferences remove_ad_pref;
    public  DataHelper dataHelper;
    public BGSelectListener galleryListener;
    private final StickFragment stickFragment = this;
    /**
     * Category names from the getcount cursor; each showStoredCategories call appends to it
     * without clearing.
     */
    public final ArrayList<String> strings = new ArrayList<>();
    public static Bitmap bitmap;
    /**
     * Static and replaced with an empty list on every init.
     */
    public static ArrayList<Thumb_Model> thumb_models;

    @SuppressLint("SetTextI18n")
    public void init(View v) {
        thumb_models = new ArrayList<>();
        dataHelper = new DataHelper(getContext());
        viewPager = v.findViewById(R.id.bottom_sheet_viewpager);
        tabHost = v.findViewById(R.id.bottom_sheet_tabs);
        btn_s_done =  v.findViewById(R.id.btn_s_done);
        lyt_progress = v.findViewById(R.id.lyt_progress);
        txtinternet = v.findViewById(R.id.txtinternet);
        remove_ad_pref = PreferenceManager.getDefaultSharedPreferences(getContext());
        // Online, the categories are fetched and stored first; both branches then build the tabs
        // and the pager from the stored categories.
        if (MainActivity.isNetworkAvailable(requireActivity())) {
            jsonParse();
        } else {
            showStoredCategories();
        }
        // On the online path the pager's adapter is only set later, from the response or error
        // callback.
        tabHost.setupWithViewPager(viewPager);
        btn_s_done.setOnClickListener(this::onDoneClick);
        }

    /**
     * Builds one tab and one pager page per stored sticker category.
     */
    @SuppressLint("SetTextI18n")
    public void showStoredCategories() {
        Cursor cursor = dataHelper.getcount();
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    // The value at column index 4 becomes both the tab label and the name handed
                    // to the pager adapter.
                    strings.add(cursor.getString(4));
                } while (cursor.moveToNext());
            }
            cursor.close();
            for (int i = 0; i < strings.size(); i++) {
                TabLayout.Tab tabToAdd = tabHost.newTab();
                tabToAdd.setText(strings.get(i));
                // Only the first tab added is selected, because the tab count is zero only then.
                tabHost.addTab(tabToAdd, tabHost.getTabCount() == 0);
            }
            // Takes the tab count and the names, giving one page per stored category.
            viewpagerAdaptrer = new ViewPagerAdapter(getActivity(), getFragmentManager(), tabHost.getTabCount(), strings);
            viewpagerAdaptrer.notifyDataSetChanged();
            viewPager.setAdapter(viewpagerAdaptrer);
            // With four pages offLimit is 3; with one page it stays 1.
            int offLimit = 1;
            if (viewpagerAdaptrer.getCount() > 1) {
                offLimit = viewpagerAdaptrer.getCount() - 1;
            }
            viewPager.setOffscreenPageLimit(offLimit);
            // This later call sets the limit that stays in force, keeping three pages on each side
            // of the current one.
            viewPager.setOffscreenPageLimit(3);
            // Utils.pos reopens the page chosen earlier; ViewPager clamps a value outside the page
            // range.
            viewPager.setCurrentItem(Utils.pos);
            if (strings.size() > 0) {
                // The progress layout hides after 200 ms; with no categories it stays visible and
                // the message is shown.
                new Handler().postDelayed(() -> lyt_progress.setVisibility(View.GONE), 200);
            } else {
                txtinternet.setText("Please Check Internet Connection");
            }
        }
    }

    /**
     * Back click for close sticker fragment
     */

    public void backtrace() {
        galleryListener.onBGSelectFragmentCancel();
    }
    public void setBgSelectListner(BGSelectListener backTraceImpli) {
        galleryListener = backTraceImpli;
    }

    /**
     * getFragmentManager returns null once the fragment is detached, and then nothing is removed.
     */
    public void onDoneClick(View view) {
        if (getFragmentManager() != null) {
            FragmentManager supportFragmentManager = getFragmentManager();
            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            transaction.remove(stickFragment);
            transaction.commit();

        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public  View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.stick_catego_lay, container, false);
        init(v);
        return v;
    }

    public interface BGSelectListener {
        void onBGSelectFragmentCancel();
    }
    private void jsonParse() {
        Context context = requireContext();
        // A new queue is built on each call, with a disk cache in a "volley" folder under the
        // cache directory.
        BasicNetwork network = new BasicNetwork(new HurlStack());
        Context applicationContext = context.getApplicationContext();
        DiskBasedCache.FileSupplier cacheDirSupplier = () -> new File(applicationContext.getCacheDir(), "volley");
        RequestQueue requestQueue = new RequestQueue(new DiskBasedCache(cacheDirSupplier), network);

        // stop any running dispatchers, then start new ones
        requestQueue.start();

        // queue the category request
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, "https://sticker-api.example/category", null,
                response -> {
                    // The progress layout is hidden before parsing; a detached fragment or null
                    // data returns without storing or building tabs.
                    lyt_progress.setVisibility(View.GONE);
                    Sticker_Model model = new Gson().fromJson(response.toString(), Sticker_Model.class);
                    if (!isAdded() || model.getData() == null) {
                        return;
                    }
                    for (Sticker_Model.Datas datas : model.getData()) {
                        // Each category is stored first, so the listing that follows reads the
                        // fresh data back from DataHelper.
                        dataHelper.insertSticker(datas);
                    }
                    showStoredCategories();
                }, error -> {
                    // A failed request falls back to the stored categories, as when offline.
                    if (isAdded()) {
                        showStoredCategories();
                    }
                });
        // Volley runs the request on its own threads and delivers both callbacks on the main
        // thread.
        requestQueue.add(jsonObjectRequest);
    }


}
