package com.yl.videocut.utils.music;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds the mp3 files on the device through the MediaStore audio table.
 */
public class FileMusicScanManager {
    private static final FileMusicScanManager INSTANCE = new FileMusicScanManager();

    public static FileMusicScanManager getInstance() {
        return INSTANCE;
    }

    /** The existing .mp3 files MediaStore knows, with artist and album. Call off the UI thread. */
    public List<CutAudioBean> scanMusic(Context context) {
        List<CutAudioBean> list = new ArrayList<>();
        String[] columns = {MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM};
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns,
                null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                File file = path == null ? null : new File(path);
                if (file == null || !path.toLowerCase().endsWith(".mp3") || !file.isFile()) {
                    continue;
                }
                CutAudioBean bean = new CutAudioBean();
                bean.setPath(path);
                bean.setFileName(file.getName());
                bean.setArtist(cursor.getString(1));
                bean.setAlbum(cursor.getString(2));
                bean.setlTime(file.lastModified());
                list.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
