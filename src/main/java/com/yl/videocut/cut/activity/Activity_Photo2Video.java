/*
 * The picture path comes from the base screen's filePath. Three length buttons pick 3, 5 or 10
 * seconds, and the tapped one is marked selected. save turns the picture into an mp4 of that
 * length.
 */
package com.yl.videocut.cut.activity;

import android.view.View;
import android.widget.TextView;

import com.yl.videocut.R;
import com.yl.vlibrary.utils.GlideLoadUtils;

import io.microshow.rxffmpeg.RxFFmpegCommandList;

/**
 * 图转视频: makes a video that shows the chosen picture for the chosen length (3, 5 or 10 s).
 */
public class Activity_Photo2Video extends Activity_Cut_Tool {

    private TextView[] tvLengths;
    /**
     * Index-aligned with tvLengths: tv1 is 3 s, tv2 is 5 s, tv3 is 10 s.
     */
    private final int[] lengths = {3, 5, 10};
    /** Seconds; 3 until another length is tapped. */
    private int length = 3;

    @Override
    protected int intiLayout() {
        return R.layout.activity_cut_photo2video_layout;
    }

    @Override
    protected String title() {
        return "图转视频";
    }

    @Override
    protected void initView() {
        super.initView();
        tvLengths = new TextView[]{findViewById(R.id.tv1), findViewById(R.id.tv2), findViewById(R.id.tv3)};
        for (TextView tv : tvLengths) {
            tv.setOnClickListener(this::onClick);
        }
        // Marks the first button so the display matches the default length of 3.
        tvLengths[0].setSelected(true);
    }

    @Override
    protected void initData() {
        super.initData();
        // Shows the chosen picture.
        GlideLoadUtils.loadResource(this, filePath, findViewById(R.id.iv_photo));
    }

    @Override
    public void onClick(View v) {
        // A length tap returns before super.onClick, so only back and save reach the base handler.
        for (int i = 0; i < tvLengths.length; i++) {
            if (v == tvLengths[i]) {
                length = lengths[i];
                for (TextView tv : tvLengths) {
                    tv.setSelected(tv == v);
                }
                return;
            }
        }
        super.onClick(v);
    }

    @Override
    protected void save() {
        // The picture repeats for length seconds at 25 frames a second; x264 needs even sides.
        RxFFmpegCommandList cmdlist = new RxFFmpegCommandList().append("-loop").append("1").append("-i").append(filePath)
                .append("-t").append(String.valueOf(length)).append("-r").append("25")
                .append("-vf").append("scale=trunc(iw/2)*2:trunc(ih/2)*2").append("-pix_fmt").append("yuv420p")
                .append("-preset").append("superfast");
        // Writes to the video folder (kind 0) as an mp4 job of type "photo2video".
        run(cmdlist, "photo2video", outPath(0, "mp4"));
    }
}
