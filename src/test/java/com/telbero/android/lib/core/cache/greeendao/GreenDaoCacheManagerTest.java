/*
 * Exercises the cache manager on its real store under Robolectric: variables keyed by name and
 * namespace, web storage objects with a time to live, and the clear operations. Each test writes
 * entries through put and reads them back through getEntry, getValueMap or get. The last test
 * works on the app-wide manager from AppControllers, because that is the one the activity's
 * clearCacheForKeys acts on.
 */
package com.telbero.android.lib.core.cache.greeendao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.telbero.android.app.AppControllers;
import com.telbero.android.lib.core.cache.CacheEntry;
import com.telbero.android.lib.core.cache.WebStorageEntry;
import com.telbero.android.lib.view.HostActivity;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GreenDaoCacheManagerTest {

    /**
     * JUnit builds a new test instance for every test method, so each test gets its own manager
     * object.
     */
    private final GreenDaoCacheManager cache = new GreenDaoCacheManager();

    @Test
    public void aVariableIsReplacedByKeyAndNamespace() {
        // Two puts under the same name "did" and namespace "null" must leave one entry holding the
        // later value, "two". The third put uses another namespace, so the lookups below can show
        // that namespaces are kept apart.
        cache.put(new CacheEntry("one", "null", "did"));
        cache.put(new CacheEntry("two", "null", "did"));
        cache.put(new CacheEntry("key", "appStart", "autoLoginKey"));

        assertEquals("two", cache.getEntry("did", "null").value);
        // getValueMap returns only the pairs of the given namespace, so the "appStart" entry must
        // not appear in it.
        assertEquals(Collections.singletonMap("did", "two"), cache.getValueMap("null"));
        assertNull(cache.getEntry("did", "appStart"));

        // removeString takes only the name. The assertions expect it to drop the "null" entry
        // while the "appStart" entry survives.
        cache.removeString("did");
        assertNull(cache.getEntry("did", "null"));
        assertEquals("key", cache.getEntry("autoLoginKey", "appStart").value);
    }

    @Test
    public void anObjectIsGoneOnceItsTtlHasRunOut() throws Exception {
        // The tests rely on the second argument as a time to live: with 0 the entry is expected to
        // stay, and with 1 it is expected to be gone after the 1.1 second sleep below.
        cache.put("kept", new WebStorageEntry("[\"a\"]", 0L));
        cache.put("short", new WebStorageEntry("[\"b\"]", 1L));

        // getData is expected to wrap the stored array as an object whose "name" is the second
        // argument of get and whose "value" is the parsed array.
        JSONObject data = cache.get("short", "storage").getData();
        assertEquals("storage", data.getString("name"));
        assertEquals("b", data.getJSONArray("value").getString(0));

        // The sleep runs past the one-second lifetime, and refresh is called before the read, so
        // expiry is checked on the state left after refresh.
        Thread.sleep(1100);
        cache.refresh();
        assertNull(cache.get("short", "storage"));
        // A null second argument still finds the entry, and value holds the raw stored string.
        assertEquals("[\"a\"]", cache.get("kept", null).value);
    }

    @Test
    public void clearKeepsVariablesUnlessAskedAndClearAllDropsThem() {
        cache.put(new CacheEntry("one", "null", "did"));
        cache.put("object", new WebStorageEntry("[1]", 0L));

        // clear(false) drops stored objects but keeps variables. clearAll then drops the variables
        // too.
        cache.clear(false);
        assertNull(cache.get("object", null));
        assertNotNull(cache.getEntry("did", "null"));

        cache.clearAll();
        assertNull(cache.getEntry("did", "null"));
    }

    @Test
    public void clearCacheForKeysClearsOnlyTheGivenNamespaces() {
        // This manager is the app-wide one that clearCacheForKeys works on, not the field above,
        // so the entries are put there.
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        GreenDaoCacheManager appCache = (GreenDaoCacheManager) AppControllers.cacheManager;
        appCache.put(new CacheEntry("key", "appStart", "autoLoginKey"));
        appCache.put(new CacheEntry("one", "null", "did"));
        appCache.put("object", new WebStorageEntry("[1]", 0L));

        // Only the third argument, a list of namespaces, is given. The assertions expect just
        // "appStart" to be cleared, while the "null" namespace and the stored object survive.
        activity.clearCacheForKeys(null, null, Collections.singletonList("appStart"));
        assertNull(appCache.getEntry("autoLoginKey", "appStart"));
        assertNotNull(appCache.getEntry("did", "null"));
        assertNotNull(appCache.get("object", null));
    }
}
