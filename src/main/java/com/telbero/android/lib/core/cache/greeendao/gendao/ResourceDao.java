/*
 * Persists Resource objects in the RESOURCE table, keyed by the text cacheKey. Each object holds a
 * MIME type, an encoding, response headers, a status code and reason phrase, a validUntil long and
 * a data URL. Every column except the key is bound without a null check and created NOT NULL, so
 * all string fields must be set before an insert or update. bindValues, both readEntity methods
 * and createTable follow one column order, and in it DATA_URL comes last at ordinal 7, after
 * VALID_UNTIL.
 */
package com.telbero.android.lib.core.cache.greeendao.gendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class ResourceDao extends AbstractDao<Resource, String> {
    public static final String TABLENAME = "RESOURCE";

    /**
     * The table's columns in order; greenDAO's DaoConfig reads them by reflection.
     */
    public static class Properties {
        public final static Property CacheKey = new Property(0, String.class, "cacheKey", true, "CACHE_KEY");
        public final static Property MimeType = new Property(1, String.class, "mimeType", false, "MIME_TYPE");
        public final static Property Encoding = new Property(2, String.class, "encoding", false, "ENCODING");
        public final static Property ResponseHeaders = new Property(3, String.class, "responseHeaders", false, "RESPONSE_HEADERS");
        /**
         * Primitive int because STATUS_CODE is NOT NULL, so no null status has to be represented.
         */
        public final static Property StatusCode = new Property(4, int.class, "statusCode", false, "STATUS_CODE");
        public final static Property ReasonPhrase = new Property(5, String.class, "reasonPhrase", false, "REASON_PHRASE");
        public final static Property ValidUntil = new Property(6, long.class, "validUntil", false, "VALID_UNTIL");
        /**
         * Because DataUrl follows ValidUntil, it binds at index 8 and is read from cursor column
         * offset+7.
         */
        public final static Property DataUrl = new Property(7, String.class, "dataUrl", false, "DATA_URL");
    }

    /**
     * The entity's cacheKey is the key, so the rowid SQLite reports after insert is not used.
     */
    @Override
    protected final String updateKeyAfterInsert(Resource entity, long rowId) {
        return entity.cacheKey;
    }

    @Override
    public final String getKey(Resource entity) {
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
    protected final void bindValues(SQLiteStatement stmt, Resource entity) {
        // Every slot except the key is bound on each call, so clearing only matters for a null
        // cacheKey, which then stays NULL and fails the key's NOT NULL constraint.
        stmt.clearBindings();
        String cacheKey = entity.cacheKey;
        if (cacheKey != null) {
            stmt.bindString(1, cacheKey);
        }
        // bindString throws on null, so mimeType, encoding, responseHeaders, reasonPhrase and
        // dataUrl must each be non-null.
        stmt.bindString(2, entity.mimeType);
        stmt.bindString(3, entity.encoding);
        stmt.bindString(4, entity.responseHeaders);
        // Widened to long for the binder; a statusCode of 200 binds as 200L.
        stmt.bindLong(5, (long) entity.statusCode);
        stmt.bindString(6, entity.reasonPhrase);
        stmt.bindLong(7, entity.validUntil);
        stmt.bindString(8, entity.dataUrl);
    }

    /**
     * Reads eight columns starting at offset; the last two are read inline, with getLong(offset+6)
     * supplying validUntil and getString(offset+7) supplying dataUrl in the constructor's
     * parameter order.
     */
    @Override
    public final Resource readEntity(Cursor cursor, int offset) {
        String reasonPhrase;
        String cacheKey = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        String mimeType = cursor.getString(offset + 1);
        String encoding = cursor.getString(offset + 2);
        String responseHeaders = cursor.getString(offset + 3);
        // No isNull check: the column is NOT NULL, so a stored row has a value here.
        int statusCode = cursor.getInt(offset + 4);
        reasonPhrase = cursor.getString(offset + 5);
        return new Resource(cacheKey, mimeType, encoding, responseHeaders, statusCode, reasonPhrase, cursor.getLong(offset + 6), cursor.getString(offset + 7));
    }

    @Override
    protected final void readEntity(Cursor cursor, Resource entity, int offset) {
        entity.cacheKey = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        entity.mimeType = cursor.getString(offset + 1);
        entity.encoding = cursor.getString(offset + 2);
        entity.responseHeaders = cursor.getString(offset + 3);
        entity.statusCode = cursor.getInt(offset + 4);
        entity.reasonPhrase = cursor.getString(offset + 5);
        entity.validUntil = cursor.getLong(offset + 6);
        entity.dataUrl = cursor.getString(offset + 7);
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // All eight columns are NOT NULL, and their order must stay aligned with Properties
        // ordinals 0 to 7.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"RESOURCE\" (\"CACHE_KEY\" TEXT PRIMARY KEY NOT NULL ,\"MIME_TYPE\" TEXT NOT NULL ,\"ENCODING\" TEXT NOT NULL ,\"RESPONSE_HEADERS\" TEXT NOT NULL ,\"STATUS_CODE\" INTEGER NOT NULL ,\"REASON_PHRASE\" TEXT NOT NULL ,\"VALID_UNTIL\" INTEGER NOT NULL ,\"DATA_URL\" TEXT NOT NULL );");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        StringBuilder sql = new StringBuilder().append("DROP TABLE ").append(ifExists ? "IF EXISTS " : "");
        db.execSQL(sql.append("\"RESOURCE\"").toString());
    }

    public ResourceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
}
