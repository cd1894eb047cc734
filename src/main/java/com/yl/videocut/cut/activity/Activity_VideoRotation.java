/*
 * Each tap adds a quarter turn to degree and turns the preview view to match. save maps degree to
 * an ffmpeg filter and writes a new mp4.
 */
package com.yl.videocut.cut.activity;

import android.view.View;
import android.widget.Toast;

import com.yl.videocut.R;

/**
 * 视频旋转: turns the chosen video by 90° steps; the preview turns with each tap.
 */
public class Activity_VideoRotation extends Activity_Cut_Tool {

    /** Clockwise degrees: 0, 90, 180 or 270. */
    private int degree = 0;

    @Override
    protected int intiLayout() {
        return R.layout.activity_cut_rotation_layout;
    }

    @Override
    protected String title() {
        return "视频旋转";
    }

    @Override
    protected void initView() {
        super.initView();
        findViewById(R.id.tv_rotate_left).setOnClickListener(this::onClick);
        findViewById(R.id.tv_rotate_right).setOnClickListener(this::onClick);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_rotate_left || v.getId() == R.id.tv_rotate_right) {
            // Left adds 270, which equals −90 modulo 360. For example, 0 turned left gives 270,
            // and then right gives 0.
            degree = (degree + (v.getId() == R.id.tv_rotate_left ? 270 : 90)) % 360;
            // Only the view turns; the file is untouched until save.
            player.setRotation(degree);
        } else {
            super.onClick(v);
        }
    }

    @Override
    protected void save() {
        // At 0 there is nothing to turn.
        if (degree == 0) {
            Toast.makeText(this, "请先旋转视频", Toast.LENGTH_SHORT).show();
            return;
        }
        // transpose=1 turns a quarter clockwise, transpose=2 a quarter anticlockwise
        String filter = degree == 90 ? "transpose=1" : degree == 180 ? "hflip,vflip" : "transpose=2";
        // Any degree that is neither 90 nor 180, that is 270, uses transpose=2.
        run(input().append("-vf").append(filter).append("-preset").append("superfast"), "video_rotation", outPath(0, "mp4"));
    }
}
