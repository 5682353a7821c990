/*
 * Stores Page objects in the PAGE SQLite table through greenDAO's AbstractDao, keyed by the text
 * cacheKey. bindValues copies the five fields into an insert or update statement in column order.
 * readEntity rebuilds a Page from a cursor row, either as a new object or into an existing one.
 * BUCKET is the only column created without NOT NULL. createTable and dropTable work on a raw
 * SQLiteDatabase, with no DAO instance needed.
 */
package com.telbero.android.lib.core.cache.greeendao.gendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class PageDao extends AbstractDao<Page, String> {
    public static final String TABLENAME = "PAGE";

    /**
     * The table's columns in order; greenDAO's DaoConfig reads them by reflection.
     */
    public static class Properties {
        /**
         * The true flag marks CACHE_KEY as the primary key; ordinals 0 to 4 fix the cursor columns
         * read relative to offset and, plus one, the bind indexes.
         */
        public final static Property CacheKey = new Property(0, String.class, "cacheKey", true, "CACHE_KEY");
        public final static Property BaseUrl = new Property(1, String.class, "baseUrl", false, "BASE_URL");
        public final static Property DataUrl = new Property(2, String.class, "dataUrl", false, "DATA_URL");
        public final static Property Bucket = new Property(3, String.class, "bucket", false, "BUCKET");
        public final static Property ValidUntil = new Property(4, long.class, "validUntil", false, "VALID_UNTIL");
    }

    /**
     * Returns the cacheKey the caller set; with a text primary key the rowId argument is not used.
     */
    @Override
    protected final String updateKeyAfterInsert(Page entity, long rowId) {
        return entity.cacheKey;
    }

    @Override
    public final String getKey(Page entity) {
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
    protected final void bindValues(SQLiteStatement stmt, Page entity) {
        // Clearing first matters because a null cacheKey or bucket is handled by skipping its
        // bind, which must leave NULL rather than the previous Page's value.
        stmt.clearBindings();
        String cacheKey = entity.cacheKey;
        if (cacheKey != null) {
            stmt.bindString(1, cacheKey);
        }
        // baseUrl and dataUrl are bound unchecked, so both must be non-null; bindString throws on
        // null.
        stmt.bindString(2, entity.baseUrl);
        stmt.bindString(3, entity.dataUrl);
        String bucket = entity.bucket;
        if (bucket != null) {
            stmt.bindString(4, bucket);
        }
        stmt.bindLong(5, entity.validUntil);
    }

    /**
     * offset is the index of this entity's first column in the row: with offset 0, cacheKey is
     * column 0 and validUntil column 4, and a nonzero offset lets the same code read a Page from a
     * wider row that has other columns first.
     */
    @Override
    public final Page readEntity(Cursor cursor, int offset) {
        String bucket;
        String cacheKey = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        String baseUrl = cursor.getString(offset + 1);
        String dataUrl = cursor.getString(offset + 2);
        // The isNull check gives a null bucket instead of whatever getString returns for a NULL
        // column.
        if (cursor.isNull(offset + 3)) {
            bucket = null;
        } else {
            bucket = cursor.getString(offset + 3);
        }
        return new Page(cacheKey, baseUrl, dataUrl, bucket, cursor.getLong(offset + 4));
    }

    @Override
    protected final void readEntity(Cursor cursor, Page entity, int offset) {
        entity.cacheKey = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        entity.baseUrl = cursor.getString(offset + 1);
        entity.dataUrl = cursor.getString(offset + 2);
        entity.bucket = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.validUntil = cursor.getLong(offset + 4);
    }

    /**
     * Returns true, matching the plain assignable fields that the in-place readEntity writes.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // VALID_UNTIL is INTEGER NOT NULL to match the primitive long field, which has no null
        // case.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"PAGE\" (\"CACHE_KEY\" TEXT PRIMARY KEY NOT NULL ,\"BASE_URL\" TEXT NOT NULL ,\"DATA_URL\" TEXT NOT NULL ,\"BUCKET\" TEXT,\"VALID_UNTIL\" INTEGER NOT NULL );");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        StringBuilder sql = new StringBuilder().append("DROP TABLE ").append(ifExists ? "IF EXISTS " : "");
        db.execSQL(sql.append("\"PAGE\"").toString());
    }

    public PageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
}
