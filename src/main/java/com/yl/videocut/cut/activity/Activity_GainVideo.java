package com.yl.videocut.cut.activity;

/**
 * 提取视频: saves the chosen video without its sound (the picture stream is copied as it is).
 */
public class Activity_GainVideo extends Activity_Cut_Tool {

    @Override
    protected String title() {
        return "提取视频";
    }

    @Override
    protected void save() {
        // -an drops the sound. Copying the picture stream skips re-encoding, so quality stays the
        // same and the job is fast.
        run(input().append("-an").append("-vcodec").append("copy"), "gain_video", outPath(0, "mp4"));
    }
}
