/*
 * Keeps local playback state in two greenDAO tables: resume positions (PlayRecord) and progress
 * rows (VideoProcess) that carry an upload flag. saveProcess is the write path. It first replaces
 * the resume position. Then, for a nonzero product, it logs a study record and replaces the
 * progress row with one whose completion never drops below the stored value. Reads return a user's
 * rows not yet uploaded, one product's rows newest first, per-product groups with a count of
 * pending uploads, and a stored resume position. Both DAOs come from the application's shared
 * DaoSession.
 */
package com.ixleria.android.player;

import android.database.Cursor;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.greendao.PlayRecordDao;
import com.ixleria.android.greendao.VideoProcessDao;
import com.ixleria.android.model.CourseNodeTypeEnum;
import com.ixleria.android.model.LearningRecordProduct;
import com.ixleria.android.model.StudyRecord;
import com.ixleria.android.model.StudyRecordDataSource;
import com.ixleria.android.model.entry.PlayRecord;
import com.ixleria.android.model.entry.VideoProcess;
import com.ixleria.android.utils.AppPrefs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class VideoProcessRepository {
    private VideoProcessDao videoProcessDao;
    private PlayRecordDao playRecordDao;
    /**
     * Set only by the one-argument constructor and read only by the two unuploaded-row queries;
     * the no-argument constructor leaves it null.
     */
    private String userId;

    public VideoProcessRepository() {
        videoProcessDao = BaseApplication.getDaoSession().getVideoProcessDao();
        playRecordDao = BaseApplication.getDaoSession().getPlayRecordDao();
    }

    public VideoProcessRepository(String id) {
        this.userId = id;
        videoProcessDao = BaseApplication.getDaoSession().getVideoProcessDao();
        playRecordDao = BaseApplication.getDaoSession().getPlayRecordDao();
    }

    public void saveProcess(VideoProcess process) {
        // The resume position is stored even when the product ID is 0; only the study record and
        // the progress row need a product.
        replacePlayRecord(process);
        if (process.getProductId() == 0) {
            return;
        }
        insertStudyRecord(process);
        try {
        // The merge must run before the delete below, because it reads the stored row to keep the
        // higher completion value.
        VideoProcess mergeProcess = mergeProgress(process);
        if (mergeProcess.getVideoType() == CourseNodeTypeEnum.VIDEO.value) {
            // Delete-then-insert works as an upsert. Video rows are keyed on user, product, course
            // and node, and live rows on live ID instead of node. A row of any other type is
            // inserted with no delete first.
            videoProcessDao.getDatabase().execSQL("delete from " + videoProcessDao.getTablename() + " where USER_ID=" + mergeProcess.getUserId() +
                    "  and PRODUCT_ID=" + mergeProcess.getProductId() +
                    "  and COURSE_ID=" + mergeProcess.getCourseId() +
                    "  and NODE_ID=" + mergeProcess.getNodeId());
        } else if (mergeProcess.getVideoType() == CourseNodeTypeEnum.LIVE.value) {
            videoProcessDao.getDatabase().execSQL("delete from " + videoProcessDao.getTablename() + " where USER_ID=" + mergeProcess.getUserId() +
                    "  and PRODUCT_ID=" + mergeProcess.getProductId() +
                    "  and COURSE_ID=" + mergeProcess.getCourseId() +
                    "  and LIVE_ID=" + mergeProcess.getLiveId());
        }
            // Any failure here is printed and swallowed, so the caller cannot tell whether the row
            // was written.
            videoProcessDao.insert(mergeProcess);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the stored row by user, product, course and node (live rows too). If the new
     * completion is lower, it copies the stored value onto process, so progress only rises.
     * Example: stored "80", new "35" gives "80". A null or non-numeric progress string makes
     * Float.valueOf throw, which saveProcess catches.
     */
    public VideoProcess mergeProgress(VideoProcess process) {
        QueryBuilder<VideoProcess> queryBuilder = videoProcessDao.queryBuilder();
        queryBuilder.where(VideoProcessDao.Properties.UserId.eq(process.getUserId()),
                VideoProcessDao.Properties.ProductId.eq(process.getProductId()),
                VideoProcessDao.Properties.CourseId.eq(process.getCourseId()),
                VideoProcessDao.Properties.NodeId.eq(process.getNodeId()));
        List<VideoProcess> processes = queryBuilder.build().forCurrentThread().list();
        if (processes != null && processes.size() != 0) {
            // Only the first matching row is compared.
            VideoProcess old = processes.get(0);
            float oldFloat = Float.valueOf(old.getCompletionProgress());
            float newFloat = Float.valueOf(process.getCompletionProgress());
            if (newFloat < oldFloat)
                process.setCompletionProgress(old.getCompletionProgress());
        }
        return process;
    }

    public void saveAll(List<VideoProcess> videoProcesses) {
        // Updates the given rows by key in one transaction; used after their upload flags are set.
        videoProcessDao.updateInTx(videoProcesses);
    }

    public List<VideoProcess> getUnuploadedVideos() {
        QueryBuilder<VideoProcess> queryBuilder = videoProcessDao.queryBuilder();
        queryBuilder.where(VideoProcessDao.Properties.UserId.eq(userId),
                VideoProcessDao.Properties.IsUpload.eq(false),
                VideoProcessDao.Properties.VideoType.eq(CourseNodeTypeEnum.VIDEO.value));
        return queryBuilder.build().forCurrentThread().list();
    }

    public List<VideoProcess> getUnuploadedLives() {
        QueryBuilder<VideoProcess> queryBuilder = videoProcessDao.queryBuilder();
        queryBuilder.where(VideoProcessDao.Properties.UserId.eq(userId),
                VideoProcessDao.Properties.IsUpload.eq(false),
                VideoProcessDao.Properties.VideoType.eq(CourseNodeTypeEnum.LIVE.value));
        return queryBuilder.build().forCurrentThread().list();
    }

    /**
     * Filters on the user ID from AppPrefs, not on the userId field, and returns rows newest first
     * by TIME.
     */
    public List<VideoProcess> getVideoProcessesByCourse(long productId) {
        QueryBuilder<VideoProcess> queryBuilder = videoProcessDao.queryBuilder();
        queryBuilder.where(VideoProcessDao.Properties.UserId.eq(AppPrefs.getUserId()),
                VideoProcessDao.Properties.ProductId.eq(productId)).orderDesc(VideoProcessDao.Properties.Time);
        return queryBuilder.build().forCurrentThread().list();
    }

    public List<LearningRecordProduct> getLearningRecordProducts() {
        List<LearningRecordProduct> products = new ArrayList<LearningRecordProduct>();
        // Groups the user's rows by product. The count tallies only IS_UPLOAD=0 rows, because CASE
        // yields NULL otherwise and COUNT skips NULLs. SQLite takes the bare columns (name,
        // course, time) from one row of each group. The table is named literally here rather than
        // through getTablename().
        Cursor cursor = videoProcessDao.getDatabase().rawQuery(
                "select COUNT(case when IS_UPLOAD=0 then 1 end) count ,PRODUCT_NAME ,PRODUCT_ID,COURSE_ID,TIME from VIDEO_PROCESS WHERE USER_ID=?  " +
                        "  group by PRODUCT_ID  order by TIME desc"
                , new String[]{AppPrefs.getUserId()});
        if (cursor != null) {
            while (cursor.moveToNext()) {
                LearningRecordProduct product = new LearningRecordProduct();
                product.productName = cursor.getString(cursor.getColumnIndex("PRODUCT_NAME"));
                product.noUploadCount = cursor.getInt(cursor.getColumnIndex("count"));
                product.productId = cursor.getLong(cursor.getColumnIndex("PRODUCT_ID"));
                product.courseId = cursor.getLong(cursor.getColumnIndex("COURSE_ID"));
                product.time = cursor.getLong(cursor.getColumnIndex("TIME"));
                products.add(product);
            }
            cursor.close();
            // Orders products newest first by time; Collections.sort is stable, so ties keep their
            // cursor order.
            Collections.sort(products, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareProducts((LearningRecordProduct) o1, (LearningRecordProduct) o2);
                }

                public int compareProducts(LearningRecordProduct m1, LearningRecordProduct m2) {
                    if (m1.time < m2.time)
                        return 1;
                    else if (m1.time > m2.time) {
                        return -1;
                    } else {
                        return 0;
                    }
                }
            });
        }
        return products;
    }

    /**
     * Upserts the resume position keyed on user, product, course and node by delete-then-insert;
     * any exception is silently dropped.
     */
    public void replacePlayRecord(VideoProcess process) {
        try {
        PlayRecord playRecord = new PlayRecord(process.getUserId(),
                process.getProductId(), process.getCourseId(),
                process.getNodeId(), process.getCurrentPosition());
        playRecordDao.getDatabase().execSQL("delete from " + playRecordDao.getTablename() + " where USER_ID=" + playRecord.getUserId() +
                "  and PRODUCT_ID=" + playRecord.getProductId() +
                "  and COURSE_ID=" + playRecord.getCourseId() +
                "  and NODE_ID=" + playRecord.getNodeId());
        playRecordDao.insert(playRecord);
        } catch (Exception e) {
        }
    }

    private void insertStudyRecord(VideoProcess process) {
        // The recommend flag is stored as 1 or 0.
        new StudyRecordDataSource().insert(new StudyRecord(process.getUserId(), process.getProductId(),
                process.getCourseId(), process.getIsRecommend() ? 1 : 0, process.getNodeId(),
                process.getCompletionProgress()));
    }

    /**
     * Returns the first matching record's position, or 0 when there is none, so playback with no
     * record starts from the beginning.
     */
    public int getPlayPosition(String userId, long productId, long courseId, long nodeId) {
        QueryBuilder<PlayRecord> queryBuilder = playRecordDao.queryBuilder();
        queryBuilder.where(PlayRecordDao.Properties.UserId.eq(userId),
                PlayRecordDao.Properties.ProductId.eq(productId),
                PlayRecordDao.Properties.CourseId.eq(courseId),
                PlayRecordDao.Properties.NodeId.eq(nodeId));
        Query<PlayRecord> query = queryBuilder.build().forCurrentThread();
        List<PlayRecord> records = null;
        if (query != null) {
            records = query.list();
        }
        if (records != null && records.size() > 0)
            return records.get(0).getCurrentPosition();
        else
            return 0;
    }
}
