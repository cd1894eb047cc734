/*
 * A focusable popup sized to its content, built from the cut_option_pw layout. Its three text
 * buttons share one click handler, which closes the popup and maps the tapped view's id to a code
 * passed to the Success listener. The type argument is never read.
 */
package com.yl.videocut.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.yl.videocut.R;

/**
 * The "more" menu of a works row: rename (1), share (2) or delete (3); a tap reports the code
 * and closes the menu.
 */
public class CutCustomOptionPw extends PopupWindow implements View.OnClickListener {
    private final Success listener;

    public interface Success {
        void Success(int state);
    }

    public CutCustomOptionPw(Activity activity, String type, Success listener) {
        // The final true makes the popup focusable, so it takes key and touch events while it is
        // shown.
        super(LayoutInflater.from(activity).inflate(R.layout.cut_option_pw, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.listener = listener;
        getContentView().findViewById(R.id.tv_rename).setOnClickListener(this);
        getContentView().findViewById(R.id.tv_share).setOnClickListener(this);
        getContentView().findViewById(R.id.tv_delete).setOnClickListener(this);
        // A PopupWindow needs a background drawable for outside touches to dismiss it on older
        // Android versions, so the transparent one set next is what makes this setting take effect
        // there.
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onClick(View view) {
        // Dismissing before the callback means a listener that opens a rename dialog or a delete
        // prompt does so after this popup is gone.
        dismiss();
        if (view.getId() == R.id.tv_rename) {
            listener.Success(1);
        } else if (view.getId() == R.id.tv_share) {
            listener.Success(2);
        } else if (view.getId() == R.id.tv_delete) {
            listener.Success(3);
        }
    }
}
