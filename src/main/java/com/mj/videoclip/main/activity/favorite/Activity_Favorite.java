/*
 * Shows three favourite pages in a ViewPager2, with the tabs array index equal to the page index.
 * Each tab jumps straight to its page, and the page callback gives the accent colour to the one
 * tab whose index matches the current page and the off colour to the others.
 */
package com.mj.videoclip.main.activity.favorite;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.mj.videoclip.R;
import com.yl.vlibrary.base.VBaseActivity;
import com.yl.vlibrary.utils.VFragmentStateAdapter;

import java.util.Arrays;

/**
 * 我的收藏: the favourite videos, music and photos (Fragment_Video, Fragment_Music, Fragment_Photo)
 * in a ViewPager2, switched by the three tabs under the title.
 */
public class Activity_Favorite extends VBaseActivity {

    ViewPager2 viewPager;
    TextView[] tabs;

    @Override
    protected int intiLayout() {
        return R.layout.activity_favorite;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("我的收藏");
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        // The tab order must match the fragment order below: video, music, photo.
        tabs = new TextView[]{findViewById(R.id.tv_tab_video), findViewById(R.id.tv_tab_music), findViewById(R.id.tv_tab_photo)};
        viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new VFragmentStateAdapter(getSupportFragmentManager(), getLifecycle(),
                Arrays.<Fragment>asList(new Fragment_Video(), new Fragment_Music(), new Fragment_Photo())));
        for (int i = 0; i < tabs.length; i++) {
            // The loop index is copied to a final local for the lambda; false switches pages
            // without the scroll animation.
            final int page = i;
            tabs[i].setOnClickListener(v -> viewPager.setCurrentItem(page, false));
        }
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Exactly one tab gets the accent colour, the one at the selected position.
                for (int i = 0; i < tabs.length; i++) {
                    tabs[i].setTextColor(getResources().getColor(i == position ? R.color.videoclip_accent : R.color.videoclip_tab_off));
                }
            }
        });
    }
}
