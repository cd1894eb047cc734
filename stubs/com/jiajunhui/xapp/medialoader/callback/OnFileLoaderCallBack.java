package com.jiajunhui.xapp.medialoader.callback;

import com.jiajunhui.xapp.medialoader.bean.FileResult;

/**
 * Stand-in for MediaLoader's file callback (com.jiajunhui.xapp.medialoader, which no registry
 * serves): receives the result of MediaLoader.loadFiles.
 */
public abstract class OnFileLoaderCallBack {

    public abstract void onResult(FileResult result);
}
