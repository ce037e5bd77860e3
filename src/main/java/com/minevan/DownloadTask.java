/*
 * Runs one task's download in a fixed sequence: start2 fetches the task's .new.xml description and
 * a cut.xml in the background, FileInitTask then parses and prepares the file list, and the
 * handler walks that list with dispatchNextFile, one file at a time on a shared engine. Engine
 * callbacks (onProgress, onFinished, onError) turn byte counts into percents and megabyte sizes
 * for the owner's DownloadListener. A SpeedMonitor thread per current file samples bytes each
 * second, reports speed, and after a long stall has the owner set the task up again through
 * onInit. Status, fileIndex and the file list are shared by these threads and the handler; status
 * 6 means stopped and is the only state in which start2 proceeds.
 */
package com.minevan;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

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

	private DownloadListener listener;

	private com.minevan.task.DownloadManager engine = null;

	private int status = 6; // 1: 初始化中, 3: 下载中, 6: 已停止（默认）
	/**
	 * Position of the next fileInfos entry to hand to the engine; reset to 0 by stop and reset.
	 */
	private int fileIndex = 0;

	public Map<String, String> requestParams;

	public String taskId;

	public DownRoomParams downloader;

	private Context context;

	private FileInfo currentFile;

	/**
	 * Expected byte total set by the caller; zero or less sends start2 down the fresh path, which
	 * fetches the description again.
	 */
	private long totalSize = 0;

	private SpeedMonitor speedMonitor;

	private int counter = 0;
	private boolean finishedFlag = false;
	private boolean completed = false;

	private final int maxProgress = 100;

	/**
	 * Percent sent through onStatus: 8 before the list exists, 10 once list preparation begins,
	 * 100 after the first media file finishes.
	 */
	private int progressPercent = 8;

	/**
	 * Mostly holds a percent rather than bytes: onProgress stores the percent here, start2 raises
	 * it to 10 when a saved list exists, and isStalled treats anything below 8 as no progress.
	 */
	public long downloadedSize = 0;

	public boolean cancelled = false;

	private ArrayList<FileInfo> fileInfos;

	private RoomInfoParser resourceStore;
	private DownloadTaskHolder infoStore;
	public String roomId = "";

	public String referer = "";

	/**
	 * Per-thread progress records; resumeDownload sums them to rebuild how many bytes each file
	 * has finished.
	 */
	private ThreadDao fileUpdater = null;

	private int downType = 1;

	public  Map<String,Object> extras = new HashMap<String, Object>();

	private String xmlPath;

	public DownloadTask(Context context){
		fileUpdater= new FileDownloadDao(context);
	}
	@Override
	public void setListener(DownloadListener listener) {
		this.listener = listener;
	}

	@Override
	public String getTaskId() {
		return this.taskId;
	}

	@Override
	public void setRoomId(String id) {
		this.roomId = id;
	}

	/**
	 * Call before start2: the header map built here is attached to the description file and to
	 * every listed file.
	 */
	@Override
	public void setParams(DownRoomParams downRoom) {
		this.downloader = downRoom;
		this.requestParams = new HashMap<String, String>();
		requestParams.put("classid", downRoom.classId);
		requestParams.put("p", downRoom.pid);
		requestParams.put("customer", downRoom.customer);
		requestParams.put("method", DownloadConfig.currentName);
		requestParams.put("service", DownloadConfig.providerName);

	}

	@Override
	public void setReferer(String ref) {
		this.referer = ref;
	}

	@Override
	public void setProgress(long percent) {
		this.downloadedSize = percent;
	}

	/**
	 * Clears per-run state, taskId and context included; start2 sets taskId again afterwards,
	 * while downloadedSize and totalSize are kept.
	 */
	private void reset() {
		counter = 0;
		this.fileIndex = 0;
		this.status = 6;
		this.context = null;
		this.infoStore = null;
		this.taskId = null;
		this.cancelled = false;
	}

	/**
	 * True while downloadedSize is below 8, i.e. no saved list and no reported progress, which
	 * sends start2 down the fresh path.
	 */
	private boolean isStalled() {
		if (downloadedSize < 8) {
			return true;
		}
		return false;

	}

	@Override
	synchronized public int start2(Context context, String taskId) {

		// A finished task, with downloadedSize equal to a nonzero totalSize, reports 3001 and
		// returns 2 without starting.
		if (downloadedSize == totalSize && totalSize != 0 && downloadedSize != 0) {
			listener.onError(roomId, taskId, 3001);
			return 2;
		}

		// Returns 3 while an earlier run has not been stopped.
		if (status != 6) {
			return 3;
		} // 正在运行

		cancelled = false;

		reset();

		resourceStore = new RoomInfoParser();

		if (engine == null) {
			engine = new com.minevan.task.DownloadManager();
			engine.setListener(this);
		}

		infoStore = new DownloadTaskHolder();

		// A saved list from an earlier run marks the task as resumable by raising downloadedSize
		// to 10, above the isStalled threshold.
		fileInfos = (ArrayList<FileInfo>) FileUtils.readObject(DownloadConfig.baseDir + "/" + taskId + "/downResources");

		if (fileInfos != null) {

			this.downloadedSize = 10;
		}

		// Fresh path: with no progress or no known size, the description xml is downloaded first,
		// and its finish callback starts FileInitTask.
		if (isStalled() || totalSize <= 0) {

			 xmlPath = DownloadUtils.getBaseUrl(downType) + taskId + "/"
					+ taskId + ".new.xml";
			// Status 1 makes onProgress ignore byte counts and routes the next onFinished into
			// list preparation instead of the next file.
			status = 1;
			this.taskId = taskId;

			// The task id is parsed as the file id, so it has to be numeric; anything else throws
			// NumberFormatException.
			FileInfo roomXml = new FileInfo(Integer.parseInt(taskId), xmlPath, DownloadUtils.getFileName(xmlPath), 0, 0);

			roomXml.setDirName(taskId);
			roomXml.setId(Integer.parseInt(taskId));
			roomXml.setStatus(0);
			roomXml.setVideoType(downType);
			infoStore = new DownloadTaskHolder();
			infoStore.setFileInfo(roomXml);
			this.currentFile = roomXml;
			currentFile.setReferer(referer);
			currentFile.setTaskId(taskId);

			currentFile.setHeaders(this.requestParams);

			engine.dispatchCommand(context, roomXml, taskId, 805306369);

			// Flags the previous monitor so it exits on its next tick, leaving one monitor
			// sampling the current file.
			if (this.speedMonitor != null) {
				this.speedMonitor.cancelled = true;
			}
			this.speedMonitor = new SpeedMonitor(this.currentFile);

			com.minevan.task.DownloadTask.threadPool.execute(this.speedMonitor);

			this.context = context;
			this.listener.onStatus(this.roomId, progressPercent);

			String remoteFileName =  DownloadUtils.getBaseUrl(downType) + taskId + "/cut.xml";

			// The cut.xml download runs alongside on the pool and is not waited for.
			com.minevan.task.DownloadTask.threadPool.execute(
					new CutTask(taskId, "cut.xml",remoteFileName ,this.referer, this.requestParams,this.downType));

			// Returns 0 for a fresh start and 1 for a resume.
			return 0;

		} else {
			// Resume path: totalSize is taken as the byte total, and resumeDownload reloads the
			// saved list.
			this.taskId = taskId;

			infoStore.setSize(this.totalSize);
			this.context = context;
			resumeDownload();

		}
		return 1;
	}

	/**
	 * Rebuilds progress from the saved list and then dispatches the first file through onFinished.
	 */
	synchronized private void resumeDownload() {

		// Below 10 there is no saved list to resume from, so status 1 makes onFinished start list
		// preparation.
		if (this.downloadedSize < 10 ) {
			status = 1;
			onFinished(1);
		} else {

			fileInfos = (ArrayList<FileInfo>) FileUtils.readObject(DownloadConfig.baseDir + "/" + taskId + "/downResources");

			if (fileInfos != null) {


				for (int i = 0; i < fileInfos.size(); i++) {
					FileInfo roomVideo = fileInfos.get(i);
					if (roomVideo != null) {

						// A file's finished bytes become the sum of its thread records, e.g.
						// threads at 300 and 200 bytes give 500.
						if(fileUpdater.hasThreadInfo(roomVideo.getUrl(),roomVideo.getVideoId())){
							List<ThreadInfo> threadInfos = fileUpdater.getThreadInfos(roomVideo.getUrl(),roomVideo.getVideoId());
						if (threadInfos != null) {
							long completedSize = 0;
							for (int j = 0; j < threadInfos.size(); j++) {
								ThreadInfo threadObj = threadInfos.get(j);
								completedSize = completedSize + threadObj.getFinished();
							}
							roomVideo.setFinished(completedSize);
						}
						}
						roomVideo.setReferer(referer);
					}
				}

				// Status 3 makes the onFinished call below dispatch a file instead of preparing
				// the list again.
				status = 3;

				long completed = sumTotalBytes();

				// Shadows the field: the bytes not covered by listed files, e.g. a total of 1000
				// with files declaring 900 leaves 100.
				long totalSize = this.totalSize - completed;

				 xmlPath = DownloadUtils.getBaseUrl(downType) + taskId + "/"
						+ taskId + ".new.xml";

				FileInfo roomXml = new FileInfo(Integer.parseInt(taskId), xmlPath, DownloadUtils.getFileName(xmlPath), 0, 0);

				roomXml.setDirName(taskId);
				roomXml.setId(Integer.parseInt(taskId));
				roomXml.setStatus(0);
				infoStore.setFileInfo(roomXml);

				roomXml.setReferer(referer);
				roomXml.setTaskId(taskId);
				// Finished equals length, so this description entry always counts as fully done in
				// the byte sums.
				roomXml.setFinished(totalSize);
				roomXml.setLength(totalSize);
				infoStore.setFileInfoList(fileInfos);
				onFinished(1);

			} else {
				// The list file is gone, so the task falls back to preparing the list from the
				// description.
				status = 1;
				onFinished(1);
			}
		}
	}

	// 这个Index目前没用
	@Override
	public void onProgress(int index, long currentFileCompleted) {
		// Ignored while initializing (status 1); otherwise percent = min(downloaded, total) * 100
		// / total, capped at 100, e.g. 52,428,800 of 104,857,600 bytes gives 50 and sizes of 50.0
		// and 100.0 MB.
		if (this.listener == null || status == 1) {
		} else {

			long downedSize = sumDownloadedBytes();

			long progressSize = downedSize < this.infoStore.getSize() ? downedSize
					: this.infoStore.getSize();

			int percent = (int) (progressSize * 100.0 / this.infoStore.getSize());

				if (percent > 100) {
					percent = 100;
				}

			// Byte counts are shown as megabytes rounded to two places.
			double downloaded = DownloadUtils.roundTo(progressSize/(1024*1024.00),2);

			double hasSize = DownloadUtils.roundTo(this.infoStore.getSize()/(1024*1024.00),2);
			
			/**
			 * 保持界面显示的进度和大小的一致性
			 */
				if(percent==100 && hasSize<downloaded){
					percent = 99 ;
				}

			listener.onSizeUpdate(roomId, downloaded, hasSize);

			if (100 < percent && !finishedFlag) {
				this.listener.onProgress(roomId, this.taskId, 100);
				this.downloadedSize = 100;
			} else {
				this.listener.onProgress(this.roomId, this.taskId, percent);

				// The percent is stored so a later start2 sees this progress.
				this.downloadedSize = percent;

			}

		}
	}

	@Override
	public void onFinished(int index) {

			// In status 1 the finished file is the description xml: status moves to 3 and
			// FileInitTask parses and prepares the list on the pool; in any other status a media
			// file has ended and the next one is dispatched.
			if (status == 1) {
				status = 3;

				com.minevan.task.DownloadTask.threadPool.execute(new FileInitTask(this.taskId));
				this.progressPercent = 10;

				// Stores 9, above the isStalled threshold of 8, while the list is being prepared.
				this.downloadedSize = this.progressPercent -1;
				this.listener.onStatus(this.roomId, progressPercent);

			} else {

				// The 100 status is sent once; later file finishes skip it.
				if (this.progressPercent != 100) {
					this.progressPercent = 100;
					this.listener.onStatus(this.roomId, progressPercent);

				}

				dispatchNextFile();
			}
	}

	/**
	 * Acts only once a current file exists: the engine is told to stop it, status 6 lets monitors
	 * and FileInitTask exit and allows start2 again, and cancelled makes pending handler messages
	 * stop the task; it always returns 0.
	 */
	@Override
	public synchronized int stop() {

		if (currentFile != null) {
			engine.handleCommand(context, currentFile, taskId, 805306370);

			status = 6;
			this.fileIndex = 0;
			cancelled = true;
		}
		return 0;
	}

	/**
	 * Advances one file per call, driven by onFinished and the list-ready message; a cancelled
	 * task is stopped instead. A missing or empty list reports 1003, and going past the last entry
	 * reports the full size, 100 percent and onFinished.
	 */
	private void dispatchNextFile() {
		if(cancelled){
			stop();
		}else{
		
			
		if (fileInfos == null || fileInfos.size() == 0) {
			listener.onError(roomId, taskId, 1003);// 没有下载任何文件
		} else{// 有文件需要下载的情况
			
			if (fileIndex >= fileInfos.size()) {
				
				if (listener != null) {		
					
					    // The stored byte total in megabytes is reported as both the downloaded
					    // and the total size.
					    double size = DownloadUtils.roundTo((infoStore.getSize() * 1.00 / (1024*1024)),2);
						
						listener.onSizeUpdate(roomId, size, size);
						listener.onProgress(roomId, taskId, 100);
						listener.onFinished(roomId);
						completed = true;
						downloadedSize = 100;

				}

			} else {

				FileInfo file = fileInfos.get(fileIndex);

				// fileIndex moves on before the engine call, so the next onFinished picks the
				// following file.
				fileIndex++;

				// Each file gets the current headers and type before the engine starts it; a new
				// monitor then replaces the old one.
				file.setHeaders(this.requestParams);
				file.setVideoType(downType);
				currentFile = file;
				engine.handleCommand(context, file, taskId, 805306369);	
				
				if(this.speedMonitor != null){
					this.speedMonitor.cancelled = true;
				}
				this.speedMonitor = new SpeedMonitor(currentFile);
				com.minevan.task.DownloadTask.threadPool.execute(this.speedMonitor);
			}
		}
	}

	}
	@Override
	public void onStopped(){
	}
	
	/**
	 * Finished bytes over all listed files plus the length of the description entry, which stands
	 * for the bytes outside the list; 0 when no list is loaded.
	 */
	private long sumDownloadedBytes() {
		long downloadedBytes = 0;
		if (fileInfos != null) {
			for (int i = 0; i < fileInfos.size(); i++) {
				FileInfo roomVideo = fileInfos.get(i);
				if (roomVideo != null) {
					downloadedBytes = downloadedBytes + roomVideo.getFinished();
				}
			}
			if (this.infoStore != null && this.infoStore.getFileInfo() != null) {
				downloadedBytes = downloadedBytes
						+ this.infoStore.getFileInfo().getLength();
			}
		}
		return downloadedBytes;
	}

	/**
	 * Sum of the listed files' declared lengths; null entries and a null list add nothing.
	 */
	private long sumTotalBytes() {
		long totalBytes = 0;
		if (fileInfos != null) {
			for (int i = 0; i < fileInfos.size(); i++) {
				FileInfo roomVideo = fileInfos.get(i);
				if (roomVideo != null) {
					totalBytes = totalBytes + roomVideo.getLength();
				}
			}
		}
		return totalBytes;
	}

	@Override
	public void setTotalSize(long size) {
		this.totalSize = size;
	}

	/**
	 * Stops the whole engine rather than one file and leaves status and fileIndex unchanged; it
	 * does nothing before a file list is loaded.
	 */
	@Override
	public void pause() {
		
		if (fileInfos != null) {
			engine.stop();
			
			for (int i = 0; i < fileInfos.size(); i++) {
				FileInfo roomVideo = fileInfos.get(i);
				if (roomVideo != null) {	
					roomVideo.setReferer(this.referer);				
				}
			}

		}
		
	}
	
	
	/**
	 * The engine's value is passed on unchanged as the error code.
	 */
	@Override
	public void onError(int thdIndex) {
		listener.onError(roomId, taskId, thdIndex);
	}


	

	/**
	 * Pool task run after the description downloads: it parses the file list, prepares each file,
	 * saves the list under baseDir for later resumes, and posts the outcome to handler, so list
	 * handling happens on the handler's thread.
	 */
	class FileInitTask extends Thread {
		String taskId = null;

		public FileInitTask(String taskId) {
			this.taskId = taskId;
		}

		@Override
		public void run() {
			long size = 0;
			ArrayList<FileInfo> list = resourceStore.parse(taskId,downType);

			// A parse failure makes the handler clear saved progress and ask the owner to set the
			// task up again.
			if (list == null) {
				Message message = new Message();
				Bundle bundle = new Bundle();
				message.what = 17895429; // 文件列表解析失败
				message.setData(bundle);
				handler.sendMessage(message);
			} else {
				for (int i = 0; i < list.size(); i++) {
					FileInfo file = list.get(i);
					
					if (file != null) {

						file.setReferer(referer);
						file.setTaskId(taskId);
						file.setVideoType(downType);
						file.setHeaders(requestParams);
						// A FileInfo result means success; null or any other value is an error,
						// and a non-FileInfo value is parsed as an integer error code.
						Object obj = DownloadUtils.prepareDownload(file);
						if (obj == null) {
							Message message = new Message();
							Bundle bundle = new Bundle();
							bundle.putSerializable("initFileError", list);
							message.what = 17895430; // 文件初始化错误
							message.setData(bundle);
							handler.sendMessage(message);
							return;

						} else if (status == 6) {
							// A stop during preparation ends this task quietly, with no message
							// posted.
							return;

						} else if (!(obj instanceof FileInfo)) {
							Message message = new Message();
							Bundle bundle = new Bundle();
							bundle.putInt("errorCode",Integer.parseInt(String.valueOf(obj)));
							bundle.putSerializable("initFileError", list);
							message.what = 17895430; // 文件初始化错误
							message.setData(bundle);
							handler.sendMessage(message);
							return;
						}
						// size collects the listed files' lengths in bytes for the ready message.
						size = size + file.getLength();
					}

				}
				// 存储文件列表
				FileUtils.writeObject(DownloadConfig.baseDir + "/" + taskId + "/downResources", list);
				Message message = new Message();
				Bundle bundle = new Bundle();
				bundle.putLong("size", size);
				bundle.putSerializable("downinfo", list);
				message.what = 17895425; // 文件列表就绪
				message.setData(bundle);
				handler.sendMessage(message);
			}

		}
	};

	/**
	 * Samples its file's finished bytes once a second and posts the difference in kilobytes as the
	 * speed, e.g. 262,144 new bytes report 256. It exits when the task stops (status 6), the file
	 * completes or either cancelled flag is set, and after more than 30 samples without new bytes
	 * it posts a stall message.
	 */
	class SpeedMonitor extends Thread {

		private long lastBytes = 0;
		private boolean cancelled = false;
		private final FileInfo fileInfo;
		private int stallCount;

		public SpeedMonitor(final FileInfo fileInfo) {
			this.fileInfo = fileInfo;
			this.lastBytes = fileInfo.getFinished();
			cancelled = false;

		}

		@Override
		public void run() {
			while (true) {
				try {

					if (status == 6) {
						return;
					}

					sleep(1000);

					long offset = fileInfo.getFinished() - lastBytes;

					if (offset == 0) {
						stallCount++;
					} else {
						stallCount = 0;
					}

					if (fileInfo.getFinished() == fileInfo.getLength()
							|| DownloadTask.this.cancelled || cancelled) {
						// On exit a final speed is posted only when lastBytes is still 0, i.e. the
						// file ended within the first sample, and that value is halved.
						if (lastBytes == 0) {
							lastBytes = fileInfo.getFinished();

							Message message = new Message();
							Bundle bundle = new Bundle();
							bundle.putInt("speed", (int) offset / 1024 / 2);

							message.what = 17895428; // 下载速度
							message.setData(bundle);

							handler.sendMessage(message);

						}
						return;
					}

					// More than 30 unchanged samples, about 30 seconds, counts as a stall.
					if (stallCount > 30) {

						Message message = new Message();
						Bundle bundle = new Bundle();
						message.what = 17895431; // 下载停滞
						message.setData(bundle);

						handler.sendMessage(message);
						return;
					}

					lastBytes = fileInfo.getFinished();

					Message message = new Message();
					Bundle bundle = new Bundle();
					bundle.putInt("speed", (int) offset / 1024);
					message.what = 17895428; // 下载速度
					message.setData(bundle);

					handler.sendMessage(message);

				} catch (Exception e) {

				}
			}
		}
	}

	/**
	 * Created with the default constructor, so it is bound to the looper of the thread that
	 * constructs the task; listener calls and list updates from the worker threads run there.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			switch (msg.what) {
			case 17895425: // 文件列表就绪

				if (cancelled) {
					stop();
				} else {

					// If no description entry exists yet, one is made whose length is totalSize
					// minus the listed bytes, e.g. 1000 minus 900 gives 100; the stored byte total
					// becomes that length plus the listed bytes.
					long size = bundle.getLong("size");
					if (infoStore.getFileInfo() == null) {
						
						long mtotal = totalSize - size;

						xmlPath = DownloadUtils.getBaseUrl(downType) + taskId
								+ "/" + taskId + ".new.xml";

						FileInfo roomXml = new FileInfo(Integer.parseInt(taskId),
								xmlPath, DownloadUtils.getFileName(xmlPath), 0, 0);

						roomXml.setDirName(taskId);
						roomXml.setId(Integer.parseInt(taskId));
						roomXml.setStatus(0);
						
						infoStore.setFileInfo(roomXml);

						roomXml.setReferer(referer);
						roomXml.setTaskId(taskId);
						roomXml.setFinished(mtotal);
						roomXml.setLength(mtotal);
					}

					size = infoStore.getFileInfo().getLength() + size;

					infoStore.setSize(size);

					// A zero byte total means there is nothing to download, so the task stops and
					// reports 1003.
					if (infoStore.getSize() == 0) {
						stop();
						listener.onError(roomId, taskId, 1003);
						return;
					} else {

						fileInfos = (ArrayList<FileInfo>) bundle.getSerializable("downinfo");

						infoStore.setFileInfoList(fileInfos);

						infoStore.setLabel(taskId);

						// Reports 10 before the first file is dispatched; size and status are sent
						// after dispatchNextFile starts it.
						progressPercent = 8 + 2;
						listener.onProgress(roomId, taskId, progressPercent);

						downloadedSize = progressPercent;

						dispatchNextFile();

						listener.onFileSize(roomId, taskId, infoStore.getSize()); // 单位bytes
						listener.onStatus(roomId, progressPercent);
					}

				}

				break;
			case 17895430: // 文件初始化错误
				int errorCode = bundle.getInt("errorCode");
				listener.onError(roomId, taskId, errorCode);

				break;
			case 17895428: // 下载速度
				// A speed sample arriving after cancellation stops the task instead of being
				// reported.
				if (cancelled) {
					stop();
					return;
				} else {
					if (status >= 1) {
						listener.onSpeed(roomId, bundle.getInt("speed"));
					}
				}

				break;
			case 17895431: // 下载停滞

				// A stall stops the task and, unless it was already stopped, asks the owner
				// through onInit a second later to set it up again.
				if (status == 6) {
					stop();
				} else {
					stop();// 暂停后马上重新下载模拟网络卡的情况
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							listener.onInit(context, downloader);
						}
					}, 1000);

				}

				break;
			case 17895429: // 文件列表解析失败
				if (cancelled) {
					stop();

				} else {
					// Clearing progress and size sends the owner's next start2 down the fresh
					// path.
					clearState();
					status = 6;
					listener.onInit(context, downloader);
				}
				break;
			default:
				break;
			}
		}

	};

	private void clearState() {
		fileInfos = null;
		downloadedSize = 0;
		totalSize = 0;
	}
	
	
	/**
	 * Type 2 records "mp4" in extras and any other value "flv"; downType also selects the base
	 * address and is set on each file.
	 */
	@Override
	public void setDownType(int downType) {
		this.downType = downType;
		this.downType = downType;
		String downtype = null;
		if(downType==2){
			downtype = "mp4";
		}else{
			downtype = "flv";
		}
		extras.put("downtype", downtype);
	}
	
	
	
	/**
	 * Pool task that passes its fields unchanged to DownloadUtils.downloadSegment; start2 uses it
	 * for the task's cut.xml.
	 */
	class CutTask extends Thread{
		public String url ;
		public String fileName ;
		public String savePath ;
		public String referer;
		private Map<String,String> headers=null;
		private int retries = 1;
		public CutTask(String url,String fileName,String savePath,String referer,Map<String,String> headers, int retries){
			this.url = url;
			this.fileName=fileName;
			this.savePath=savePath;
			this.referer=referer;
			this.headers = headers;
			this.retries = retries;
		}
		@Override
		public void run(){
				DownloadUtils.downloadSegment(this.url, this.fileName, this.savePath,this.referer,this.headers,this.retries);
		}
	}
	
	
	
}
