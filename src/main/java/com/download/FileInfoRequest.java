package com.download;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.minevan.DownRoomParams;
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
        int cloudType = result == null ? 0 : DownloadUtils.getCloudType(result);
        long totalSize = result == null ? 0 : DownloadUtils.parseFileSize(result, cloudType);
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
