/*
 * Reads and deletes download records for the current user through a greenDAO dao taken from the
 * old dao session when each object is created. The product and course ids given to the constructor
 * only narrow queryNoteIdByDownLoadType; the other queries match on download status and user
 * alone.
 */
package com.ixleria.android.model;

import com.ixleria.android.IxleriaApp;
import com.ixleria.android.database.AppOpenHelper;
import com.ixleria.android.VideoDownLoadStatus;
import com.ixleria.android.utils.UserManager;
import com.ixleria.greendao.dao.ChuGuoDownloadList;
import com.ixleria.greendao.dao.ChuGuoDownloadListDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 数据库
 *
 */
public class ChuGuoDownLoadListModel extends ChuGuoDownloadList{

	private long product_id;
	private long course_id;

	private ChuGuoDownloadListDao chuGuoDownloadListDao = AppOpenHelper.getOldDaoSession().getChuGuoDownloadListDao();
	
	/**
	 * Leaves product_id and course_id at 0, so queryNoteIdByDownLoadType then matches only rows
	 * stored with both ids 0.
	 */
	public ChuGuoDownLoadListModel() {

	}

	public ChuGuoDownLoadListModel(long course_id, long product_id) {
		this.course_id = course_id;
		this.product_id = product_id;
	}

	/**
	 * Counts finished downloads across all products and courses for the current user; the database
	 * computes the count, so no rows are loaded.
	 */
	public long getChuGuoDownloadedCount() {
		QueryBuilder<ChuGuoDownloadList> builder = chuGuoDownloadListDao.queryBuilder();
		builder.where(
				ChuGuoDownloadListDao.Properties.Download_type.eq(VideoDownLoadStatus.DOWNLOAD_FINISHED.code),
				ChuGuoDownloadListDao.Properties.User_id.eq(UserManager.getInstance().getUserId())
				);

		return builder.buildCount().count();
	}
	
	public List<Long> queryNoteIdByDownLoadType(VideoDownLoadStatus status){
		List<ChuGuoDownloadList> list = chuGuoDownloadListDao.queryBuilder().where(
				ChuGuoDownloadListDao.Properties.Product_id.eq(product_id),
				ChuGuoDownloadListDao.Properties.Course_id.eq(course_id),
				ChuGuoDownloadListDao.Properties.Download_type.eq(status.code),
				ChuGuoDownloadListDao.Properties.User_id.eq(UserManager.getInstance(IxleriaApp.getInstance()).getUserId())
				).list();
		// Collects each matching row's node id in query order; with no match the result is an
		// empty list, not null.
		List<Long> ids = new ArrayList<Long>();
		for (ChuGuoDownloadList item : list) {
			ids.add(item.getNode_id());
		}
		return ids;
	}
	
	public List<ChuGuoDownloadList> queryNoteListByDownLoadType(VideoDownLoadStatus status){
		return chuGuoDownloadListDao.queryBuilder().where(
				ChuGuoDownloadListDao.Properties.Download_type.eq(status.code),
				ChuGuoDownloadListDao.Properties.User_id.eq(UserManager.getInstance(IxleriaApp.getInstance()).getUserId())
				).list();
	}

	/**
	 * 删除
	 * @param item
	 */
	public void deleteDownloadList(ChuGuoDownloadList item) {
		chuGuoDownloadListDao.delete(item);
	}
}
