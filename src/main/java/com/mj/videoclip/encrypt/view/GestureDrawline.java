package com.mj.videoclip.encrypt.view;

// filled by issue 10
public class GestureDrawline {
    public interface GestureCallBack {
        void onGestureCodeInput(String inputCode);

        void onPointDown();

        void checkedSuccess();

        void checkedFail();

        void onGestureLineMove();
    }
}
