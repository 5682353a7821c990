/*
 * Persists Variable records in the VARIABLE table with a numeric _id key. Each record is a value
 * stored under a name within a context. The id works as SQLite's rowid: an entity saved with a
 * null id gets one on insert, and updateKeyAfterInsert writes it back. A unique index on NAME and
 * CONTEXT, created with the table, keeps one row per name in each context.
 */
package com.telbero.android.lib.core.cache.greeendao.gendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class VariableDao extends AbstractDao<Variable, Long> {
    public static final String TABLENAME = "VARIABLE";

    /**
     * The table's columns in order; greenDAO's DaoConfig reads them by reflection.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Value = new Property(1, String.class, "value", false, "VALUE");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Context = new Property(3, String.class, "context", false, "CONTEXT");
    }

    /**
     * rowId is the _id SQLite used, because an INTEGER PRIMARY KEY column aliases the rowid;
     * storing it in the entity lets getKey return it for later updates and deletes.
     */
    @Override
    protected final Long updateKeyAfterInsert(Variable entity, long rowId) {
        entity.id = rowId;
        return rowId;
    }

    @Override
    public final Long getKey(Variable entity) {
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
    protected final void bindValues(SQLiteStatement stmt, Variable entity) {
        stmt.clearBindings();
        Long id = entity.id;
        // With a null id, slot 1 stays NULL after clearBindings and SQLite chooses the rowid.
        if (id != null) {
            stmt.bindLong(1, id.longValue());
        }
        // value, name and context must be non-null: bindString throws on null and their columns
        // are NOT NULL.
        stmt.bindString(2, entity.value);
        stmt.bindString(3, entity.name);
        stmt.bindString(4, entity.context);
    }

    /**
     * Columns are read relative to offset; with offset 0, id is column 0 and context column 3.
     */
    @Override
    public final Variable readEntity(Cursor cursor, int offset) {
        String context;
        String value;
        String name;
        Long id = cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0));
        value = cursor.getString(offset + 1);
        name = cursor.getString(offset + 2);
        context = cursor.getString(offset + 3);
        return new Variable(id, value, name, context);
    }

    @Override
    protected final void readEntity(Cursor cursor, Variable entity, int offset) {
        // Auto-unboxing is avoided by the isNull branch; a NULL id becomes null rather than 0.
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.value = cursor.getString(offset + 1);
        entity.name = cursor.getString(offset + 2);
        entity.context = cursor.getString(offset + 3);
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"VARIABLE\" (\"_id\" INTEGER PRIMARY KEY ,\"VALUE\" TEXT NOT NULL ,\"NAME\" TEXT NOT NULL ,\"CONTEXT\" TEXT NOT NULL );");
        // The same name may appear once for each distinct context; a repeated name and context
        // pair is rejected by this index.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_VARIABLE_NAME_CONTEXT ON VARIABLE (\"NAME\",\"CONTEXT\");");
    }

    /**
     * Only the table is named; SQLite removes its index along with it.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VARIABLE\"");
    }

    public VariableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
}
