/*
 * Saves and loads the module rows of one product for the current user, keyed by product id, video
 * type code and user id. insertMoudle stamps those keys on each module in moudleList. Then, in one
 * transaction, it deletes the stored rows for the same keys and inserts the new ones, so those
 * keys end up holding just the new list. getChuGuoCourseMoudle replaces moudleList with the rows
 * matching the keys; moudleList is the state the methods share.
 */
package com.ixleria.android.model;

import android.database.sqlite.SQLiteException;

import com.ixleria.android.IxleriaApp;
import com.ixleria.android.database.AppOpenHelper;
import com.ixleria.android.VideoType;
import com.ixleria.android.utils.UserManager;
import com.ixleria.greendao.dao.ChuGuoCourseMoudle;
import com.ixleria.greendao.dao.ChuGuoCourseMoudleDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 出国课程dao
 *
 */
public class ChuGuoCourseMoudleListDao{
	
	ChuGuoCourseMoudleDao dao;
	long product_id;
	VideoType videoType;
	Query<ChuGuoCourseMoudle> courseQuery;
	private String user_id = "";
	List<ChuGuoCourseMoudle> moudleList = new ArrayList<ChuGuoCourseMoudle>();
	private List<com.ixleria.greendao.dao.CourseService> courseServiceList = new ArrayList<com.ixleria.greendao.dao.CourseService>();
		
	public ChuGuoCourseMoudleListDao(long product_id, VideoType videoType){
		this.product_id = product_id;
		this.videoType = videoType;
		this.dao = AppOpenHelper.getOldDaoSession().getChuGuoCourseMoudleDao();
		// The user id is read once here and used later by the delete, so a change of signed-in
		// user after construction does not change which rows are deleted.
		this.user_id = UserManager.getInstance().getUserId();
	}
	
	public ChuGuoCourseMoudleListDao(long product_id, VideoType videoType, List<ChuGuoCourseMoudle> moudleList){
		this.product_id = product_id;
		this.videoType = videoType;
		this.moudleList = moudleList;
		this.dao = AppOpenHelper.getOldDaoSession().getChuGuoCourseMoudleDao();
		this.user_id = UserManager.getInstance().getUserId();
	}
	
	/**
	 * Overwrites video type, product id and user id on every item, so items from any source are
	 * saved under this object's keys.
	 */
	private void init() {
		for (ChuGuoCourseMoudle item : moudleList) {
			item.setVideo_type(videoType.code);
			item.setProduct_id(product_id);
			item.setUser_id(UserManager.getInstance().getUserId());
		}
	}
	
	public void insertMoudle() {
		// A null or empty list returns before the transaction, so the stored rows are kept rather
		// than cleared.
		if(moudleList == null || moudleList.size() == 0) 
			return;
		init();
		// If the delete or insert throws, setTransactionSuccessful is skipped and endTransaction
		// rolls back, so the old rows survive.
		dao.getDatabase().beginTransaction();
		try {
			delCourseByProductId();
			insert();
			dao.getDatabase().setTransactionSuccessful();
		} finally {
			dao.getDatabase().endTransaction();
		}
	}
	
	/**
	 * 清除此商品所有的单元
	 */
	private void delCourseByProductId() {

		// user id is quoted as an SQL string literal with embedded quotes escaped
		dao.getDatabase().execSQL(
				"delete from CHU_GUO_COURSE_MOUDLE "
				+ "where PRODUCT_ID="+product_id+" and VIDEO_TYPE = "+videoType.code + " and USER_ID = '" + String.valueOf(user_id).replace("'", "''") + "'"
				);
	}
	
	/**
	 * A SQLiteException is passed on, so the delete is rolled back and the caller is told.
	 */
	private void insert() {
		try {
			dao.insertOrReplaceInTx(moudleList);
		} catch (SQLiteException e) {
			throw e;
		}

	}
	
	
	public void getChuGuoCourseMoudle() {
		IxleriaApp.getDaoSession().runInTx(new Runnable() {
			
			@Override
			public void run() {
				// The query is built once and cached, fixing its user id, product id and video
				// type at that first call; forCurrentThread gives a copy the calling thread may
				// use.
				if (courseQuery == null) {
					QueryBuilder builder = dao.queryBuilder();
					builder.where(
							ChuGuoCourseMoudleDao.Properties.User_id.eq(UserManager.getInstance().getUserId()), 
							ChuGuoCourseMoudleDao.Properties.Product_id.eq(product_id), 
							ChuGuoCourseMoudleDao.Properties.Video_type.eq(videoType.code) 
							);
					
					courseQuery = builder.build();
				}
				Query<ChuGuoCourseMoudle> query = courseQuery.forCurrentThread();
				
				moudleList = query.list();
			}
			
			
		});
	}

	public List<ChuGuoCourseMoudle> getMoudleList() {
		return moudleList;
	}

	public void setMoudleList(List<ChuGuoCourseMoudle> moudleList) {
		this.moudleList = moudleList;
	}

	public List<com.ixleria.greendao.dao.CourseService> getCourseServiceList() {
		return courseServiceList;
	}

	public void setCourseServiceList(List<com.ixleria.greendao.dao.CourseService> courseServiceList) {
		this.courseServiceList = courseServiceList;
	}
}
