/*
 * Declares the operations on stored download tasks, nearly all scoped by an owner id;
 * SqliteDownloadDao implements them on the downgk_info table. Tasks go in as DownloadTask objects.
 * They come back as lists of column maps, as DownloadTask lists, or as DownloadRecord counts
 * grouped by product fields.
 */
package com.minevan.download.db;

import java.util.List;
import java.util.Map;

/**
 * 下载的item的数据库操作
 * 
 */
public interface DownloadDao {

	/**
	 * 新建下载
	 *
	 * @param d
	 */
	public void insertDownload(com.download.DownloadTask d);

	/**
	 * 下载信息更新
	 *
	 * @param d
	 */
	public void updateDownload(com.download.DownloadTask d);

	public void deleteDownload(String downloadId,String ownerId);


	/**
	 * @param tList
	 * @param ownerId
	 */
	public void deleteDownloads (List<com.download.DownloadTask> tList, String ownerId);

	/**
	 * In the SQLite implementation this returns null when no row matches the download and owner
	 * pair.
	 */
	public Map<String, Object> getDownloadRow(String downloadId,String ownerId);

	public void updateStatusBatch(List<com.download.DownloadTask> tList, int status, String ownerId);

	public void updateStatus(com.download.DownloadTask d, int status,String ownerId);

	public void updateStatusByOwner(int status, String ownerId);

	public List<Object> getDownloadsByOwner(String ownerid);


	/**
	 * @param status
	 * @param ownerId
	 */
	public List<Object> getDownloadsNotInStatus(int status, String ownerId);

	/**
	 * 获取某个用户下某个课程的下载
	 * @return
	 */
	public List<Object> getDownloadsByOwnerAndProduct(String ownerid,long produderId);


	/**
	 * In the SQLite implementation this is true only when no stored row, for any owner, carries
	 * classId.
	 */
	public boolean isClassUnused(String classId,String ownerId);

	public List<Object> getDownloadsByClass(String class_id);
	//删除已完成的下载
	void deleteCompleted (String ownerId , long productId , int seasonId , int productLine , int courseType );
	//得到完成的下载
	List<Object> getCompletedDownloads (String ownerId , long productId , int seasonId , int productLine , int courseType );

	/**
	 * Sum of finished_size over all of the owner's rows, whatever their status.
	 */
	long getFinishedSize(String ownerId);


	/**
	 * One DownloadRecord per product, season, product line and course type group, counting that
	 * group's downloads.
	 */
	List<com.download.DownloadRecord> getDownloadSummaries (String ownerId );
    List<com.download.DownloadTask> getFinishedCourseDownloads (String ownerId , long productId );

	//得到某个课程的下载项目信息
	List<com.download.DownloadTask>getCourseDownloads(String ownerId,long userProductId);

	//得到课程的状态信息
    List<com.download.DownloadTask>getCourseDownloadsWithStatus(String ownerId);
	/**
	 * Like getDownloadSummaries, but grouped by user product only and limited to one course type.
	 */
	List<com.download.DownloadRecord> getGroupSummaries(String ownerId);
	//某个课程下载的统计信息
	public com.download.DownloadRecord getDownloadSummary(String ownerId,long productId);
	//获取某个课程下某个科目已完成的下载
	public List<com.download.DownloadTask> getSubjectDownloads(String ownerId , long productId,long subjectId);

}
