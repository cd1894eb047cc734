/*
 * Builds a compound view by inflating progress_flow_view into this LinearLayout and exposing two
 * setters: one puts text in the message TextView, the other passes an integer to the
 * CircleProgressView. Each of the three constructors stores the context and runs initView, so the
 * child lookups are done before either setter can be called.
 */
package com.yl.videocut.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.mclibrary.views.CircleProgressView;
import com.base.mclibrary.views.shape.ShapeRelativeLayout;
import com.yl.videocut.R;

/**
 * 自定义圆形进度提示视图
 */
public class ProgressView extends LinearLayout {
    private Context context;
    ShapeRelativeLayout llParent;

    private TextView tvMsg;

    CircleProgressView jindu;

    public ProgressView(Context context) {
        super(context);
        this.context=context;

        initView();
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;

        initView();
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;

        initView();
    }

    private void initView() {
        // The layout is attached with this view as its root, so the findViewById calls below
        // search the inflated children.
        inflate(context, R.layout.progress_flow_view, this);
        llParent = findViewById(R.id.ll_parent);
        tvMsg = findViewById(R.id.tv_msg);
        jindu = findViewById(R.id.jindu);
        setListener();
        setOthers();
    }

    public void setText(String text){
        tvMsg.setText(text);
    }

    /**
     * The value is handed on unchanged, so its valid range is whatever CircleProgressView accepts.
     */
    public void changeProgress(int progress){
        jindu.setProgress(progress);
    }

    private void setListener() {

    }

    private void setOthers() {

    }
}
