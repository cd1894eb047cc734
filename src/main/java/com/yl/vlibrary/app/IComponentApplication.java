package com.yl.vlibrary.app;

import android.app.Application;

/**
 * A part of the program that sets itself up when the Application starts.
 */
public interface IComponentApplication {
    /**
     * Called with the running Application; each part does its setup here.
     */
    void onCreate(Application application);
}
