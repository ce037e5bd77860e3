/*
 * Saves and looks up where a user last was in a product, a course or a dated subject segment,
 * through a greenDAO table named LAST_LEARNING. An instance serves both as the key of a lookup and
 * as the row itself. Callers build it with the ids they know, then call insert to replace matching
 * rows with it, or a query method to load a saved row. Six of the seven constructors fetch the DAO
 * from AppOpenHelper's session. Every query and insert first calls detachAll, so results come from
 * the database and not from entities cached in the session.
 */
package com.ixleria.android.model;

import com.ixleria.android.database.AppOpenHelper;
import com.ixleria.android.greendao.LastLearningDao;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class LastLearning {

	/**
	 * Boxed, so it can be null; the constructors without an id parameter leave it null.
	 */
	private Long Id;

	private String userId;
	private long productId;
	private long courseId;
	private long learningSubjectId;
	private long nodeId;

    private long subjectId;
    private String beginDate;
    private String endDate;
    private String videoName;
    private boolean isChuGuo;

	private LastLearningDao lastLearningDao;

	public LastLearning(Long id, String userId, long productId, long courseId, long nodeId) {
		this.Id = id;
		this.userId = userId;
		this.productId = productId;
		this.courseId = courseId;
		this.nodeId = nodeId;


		lastLearningDao = AppOpenHelper.getDaoSession().getLastLearningDao();
	}

    public LastLearning(Long id, String userId, long productId, long courseId) {
		this.Id = id;
		this.userId = userId;
		this.productId = productId;
		this.courseId = courseId;

		lastLearningDao = AppOpenHelper.getDaoSession().getLastLearningDao();
	}

	public LastLearning(String userId, long productId, long courseId, long learningSubjectId, long nodeId) {
		this.userId = userId;
		this.productId = productId;
		this.courseId = courseId;
		this.learningSubjectId = learningSubjectId;
		this.nodeId = nodeId;
		lastLearningDao = AppOpenHelper.getDaoSession().getLastLearningDao();
	}

	public LastLearning(String userId, long productId, long courseId) {
		this.userId = userId;
		this.productId = productId;
		this.courseId = courseId;

		lastLearningDao = AppOpenHelper.getDaoSession().getLastLearningDao();
	}

	public LastLearning(String userId, long productId) {
		this.userId = userId;
		this.productId = productId;

		lastLearningDao = AppOpenHelper.getDaoSession().getLastLearningDao();
	}

	public LastLearning() {
		lastLearningDao = AppOpenHelper.getDaoSession().getLastLearningDao();
	}

    /**
     * Sets every stored field but does not look up the DAO, so insert and the query methods need
     * an instance built by one of the other constructors.
     */
    public LastLearning(Long Id, String userId, long productId, long courseId, long learningSubjectId, long subjectId,
    		String beginDate, String endDate, String videoName, long nodeId, boolean isChuGuo) {
        this.Id = Id;
        this.userId = userId;
        this.productId = productId;
        this.courseId = courseId;
        this.learningSubjectId = learningSubjectId;
        this.subjectId = subjectId;
        this.beginDate = beginDate;
        this.endDate = endDate;
        this.videoName = videoName;
        this.nodeId = nodeId;
        this.isChuGuo = isChuGuo;
    }

	public Long getId() {
		return Id;
	}

	public void setId(Long Id) {
		this.Id = Id;
	}

	public long getProductId() {
		return productId;
	}

	public void setProductId(long productId) {
		this.productId = productId;
	}

	public long getCourseId() {
		return courseId;
	}

	public void setCourseId(long courseId) {
		this.courseId = courseId;
	}

	public long getNodeId() {
		return nodeId;
	}

	public void setNodeId(long nodeId) {
		this.nodeId = nodeId;
	}

	/**
	 * 插入最后一次上报的视频
	 */
	public void insert() {
		lastLearningDao.detachAll();
		// The delete and save run in one transaction. Any exception rolls both back, so the old
		// rows stay, and is logged.
		lastLearningDao.getDatabase().beginTransaction();
		try {
			// The branch picks which old rows this one replaces. With subjectId 12, it deletes
			// only rows matching user, product, course, subject 12 and the same begin and end
			// dates. With subjectId 0 and isChuGuo true, it deletes every row of that user and
			// product, whatever the course. Otherwise it deletes the rows of that user, product
			// and course.
			if(subjectId>0) {
				// 一个用户的同一个视频只能有一个
				lastLearningDao.getDatabase().execSQL("delete from LAST_LEARNING where  PRODUCT_ID=" + productId + " and USER_ID=" + sqlLiteral(userId)
						+ " and COURSE_ID=" + courseId + " and SUBJECT_ID=" + subjectId + " and BEGIN_DATE="
						+ sqlLiteral(beginDate) + " and END_DATE=" + sqlLiteral(endDate));
			} else if (isChuGuo){
				lastLearningDao.getDatabase().execSQL("delete from LAST_LEARNING where  PRODUCT_ID=" + productId + " and USER_ID=" + sqlLiteral(userId));
            }else{
				lastLearningDao.getDatabase().execSQL("delete from LAST_LEARNING where  PRODUCT_ID=" + productId + " and USER_ID=" + sqlLiteral(userId)
						+ " and COURSE_ID=" + courseId);
			}

			lastLearningDao.insert(this);
			lastLearningDao.getDatabase().setTransactionSuccessful();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			lastLearningDao.getDatabase().endTransaction();
		}
	}

	/**
	 * Builds a quoted SQL string literal for the hand-written deletes by doubling each single
	 * quote, so a'b becomes 'a''b'; null becomes the bare word NULL.
	 */
	private static String sqlLiteral(String value) {
		return value == null ? "NULL" : "'" + value.replace("'", "''") + "'";
	}

	/**
	 * 查询最后一个视频上报记录
	 */

	public LastLearning queryLastLearing() {

		lastLearningDao.detachAll();
		QueryBuilder<LastLearning> qb = lastLearningDao.queryBuilder();

        // Matches on the same columns as the delete in insert: the dated subject columns when
        // subjectId is positive, otherwise user, product and course. Unlike insert, the isChuGuo
        // case gets no separate handling here.
        if(subjectId>0) {
            qb.where(LastLearningDao.Properties.UserId.eq(userId),
                    LastLearningDao.Properties.ProductId.eq(productId),
                    LastLearningDao.Properties.CourseId.eq(courseId),
                    LastLearningDao.Properties.SubjectId.eq(subjectId),
                    LastLearningDao.Properties.BeginDate.eq(beginDate),
                    LastLearningDao.Properties.EndDate.eq(endDate));
        }else {

            qb.where(LastLearningDao.Properties.UserId.eq(userId),
                    LastLearningDao.Properties.ProductId.eq(productId),
                    LastLearningDao.Properties.CourseId.eq(courseId));
        }

		// greenDAO query objects belong to one thread; forCurrentThread returns the one for the
		// calling thread.
		List<LastLearning> lastStructure = qb.build().forCurrentThread().list();

		// With no match it returns this, not null, so the caller always gets an object; comparing
		// the result with the instance it was called on tells whether a saved row was found. With
		// several matches, the first in the unordered result is taken.
		if (lastStructure.size() > 0) {
			return lastStructure.get(0);
		} else {
			return this;
		}
	}

    /**
     * 查询最后一个视频上报记录
     */

    public List<LastLearning> queryLastLearnings(String userId, long productId, long courseId,String beginDate,String endDate) {

        // Uses only its arguments and takes nothing from this instance but the DAO. It returns
        // every match, possibly an empty list, with no subject filter, so rows of several subjects
        // in the same date range all come back.
        lastLearningDao.detachAll();
        QueryBuilder<LastLearning> qb = lastLearningDao.queryBuilder();

        qb.where(LastLearningDao.Properties.UserId.eq(userId),
                LastLearningDao.Properties.ProductId.eq(productId),
                LastLearningDao.Properties.CourseId.eq(courseId),
                LastLearningDao.Properties.BeginDate.eq(beginDate),
                LastLearningDao.Properties.EndDate.eq(endDate));

        return qb.build().forCurrentThread().list();
    }

	/**
	 * 查询最后一个视频上报记录
	 */

	public LastLearning queryLastCourseId() {

		lastLearningDao.detachAll();
		QueryBuilder<LastLearning> qb = lastLearningDao.queryBuilder();

		// Same filter as the non-subject case of queryLastLearing, but applied even when subjectId
		// is set.
		qb.where(LastLearningDao.Properties.UserId.eq(userId),
				LastLearningDao.Properties.ProductId.eq(productId),
                LastLearningDao.Properties.CourseId.eq(courseId));
		List<LastLearning> lastStructure = qb.build().forCurrentThread().list();

		if (lastStructure.size() > 0) {
			return lastStructure.get(0);
		} else {
			return this;
		}
	}

	/**
	 * 根据userId、productId查询
	 */

	public LastLearning queryByUserProductId() {

		lastLearningDao.detachAll();
		QueryBuilder<LastLearning> qb = lastLearningDao.queryBuilder();

		// Ignores courseId, so when one product has rows for several courses, it returns whichever
		// comes first.
		qb.where(LastLearningDao.Properties.UserId.eq(userId),
				LastLearningDao.Properties.ProductId.eq(productId));
		List<LastLearning> lastStructure = qb.build().forCurrentThread().list();

		if (lastStructure.size() > 0) {
			return lastStructure.get(0);
		} else {
			return this;
		}
	}

	public String getUserId() {
		return this.userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public long getLearningSubjectId() {
		return this.learningSubjectId;
	}

	public void setLearningSubjectId(long learningSubjectId) {
		this.learningSubjectId = learningSubjectId;
	}

	public long getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(long subjectId) {
		this.subjectId = subjectId;
	}

	public String getBeginDate() {
		return beginDate;
	}

	public void setBeginDate(String beginDate) {
		this.beginDate = beginDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getVideoName() {
		return videoName;
	}

	public void setVideoName(String videoName) {
		this.videoName = videoName;
	}

	public boolean getIsChuGuo() {
		return isChuGuo;
	}

	public void setIsChuGuo(boolean isChuGuo) {
		this.isChuGuo = isChuGuo;
	}
}
