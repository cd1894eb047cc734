/*
 * Maps FavoritePhoto to the FAVORITE_PHOTO table, in the same pattern as the music DAO. The table
 * holds an auto-assigned id and four TEXT columns: type, name, duration and path. None of these
 * columns is NOT NULL, so each is bound only when non-null and read back with a null check.
 * Duration is stored as text, not as a number.
 */
package com.mj.videoclip.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.mj.videoclip.main.activity.favorite.bean.FavoritePhoto;

/**
 * DAO for table "FAVORITE_PHOTO", in the form greenDAO generates.
 */
public class FavoritePhotoDao extends AbstractDao<FavoritePhoto, Long> {

    public static final String TABLENAME = "FAVORITE_PHOTO";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Ordinal 1 maps to statement parameter 2 and cursor column offset+1; the other properties
         * follow the same shift.
         */
        public final static Property Type = new Property(1, String.class, "type", false, "TYPE");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Duration = new Property(3, String.class, "duration", false, "DURATION");
        public final static Property Path = new Property(4, String.class, "path", false, "PATH");
    }

    public FavoritePhotoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With true, creating the table again is harmless; with false, the statement fails if the
        // table exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"FAVORITE_PHOTO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TYPE\" TEXT," + // 1: type
                "\"NAME\" TEXT," + // 2: name
                "\"DURATION\" TEXT," + // 3: duration
                "\"PATH\" TEXT);"); // 4: path
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FAVORITE_PHOTO\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FavoritePhoto entity) {
        // The statement is reused, so clearing first makes any field skipped below as null bind as
        // NULL instead of keeping the prior value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // An unbound id lets SQLite assign the next rowid on insert.
            stmt.bindLong(1, id);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String duration = entity.getDuration();
        if (duration != null) {
            stmt.bindString(4, duration);
        }

        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(5, path);
        }
    }

    /**
     * This overload must keep the same parameter numbers as the DatabaseStatement overload above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, FavoritePhoto entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String duration = entity.getDuration();
        if (duration != null) {
            stmt.bindString(4, duration);
        }

        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(5, path);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's slice of the cursor, which starts at
        // offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public FavoritePhoto readEntity(Cursor cursor, int offset) {
        // The argument order must match the order of the FavoritePhoto constructor's parameters.
        return new FavoritePhoto(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    public void readEntity(Cursor cursor, FavoritePhoto entity, int offset) {
        // Refills an existing instance with the same mapping.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDuration(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(FavoritePhoto entity, long rowId) {
        // The rowId is written back so the entity now holds its stored key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(FavoritePhoto entity) {
        // A null entity yields a null key.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(FavoritePhoto entity) {
        // A null id means the entity hasn't been inserted yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true permits updates to this entity.
        return true;
    }
}
