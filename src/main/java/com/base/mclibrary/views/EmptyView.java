package com.base.mclibrary.views;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.yl.frame.R;

/**
 * The centred message a list shows when it has nothing.
 */
public class EmptyView extends TextView {

    public EmptyView(Context context, String msg) {
        super(context);
        setText(msg);
        setGravity(Gravity.CENTER);
        // These values are raw pixels, not dp.
        setPadding(0, 120, 0, 120);
        setTextColor(getResources().getColor(R.color.vlibHintColor));
        // setTextSize(float) takes sp.
        setTextSize(15);
    }
}
