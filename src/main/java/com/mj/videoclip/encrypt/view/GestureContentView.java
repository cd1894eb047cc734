package com.mj.videoclip.encrypt.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The gesture pad a screen puts into its container: a square holding the lock grid
 * (GestureDrawline), 4/5 of the screen width wide.
 */
public class GestureContentView extends FrameLayout {

    private final GestureDrawline drawline;

    public GestureContentView(Context context, boolean isVerify, String passWord, GestureDrawline.GestureCallBack callBack) {
        super(context);
        drawline = new GestureDrawline(context, isVerify, passWord, callBack);
        // The grid fills the pad, so its cells are one third of the pad's side.
        addView(drawline, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setParentView(ViewGroup parent) {
        // Multiplying before dividing keeps the integer result exact. For example, 1080 px width
        // gives 1080 * 4 / 5 = 864 px square.
        int size = getResources().getDisplayMetrics().widthPixels * 4 / 5;
        parent.addView(this, new ViewGroup.LayoutParams(size, size));
    }

    /** Clears the drawn pattern after delayTime ms (shown as wrong meanwhile when delayed). */
    public void clearDrawlineState(long delayTime) {
        drawline.clearDrawlineState(delayTime);
    }
}
