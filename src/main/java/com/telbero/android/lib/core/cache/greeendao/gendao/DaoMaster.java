/*
 * Sets up the cache schema for greenDAO. The static helpers create or drop all six tables, and
 * DevOpenHelper calls them when SQLite reports a new file or a version change. A DaoMaster built
 * on an open database registers one configuration for each DAO class, and every session is built
 * from that configuration map. The same six DAOs must therefore appear in createAllTables, in the
 * constructor and in DaoSession.
 */
package com.telbero.android.lib.core.cache.greeendao.gendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Entry to the cache database: creates the six tables and hands out sessions with their DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed both to SQLiteOpenHelper and to the master. Raising it makes DevOpenHelper.onUpgrade
     * wipe every cached table the next time the file is opened.
     */
    public static final int SCHEMA_VERSION = 1;

    /**
     * With ifNotExists true, a table that already exists is skipped. onCreate passes false because
     * the file has just been made and is empty.
     */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        ResourceDao.createTable(db, ifNotExists);
        PageDao.createTable(db, ifNotExists);
        DataResponseDao.createTable(db, ifNotExists);
        StringResourceDao.createTable(db, ifNotExists);
        VariableDao.createTable(db, ifNotExists);
        WebStorageDao.createTable(db, ifNotExists);
    }

    /**
     * With ifExists true, a table that was never created is skipped instead of failing the
     * upgrade.
     */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        ResourceDao.dropTable(db, ifExists);
        PageDao.dropTable(db, ifExists);
        DataResponseDao.dropTable(db, ifExists);
        StringResourceDao.dropTable(db, ifExists);
        VariableDao.dropTable(db, ifExists);
        WebStorageDao.dropTable(db, ifExists);
    }

    /**
     * Opens the database file, creating the tables on first use. The tables only cache what the
     * server sends, so a new schema version drops and recreates them.
     */
    public static class DevOpenHelper extends SQLiteOpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            createAllTables(db, false);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            dropAllTables(db, true);
            // Recreating the tables right after the drop leaves the same empty schema that a fresh
            // install gets.
            onCreate(db);
        }
    }

    /**
     * Each registered class gets a DaoConfig in daoConfigMap. DaoSession looks all six up by
     * class, so a DAO added to the schema needs a line here as well.
     */
    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(ResourceDao.class);
        registerDaoClass(PageDao.class);
        registerDaoClass(DataResponseDao.class);
        registerDaoClass(StringResourceDao.class);
        registerDaoClass(VariableDao.class);
        registerDaoClass(WebStorageDao.class);
    }

    @Override
    public DaoSession newSession() {
        // With a Session scope, loading the same key twice within one session returns the same
        // entity object.
        return newSession(IdentityScopeType.Session);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
}
