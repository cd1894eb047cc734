package com.yl.videocut.cut.activity;

import com.yl.videocut.utils.CutFileUtil;

import io.microshow.rxffmpeg.RxFFmpegCommandList;

/**
 * 视频倒放: saves the chosen video played backwards, its sound reversed too.
 */
public class Activity_VideoUpend extends Activity_Cut_Tool {

    @Override
    protected String title() {
        return "视频倒放";
    }

    @Override
    protected void save() {
        // The picture is always reversed. Without a sound stream, the output simply has no sound.
        RxFFmpegCommandList cmdlist = input().append("-vf").append("reverse");
        // areverse needs an audio stream to read
        if (!CutFileUtil.isNoAudioTrack(filePath)) {
            cmdlist.append("-af").append("areverse");
        }
        run(cmdlist.append("-preset").append("superfast"), "upend_audio", outPath(0, "mp4"));
    }
}
