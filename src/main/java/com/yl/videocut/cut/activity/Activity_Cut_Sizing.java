package com.yl.videocut.cut.activity;

import android.graphics.RectF;
import android.media.MediaMetadataRetriever;

import com.edmodo.cropper.CropImageView;
import com.yl.videocut.R;

/**
 * 尺寸裁剪: the area chosen on the video's first frame is cut out of every frame.
 */
public class Activity_Cut_Sizing extends Activity_Cut_Tool {

    private CropImageView cropImageView;

    @Override
    protected int intiLayout() {
        return R.layout.activity_cut_sizing_layout;
    }

    @Override
    protected String title() {
        return "尺寸裁剪";
    }

    @Override
    protected void initView() {
        super.initView();
        cropImageView = findViewById(R.id.crop_image_view);
    }

    @Override
    protected void initData() {
        super.initData();
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        // The preview and the crop use the same full-size frame, so the crop rectangle is already
        // in the video's pixels.
        media.setDataSource(filePath);
        // Any shape may be chosen. The sides are made even only at save.
        cropImageView.setFixedAspectRatio(false);
        cropImageView.setImageBitmap(media.getFrameAtTime(0));
    }

    @Override
    protected void save() {
        // The area in the frame's pixels, rounded down to even numbers as x264 needs
        RectF rect = cropImageView.getActualCropRect();
        // For example, a width of 641.7 becomes 641, then 640.
        int w = (int) rect.width() / 2 * 2;
        int h = (int) rect.height() / 2 * 2;
        // left and top are also cut down to whole pixels.
        String crop = "crop=" + w + ":" + h + ":" + (int) rect.left + ":" + (int) rect.top;
        run(input().append("-vf").append(crop).append("-preset").append("superfast"), "sizing", outPath(0, "mp4"));
    }
}
