/*
 * Implements the cache on a greenDAO session opened once in the constructor over a writable
 * database. Every public method takes this object's lock, clearAll through clear, so reads and
 * writes from different threads do not interleave. Web storage expiry is kept as an absolute
 * millisecond time, with 0 meaning never. It is enforced lazily in get and in bulk by refresh.
 * Variables match on the NAME and CONTEXT columns, which hold the key and namespace of a
 * CacheEntry.
 */
package com.telbero.android.lib.core.cache.greeendao;

import com.telbero.android.app.SGAbstractApplication;
import com.telbero.android.lib.core.cache.CacheEntry;
import com.telbero.android.lib.core.cache.CacheManager;
import com.telbero.android.lib.core.cache.WebStorageEntry;
import com.telbero.android.lib.core.cache.greeendao.gendao.DaoMaster;
import com.telbero.android.lib.core.cache.greeendao.gendao.DaoSession;
import com.telbero.android.lib.core.cache.greeendao.gendao.StringResource;
import com.telbero.android.lib.core.cache.greeendao.gendao.StringResourceDao;
import com.telbero.android.lib.core.cache.greeendao.gendao.Variable;
import com.telbero.android.lib.core.cache.greeendao.gendao.VariableDao;
import com.telbero.android.lib.core.cache.greeendao.gendao.WebStorage;
import com.telbero.android.lib.core.cache.greeendao.gendao.WebStorageDao;

import java.util.HashMap;
import java.util.List;

import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * The cache on the greenDAO tables of the database "telbero_cache.db": variables in VARIABLE,
 * web storage objects in WEB_STORAGE, translations in STRING_RESOURCE, cached pages, resources
 * and data responses in PAGE, RESOURCE and DATA_RESPONSE.
 */
public final class GreenDaoCacheManager implements CacheManager {

    private final DaoSession session;

    public GreenDaoCacheManager() {
        // getWritableDatabase opens or creates the database during this call, so the constructor
        // does disk I/O.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(SGAbstractApplication.getContext(),
                "telbero_cache.db", null);
        // IdentityScopeType.None keeps no entity cache, so every query builds new objects from the
        // current rows.
        session = new DaoMaster(helper.getWritableDatabase()).newSession(IdentityScopeType.None);
    }

    @Override
    public synchronized void refresh() {
        // ValidUntil 0 marks entries without a ttl, and gt(0) keeps them out of the delete.
        // Deleting without detaching is enough because no identity scope holds entities.
        session.getWebStorageDao().queryBuilder()
                .where(WebStorageDao.Properties.ValidUntil.gt(0),
                        WebStorageDao.Properties.ValidUntil.lt(System.currentTimeMillis()))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * Key is matched against the NAME column and namespace against CONTEXT.
     */
    private List<Variable> variables(String key, String namespace) {
        return session.getVariableDao().queryBuilder()
                .where(VariableDao.Properties.Name.eq(key), VariableDao.Properties.Context.eq(namespace))
                .list();
    }

    @Override
    public synchronized CacheEntry getEntry(String key, String namespace) {
        List<Variable> found = variables(key, namespace);
        if (found.isEmpty()) {
            return null;
        }
        // The first row is returned; its stored context and name become the entry's namespace and
        // key.
        Variable variable = found.get(0);
        return new CacheEntry(variable.value, variable.context, variable.name);
    }

    @Override
    public synchronized void put(CacheEntry entry) {
        // NAME and CONTEXT are unique together, so the insert replaces the earlier value.
        session.getVariableDao().insertOrReplace(new Variable(null, entry.value, entry.key, entry.namespace));
    }

    @Override
    public synchronized HashMap<String, String> getValueMap(String namespace) {
        HashMap<String, String> values = new HashMap<String, String>();
        // An unknown namespace yields an empty map, never null.
        for (Variable variable : session.getVariableDao().queryBuilder()
                .where(VariableDao.Properties.Context.eq(namespace)).list()) {
            values.put(variable.name, variable.value);
        }
        return values;
    }

    @Override
    public synchronized String getTranslation(String stringId, String locale) {
        List<StringResource> found = session.getStringResourceDao().queryBuilder()
                .where(StringResourceDao.Properties.StringId.eq(stringId),
                        StringResourceDao.Properties.Localization.eq(locale))
                .list();
        // The first matching row wins, and no match gives null.
        return found.isEmpty() ? null : found.get(0).value;
    }

    @Override
    public synchronized WebStorageEntry get(String key, String name) {
        // Web storage rows are loaded by primary key. The name argument is not stored and is only
        // copied into the returned entry.
        WebStorage stored = session.getWebStorageDao().load(key);
        if (stored == null) {
            return null;
        }
        // Expired rows are deleted on read, so an expired object is gone even when refresh has not
        // run; validUntil 0 never expires.
        if (stored.validUntil > 0 && stored.validUntil < System.currentTimeMillis()) {
            session.getWebStorageDao().deleteByKey(key);
            return null;
        }
        return new WebStorageEntry(stored.value, name, key);
    }

    @Override
    public synchronized void put(String key, WebStorageEntry entry) {
        long now = System.currentTimeMillis();
        // ttl is in seconds: ttl 60 at now 1,000,000 ms gives validUntil 1,060,000. A ttl of 0 or
        // less gives 0, which never expires.
        long validUntil = entry.ttl > 0 ? now + entry.ttl * 1000L : 0L;
        session.getWebStorageDao().insertOrReplace(new WebStorage(key, entry.value, now, validUntil));
    }

    @Override
    public synchronized void removeString(String key) {
        // Only variables in the namespace named "null" are removed, found by the same query
        // getEntry uses, and deleted in one transaction.
        session.getVariableDao().deleteInTx(variables(key, "null"));
    }

    @Override
    public synchronized void removeObject(String key) {
        session.getWebStorageDao().deleteByKey(key);
    }

    @Override
    public synchronized void removeEntry(String key) {
        // The same key is removed from all three tables; a key absent from a table deletes nothing
        // there.
        session.getPageDao().deleteByKey(key);
        session.getResourceDao().deleteByKey(key);
        session.getDataResponseDao().deleteByKey(key);
    }

    @Override
    public synchronized void clear(boolean clearVariables) {
        // Web storage is always wiped, but variables and translations only when clearVariables is
        // set.
        session.getPageDao().deleteAll();
        session.getResourceDao().deleteAll();
        session.getDataResponseDao().deleteAll();
        session.getWebStorageDao().deleteAll();
        if (clearVariables) {
            session.getVariableDao().deleteAll();
            session.getStringResourceDao().deleteAll();
        }
    }

    @Override
    public void clearAll() {
        // The lock is taken inside clear, so this method needs none of its own.
        clear(true);
    }

    @Override
    public synchronized void clearKeys(List<String> keys, List<String> namespaces) {
        if (keys != null) {
            for (String key : keys) {
                // Each key is cleared from the page, resource and data response tables and from
                // web storage; variables with that name stay.
                removeEntry(key);
                removeObject(key);
            }
        }
        if (namespaces != null) {
            for (String namespace : namespaces) {
                // Each namespace's variables go in one delete query, and translations are
                // untouched.
                session.getVariableDao().queryBuilder().where(VariableDao.Properties.Context.eq(namespace))
                        .buildDelete().executeDeleteWithoutDetachingEntities();
            }
        }
    }
}
