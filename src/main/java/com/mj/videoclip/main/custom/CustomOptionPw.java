/*
 * Popup menu with three rows. A tap on a row reports a code string to the Success listener ("1",
 * "2" or "3" in row order) and then closes the popup. The constructor inflates the layout, wires
 * the rows to this class as click listener and sets the window to 160dp wide with wrapped height.
 * It is focusable and outside-touchable and has a transparent background. A touch interceptor
 * consumes outside-touch events.
 */
package com.mj.videoclip.main.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.mj.videoclip.R;

public class CustomOptionPw extends PopupWindow implements View.OnClickListener {
    Context mContext;
    /**
     * Receives the row code. It is called on every row tap, so it must not be null.
     */
    Success listener;
    public interface Success{void Success(String text);}
    public CustomOptionPw(Context mContext, Success listener) {
        super(mContext);
        this.mContext = mContext;
        this.listener = listener;
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.custom_option_pw, null);
        setContentView(contentView);

        relativeAddFriend = contentView.findViewById(R.id.relativeAddFriend);
        relativeScan = contentView.findViewById(R.id.relativeScan);
        relativeMsgCenter = contentView.findViewById(R.id.relativeMsgCenter);

        relativeAddFriend.setOnClickListener(this);
        relativeScan.setOnClickListener(this);
        relativeMsgCenter.setOnClickListener(this);

        // Width is converted from dp, so the popup keeps the same physical size on screens of any
        // density.
        this.setWidth(Dp2Px(160));
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setTouchable(true);
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Returning true for ACTION_OUTSIDE consumes that event before the window's own touch
        // handling sees it. Every other event returns false and passes through normally.
        this.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    return true;
                }
                return false;
            }
        });
    }
    /**
     * These fields are assigned in the constructor, before any click can reach onClick.
     */
    RelativeLayout relativeAddFriend;
    RelativeLayout relativeScan;
    RelativeLayout relativeMsgCenter;

    //dp转px
    public int Dp2Px(final float dpValue) {
        // Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating. For
        // example, 5dp at density 2.75 gives 13.75 + 0.5 = 14.25, which becomes 14.
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    @Override
    public void onClick(View view) {
        // Ids are matched in row order. A view with any other id reports nothing but still closes
        // the popup.
        int id = view.getId();
        if (id == com.mj.videoclip.R.id.relativeAddFriend) {
            listener.Success("1");
        } else if (id == com.mj.videoclip.R.id.relativeScan) {
            listener.Success("2");
        } else if (id == com.mj.videoclip.R.id.relativeMsgCenter) {
            listener.Success("3");
        }
        // Dismissal comes after the listener call, so the listener runs while the popup is still
        // showing.
        dismiss();
    }
}
