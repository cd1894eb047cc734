/*
 * Shows a progress dialog for one RxFFmpeg command and updates it from the subscriber callbacks.
 * Each constructor opens the dialog at once. openProgressDialog turns the type key into a title
 * and a verb prefix, typeText, which every later status text starts with. onProgress posts clamped
 * percentages. onFinish, onCancel and onError each pass a status code (0, 1 or 2) to
 * cancelProgressDialog. All view changes go through runOnUiThread, so the callbacks may arrive on
 * any thread.
 */
package com.mj.videoclip.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mj.videoclip.R;
import com.yl.vlibrary.ad.view.CustomCancelDialog;
import com.yl.vlibrary.utils.LogK;

import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;

import java.io.File;

public class WyRxFFmpegSubscriber extends RxFFmpegSubscriber {
    private Activity mActivity;

    /**
     * Operation key matched in openProgressDialog and cancelProgressDialog; null or unknown keys
     * keep the defaults.
     */
    private String type;
    private TextView tvTitle, tvContent, tvCancel, tvConfirm;
    private CustomCancelDialog dialog;
    /**
     * fileName is the output path: when empty, the output is neither broadcast on finish nor
     * renamed on cancel or error; typeText prefixes every content text.
     */
    private String fileName, typeText;

    public WyRxFFmpegSubscriber(Activity mActivity) {
        this.mActivity = mActivity;
        // The field was only just declared, so dialog is always null here and the dialog is always
        // opened.
        LogK.e("dialog == null " + (dialog == null));
        if (dialog == null) {
            openProgressDialog();
        }

    }

    public WyRxFFmpegSubscriber(Activity mActivity, String type) {
        this.mActivity = mActivity;
        this.type = type;
        LogK.e("dialog == null " + (dialog == null));
        if (dialog == null) {
            openProgressDialog();
        }

    }

    /**
     * Only this constructor sets fileName, so only subscribers built with it broadcast or rename
     * their output file.
     */
    public WyRxFFmpegSubscriber(Activity mActivity, String type, String fileName) {
        this.mActivity = mActivity;
        this.type = type;
        this.fileName = fileName;

        LogK.e("dialog == null " + (dialog == null));
        if (dialog == null) {
            openProgressDialog();
        }

    }

    private void openProgressDialog() {
        // Only a callback with isClose false routes to onCancel, which stops FFmpeg; a true value
        // is ignored.
        dialog = new CustomCancelDialog(mActivity, new CustomCancelDialog.ListenerCut() {
            @Override
            public void callBack(boolean isClose) {
                if (!isClose) {
                    onCancel();
                }
            }
        });
        dialog.show();
        tvTitle = dialog.findViewById(R.id.tv_title);
        tvContent = dialog.findViewById(R.id.tv_content);
        // tv_left serves as the cancel button and tv_right as the confirm button in the later
        // state changes.
        tvCancel = dialog.findViewById(R.id.tv_left);
        tvConfirm = dialog.findViewById(R.id.tv_right);
        // These are the defaults. A null or unrecognised type keeps the GIF title, the plain
        // "转换进度 0%" text and the word 转换 in the later texts.
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText("转换为GIF");
        tvContent.setText("转换进度 0%");
        typeText = "转换";

        // Example: type "cut_pts" sets the title 视频变速 and typeText 变速, so the content reads "变速进度
        // 0%".
        if ("togif".equals(type)) {
            tvTitle.setText("转换为GIF");
            typeText = "转换";
        } else if ("gain_audio".equals(type)) {
            tvTitle.setText("提取音频");
            typeText = "提取";
        } else if ("photo2video".equals(type)) {
            tvTitle.setText("转为视频");
            typeText = "转视频";
        } else if ("addvideo".equals(type)) {
            tvTitle.setText("拼接视频");
            typeText = "拼接";
        } else if ("upend_audio".equals(type)) {
            tvTitle.setText("倒放视频");
            typeText = "倒放";
        } else if ("video_mirror".equals(type)) {
            tvTitle.setText("视频镜像");
            typeText = "镜像转换";
        } else if ("gain_video".equals(type)) {
            tvTitle.setText("提取视频");
            typeText = "提取";
        } else if ("bg_audio".equals(type)) {
            tvTitle.setText("添加背景音频");
            typeText = "添加音频";
        } else if ("choose_photo_watermark".equals(type)) {//图片添加水印
            tvTitle.setText("添加水印");
            typeText = "添加";
        } else if ("video_rotation".equals(type)) {//旋转
            tvTitle.setText("视频旋转");
            typeText = "保存";
        } else if ("add_audio".equals(type)) {//音频拼接
            tvTitle.setText("音频拼接");
            typeText = "拼接";
        } else if ("sizing".equals(type)) {//视频裁剪
            tvTitle.setText("视频裁剪");
            typeText = "裁剪";
        } else if ("cut_time".equals(type)) {//视频裁剪
            tvTitle.setText("时长裁剪");
            typeText = "裁剪";
        } else if ("cut_compress".equals(type)) {//视频压缩
            tvTitle.setText("视频压缩");
            typeText = "压缩";
        } else if ("cut_pts".equals(type)) {//视频变速
            tvTitle.setText("视频变速");
            typeText = "变速";
        }
        // typeText already holds a default from above, so this check always passes and the content
        // is always rewritten with the chosen prefix.
        if (!TextUtils.isEmpty(typeText)) {
            tvContent.setText(typeText + "进度 0%");
        }
    }

    @Override
    public void onFinish() {

        cancelProgressDialog(0);
    }

    @Override
    public void onProgress(int progress, long progressTime) {
        try {
            // progressTime is divided by 1E06 for the log, so 2,500,000 prints as 2.5 seconds.
            LogK.e("进度=" + " " + progress + " " + progressTime / 1E06 + "秒");
            if (mActivity != null) {
                // Every progress tick hides the confirm button; only the finish branch of
                // cancelProgressDialog shows it again.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvConfirm.setVisibility(View.GONE);
                    }
                });


                // Clamps the shown value: 0 or below leaves the text unchanged, 1 to 99 shows as
                // is, and 100 or more shows as 99, because completion is reported by onFinish's
                // own text rather than a percentage.
                if (progress >= 1) {
                    if (progress < 100) {
                        setProgressDialog(progress);
                    } else {
                        setProgressDialog(99);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCancel() {
        // cancelProgressDialog dereferences mActivity, so cancel and error do nothing without an
        // activity.
        if (mActivity != null) {
            cancelProgressDialog(1);
        }
    }

    @Override
    public void onError(String message) {
        if (mActivity != null) {
            cancelProgressDialog(2);
        }
    }

    /**
     * Posts to the UI thread because onProgress may run on a worker thread; with typeText 压缩 and
     * 42 the text reads "压缩进度 42%".
     */
    public void setProgressDialog(final int onProgress) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    tvContent.setText(typeText + "进度 " + onProgress + "%");

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The argument is a status code despite its name: 0 finish, 1 cancel, 2 error; any other value
     * changes nothing.
     */
    public void cancelProgressDialog(int onProgress) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogK.e("onProgress=" + onProgress);
                try {
                    if (0 == onProgress) {
                        // On finish the dialog stays open: cancel is hidden and confirm is shown,
                        // so the user closes it.
                        tvContent.setText(typeText + "完成，可以在本地视频查看");
                        tvCancel.setVisibility(View.GONE);
                        tvConfirm.setVisibility(View.VISIBLE);
                        if ("gain_audio".equals(type)) {
                        } else if ("add_audio".equals(type)) {
                        }
                        // Hands the finished output file to WyFileUtil.sendBroadcastFile, but only
                        // when a path was given.
                        if (!TextUtils.isEmpty(fileName)) {
                            WyFileUtil.sendBroadcastFile(mActivity, new File(fileName));
                        }
                    } else if (1 == onProgress) {
                        // Stops the running RxFFmpeg command before the partial output is touched.
                        RxFFmpegInvoke.getInstance().exit();
                        tvContent.setText(typeText + "取消");
                        if (!TextUtils.isEmpty(fileName)) {
                            File file = new File(fileName);
                            // The unfinished output file is renamed to the current time in
                            // milliseconds.
                            WyFileUtil.rename(file, System.currentTimeMillis() + "");
                        }
                        // Cancel dismisses the dialog and shows a toast, whereas the error branch
                        // keeps the dialog open with the failure text and hides only the cancel
                        // button.
                        if (dialog != null) {
                            dialog.cancel();
                            Toast.makeText(mActivity, typeText + "已取消", Toast.LENGTH_SHORT).show();
                        }

                    } else if (2 == onProgress) {
                        RxFFmpegInvoke.getInstance().exit();
                        tvContent.setText(typeText + "失败");
                        if (!TextUtils.isEmpty(fileName)) {
                            WyFileUtil.rename(new File(fileName), System.currentTimeMillis() + "");
                        }
                        if (tvCancel != null) {
                            tvCancel.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


}
