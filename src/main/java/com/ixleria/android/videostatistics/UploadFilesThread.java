package com.ixleria.android.videostatistics;

import android.app.Service;

import com.ixleria.stats.storage.GzipUtil;
import com.ixleria.stats.storage.LogUploader;
import com.ixleria.stats.upload.UploadConfig;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Uploads the statistics files one by one, gzipped, to the statistics upload address (the stats
 * library's UploadConfig); a file that went up is deleted, one that failed stays for the next day.
 * The service stops when all are done.
 */
class UploadFilesThread extends Thread {
	private final Service service;
	private final List<File> files;

	UploadFilesThread(Service service, List<File> files) {
		this.service = service;
		this.files = files;
	}

	@Override
	public void run() {
		for (File file : files) {
			File zipFile = new File(service.getCacheDir(), file.getName());
			try {
				GzipUtil.gzipFile(file, zipFile);
				Map<String, File> fileMap = new HashMap<>();
				fileMap.put("file", zipFile);
				if (LogUploader.uploadFiles(UploadConfig.uploadUrl, fileMap)) {
					file.delete();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			zipFile.delete();
		}
		service.stopSelf();
	}
}
