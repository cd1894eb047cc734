/*
 * Component application setup run through IComponentApplication's onCreate(Application) rather
 * than the no-argument framework callback. It stores static references to itself and the given
 * context, clears the saved last_scanner_file preference, and sets the global video player config
 * with logging off and audio focus handling on. getInstance and getContext return null until that
 * method has run.
 */
package com.yl.videocut.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.yl.vlibrary.utils.SpManager;
import com.yl.vlibrary.app.IComponentApplication;
import com.yl.vlibrary.app.LConstant;

import xyz.doikki.videoplayer.player.VideoViewConfig;
import xyz.doikki.videoplayer.player.VideoViewManager;

public class CutApp extends Application implements IComponentApplication {

    private static CutApp app;

    private static Context mContext;

    @Override
    public void onCreate(Application application) {
        mContext = application;
        app = this;

        userInfo();
        VideoViewConfig config = VideoViewConfig.newBuilder()
                .setLogEnabled(false)//设置debug模式
                .setEnableAudioFocus(true)//音频焦点
                .build();
        VideoViewManager.setConfig(config);
    }

    public static CutApp getInstance() {
        return app;
    }

    public static Context getContext() {
        return mContext;
    }

    private void userInfo() {
        // commit writes synchronously, so the empty value is stored before the player setup
        // continues.
        SharedPreferences.Editor sp = SpManager.startWrite(mContext, LConstant.SP_NAME);
        sp.putString("last_scanner_file", "");
        sp.commit();
    }

}
