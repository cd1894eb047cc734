/*
 * Maps FavoriteMusic to the FAVORITE_MUSIC table. Properties gives each field's ordinal and column
 * name, createTable and dropTable run the DDL, bindValues writes an entity into a statement, and
 * readEntity turns a cursor row back into one. The column order is the shared contract: property
 * ordinal n is statement parameter n+1 and cursor column offset+n. Reordering or adding a column
 * means changing Properties, the DDL, both bindValues overloads and both readEntity methods
 * together.
 */
package com.mj.videoclip.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.mj.videoclip.main.activity.favorite.bean.FavoriteMusic;

/**
 * DAO for table "FAVORITE_MUSIC", in the form greenDAO generates.
 */
public class FavoriteMusicDao extends AbstractDao<FavoriteMusic, Long> {

    public static final String TABLENAME = "FAVORITE_MUSIC";

    public static class Properties {
        /**
         * This is the only property marked as primary key (true). It maps to the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * A primitive long maps to a NOT NULL column and is read without a null check.
         */
        public final static Property Music_id = new Property(1, long.class, "music_id", false, "MUSIC_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Artist = new Property(3, String.class, "artist", false, "ARTIST");
        public final static Property Album = new Property(4, String.class, "album", false, "ALBUM");
        /**
         * This is the only boxed numeric field besides the id, so ALBUM_ID is the one nullable
         * INTEGER column.
         */
        public final static Property AlbumId = new Property(5, Long.class, "albumId", false, "ALBUM_ID");
        public final static Property CoverPath = new Property(6, String.class, "coverPath", false, "COVER_PATH");
        public final static Property Duration = new Property(7, long.class, "duration", false, "DURATION");
        public final static Property Path = new Property(8, String.class, "path", false, "PATH");
        public final static Property FileName = new Property(9, String.class, "fileName", false, "FILE_NAME");
        public final static Property FileSize = new Property(10, long.class, "fileSize", false, "FILE_SIZE");
        public final static Property Date = new Property(11, long.class, "date", false, "DATE");
    }

    public FavoriteMusicDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With true, calling this again is harmless; with false, the statement fails if the table
        // exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The NOT NULL columns are exactly the four primitive long fields: MUSIC_ID, DURATION,
        // FILE_SIZE and DATE. AUTOINCREMENT keeps SQLite from reusing the ids of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"FAVORITE_MUSIC\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MUSIC_ID\" INTEGER NOT NULL," + // 1: music_id
                "\"TITLE\" TEXT," + // 2: title
                "\"ARTIST\" TEXT," + // 3: artist
                "\"ALBUM\" TEXT," + // 4: album
                "\"ALBUM_ID\" INTEGER," + // 5: albumId
                "\"COVER_PATH\" TEXT," + // 6: coverPath
                "\"DURATION\" INTEGER NOT NULL," + // 7: duration
                "\"PATH\" TEXT," + // 8: path
                "\"FILE_NAME\" TEXT," + // 9: fileName
                "\"FILE_SIZE\" INTEGER NOT NULL," + // 10: fileSize
                "\"DATE\" INTEGER NOT NULL);"); // 11: date
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FAVORITE_MUSIC\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FavoriteMusic entity) {
        // The statement is reused between entities. Clearing turns every parameter into NULL, so a
        // field skipped below as null doesn't keep the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Leaving the id unbound inserts NULL into the INTEGER PRIMARY KEY, and SQLite assigns
            // the next rowid.
            stmt.bindLong(1, id);
        }
        // Primitive fields are bound unconditionally; parameter 2 is property ordinal 1.
        stmt.bindLong(2, entity.getMusic_id());

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }

        String artist = entity.getArtist();
        if (artist != null) {
            stmt.bindString(4, artist);
        }

        String album = entity.getAlbum();
        if (album != null) {
            stmt.bindString(5, album);
        }

        Long albumId = entity.getAlbumId();
        if (albumId != null) {
            stmt.bindLong(6, albumId);
        }

        String coverPath = entity.getCoverPath();
        if (coverPath != null) {
            stmt.bindString(7, coverPath);
        }
        stmt.bindLong(8, entity.getDuration());

        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(9, path);
        }

        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(10, fileName);
        }
        stmt.bindLong(11, entity.getFileSize());
        // DATE is the last parameter, 12, which matches ordinal 11.
        stmt.bindLong(12, entity.getDate());
    }

    /**
     * This overload binds the same values to a raw SQLiteStatement. It must keep the same
     * parameter numbers as the one above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, FavoriteMusic entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getMusic_id());

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }

        String artist = entity.getArtist();
        if (artist != null) {
            stmt.bindString(4, artist);
        }

        String album = entity.getAlbum();
        if (album != null) {
            stmt.bindString(5, album);
        }

        Long albumId = entity.getAlbumId();
        if (albumId != null) {
            stmt.bindLong(6, albumId);
        }

        String coverPath = entity.getCoverPath();
        if (coverPath != null) {
            stmt.bindString(7, coverPath);
        }
        stmt.bindLong(8, entity.getDuration());

        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(9, path);
        }

        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(10, fileName);
        }
        stmt.bindLong(11, entity.getFileSize());
        stmt.bindLong(12, entity.getDate());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, so the key is at offset+0.
        // With offset 0 the key is column 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public FavoriteMusic readEntity(Cursor cursor, int offset) {
        // The arguments follow the column order and must match the order of the FavoriteMusic
        // constructor's parameters. The four NOT NULL columns are read with getLong and no null
        // check.
        return new FavoriteMusic(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.getLong(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5),
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
            cursor.getLong(offset + 7),
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8),
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9),
            cursor.getLong(offset + 10),
            cursor.getLong(offset + 11));
    }

    @Override
    public void readEntity(Cursor cursor, FavoriteMusic entity, int offset) {
        // Refills an existing instance with the same column mapping instead of allocating a new
        // one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMusic_id(cursor.getLong(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setArtist(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAlbum(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAlbumId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setCoverPath(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDuration(cursor.getLong(offset + 7));
        entity.setPath(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setFileName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setFileSize(cursor.getLong(offset + 10));
        entity.setDate(cursor.getLong(offset + 11));
    }

    @Override
    protected final Long updateKeyAfterInsert(FavoriteMusic entity, long rowId) {
        // The new rowId becomes the entity's id, so later updates or deletes by key find this row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(FavoriteMusic entity) {
        // A null entity yields a null key rather than an exception.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(FavoriteMusic entity) {
        // A null id marks an entity that hasn't been inserted yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows this entity to be updated and refilled in place.
        return true;
    }
}
