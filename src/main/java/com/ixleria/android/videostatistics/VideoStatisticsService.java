/*
 * Receives statistics records as Intent extras and queues them for a QueueWorker, which is handed
 * this service. onCreate picks the file to write: the stored path if its file still exists,
 * otherwise a new name in the statistics folder, saved to PrefsStore. It then starts the worker
 * and the daily upload service. Each onStartCommand first checks the size of the current file and
 * switches to a new one at 900 KB, then offers the record. buildHeadInfo and buildDeviceInfo fill
 * a record's head and device parts.
 */
package com.ixleria.android.videostatistics;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.ixleria.android.utils.CommonUtils;
import com.ixleria.android.videostatistics.util.PrefsStore;
import com.ixleria.android.videostatistics.util.StatisticsFileUtil;
import com.ixleria.android.videostatistics.data.DeviceInfo;
import com.ixleria.android.videostatistics.data.HeadInfo;

import java.io.File;
import java.io.FileInputStream;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public class VideoStatisticsService extends Service {
	/**
	 * Package-private, like queue and filePath, so code in this package that holds the service can
	 * read it; onDestroy sets it to false.
	 */
	boolean running = true;
	/**
	 * LinkedBlockingQueue is thread-safe, so records can be taken from it while onStartCommand
	 * adds more.
	 */
	Queue<VideoStatisticsContext> queue = new LinkedBlockingQueue<VideoStatisticsContext>();
	String filePath = "";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		String path = PrefsStore.getInstance(this).getFilePath();
		File f = new File(path);
		// A stored path is reused only while it is non-empty and its file exists; otherwise the
		// new name is saved so that later starts reuse it.
		if(!path.equals("") && f != null && f.exists()){
			filePath = path;
		}else{
			String fileName = StatisticsFileUtil.createFileName(VideoStatisticsService.this);
			
			filePath = StatisticsFileUtil.getFolderPath() + fileName;
			PrefsStore.getInstance(this).setFilePath(filePath);
		}
		
		startWorker();
		// Past days' files go up once a day.
		startService(new Intent(this, UpLoadVideoStatisticsFileService.class));
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The system can restart the service with a null Intent; nothing is then checked or
		// queued.
		if(intent != null){
            File file = new File(filePath);
            if(file.exists()){
                try {
                    FileInputStream fis = new FileInputStream(file);
                    // available() on a freshly opened file stands in for its size in bytes; 921600
                    // bytes is 900.0 KB and starts a new file.
                    int count = fis.available();
                    fis.close();
                    double fileSize = count / 1024.0;
                    // start a new file once the current one reaches 900 KB
                    if (fileSize >= 900) {
                        String fileName = StatisticsFileUtil.createFileName(VideoStatisticsService.this);
                        filePath = StatisticsFileUtil.getFolderPath() + fileName;
                        PrefsStore.getInstance(this).setFilePath(filePath);
                    }
                } catch (Exception e) {
                    // A failure to read the size is only printed; the record is still queued.
                    e.printStackTrace();
                }
            }
			// Senders must use the same "videoStatistics" key that VideoCacheEntity uses.
			VideoStatisticsContext context = (VideoStatisticsContext) intent.getSerializableExtra("videoStatistics");
			if(context != null && queue != null){
				queue.offer(context);
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}
	
	private void startWorker(){
		new QueueWorker(VideoStatisticsService.this).start();
	}
	
	
	/**
	 * system_id stays empty for any type other than IXLERIA and SHARK, including null.
	 */
	public HeadInfo buildHeadInfo(VideoStatisticsContext context){
		HeadInfo headInfo = new HeadInfo();
		headInfo.setApp_n(PrefsStore.getInstance(VideoStatisticsService.this).getAppName());
		headInfo.setApp_v(CommonUtils.getAppVersion());
		// The head's date is the time it is built, not the time of the record's messages.
		headInfo.setDate(System.currentTimeMillis());
		headInfo.setPlatform(PrefsStore.getInstance(VideoStatisticsService.this).getPlatform());
		headInfo.setUid(PrefsStore.getInstance(VideoStatisticsService.this).getUserId());
		headInfo.setVer(PrefsStore.getInstance(VideoStatisticsService.this).getVer());
		
		if(context.getType() == VideoStatisticType.IXLERIA){
			headInfo.setSystem_id("1001001");
		}else if(context.getType() == VideoStatisticType.SHARK){
			headInfo.setSystem_id("1002001");
		}
		return headInfo;
	}
	
	public DeviceInfo buildDeviceInfo(){
		DeviceInfo deviceInfo = new DeviceInfo();
		deviceInfo.setDev_id(CommonUtils.getDeviceId());
		// dev_m comes out as "brand,model", and dev_ratio below as "width*height", for example
		// "1080*1920".
		deviceInfo.setDev_m(CommonUtils.getPhoneBrand(VideoStatisticsService.this)+","+Build.MODEL);
		deviceInfo.setOs_ver(CommonUtils.getOsVersion());
		deviceInfo.setDev_ratio(CommonUtils.getScreenWidth()+"*"+CommonUtils.getScreenHeight());
		return deviceInfo;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Only the flag changes here; this method neither writes nor drops queued records.
		running = false;
	}
}
