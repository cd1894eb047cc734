package com.mj.videoclip.encrypt.view;

import android.content.Context;
import android.view.ViewGroup;

// filled by issue 10
public class GestureContentView {
    public GestureContentView(Context context, boolean isVerify, String passWord, GestureDrawline.GestureCallBack callBack) {
    }

    public void setParentView(ViewGroup parent) {
    }

    public void clearDrawlineState(long delayTime) {
    }
}
