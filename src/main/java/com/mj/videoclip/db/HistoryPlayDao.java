/*
 * Maps HistoryPlay objects to rows of the HISTORY_PLAY table for greenDAO's AbstractDao:
 * createTable and dropTable manage the schema, the two bindValues methods write an entity's fields
 * into a prepared statement, and readKey and readEntity turn a cursor row back into an entity.
 * Column order is fixed as id, name, type, url, which means cursor offsets 0-3 and bind indexes
 * 1-4. The Properties ordinals, the CREATE TABLE columns, the binding and the reading must
 * therefore change together. The id is the key, and after an insert updateKeyAfterInsert copies
 * the new row id into the entity.
 */
package com.mj.videoclip.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.mj.videoclip.main.bean.HistoryPlay;

/**
 * DAO for table "HISTORY_PLAY", in the form greenDAO generates.
 */
public class HistoryPlayDao extends AbstractDao<HistoryPlay, Long> {

    public static final String TABLENAME = "HISTORY_PLAY";

    /**
     * Each Property holds its ordinal (the column position used as a cursor offset), its Java
     * type, its field name, whether it is the primary key, and its column name; only id is the
     * key, stored in column "_id".
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
        public final static Property Url = new Property(3, String.class, "url", false, "URL");
    }

    public HistoryPlayDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // The prefix is empty unless ifNotExists is set; with true the statement begins CREATE
        // TABLE IF NOT EXISTS "HISTORY_PLAY", which does nothing when the table is already there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"HISTORY_PLAY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"TYPE\" TEXT," + // 2: type
                "\"URL\" TEXT);"); // 3: url
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HISTORY_PLAY\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HistoryPlay entity) {
        // The statement is reused for one entity after another, and a null field is simply left
        // unbound, so clearing first makes that field NULL instead of keeping the previous
        // entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id stays unbound, so the AUTOINCREMENT key column gets a new id from SQLite
            // on insert.
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(4, url);
        }
    }

    /**
     * Same binding for the platform SQLiteStatement; it must stay identical to the
     * DatabaseStatement version above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, HistoryPlay entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(4, url);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor; it is 0 for a plain query of
        // this table.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public HistoryPlay readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first, so a NULL column becomes null in the entity;
        // the argument order must match the HistoryPlay constructor's id, name, type, url.
        return new HistoryPlay(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    public void readEntity(Cursor cursor, HistoryPlay entity, int offset) {
        // Refills an existing entity in place with the same column order and null handling as the
        // constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(HistoryPlay entity, long rowId) {
        // For example, inserting an entity with a null id that SQLite stores as row 5 sets its id
        // to 5, so a later update or delete of that object finds its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(HistoryPlay entity) {
        // A null entity yields a null key rather than a call on null.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(HistoryPlay entity) {
        // True once the entity has an id, either from being loaded or from updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
