/*
 * Reads and writes the course tables of the old greenDAO session: course and unit lookups, the old
 * download list, saved play positions, studied-unit flags and the GaoKao city list. Lookups by a
 * non-key column keep only the first match with limit(1) and give null or 0 when there is none. A
 * saved play position is never updated in place: the matching rows are deleted and one new row
 * inserted, so each unit/knowledge pair and each node/course pair keeps a single record.
 * saveStudyTime writes back every status row of an account so that only rows of the given unit
 * carry the last-learned flag.
 */
package com.ixleria.android.db;

import com.ixleria.android.VideoDownLoadStatus;
import com.ixleria.android.database.AppOpenHelper;
import com.ixleria.android.utils.UserManager;
import com.ixleria.greendao.dao.DaoSession;
import com.ixleria.greendao.dao.DownloadList;
import com.ixleria.greendao.dao.DownloadListDao;
import com.ixleria.greendao.dao.Green_Course;
import com.ixleria.greendao.dao.Green_CourseDao;
import com.ixleria.greendao.dao.Green_CourseUnit;
import com.ixleria.greendao.dao.Green_CourseUnitDao;
import com.ixleria.greendao.dao.CourseUnit_Status;
import com.ixleria.greendao.dao.CourseUnit_StatusDao;
import com.ixleria.greendao.dao.Green_LastPlayRecord;
import com.ixleria.greendao.dao.Green_LastPlayRecordDao;
import com.ixleria.android.model.SharkGaoKaoCity;
import com.ixleria.android.model.SharkVideoBean;
import com.ixleria.android.model.VideoBean;
import com.ixleria.greendao.dao.ChuGuoTuoFuCourse;
import com.ixleria.greendao.dao.ChuGuoYaSiCourse;
import com.ixleria.greendao.dao.Green_GeneralCourseUnit;
import com.ixleria.greendao.dao.Green_LastPlayRecordShark;
import com.ixleria.greendao.dao.Green_LastPlayRecordSharkDao;
import com.ixleria.greendao.dao.SharkGKCity;
import com.ixleria.greendao.dao.SharkGaoKaoCourse;
import com.ixleria.greendao.dao.SharkKaoYanCourse;

import java.util.ArrayList;
import java.util.List;

/**
 * The old course tables (the recorded courses, their units and the old download list) of the old
 * database session.
 */
public class CourseDbManager {

    /**
     * Created lazily; getInstance is synchronized so two threads cannot each create an instance.
     */
    private static CourseDbManager instance;

    public static synchronized CourseDbManager getInstance() {
        if (instance == null) {
            instance = new CourseDbManager();
        }
        return instance;
    }

    /**
     * Fetched on every use instead of being kept in a field, so each call works on whatever
     * session AppOpenHelper returns at that moment.
     */
    private DaoSession session() {
        return AppOpenHelper.getOldDaoSession();
    }

    /**
     * Loads by primary key, so the result is null when no unit has that id.
     */
    public Green_CourseUnit getCourseUnit(long cuId) {
        return session().getGreen_CourseUnitDao().load(cuId);
    }

    /** The unit of a knowledge point (its zhishidian id). */
    public Green_CourseUnit getUnitByZhishidian(long knowledgeId) {
        // Several units may share a knowledge id; limit(1) keeps only the first row the query
        // returns, and none gives null.
        List<Green_CourseUnit> units = session().getGreen_CourseUnitDao().queryBuilder()
                .where(Green_CourseUnitDao.Properties.KnowledgeId.eq(knowledgeId)).limit(1).list();
        return units.isEmpty() ? null : units.get(0);
    }

    /** The course that holds the service (a unit's service id). */
    public Green_Course getCourse(long serviceId) {
        // As with units, only the first course with that service id is returned, or null when none
        // matches.
        List<Green_Course> courses = session().getGreen_CourseDao().queryBuilder()
                .where(Green_CourseDao.Properties.ServiceId.eq(serviceId)).limit(1).list();
        return courses.isEmpty() ? null : courses.get(0);
    }

    /** The current user's fully downloaded units of the old download list. */
    public List<DownloadList> getDownloadedList() {
        // Finished units are matched on download_type, not download_status, against the code of
        // DOWNLOAD_FINISHED, and only rows whose user id equals the signed-in user's id are kept.
        return session().getDownloadListDao().queryBuilder()
                .where(DownloadListDao.Properties.Download_type.eq(VideoDownLoadStatus.DOWNLOAD_FINISHED.code),
                        DownloadListDao.Properties.User_id.eq(UserManager.getInstance().getUserId())).list();
    }

    /**
     * Counts by loading every matching row, so the cost grows with the size of the list.
     */
    public long getDownloadedCount() {
        return getDownloadedList().size();
    }

    /**
     * greenDAO deletes by the entity's key, so the row passed in must carry its id.
     */
    public void deleteDownloadList(DownloadList downloadList) {
        session().getDownloadListDao().delete(downloadList);
    }

    /** The old player's position in a unit's video (0 when none is saved). */
    public int getUnitPosition(long cuId, String knowledgeId) {
        // A record whose stored position is null gives 0, the same as no record at all.
        List<Green_LastPlayRecord> records = session().getGreen_LastPlayRecordDao().queryBuilder()
                .where(Green_LastPlayRecordDao.Properties.Cu_id.eq(cuId),
                        Green_LastPlayRecordDao.Properties.KnowledgeId.eq(knowledgeId)).limit(1).list();
        return records.isEmpty() || records.get(0).getLastPos() == null ? 0 : records.get(0).getLastPos();
    }

    public void saveVideoPosition(VideoBean video, int position) {
        // Deleting every row of this cu_id and knowledge id before the insert keeps one record per
        // pair, which is the row getUnitPosition reads back.
        session().getGreen_LastPlayRecordDao().queryBuilder()
                .where(Green_LastPlayRecordDao.Properties.Cu_id.eq(video.getCu_id()),
                        Green_LastPlayRecordDao.Properties.KnowledgeId.eq(video.getKnowledgeId()))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        // The new row is keyed by the video's cu_id and knowledge id, so getUnitPosition(cuId,
        // knowledgeId) returns this position afterwards.
        session().getGreen_LastPlayRecordDao().insert(new Green_LastPlayRecord(video.getCu_id(), video.getKnowledgeId(), position));
    }

    /** Marks the unit as studied, and as the last one studied, for the product's course account. */
    public void saveStudyTime(long cuId, long productId, long accountId) {
        CourseUnit_StatusDao dao = session().getCourseUnit_StatusDao();
        String userId = UserManager.getInstance().getUserId();
        // Every status row of this account for the signed-in user is read, because each row's
        // last-learned flag is rewritten below.
        List<CourseUnit_Status> statuses = dao.queryBuilder()
                .where(CourseUnit_StatusDao.Properties.Account_id.eq(accountId), CourseUnit_StatusDao.Properties.User_id.eq(userId)).list();
        CourseUnit_Status current = null;
        for (CourseUnit_Status status : statuses) {
            // The flag is true only where the row's unit id equals cuId; a row of another unit, or
            // one with a null unit id, loses it. Example: rows for units 5 and 7 with cuId 7 end
            // as false and true.
            status.setIs_last_learning(status.getCourseUnit_id() != null && status.getCourseUnit_id() == cuId);
            if (status.getIs_last_learning()) {
                current = status;
            }
        }
        // No row exists for this unit yet, so a new one with a null id is added to the list and
        // insertOrReplaceInTx inserts it with a fresh key.
        if (current == null) {
            current = new CourseUnit_Status(null, accountId, productId, cuId, null, true, true, userId, true, null, null);
            statuses.add(current);
        }
        // Set after the search so that a found row and a newly made row are both marked as
        // learned.
        current.setIs_learn(true);
        // A single transaction writes every row, so the flags of all the account's units change
        // together.
        dao.insertOrReplaceInTx(statuses);
    }

    /** A general course's unit (its node). */
    public Green_GeneralCourseUnit getUnit(long nodeId) {
        // Loads by node id as the primary key; null when no row has it.
        return session().getGreen_GeneralCourseUnitDao().load(nodeId);
    }

    /** The played position of a Shark or ChuGuo lesson, kept on its lesson row (whichever table holds the node). */
    public void saveSharkVideoPosition(SharkVideoBean video, int position) {
        // The same node id is looked up as the key in each of the four lesson tables; every table
        // holding that key gets the position, and when none does, nothing is saved.
        SharkKaoYanCourse kaoYan = session().getSharkKaoYanCourseDao().load(video.getNodeId());
        if (kaoYan != null) {
            kaoYan.setProgressCurrent(position);
            session().getSharkKaoYanCourseDao().update(kaoYan);
        }
        SharkGaoKaoCourse gaoKao = session().getSharkGaoKaoCourseDao().load(video.getNodeId());
        if (gaoKao != null) {
            gaoKao.setProgressCurrent(position);
            session().getSharkGaoKaoCourseDao().update(gaoKao);
        }
        ChuGuoTuoFuCourse tuoFu = session().getChuGuoTuoFuCourseDao().load(video.getNodeId());
        if (tuoFu != null) {
            tuoFu.setProgressCurrent(position);
            session().getChuGuoTuoFuCourseDao().update(tuoFu);
        }
        ChuGuoYaSiCourse yaSi = session().getChuGuoYaSiCourseDao().load(video.getNodeId());
        if (yaSi != null) {
            yaSi.setProgressCurrent(position);
            session().getChuGuoYaSiCourseDao().update(yaSi);
        }
    }

    /** The last position of a node of a course (0 when none is saved), as saveRecommendPosition keeps it. */
    public int getNodePosition(long nodeId, long courseId) {
        // Reads the row saveRecommendPosition writes for this node and course; a missing row or a
        // null position gives 0.
        List<Green_LastPlayRecordShark> records = session().getGreen_LastPlayRecordSharkDao().queryBuilder()
                .where(Green_LastPlayRecordSharkDao.Properties.NodeId.eq(nodeId),
                        Green_LastPlayRecordSharkDao.Properties.CourseId.eq(courseId)).limit(1).list();
        return records.isEmpty() || records.get(0).getLastPos() == null ? 0 : records.get(0).getLastPos();
    }

    /** Keeps the last position of a node of a course, recommended lesson or not. */
    public void saveRecommendPosition(long nodeId, long courseId, int position, boolean isRecommend) {
        // Delete then insert, as in saveVideoPosition, so each node/course pair keeps a single
        // record.
        session().getGreen_LastPlayRecordSharkDao().queryBuilder()
                .where(Green_LastPlayRecordSharkDao.Properties.NodeId.eq(nodeId),
                        Green_LastPlayRecordSharkDao.Properties.CourseId.eq(courseId))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        session().getGreen_LastPlayRecordSharkDao().insert(new Green_LastPlayRecordShark(nodeId, courseId, position));
    }

    /** Keeps the GaoKao cities of the city picker (the last list read replaces the one before). */
    public void saveCities(List<SharkGaoKaoCity> cities) {
        // Every city is converted before the table is cleared; the key becomes the first column
        // and the area the second.
        List<SharkGKCity> rows = new ArrayList<>();
        for (SharkGaoKaoCity city : cities) {
            rows.add(new SharkGKCity(city.getKey(), city.getArea()));
        }
        // The new list replaces the old one completely, so an empty list leaves the table empty.
        session().getSharkGKCityDao().deleteAll();
        session().getSharkGKCityDao().insertInTx(rows);
    }
}
