/*
 * Builds one session with a WatchVideoEntityDao and a MediaWatchHistoryDao over the given
 * database, as DaoMaster.newSession asks. The constructor clones each DAO config from the master's
 * map before giving it an identity scope, then registers each DAO under its entity class so the
 * session's generic entity methods can find it.
 */
package com.belmenex.narrate.common.greendao;

import com.belmenex.narrate.common.video.entity.MediaWatchHistory;
import com.belmenex.narrate.common.video.entity.WatchVideoEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * One session over the database with one DAO per entity. Each DAO gets its own copy of the
 * master's config, with an identity scope of the given type.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig watchVideoEntityDaoConfig;
    private final DaoConfig mediaWatchHistoryDaoConfig;

    private final WatchVideoEntityDao watchVideoEntityDao;
    private final MediaWatchHistoryDao mediaWatchHistoryDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning first means initIdentityScope changes only this session's copy, so each session
        // keeps its own entity cache.
        watchVideoEntityDaoConfig = daoConfigMap.get(WatchVideoEntityDao.class).clone();
        watchVideoEntityDaoConfig.initIdentityScope(type);

        mediaWatchHistoryDaoConfig = daoConfigMap.get(MediaWatchHistoryDao.class).clone();
        mediaWatchHistoryDaoConfig.initIdentityScope(type);

        watchVideoEntityDao = new WatchVideoEntityDao(watchVideoEntityDaoConfig, this);
        mediaWatchHistoryDao = new MediaWatchHistoryDao(mediaWatchHistoryDaoConfig, this);

        // Registration maps the entity class to its DAO; without it the session's generic insert,
        // update and load would not know which DAO to use.
        registerDao(WatchVideoEntity.class, watchVideoEntityDao);
        registerDao(MediaWatchHistory.class, mediaWatchHistoryDao);
    }

    /**
     * The same DAO instance is returned for the whole life of the session.
     */
    public WatchVideoEntityDao getWatchVideoEntityDao() {
        return watchVideoEntityDao;
    }

    public MediaWatchHistoryDao getMediaWatchHistoryDao() {
        return mediaWatchHistoryDao;
    }
}
