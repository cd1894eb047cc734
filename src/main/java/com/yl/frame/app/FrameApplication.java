package com.yl.frame.app;

import com.mj.videoclip.app.MyApplication;
import com.yl.videocut.app.CutApp;
import com.yl.vlibrary.app.IComponentApplication;
import com.yl.vlibrary.app.LApp;

/**
 * The program's Application: sets up the base and then each part through its hook.
 */
public class FrameApplication extends LApp {

    @Override
    public void onCreate() {
        super.onCreate();
        // The parts run in array order: CutApp's hook before MyApplication's, both after the base
        // onCreate.
        IComponentApplication[] parts = {new CutApp(), new MyApplication()};
        for (IComponentApplication part : parts) {
            part.onCreate(this);
        }
    }
}
