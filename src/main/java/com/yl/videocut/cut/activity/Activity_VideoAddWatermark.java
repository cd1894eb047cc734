/*
 * The picker result sets photoPath and previews the picture. save reads the video's width and
 * overlays the picture at a quarter of that width.
 */
package com.yl.videocut.cut.activity;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.yl.videocut.R;
import com.yl.videocut.scanner.activity.Cut_Activity_PhotoScan;
import com.yl.videocut.scanner.bean.CheckedPhotoBean;
import com.yl.vlibrary.utils.GlideLoadUtils;

import java.util.List;

/**
 * 视频水印: a picture chosen through the picker (type choose_photo_watermark) is laid over the top
 * left corner of the chosen video, a quarter of its width.
 */
public class Activity_VideoAddWatermark extends Activity_Cut_Tool {

    /**
     * Request code that onActivityResult matches to recognise the picker's reply.
     */
    private static final int CHOOSE_PHOTO = 1001;
    private ImageView ivPhoto;
    /**
     * Null until the picker returns, and save refuses while it is null.
     */
    private String photoPath;

    @Override
    protected int intiLayout() {
        return R.layout.activity_cut_watermark_layout;
    }

    @Override
    protected String title() {
        return "视频水印";
    }

    @Override
    protected void initView() {
        super.initView();
        ivPhoto = findViewById(R.id.iv_photo);
        findViewById(R.id.tv_choose).setOnClickListener(this::onClick);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_choose) {
            Intent intent = new Intent(this, Cut_Activity_PhotoScan.class);
            intent.putExtra("type", "choose_photo_watermark");
            startActivityForResult(intent, CHOOSE_PHOTO);
        } else {
            super.onClick(v);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CHOOSE_PHOTO && resultCode == RESULT_OK && data != null) {
            // The picker returns a list of CheckedPhotoBean in "bean"; only the first item is
            // used.
            photoPath = ((List<CheckedPhotoBean>) data.getSerializableExtra("bean")).get(0).get_path();
            GlideLoadUtils.loadResource(this, photoPath, ivPhoto);
        }
    }

    @Override
    protected void save() {
        if (photoPath == null) {
            Toast.makeText(this, "请先选择水印图片", Toast.LENGTH_SHORT).show();
            return;
        }
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        media.setDataSource(filePath);
        // For example, a video 1280 pixels wide gives a watermark 320 wide. The -1 in the scale
        // keeps the picture's proportions.
        int width = Integer.parseInt(media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        // The second -i makes the picture input 1, so [1:v] is the picture and [0:v] the video.
        // The overlay sits 10 pixels in from the top-left corner.
        run(input().append("-i").append(photoPath)
                .append("-filter_complex").append("[1:v]scale=" + width / 4 + ":-1[wm];[0:v][wm]overlay=10:10")
                .append("-preset").append("superfast"), "choose_photo_watermark", outPath(0, "mp4"));
    }
}
