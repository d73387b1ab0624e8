/*
 * Shows background categories as tabs over a ViewPager holding one AllOneFragment per category.
 * onCreateView runs init, which resets the static category list and creates the DataHelper, and
 * then click wires the done button and, when online, calls getdata to fetch the categories. On
 * success each category is written through DataHelper and gets a tab, and only then is BGpager
 * built over the same static list. Both the stored rows and the list must be filled before the
 * pager creates pages, because each page looks up its category id by name. The done button removes
 * this fragment from the activity's fragment manager.
 */
package com.soldara.mansuit.editor.quavevio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;
import com.soldara.mansuit.editor.R;
import com.soldara.mansuit.editor.sticker_module.DataHelper;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class BackgroundFragment extends Fragment {

    public BGSelectListener galleryListener;
    /**
     * Refers to this instance; removeFragment removes it.
     */
    private final BackgroundFragment mFragment = BackgroundFragment.this;

    public LinearLayout lyt_progress;
    public SharedPreferences remove_ad_pref;
    public TabLayout tabHost;
    public ViewPager viewPager;
    public BGpager viewpagerAdaptrer;
    public DataHelper dataHelper;

    /**
     * Static so BGpager can read category names by position; init replaces it with an empty list
     * and each successful load with the response's list.
     */
    public static ArrayList<CategoryModel.Datass> data;
    public ImageView btn_s_done;
    public static Bitmap bitmap;
    public TextView txtinternet;

    /**
     * commit schedules the removal; the fragment leaves when the manager runs the transaction, not
     * during this call.
     */
    public void removeFragment(View v) {
        FragmentManager fragmentManager = requireActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.remove(mFragment);
        fragmentTransaction.commit();
    }

    public void getdata() {
        Retrofit.Builder retrofit = new Retrofit.Builder().baseUrl("https://api.example/api/");
        retrofit.addConverterFactory(GsonConverterFactory.create());
        retrofit.build().create(Categoryapi.class).getCatmodel("YOUR_AUTHORIZATION_KEY").enqueue(new Callback<CategoryModel>() {
            @Override
            public void onResponse(@NonNull Call<CategoryModel> call, @NonNull Response<CategoryModel> response) {
                // A fragment closed before the answer came has no child fragment manager to build on.
                if (isAdded() && response.body() != null && response.body().isStatus()) {
                    // init always leaves data non-null, so on every load from this fragment the
                    // old list is cleared and dataHelper.clearDatabase() runs before the loop
                    // inserts each category again.
                    if (data != null) {
                        data.clear();
                        dataHelper.clearDatabase();
                    }
                    data = response.body().getCategory();
                    for (int i = 0; i < data.size(); i++) {
                        dataHelper.insertcat(data.get(i).getId(), data.get(i).getCategory_name());
                        TabLayout.Tab tab = tabHost.newTab();
                        tab.setText(data.get(i).getCategory_name());
                        // The second argument selects only the first tab added.
                        tabHost.addTab(tab, tabHost.getTabCount() == 0);
                    }
                    if (data.size() > 0) {
                        // Hides the progress layout 200 ms later; with an empty category list it
                        // stays visible.
                        new Handler().postDelayed(() -> lyt_progress.setVisibility(View.GONE), 200);
                    }
                    // The page count is the number of tabs added above, one per category.
                    viewpagerAdaptrer = new BGpager(getChildFragmentManager(), tabHost.getTabCount());

                    viewpagerAdaptrer.notifyDataSetChanged();
                    viewPager.setAdapter(viewpagerAdaptrer);
                    // Keeps up to three pages on each side of the current one alive, so nearby
                    // grids keep what they have loaded while swiping.
                    viewPager.setOffscreenPageLimit(3);
                    // setupWithViewPager fills the tab strip from the adapter's page titles, which
                    // BGpager reads from data.
                    tabHost.setupWithViewPager(viewPager);
                }
            }

            @Override
            public void onFailure(@NonNull Call<CategoryModel> call, @NonNull Throwable t) {
                try {
                    // Showing the toast after the fragment is detached can throw; the catch prints
                    // that instead.
                    Toast.makeText(getContext(), "Please Check Your Internet", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @SuppressLint("SetTextI18n")
    private void click() {

        btn_s_done.setOnClickListener(v -> removeFragment(v));

        if (isNetworkConnected()) {
            getdata();
        } else {
            // Offline, no request is sent and the tabs stay empty.
            txtinternet.setText("Please Check Internet Connection");
        }
    }

    @Override
    @SuppressLint("SetTextI18n")
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bg_catego_lay, container, false);
        init(view);
        click();
        return view;
    }

    private boolean isNetworkConnected() {
        // requireActivity throws when the fragment is not attached; this runs during onCreateView.
        ConnectivityManager cm = (ConnectivityManager) requireActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }

    public interface BGSelectListener {
        void onBGSelectFragmentCancel();
    }

    public void setBgSelectListner(BGSelectListener galleryListener) {
        this.galleryListener = galleryListener;
    }

    /**
     * setBgSelectListner must be called first; with no listener set this throws
     * NullPointerException.
     */
    public void backtrace() {
        this.galleryListener.onBGSelectFragmentCancel();
    }

    public void init(View view) {
        viewPager = view.findViewById(R.id.view_pager);
        tabHost = view.findViewById(R.id.tabHost);
        lyt_progress = view.findViewById(R.id.lyt_progress);
        txtinternet = view.findViewById(R.id.txtinternet);
        remove_ad_pref = PreferenceManager.getDefaultSharedPreferences(getContext());
        btn_s_done = view.findViewById(R.id.btn_s_done);
        // Replaces the static list, including any left by an earlier instance, before any pager is
        // built.
        data = new ArrayList<>();
        dataHelper = new DataHelper(getContext());
    }
}
