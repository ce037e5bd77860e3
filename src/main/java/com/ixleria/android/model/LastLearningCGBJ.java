/*
 * Keeps the last node a user reached for a product, course and week in the LAST_LEARNING_CGBJ
 * table through greenDAO. Callers build an instance with those keys, then call insert to replace
 * the saved row, or queryLastLearing to read back the saved nodeId.
 */
package com.ixleria.android.model;

import com.ixleria.android.database.AppOpenHelper;
import com.ixleria.android.greendao.LastLearningCGBJDao;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class LastLearningCGBJ {

	private Long Id;

	private String userId;
	private long productId;
	private long courseId;
	private int week;
	private long nodeId;

	private LastLearningCGBJDao lastLearningCGBJDao;

	/**
	 * Does not fetch the DAO, so queryLastLearing and insert need an instance from one of the
	 * other two constructors.
	 */
	public LastLearningCGBJ(Long id, String userId, long productId, long courseId, int week,long nodeId) {
		Id = id;
		this.userId = userId;
		this.productId = productId;
		this.courseId = courseId;
		this.week = week;
		this.nodeId = nodeId;
	}

	public LastLearningCGBJ() {
		lastLearningCGBJDao = AppOpenHelper.getDaoSession().getLastLearningCGBJDao();
	}

	public LastLearningCGBJ(String userId, long productId, long courseId, int week,long nodeId) {
		this.userId = userId;
		this.productId = productId;
		this.courseId = courseId;
		this.week = week;
		this.nodeId = nodeId;
		lastLearningCGBJDao = AppOpenHelper.getDaoSession().getLastLearningCGBJDao();
	}

	public Long getId() {
		return Id;
	}

	public void setId(Long id) {
		Id = id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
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

	public int getWeek() {
		return week;
	}

	public void setWeek(int week) {
		this.week = week;
	}

	public long getNodeId() {
		return nodeId;
	}

	public void setNodeId(long nodeId) {
		this.nodeId = nodeId;
	}

	public long queryLastLearing() {

		lastLearningCGBJDao.detachAll();
		QueryBuilder<LastLearningCGBJ> qb = lastLearningCGBJDao.queryBuilder();

		qb.where(LastLearningCGBJDao.Properties.UserId.eq(userId),
				LastLearningCGBJDao.Properties.ProductId.eq(productId),
				LastLearningCGBJDao.Properties.CourseId.eq(courseId),
				LastLearningCGBJDao.Properties.Week.eq(week));

		List<LastLearningCGBJ> lastStructure = qb.build().forCurrentThread().list();

		// Returns 0 when nothing is saved, so a stored nodeId of 0 reads the same as no row; with
		// more than one match, the first row's node wins.
		if (lastStructure.size() > 0) {
			return lastStructure.get(0).getNodeId();
		} else {
			return 0;
		}
	}


	public void insert() {
		lastLearningCGBJDao.detachAll();
		// The delete keys on user, product, course and week, which keeps at most one saved row per
		// such key. Any exception is logged.
		try {

			// 一个用户的同一个视频只能有一个
			lastLearningCGBJDao.getDatabase().execSQL("delete from LAST_LEARNING_CGBJ where  PRODUCT_ID=" + productId + " and USER_ID=" + sqlLiteral(userId)
					+ " and COURSE_ID=" + courseId + " and WEEK=" + week);

			// Unlike LastLearning.insert, the delete and insert are not wrapped in a transaction,
			// so if this insert throws after the delete ran, the key is left with no row.
			lastLearningCGBJDao.insert(this);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same quoting as in LastLearning: each single quote is doubled, and null becomes NULL.
	 */
	private static String sqlLiteral(String value) {
		return value == null ? "NULL" : "'" + value.replace("'", "''") + "'";
	}

}
