/*
 * Builds one session over a SQLiteDatabase that owns a CinemaPullTimeDao and a NoticeDao, each
 * with its own cloned DaoConfig and an identity scope of the requested type. Both are registered
 * by entity class so AbstractDaoSession can route generic calls to the right DAO, and clear
 * empties both identity scopes.
 */
package lanbezo.com.greendao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * {@inheritDoc}
 * 
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig cinemaPullTimeDaoConfig;
    private final DaoConfig noticeDaoConfig;

    private final CinemaPullTimeDao cinemaPullTimeDao;
    private final NoticeDao noticeDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope apart from the shared config in
        // daoConfigMap; if the map lacks the entry, get returns null and clone throws.
        cinemaPullTimeDaoConfig = daoConfigMap.get(CinemaPullTimeDao.class).clone();
        cinemaPullTimeDaoConfig.initIdentityScope(type);

        noticeDaoConfig = daoConfigMap.get(NoticeDao.class).clone();
        noticeDaoConfig.initIdentityScope(type);

        cinemaPullTimeDao = new CinemaPullTimeDao(cinemaPullTimeDaoConfig, this);
        noticeDao = new NoticeDao(noticeDaoConfig, this);

        registerDao(CinemaPullTimeBean.class, cinemaPullTimeDao);
        registerDao(NoticeBean.class, noticeDao);
    }
    
    public void clear() {
        cinemaPullTimeDaoConfig.getIdentityScope().clear();
        noticeDaoConfig.getIdentityScope().clear();
    }

    public CinemaPullTimeDao getCinemaPullTimeDao() {
        return cinemaPullTimeDao;
    }

    public NoticeDao getNoticeDao() {
        return noticeDao;
    }

}
