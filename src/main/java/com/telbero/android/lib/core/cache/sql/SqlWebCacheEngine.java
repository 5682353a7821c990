/*
 * Opens the old web cache database and closes it straight away; this class has no other behaviour.
 */
package com.telbero.android.lib.core.cache.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.telbero.android.app.SGAbstractApplication;

/**
 * The web cache of older versions, in "telbero_sql_based_web_cache_engine.db". It is only opened
 * and closed again, so the file is released before SGActivityMain deletes it.
 */
public final class SqlWebCacheEngine {

    public static final String DATABASE_NAME = "telbero_sql_based_web_cache_engine.db";

    public SqlWebCacheEngine() {
        // openOrCreateDatabase creates the file if it is missing, so the delete that follows
        // always finds a file to remove.
        SQLiteDatabase db = SGAbstractApplication.getContext()
                .openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
        // Closing at once leaves no open handle on the file when it is deleted.
        db.close();
    }
}
