/*
 * Stores notices as rows of one SQLite table through greenDAO's AbstractDao, with the text nid as
 * the key. Properties gives each column an ordinal, and four places depend on that order.
 * createTable lays the columns out in it, bindValues fills statement slots at ordinal plus one,
 * and both readEntity methods read cursor columns at offset plus ordinal, so a column change must
 * be made in all four. getKey and updateKeyAfterInsert report the nid as the entity's identity.
 * convertToNoticeBean builds storable entities from a NotifyBean and its ConditionBean, deriving
 * the nid from the city id and the notify id.
 */
package lanbezo.com.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.lanbezo.cinema.model.ConditionBean;
import com.lanbezo.cinema.model.NotifyBean;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "NoticeTable".
 */
public class NoticeDao extends AbstractDao<NoticeBean, String> {

    /**
     * The SQL strings in createTable and dropTable spell the table name out as a literal instead
     * of using this constant, so renaming the table means editing those strings as well.
     */
    public static final String TABLENAME = "NoticeTable";

    /**
     * Properties of entity NoticeBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds an ordinal, a Java type, a field name, a primary-key flag and a
         * column name; the ordinal must equal the column's position in createTable and its cursor
         * index relative to offset in readEntity.
         */
        public final static Property notifyId = new Property(0, Long.class, "notifyId", false, "NOTIFYID");
        /**
         * Although deprecated, cinemaId still has its column at ordinal 1, is still bound and
         * read, and convertToNoticeBean always stores 0 in it.
         */
        @Deprecated
        public final static Property cinemaId = new Property(1, Long.class, "cinemaId", false, "CINEMAID");
        public final static Property validStartTime = new Property(2, Long.class, "validStartTime", false, "VALIDSTARTTIME");
        public final static Property validEndTime = new Property(3, Long.class, "validEndTime", false, "VALIDENDTIME");
        public final static Property activityEndTime = new Property(4, Long.class, "activityEndTime", false, "ACTIVITYENDTIME");
        public final static Property lastupdatetime = new Property(5, Long.class, "lastupdatetime", false, "LASTUPDATETIME");
        public final static Property title = new Property(6, String.class, "title", false, "TITLE");
        public final static Property notifyType = new Property(7, String.class, "notifyType", false, "NOTIFYTYPE");
        public final static Property jumpType = new Property(8, String.class, "jumpType", false, "JUMPTYPE");
        public final static Property jumpUrl = new Property(9, String.class, "jumpUrl", false, "JUMPURL");
        public final static Property notifyImageUrl = new Property(10, String.class, "notifyImageUrl", false, "NOTIFYIMAGEURL");
        public final static Property notifyContent = new Property(11, String.class, "notifyContent", false, "NOTIFYCONTENT");
        public final static Property actionType = new Property(12, String.class, "actionType", false, "ACTIONTYPE");
        public final static Property conditionId = new Property(13, Long.class, "conditionId", false, "CONDITIONID");
        public final static Property frequencyType = new Property(14, String.class, "frequencyType", false, "FREQUENCYTYPE");
        public final static Property currSysTime = new Property(15, Long.class, "currSysTime", false, "CURRSYSTIME");
        public final static Property showHide = new Property(16, Integer.class, "showHide", false, "SHOWHIDE");
        public final static Property imageJumpUrlType = new Property(17, String.class, "imageJumpUrlType", false, "IMAGEJUMPURLTYPE");
        /**
         * nid is the only property flagged as primary key, which matches the String key type in
         * AbstractDao<NoticeBean, String> and the TEXT PRIMARY KEY column.
         */
        public final static Property nid = new Property(18, String.class, "nid", true, "NID");
        public final static Property movieId = new Property(19, Long.class, "movieId", false, "MOVIEID");
        public final static Property showUserType = new Property(20, String.class, "showUserType", false, "SHOWUSERTYPE");
        public final static Property cityId = new Property(21, Long.class, "cityId", false, "CITYID");
    }


    /**
     * Builds a DAO from table configuration alone, with no session attached.
     */
    public NoticeDao(DaoConfig config) {
        super(config);
    }

    /**
     * Same as the one-argument constructor, but also hands the session to the base class.
     */
    public NoticeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Passing true lets this run on every database open without failing once the table exists;
        // with false, a second call throws from execSQL.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The order of columns below is the ordinal order from Properties, and readEntity depends
        // on it; NID is the only constrained column, and every other column is nullable.
        db.execSQL("CREATE TABLE " + constraint + "NoticeTable(" + //
                "'NOTIFYID' INTEGER ," + // 0: notifyId
                "'CINEMAID' INTEGER ," + // 1: cinemaId
                "'VALIDSTARTTIME' INTEGER ," + // 2: validStartTime
                "'VALIDENDTIME' INTEGER ," + // 3: validEndTime
                "'ACTIVITYENDTIME' INTEGER ," + // 4: activityEndTime
                "'LASTUPDATETIME' INTEGER ," + // 5: lastupdatetime
                "'TITLE' TEXT ," + // 6: title
                "'NOTIFYTYPE' TEXT ," + // 7: notifyType
                "'JUMPTYPE' TEXT ," + // 8: jumpType
                "'JUMPURL' TEXT ," + // 9: jumpUrl
                "'NOTIFYIMAGEURL' TEXT ," + // 10: notifyImageUrl
                "'NOTIFYCONTENT' TEXT ," + // 11: notifyContent
                "'ACTIONTYPE' TEXT ," + // 12: actionType
                "'CONDITIONID' INTEGER ," + // 13: conditionId
                "'FREQUENCYTYPE' TEXT ," + // 14: frequencyType
                "'CURRSYSTIME' INTEGER ," + // 15: currSysTime
                "'SHOWHIDE' INTEGER ," + // 16: showHide
                "'IMAGEJUMPURLTYPE' TEXT ," + // 17: imageJumpUrlType
                "'NID' TEXT PRIMARY KEY ," + // 18: nid
                "'MOVIEID' INTEGER ," + // 19: movieId
                "'SHOWUSERTYPE' TEXT ," + // 20: showUserType
                "'CITYID' INTEGER);"); // 21: cityId
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there throws from execSQL.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "NoticeTable";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, NoticeBean entity) {
        // The base class reuses the same compiled statement for many entities. Because null fields
        // are skipped below instead of bound, clearing first makes them go in as NULL instead of
        // keeping the previous entity's value.
        stmt.clearBindings();

        Long notifyId = entity.getNotifyId();
        if (notifyId != null) {
            // SQLite bind indexes start at 1, so each field binds at its Properties ordinal plus
            // one; here notifyId, ordinal 0, goes to slot 1.
            stmt.bindLong(1, notifyId);
        }

        Long cinemaiId = entity.getCinemaId();
        if (cinemaiId != null) {
            stmt.bindLong(2, cinemaiId);
        }

        Long validStartTime = entity.getValidStartTime();
        if (validStartTime != null) {
            stmt.bindLong(3, validStartTime);
        }

        Long validEndTime = entity.getValidEndTime();
        if (validEndTime != null) {
            stmt.bindLong(4, validEndTime);
        }

        Long activityEndTime = entity.getActivityEndTime();
        if (activityEndTime != null) {
            stmt.bindLong(5, activityEndTime);
        }

        Long lastupdatetime = entity.getLastupdatetime();
        if (lastupdatetime != null) {
            stmt.bindLong(6, lastupdatetime);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(7, title);
        }

        String notifyType = entity.getNotifyType();
        if (notifyType != null) {
            stmt.bindString(8, notifyType);
        }

        String jumpType = entity.getJumpType();
        if (jumpType != null) {
            stmt.bindString(9, jumpType);
        }

        String jumpUrl = entity.getJumpUrl();
        if (jumpUrl != null) {
            stmt.bindString(10, jumpUrl);
        }

        String notifyImageUrl = entity.getNotifyImageUrl();
        if (notifyImageUrl != null) {
            stmt.bindString(11, notifyImageUrl);
        }

        String notifyContent = entity.getNotifyContent();
        if (notifyContent != null) {
            stmt.bindString(12, notifyContent);
        }

        String actionType = entity.getActionType();
        if (actionType != null) {
            stmt.bindString(13, actionType);
        }

        Long conditionId = entity.getConditionId();
        if (conditionId != null) {
            stmt.bindLong(14, conditionId);
        }

        String frequencyType = entity.getFrequencyType();
        if (frequencyType != null) {
            stmt.bindString(15, frequencyType);
        }

        Long currSysTime = entity.getCurrSysTime();
        if (currSysTime != null) {
            stmt.bindLong(16, currSysTime);
        }

        Integer showHide = entity.getShowHide();
        if (showHide != null) {
            // showHide is an Integer but is bound with bindLong, widening it; readEntity reads it
            // back with getInt.
            stmt.bindLong(17, showHide);
        }

        String imageJumpUrlType = entity.getImageJumpUrlType();
        if (imageJumpUrlType != null) {
            stmt.bindString(18, imageJumpUrlType);
        }

        String nid = entity.getNid();
        if (nid != null) {
            // nid binds to slot 19 because its ordinal is 18; this is the primary-key column, so
            // inserting a bean that has the same nid as a stored row hits that row's key.
            stmt.bindString(19, nid);
        }

        Long movieId = entity.getMovieId();
        if (movieId != null) {
            stmt.bindLong(20, movieId);
        }

        String showUserType = entity.getShowUserType();
        if (showUserType != null) {
            stmt.bindString(21, showUserType);
        }

        Long cityId = entity.getCityId();
        if (cityId != null) {
            // cityId, ordinal 21, fills the last slot, 22, matching the 22 columns in createTable.
            stmt.bindLong(22, cityId);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the key straight from the NID column at offset plus 18; a NULL NID comes back here
        // as "", while readEntity sets nid to null for the same row.
        return cursor.isNull(offset + 18) ? "" : cursor.getString(offset + 18);
    }

    /**
     * @inheritdoc
     */
    @Override
    public NoticeBean readEntity(Cursor cursor, int offset) {
        // offset is where this table's columns begin in the cursor row, so with offset 0 notifyId
        // is column 0 and nid is column 18. Nullable numeric columns are checked with isNull so
        // that NULL becomes null instead of 0. The text columns for title through actionType and
        // for frequencyType are passed straight from getString, without that check.
        NoticeBean entity = new NoticeBean( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // notifyId
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // cinemaId
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // validStartTime
                cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // validEndTime
                cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // activityEndTime
                cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // lastupdatetime
                cursor.getString(offset + 6), // title
                cursor.getString(offset + 7), // notifyType
                cursor.getString(offset + 8), // jumpType
                cursor.getString(offset + 9), // jumpUrl
                cursor.getString(offset + 10), // notifyImageUrl
                cursor.getString(offset + 11), // notifyContent
                cursor.getString(offset + 12), // actionType
                cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // conditionId
                cursor.getString(offset + 14), // frequencyType
                cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15), // currSysTime
                cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // showHide
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // imageJumpUrlType
                cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // nid
                cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19), // movieId
                cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // showUserType
                cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21)  // cityId
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, NoticeBean entity, int offset) {
        // Refills an existing bean instead of building a new one, using the same column positions
        // as the constructor path; here every column, text ones included, goes through an isNull
        // check.
        entity.setNotifyId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCinemaId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setValidStartTime(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setValidEndTime(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setActivityEndTime(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setLastupdatetime(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setTitle(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setNotifyType(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setJumpType(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setJumpUrl(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setNotifyImageUrl(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setNotifyContent(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setActionType(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setConditionId(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        entity.setFrequencyType(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setCurrSysTime(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
        // getInt matches the Integer type of showHide; a NULL column gives null, not 0.
        entity.setShowHide(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setImageJumpUrlType(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        // The key field is overwritten too, so after this call the bean's nid is the row's NID,
        // null if the column was NULL.
        entity.setNid(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setMovieId(cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19));
        entity.setShowUserType(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setCityId(cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected String updateKeyAfterInsert(NoticeBean entity, long rowId) {
        // The key is the entity's nid, not the row id.
        return entity.getNid();
    }

    /**
     * @inheritdoc
     */
    @Override
    public String getKey(NoticeBean entity) {
        // A null entity gives a null key instead of throwing; otherwise the key is the stored nid,
        // not the SQLite row id.
        return entity != null ? entity.getNid() : null;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected boolean isEntityUpdateable() {
        // Always true, so the base class may refresh an entity it already holds in place through
        // the three-argument readEntity.
        return true;
    }

    /**
     * Builds a storable NoticeBean from a server notify and its condition. cinemaId and showHide
     * are always 0. Numeric type fields become strings by concatenation. conditionBean is
     * dereferenced without a check, so it must be non-null whenever notifyBean is. Example nid:
     * cityId 10 and notifyId 25 give "10_25".
     */
    public NoticeBean convertToNoticeBean(NotifyBean notifyBean, ConditionBean conditionBean, long currSysTime,long cityId) {
        // Returning here comes before any use of conditionBean, so a null notifyBean with a null
        // conditionBean yields null without an exception.
        if (notifyBean == null) {
            return null;
        }

        // nid is the city id and the notify id, split by "_" so city 1 / notify 125 and city 11 / notify 25 differ
        NoticeBean noticeBean = new NoticeBean(notifyBean.getNotifyId()
                , 0, notifyBean.getValidStartTime(), notifyBean.getValidEndTime(), notifyBean.getActivityEndTime()
                , notifyBean.getLastUpdateTime(), notifyBean.getTitle(), "" + notifyBean.getNotifyType(), "" + notifyBean.getJumpType(), notifyBean.getJumpUrl()
                , notifyBean.getNotifyImageUrl(), notifyBean.getNotifyContent(), "" + conditionBean.getActionType(), conditionBean.getConditionId(), "" + conditionBean.getFrequencyType()
                , currSysTime, 0, "" + notifyBean.getImageJumpUrlType(), "" + cityId + "_" + notifyBean.getNotifyId(), notifyBean.getMovieId()
                , "" + conditionBean.getShowUserType(),cityId);

        // The result is only built, not saved; to store it, pass it to this DAO's insert or update
        // methods. Each numeric type field is stored as its decimal text, so a notifyType of 3 is
        // stored as "3", and showUserType is stored the same way.
        return noticeBean;
    }


}
