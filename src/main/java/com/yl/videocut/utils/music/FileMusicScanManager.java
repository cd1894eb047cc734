/*
 * A single eagerly made instance runs an unfiltered query over the external audio table. Each row
 * whose DATA path is an existing file ending in ".mp3" becomes a CutAudioBean. Every call returns
 * a new list in the cursor's order, and the list is empty when the query gives null or nothing
 * matches.
 */
package com.yl.videocut.utils.music;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the device's mp3 files from the media store, with artist and album (call it off the main thread).
 */
public class FileMusicScanManager {
    private static final FileMusicScanManager INSTANCE = new FileMusicScanManager();

    public static FileMusicScanManager getInstance() {
        return INSTANCE;
    }

    public List<CutAudioBean> scanMusic(Context context) {
        List<CutAudioBean> list = new ArrayList<>();
        // try-with-resources closes the cursor even if getColumnIndexOrThrow throws, and a null
        // cursor is allowed because close is skipped for null resources.
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                null, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                File file = new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)));
                // isFile drops rows whose path names a file that has since been removed, and
                // toLowerCase lets "SONG.MP3" match as well.
                if (file.isFile() && file.getName().toLowerCase().endsWith(".mp3")) {
                    CutAudioBean bean = new CutAudioBean();
                    bean.setPath(file.getPath());
                    bean.setFileName(file.getName());
                    bean.setlTime(file.lastModified());
                    bean.setArtist(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST)));
                    bean.setAlbum(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM)));
                    list.add(bean);
                }
            }
        }
        return list;
    }
}
