/*
 * Builds one greenDAO session holding an instance of each of the eight DAOs, each with its own
 * copy of the DaoConfig from DaoMaster. For each DAO, the constructor clones the config, attaches
 * an identity scope of the requested type, creates the DAO over it, and registers it by entity
 * class so the session's generic methods can find it. clear empties every scope, and the getters
 * hand out the same DAO instances for the life of the session.
 */
package com.prirara.taper.bean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig userDaoConfig;
    private final DaoConfig dailyEventDaoConfig;
    private final DaoConfig gameScoreDaoConfig;
    private final DaoConfig topicDaoConfig;
    private final DaoConfig gameHistoryDaoConfig;
    private final DaoConfig onlineCountDaoConfig;
    private final DaoConfig funTouchLogDaoConfig;
    private final DaoConfig gameShortcutDaoConfig;

    private final UserDao userDao;
    private final DailyEventDao dailyEventDao;
    private final GameScoreDao gameScoreDao;
    private final TopicDao topicDao;
    private final GameHistoryDao gameHistoryDao;
    private final OnlineCountDao onlineCountDao;
    private final FunTouchLogDao funTouchLogDao;
    private final GameShortcutDao gameShortcutDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope attached here private to this session, so two sessions
        // over the same master do not share cached entities. get returns null for a DAO not
        // registered in DaoMaster, and the clone call then fails.
        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        // IdentityScopeType.None attaches no cache, while Session caches entities by key.
        userDaoConfig.initIdentityScope(type);

        dailyEventDaoConfig = daoConfigMap.get(DailyEventDao.class).clone();
        dailyEventDaoConfig.initIdentityScope(type);

        gameScoreDaoConfig = daoConfigMap.get(GameScoreDao.class).clone();
        gameScoreDaoConfig.initIdentityScope(type);

        topicDaoConfig = daoConfigMap.get(TopicDao.class).clone();
        topicDaoConfig.initIdentityScope(type);

        gameHistoryDaoConfig = daoConfigMap.get(GameHistoryDao.class).clone();
        gameHistoryDaoConfig.initIdentityScope(type);

        onlineCountDaoConfig = daoConfigMap.get(OnlineCountDao.class).clone();
        onlineCountDaoConfig.initIdentityScope(type);

        funTouchLogDaoConfig = daoConfigMap.get(FunTouchLogDao.class).clone();
        funTouchLogDaoConfig.initIdentityScope(type);

        gameShortcutDaoConfig = daoConfigMap.get(GameShortcutDao.class).clone();
        gameShortcutDaoConfig.initIdentityScope(type);

        // Each DAO receives its cloned config and this session, so its cache is the one set up
        // above.
        userDao = new UserDao(userDaoConfig, this);
        dailyEventDao = new DailyEventDao(dailyEventDaoConfig, this);
        gameScoreDao = new GameScoreDao(gameScoreDaoConfig, this);
        topicDao = new TopicDao(topicDaoConfig, this);
        gameHistoryDao = new GameHistoryDao(gameHistoryDaoConfig, this);
        onlineCountDao = new OnlineCountDao(onlineCountDaoConfig, this);
        funTouchLogDao = new FunTouchLogDao(funTouchLogDaoConfig, this);
        gameShortcutDao = new GameShortcutDao(gameShortcutDaoConfig, this);

        // Maps each entity class to its DAO, which the session's generic calls such as insert or
        // load use to find the right DAO. An unregistered entity class cannot go through those
        // calls.
        registerDao(User.class, userDao);
        registerDao(DailyEvent.class, dailyEventDao);
        registerDao(GameScore.class, gameScoreDao);
        registerDao(Topic.class, topicDao);
        registerDao(GameHistory.class, gameHistoryDao);
        registerDao(OnlineCount.class, onlineCountDao);
        registerDao(FunTouchLog.class, funTouchLogDao);
        registerDao(GameShortcut.class, gameShortcutDao);
    }
    
    /**
     * Empties the cached entities of all eight DAOs, so later loads read from the database again.
     * Objects already handed out keep their current state.
     */
    public void clear() {
        userDaoConfig.clearIdentityScope();
        dailyEventDaoConfig.clearIdentityScope();
        gameScoreDaoConfig.clearIdentityScope();
        topicDaoConfig.clearIdentityScope();
        gameHistoryDaoConfig.clearIdentityScope();
        onlineCountDaoConfig.clearIdentityScope();
        funTouchLogDaoConfig.clearIdentityScope();
        gameShortcutDaoConfig.clearIdentityScope();
    }

    public DailyEventDao getDailyEventDao() {
        return dailyEventDao;
    }

    public FunTouchLogDao getFunTouchLogDao() {
        return funTouchLogDao;
    }

    public GameHistoryDao getGameHistoryDao() {
        return gameHistoryDao;
    }

    public GameScoreDao getGameScoreDao() {
        return gameScoreDao;
    }

    public GameShortcutDao getGameShortcutDao() {
        return gameShortcutDao;
    }

    public OnlineCountDao getOnlineCountDao() {
        return onlineCountDao;
    }

    public TopicDao getTopicDao() {
        return topicDao;
    }

    public UserDao getUserDao() {
        return userDao;
    }

}
