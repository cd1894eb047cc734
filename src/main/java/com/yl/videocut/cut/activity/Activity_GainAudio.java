package com.yl.videocut.cut.activity;

import android.widget.Toast;

import com.yl.videocut.utils.CutFileUtil;

/**
 * 音频提取: saves the chosen video's sound as an mp3 in the audio folder.
 */
public class Activity_GainAudio extends Activity_Cut_Tool {

    @Override
    protected String title() {
        return "音频提取";
    }

    @Override
    protected void save() {
        // A file with no sound stream would leave ffmpeg nothing to write, so it is refused here.
        if (CutFileUtil.isNoAudioTrack(filePath)) {
            Toast.makeText(this, "该视频没有音频", Toast.LENGTH_SHORT).show();
            return;
        }
        // -vn drops the picture, and the .mp3 ending picks the sound encoder.
        run(input().append("-vn"), "gain_audio", outPath(1, "mp3"));
    }
}
