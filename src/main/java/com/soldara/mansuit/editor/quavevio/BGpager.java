/*
 * Gives the ViewPager one AllOneFragment per background category, with the page count fixed at
 * construction. Each page's category name and tab title come from the static
 * BackgroundFragment.data at that position, so that list must hold at least as many entries as the
 * count.
 */
package com.soldara.mansuit.editor.quavevio;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import androidx.fragment.app.FragmentStatePagerAdapter;

public class BGpager extends FragmentStatePagerAdapter {
    public final int all;

    public BGpager(@NonNull FragmentManager fm, int all) {
        super(fm);
        this.all = all;
    }

    @Override
    public int getCount() {
        return all;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {

        return AllOneFragment.getInstance(position, BackgroundFragment.data.get(position).getCategory_name());
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return BackgroundFragment.data.get(position).getCategory_name();

    }
}
