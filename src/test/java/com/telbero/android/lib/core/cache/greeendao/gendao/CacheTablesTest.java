/*
 * Tests the generated DAO classes directly on a SQLite database opened through
 * DaoMaster.DevOpenHelper, with a plain Application so that the app's own start-up never runs. A
 * database and a session are opened before each test, and the database is closed after it. The
 * tests check assigned row ids, one row per name and context, column mapping with nulls, refresh
 * from the stored row, and the not-null check, all through DAOs handed out by a session.
 */
package com.telbero.android.lib.core.cache.greeendao.gendao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The cache tables on their own, so the app's start is not needed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CacheTablesTest {

    /**
     * Opened in openDatabase and closed in closeDatabase around every test.
     */
    private SQLiteDatabase db;
    private DaoSession session;

    @Before
    public void openDatabase() {
        // A null cursor factory gives the default cursors. The same file name is used for every
        // test.
        db = new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(), "cache-test.db", null)
                .getWritableDatabase();
        // A greenDAO session keeps the entities it inserts or loads, so rows read back through it
        // may be the same objects. That is why rowsReadBackInColumnOrderWithNullsKept reads
        // through a second session.
        session = new DaoMaster(db).newSession();
    }

    @After
    public void closeDatabase() {
        db.close();
    }

    @Test
    public void variableGetsItsRowIdAndOneRowPerNameAndContext() {
        VariableDao dao = session.getVariableDao();
        // A null id lets the database assign one, and insert is expected to write it back into the
        // entity's id field.
        Variable did = new Variable(null, "device-1", "did", "null");
        dao.insert(did);
        assertNotNull(did.id);

        // insertOrReplace with the same name and context, "did" and "null", must replace the first
        // row rather than add one. That leaves 2 rows, one "did" and one "autoLoginKey", instead
        // of 3.
        dao.insertOrReplace(new Variable(null, "device-2", "did", "null"));
        dao.insertOrReplace(new Variable(null, "key", "autoLoginKey", "appStart"));

        assertEquals(2, dao.count());
        Variable stored = dao.queryBuilder().where(VariableDao.Properties.Name.eq("did")).unique();
        assertEquals("device-2", stored.value);
        assertEquals("null", stored.context);
    }

    @Test
    public void rowsReadBackInColumnOrderWithNullsKept() {
        // Each constructor takes its values in column order. The null arguments check that nulls
        // are stored and read back as null, not as empty values.
        session.getResourceDao().insert(new Resource("r", "text/css", "utf-8", "{}", 200, "OK", 42L, "file:///r.css"));
        session.getDataResponseDao().insert(new DataResponse("d", "7", "application/json", "file:///d", null, null, 43L));
        session.getPageDao().insert(new Page("p", "https://a.example/", "file:///p", null, 44L));
        session.getStringResourceDao().insert(new StringResource(null, "Hallo", "hello", "de"));
        // a new session has no cached entities, so these come from the rows
        DaoSession reader = new DaoMaster(db).newSession();

        // load goes by primary key, which for Resource is the first constructor argument, "r".
        Resource resource = reader.getResourceDao().load("r");
        assertEquals("text/css", resource.mimeType);
        assertEquals("utf-8", resource.encoding);
        assertEquals("{}", resource.responseHeaders);
        assertEquals(200, resource.statusCode);
        assertEquals("OK", resource.reasonPhrase);
        assertEquals(42L, resource.validUntil);
        assertEquals("file:///r.css", resource.dataUrl);

        DataResponse response = reader.getDataResponseDao().load("d");
        assertEquals("7", response.serial);
        assertEquals("application/json", response.bodyContentType);
        assertNull(response.bucket);
        assertNull(response.status);
        assertEquals(43L, response.validUntil);

        Page page = reader.getPageDao().load("p");
        assertEquals("https://a.example/", page.baseUrl);
        assertNull(page.bucket);

        // StringResource was inserted with a null id, so it is found by its stringId column
        // instead.
        StringResource string = reader.getStringResourceDao().queryBuilder()
                .where(StringResourceDao.Properties.StringId.eq("hello")).unique();
        assertEquals("Hallo", string.value);
        assertEquals("de", string.localization);
    }

    @Test
    public void refreshRereadsTheStoredRow() {
        WebStorageDao dao = session.getWebStorageDao();
        // The arguments are key, value, created and validUntil, the order in which the assertions
        // below read them back.
        WebStorage storage = new WebStorage("splashScreenSource", "[\"a\"]", 1L, 2L);
        dao.insert(storage);
        // Changing the fields in memory does not touch the row, so refresh must overwrite them
        // with the stored value, created 1 and validUntil 2.
        storage.value = "changed";
        storage.validUntil = 9L;

        dao.refresh(storage);

        assertEquals("[\"a\"]", storage.value);
        assertEquals(1L, storage.created);
        assertEquals(2L, storage.validUntil);
    }

    /**
     * Page's second constructor argument is a not-null column, and inserting null there is
     * expected to throw IllegalArgumentException.
     */
    @Test(expected = IllegalArgumentException.class)
    public void missingNotNullValueIsRejected() {
        session.getPageDao().insert(new Page("p", null, "file:///p", null, 1L));
    }
}
