/*
 * Shows a small popup menu of three text actions for one audio row and reports the tapped action
 * to the caller. The constructor inflates the layout, sends all three clicks to onViewClicked,
 * sets the popup's size and touch behaviour, then sets two labels from current state. The
 * favourite label follows the row's AudioBean in the adapter. The first label switches to a pause
 * text only when the service is playing that same position. A tap hands the caller an action code
 * and closes the popup.
 */
package com.mj.videoclip.video.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mj.videoclip.R;
import com.mj.videoclip.video.adapter.MusicScanAdapter2;
import com.mj.videoclip.video.bean.AudioBean;
import com.mj.videoclip.main.activity.favorite.ServiceMusic_Favorite;
import com.yl.vlibrary.utils.LogK;

public class CustomAudioPwMore extends PopupWindow {


    /**
     * The numbers in tv1, tv2 and tv4 match the action codes 1, 2 and 4 that onViewClicked
     * reports.
     */
    TextView tv1, tv2, tv4;
    Context mContext;
    Success listener;
    String type;

    public CustomAudioPwMore(Context mContext, MusicScanAdapter2 adapter, int position, ServiceMusic_Favorite mService, Success listener) {
        super(mContext);
        this.mContext = mContext;
        this.listener = listener;
        View view = LayoutInflater.from(mContext).inflate(R.layout.custom_audio_pw_more, null);
        setContentView(view);
        tv1 = view.findViewById(R.id.tv_1);
        tv1.setOnClickListener(this::onViewClicked);
        tv2 = view.findViewById(R.id.tv_2);
        tv2.setOnClickListener(this::onViewClicked);
        tv4 = view.findViewById(R.id.tv_4);
        tv4.setOnClickListener(this::onViewClicked);

        // Width is fixed at 135 dp converted to pixels, and height wraps the content.
        setWidth(Dp2Px(135));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Returning true for ACTION_OUTSIDE consumes the event before the popup's default
        // outside-touch handling, which would otherwise dismiss it.
        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    return true;
                }
                return false;
            }
        });
        // The position must index an AudioBean in the adapter's data, or the cast or get fails.
        boolean isFavorite = ((AudioBean) adapter.getData().get(position)).isFavorite();
        LogK.e("favorite=" + isFavorite);
        if (isFavorite) {
            tv2.setText("取消收藏");
        } else {
            tv2.setText("收藏");
        }
        // Any exception from the service calls is caught and printed, so the popup still opens
        // with the default first label.
        try {
            if (mService != null) {
                // Both checks must pass: a playing service at another position leaves the label
                // unchanged.
                if (mService.isPlaying() == true) {
                    if (mService.getMusicPosition() == position) {
                        tv1.setText("暂停播放");
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * dp转px
     *
     * @param dpValue dp值
     * @return px值
     */
    public int Dp2Px(float dpValue) {
        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, 135 dp at
        // density 2.0 gives 270.5, which becomes 270.
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public void onViewClicked(View view) {
        // Maps the clicked view's id to action code 1, 2 or 4. The popup is dismissed afterwards
        // in every case, even for an id that matches none of them.
        int id = view.getId();
        if (id == R.id.tv_1) {
            listener.Success(1);
        } else if (id == R.id.tv_2) {
            listener.Success(2);
        } else if (id == R.id.tv_4) {
            listener.Success(4);
        }
        dismiss();
    }

    public interface Success {
        void Success(int action);
    }
}
