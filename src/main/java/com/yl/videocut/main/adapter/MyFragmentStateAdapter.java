/*
 * Hands the fragment list, manager and lifecycle to VFragmentStateAdapter, which holds all the
 * page behaviour.
 */
package com.yl.videocut.main.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;

import com.yl.vlibrary.utils.VFragmentStateAdapter;

import java.util.List;

/**
 * Pages of a ViewPager2, one per given fragment.
 */
public class MyFragmentStateAdapter extends VFragmentStateAdapter {

    public MyFragmentStateAdapter(FragmentManager fragmentManager, Lifecycle lifecycle, List<Fragment> fragments) {
        super(fragmentManager, lifecycle, fragments);
    }
}
