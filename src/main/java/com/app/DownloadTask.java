/*
 * Runs one download job in two phases: it first fetches an index XML for the task id while state
 * is 1, then downloads the parsed list of FileInfo entries one after another while state is 3.
 * State 6 is the idle value that start2 requires. start2 reads objects saved under
 * DownloadConfig.baseDir/taskId to choose between fetching the index and resuming the list.
 * Manager callbacks reach onFinished, which either moves to the list phase or calls
 * downloadNextFile to walk nextIndex through fileInfos. Worker threads post Messages to handler,
 * which relays speed, errors and retries through onInit to the listener; start2 calls that
 * listener with no null check, so setListener must come first.
 */
package com.app;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.app.download.task.DownloadManager;
import com.minevan.DownRoomParams;
import com.minevan.DownloadConfig;
import com.minevan.DownloadController;
import com.minevan.DownloadListener;
import com.minevan.download.db.FileDownloadDao;
import com.minevan.download.db.ThreadDao;
import com.minevan.download.entites.FileInfo;
import com.minevan.download.entites.ThreadInfo;
import com.minevan.storage.FileUtils;
import com.minevan.storage.RoomInfoParser;
import com.minevan.task2.DownloadTaskHolder;
import com.minevan.utils.DownloadUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadTask implements com.minevan.task.DownloadListener, DownloadController {
	/**
	 * savePath is set by setReferer and copied into each FileInfo before it is downloaded; taskId
	 * stays null until start2 assigns it.
	 */
	public String taskId, savePath = "";
	private String xmlPath;
	
	public  Map<String, String> headers;
	private ArrayList<FileInfo> fileInfos;
	private SpeedMonitor speedMonitor;
	private RoomInfoParser infoParser;
	private DownloadManager taskRecord = null;
	private Context context;
	public DownRoomParams params;
	/**
	 * start2 proceeds only when state is 6, and stop puts it back to 6. nextIndex is the fileInfos
	 * position that downloadNextFile examines next.
	 */
	private int state = 6, nextIndex = 0, retryCount = 0, videoType = 1;
	private boolean completed = false;
	private FileInfo currentFile;
	
	@Override
	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}

	/**
	 * start2 sets progress to 10 when both saved objects exist and to 8 when only configResources
	 * exists, so a value below 8 means neither was read.
	 */
	private boolean isLowProgress() {
		return progress < 8;
	}
	
	public DownloadTask(Context context) {
		// Only the thread DAO is built here; context stays null until start2 stores it.
		downloader = new FileDownloadDao(context); 
	}
	
	/**
	 * reset also nulls context, resourceStore and taskId, so start2 must assign each of them again
	 * after calling it.
	 */
	private void reset() {
		retryCount = 0;
		nextIndex = 0;
		state = 6;
		context = null;
		resourceStore = null;
		taskId = null;
		cancelled = false;
	}
	
	@Override
	public synchronized int start2(final Context context, final String taskId) {	

		// A run whose progress already equals a nonzero totalSize is rejected with error 3001 and
		// result 2, and state is left unchanged.
		if (this.progress == this.totalSize && this.totalSize != 0 && this.progress != 0) {
			this.callback.onError(roomId, taskId, 3001);
			return 2;
		}

		// 1.判断是否处于已经开始下载状态
		if (state != 6) {
			return 3;
		}
		
		cancelled = false;
		// 2.下载前第一步：判断进度确定下载流程
		reset();
		infoParser = new RoomInfoParser();
		
		// 3.初始化下载器
		if (taskRecord == null) {
			taskRecord = new DownloadManager();
			taskRecord.setCallback(this); 
		}

		resourceStore = new DownloadTaskHolder();
		
		// 4.读取本地配置确定书序
		fileInfos = (ArrayList<FileInfo>) FileUtils.readObject(DownloadConfig.baseDir + "/" + taskId + "/downResources");
		FileInfo fileInfo = (FileInfo) FileUtils.readObject(DownloadConfig.baseDir + "/" + taskId + "/configResources");

		if (fileInfo != null) {
			resourceStore.setFileInfo(fileInfo);
		} 
		// Both saved gives 10 (resume the list), config only gives 8 (resumeDownload refetches the
		// resource list), neither gives 0 (fetch the index).
		if (fileInfo != null && fileInfos != null) {
			this.progress = 10;
		} 
		else if (fileInfo != null && fileInfos == null) {
			this.progress = 8;
		} 
		else {
			this.progress = 0;
		}
		
		// A missing totalSize forces an index fetch even when both objects were saved, e.g.
		// progress 10 with totalSize 0.
		if (isLowProgress() || this.totalSize <= 0) {
			xmlPath = DownloadUtils.getBaseUrl(videoType) + taskId + "/" + taskId
					+ ".new.xml";
			state = 1;
			this.taskId = taskId;
			// Integer.parseInt throws NumberFormatException for a taskId that is not all digits.
			FileInfo info = new FileInfo(Integer.parseInt(taskId),
					xmlPath, DownloadUtils.getFileName(xmlPath), 0, 0);

			info.setDirName(taskId);
			info.setId(Integer.parseInt(taskId));
			info.setStatus(0);
			info.setVideoType(videoType);			
			// resourceStore is replaced again, so it holds only this index entry and drops any
			// saved config set above.
			resourceStore = new DownloadTaskHolder();
			resourceStore.setFileInfo(info);
			this.currentFile = info;
			info.setSavePath(savePath);
			info.setTaskId(taskId);
			info.setHeaders(this.headers);			
			// The index entry's completion comes back through onFinished while state is still 1.
			taskRecord.handleActionAsync(context, info, taskId, 805306369);
			
			// 定时查看速度
			if (speedMonitor != null) {
				// The previous monitor is told to stop, so only the new one reports speed for the
				// current file.
				speedMonitor.forceStop = true;				
			}
			speedMonitor = new SpeedMonitor(this.currentFile);
			com.app.download.task.DownloadTask.executor.execute(speedMonitor);
			this.context = context;
			callback.onStatus(roomId, progressValue);
			String url = DownloadUtils.getBaseUrl(videoType) + taskId + "/cut.xml";
			// cut.xml is fetched on its own executor thread; its result is not tracked by this
			// object.
			com.app.download.task.DownloadTask.executor.execute(new FileDownloadTask(taskId, "cut.xml", url, this.savePath, headers, videoType));
			return 0;
		}
		else {
			this.taskId = taskId;
			resourceStore.setSize(totalSize);
			this.context = context;
			resumeDownload();
			return 1;
		}
	}
	
	private synchronized void resumeDownload() {
		// Below 10 the list was not saved, so state 1 makes onFinished fetch the resource list
		// again.
		if (this.progress < 10) {
			state = 1;			
			onFinished(1);			
		}	
		else {			
			fileInfos = (ArrayList<FileInfo>) FileUtils.readObject(DownloadConfig.baseDir + "/" + taskId + "/downResources");
			if (fileInfos != null) {				
				for (int i = 0; i < fileInfos.size(); i++) {
					FileInfo info = fileInfos.get(i);
					if (info != null) {
						if (downloader.hasThreadInfo(info.getUrl(), info.getVideoId())) {
							List<ThreadInfo> threadInfos = downloader.getThreadInfos(info.getUrl(), info.getVideoId());
							if (threadInfos != null) {
								// Finished bytes are rebuilt from the DAO's per-thread counts,
								// e.g. threads at 3000 and 2000 give 5000, so downloadNextFile can
								// skip complete entries.
								long c = 0;
								for(int j = 0; j < threadInfos.size(); j++) {
									c += threadInfos.get(j).getFinished();
								}
								info.setFinished(c);
							}
						}
						info.setSavePath(savePath);
					}
				}
				// State 3 must be set before onFinished so that it takes the branch that calls
				// downloadNextFile.
				state = 3;
				resourceStore.setFileInfoList(fileInfos);
				onFinished(1);
			} 
			else {
				state = 1;
				onFinished(1);
			}
		}
	}
	
	class FileDownloadTask extends Thread {
		public String taskId;
		public String fileName;
		public String url;
		public String savePath;
		public Map<String, String> headers = null;
		public int videoType = 1;
		public FileDownloadTask(String taskId, String fname, String url, String save, Map<String, String> headers, int videoType) {
			this.taskId = taskId;
			this.fileName = fname;
			this.url = url;
			this.savePath = save;
			this.headers = headers;
			this.videoType = videoType;
		}
		@Override
		public void run() {
			// Each instance fetches one named file on its own thread, with the headers and video
			// type given at construction.
			DownloadUtils.downloadSegment(taskId, fileName, url, savePath, headers, videoType);			
		}
	}
	
	/**
	 * A Handler built without a Looper binds to the constructing thread's Looper, so worker
	 * messages are handled there one at a time.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle b = msg.getData();
			switch (msg.what) {
			case 17895428:
				// 主线程回调下载速度刷新
				if (cancelled) {
					stop();
				} else {
					// Speed is forwarded only after start2 has left the idle state; a cancellation
					// seen here stops the job instead.
					if (state >= 1) {
						callback.onSpeed(roomId, b.getInt("speed"));
					}
				}
				break;
			case 17895429:
				// 获取资源列表失败
				if (cancelled) {
					stop();
					break;
				}
				// Clearing progress and totalSize makes the next start2 take the index-fetch
				// branch.
				clearResources();
				// Stopped, so that the retry's start2 begins again.
				state = 6;
				callback.onInit(context, params);
				break;
			case 17895431:
				// 长时间无下载进度，停止后重试
				if (state == 6) {
					stop();
					break;
				}
				stop();
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						callback.onInit(context, params);
					}
				}, 1000);
				break;
			case 17895425:
				// 成功解析码率信息
				if (cancelled) {
					stop();
					break;
				}
				// The size comes from totalSize given through setTotalSize, not from the message
				// bundle; zero ends the job with error 1003.
				resourceStore.setSize(totalSize);
				if (resourceStore.getSize() != 0) {
					fileInfos = (ArrayList<FileInfo>) b.getSerializable("downinfo");	
					resourceStore.setFileInfoList(fileInfos);
					resourceStore.setLabel(taskId);
					progressValue = 10;
					
					// The first entry is queued before onFileSize and the status of 10 are
					// reported.
					downloadNextFile();
					callback.onFileSize(roomId, taskId, resourceStore.getSize());
					callback.onStatus(roomId, progressValue);
				} else {
					stop();
					callback.onError(roomId, taskId, 1003);
				}
				break;
			case 17895430:
				// 错误回调
				int code = b.getInt("errorCode");
				callback.onError(roomId, taskId, code);
				break;
			}
		}
	};
	
	/**
	 * Parses the resource list off the handler thread and saves it to downResources, so a later
	 * start2 can resume from it.
	 */
	class FetchResourcesTask extends Thread {
		String taskId = null;
		public FetchResourcesTask(String taskId) {
			this.taskId = taskId;
		}

		@Override
		public void run() {
			ArrayList<FileInfo> pv = infoParser.parse(taskId, videoType);
			if (pv == null) {
				Message msg = new Message();
				Bundle b = new Bundle();
				msg.what = 17895429;
				msg.setData(b);
				handler.sendMessage(msg);
			} else {				
				for(int i = 0; i < pv.size(); i++) {
					FileInfo info = pv.get(i);
					if (info != null) {
						info.setSavePath(savePath);
						info.setTaskId(taskId);
						info.setVideoType(videoType);						
					}
				}
				// The handler reads only the downinfo key, so this size value goes unused there.
				long size = totalSize;
				FileUtils.writeObject(DownloadConfig.baseDir + "/" + taskId + "/downResources", pv);
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putLong("size", size);
				b.putSerializable("downinfo", pv);
				msg.what = 17895425;
				msg.setData(b);
				handler.sendMessage(msg);
			}
		}
	}

	/**
	 * Every 2 s, while state is not 6, it turns the bytes gained into KB/s: 409600 bytes gives
	 * 409600/1024/2 = 200.
	 */
	class SpeedMonitor extends Thread {
		private long lastSize = 0;  
		private int timeout;
		private boolean forceStop = false;
		private final FileInfo fileInfo;
		
		public SpeedMonitor(FileInfo info) {
			this.fileInfo = info;
			lastSize = this.fileInfo.getFinished();
			forceStop = false;
		}

		@Override
		public void run() { 
			long pvdiff = 0;
			while (state != 6) {
				try { 
					sleep(2000);
					
					pvdiff = this.fileInfo.getFinished() - lastSize;					
					if (pvdiff == 0) {
						// timeout counts consecutive intervals with no growth; more than 15 of
						// them, about 32 s, posts the stall message and ends the thread.
						timeout++;
					} else {						
						timeout = 0;
					}
					
					if (this.fileInfo.getFinished() == this.fileInfo.getLength() || cancelled || forceStop) {
						// A finished, cancelled or force-stopped file gets one last speed report
						// only if lastSize was still 0.
						if (lastSize == 0) {
							lastSize = this.fileInfo.getFinished();
							Message msg = new Message();
							Bundle pv = new Bundle();
							pv.putInt("speed", (int) pvdiff / 1024 / 2); // 上面获取的是2s的下载量，需要除以2获取1s的下载量
								msg.what = 17895428;
							msg.setData(pv);
								handler.sendMessage(msg);
						}
						
						break;
					} 
					else if (timeout > 15) {
						Message msg = new Message();
						Bundle pv = new Bundle();
						msg.what = 17895431;
						msg.setData(pv);
						handler.sendMessage(msg);
						break;
					} 
					else {
						lastSize = this.fileInfo.getFinished();
						Message msg = new Message();
						Bundle pv = new Bundle();
						pv.putInt("speed", (int) pvdiff / 1024 / 2); // 上面获取的是2s的下载量，需要除以2获取1s的下载量
						msg.what = 17895428;
						msg.setData(pv); 
						handler.sendMessage(msg); 
					}
				} 
				catch (Exception e) {
				}
			} 
		}
	}
	
	@Override
	public void setListener(DownloadListener callback) {
		this.callback = callback;
	}

	@Override
	public String getTaskId() {
		return this.taskId;
	}

	@Override
	public void setParams(DownRoomParams params) {
		this.params = params;
		// Each call builds a new map from params, which must be non-null; each entry gets it
		// through setHeaders when it starts.
		headers = new HashMap<String, String>();
		headers.put("classid", params.classId);
		headers.put("p", params.pid);
		headers.put("customer", params.customer);
		headers.put("method", DownloadConfig.currentName);
		headers.put("service", DownloadConfig.providerName);
	}

	@Override
	public void setReferer(String referer) {
		this.savePath = referer;
	}

	@Override
	public void setProgress(long pv) {
		this.progress = pv;
	}

	/**
	 * progressValue is the stage sent through onStatus: 8 at first, 10 after the index, and
	 * maxProgress once entries finish.
	 */
	private final int maxProgress = 100;
	private int progressValue = 8;
	public long progress = 0;
	private long totalSize = 0;//单位字节数
	private DownloadListener callback;
	private boolean capped = false;
	private DownloadTaskHolder resourceStore;
	public boolean cancelled = false;
	public String roomId = "";

	@Override
	public void onProgress(int fileIndex, long total) {
		if (callback != null) {
			if (state == 1) {
				// In state 1 the percentage is the index entry's bytes over totalSize, e.g. 5 MB
				// of 20 MB gives 25.
				int v = (int) (resourceStore.getFileInfo().getFinished() * 100.0 / this.totalSize * 1.0 );
				callback.onProgress(roomId, taskId, v);
				double c = DownloadUtils.roundTo(resourceStore.getFileInfo().getFinished() / 1048576d, 2);
				double cs = DownloadUtils.roundTo(this.totalSize / 1048576d, 2);
				callback.onSizeUpdate(roomId, c, cs);
				this.progress = v; 
			}
			else {
				long cc = sumDownloadedBytes();
				// Later phases sum every entry plus the index length, capped at totalSize; 19.5 MB
				// of 20 MB gives 97.
				long size = Math.min(cc, this.totalSize);
				
				int v = (int) (size * 100.0 / this.totalSize);
				v = v > 100 ? 100 : v;
				double cl = DownloadUtils.roundTo(size / 1048576d, 2);
				double cs = DownloadUtils.roundTo(resourceStore.getSize() / 1048576d, 2);
				
				// 当下载大小已经超过总大小时，该逻辑可能存在确保100%回调率不够100%的可能
				if (v == 100) {
					if (cs < cl) {
						v = 99;
					}
				}
				callback.onSizeUpdate(roomId, cl, cs);
				if (100 < v && !capped) {
					callback.onProgress(roomId, taskId, 100);
					this.progress = 100;
				}
				else {
					callback.onProgress(roomId, taskId, v);
					this.progress = v;
				}
			}
		}
	}

	private void clearResources() {
		this.fileInfos = null;
		this.progress = 0;
		totalSize = 0;
	}

	@Override
	public void setDownType(int type) {
		videoType = type;		
		String t = type == 2 ? "mp4" : "flv";
		extras.put("downtype", t);
	}
	

	/**
	 * Returns 0 when no list is loaded; the index entry's length is added only while a list
	 * exists.
	 */
	private long sumDownloadedBytes() {
		long c = 0;
		if (fileInfos != null) {
			for (int i = 0; i < fileInfos.size(); i++) {
				FileInfo info = fileInfos.get(i);
				if (info != null) {
					c += info.getFinished();					
				}
			}
			
			if (resourceStore != null && resourceStore.getFileInfo() != null) {
				c += resourceStore.getFileInfo().getLength();
			}
		}
		
		return c;
	}
	
	@Override
	public void onFinished(int fileIndex) {		
		// When the index finishes, it is saved to configResources on a background thread and the
		// resource fetch starts, with progress set to 9.
		if (state == 1) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					FileUtils.writeObject(DownloadConfig.baseDir + "/" + taskId + "/configResources", resourceStore.getFileInfo());
				}
			}).start();
			state = 3;
			com.app.download.task.DownloadTask.executor.execute(new FetchResourcesTask(taskId));		
			progressValue = 10;
			progress = 9;
			callback.onStatus(roomId, progressValue);
		}
		else { 
			// After each list entry, status 100 is sent only once, then the next entry starts.
			if(progressValue != maxProgress) {
				progressValue = maxProgress;
				callback.onStatus(roomId, progressValue);			
			}
			downloadNextFile();
		}		
	}
	
	// 标示是否取消下载，注意，用于取消正在下载的条块
	@Override
	public synchronized int stop() {
		if (currentFile != null) {
			taskRecord.handleAction(context, currentFile, taskId, 805306370);
			state = 6;
			nextIndex = 0;
			cancelled = true;
			onStopped();
			if (speedMonitor != null) {
				speedMonitor.forceStop = true;
			}
			return 0;
		} else {
			return 0;
		}
	}
	
	private void downloadNextFile() {
		// 已取消则停止下载	
		if (cancelled) {
			stop();	
		}
		else {
			if (fileInfos != null && fileInfos.size() != 0 && nextIndex < fileInfos.size()) {
				//获取下载的文件列表
				// 先从内存中获取
				FileInfo info = fileInfos.get(nextIndex);		
				// Null entries and entries whose nonzero length is fully downloaded are skipped by
				// recursion; a zero-length entry is downloaded again.
				if (info == null || (info.getFinished() == info.getLength() && info.getLength() != 0)) {
					nextIndex += 1;					
					downloadNextFile();
				}
				else {
					// nextIndex moves on before the download starts, so the following onFinished
					// looks at the next entry.
					nextIndex += 1;
					info.setHeaders(this.headers);
					info.setVideoType(videoType);
					this.currentFile = info;
					taskRecord.handleActionAsync(context, info, taskId, 805306369);
					// 定时查看速度
					if (speedMonitor != null) {
						speedMonitor.forceStop = true;
					}
					speedMonitor = new SpeedMonitor(this.currentFile);
					com.app.download.task.DownloadTask.executor.execute(speedMonitor);
				}
			}
			else {
				if (callback != null) {
					// Past the end of the list, the total size is reported as both current and
					// total, e.g. 52428800 bytes gives 50.0 MB, followed by 100% and onFinished.
					double c = DownloadUtils.roundTo(resourceStore.getSize() * 1.0 / 1048576d, 2);
					callback.onSizeUpdate(roomId, c, c);
					callback.onProgress(roomId, taskId, 100);
					callback.onFinished(roomId);
					completed = true;
					this.progress = 100;
				}
			}
		}		
	}
	
	class SaveResourcesTask extends Thread {
		@Override
		public void run() {
			// Writes the current list, with its finished counts, back to downResources for a later
			// resumeDownload.
			FileUtils.writeObject(DownloadConfig.baseDir + "/" + taskId + "/downResources", fileInfos);
		}
	}

	@Override
	public void setTotalSize(long bytes) {
		this.totalSize = bytes;
	}

	@Override
	public void pause() {
		// Pause releases the manager and puts savePath and headers back on each entry, but leaves
		// state and nextIndex unchanged.
		if (fileInfos != null) {
			this.taskRecord.release();
			for (int i = 0; i < fileInfos.size(); i++) {
				FileInfo info = fileInfos.get(i);
				if (info != null) {
					info.setSavePath(savePath);
					info.setHeaders(this.headers);
				}
			}
		}
	}

	@Override
	public void onError(int reason) {
		callback.onError(roomId, taskId, reason);
	}

	@Override
	public void onStopped() {
		// The list is saved on the executor, so stop returns without waiting for the write.
		com.app.download.task.DownloadTask.executor.execute(new SaveResourcesTask());
	}

	/**
	 * setDownType stores "mp4" under downtype for type 2 and "flv" for any other type.
	 */
	public Map<String, Object> extras = new HashMap<String, Object>();
	/**
	 * resumeDownload reads per-thread progress from this DAO, which the constructor sets.
	 */
	private ThreadDao downloader = null;
}
