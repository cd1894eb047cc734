package com.yl.videocut.cut.util;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.yl.videocut.cut.CutRxFFmpegSubscriber;
import com.yl.videocut.view.ProgressView;
import com.yl.vlibrary.app.LApp;

import io.microshow.rxffmpeg.RxFFmpegInvoke;

/**
 * Runs an ffmpeg job with its progress dialog. "最小化" on the dialog swaps it for a small
 * floating progress circle over the screen on top; tapping the circle, or the job ending, brings
 * the dialog back.
 */
public class FlotWindowUtils {

    /**
     * Only one circle exists at a time, across all jobs. While it is null, the dialog is what
     * shows.
     */
    private static ProgressView smallWindow;

    public interface FlatCallBack {
        void changeProgress(int progress);

        void onFinish();

        void onError();

        void smallWindow();
    }

    public static void openProgress(String[] cmd, CutRxFFmpegSubscriber subscriber) {
        // The dialog and the callback are in place before the job starts, so no progress is
        // missed.
        subscriber.showProgressDialog();
        subscriber.setCallBack(new FlatCallBack() {
            @Override
            public void changeProgress(int progress) {
                // The circle is updated only while the job is minimized.
                if (smallWindow != null) {
                    smallWindow.changeProgress(progress);
                    smallWindow.setText(progress + "%");
                }
            }

            @Override
            public void onFinish() {
                backToDialog(subscriber);
            }

            @Override
            public void onError() {
                backToDialog(subscriber);
            }

            @Override
            public void smallWindow() {
                Activity activity = LApp.getActivityTop();
                // With no top screen there is nothing to float over. A second tap while minimized
                // adds no second circle.
                if (activity == null || smallWindow != null) {
                    return;
                }
                // Added to the top screen's window at the right edge, centred top to bottom.
                smallWindow = new ProgressView(activity);
                smallWindow.setOnClickListener(v -> backToDialog(subscriber));
                ((ViewGroup) activity.getWindow().getDecorView()).addView(smallWindow, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
            }
        });
        RxFFmpegInvoke.getInstance().runCommandRxJava(cmd).subscribe(subscriber);
    }

    /** Closes the small window, if shown, and shows the job's dialog again at its last state. */
    private static void backToDialog(CutRxFFmpegSubscriber subscriber) {
        // Without a circle, the dialog is already showing, so nothing is redone.
        if (smallWindow != null) {
            ((ViewGroup) smallWindow.getParent()).removeView(smallWindow);
            smallWindow = null;
            subscriber.showProgressDialog();
        }
    }
}
