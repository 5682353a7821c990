package com.telbero.android.lib.core.cache.greeendao.gendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

public class WebStorageDao extends a.a.a.a_2 {
    public static final String TABLENAME = "WEB_STORAGE";

    @Override
    protected final Object a(Object entity, long rowId) {
        // The key is the entity's cacheKey; rowId is not used.
        return ((WebStorage) entity).cacheKey;
    }

    @Override
    public final Object a(Object entity) {
        WebStorage key = (WebStorage) entity;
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
        WebStorage entity2 = (WebStorage) entity;
        // Clearing makes a skipped null cacheKey bind as NULL rather than an earlier value, which
        // the NOT NULL key then rejects.
        stmt.clearBindings();
        String cacheKey = entity2.cacheKey;
        if (cacheKey != null) {
            stmt.bindString(1, cacheKey);
        }
        stmt.bindString(2, entity2.value);
        // created and validUntil are primitive longs, so both columns always get a value.
        stmt.bindLong(3, entity2.created);
        stmt.bindLong(4, entity2.validUntil);
    }

    @Override
    public final Object b(Cursor cursor, int offset) {
        // Reads follow column order from offset: key, VALUE, CREATED, VALID_UNTIL.
        String string2 = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        String string3 = cursor.getString(offset + 1);
        long created = cursor.getLong(offset + 2);
        return new WebStorage(string2, string3, created, cursor.getLong(offset + 3));
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"WEB_STORAGE\" (\"CACHE_KEY\" TEXT PRIMARY KEY NOT NULL ,\"VALUE\" TEXT NOT NULL ,\"CREATED\" INTEGER NOT NULL ,\"VALID_UNTIL\" INTEGER NOT NULL );");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        StringBuilder append = new StringBuilder().append("DROP TABLE ").append(ifExists ? "IF EXISTS " : "");
        db.execSQL(append.append("\"WEB_STORAGE\"").toString());
    }

    public WebStorageDao(a.a.a.b.a_2 config, DaoSession daoSession) {
        super(config, daoSession);
    }
}
