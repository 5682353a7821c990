/*
 * Stores StringResource entries in the STRING_RESOURCE table, keyed by a numeric _id. Each entry
 * is a value with a stringId and a localization. Unlike the text-keyed tables, the key may be left
 * null on insert: SQLite then assigns the row id, and updateKeyAfterInsert copies it back into the
 * entity. createTable also adds a unique index over STRING_ID and LOCALIZATION, so a stringId can
 * have at most one row per localization.
 */
package com.telbero.android.lib.core.cache.greeendao.gendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class StringResourceDao extends AbstractDao<StringResource, Long> {
    public static final String TABLENAME = "STRING_RESOURCE";

    /**
     * The table's columns in order; greenDAO's DaoConfig reads them by reflection.
     */
    public static class Properties {
        /**
         * _id is an INTEGER PRIMARY KEY, which SQLite treats as the rowid, so the rowId reported
         * after insert is this key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Value = new Property(1, String.class, "value", false, "VALUE");
        public final static Property StringId = new Property(2, String.class, "stringId", false, "STRING_ID");
        public final static Property Localization = new Property(3, String.class, "localization", false, "LOCALIZATION");
    }

    /**
     * Writes the assigned rowid into the entity; if SQLite gives the new row rowid 42, entity.id
     * becomes 42 and 42 is returned as the key.
     */
    @Override
    protected final Long updateKeyAfterInsert(StringResource entity, long rowId) {
        entity.id = rowId;
        return rowId;
    }

    @Override
    public final Long getKey(StringResource entity) {
        if (entity != null) {
            return entity.id;
        }
        return null;
    }

    @Override
    public final Long readKey(Cursor cursor, int offset) {
        if (cursor.isNull(offset + 0)) {
            return null;
        }
        return Long.valueOf(cursor.getLong(offset + 0));
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, StringResource entity) {
        stmt.clearBindings();
        Long id = entity.id;
        // A null id leaves slot 1 NULL, so SQLite picks a new rowid; a set id is stored as that
        // row's _id.
        if (id != null) {
            stmt.bindLong(1, id.longValue());
        }
        // value, stringId and localization go to bindString unchecked, so each must be non-null,
        // as their NOT NULL columns require.
        stmt.bindString(2, entity.value);
        stmt.bindString(3, entity.stringId);
        stmt.bindString(4, entity.localization);
    }

    @Override
    public final StringResource readEntity(Cursor cursor, int offset) {
        String stringId;
        // getLong returns 0 for NULL, so the isNull check keeps a missing key as null instead of
        // id 0.
        Long id = cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0));
        String value = cursor.getString(offset + 1);
        stringId = cursor.getString(offset + 2);
        return new StringResource(id, value, stringId, cursor.getString(offset + 3));
    }

    @Override
    protected final void readEntity(Cursor cursor, StringResource entity, int offset) {
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.value = cursor.getString(offset + 1);
        entity.stringId = cursor.getString(offset + 2);
        entity.localization = cursor.getString(offset + 3);
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The same IF NOT EXISTS prefix guards both the table and the index, so calling again with
        // true skips both instead of failing on the existing index.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"STRING_RESOURCE\" (\"_id\" INTEGER PRIMARY KEY ,\"VALUE\" TEXT NOT NULL ,\"STRING_ID\" TEXT NOT NULL ,\"LOCALIZATION\" TEXT NOT NULL );");
        // A second row with an equal pair of STRING_ID and LOCALIZATION fails with a constraint
        // error.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_STRING_RESOURCE_STRING_ID_LOCALIZATION ON STRING_RESOURCE (\"STRING_ID\",\"LOCALIZATION\");");
    }

    /**
     * In SQLite, dropping the table also drops its unique index.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        StringBuilder sql = new StringBuilder().append("DROP TABLE ").append(ifExists ? "IF EXISTS " : "");
        db.execSQL(sql.append("\"STRING_RESOURCE\"").toString());
    }

    public StringResourceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
}
