/*
 * Builds one instance of each cache DAO for a session and registers it under its entity class. The
 * generic session methods then find the DAO from the class of the object they are given. Each DAO
 * gets a cloned configuration whose identity scope is set for this session alone, so sessions do
 * not share the master's scope. The getters always return the DAOs built in the constructor.
 */
package com.telbero.android.lib.core.cache.greeendao.gendao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * The six cache DAOs on one database, each made from its DaoMaster configuration.
 */
public class DaoSession extends AbstractDaoSession {
    private final ResourceDao resourceDao;
    private final PageDao pageDao;
    private final DataResponseDao dataResponseDao;
    private final StringResourceDao stringResourceDao;
    private final VariableDao variableDao;
    private final WebStorageDao webStorageDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type,
            Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        // The base session keeps the database and the entity-to-DAO map that registerDao fills
        // below.
        super(db);
        resourceDao = new ResourceDao(config(daoConfigMap, ResourceDao.class, type), this);
        pageDao = new PageDao(config(daoConfigMap, PageDao.class, type), this);
        dataResponseDao = new DataResponseDao(config(daoConfigMap, DataResponseDao.class, type), this);
        stringResourceDao = new StringResourceDao(config(daoConfigMap, StringResourceDao.class, type), this);
        variableDao = new VariableDao(config(daoConfigMap, VariableDao.class, type), this);
        webStorageDao = new WebStorageDao(config(daoConfigMap, WebStorageDao.class, type), this);

        // Keyed by entity class, so insert, load and delete on the session pick the DAO from the
        // object's class.
        registerDao(Resource.class, resourceDao);
        registerDao(Page.class, pageDao);
        registerDao(DataResponse.class, dataResponseDao);
        registerDao(StringResource.class, stringResourceDao);
        registerDao(Variable.class, variableDao);
        registerDao(WebStorage.class, webStorageDao);
    }

    /**
     * A session's own copy of the master's configuration, with the identity scope it asks for.
     */
    private static DaoConfig config(Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap,
            Class<? extends AbstractDao<?, ?>> daoClass, IdentityScopeType type) {
        // get returns null for a class that DaoMaster did not register, and the clone then throws
        // a NullPointerException. Cloning keeps this session's identity scope out of the
        // configuration held by the master.
        DaoConfig config = daoConfigMap.get(daoClass).clone();
        // The type passed to newSession decides whether the DAO keeps an identity scope at all.
        // With IdentityScopeType.None, every load builds a new entity.
        config.initIdentityScope(type);
        return config;
    }

    public ResourceDao getResourceDao() {
        return resourceDao;
    }

    public PageDao getPageDao() {
        return pageDao;
    }

    public DataResponseDao getDataResponseDao() {
        return dataResponseDao;
    }

    public StringResourceDao getStringResourceDao() {
        return stringResourceDao;
    }

    public VariableDao getVariableDao() {
        return variableDao;
    }

    public WebStorageDao getWebStorageDao() {
        return webStorageDao;
    }
}
