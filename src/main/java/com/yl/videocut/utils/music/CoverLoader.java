package com.yl.videocut.utils.music;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

import java.util.HashMap;
import java.util.Map;

/**
 * Cover thumbnails of audio files, read from the file's embedded art and kept per path.
 */
public class CoverLoader {
    private static final CoverLoader INSTANCE = new CoverLoader();
    private final Map<String, Bitmap> cache = new HashMap<>();

    public static CoverLoader getInstance() {
        return INSTANCE;
    }

    /** The file's embedded cover scaled to about 150 px, or null when it has none. */
    public Bitmap loadThumbnail(CutAudioBean bean) {
        String path = bean.getPath();
        if (cache.containsKey(path)) {
            return cache.get(path);
        }
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            byte[] art = retriever.getEmbeddedPicture();
            if (art != null) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(art, 0, art.length, options);
                options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / 150);
                options.inJustDecodeBounds = false;
                bitmap = BitmapFactory.decodeByteArray(art, 0, art.length, options);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        cache.put(path, bitmap);
        return bitmap;
    }
}
