/*
 * Maps course-unit records between the GREEN__COURSE_UNIT SQLite table and Green_CourseUnit
 * objects through greenDAO's AbstractDao. Writes go through bindValues and reads through
 * readEntity, both using the same 26 column positions, and updateKeyAfterInsert copies the SQLite
 * row id back into cu_id. Deep loading joins each row to its parent unit and to a Green_Course,
 * gets those DAOs from daoSession, and caches its SELECT text after the first build. The helper
 * methods at the end build IN clauses from id lists and either deep-load full entities or fill
 * only three fields per row.
 */
package com.ixleria.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.SqlUtils;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Data access for Green_CourseUnit rows in GREEN__COURSE_UNIT, keyed by the nullable Long cu_id.
 * createTable, bindValues, both readEntity methods and Properties all depend
 * on one column order, so a column must be added or moved in all of them together.
 */
public class Green_CourseUnitDao extends AbstractDao<Green_CourseUnit, Long> {

    /**
     * Table name used by dropTable, getSelectDeep and the raw-SQL helpers, so renaming the table
     * means changing these literals together.
     */
    public static final String TABLENAME = "GREEN__COURSE_UNIT";

    /**
     * Column metadata for query building; each ordinal is the cursor column index used by
     * readEntity and is one less than the bind index in bindValues.
     */
    public static class Properties {

            /**
             * The true flag marks the primary key; hasKey and getKey treat a null value here as an
             * entity not yet inserted.
             */
            public final static Property Cu_id = new Property(0, Long.class, "cu_id", true, "CU_ID");

            public final static Property Cu_name = new Property(1, String.class, "cu_name", false, "CU_NAME");

            public final static Property Cu_isFree = new Property(2, int.class, "cu_isFree", false, "CU_IS_FREE");

            public final static Property Cu_status = new Property(3, int.class, "cu_status", false, "CU_STATUS");

            public final static Property Video_type = new Property(4, int.class, "video_type", false, "VIDEO_TYPE");

            public final static Property Cu_type = new Property(5, int.class, "cu_type", false, "CU_TYPE");

            public final static Property AllProgressNums = new Property(6, long.class, "allProgressNums", false, "ALL_PROGRESS_NUMS");

            public final static Property ProgressCurrent = new Property(7, long.class, "progressCurrent", false, "PROGRESS_CURRENT");

            public final static Property Is_not_unit = new Property(8, boolean.class, "is_not_unit", false, "IS_NOT_UNIT");

            public final static Property IsVideo = new Property(9, Boolean.class, "isVideo", false, "IS_VIDEO");

            public final static Property KnowledgeId = new Property(10, int.class, "knowledgeId", false, "KNOWLEDGE_ID");

            public final static Property Download_type = new Property(11, int.class, "download_type", false, "DOWNLOAD_TYPE");

            public final static Property DownloadState = new Property(12, int.class, "downloadState", false, "DOWNLOAD_STATE");

            public final static Property Cu_isLock = new Property(13, Boolean.class, "cu_isLock", false, "CU_IS_LOCK");

            public final static Property RecordId = new Property(14, int.class, "recordId", false, "RECORD_ID");

            public final static Property Course_name = new Property(15, String.class, "course_name", false, "COURSE_NAME");

            public final static Property Cu_course_id = new Property(16, long.class, "cu_course_id", false, "CU_COURSE_ID");

            public final static Property Knowledge_type = new Property(17, int.class, "knowledge_type", false, "KNOWLEDGE_TYPE");

            public final static Property Sequence_num = new Property(18, Integer.class, "sequence_num", false, "SEQUENCE_NUM");

            public final static Property Video_number = new Property(19, int.class, "video_number", false, "VIDEO_NUMBER");

            public final static Property Parent_id = new Property(20, Long.class, "parent_id", false, "PARENT_ID");

            public final static Property Service_id = new Property(21, Long.class, "service_id", false, "SERVICE_ID");

            public final static Property Url = new Property(22, String.class, "url", false, "URL");

            public final static Property Is_support = new Property(23, boolean.class, "is_support", false, "IS_SUPPORT");

            public final static Property Video_id = new Property(24, Integer.class, "video_id", false, "VIDEO_ID");

            public final static Property HlsType = new Property(25, Integer.class, "hlsType", false, "HLSTYPE");

    }

    /**
     * Set only by the two-argument constructor; attachEntity, getSelectDeep and loadCurrentDeep
     * read it, so deep loads need a DAO created with a session.
     */
    private DaoSession daoSession;

    /**
     * Cached deep SELECT text, built on first use by getSelectDeep and reused by every later deep
     * query.
     */
    private String selectDeep;

    public Green_CourseUnitDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public Green_CourseUnitDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        // Besides the base-class wiring, keeps the session locally for the deep-join methods.
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it
        // against an existing schema does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Property ordinals; every NOT NULL column is one that
        // bindValues binds on each call, while CU_ID, as an INTEGER PRIMARY KEY, takes the SQLite
        // row id when left unbound.
        db.execSQL("CREATE TABLE " + constraint + "'GREEN__COURSE_UNIT' (" + //
                "'CU_ID' INTEGER PRIMARY KEY ," + // 0: cu_id
                "'CU_NAME' TEXT," + // 1: cu_name
                "'CU_IS_FREE' INTEGER NOT NULL ," + // 2: cu_isFree
                "'CU_STATUS' INTEGER NOT NULL ," + // 3: cu_status
                "'VIDEO_TYPE' INTEGER NOT NULL ," + // 4: video_type
                "'CU_TYPE' INTEGER NOT NULL ," + // 5: cu_type
                "'ALL_PROGRESS_NUMS' INTEGER NOT NULL ," + // 6: allProgressNums
                "'PROGRESS_CURRENT' INTEGER NOT NULL ," + // 7: progressCurrent
                "'IS_NOT_UNIT' INTEGER NOT NULL ," + // 8: is_not_unit
                "'IS_VIDEO' INTEGER," + // 9: isVideo
                "'KNOWLEDGE_ID' INTEGER NOT NULL ," + // 10: knowledgeId
                "'DOWNLOAD_TYPE' INTEGER NOT NULL ," + // 11: download_type
                "'DOWNLOAD_STATE' INTEGER NOT NULL ," + // 12: downloadState
                "'CU_IS_LOCK' INTEGER," + // 13: cu_isLock
                "'RECORD_ID' INTEGER NOT NULL ," + // 14: recordId
                "'COURSE_NAME' TEXT," + // 15: course_name
                "'CU_COURSE_ID' INTEGER NOT NULL ," + // 16: cu_course_id
                "'KNOWLEDGE_TYPE' INTEGER NOT NULL ," + // 17: knowledge_type
                "'SEQUENCE_NUM' INTEGER," + // 18: sequence_num
                "'VIDEO_NUMBER' INTEGER NOT NULL ," + // 19: video_number
                "'PARENT_ID' INTEGER," + // 20: parent_id
                "'SERVICE_ID' INTEGER," + // 21: service_id
                "'URL' TEXT," + // 22: url
                "'IS_SUPPORT' INTEGER, " + // 23: is_support
                "'VIDEO_ID' INTEGER, " + // 24: video_id
                "'HLSTYPE' INTEGER);"); // 25: hlsType
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // ifExists adds IF EXISTS so dropping a missing table is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'GREEN__COURSE_UNIT'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Green_CourseUnit entity) {
        // The statement is reused across inserts, so old values are cleared first; a null field is
        // then simply skipped and stays bound as SQL NULL.
        stmt.clearBindings();
 
        Long cu_id = entity.getCu_id();
        if (cu_id != null) {
            // Bind indexes are 1-based, so column ordinal 0 (cu_id) goes to index 1 and each later
            // column to its ordinal plus one.
            stmt.bindLong(1, cu_id);
        }
 
        String cu_name = entity.getCu_name();
        if (cu_name != null) {
            stmt.bindString(2, cu_name);
        }
        stmt.bindLong(3, entity.getCu_isFree());
        stmt.bindLong(4, entity.getCu_status());
        stmt.bindLong(5, entity.getVideo_type());
        stmt.bindLong(6, entity.getCu_type());
        stmt.bindLong(7, entity.getAllProgressNums());
        stmt.bindLong(8, entity.getProgressCurrent());
        // Booleans are stored as integers 1 or 0; readEntity turns any nonzero short back into
        // true.
        stmt.bindLong(9, entity.getIs_not_unit() ? 1L: 0L);
 
        Boolean isVideo = entity.getIsVideo();
        if (isVideo != null) {
            // The Boolean wrapper lets this column hold NULL in addition to 1 and 0; a null value
            // leaves index 10 unbound.
            stmt.bindLong(10, isVideo ? 1L: 0L);
        }
        stmt.bindLong(11, entity.getKnowledgeId());
        stmt.bindLong(12, entity.getDownload_type());
        stmt.bindLong(13, entity.getDownloadState());
 
        Boolean cu_isLock = entity.getCu_isLock();
        if (cu_isLock != null) {
            stmt.bindLong(14, cu_isLock ? 1L: 0L);
        }
        stmt.bindLong(15, entity.getRecordId());
 
        String course_name = entity.getCourse_name();
        if (course_name != null) {
            stmt.bindString(16, course_name);
        }
        stmt.bindLong(17, entity.getCu_course_id());
        stmt.bindLong(18, entity.getKnowledge_type());
 
        Integer sequence_num = entity.getSequence_num();
        if (sequence_num != null) {
            // A non-null Integer is widened to long for binding; a null leaves SEQUENCE_NUM as
            // NULL, and the children query then orders by it.
            stmt.bindLong(19, sequence_num);
        }
        stmt.bindLong(20, entity.getVideo_number());
 
        Long parent_id = entity.getParent_id();
        if (parent_id != null) {
            stmt.bindLong(21, parent_id);
        }
 
        Long service_id = entity.getService_id();
        if (service_id != null) {
            stmt.bindLong(22, service_id);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(23, url);
        }
        // Bound on every call from the primitive getter, so IS_SUPPORT is always 1 or 0 after an
        // insert through this DAO.
        stmt.bindLong(24, entity.is_support() ? 1L: 0L);
        stmt.bindLong(25, entity.getVideoId());
        stmt.bindLong(26, entity.getHlsType());
    }

    @Override
    protected void bindValues(DatabaseStatement statement, Green_CourseUnit entity) {
    }

    @Override
    protected void attachEntity(Green_CourseUnit entity) {
        super.attachEntity(entity);
        // Hands the session to each entity the base class attaches, after the base call has done
        // its own registration.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only column offset+0, so the key can be taken from a row whose entity columns
        // start later in a joined cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Green_CourseUnit readEntity(Cursor cursor, int offset) {
        // Builds a new entity from consecutive columns starting at offset; nullable columns are
        // checked with isNull first, because getInt or getLong on a NULL would not give null.
        Green_CourseUnit entity = new Green_CourseUnit( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // cu_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // cu_name
            cursor.getInt(offset + 2), // cu_isFree
            cursor.getInt(offset + 3), // cu_status
            cursor.getInt(offset + 4), // video_type
            cursor.getInt(offset + 5), // cu_type
            cursor.getLong(offset + 6), // allProgressNums
            cursor.getLong(offset + 7), // progressCurrent
            cursor.getShort(offset + 8) != 0, // is_not_unit
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // isVideo
            cursor.getInt(offset + 10), // knowledgeId
            cursor.getInt(offset + 11), // download_type
            cursor.getInt(offset + 12), // downloadState
            cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0, // cu_isLock
            cursor.getInt(offset + 14), // recordId
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // course_name
            cursor.getLong(offset + 16), // cu_course_id
            cursor.getInt(offset + 17), // knowledge_type
            cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18), // sequence_num
            cursor.getInt(offset + 19), // video_number
            cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20), // parent_id
            cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21), // service_id
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // url
            cursor.getShort(offset + 23) != 0, // is_support
            cursor.getLong(offset + 24), // video_id
            cursor.getInt(offset + 25) // hlsType
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Green_CourseUnit entity, int offset) {
        // Overwrites an existing instance in place with the same column mapping as the
        // constructor-based readEntity, so both must change together.
        entity.setCu_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCu_name(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCu_isFree(cursor.getInt(offset + 2));
        entity.setCu_status(cursor.getInt(offset + 3));
        entity.setVideo_type(cursor.getInt(offset + 4));
        entity.setCu_type(cursor.getInt(offset + 5));
        entity.setAllProgressNums(cursor.getLong(offset + 6));
        entity.setProgressCurrent(cursor.getLong(offset + 7));
        entity.setIs_not_unit(cursor.getShort(offset + 8) != 0);
        entity.setIsVideo(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setKnowledgeId(cursor.getInt(offset + 10));
        entity.setDownload_type(cursor.getInt(offset + 11));
        entity.setDownloadState(cursor.getInt(offset + 12));
        entity.setCu_isLock(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0);
        entity.setRecordId(cursor.getInt(offset + 14));
        entity.setCourse_name(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setCu_course_id(cursor.getLong(offset + 16));
        entity.setKnowledge_type(cursor.getInt(offset + 17));
        entity.setSequence_num(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        entity.setVideo_number(cursor.getInt(offset + 19));
        entity.setParent_id(cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20));
        entity.setService_id(cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21));
        entity.setUrl(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setIs_support(cursor.getShort(offset + 23) != 0);
        entity.setVideoId(cursor.isNull(offset + 24) ? null : cursor.getLong(offset + 24));
        entity.setHlsType(cursor.getInt(offset + 25));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Green_CourseUnit entity, long rowId) {
        // With CU_ID declared INTEGER PRIMARY KEY, the SQLite row id is the key, so the value
        // returned by the insert becomes cu_id.
        entity.setCu_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Green_CourseUnit entity) {
        // A null entity yields a null key instead of throwing, and hasKey relies on this.
        if(entity != null) {
            return entity.getCu_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class update stored rows of this entity.
        return true;
    }
    
    /** Internal query to resolve the "courseUnitChildren" to-many relationship of Green_CourseUnit. */
    public List<Green_CourseUnit> _queryGreen_CourseUnit_CourseUnitChildren(Long parent_id) {
        // Builds the shared Query only once, under the DAO lock, so two threads cannot both create
        // it.
        synchronized (this) {
            if (green_CourseUnit_CourseUnitChildrenQuery == null) {
                QueryBuilder<Green_CourseUnit> queryBuilder = queryBuilder();
                // The null is only a placeholder for parameter 0, filled with the real parent_id
                // on each call.
                queryBuilder.where(Properties.Parent_id.eq((Object) null));
                // Children come back sorted by SEQUENCE_NUM ascending.
                queryBuilder.orderRaw("SEQUENCE_NUM ASC");
                green_CourseUnit_CourseUnitChildrenQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own copy, so setting the parameter here does not
        // affect other threads using the same cached query.
        Query<Green_CourseUnit> query = green_CourseUnit_CourseUnitChildrenQuery.forCurrentThread();
        query.setParameter(0, parent_id);
        return query.list();
    }

    private Query<Green_CourseUnit> green_CourseUnit_CourseUnitChildrenQuery;

    /** Internal query to resolve the "courseUnitList" to-many relationship of Green_Course. */
    public List<Green_CourseUnit> _queryGreen_Course_CourseUnitList(Long serviceId) {
        synchronized (this) {
            if (green_Course_CourseUnitListQuery == null) {
                QueryBuilder<Green_CourseUnit> queryBuilder = queryBuilder();
                // Same placeholder pattern as the children query, filled below with the service
                // id; no ordering is applied, so row order is whatever SQLite returns.
                queryBuilder.where(Properties.Service_id.eq((Object) null));
                green_Course_CourseUnitListQuery = queryBuilder.build();
            }
        }
        Query<Green_CourseUnit> query = green_Course_CourseUnitListQuery.forCurrentThread();
        query.setParameter(0, serviceId);
        return query.list();
    }

    private Query<Green_CourseUnit> green_Course_CourseUnitListQuery;

    /**
     * Selects this unit's columns as T, its parent unit's columns as T0 and the course's columns
     * as T1, in that order; loadCurrentDeep reads them back at matching offsets.
     */
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getGreen_CourseUnitDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getGreen_CourseDao().getAllColumns());
            builder.append(" FROM " + TABLENAME + " T");
            // LEFT JOINs keep units with no matching parent or course; those joined columns then
            // come back NULL.
            builder.append(" LEFT JOIN GREEN__COURSE_UNIT T0 ON T.'PARENT_ID'=T0.'CU_ID'");
            builder.append(" LEFT JOIN GREEN__COURSE T1 ON T.'SERVICE_ID'=T1.'ID'");
            // The trailing space lets callers append WHERE text directly, as loadDeep and
            // queryDeep do.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected Green_CourseUnit loadCurrentDeep(Cursor cursor, boolean lock) {
        // Reads this unit from column 0; with the 26 columns listed in Properties, the parent
        // unit's columns start at offset 26 and the course's at 52.
        Green_CourseUnit entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        // Reads the T0 columns as another Green_CourseUnit, since the parent joins back to this
        // same table.
        Green_CourseUnit courseUnitparent = loadCurrentOther(daoSession.getGreen_CourseUnitDao(), cursor, offset);
        entity.setCourseUnitparent(courseUnitparent);
        offset += daoSession.getGreen_CourseUnitDao().getAllColumns().length;

        Green_Course green_Course = loadCurrentOther(daoSession.getGreen_CourseDao(), cursor, offset);
        entity.setGreen_Course(green_Course);

        return entity;    
    }
    
    public Green_CourseUnit loadDeep(Long key) {
        // Deep lookup by key works only for a single-column primary key.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key goes in as a string argument to the WHERE built from the primary-key column, for
        // example key 42 becomes the argument "42".
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Passes lock true because this path loads a single row without having locked the
            // identity scope beforehand.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new Green_CourseUnit objects. */
    public List<Green_CourseUnit> loadAllDeepFromCursor(Cursor cursor) {
        // The count sizes the list and reserves identity-scope room in advance; an empty cursor
        // returns an empty list without locking.
        int count = cursor.getCount();
        List<Green_CourseUnit> list = new ArrayList<Green_CourseUnit>(count);
        
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // The scope is locked once for the whole loop, which is why loadCurrentDeep is
                // then called with lock false.
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    // Unlocks in finally so an exception during a row read does not leave the
                    // identity scope locked.
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    protected List<Green_CourseUnit> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            // Always closes the cursor, even when loading throws.
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<Green_CourseUnit> queryDeep(String where, String... selectionArg) {
        // The where text is appended as given after the deep SELECT, so it must begin with its own
        // WHERE keyword and may use the aliases T, T0 and T1.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
    public void deleteAllByCourseId(long courseId){
        // Removes every unit whose CU_COURSE_ID equals courseId; the number is concatenated
        // straight into the SQL.
        db.execSQL("delete from "+TABLENAME+"  where CU_COURSE_ID="+courseId);
    }

    public List<Green_CourseUnit> getUnitsByServiceIds(List<Long> idsList){
        List<Green_CourseUnit> list = new ArrayList();
        // Returns early on an empty list, because the loop below would leave no trailing comma to
        // strip and the IN clause would be empty.
        if(idsList.size() == 0){
            return list;
        }
        StringBuffer sql = new StringBuffer();
        sql.append(" where T.\"SERVICE_ID\" in(");
        // A null element in idsList throws NullPointerException at longValue.
        for (Long id:idsList) {
            sql.append(id.longValue());
            sql.append(",");
        }
        // Cuts the text at the last comma; for ids 3 and 7 the clause becomes where T."SERVICE_ID"
        // in(3,7 and the closing parenthesis is added next.
        String where =  sql.toString().substring(0,sql.toString().lastIndexOf(","));
        StringBuilder sb = new StringBuilder();
        sb.append(where);
        // Keeps only rows whose own PARENT_ID is -1 among the requested services.
        sb.append(") and T.\"PARENT_ID\" =-1");
        return queryDeep(sb.toString());
    }

    public Map<Integer, Green_CourseUnit> queryAllDownloadUnits(List<Long> ids) {
        Map<Integer, Green_CourseUnit> map = new HashMap<Integer, Green_CourseUnit>();
        // An empty list returns an empty map without querying.
        if( ids.size() ==0)
            return map;
        StringBuffer sbu = new StringBuffer();
        sbu.append("select * from " + TABLENAME + " where KNOWLEDGE_ID in(");
        for (Long id:ids) {
            sbu.append(id.longValue());
            sbu.append(",");
        }
        // For ids 5 and 9 the SQL becomes select * from GREEN__COURSE_UNIT where KNOWLEDGE_ID
        // in(5,9).
        String sql =  sbu.toString().substring(0,sbu.toString().lastIndexOf(","))+")";
        Cursor cur = db.rawQuery(sql,null);
        if(cur != null) {
            while (cur.moveToNext()) {
                // Each result holds only service id, course id and knowledge id; every other field
                // keeps the no-argument constructor's value.
                Green_CourseUnit bean = new Green_CourseUnit();
                bean.setService_id(cur.getLong(cur.getColumnIndex("SERVICE_ID")));
                bean.setCu_course_id(cur.getLong(cur.getColumnIndex("CU_COURSE_ID")));
                bean.setKnowledgeId(cur.getInt(cur.getColumnIndex("KNOWLEDGE_ID")));
                // Keyed by knowledgeId, so when several rows share a knowledge id the last one
                // read replaces the earlier ones.
                map.put(bean.getKnowledgeId(), bean);
            }
            cur.close();
        }
        return map;
    }

    /**
     * Same query and partial fill as queryAllDownloadUnits, but returns a list that keeps every
     * matching row, duplicates included.
     */
    public List<Green_CourseUnit> getUnitListByKnowledgeids(List<Long> ids) {
        List<Green_CourseUnit> list = new ArrayList();
        if( ids.size() ==0)
            return list;
        StringBuffer sbu = new StringBuffer();
        sbu.append("select * from " + TABLENAME + " where KNOWLEDGE_ID in(");
        for (Long id:ids) {
            sbu.append(id.longValue());
            sbu.append(",");
        }
        String sql =  sbu.toString().substring(0,sbu.toString().lastIndexOf(","))+")";
        Cursor cur = db.rawQuery(sql,null);
        if(cur != null) {
            while (cur.moveToNext()) {
                Green_CourseUnit bean = new Green_CourseUnit();
                bean.setService_id(cur.getLong(cur.getColumnIndex("SERVICE_ID")));
                bean.setCu_course_id(cur.getLong(cur.getColumnIndex("CU_COURSE_ID")));
                bean.setKnowledgeId(cur.getInt(cur.getColumnIndex("KNOWLEDGE_ID")));
                list.add(bean);
            }
            cur.close();
        }
        return list;
    }

    @Override
    protected boolean hasKey(Green_CourseUnit entity) {
        // Counts an entity as having a key only when cu_id is non-null.
        return getKey(entity) != null;
    }
}
