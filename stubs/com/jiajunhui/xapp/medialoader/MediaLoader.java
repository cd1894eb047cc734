package com.jiajunhui.xapp.medialoader;

import android.database.Cursor;
import android.provider.MediaStore;

import androidx.fragment.app.FragmentActivity;

import com.jiajunhui.xapp.medialoader.bean.FileItem;
import com.jiajunhui.xapp.medialoader.bean.FileResult;
import com.jiajunhui.xapp.medialoader.callback.OnFileLoaderCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for MediaLoader (com.jiajunhui.xapp.medialoader, which no registry serves): loadFiles
 * queries MediaStore's Files table of the external volume on the calling thread and hands every
 * file found (path and display name) to the callback.
 */
public class MediaLoader {

    private static final MediaLoader LOADER = new MediaLoader();

    public static MediaLoader getLoader() {
        return LOADER;
    }

    /**
     * Unlike MediaLoader, which calls back later, this stub calls back before returning.
     */
    public void loadFiles(FragmentActivity activity, OnFileLoaderCallBack callBack) {
        List<FileItem> items = new ArrayList<>();
        String[] columns = {MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.DISPLAY_NAME};
        try (Cursor cursor = activity.getContentResolver().query(MediaStore.Files.getContentUri("external"),
                columns, null, null, MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null) {
                    String name = cursor.getString(1);
                    items.add(new FileItem(path, name != null ? name : new File(path).getName()));
                }
            }
        }
        callBack.onResult(new FileResult(items));
    }
}
