package com.mj.videoclip.main.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;

import com.yl.vlibrary.utils.VFragmentStateAdapter;

import java.util.List;

/**
 * ViewPager2 pages from a fixed list of fragments.
 */
public class MyFragmentStateAdapter extends VFragmentStateAdapter {

    public MyFragmentStateAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle, List<Fragment> fragments) {
        super(fragmentManager, lifecycle, fragments);
    }
}
