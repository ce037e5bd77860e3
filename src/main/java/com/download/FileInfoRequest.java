package com.download;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.minevan.DownRoomParams;
import com.minevan.DownloadConfig;
import com.minevan.utils.DownloadUtils;

/**
 * Asks the file service about a replay before it is downloaded: its size and the cloud that
 * serves it. The answer goes to DownloadManager's handler as message 1048593.
 */
public class FileInfoRequest implements Runnable {

    private String classId;
    private String referer;
    private DownRoomParams params;
    private Handler handler;

    public FileInfoRequest(String classId, String referer, DownRoomParams params, Handler handler) {
        this.classId = classId;
        this.referer = referer;
        this.params = params;
        this.handler = handler;
    }

    @Override
    public void run() {
        String result = DownloadUtils.requestText(DownloadUtils.getBaseUrl(0) + "download?" + classId);
        // An error code instead of the JSON answer leaves the size unknown (0).
        boolean answered = DownloadConfig.isValidCode(result);
        int cloudType = answered ? DownloadUtils.getCloudType(result) : 0;
        long totalSize = answered ? DownloadUtils.parseFileSize(result, cloudType) : 0;
        Message message = new Message();
        Bundle data = new Bundle();
        data.putString("classId", classId);
        data.putLong("totalSize", totalSize);
        data.putInt("downType", cloudType);
        data.putSerializable("params", params);
        message.what = 1048593;
        message.setData(data);
        handler.sendMessage(message);
    }
}
