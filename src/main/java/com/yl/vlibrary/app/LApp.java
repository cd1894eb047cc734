package com.yl.vlibrary.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * The program's Application base: the context, the activity on top and the build channel.
 */
public class LApp extends Application {

    private static LApp instance;
    private static Activity activityTop;

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance and getContext return null until this line has run.
        instance = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // The top activity is updated on both create and resume, so it is the last one
                // created or resumed.
                activityTop = activity;
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                activityTop = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Cleared only when the tracked activity is destroyed, so getActivityTop can
                // return null.
                if (activityTop == activity) {
                    activityTop = null;
                }
            }
        });
    }

    public static LApp getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static Activity getActivityTop() {
        return activityTop;
    }

    /** The channel the build was made for; this build names none. */
    public static String getChannel() {
        return "";
    }

    /** Height in px of the status bar, which screens keep free above their content. */
    public int getSpaceHeight() {
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Returns 0 when the platform has no such dimension.
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }
}
