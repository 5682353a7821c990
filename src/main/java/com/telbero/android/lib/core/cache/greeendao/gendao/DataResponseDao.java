/*
 * Maps DataResponse objects to rows of the DATA_RESPONSE SQLite table for greenDAO's AbstractDao,
 * keyed by the text cacheKey. AbstractDao calls bindValues to fill an insert or update statement
 * from an entity, and calls readKey and the readEntity methods to turn a cursor row back into a
 * key or an object. Every one of these methods relies on one column layout: Properties ordinal n
 * is cursor column offset+n and statement bind index n+1. A change to that layout must therefore
 * be made in all of them and in createTable. createTable and dropTable are static and work on a
 * raw SQLiteDatabase without a DAO instance.
 */
package com.telbero.android.lib.core.cache.greeendao.gendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * The String key type matches the text CACHE_KEY primary key rather than a numeric rowid.
 */
public class DataResponseDao extends AbstractDao<DataResponse, String> {
    public static final String TABLENAME = "DATA_RESPONSE";

    /**
     * The table's columns in order; greenDAO's DaoConfig reads them by reflection.
     */
    public static class Properties {
        /**
         * Each Property is (ordinal, Java type, field name, primary-key flag, column name), so
         * CacheKey at ordinal 0 is read from cursor column offset+0 and bound at index 1.
         */
        public final static Property CacheKey = new Property(0, String.class, "cacheKey", true, "CACHE_KEY");
        public final static Property Serial = new Property(1, String.class, "serial", false, "SERIAL");
        public final static Property BodyContentType = new Property(2, String.class, "bodyContentType", false, "BODY_CONTENT_TYPE");
        public final static Property DataUrl = new Property(3, String.class, "dataUrl", false, "DATA_URL");
        public final static Property Bucket = new Property(4, String.class, "bucket", false, "BUCKET");
        /**
         * Integer rather than int because STATUS is the one integer column created without NOT
         * NULL, so a missing status is stored as SQL NULL.
         */
        public final static Property Status = new Property(5, Integer.class, "status", false, "STATUS");
        public final static Property ValidUntil = new Property(6, long.class, "validUntil", false, "VALID_UNTIL");
    }

    /**
     * The key is the entity's own cacheKey, so the SQLite rowid passed in plays no part.
     */
    @Override
    protected final String updateKeyAfterInsert(DataResponse entity, long rowId) {
        return entity.cacheKey;
    }

    /**
     * A null entity yields a null key instead of an exception.
     */
    @Override
    public final String getKey(DataResponse entity) {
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
    protected final void bindValues(SQLiteStatement stmt, DataResponse entity) {
        // The statement is reused across entities, so earlier values are cleared first; otherwise
        // a null bucket or status would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
        String cacheKey = entity.cacheKey;
        // When cacheKey is null, slot 1 stays NULL and the row then fails the NOT NULL constraint
        // on CACHE_KEY.
        if (cacheKey != null) {
            stmt.bindString(1, cacheKey);
        }
        // These three fields have no null check: SQLiteStatement.bindString throws on null, so
        // they must be set, as their NOT NULL columns also require.
        stmt.bindString(2, entity.serial);
        stmt.bindString(3, entity.bodyContentType);
        stmt.bindString(4, entity.dataUrl);
        String bucket = entity.bucket;
        if (bucket != null) {
            stmt.bindString(5, bucket);
        }
        Integer status = entity.status;
        if (status != null) {
            // Unboxed and widened because statements bind integers as long; a status of 404 binds
            // as 404L.
            stmt.bindLong(6, (long) status.intValue());
        }
        stmt.bindLong(7, entity.validUntil);
    }

    @Override
    public final DataResponse readEntity(Cursor cursor, int offset) {
        String bucket;
        String cacheKey = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        String serial = cursor.getString(offset + 1);
        String bodyContentType = cursor.getString(offset + 2);
        String dataUrl = cursor.getString(offset + 3);
        if (cursor.isNull(offset + 4)) {
            bucket = null;
        } else {
            bucket = cursor.getString(offset + 4);
        }
        // Cursor.getInt returns 0 for a NULL column, so the isNull test is what keeps an absent
        // status apart from a stored 0.
        Integer status = cursor.isNull(offset + 5) ? null : Integer.valueOf(cursor.getInt(offset + 5));
        return new DataResponse(cacheKey, serial, bodyContentType, dataUrl, bucket, status, cursor.getLong(offset + 6));
    }

    /**
     * Overwrites each field of an existing object from the row, using the same column layout as
     * the method above.
     */
    @Override
    protected final void readEntity(Cursor cursor, DataResponse entity, int offset) {
        entity.cacheKey = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        entity.serial = cursor.getString(offset + 1);
        entity.bodyContentType = cursor.getString(offset + 2);
        entity.dataUrl = cursor.getString(offset + 3);
        entity.bucket = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.status = cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5);
        entity.validUntil = cursor.getLong(offset + 6);
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Column order and nullability here must match Properties; only BUCKET and STATUS accept
        // NULL.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"DATA_RESPONSE\" (\"CACHE_KEY\" TEXT PRIMARY KEY NOT NULL ,\"SERIAL\" TEXT NOT NULL ,\"BODY_CONTENT_TYPE\" TEXT NOT NULL ,\"DATA_URL\" TEXT NOT NULL ,\"BUCKET\" TEXT,\"STATUS\" INTEGER,\"VALID_UNTIL\" INTEGER NOT NULL );");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        StringBuilder sql = new StringBuilder().append("DROP TABLE ").append(ifExists ? "IF EXISTS " : "");
        db.execSQL(sql.append("\"DATA_RESPONSE\"").toString());
    }

    /**
     * The DaoConfig supplies the database and the column data built from Properties; both
     * arguments go straight to AbstractDao.
     */
    public DataResponseDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
}
