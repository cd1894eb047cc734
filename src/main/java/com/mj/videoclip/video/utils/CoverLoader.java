/*
 * Decodes a music file's embedded artwork once per path and serves later requests from an
 * in-memory map in a single shared instance. Both loadThumbnail overloads reduce to the path, so
 * the two bean types share cache entries. A missing or failed picture is cached as null, and
 * containsKey still finds it, so that file is not read again.
 */
package com.mj.videoclip.video.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

import com.mj.videoclip.video.bean.AudioBean;
import com.yl.videocut.utils.music.CutAudioBean;

import java.util.HashMap;
import java.util.Map;

/**
 * Cover thumbnails of music files: the file's embedded art, scaled to about 150 px and kept per
 * path; null when the file has none. Serves the music lists of both parts.
 */
public class CoverLoader {
    private static final CoverLoader INSTANCE = new CoverLoader();
    /**
     * Keyed by the exact path string, so two spellings of one file get separate entries; nothing
     * removes entries.
     */
    private final Map<String, Bitmap> cache = new HashMap<>();

    public static CoverLoader getInstance() {
        return INSTANCE;
    }

    public Bitmap loadThumbnail(AudioBean bean) {
        return load(bean.getPath());
    }

    public Bitmap loadThumbnail(CutAudioBean bean) {
        return load(bean.getPath());
    }

    private Bitmap load(String path) {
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
                // The first pass reads only the dimensions, so the full image is not allocated
                // before the sample size is known.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(art, 0, art.length, options);
                // Scales by the short side: a 1000x600 picture gives 600 / 150 = 4, so it decodes
                // to about 250x150. Any short side under 300 px yields 1, and the picture keeps
                // its full size.
                options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / 150);
                options.inJustDecodeBounds = false;
                bitmap = BitmapFactory.decodeByteArray(art, 0, art.length, options);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // Placed in finally so the retriever is freed after both success and exceptions; a
                // failure of release itself is ignored.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        cache.put(path, bitmap);
        return bitmap;
    }
}
