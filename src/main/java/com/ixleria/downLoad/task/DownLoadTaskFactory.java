/*
 * Chooses the task class from the product type. ZILIAO gets a single-file resource task, and every
 * other type, including null, gets an M3U8 task.
 */
package com.ixleria.downLoad.task;

import android.content.Context;

import com.ixleria.downLoad.DownLoadListener;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownLoadProductType;

/**
 * 下载任务创建工厂
 */
public class DownLoadTaskFactory {
    public static BaseDownLoadTask createTask(IxleriaDownLoadInfo info, DownLoadListener listener, DownLoadController.TaskListener taskPool, Context context) {
        BaseDownLoadTask task;
        if (info.getProductType() != IxleriaDownLoadProductType.ZILIAO) {
            task = new M3u8DownLoadTask(info, listener, taskPool, context);
        } else {
            task = new ResourceDownLoadTask(info, listener, taskPool, context);
        }
        return task;
    }
}
