package com.mj.videoclip.video.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mj.videoclip.R;
import com.mj.videoclip.view.VideoFavoriteView;
import com.mj.videoclip.view.VideoPlayerListView;
import com.mj.videoclip.view.VideoTwoColumnView;
import com.yl.vlibrary.ad.bean.moduleassembly.BooShelfAssemblyBean;
import com.yl.vlibrary.base.VBaseActivity;

/**
 * 本地视频: a screen whose content is a list module, the device's videos (VideoPlayerListView).
 * The extra "module" shows another module instead: "two_column" the two-column videos
 * (VideoTwoColumnView), "favorite" the favourite videos (VideoFavoriteView).
 */
public class Clip_A_VideoSacn extends VBaseActivity {

    @Override
    protected int intiLayout() {
        return R.layout.clip_a_video_scan;
    }

    @Override
    protected void initView() {
        // A missing or unknown module falls through to the device list.
        String module = getIntent().getStringExtra("module");
        // Every module gets a fresh, unfilled bean.
        BooShelfAssemblyBean bean = new BooShelfAssemblyBean();
        View view;
        if ("two_column".equals(module)) {
            view = new VideoTwoColumnView(this, bean);
        } else if ("favorite".equals(module)) {
            view = new VideoFavoriteView(this, bean);
        } else {
            // The default module: the device's videos.
            view = new VideoPlayerListView(this, bean);
        }
        ((TextView) findViewById(R.id.tv_title)).setText("favorite".equals(module) ? "收藏视频" : "本地视频");
        // Only "favorite" changes the title; "two_column" keeps 本地视频.
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        ((FrameLayout) findViewById(R.id.fl_content)).addView(view);
    }
}
