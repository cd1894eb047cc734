/*
 * Maps FavoriteVideo to the FAVORITE_VIDEO table: an auto-assigned id plus nine nullable TEXT
 * columns. Every value, including duration, date and size, is stored as a string, so SQL ordering
 * on those columns compares text: "9" sorts after "10". bindValues and readEntity both walk the
 * columns in ordinal order, with a null check on each.
 */
package com.mj.videoclip.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.mj.videoclip.main.activity.favorite.bean.FavoriteVideo;

/**
 * DAO for table "FAVORITE_VIDEO", in the form greenDAO generates.
 */
public class FavoriteVideoDao extends AbstractDao<FavoriteVideo, Long> {

    public static final String TABLENAME = "FAVORITE_VIDEO";

    public static class Properties {
        /**
         * This is the primary key (true). The other nine properties are plain String columns.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Type = new Property(1, String.class, "type", false, "TYPE");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property ThumbPath = new Property(3, String.class, "thumbPath", false, "THUMB_PATH");
        public final static Property Path = new Property(4, String.class, "path", false, "PATH");
        public final static Property DisplayName = new Property(5, String.class, "displayName", false, "DISPLAY_NAME");
        public final static Property MimeType = new Property(6, String.class, "mimeType", false, "MIME_TYPE");
        public final static Property Duration = new Property(7, String.class, "duration", false, "DURATION");
        public final static Property Date = new Property(8, String.class, "date", false, "DATE");
        /**
         * Size is the last property, ordinal 9: statement parameter 10 and cursor column offset+9.
         */
        public final static Property Size = new Property(9, String.class, "size", false, "SIZE");
    }

    public FavoriteVideoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With true, creating the table again is harmless; with false, the statement fails if the
        // table exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // No column other than _id has a constraint, so any field may be stored as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"FAVORITE_VIDEO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TYPE\" TEXT," + // 1: type
                "\"TITLE\" TEXT," + // 2: title
                "\"THUMB_PATH\" TEXT," + // 3: thumbPath
                "\"PATH\" TEXT," + // 4: path
                "\"DISPLAY_NAME\" TEXT," + // 5: displayName
                "\"MIME_TYPE\" TEXT," + // 6: mimeType
                "\"DURATION\" TEXT," + // 7: duration
                "\"DATE\" TEXT," + // 8: date
                "\"SIZE\" TEXT);"); // 9: size
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FAVORITE_VIDEO\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FavoriteVideo entity) {
        // The statement is reused, so clearing first makes each field skipped below as null bind
        // as NULL, not as the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // An unbound id lets SQLite assign the next rowid.
            stmt.bindLong(1, id);
        }

        String type = entity.getType();
        if (type != null) {
            // Parameter 2 is ordinal 1; each later field adds one to its ordinal in the same way.
            stmt.bindString(2, type);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }

        String thumbPath = entity.getThumbPath();
        if (thumbPath != null) {
            stmt.bindString(4, thumbPath);
        }

        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(5, path);
        }

        String displayName = entity.getDisplayName();
        if (displayName != null) {
            stmt.bindString(6, displayName);
        }

        String mimeType = entity.getMimeType();
        if (mimeType != null) {
            stmt.bindString(7, mimeType);
        }

        String duration = entity.getDuration();
        if (duration != null) {
            stmt.bindString(8, duration);
        }

        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(9, date);
        }

        String size = entity.getSize();
        if (size != null) {
            // The size is bound as text at parameter 10 even though its name suggests a number.
            stmt.bindString(10, size);
        }
    }

    /**
     * This overload must stay in step with the one above, with the same ten parameters in the same
     * order.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, FavoriteVideo entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }

        String thumbPath = entity.getThumbPath();
        if (thumbPath != null) {
            stmt.bindString(4, thumbPath);
        }

        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(5, path);
        }

        String displayName = entity.getDisplayName();
        if (displayName != null) {
            stmt.bindString(6, displayName);
        }

        String mimeType = entity.getMimeType();
        if (mimeType != null) {
            stmt.bindString(7, mimeType);
        }

        String duration = entity.getDuration();
        if (duration != null) {
            stmt.bindString(8, duration);
        }

        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(9, date);
        }

        String size = entity.getSize();
        if (size != null) {
            stmt.bindString(10, size);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's slice of the cursor, which begins at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public FavoriteVideo readEntity(Cursor cursor, int offset) {
        // The ten arguments follow the column order and must match the order of the FavoriteVideo
        // constructor's parameters.
        return new FavoriteVideo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7),
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8),
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
    }

    @Override
    public void readEntity(Cursor cursor, FavoriteVideo entity, int offset) {
        // Refills an existing instance with the same mapping.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setThumbPath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDisplayName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMimeType(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDuration(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDate(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSize(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
    }

    @Override
    protected final Long updateKeyAfterInsert(FavoriteVideo entity, long rowId) {
        // The rowId becomes the entity's id so later key-based operations reach the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(FavoriteVideo entity) {
        // A null entity yields a null key.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(FavoriteVideo entity) {
        // A null id means the entity hasn't been inserted yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true permits updates to this entity.
        return true;
    }
}
