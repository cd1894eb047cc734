/*
 * Wraps ImageView so that a holder can learn the size each measure pass settles on. The holder
 * sets the listener, and it then gets width and height after every onMeasure, which may run more
 * than once per layout.
 */
package com.yl.videocut.scanner.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that reports its measured size, so a grid can size its thumbnail loads.
 */
public class CustomImageView extends ImageView {

    public interface OnMeasureListener {
        void onMeasureSize(int width, int height);
    }

    private OnMeasureListener onMeasureListener;

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnMeasureListener(OnMeasureListener onMeasureListener) {
        this.onMeasureListener = onMeasureListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure must run first, since getMeasuredWidth and getMeasuredHeight only hold
        // this pass's values once it has set them.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With no listener set, the view measures like a plain ImageView.
        if (onMeasureListener != null) {
            onMeasureListener.onMeasureSize(getMeasuredWidth(), getMeasuredHeight());
        }
    }
}
