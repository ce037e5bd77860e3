/*
 * Declares operations that insert, query, update and delete ThreadInfo progress records, looked up
 * by url or by download id together with an owner id.
 */
package com.minevan.download.db;

import com.minevan.download.entites.ThreadInfo;

import java.util.List;

/**
 *线程信息的数据库操作
 * 
 * 
 */
public interface ThreadDao
{
	/**
	 * 插入线程信息
	 * 
	 * @param info
	 */
	public void insertThreadInfo(ThreadInfo info);
	
	/**
	 * 删除线程信息
	 * 
	 * @param downloadId
	 */
	public void deleteThreadInfos(int downloadId);
	
	/**
	 * 更新线程信息
	 *
	 */
	public void updateThreadInfo( String url,long finishedSize);
	
	/**
	 * 查询文件的线程信息
	 * 
	 * @param url
	 * @return
	 */
	public List<ThreadInfo> getThreadInfos(String url,String ownerId);

	/**
	 * Answers whether any record exists for the download and owner pair.
	 */
	public boolean hasThreadInfo(String downloadId, String ownId);

	public void updateFinishedOffset(String ownerId,int class_id,long size);

}
