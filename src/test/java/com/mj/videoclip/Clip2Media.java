package com.mj.videoclip;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Test helper of the photo tests: the device's media store (authority "media") listing the given
 * picture files oldest first, pictures made by ffmpeg, and waiting on the main looper.
 */
public class Clip2Media extends ContentProvider {

    private static final List<File> FILES = new ArrayList<>();

    /** Serves the files as the media store's pictures and grants the storage permission. */
    public static void serve(File... files) {
        FILES.clear();
        for (File file : files) {
            FILES.add(file);
        }
        Robolectric.setupContentProvider(Clip2Media.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** A w x h PNG (ffmpeg's test pattern). */
    public static File picture(File dir, String name, int w, int h) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        Process p = new ProcessBuilder("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "testsrc=size=" + w + "x" + h,
                "-frames:v", "1", file.getAbsolutePath()).inheritIO().start();
        if (p.waitFor() != 0) {
            throw new AssertionError("ffmpeg failed for " + file);
        }
        return file;
    }

    /** Runs the main looper until the condition holds (at most 10 s). */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        ShadowLooper.idleMainLooper();
        if (!done.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /** Measures and lays out a view tree at w x h pixels. */
    public static void layout(View view, int w, int h) {
        view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, w, h);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME});
        List<File> files = new ArrayList<>(FILES);
        files.sort(Comparator.comparingLong(File::lastModified));
        for (File file : files) {
            cursor.addRow(new Object[]{file.getAbsolutePath(), file.getName()});
        }
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
