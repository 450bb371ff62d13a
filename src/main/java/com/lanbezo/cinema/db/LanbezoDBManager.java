/*
 * Wraps greenDAO access to two tables: per-city pull-time records and notices. Each DAO and the
 * database are fetched from the application object on every call rather than kept here. Query
 * methods return null instead of an empty list when nothing matches, so callers must null-check.
 * The insert methods act as upserts: a pull time is updated when the current city already has a
 * row, and a notice that already exists keeps its stored showHide. queryNoticeBean depends on the
 * pull-time table, using the current city's first pull-time row as the reference time, and returns
 * null when there is none.
 */
package com.lanbezo.cinema.db;

import android.database.sqlite.SQLiteDatabase;

import com.lanbezo.cinema.CApplication;
import com.lanbezo.cinema.Logger;

import de.greenrobot.dao.query.Query;

import java.util.ArrayList;
import java.util.List;

import lanbezo.com.greendao.CinemaPullTimeBean;
import lanbezo.com.greendao.CinemaPullTimeDao;
import lanbezo.com.greendao.NoticeBean;
import lanbezo.com.greendao.NoticeDao;

public class LanbezoDBManager {

    /**
     * Created lazily inside the synchronized getter, so concurrent first calls still get the same
     * object.
     */
    private static LanbezoDBManager mInstance = null;

    public synchronized static LanbezoDBManager getmInstance() {
        if (null == mInstance) {
            mInstance = new LanbezoDBManager();
        }
        return mInstance;
    }

    /**
     * Read from the application's DaoSession on each call, so the current session is always used.
     */
    private CinemaPullTimeDao getCinemaPullTimeDao() {
        return CApplication.getInstance().getDaoSession().getCinemaPullTimeDao();
    }

    private NoticeDao getNoticeDao() {
        return CApplication.getInstance().getDaoSession().getNoticeDao();
    }

    private SQLiteDatabase getDb() {
        return CApplication.getInstance().getDb();
    }

    //Create 操作
    public void insertCinemaPullTimeBean(CinemaPullTimeBean ctb) {
        // Upsert for the current city: any existing row routes ctb to update, which matches by
        // ctb's key, so ctb must carry the stored row's key for that row to change.
        List<CinemaPullTimeBean> list = queryCinemaPullTimeBean();
        if (list != null && list.size() > 0) {
            updataCinemaPullTimeBean(ctb);
        } else {

            // Any exception from the insert is swallowed, so a failed insert leaves the table
            // unchanged and the caller gets no signal.
            try {
                getCinemaPullTimeDao().insert(ctb);
            } catch (Exception e) {

            }
        }
    }

    //Read 操作
    public List<CinemaPullTimeBean> queryCinemaPullTimeBean() {
        // Filters on the city currently held by CApplication, so results change when the selected
        // city changes.
        Query query = getCinemaPullTimeDao().queryBuilder().where(
                CinemaPullTimeDao.Properties.cityId.eq(CApplication.getCity().getId())
        ).build();
        // An empty result is turned into null here, so a city with no rows yields null.
        if (query != null) {
            List list = query.list();
            if (list != null && list.size() > 0) {
                return list;
            }
        }
        return null;
    }

    //Update
    public void updataCinemaPullTimeBean(CinemaPullTimeBean ctb) {
        // A null argument is ignored; the update itself matches the row by the bean's key.
        if (ctb != null) {
            getCinemaPullTimeDao().update(ctb);
        }
    }

    //Delete
    public void delCinemaPullTimeBean(CinemaPullTimeBean ctb) {
        if (ctb != null) {
            getCinemaPullTimeDao().delete(ctb);
        }
    }

    public void delAllCinemaPullTimeBean() {
        getCinemaPullTimeDao().deleteAll();
    }

    /**
     * Deletes by the long primary key; a key with no row deletes nothing.
     */
    public void delCinemaPullTimeBeanById(long ctb_id) {
        getCinemaPullTimeDao().deleteByKey(ctb_id);
    }

    //Create 操作
    public void insertNoticeBean(NoticeBean nb) {
        // Looks up by nid, so nb must be non-null; with several matches, only the first one's
        // showHide is kept.
        List<NoticeBean> list = queryNoticeByNoticeId(nb.getNid());
        if (list != null && list.size() > 0) {

            // The incoming bean takes the stored showHide value before updating, so a refresh from
            // new data does not overwrite it.
            nb.setShowHide(list.get(0).getShowHide());
            updataNoticeBean(nb);
        } else {
            getNoticeDao().insert(nb);
            Logger.Companion.e("LM", "insert notice  cinemaId  " + nb.getCinemaId() + "  notifyId  " + nb.getNotifyId());
        }
    }

    //Read 操作
    public List<NoticeBean> queryNoticeBean(String type, boolean isLogin) {
        // Type 1 is always included and type 2 is added only when logged in.
        List<Integer> showType = new ArrayList();
        if (isLogin) {
            showType.add(1);
            showType.add(2);
        } else {
            showType.add(1);
        }
        long cityId = CApplication.getCity().getId();
        List<CinemaPullTimeBean> list = LanbezoDBManager.getmInstance().queryCinemaPullTimeBean();
        if (list != null && list.size() > 0) {
            // The first pull-time row's time is the reference: a notice passes only if
            // validStartTime <= pullTime <= validEndTime and showHide > -1. Example: with pullTime
            // 500, a notice valid from 400 to 600 is returned, one valid from 510 to 600 is not.
            // Results come newest notifyId first, then by later validStartTime.
            CinemaPullTimeBean temp = list.get(0);
            Query query = getNoticeDao().queryBuilder().where(
                    NoticeDao.Properties.cityId.eq(cityId),
                    NoticeDao.Properties.showUserType.in(showType),
                    NoticeDao.Properties.actionType.eq(type),
                    NoticeDao.Properties.showHide.gt(-1),
                    NoticeDao.Properties.validStartTime.le(temp.getPullTime()),
                    NoticeDao.Properties.validEndTime.ge(temp.getPullTime())
            ).orderDesc(NoticeDao.Properties.notifyId).orderDesc(NoticeDao.Properties.validStartTime).build();
            if (query != null) {
                List list2 = query.list();
                if (list2 != null && list2.size() > 0) {
                    return list2;
                }
            }

        }
        return null;
    }

    //Read 操作 frequencyType = 2
    public List<NoticeBean> queryNoticeBeanEq(long cityId) {
        // Selects, for the given city, notices with frequencyType "2" and showHide exactly -1, the
        // rows that queryNoticeBean excludes; no pull-time window applies here.
        Query query = getNoticeDao().queryBuilder().where(
                NoticeDao.Properties.cityId.eq(cityId),
                NoticeDao.Properties.frequencyType.eq("2"),
                NoticeDao.Properties.showHide.eq(-1)
        ).orderDesc(NoticeDao.Properties.notifyId).build();
        if (query != null) {
            List list = query.list();
            if (list != null && list.size() > 0) {
                return list;
            }
        }
        return null;
    }

    /**
     * Matches on nid, which can return several rows; insertNoticeBean relies on this to find an
     * existing notice.
     */
    public List<NoticeBean> queryNoticeByNoticeId(String Nid) {
        Query query = getNoticeDao().queryBuilder().where(
                NoticeDao.Properties.nid.eq(Nid)
        ).build();
        if (query != null) {
            List list = query.list();
            if (list != null && list.size() > 0) {
                return list;
            }
        }
        return null;
    }

    //Update
    public void updataNoticeBean(NoticeBean nb) {
        if (nb != null) {
            getNoticeDao().update(nb);
        }
    }

    //Delete
    public void delNoticeBean(NoticeBean nb) {
        if (nb != null) {
            getNoticeDao().delete(nb);
        }
    }

    public void delAllNoticeBean() {
        getNoticeDao().deleteAll();
    }

    /**
     * Notice keys are Strings, unlike the long keys of the pull-time table.
     */
    public void delNoticeBeanById(String nb_id) {
        getNoticeDao().deleteByKey(nb_id);
    }

    public void closeDB() {
        if (getDb() != null) {
            getDb().close();
        }
    }
}
