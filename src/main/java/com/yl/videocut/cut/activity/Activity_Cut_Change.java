/*
 * Converts a video to a user-chosen container format with ffmpeg. initData takes the source path
 * from the "bean" intent extra, and toPlay reads the display width and height from the file
 * metadata before starting the preview, so those two fields must be filled before save builds its
 * command. Tapping the format label opens a bottom dialog whose choice is written into tvFormat.
 * The save button refuses to go on while that label is empty, then asks for file permission and,
 * once it is granted, passes the split ffmpeg arguments and a "cut_change" subscriber to the
 * progress window.
 */
package com.yl.videocut.cut.activity;

import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.base.mclibrary.dialog.BottomSelectDialog;
import com.base.mclibrary.utils.currency.Utils;
import com.yl.videocut.R;
import com.yl.videocut.cut.CutRxFFmpegSubscriber;
import com.yl.videocut.cut.util.FlotWindowUtils;
import com.yl.videocut.utils.CutFileUtil;
import com.yl.vlibrary.app.LConstant;
import com.yl.vlibrary.base.VBaseActivity;
import com.yl.vlibrary.utils.PermissionManager;
import com.yl.vlibrary.utils.ThemeUtils;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import xyz.doikki.videocontroller.StandardVideoController;
import xyz.doikki.videoplayer.player.VideoView;

public class Activity_Cut_Change extends VBaseActivity {


    ImageView ivBack;
    TextView tvSave;
    TextView tvFileName;
    TextView tvTitle;
    private String filePath;


    VideoView player;
    TextView tvFormat;
    /**
     * Display size kept as metadata strings; it is set in toPlay and spliced straight into the
     * scale and setdar filters in save.
     */
    private String width, height;

    @Override
    protected int intiLayout() {
        return R.layout.activity_cut_change_layout;
    }


    @Override
    protected void initView() {
        ivBack = findViewById(R.id.iv_back);
        tvFileName = findViewById(R.id.tv_file_name);
        tvFormat = findViewById(R.id.tv_format);
        ivBack.setOnClickListener(this::onClick);
        tvTitle = findViewById(R.id.tv_title);
        findViewById(R.id.tv_save).setOnClickListener(this::onClick);
        player = findViewById(R.id.player);
        tvFormat.setOnClickListener(this::onClick);
    }

    @Override
    protected void initData() {
        tvTitle.setText("视频格式转换");
        filePath = getIntent().getStringExtra("bean");
        // getName keeps only the last path segment, so "/sdcard/a/clip.mp4" is shown as
        // "clip.mp4".
        tvFileName.setText(new File(filePath).getName());
        ThemeUtils.RenderIcon(findViewById(R.id.iv_jt_1), getResources().getColor(R.color.ylButtonColor));
        ThemeUtils.RenderIcon(findViewById(R.id.iv_jt_2), getResources().getColor(R.color.ylButtonColor));
        toPlay();
    }

    private String path_url = "";

    private void toPlay() {
        try {
            path_url = filePath;
            MediaMetadataRetriever media = new MediaMetadataRetriever();
            media.setDataSource(path_url);
            width = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            height = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            String rotation = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            // With a rotation tag of 90 or 270 the stored size is swapped, so a 1920x1080
            // recording tagged 90 gives width 1080 and height 1920, matching the upright frames.
            if ("90".equals(rotation) || "270".equals(rotation)) {
                width = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                height = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            } else {
                width = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                height = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            }
            Log.e("qyh", "size==" + width + "   " + height + "  " + rotation);
            media.release();


            player.setUrl(path_url); //设置视频地址
            StandardVideoController controller = new StandardVideoController(this);
            controller.addDefaultControlComponent("标题", false);
            player.setVideoController(controller); //设置控制器
            player.start(); //开始播放，不调用则不自动播放
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    private int bit_Rate = 1;

    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.tv_save) {
            // The format label doubles as the output extension, so save cannot run until the
            // dialog has filled it.
            if (TextUtils.isEmpty(Utils.getText(tvFormat))) {
                Toast.makeText(Activity_Cut_Change.this, "请选择目标视频格式", Toast.LENGTH_SHORT).show();
                return;
            }
            // save runs only from onGranted; a denial does nothing and shows no message.
            PermissionManager.requestPermission(LConstant.getFileManagerPermission(), "为了将视频保存到外部存储路径，我们获取您的所有文件存储权限，点击确定进行权限申请", new PermissionManager.PermissionCallBack() {
                @Override
                public void onGranted() {
                    save();
                }

                @Override
                public void onDenied() {

                }
            });


        } else if (v.getId() == R.id.tv_format) {
            showFormat();
        }
    }


    private void showFormat() {
        List<String> list = Arrays.asList("mp4", "mov", "avi");
        BottomSelectDialog dialog = new BottomSelectDialog(Activity_Cut_Change.this, list, new BottomSelectDialog.OnSelectListener() {
            @Override
            public void onSelect(int position) {
                // Writes the picked entry, so position 1 gives "mov", which save then appends as
                // the output extension.
                tvFormat.setText(list.get(position));
            }
        });
        dialog.show();
    }

    private void save() {
        String file_path = CutFileUtil.getAppNamePath(this, 0);
        // The name is the current time in milliseconds plus the chosen extension, such as
        // "<dir>/1234.mov", so repeated saves produce separate files.
        String path = file_path + "/" + System.currentTimeMillis() + "." + tvFormat.getText().toString();
        // Spaces in both paths become %20 so that getCmd keeps each path as one argument: "/sd/My
        // Clip.mp4" stays a single token and gets its space back. The filter rescales to the
        // display size and sets the aspect ratio to width/height, such as 1080/1920, and the audio
        // is re-encoded as AAC.
        String cmd = "ffmpeg -i " + filePath.replaceAll(" ", "%20") + " -filter_complex scale=" + width + ":" + height + ",setdar=" + width + "/" + height + " -c:a aac -preset superfast " + path.replaceAll(" ", "%20");
        // The subscriber receives the output path and the "cut_change" tag, while the progress
        // window runs the argument array.
        FlotWindowUtils.openProgress(getCmd(cmd), new CutRxFFmpegSubscriber(this, "cut_change", path));


    }

    // Splits on spaces, then restores spaces that were escaped as %20 inside paths
    private String[] getCmd(String cmd) {
        String[] cmds = cmd.split(" ");
        for (int i = 0; i < cmds.length; i++) {
            if (cmds[i].contains("%20")) {
                cmds[i] = cmds[i].replaceAll("%20", " ");
            }
        }
        return cmds;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing here and releasing in onDestroy stop the preview from running on behind other
        // screens.
        player.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        player.release();
    }
}
