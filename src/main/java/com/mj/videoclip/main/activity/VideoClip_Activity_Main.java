/*
 * Hosts two pages in a ViewPager2, VideoClip_Local at index 0 and VideoClip_Cut at index 1, with
 * two bottom tabs that switch between them. Swiping is turned off, so the tab taps in onClick are
 * the only way to change page here. The page callback recolours both tabs on every selected page,
 * so the colours follow whichever page is current.
 */
package com.mj.videoclip.main.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.mj.videoclip.R;
import com.mj.videoclip.main.fragment.VideoClip_Cut;
import com.mj.videoclip.main.fragment.VideoClip_Local;
import com.yl.vlibrary.base.VBaseActivity;
import com.yl.vlibrary.utils.VFragmentStateAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The 视频 part's home: 文件管理 (VideoClip_Local) and 视频裁剪 (VideoClip_Cut) in a ViewPager2,
 * switched by the two tabs at the bottom.
 */
public class VideoClip_Activity_Main extends VBaseActivity {

    ViewPager2 viewPager;
    TextView tvTabLocal;
    TextView tvTabCut;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The flag is set before super.onCreate so it is in place while the base class's onCreate
        // runs.
        setShowTitleBar(false);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int intiLayout() {
        return R.layout.videoclip_activity_main;
    }

    @Override
    protected void initView() {
        tvTabLocal = findViewById(R.id.tv_tab_local);
        tvTabLocal.setOnClickListener(this::onClick);
        tvTabCut = findViewById(R.id.tv_tab_cut);
        tvTabCut.setOnClickListener(this::onClick);
        viewPager = findViewById(R.id.viewPager);

        List<Fragment> fragments = new ArrayList<>();
        // The list order sets the page indexes 0 and 1 that onClick and onPageSelected rely on.
        fragments.add(new VideoClip_Local());
        fragments.add(new VideoClip_Cut());
        viewPager.setAdapter(new VFragmentStateAdapter(getSupportFragmentManager(), getLifecycle(), fragments));
        // Swipes are ignored, so only setCurrentItem changes the page.
        viewPager.setUserInputEnabled(false);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                tvTabLocal.setTextColor(getResources().getColor(position == 0 ? R.color.videoclip_accent : R.color.videoclip_tab_off));
                tvTabCut.setTextColor(getResources().getColor(position == 1 ? R.color.videoclip_accent : R.color.videoclip_tab_off));
            }
        });
    }

    @Override
    protected void initData() {
    }

    public void onClick(View view) {
        // Any view other than tv_tab_local selects page 1; only the two tabs have this listener.
        viewPager.setCurrentItem(view.getId() == R.id.tv_tab_local ? 0 : 1);
    }
}
