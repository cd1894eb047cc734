/*
 * Shows a popup menu of four actions for one SlideVideo. Each label reports a fixed code from 1 to
 * 4 to the Success callback and then closes the popup. The first label reads as unfavourite or
 * favourite, depending on the item's state when the popup is built. The window is focusable, has a
 * transparent background, is 135 dp wide and wraps its content in height.
 */
package com.mj.videoclip.video.vcvp.custom;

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
import com.mj.videoclip.video.vcvp.entity.SlideVideo;

public class ClipVideoScanMorePw extends PopupWindow {
    Context mContext;
    SlideVideo slideVideo;
    Success listener;
    TextView tvFavorite;
    TextView tvEncrypt;
    TextView tvDelete;
    TextView tvRename;

    public ClipVideoScanMorePw(Context context, SlideVideo slideVideo, Success listener) {
        super(context);
        View view;
        this.mContext = context;
        this.slideVideo = slideVideo;
        this.listener = listener;
        view = LayoutInflater.from(context).inflate(R.layout.vc_pw_video_more, null);
        tvFavorite = view.findViewById(R.id.tv_1);
        tvFavorite.setOnClickListener(this::onViewClicked);
        tvEncrypt = view.findViewById(R.id.tv_2);
        tvEncrypt.setOnClickListener(this::onViewClicked);
        // tv_4 is 删除 and tv_3 is 重命名. The reported codes follow the view id.
        tvDelete = view.findViewById(R.id.tv_4);
        tvDelete.setOnClickListener(this::onViewClicked);
        tvRename = view.findViewById(R.id.tv_3);
        tvRename.setOnClickListener(this::onViewClicked);
        setContentView(view);
        // This must run after tvFavorite is bound. The label reflects the favorite state at construction
        // only.
        setFavorite();
        // The width is fixed at 135 dp, converted to pixels for this screen's density.
        setWidth(Dp2Px(135));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Outside taps arrive here as ACTION_OUTSIDE and are consumed. Returning false for every
        // other touch lets it pass on to the popup's own views.
        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return event.getAction() == MotionEvent.ACTION_OUTSIDE;
            }
        });

    }

    private void setFavorite() {
        if (slideVideo.isFavorite()) {
            tvFavorite.setText("取消收藏");
        } else {
            tvFavorite.setText("收藏");
        }
    }

    /**
     * Adding 0.5 before the int cast rounds positive values to the nearest pixel. For example, 135
     * dp at density 2.0 is 270.5, which becomes 270 px; at density 3.0 the result is 405 px.
     */
    public int Dp2Px(float dp) {
        final float scale = this.mContext.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    public void onViewClicked(View view) {
        int id = view.getId();
        // A click from any other view reports no code, but dismiss below still runs.
        if (id == R.id.tv_1) {
            listener.Success(1);
        } else if (id == R.id.tv_2) {
            listener.Success(2);
        } else if (id == R.id.tv_3) {
            listener.Success(3);
        } else if (id == R.id.tv_4) {
            listener.Success(4);
        }
        dismiss();
    }

    /**
     * Receives the action code, and runs before the popup dismisses itself.
     */
    public interface Success {
        void Success(int id);
    }
}
