/*
 * Reads and writes StudyRecord rows through the greenDAO StudyRecordDao taken from the shared
 * session at construction. Both insert methods look up stored rows for the same user, product,
 * course and path. They keep the larger of the stored and incoming progress, remove the stored
 * row, and then write the incoming record, so stored progress is never lowered. Reads return an
 * empty list while the STUDY_RECORD table does not exist.
 */
package com.ixleria.android.model;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.text.TextUtils;

import com.ixleria.android.database.AppOpenHelper;
import com.ixleria.android.greendao.StudyRecordDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.query.QueryBuilder;

public class StudyRecordDataSource {
	
	private StudyRecordDao dao;
	
	public StudyRecordDataSource(){
		dao = AppOpenHelper.getDaoSession().getStudyRecordDao();
	}

	public void insert(String user_id, long user_product_id,
			long course_id, List<StudyRecord> studyRecords) {
		try {
			List<StudyRecord> list = queryStudyRecord(user_id,
					user_product_id, course_id);
			Map<Long, String> map = new HashMap<Long, String>();
			for(StudyRecord studyRecord: list){
				map.put(studyRecord.getPathId(), studyRecord.getProcess());
			}
			List<Long> idList = new ArrayList<Long>();
			List<StudyRecord> removeList = new ArrayList<StudyRecord>();
			// Example: stored path 7 has "0.8" and the incoming path 7 record has "0.5", so the
			// incoming record is raised to "0.8". With "0.9" incoming it stays "0.9". Paths with
			// no stored row are left as given.
			for (StudyRecord nowStudyRecord : studyRecords) {
				String process = map.get(nowStudyRecord.getPathId());
				if (!TextUtils.isEmpty(process)) {
					idList.add(nowStudyRecord.getPathId());
					float nowProcess = Float.valueOf(nowStudyRecord.getProcess());
					float oldProcess = Float.valueOf(process);
					if (oldProcess > nowProcess) {
						nowStudyRecord.setProcess(process);
					}
				}
			}
			for (StudyRecord result : list) {
				if (idList.contains(result.getPathId())) {
					removeList.add(result);
				}
			}
			// Stored rows are removed by matched path because incoming records are matched by
			// path, not by id. All progress parsing finishes before this point, so a non-numeric
			// value leaves the table unchanged.
			dao.deleteInTx(removeList);
			dao.insertOrReplaceInTx(studyRecords);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public List<StudyRecord> queryStudyRecord(String user_id,
			long user_product_id, long course_id) {
		List<StudyRecord> list = new ArrayList<StudyRecord>();
		// When the table is missing, the query is skipped and the empty list is returned, so
		// callers never get null.
		if(studyRecordTableExits()){
			QueryBuilder<StudyRecord> queryBuilder = dao.queryBuilder();
			queryBuilder.where(
					StudyRecordDao.Properties.UserId.eq(user_id),
					StudyRecordDao.Properties.UserProductId.eq(user_product_id),
					StudyRecordDao.Properties.CourseId.eq(course_id));
			list = queryBuilder.build().list();
		}
		return list;
	}
	
	public static boolean studyRecordTableExits(){
		boolean isExits = false;
		Cursor cursor = null;
		try {
			cursor = AppOpenHelper.getDaoSession().getDatabase().rawQuery("select * from sqlite_master where name='STUDY_RECORD'", null);
			if(cursor.getCount() != 0){
				isExits = true;
			}
		} catch (Exception e) {
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
		return isExits;
	}

	/**单条数据*/
	public void insert(StudyRecord studyRecord) {
		try {
			StudyRecord _studyRecord = getStudyRecord(studyRecord);
			// quoted so the user id cannot change the statement
			String userId = _studyRecord.getUserId() == null ? " is null"
					: "=" + DatabaseUtils.sqlEscapeString(_studyRecord.getUserId());
			// A null user id needs "is null", because "= NULL" never matches in SQL.
			String sql = "delete from " + dao.getTablename() + " where "
					+ "USER_ID" + userId + " "
					+ " and USER_PRODUCT_ID=" + _studyRecord.getUserProductId() + " "
					+ " and COURSE_ID=" + _studyRecord.getCourseId() + " "
					+ " and PATH_ID=" + _studyRecord.getPathId();
			dao.getDatabase().execSQL(sql);
			// getStudyRecord returns the same object it was given, and after the delete it finds
			// no row, so this inserts the already merged record unchanged.
			dao.insert(getStudyRecord(_studyRecord));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**获取进度大的学习记录*/
	public StudyRecord getStudyRecord(StudyRecord studyRecord){
		// Only the first matching row is compared. Example: stored "0.9" with a given "0.4" sets
		// the given record to "0.9". A NumberFormatException from either parse is not caught here
		// and reaches the caller.
		QueryBuilder<StudyRecord> queryBuilder = dao.queryBuilder();
		queryBuilder.where(StudyRecordDao.Properties.UserId.eq(studyRecord.getUserId()),
				StudyRecordDao.Properties.UserProductId.eq(studyRecord.getUserProductId()),
				StudyRecordDao.Properties.CourseId.eq(studyRecord.getCourseId()),
				StudyRecordDao.Properties.PathId.eq(studyRecord.getPathId()));
		List<StudyRecord> list = queryBuilder.build().list();
		if(list != null && list.size() != 0){
			StudyRecord queryStudyRecord = list.get(0);
			float nowProcess = Float.valueOf(queryStudyRecord.getProcess());
			float oldProcess = Float.valueOf(studyRecord.getProcess());
			if(oldProcess < nowProcess){
				studyRecord.setProcess(queryStudyRecord.getProcess());
			}
		}
		return studyRecord;
	}
}
