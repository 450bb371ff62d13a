/*
 * Maps CinemaPullTimeBean onto the CinemaPullTimeTable SQLite table through greenDAO's
 * AbstractDao, with CITYID as the integer primary key and PULLTIME as a plain integer column.
 * createTable and dropTable manage the schema, bindValues fills insert and update statements, and
 * the two readEntity overloads build or refill a bean from a cursor row starting at a column
 * offset. Because SQLite treats an INTEGER PRIMARY KEY as the row id, the city id doubles as the
 * row id, which updateKeyAfterInsert relies on.
 */
package lanbezo.com.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class CinemaPullTimeDao extends AbstractDao<CinemaPullTimeBean, Long> {

    public static final String TABLENAME = "CinemaPullTimeTable";

    /**
     * Properties of entity CinemaPullTimeBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 matches cursor offset + 0 and bind index 1; the true flag marks this as the
         * primary key column.
         */
        public final static Property cityId = new Property(0, Long.class, "cityId", true, "CITYID");
        public final static Property pullTime = new Property(1, Long.class, "pullTime", false, "PULLTIME");
    }


    public CinemaPullTimeDao(DaoConfig config) {
        super(config);
    }
    
    public CinemaPullTimeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists the statement succeeds on a database that already has the table instead
        // of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "CinemaPullTimeTable('CITYID' INTEGER PRIMARY KEY ,'PULLTIME' INTEGER);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "CinemaPullTimeTable";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, CinemaPullTimeBean entity) {
        stmt.clearBindings();
 
        // getCityId returns a primitive long, so the boxed value is never null and index 1 is
        // always bound; SQLiteStatement indexes start at 1.
        Long cityId = entity.getCityId();
        if (cityId != null) {
            stmt.bindLong(1, cityId);
        }
        stmt.bindLong(2, entity.getPullTime());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key column yields null here, while readEntity turns the same NULL into 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CinemaPullTimeBean readEntity(Cursor cursor, int offset) {
        // NULL columns become 0L because the bean only holds primitives, so a row with NULL
        // PULLTIME reads back with pullTime 0.
        CinemaPullTimeBean entity = new CinemaPullTimeBean( //
            cursor.isNull(offset + 0) ? 0L : cursor.getLong(offset + 0), // cityId
            cursor.isNull(offset + 1) ? 0L : cursor.getLong(offset + 1) // pullTime
        );
       return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CinemaPullTimeBean entity, int offset) {
        entity.setCityId(cursor.isNull(offset + 0) ? 0L : cursor.getLong(offset + 0));
        entity.setPullTime(cursor.isNull(offset + 1) ? 0L : cursor.getLong(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(CinemaPullTimeBean entity, long rowId) {
        // The row id returned by the insert is the CITYID value itself, so writing it back keeps
        // the bean's key equal to the stored key.
        entity.setCityId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CinemaPullTimeBean entity) {
        if(entity != null) {
            return entity.getCityId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets AbstractDao write updates to existing rows through bindValues and
        // the key.
        return true;
    }
    
}
