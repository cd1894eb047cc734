/*
 * Built by DaoMaster.newSession. For each of the four DAOs it clones the master's config, gives
 * the clone this session's identity scope, creates the DAO on that config, and registers it under
 * its entity class. The getters return these same instances for the life of the session. The
 * entity-class registrations let the base session's generic calls, such as insert(entity), reach
 * the matching DAO.
 */
package com.mj.videoclip.db;

import com.mj.videoclip.main.activity.favorite.bean.FavoriteMusic;
import com.mj.videoclip.main.activity.favorite.bean.FavoritePhoto;
import com.mj.videoclip.main.activity.favorite.bean.FavoriteVideo;
import com.mj.videoclip.main.bean.HistoryPlay;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * The session over the four DAOs, in the form greenDAO generates.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig favoriteMusicDaoConfig;
    private final DaoConfig favoritePhotoDaoConfig;
    private final DaoConfig favoriteVideoDaoConfig;
    private final DaoConfig historyPlayDaoConfig;

    private final FavoriteMusicDao favoriteMusicDao;
    private final FavoritePhotoDao favoritePhotoDao;
    private final FavoriteVideoDao favoriteVideoDao;
    private final HistoryPlayDao historyPlayDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The config is cloned so the identity scope set up on the next line belongs to this
        // session alone. Other sessions built from the same master therefore share neither its
        // cache nor its entities.
        favoriteMusicDaoConfig = daoConfigMap.get(FavoriteMusicDao.class).clone();
        favoriteMusicDaoConfig.initIdentityScope(type);

        favoritePhotoDaoConfig = daoConfigMap.get(FavoritePhotoDao.class).clone();
        favoritePhotoDaoConfig.initIdentityScope(type);

        favoriteVideoDaoConfig = daoConfigMap.get(FavoriteVideoDao.class).clone();
        favoriteVideoDaoConfig.initIdentityScope(type);

        historyPlayDaoConfig = daoConfigMap.get(HistoryPlayDao.class).clone();
        historyPlayDaoConfig.initIdentityScope(type);

        // Each DAO gets its own config clone and a back-reference to this session.
        favoriteMusicDao = new FavoriteMusicDao(favoriteMusicDaoConfig, this);
        favoritePhotoDao = new FavoritePhotoDao(favoritePhotoDaoConfig, this);
        favoriteVideoDao = new FavoriteVideoDao(favoriteVideoDaoConfig, this);
        historyPlayDao = new HistoryPlayDao(historyPlayDaoConfig, this);

        // The entity class is the lookup key the base session uses to route entity-level calls.
        registerDao(FavoriteMusic.class, favoriteMusicDao);
        registerDao(FavoritePhoto.class, favoritePhotoDao);
        registerDao(FavoriteVideo.class, favoriteVideoDao);
        registerDao(HistoryPlay.class, historyPlayDao);
    }

    public FavoriteMusicDao getFavoriteMusicDao() {
        return favoriteMusicDao;
    }

    public FavoritePhotoDao getFavoritePhotoDao() {
        return favoritePhotoDao;
    }

    public FavoriteVideoDao getFavoriteVideoDao() {
        return favoriteVideoDao;
    }

    public HistoryPlayDao getHistoryPlayDao() {
        return historyPlayDao;
    }
}
