/*
 * Shows a list of image or video path strings as pages of a ViewPager, one page per entry, by
 * inflating a page layout and loading the entry into its image view with Glide. instantiateItem
 * adds each page view to the container and returns that same view as the page key, and destroyItem
 * removes it again. An entry whose text contains "mp4" also shows a play button over the picture.
 */
package com.soldara.mansuit.editor.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

import com.soldara.mansuit.editor.R;

import java.util.ArrayList;

public class PagerAdapetr extends PagerAdapter {
    public final ArrayList<String> allImages;
    public final Context context;
    public final FragmentManager manager;

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater layoutInflater= (LayoutInflater) container.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.picture_browser_pager,container,false);
        ImageView img=view.findViewById(R.id.img);
        ImageView playbtn=view.findViewById(R.id.playbtn);

        container.addView(view);
        // This is a plain substring test on the whole path, so both "clip.mp4" and a folder named
        // "mp4s" show the play button.
        if (allImages.get(position).contains("mp4"))
            playbtn.setVisibility(View.VISIBLE);
        else
            playbtn.setVisibility(View.GONE);

        RequestBuilder<Drawable> request = Glide.with(context).load(allImages.get(position));
        // fitCenter scales the picture to fit inside the view while keeping its aspect ratio.
        BaseRequestOptions<?> options = new RequestOptions().fitCenter();
        request.apply(options).into(img);
        return view;
    }

    public PagerAdapetr(ArrayList<String> allImages, Context context, FragmentManager manager) {
        this.allImages = allImages;
        this.context = context;
        this.manager = manager;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key object is the page view returned by instantiateItem, so this cast holds.
        container.removeView((View)object);
    }



    @Override
    public boolean isViewFromObject(View v, Object o) {
        // An identity check is enough because each page's key is its own view.
        return v==o;
    }

    @Override
    public int getItemPosition(Object object) {
        int index = allImages.indexOf (object);

        if (index == -1)
            return POSITION_NONE;
        else
            return index;
    }

    @Override
    public int getCount() {
        return allImages.size();
    }
}
