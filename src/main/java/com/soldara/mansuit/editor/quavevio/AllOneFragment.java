/*
 * Shows the background images of one category in a three-column grid, loading them page by page
 * from the backgrounds endpoint. init reads the category name from the arguments and, when online,
 * getdata asks for page 1 with the category id looked up through DataHelper, builds the adapter
 * over img_array_page and, if more pages exist, installs a scroll listener. Reaching the last item
 * calls fetchdata, which sends getdata_page for the current page number and advances it; that
 * response appends the new items to the same list the adapter shows. The isLoading flag and the
 * page counter are shared by these steps and keep one page request in flight at a time.
 */
package com.soldara.mansuit.editor.quavevio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soldara.mansuit.editor.R;
import com.soldara.mansuit.editor.activities.PhotoSuitEditorActivity;
import com.soldara.mansuit.editor.sticker_module.DataHelper;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AllOneFragment extends Fragment {
    private RecyclerView gridView;
    /**
     * Created in getdata; getdata_page notifies it, which works because the listener that leads
     * there is installed in the same callback that creates it.
     */
    public OneTime myFramesAdapter;
    /**
     * img_array holds only the latest response's items; img_array_page collects every item shown
     * so far and is the list the adapter displays.
     */
    public ArrayList<BGModel.page_data.data_img> img_array, img_array_page;
    public DataHelper dataHelper;
    /**
     * Taken in init from the static PhotoSuitEditorActivity.activity and handed to the adapter.
     */
    public onSetImageBg backgroundListener;
    /**
     * Next page number for fetchdata to request; it starts at 2 because getdata loads page 1, and
     * a lost page sets it back to that page's number.
     */
    public int page = 2;
    public String category_name;
    public ProgressBar progressBar;
    /**
     * Set when a page request is sent and cleared when a response with status true is handled or
     * the page is lost, so repeated scroll events do not queue the same page again.
     */
    private boolean isLoading = false;

    public void getdata() {
        Retrofit.Builder retrofit = new Retrofit.Builder().baseUrl("https://api.example/api/");
        retrofit.addConverterFactory(GsonConverterFactory.create());
        // The category id is the first entry DataHelper returns for category_name, parsed to an
        // int; a non-numeric id throws NumberFormatException before any request is sent.
        retrofit.build().create(Categoryapi.class).getBGmodel(Integer.parseInt(dataHelper.getAllcat(category_name).get(0).getIds()), 1, "YOUR_AUTHORIZATION_KEY").enqueue(new Callback<BGModel>() {
            @Override
            public void onResponse(Call<BGModel> call, Response<BGModel> response) {
                if (response.body() != null && response.body().isStatus()) {
                    // With page at its starting value of 2, the inner check passes exactly when
                    // this outer one does.
                    if (response.body().getData().getLast_page() > 1) {
                        if (page <= response.body().getData().getLast_page()) {
                            gridView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                @Override
                                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                                    super.onScrolled(recyclerView, dx, dy);
                                    // Load the next page once the last item is fully visible
                                    LinearLayoutManager manager = (GridLayoutManager) gridView.getLayoutManager();
                                    if (!isLoading) {
                                        // Example: with 30 items loaded, the check waits for
                                        // position 29 to be fully on screen.
                                        if (manager != null && manager.findLastCompletelyVisibleItemPosition() == img_array_page.size() - 1) {

                                            // The listener keeps the last_page of this first
                                            // response for every later page. When fetchdata finds
                                            // no page left it sends nothing, yet the flag below is
                                            // still set, so from then on the listener does
                                            // nothing.
                                            fetchdata(response.body().getData().getLast_page());
                                            isLoading = true;

                                        }
                                    }
                                }

                                @Override
                                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                                    super.onScrollStateChanged(recyclerView, newState);
                                }

                            });
                        }
                    }
                    img_array = response.body().getData().getBackGround();
                    img_array_page.addAll(img_array);
                    // After page 1 is loaded, the next request is page 2.
                    page = 2;
                    myFramesAdapter = new OneTime(getContext(), img_array_page, backgroundListener, category_name);
                    // Three columns per row.
                    GridLayoutManager manager = new GridLayoutManager(getContext(), 3);
                    gridView.setLayoutManager(manager);
                    gridView.setAdapter(myFramesAdapter);

                }
            }

            @Override
            public void onFailure(Call<BGModel> call, Throwable t) {
                try {
                    // Showing the toast after the fragment is detached can throw; the catch prints
                    // that instead of crashing.
                    Toast.makeText(getActivity(), "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void getdata_page(int pagenum) {
        Retrofit.Builder retrofit = new Retrofit.Builder().baseUrl("https://api.example/api/");
        retrofit.addConverterFactory(GsonConverterFactory.create());
        retrofit.build().create(Categoryapi.class).getBGmodel(Integer.parseInt(dataHelper.getAllcat(category_name).get(0).getIds()), pagenum, "YOUR_AUTHORIZATION_KEY").enqueue(new Callback<BGModel>() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onResponse(Call<BGModel> call, Response<BGModel> response) {
                // A null body makes the calls below throw; the catch counts that page as lost.
                try {
                    if (response.body().isStatus()) {
                        img_array = response.body().getData().getBackGround();
                        // A null placeholder is added and removed again at the end of the list,
                        // each step reported to the adapter, so the size is back to its old value
                        // before the appends below.
                        img_array_page.add(null);
                        myFramesAdapter.notifyItemInserted(img_array_page.size() - 1);
                        img_array_page.remove(img_array_page.size() - 1);
                        int scrollposition = img_array_page.size();
                        myFramesAdapter.notifyItemRemoved(scrollposition);
                        int currentSize = scrollposition;
                        // Example: 30 items shown and 30 new ones gives nextlimit 60, so the loop
                        // runs i from 30 to 59 and appends img_array entries 0 to 29 in order.
                        int nextlimit = currentSize + img_array.size();
                        if (img_array.size() != 0) {
                            int j = 0;

                            // i only counts the appends; j walks the new page from its first item.
                            for (int i = img_array_page.size(); i < nextlimit; i++) {
                                img_array_page.add(img_array.get(j));
                                j++;
                            }
                            myFramesAdapter.notifyDataSetChanged();
                        }
                        // Cleared only after the items are in, so the next scroll to the end can
                        // ask for the following page.
                        isLoading = false;
                        progressBar.setVisibility(ProgressBar.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // No page came: the next scroll to the end asks for the same page again.
                    page = pagenum;
                    isLoading = false;
                    progressBar.setVisibility(ProgressBar.GONE);
                }
            }

            @Override
            public void onFailure(Call<BGModel> call, Throwable t) {
                page = pagenum;
                isLoading = false;
                progressBar.setVisibility(ProgressBar.GONE);
                // getContext() is null once the fragment is detached.
                if (getContext() != null) {
                    Toast.makeText(getContext(), "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Packs the category name under "Name", which init reads back as category_name, and the
     * position under "positionIs".
     */
    public static Fragment getInstance(int position, String name) {
        Fragment myFragment = new AllOneFragment();
        Bundle args = new Bundle();
        args.putString("Name", name);
        args.putInt("positionIs", position);
        myFragment.setArguments(args);
        return myFragment;
    }

    @SuppressLint("MissingPermission")
    private boolean isNetworkConnected() {
        // requireActivity throws when the fragment is not attached; this runs from init during
        // onCreateView.
        ConnectivityManager cm = (ConnectivityManager) requireActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        // True only when an active network exists and reports itself connected.
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }


    public void fetchdata(int lastpage) {

        // A page past lastpage means every page has been requested, so only the progress bar is
        // hidden. Example with lastpage 3: page 2 is sent and page becomes 3, then page 3 is sent
        // and page becomes 4, and the next call stops here.
        if (page > lastpage) {
            progressBar.setVisibility(ProgressBar.GONE);

        } else {
            progressBar.setVisibility(ProgressBar.VISIBLE);
            getdata_page(page);
            // Advanced before the answer arrives; a lost page sets it back in getdata_page.
            page++;

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.back_recyclerview, container, false);
        init(view);
        return view;
    }

    public void init(View view) {
        gridView = view.findViewById(R.id.recyclerview);
        progressBar = view.findViewById(R.id.progressBar);
        backgroundListener = PhotoSuitEditorActivity.activity;
        img_array = new ArrayList<>();
        img_array_page = new ArrayList<>();
        dataHelper = new DataHelper(getActivity());
        // Needs the arguments set by getInstance; without them getArguments() is null and this
        // throws.
        category_name = getArguments().getString("Name");

        // Offline, only the toast is shown and no request is sent.
        if (isNetworkConnected()) {
            getdata();
        } else {
            Toast.makeText(getActivity(), "Please Check your Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }
}
