/*
 * Reports an RxFFmpeg job's progress in a modal dialog shown on the top activity. The FFmpeg
 * callbacks never touch views themselves. They post Messages to a Handler that updates the dialog
 * and forwards events to an optional FlatCallBack: what 1 carries a progress percent, what 2 an
 * end status (0 finished, 1 cancelled, 2 failed), and what 3 sets the confirm button back to 最小化.
 * sendMessage keeps a copy of the last message so that a dialog shown later, or a minimised
 * window, can replay the latest state. A 20 second timer started with the dialog turns a job that
 * has sent no progress and has not ended into a failure.
 */
package com.yl.videocut.cut;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.yl.videocut.R;
import com.yl.videocut.cut.util.FlotWindowUtils;
import com.yl.videocut.utils.CutFileUtil;
import com.yl.videocut.utils.LogKK;
import com.yl.videocut.works.activity.Cut_Activity_AudioScan;
import com.yl.videocut.works.activity.Cut_Activity_Photo_Works;
import com.yl.videocut.works.activity.Cut_Activity_VideoSacn;
import com.yl.vlibrary.ad.view.CustomCancelDialog;
import com.yl.vlibrary.app.LApp;

import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;

import java.io.File;

public class CutRxFFmpegSubscriber extends RxFFmpegSubscriber {
    /**
     * The operation key, which picks the dialog title, the verb in typeText and the works screen
     * the dialog opens.
     */
    private String type;
    /**
     * Path of the output file; it is broadcast on success and renamed on cancel or failure.
     */
    private String fileName;
    private CustomCancelDialog dialog;
    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvCancel;
    private TextView tvConfirm;
    private TextView tvToWorks;
    /**
     * Stays -1 until the first onProgress call; the 20 second check reads it.
     */
    private int speed = -1;
    /** Set once the job has ended (finished, cancelled or failed); the 20 second check then does nothing. */
    private boolean ended;
    /**
     * Copy of the message most recently sent through sendMessage, replayed when the dialog is
     * built or the window is minimised.
     */
    Message lastMsg = null;

    /**
     * The verb placed before 进度, 完成, 取消 and 失败 in the dialog text; for example, 裁剪 gives "裁剪进度
     * 40%".
     */
    private String typeText = "转换";

    /**
     * This Handler has no looper argument, so it runs on the looper of the thread that constructs
     * the subscriber, and that is where the dialog views are updated.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            switch (msg.what) {
                case 1: {
                    if (callBack != null) {
                        // The same percent goes to the callback, for example a floating window,
                        // and to the dialog text.
                        callBack.changeProgress(bundle.getInt("progress"));
                    }
                    // The dialog's views must exist before a what-1 message arrives, so
                    // showProgressDialog has to have run by then.
                    tvContent.setText(typeText + "进度 " + bundle.getInt("progress") + "%");
                }
                break;
                case 2: {
                    try {
                        int status = bundle.getInt("onProgress");
                        // Status 0 means finished: the cancel button is hidden and the confirm
                        // button reads 确定, and the link to the works screen is shown.
                        if (status == 0) {
                            if (callBack != null) {
                                callBack.onFinish();
                            }
                            tvContent.setText(typeText + "完成，可以在我的作品库查看");
                            LogKK.e("完成，可以在我的作品库查看");
                            tvCancel.setVisibility(View.GONE);
                            tvConfirm.setVisibility(View.VISIBLE);
                            tvConfirm.setText("确定");
                            tvToWorks.setVisibility(View.VISIBLE);

                            if (!TextUtils.isEmpty(fileName)) {
                                // The output file is broadcast so it shows up for other apps; .mp3
                                // and .mp4 outputs get a second broadcast through
                                // sendBroadcastFileMp3.
                                CutFileUtil.sendBroadcastFile(mActivity, new File(fileName));
                            }
                            if (!TextUtils.isEmpty(fileName) && (fileName.endsWith(".mp3") || fileName.endsWith(".mp4"))) {
                                CutFileUtil.sendBroadcastFileMp3(mActivity, new File(fileName));
                            }
                        } else if (1 == status) {
                            if (callBack != null) {
                                callBack.onFinish();
                            }
                            RxFFmpegInvoke.getInstance().exit();
                            tvContent.setText(typeText + "取消");
                            if (!TextUtils.isEmpty(fileName)) {
                                CutFileUtil.rename(new File(fileName), System.currentTimeMillis() + "");
                            }
                            if (dialog != null) {
                                dialog.cancel();
                                Toast.makeText(mActivity, typeText + "已取消", Toast.LENGTH_SHORT).show();
                            }
                        } else if (2 == status) {
                            RxFFmpegInvoke.getInstance().exit();
                            if (callBack != null) {
                                callBack.onError();
                            }
                            tvContent.setText(typeText + "失败");
                            if (!TextUtils.isEmpty(fileName)) {
                                CutFileUtil.rename(new File(fileName), System.currentTimeMillis() + "");
                            }
                            if (tvCancel != null) {
                                tvCancel.setVisibility(View.GONE);
                            }
                            if (tvConfirm != null) {
                                tvConfirm.setText("确定");
                                tvConfirm.setVisibility(View.VISIBLE);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
                case 3: {
                    // This is sent on every progress report, so the confirm button reads 最小化 while
                    // the job runs.
                    tvConfirm.setText("最小化");
                }
                break;
            }
        }
    };

    private Context mActivity;

    FlotWindowUtils.FlatCallBack callBack;

    public void setCallBack(FlotWindowUtils.FlatCallBack callBack) {
        this.callBack = callBack;
    }

    public CutRxFFmpegSubscriber(Context activity) {
        // The activity argument is not used; mActivity is always the top activity. dialog is still
        // null here, so the dialog is always shown.
        mActivity = LApp.getActivityTop();
        LogKK.e("dialog == null " + (dialog == null));
        if (dialog == null) {
            showProgressDialog();
        }
    }

    public CutRxFFmpegSubscriber(Context activity, String type) {
        this.type = type;
        mActivity = LApp.getActivityTop();
        LogKK.e("dialog == null " + (dialog == null));
        if (dialog == null) {
            showProgressDialog();
        }
    }

    public CutRxFFmpegSubscriber(String type, String fileName) {
        mActivity = LApp.getActivityTop();
        this.type = type;
        this.fileName = fileName;
        LogKK.e("dialog == null " + (dialog == null));
        if (dialog == null) {
            showProgressDialog();
        }
    }

    /**
     * Unlike the other constructors, this one shows no dialog. The caller must call
     * showProgressDialog before any progress or end message is handled, because those handlers use
     * the dialog's views.
     */
    public CutRxFFmpegSubscriber(Context activity, String type, String fileName) {
        mActivity = LApp.getActivityTop();
        this.type = type;
        this.fileName = fileName;
        LogKK.e("dialog == null " + (dialog == null));
    }

    public void showProgressDialog() {
        // The top activity is read again, so the dialog attaches to whichever activity is in front
        // now.
        mActivity = LApp.getActivityTop();
        dialog = new CustomCancelDialog(mActivity, new CustomCancelDialog.ListenerCut() {
            @Override
            public void callBack(boolean isConfirm) {
                // The left button cancels the job. The right button minimises only while it reads
                // 最小化, and then it replays the last state into the callback's window. Once it
                // reads 确定 it only closes the dialog.
                if (!isConfirm) {
                    CutRxFFmpegSubscriber.this.onCancel();
                } else {
                    if (tvConfirm.getText().equals("最小化")) {
                        if (callBack != null) {
                            callBack.smallWindow();
                            if (lastMsg != null) {
                                sendMessage(lastMsg);
                            }
                        }
                    }
                }
            }
        });
        // The dialog cannot be dismissed by touch or back, so it only closes through its buttons
        // or an end status.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        tvTitle = dialog.findViewById(R.id.tv_title);
        tvContent = dialog.findViewById(R.id.tv_content);
        tvCancel = dialog.findViewById(R.id.tv_left);
        tvConfirm = dialog.findViewById(R.id.tv_right);
        tvToWorks = dialog.findViewById(R.id.tv_to_works);

        tvConfirm.setVisibility(View.VISIBLE);
        tvConfirm.setText("最小化");
        tvTitle.setVisibility(View.VISIBLE);
        // This is the default title. For an unknown type the title stays as is, typeText stays
        // "转换", and the content keeps "转换进度 0%".
        tvTitle.setText("转换为GIF");
        tvContent.setText("转换进度 0%");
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
        } else if ("choose_photo_watermark".equals(type)) {
            tvTitle.setText("添加水印");
            typeText = "添加";
        } else if ("video_rotation".equals(type)) {
            tvTitle.setText("视频旋转");
            typeText = "保存";
        } else if ("add_audio".equals(type)) {
            tvTitle.setText("音频拼接");
            typeText = "拼接";
        } else if ("sizing".equals(type)) {
            tvTitle.setText("视频裁剪");
            typeText = "裁剪";
        } else if ("cut_time".equals(type)) {
            tvTitle.setText("时长裁剪");
            typeText = "裁剪";
        } else if ("audio_cut_time".equals(type)) {
            tvTitle.setText("时长裁剪");
            typeText = "裁剪";
        } else if ("cut_compress".equals(type)) {
            tvTitle.setText("视频压缩");
            typeText = "压缩";
        } else if ("cut_pts".equals(type)) {
            tvTitle.setText("视频变速");
            typeText = "变速";
        } else if ("cut_m3u8".equals(type)) {
            tvTitle.setText("m3u8转mp4");
            typeText = "转换";
        } else if ("cut_change".equals(type)) {
            tvTitle.setText("格式转换");
            typeText = "转换";
        }
        // typeText starts as 转换 and every branch sets a non-empty verb, so this always resets the
        // text to, for example, "提取进度 0%".
        if (!TextUtils.isEmpty(typeText)) {
            tvContent.setText(typeText + "进度 0%");
        }

        // Treat the job as failed if no progress arrives within 20 seconds
        Handler handler2 = new Handler(Looper.myLooper());
        // The delay is 20000 ms, and the Runnable runs on the current thread's looper.
        handler2.postDelayed(new Runnable() {
            @Override
            public void run() {
                // speed is set only by onProgress, so any report, even of 0 (an input of unknown
                // length), shows the job is running. A job that has ended is left as it ended.
                if (speed < 0 && !ended) {
                    onError("error");
                }
            }
        }, 20000);
        tvToWorks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Video operations open the video works list, audio operations the audio list, and
                // togif the photo works. A job without a type only closes the dialog.
                if (type == null) {
                } else if (type.equals("addvideo")
                        || type.equals("cut_m3u8")
                        || type.equals("cut_change")
                        || type.equals("sizing")
                        || type.equals("cut_time")
                        || type.equals("cut_pts")
                        || type.equals("cut_compress")
                        || type.equals("photo2video")
                        || type.equals("video_rotation")
                        || type.equals("bg_audio")
                        || type.equals("upend_audio")
                        || type.equals("video_mirror")
                        || type.equals("choose_photo_watermark")
                        || type.equals("gain_video")) {
                    Intent intent = new Intent(mActivity, Cut_Activity_VideoSacn.class);
                    mActivity.startActivity(intent);
                } else if (type.equals("gain_audio")
                        || type.equals("add_audio")
                        || type.equals("audio_cut_time")) {
                    Intent intent = new Intent(mActivity, Cut_Activity_AudioScan.class);
                    mActivity.startActivity(intent);
                } else if (type.equals("togif")) {
                    Intent intent = new Intent(mActivity, Cut_Activity_Photo_Works.class);
                    intent.putExtra("type", "cut_photo");
                    mActivity.startActivity(intent);
                }
                // The dialog closes after navigation, and also when there is no type or the type
                // is not in any list.
                dialog.cancel();
            }
        });
        // If the job reported before the dialog was built, its latest progress or end status is
        // shown right away.
        if (lastMsg != null) {
            sendMessage(lastMsg);
        }
    }

    @Override
    public void onFinish() {
        // Ending with status 0 sets ended and posts the success state.
        cancelProgressDialog(0);
    }

    @Override
    public void onProgress(int progress, long progressTime) {
        // speed is stored before anything that could throw, so the 20 second check sees the report
        // even if the rest fails.
        speed = progress;
        try {
            // progressTime is divided by 1E06 for the log, which treats it as microseconds.
            LogKK.e("进度= " + progress + " " + (progressTime / 1E06) + "秒");
            if (mActivity != null) {
                Message msg = new Message();
                msg.what = 3;
                sendMessage(msg);

                // A progress of 0 updates nothing, and values of 100 or more show as 99, so 100%
                // never appears before onFinish. For example, 37 shows 37 and 120 shows 99.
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
        // When there is no activity, nothing is posted and ended is not set, so the timer can
        // still report a failure.
        if (mActivity != null) {
            cancelProgressDialog(1);
        }
    }

    @Override
    public void onError(String message) {
        Log.e("qyh", "message===" + message);
        // onError is also what the 20 second check calls. With no activity it posts nothing.
        if (mActivity != null) {
            cancelProgressDialog(2);
        }
    }

    /**
     * Posts a what-1 message; the percent travels in the Bundle under "progress".
     */
    public void setProgressDialog(int progress) {
        Log.e("qyh", "msg====" + progress);
        Message msg = new Message();
        Bundle bundle = new Bundle();
        msg.what = 1;
        bundle.putInt("progress", progress);
        msg.setData(bundle);
        sendMessage(msg);
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * ended is set before posting, so a pending 20 second check does nothing. The status goes in
     * the Bundle under "onProgress".
     */
    public void cancelProgressDialog(int status) {
        ended = true;
        Message msg = new Message();
        Bundle bundle = new Bundle();
        msg.what = 2;
        bundle.putInt("onProgress", status);
        msg.setData(bundle);
        sendMessage(msg);
    }

    /**
     * The queued Message cannot be reused, so a new Message with the same what and Bundle becomes
     * lastMsg. When lastMsg is replayed, it is the one queued and a fresh copy replaces it, so the
     * stored copy is never one already in the queue.
     */
    public void sendMessage(Message msg) {
        lastMsg = new Message();
        lastMsg.what = msg.what;
        lastMsg.setData(msg.getData());
        handler.sendMessage(msg);
    }
}
