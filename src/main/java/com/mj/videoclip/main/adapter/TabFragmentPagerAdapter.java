package com.mj.videoclip.main.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/** The pages of a tabbed screen (androidx ViewPager), one fragment each, kept in the given order. */
public class TabFragmentPagerAdapter extends FragmentPagerAdapter {
    /**
     * The given list is kept, not copied. Changing it later changes the pages, and the pager must
     * then be told.
     */
    private final List<Fragment> list;

    public TabFragmentPagerAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        // position runs from 0 to getCount() - 1.
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
