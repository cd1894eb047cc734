package com.yl.frame;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.net.Uri;

/** The device's MediaStore in the tests: each part's helper answers the queries its screens make. */
public abstract class MediaStoreProvider extends ContentProvider {
    /**
     * Only query answers. It is left abstract here, so each subclass must supply it.
     */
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
        // Writes are ignored: insert gives null, and delete and update report no rows.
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
