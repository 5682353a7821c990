/*
 * Keeps WebStorage entries in the WEB_STORAGE table, keyed by the text cacheKey. Each entry is a
 * text value with created and validUntil times stored as longs. greenDAO's AbstractDao calls
 * bindValues to write an entity's four fields and readEntity to rebuild one from a cursor row,
 * both using the column order of Properties. All four columns are created NOT NULL, and the key is
 * the only field the code checks for null.
 */
package com.telbero.android.lib.core.cache.greeendao.gendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class WebStorageDao extends AbstractDao<WebStorage, String> {
    public static final String TABLENAME = "WEB_STORAGE";

    /**
     * The table's columns in order; greenDAO's DaoConfig reads them by reflection.
     */
    public static class Properties {
        public final static Property CacheKey = new Property(0, String.class, "cacheKey", true, "CACHE_KEY");
        public final static Property Value = new Property(1, String.class, "value", false, "VALUE");
        /**
         * created and validUntil are primitive long, so they cannot be null and map to INTEGER NOT
         * NULL columns.
         */
        public final static Property Created = new Property(2, long.class, "created", false, "CREATED");
        public final static Property ValidUntil = new Property(3, long.class, "validUntil", false, "VALID_UNTIL");
    }

    /**
     * The key is the caller-set cacheKey, so the rowid reported after insert is ignored.
     */
    @Override
    protected final String updateKeyAfterInsert(WebStorage entity, long rowId) {
        return entity.cacheKey;
    }

    @Override
    public final String getKey(WebStorage entity) {
        if (entity != null) {
            return entity.cacheKey;
        }
        return null;
    }

    @Override
    public final String readKey(Cursor cursor, int offset) {
        if (cursor.isNull(offset + 0)) {
            return null;
        }
        return cursor.getString(offset + 0);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WebStorage entity) {
        // Clearing first means a null cacheKey leaves slot 1 NULL rather than the previous entry's
        // key; the row then fails the key's NOT NULL constraint.
        stmt.clearBindings();
        String cacheKey = entity.cacheKey;
        if (cacheKey != null) {
            stmt.bindString(1, cacheKey);
        }
        // value is bound without a check and must be non-null, since bindString throws on null.
        stmt.bindString(2, entity.value);
        stmt.bindLong(3, entity.created);
        stmt.bindLong(4, entity.validUntil);
    }

    /**
     * With offset 0, cacheKey is column 0, value column 1, created column 2 and validUntil column
     * 3.
     */
    @Override
    public final WebStorage readEntity(Cursor cursor, int offset) {
        String cacheKey = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        String value = cursor.getString(offset + 1);
        long created = cursor.getLong(offset + 2);
        return new WebStorage(cacheKey, value, created, cursor.getLong(offset + 3));
    }

    @Override
    protected final void readEntity(Cursor cursor, WebStorage entity, int offset) {
        entity.cacheKey = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        entity.value = cursor.getString(offset + 1);
        entity.created = cursor.getLong(offset + 2);
        entity.validUntil = cursor.getLong(offset + 3);
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Column order must match Properties ordinals 0 to 3, which bindValues and readEntity also
        // rely on.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"WEB_STORAGE\" (\"CACHE_KEY\" TEXT PRIMARY KEY NOT NULL ,\"VALUE\" TEXT NOT NULL ,\"CREATED\" INTEGER NOT NULL ,\"VALID_UNTIL\" INTEGER NOT NULL );");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        StringBuilder sql = new StringBuilder().append("DROP TABLE ").append(ifExists ? "IF EXISTS " : "");
        db.execSQL(sql.append("\"WEB_STORAGE\"").toString());
    }

    public WebStorageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
}
