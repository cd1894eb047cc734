/*
 * The audio picker's result sets audioPath and shows the file name. save puts that audio on the
 * video's picture and writes an mp4 to the video folder as a "bg_audio" job.
 */
package com.yl.videocut.cut.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.yl.videocut.R;
import com.yl.videocut.utils.music.CutAudioBean;
import com.yl.videocut.utils.music.Cut_Activity_ChooseAudio;

/**
 * 背景音频: an audio chosen through the audio picker (type choose_bg_audio) replaces the chosen
 * video's sound, repeated for the video's whole length.
 */
public class Activity_VideoChangeBgAudio extends Activity_Cut_Tool {

    /**
     * Request code that onActivityResult matches to recognise the audio picker's reply.
     */
    private static final int CHOOSE_AUDIO = 1002;
    private TextView tvAudioName;
    /**
     * Null until an audio is chosen, and save refuses while it is null.
     */
    private String audioPath;

    @Override
    protected int intiLayout() {
        return R.layout.activity_cut_bg_audio_layout;
    }

    @Override
    protected String title() {
        return "背景音频";
    }

    @Override
    protected void initView() {
        super.initView();
        tvAudioName = findViewById(R.id.tv_audio_name);
        findViewById(R.id.tv_choose).setOnClickListener(this::onClick);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_choose) {
            Intent intent = new Intent(this, Cut_Activity_ChooseAudio.class);
            intent.putExtra("type", "choose_bg_audio");
            startActivityForResult(intent, CHOOSE_AUDIO);
        } else {
            super.onClick(v);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CHOOSE_AUDIO && resultCode == RESULT_OK && data != null) {
            // The audio picker returns one CutAudioBean in "bean".
            CutAudioBean bean = (CutAudioBean) data.getSerializableExtra("bean");
            audioPath = bean.getPath();
            tvAudioName.setText(bean.getFileName());
        }
    }

    /**
     * The -map options take the picture from input 0 and the sound only from input 1, so the old
     * sound is dropped. The picture is copied as it is and the sound is encoded to AAC.
     */
    @Override
    protected void save() {
        if (audioPath == null) {
            Toast.makeText(this, "请先选择背景音频", Toast.LENGTH_SHORT).show();
            return;
        }
        // The audio loops (-stream_loop -1) and -shortest ends the output with the video.
        run(input().append("-stream_loop").append("-1").append("-i").append(audioPath)
                .append("-map").append("0:v").append("-map").append("1:a")
                .append("-c:v").append("copy").append("-c:a").append("aac").append("-shortest"), "bg_audio", outPath(0, "mp4"));
    }
}
