/*
 * Uploads past statistics files at most once a day. When the stored upload date isn't today's and
 * a network is available, it lists the statistics folder and sorts the files with
 * FileTimeComparator. It then drops today's files from the list, deletes every file past the
 * seventh and hands the rest to UploadFilesThread. Today's date is stored once that thread has
 * started.
 */
package com.ixleria.android.videostatistics;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.ixleria.android.util.NetworkUtil;
import com.ixleria.android.videostatistics.util.PrefsStore;
import com.ixleria.android.videostatistics.util.StatisticsFileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UpLoadVideoStatisticsFileService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		String uploadFileDate = PrefsStore.getInstance(this).getUploadDate();
		String currentDate = StatisticsFileUtil.formatDate(System.currentTimeMillis());
		
		// On a same-day start or with no network the service stops and records nothing, so a later
		// start tries again.
		if(uploadFileDate.equals(currentDate)){
			stopSelf();
		}else if(!NetworkUtil.isNetworkAvailable(this)){
			stopSelf();
		}else{
			uploadStatisticsFiles();
			PrefsStore.getInstance(this).setUploadDate(StatisticsFileUtil.formatDate(System.currentTimeMillis()));
		}
	}
	
	private void uploadStatisticsFiles(){
		List<File> fileNames = new ArrayList<File>();
		File folderFile = new File(StatisticsFileUtil.getFolderPath());
		if (folderFile.isDirectory()) {
			File[] filesArray = folderFile.listFiles();
			if(filesArray == null){
				return;
			}
			for (File file : filesArray) {
				if(file != null && file.exists()){
					fileNames.add(file);
				}
			}
		}
		
		sortFilesByTime(fileNames);
		int len = fileNames.size();
		// Walks backward so remove(i) doesn't shift the entries still to be checked; today's files
		// are only left out of the upload, not deleted.
		for(int i=len-1; i>=0; i--){
			File file = fileNames.get(i);
			if(file.exists()){
				String fileDate = StatisticsFileUtil.formatDay(StatisticsFileUtil.parseFileTime(file.getName()));
				if(fileDate.equals(StatisticsFileUtil.formatDay(System.currentTimeMillis()))){
					Log.i("currentDayFile--", file.getAbsolutePath());
					fileNames.remove(i);
				}
			}
		}
		
		// keep the first seven files, delete the rest
		if(fileNames.size()>7){
			// Example: with 10 files, indices 9, 8 and 7 are deleted from disk and removed from
			// the list, leaving 0 to 6.
			for(int i=(fileNames.size()-1); i>(7-1); i--){
				File file = fileNames.get(i);
				file.delete();
				fileNames.remove(i);
			}
		}
		
		if(fileNames != null && fileNames.size()>0){
			uploadFiles(fileNames);
		}
	}
	
	private void uploadFiles(List<File> files){
		if(files != null){
			new UploadFilesThread(UpLoadVideoStatisticsFileService.this, files).start();
		}
	}

	
	private void sortFilesByTime(List<File> files){
		Collections.sort(files, new FileTimeComparator(UpLoadVideoStatisticsFileService.this));
	}
	
}
