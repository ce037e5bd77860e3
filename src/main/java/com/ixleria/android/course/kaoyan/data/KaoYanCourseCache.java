/*
 * Keeps a per-user local copy of the course list in greenDAO tables. The full response is stored
 * as gzip-compressed JSON in one COURSE_JSON_CONTENT row keyed by user and by season and product
 * line joined as a string; save also flattens the courses into SUBJECT_PRODUCT rows and records
 * the nearest live session. load reads that row back and passes it to the callback, while
 * getCourse and getSubjectProduct look up single entries from stored data. The callback set by
 * load is the one save uses to report a full disk.
 */
package com.ixleria.android.course.kaoyan.data;

import android.database.sqlite.SQLiteFullException;

import com.google.gson.Gson;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.R;
import com.ixleria.android.course.LoadCallback;
import com.ixleria.android.greendao.CourseJsonContentDao;
import com.ixleria.android.greendao.NearestLiveDao;
import com.ixleria.android.greendao.SubjectProductDao;
import com.ixleria.android.model.CourseJsonContent;
import com.ixleria.android.model.KaoYanCourse;
import com.ixleria.android.model.KaoYanCourseResponse;
import com.ixleria.android.model.NearestLiveModel;
import com.ixleria.android.model.entry.NearestLive;
import com.ixleria.android.model.entry.SubjectProduct;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import net.ixleria.lib.net.IxleriaException;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class KaoYanCourseCache {

	private CourseJsonContentDao courseJsonContentDao;
	private NearestLiveDao nearestLiveDao;
	private SubjectProductDao subjectProductDao;
	/**
	 * Built on the first getCachedResponse call and reused afterwards, so later calls use the
	 * userId and productId bound at that time.
	 */
	private Query<CourseJsonContent> query;
	private String userId = "";
	private int seasonId, productLine;
	/**
	 * Set only by load; save reports a full disk through it, so that report needs load to have run
	 * on this instance first.
	 */
	private LoadCallback<KaoYanCourseResponse> callback;

	/**
	 * Leaves nearestLiveDao unset and seasonId and productLine at 0, so saveNearestLive, reached
	 * from save whenever the response has a nearest live, needs the three-argument constructor.
	 */
	public KaoYanCourseCache(String userId) {
		this.userId = userId;
		courseJsonContentDao = IxleriaApp.getDaoSession().getCourseJsonContentDao();
		subjectProductDao = IxleriaApp.getDaoSession().getSubjectProductDao();
	}

	public KaoYanCourseCache(String userId, int seasonId, int productLine) {
		this.userId = userId;
		this.seasonId = seasonId;
		this.productLine = productLine;
		courseJsonContentDao = IxleriaApp.getDaoSession().getCourseJsonContentDao();
		nearestLiveDao = IxleriaApp.getDaoSession().getNearestLiveDao();
		subjectProductDao = IxleriaApp.getDaoSession().getSubjectProductDao();
	}

	public void load(LoadCallback<KaoYanCourseResponse> callback) {
		this.callback = callback;
		//获取缓存数据
		KaoYanCourseResponse cachedResonse = getCachedResponse("" + seasonId + productLine);
		// getCachedResponse returns an empty KaoYanCourseResponse when no row matches, so the
		// callback runs, synchronously on the caller's thread, in that case too.
		if(cachedResonse != null) {
				this.callback.onLoadSuccess(cachedResonse);
		}
	}

	public KaoYanCourseResponse getCachedResponse(final String productId) {
		final KaoYanCourseResponse response = new KaoYanCourseResponse();
		final List<CourseJsonContent> courseJson = new ArrayList<>();
		// Query building and reading run in one greenDAO transaction; forCurrentThread gives a
		// query instance usable on whichever thread calls this method.
		IxleriaApp.getDaoSession().runInTx(new Runnable() {
			@Override
			public void run() {
				if (query == null) {
					QueryBuilder contentBuilder = courseJsonContentDao.queryBuilder();
					contentBuilder.where(CourseJsonContentDao.Properties.UserId.eq(userId),
							CourseJsonContentDao.Properties.ProductId.eq(productId));
					query = contentBuilder.build();
				}
				Query<CourseJsonContent> jsonBuilder = query.forCurrentThread();
				if (jsonBuilder != null) {
					courseJson.addAll(jsonBuilder.list());
				}
			}
		});
		if (courseJson != null && courseJson.size() > 0) {
			// Only the first matching row is used; save deletes earlier rows for the key before
			// inserting.
			String contentJson = AppUtils.gzipDecompress(courseJson.get(0).getCourseContent());
			return new Gson().fromJson(contentJson, KaoYanCourseResponse.class);
		}
		return response;
	}

	public KaoYanCourse getCourse(long userProductId) {
		KaoYanCourse course = new KaoYanCourse();
		// Reads and decompresses the whole stored response on each call; if several courses share
		// the userProductId the last one wins, and no match returns a blank KaoYanCourse.
		KaoYanCourseResponse cachedResponse = getCachedResponse("" + seasonId + productLine);
		if (cachedResponse != null && cachedResponse.getObj() != null && cachedResponse.getObj().getCourses() != null) {
			List<KaoYanCourse> courses = cachedResponse.getObj().getCourses();
			for (KaoYanCourse kaoYanCourse : courses) {
				if(kaoYanCourse.getUserProductId()==userProductId){
					course = kaoYanCourse;
				}
			}
		}
		return course;
	}

	public void save(KaoYanCourseResponse response) {
		CourseJsonContent courseContent = new CourseJsonContent();
		courseContent.setUserId(userId);
		courseContent.setProductId("" + seasonId + productLine);
		String courseInfo = AppUtils.gzipCompress((AppUtils.toJson(response)));
		courseContent.setCourseContent(courseInfo);
		// Locking on the DAO keeps concurrent saves through the same DAO instance from
		// interleaving their delete and insert.
		synchronized (courseJsonContentDao) {
			try {
				Database db = courseJsonContentDao.getDatabase();
				db.execSQL("delete from COURSE_JSON_CONTENT where PRODUCT_ID=" + courseContent.getProductId()
						+ " and USER_ID=?", new Object[]{userId});
				courseJsonContentDao.insertOrReplace(courseContent);
			} catch (Exception e) {
				// Only a full disk is reported, as the no_storage_space message through the
				// callback set by load; other exceptions end here and the rest of save still runs.
				if (e instanceof SQLiteFullException) {
					if(null!=callback)
						callback.onLoadFail(new IxleriaException(IxleriaApp.getInstance().getResources()
								.getString(R.string.no_storage_space)));
				}
			}
		}

		if(response.getObj() !=null && response.getObj().getNearestLive() !=null )
			saveNearestLive(response.getObj().getNearestLive());
		saveSubjectProducts(response);
	}
	
	/**
	 * Flattens courses into SubjectProduct rows: each of a course's own sub-products takes its
	 * course status, while a course without any gets one row built from its own fields, e.g. two
	 * courses with three and zero sub-products give four rows.
	 */
	private void saveSubjectProducts(KaoYanCourseResponse response) {
		if(response != null && response.getObj() != null && response.getObj().getCourses() != null) {
			List<SubjectProduct> products = new ArrayList<>();
			for(KaoYanCourse course : response.getObj().getCourses()){
				if(course.getSubjectProducts() != null && course.getSubjectProducts().size() > 0) {
					for(SubjectProduct sp : course.getSubjectProducts()){
						sp.setCourseStatus(course.getCourseStatus());
						products.add(sp);
					}
				} else {
					SubjectProduct sp = new SubjectProduct();
					sp.setCourseId(course.getCourseId());
					sp.setProductId(course.getProductId());
					sp.setUserProductId(course.getUserProductId());
					sp.setCourseStatus(course.getCourseStatus());
					sp.setSubjectId(course.getSubjectId());
					sp.setSubjectName(course.getName());
					products.add(sp);
				}
			}
			// Every row is stamped with this cache's season, product line and user, the same
			// columns the delete below matches, so the table holds only the latest response's rows
			// for them.
			for (SubjectProduct sp : products){
				sp.setSeasonId(seasonId);
				sp.setProductLine(productLine);
				sp.setUserId(userId);
			}
			// An exception in either the delete or the insert is caught here and not reported.
			try{
				Database db = subjectProductDao.getDatabase();
				db.execSQL("delete from SUBJECT_PRODUCT where SEASON_ID=" + seasonId
						+ " and PRODUCT_LINE=" + productLine
						+ " and USER_ID=?", new Object[]{userId});
				subjectProductDao.insertInTx(products);
			}catch (Exception e) {
				e.getMessage();
			}
		}
	}

	/**
	 * 保存最近的直播信息
	 * @param nearestLive
	 */
	public void saveNearestLive(NearestLiveModel nearestLive) {

		// The row is written with userProductId 0 and live type 1004, the same type the duplicate
		// check below matches on.
		NearestLive nearestLive1 = new NearestLive();
		nearestLive1.setUserId(AppPrefs.getUserId());
		nearestLive1.setUserProductId(0L);
		nearestLive1.setSeasonId(seasonId);
		nearestLive1.setProductLine(productLine);
		nearestLive1.setLiveType(1004);
		nearestLive1.setLiveGroupId(nearestLive.getLiveGroupId());
		nearestLive1.setLiveId(nearestLive.getLiveId());
		nearestLive1.setLiveName(nearestLive.getLiveName());
		nearestLive1.setTeacherName(nearestLive.getTeacherName());
		nearestLive1.setConsumerType(nearestLive.getConsumerType());
		nearestLive1.setStartTime(nearestLive.getStartTime());
		nearestLive1.setEndTime(nearestLive.getEndTime());
		nearestLive1.setStatus(nearestLive.getStatus());

		synchronized (nearestLiveDao) {
			try {
				QueryBuilder<NearestLive> qb = nearestLiveDao.queryBuilder();
				qb.where(NearestLiveDao.Properties.UserId.eq(userId), NearestLiveDao.Properties.LiveId.eq(nearestLive1.getLiveId()),NearestLiveDao.Properties.LiveType.eq(1004), NearestLiveDao.Properties.SeasonId.eq(seasonId), NearestLiveDao.Properties.ProductLine.eq(productLine));
				// Inserts only when no row exists for this user, live id, type, season and product
				// line, so an existing row keeps its earlier times and status.
				if (qb.limit(1).unique() == null) {
					nearestLiveDao.insertOrReplace(nearestLive1);
				}
			}catch (Exception e){

			}
		}

	};

	/**
	 * 按用户产品ID和课程ID查询科目产品
	 * @param userProductId
	 * @return
	 */
	public SubjectProduct getSubjectProduct(long userProductId, long courseId){
		// Returns the first row matching user, userProductId and courseId, or a blank
		// SubjectProduct when none does; the query is built anew on each call.
		SubjectProduct sp = new SubjectProduct();
		QueryBuilder<SubjectProduct> qb = subjectProductDao.queryBuilder();
		qb.where(SubjectProductDao.Properties.UserId.eq(userId),
				SubjectProductDao.Properties.UserProductId.eq(userProductId),
				SubjectProductDao.Properties.CourseId.eq(courseId));
		List<SubjectProduct> subjectProducts = qb.build().forCurrentThread().list();
		if(subjectProducts != null && subjectProducts.size() > 0){
			sp = subjectProducts.get(0);
		}
		return sp;
	}
}
