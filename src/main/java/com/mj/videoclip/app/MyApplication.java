package com.mj.videoclip.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.mj.videoclip.db.DaoMaster;
import com.mj.videoclip.db.DaoSession;
import com.yl.vlibrary.app.IComponentApplication;
import com.yl.vlibrary.app.LConstant;
import com.yl.vlibrary.utils.SpManager;

/**
 * The 视频 part's start hook: keeps the context, opens the greenDAO session (static, so
 * {@code new MyApplication().getDaoSession()} reaches it too) and loads the favourites player's
 * saved position and title into Constant.
 */
public class MyApplication extends Application implements IComponentApplication {

    private static MyApplication instance;
    private static Context mContext;
    private static DaoSession daoSession;

    /**
     * This is the component hook, not Application.onCreate(). instance is this object, while the
     * context is the host application passed in.
     */
    @Override
    public void onCreate(Application application) {
        instance = this;
        mContext = application;
        // DevOpenHelper drops every table when SCHEMA_VERSION rises, so saved favourites and
        // history are lost on upgrade.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(application, "videoclip.db");
        // This opens or creates the database on the calling thread.
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
        SharedPreferences sp = SpManager.startRead(application, LConstant.SP_NAME);
        // -1 and "" are the defaults when nothing has been saved.
        Constant.MUSIC_POSITION_FAVORITE = sp.getInt("MUSIC_POSITION_FAVORITE", -1);
        Constant.MUSIC_NAME_FAVORITE = sp.getString("MUSIC_NAME_FAVORITE", "");
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return mContext;
    }

    /**
     * An instance method over a static field, so any instance returns the session set in onCreate.
     */
    public DaoSession getDaoSession() {
        return daoSession;
    }
}
