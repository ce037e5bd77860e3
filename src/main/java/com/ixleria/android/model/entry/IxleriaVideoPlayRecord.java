/*
 * Records the record id reached for a cu_id under an sid and account, and offers insert, delete
 * and query on its table through the DAO. Only the constructor taking an sid fetches that DAO from
 * the application's DaoSession. Instances built by the other constructors hold no DAO, so insert,
 * del and getAllRecords need an object made by that constructor.
 */
package com.ixleria.android.model.entry;

import android.database.sqlite.SQLiteException;

import com.ixleria.android.database.AppOpenHelper;
import com.ixleria.android.greendao.IxleriaVideoPlayRecordDao;

import java.util.List;

public class IxleriaVideoPlayRecord {
	private IxleriaVideoPlayRecordDao recordDao;
	/**
     * 数据库里面的id
     */
    private java.lang.Long id;
  
	private String sid;
    
	private long cu_id;
    
	private String account_id;
    
	private String recordId;

    public IxleriaVideoPlayRecord(Long id, String sid, long cu_id,
            String account_id, String recordId) {
        this.id = id;
        this.sid = sid;
        this.cu_id = cu_id;
        this.account_id = account_id;
        this.recordId = recordId;
    }

    public IxleriaVideoPlayRecord() {
    }

	/**
	 * Fetches the DAO once here; the sid passed in is the value that del and getAllRecords filter
	 * on.
	 */
	public IxleriaVideoPlayRecord(String sid) {

		this.sid = sid;
		recordDao = AppOpenHelper
				.getDaoSession().getIxleriaVideoPlayRecordDao();
	}

	public java.lang.Long getId() {
        return this.id;
    }

    public void setId(java.lang.Long id) {
        this.id = id;
    }

    public String getSid() {
        return this.sid;
    }
    
    public void setSid(String sid) {
        this.sid = sid;
    }
    
    public long getCu_id() {
        return this.cu_id;
    }
    
    public void setCu_id(long cu_id) {
        this.cu_id = cu_id;
    }
    
    public String getAccount_id() {
        return this.account_id;
    }
    
    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }
    
    public String getRecordId() {
        return this.recordId;
    }
    
    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

	/**
	 * A SQLiteException is logged, so a failed insert leaves a trace. Other runtime exceptions
	 * still propagate.
	 */
	public void insert() {
		try {
			// insertOrReplace overwrites a row with the same primary key instead of rejecting it.
			recordDao.insertOrReplace(this);
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
	}
	
	/**
     * 删除此条目
     */
    public void del() {
    	// 转义单引号, 防止拼接的SQL被篡改
    	recordDao.getDatabase().execSQL(
				"delete from IXLERIA_VIDEO_PLAY_RECORD where SID= '" + String.valueOf(sid).replace("'", "''")
						+ "'");
	
    }

	public List<IxleriaVideoPlayRecord> getAllRecords() {
		// Returns every row whose SID equals this object's sid, not only this record.
		return recordDao.queryBuilder()
				.where(IxleriaVideoPlayRecordDao.Properties.Sid.eq(this.sid)).list();
	}
	
	
}
