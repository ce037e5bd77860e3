/*
 * Holds one video play record (sid, cu_id, account_id, recordId) and writes, deletes and lists
 * such records through a greenDAO DAO taken from the app's DAO session. Only the sid-only
 * constructor fetches that DAO, so insert, del and getAllRecords work only on instances built that
 * way; the other constructors just fill fields.
 */
package com.ixleria.android.model;

import android.database.sqlite.SQLiteException;

import com.ixleria.android.IxleriaApp;
import com.ixleria.greendao.dao.IxleriaVideoPlayRecordDao;
import com.ixleria.greendao.dao.IxleriaVideoPlayRecordDao.Properties;

import java.util.List;

/**
 * 视频播放记录
 *
 */
public class IxleriaVideoPlayRecord {
    private Long id;
    private String sid;
    private long cu_id;
    private String account_id;
    private String recordId;
    /**
     * Stays null unless the sid-only constructor ran, and the persistence methods below use it
     * without a check.
     */
    private IxleriaVideoPlayRecordDao recordDao;

    public IxleriaVideoPlayRecord(Long id, String sid, long cu_id, String account_id, String recordId) {
        this.id = id;
        this.sid = sid;
        this.cu_id = cu_id;
        this.account_id = account_id;
        this.recordId = recordId;
    }

    public IxleriaVideoPlayRecord(String sid, long cu_id, String account_id, String recordId) {
        this.sid = sid;
        this.cu_id = cu_id;
        this.account_id = account_id;
        this.recordId = recordId;
    }

    public IxleriaVideoPlayRecord() {

    }

    /**
     * Use this constructor to act on the records for one sid. It sets sid and fetches the DAO from
     * IxleriaApp's session.
     */
    public IxleriaVideoPlayRecord(String sid) {
        this.sid = sid;
        recordDao = IxleriaApp.getDaoSession().getIxleriaVideoPlayRecordDao();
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
     * This unboxes id, so id must have been set, by the five-argument constructor or a setId,
     * before this is called.
     */
    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void insert() {
        try {
            // insertOrReplace overwrites a row with the same key. A SQLiteException is logged, so a
            // failed write leaves a trace.
            recordDao.insertOrReplace(this);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
    }

    /**
     * String.valueOf turns a null sid into the text "null". A sid of a'b becomes the literal
     * 'a''b', so only rows with exactly that SID match the statement.
     */
    public void del() {
        // 转义单引号，避免拼接出错误的 SQL
        recordDao.getDatabase().a("delete from IXLERIA_VIDEO_PLAY_RECORD where SID= '" + String.valueOf(sid).replace("'", "''") + "'");
    }


    /**
     * Filters recordDao's query builder on the Sid property with this record's sid and returns the
     * resulting list.
     */
    public List<IxleriaVideoPlayRecord> getAllRecords() {
        return recordDao.queryBuilder()
                .a(Properties.Sid.a(sid))
                .c();
    }

    /**
     * Boxed overload of setId. It lets id be set back to null, which the long overload cannot do.
     */
    public void setId(Long id) {
        this.id = id;
    }

}
