/*
 * Reads and writes StudyRecord_Live rows through StudyRecord_LiveDao from the shared greenDAO
 * session, matching records for merging by user, product and live id. The single insert leaves the
 * stored row untouched when it has more progress and otherwise replaces it. The batch insert
 * always rewrites matched rows with the larger progress. Reads return an empty list while the
 * STUDY_RECORD__LIVE table is missing.
 */
package com.ixleria.android.model;

import android.database.Cursor;
import android.text.TextUtils;

import com.ixleria.android.database.AppOpenHelper;
import com.ixleria.android.greendao.StudyRecord_LiveDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class StudyRecordDataSource_Live {
	
	private StudyRecord_LiveDao dao;
	/**
	 * Built on the first call of the user-id-only query and then reused by this instance.
	 */
	private Query<StudyRecord_Live> query;
	
	public StudyRecordDataSource_Live(){
		dao = AppOpenHelper.getDaoSession().getStudyRecord_LiveDao();
	}
	
	public void insert(StudyRecord_Live studyRecord){
		try {
			List<StudyRecord_Live> list = queryStudyRecord(studyRecord.getUserId(), studyRecord.getUserProductId());
			StudyRecord_Live studyRecord_Live = null;
			Map<Integer, String> map = new HashMap<Integer, String>();
			// Scanning stops at the first stored row with the same live id, which is also the last
			// entry put in the map. So containsKey below is true exactly when studyRecord_Live was
			// found.
			loop:for(int i = 0; i < list.size(); i++){
				StudyRecord_Live oldStudyRecord = list.get(i);
				map.put(oldStudyRecord.getLiveId(), oldStudyRecord.getProcess());
				if(oldStudyRecord.getLiveId() == studyRecord.getLiveId()){
					studyRecord_Live = list.get(i);
					break loop;
				}
			}
			if(map.containsKey(studyRecord.getLiveId())){
				String process = map.get(studyRecord.getLiveId());
				float nowProcess = Float.valueOf(studyRecord.getProcess());
				float oldProcess = Float.valueOf(process);
				// Example: stored live 12 has "0.6". An incoming "0.3" is raised to "0.6" and
				// nothing is written, while an incoming "0.6" or "0.7" deletes the stored row and
				// inserts the incoming one.
				if (oldProcess > nowProcess) {
					studyRecord.setProcess(process);
				} else {
					dao.delete(studyRecord_Live);
					dao.insert(studyRecord);
				}
			}else{
				dao.insert(studyRecord);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void insert(String user_id, long user_product_id,
			List<StudyRecord_Live> studyRecordList) {
		try {
			List<StudyRecord_Live> list = queryStudyRecord(user_id,
					user_product_id);
			Map<Integer, String> map = new HashMap<Integer, String>();
			for (StudyRecord_Live studyRecord_Live : list) {
				map.put(studyRecord_Live.getLiveId(), studyRecord_Live.getProcess());
			}
			List<Integer> idList = new ArrayList<Integer>();
			List<StudyRecord_Live> removeList = new ArrayList<StudyRecord_Live>();
			// Same merge as the single insert, but for many records. Each incoming record whose
			// live id has stored progress gets the larger value, the stored rows for those ids are
			// deleted, and then all incoming records are written. A non-numeric progress stops the
			// batch before any write.
			for (StudyRecord_Live nowStudyRecord : studyRecordList) {
				String process = map.get(nowStudyRecord.getLiveId());
				if (!TextUtils.isEmpty(process)) {
					idList.add(nowStudyRecord.getLiveId());
					float nowProcess = Float.valueOf(nowStudyRecord.getProcess());
					float oldProcess = Float.valueOf(process);
					if (oldProcess > nowProcess) {
						nowStudyRecord.setProcess(process);
					}
				}
			}
			for (StudyRecord_Live result : list) {
				if (idList.contains(result.getLiveId())) {
					removeList.add(result);
				}
			}
			dao.deleteInTx(removeList);
			dao.insertOrReplaceInTx(studyRecordList);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds its own query on each call, so the conditions always follow the given user and
	 * product.
	 */
	public List<StudyRecord_Live> queryStudyRecord(String user_id,
			long user_product_id) {
		List<StudyRecord_Live> list = new ArrayList<StudyRecord_Live>();
		if(studyRecordLiveTableExits()){
			QueryBuilder<StudyRecord_Live> queryBuilder = dao.queryBuilder();
			queryBuilder.where(StudyRecord_LiveDao.Properties.UserId.eq(user_id),
					StudyRecord_LiveDao.Properties.UserProductId.eq(user_product_id));
			list = queryBuilder.build().list();
		}
		return list;
	}
	
	public List<StudyRecord_Live> queryStudyRecord(String user_id) {
		List<StudyRecord_Live> list = new ArrayList<StudyRecord_Live>();
		if(studyRecordLiveTableExits()){
			if(query == null){
				QueryBuilder<StudyRecord_Live> queryBuilder = dao.queryBuilder();
				queryBuilder.where(StudyRecord_LiveDao.Properties.UserId.eq(user_id));
				query = queryBuilder.build();
			}
			// A greenDAO query is bound to the thread that built it, so forCurrentThread supplies
			// an instance usable on the calling thread.
			list = query.forCurrentThread().list();
		}
		return list;
	}
	
	/**
	 * Any lookup error counts as a missing table; the cursor is closed on every path.
	 */
	public static boolean studyRecordLiveTableExits(){
		boolean isExits = false;
		Cursor cursor = null;
		try {
			cursor = AppOpenHelper.getDaoSession().getDatabase().rawQuery("select * from sqlite_master where name='STUDY_RECORD__LIVE'", null);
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
}
