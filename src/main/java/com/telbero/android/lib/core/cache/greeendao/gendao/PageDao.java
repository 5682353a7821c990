package com.telbero.android.lib.core.cache.greeendao.gendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

public class PageDao extends a.a.a.a_2 {
    public static final String TABLENAME = "PAGE";

    @Override
    protected final Object a(Object entity, long rowId) {
        return ((Page) entity).cacheKey;
    }

    @Override
    public final Object a(Object entity) {
        Page key = (Page) entity;
        if (key != null) {
            return key.cacheKey;
        }
        return null;
    }

    @Override
    public final Object a(Cursor cursor, int offset) {
        if (cursor.isNull(offset + 0)) {
            return null;
        }
        return cursor.getString(offset + 0);
    }

    @Override
    protected final void a(SQLiteStatement stmt, Object entity) {
        Page entity2 = (Page) entity;
        // Clearing makes a skipped null cacheKey or bucket bind as NULL rather than a stale value.
        stmt.clearBindings();
        String cacheKey = entity2.cacheKey;
        if (cacheKey != null) {
            stmt.bindString(1, cacheKey);
        }
        // Indexes 2 to 5 are BASE_URL, DATA_URL, BUCKET, VALID_UNTIL; baseUrl and dataUrl fill NOT
        // NULL columns and must be set.
        stmt.bindString(2, entity2.baseUrl);
        stmt.bindString(3, entity2.dataUrl);
        String bucket = entity2.bucket;
        if (bucket != null) {
            stmt.bindString(4, bucket);
        }
        stmt.bindLong(5, entity2.validUntil);
    }

    @Override
    public final Object b(Cursor cursor, int offset) {
        String string;
        // Reads start at offset, so this order must match createTable and the bind order.
        String string2 = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        String string3 = cursor.getString(offset + 1);
        String string4 = cursor.getString(offset + 2);
        if (cursor.isNull(offset + 3)) {
            string = null;
        } else {
            string = cursor.getString(offset + 3);
        }
        // bucket comes back null when its column is NULL.
        return new Page(string2, string3, string4, string, cursor.getLong(offset + 4));
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"PAGE\" (\"CACHE_KEY\" TEXT PRIMARY KEY NOT NULL ,\"BASE_URL\" TEXT NOT NULL ,\"DATA_URL\" TEXT NOT NULL ,\"BUCKET\" TEXT,\"VALID_UNTIL\" INTEGER NOT NULL );");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        StringBuilder append = new StringBuilder().append("DROP TABLE ").append(ifExists ? "IF EXISTS " : "");
        db.execSQL(append.append("\"PAGE\"").toString());
    }

    public PageDao(a.a.a.b.a_2 config, DaoSession daoSession) {
        super(config, daoSession);
    }
}
