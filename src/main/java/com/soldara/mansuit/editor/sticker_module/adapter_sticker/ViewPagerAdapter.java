/*
 * Supplies a ViewPager with one All_Sticker_Fragment per category, built from the position and the
 * name at that index. The same name is used as the tab title. The page count is passed in
 * separately from the name list, so it must not exceed names.size(), or getItem and getPageTitle
 * read past the end.
 */
package com.soldara.mansuit.editor.sticker_module.adapter_sticker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.soldara.mansuit.editor.sticker_module.fragment.All_Sticker_Fragment;

import java.util.ArrayList;

/**
 * One All_Sticker_Fragment page per sticker category, titled with the category name.
 */
public class ViewPagerAdapter extends FragmentStatePagerAdapter {
    private final int count;
    private final ArrayList<String> names;

    public ViewPagerAdapter(Context context, FragmentManager fm, int count, ArrayList<String> names) {
        super(fm);
        this.count = count;
        this.names = names;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return All_Sticker_Fragment.getInstance(position, names.get(position));
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return names.get(position);
    }
}
