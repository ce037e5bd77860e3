/*
 * Background check that refreshes the stored keys and time limits of downloaded videos. A start
 * command runs the check only when a video is playing, when no check time is stored yet, or when
 * more than 24 hours have passed since the last one. The worker thread collects the tasks for the
 * passed video and for the user's courses, gathers their distinct m3u8 versions and requests the
 * matching bins from the server. For each returned entry it writes the decoded key into every task
 * with that version, updates the task's times and saves it. Every path ends in postResult, which
 * posts a Boolean on the RxBus and stops the service.
 */
package com.ixleria.android;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Base64;
import android.util.Log;

import com.ixleria.android.api.ApiProvider;
import com.ixleria.android.model.BinsResponse;
import com.ixleria.android.player.model.Video;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.DateFormats;
import com.ixleria.android.utils.RxBus;
import com.ixleria.android.utils.ThreadUtils;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.DownLoadManager;
import com.ixleria.downLoad.utils.DownloadPreferences;
import com.ixleria.downLoad.utils.FileUtils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

public class UpDateTimeOutVideoService extends Service {

    /**
     * Collects each non-empty version followed by ";". requestBins strips the last separator.
     */
    private StringBuffer versionBuffer = new StringBuffer();
    private List<IxleriaDownLoadInfo> downloadInfos = new ArrayList<>();
    /**
     * Set on the worker thread when collection starts. Reset only in onDestroy, which runs after
     * stopSelf in postResult.
     */
    private boolean checking = false;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A start that arrives while a check is running is ignored.
        if (checking)
            return super.onStartCommand(intent, flags, startId);

        if (intent == null)
            return super.onStartCommand(intent, flags, startId);

        final boolean isPlay = intent.getBooleanExtra("isPlay", false);
        final Video currentVideo = (Video) intent.getSerializableExtra("currentVideo");
        String end = DateFormats.getNowDateTime();
        String starts = AppPrefs.getLastCheckVideoTimeout();
        // Hours between the stored last-check time and now, used against the 24-hour limit below.
        long interval = DateFormats.hoursBetween(end, starts);

        if (isPlay || ("".equals(AppPrefs.getLastCheckVideoTimeout())) || interval > 24) {
            // The new check time is saved before the work starts. If the request then fails, the
            // next run waits another 24 hours unless a video is playing.
            AppPrefs.setLastCheckVideoTimeout(DateFormats.getNowDateTime());
            new Thread() {
                @Override
                public void run() {
                    // Storage queries and the network call run on a plain thread, off the main
                    // thread.
                    collectDownloadInfos(currentVideo);
                }
            }.start();
        } else {
            stopSelf();
        }
        return super.onStartCommand(intent, flags, startId);
    }


    private void collectDownloadInfos(Video video) {
        checking = true;
        Set<String> versionSet = new HashSet<>();
        if (video != null) {
            // The currently playing video's task is looked up by user, product and node. It is
            // added before the user's other tasks.
            IxleriaDownLoadInfo taskItem = DownLoadManager.getInstance(UpDateTimeOutVideoService.this).getTask(video.userId, video.productId, video.nodeId);
            if (downloadInfos != null) {
                downloadInfos.add(taskItem);
            }
        }
        List<IxleriaDownLoadInfo> downCourseItem = DownLoadManager.getInstance(UpDateTimeOutVideoService.this).queryTasksByCourse(AppPrefs.getUserId(), UpDateTimeOutVideoService.this);
        downloadInfos.addAll(downCourseItem);
        if (downloadInfos == null || downloadInfos.size() == 0) {
            postResult(true);
            return;
        }

        for (IxleriaDownLoadInfo item : downloadInfos) {
            // The remark holds the task's m3u8 version. The set merges tasks that share a version
            // into one request entry.
            versionSet.add(item.getRemark());
        }
        if (versionSet.size() == 0) {
            postResult(true);
            return;
        }
        for (String version : versionSet) {
            appendVersion(version);
        }
        requestBins();
    }

    private void appendVersion(String version) {
        if (version == null || "".equals(version))
            return;
        versionBuffer.append(version);
        versionBuffer.append(";");
    }

    private void requestBins() {
        // Drops the trailing ";". For example, "a;b;" has length 4, so substring(0, 3) gives
        // "a;b". An empty buffer gives position -1, which is clamped to 0 and yields "".
        int position = versionBuffer.length() - 1;
        position = position > 0 ? position : 0;
        String versions = versionBuffer.substring(0, position);
        Map<String, String> map = new HashMap<>();
        map.put("sid", AppPrefs.getSid());
        map.put("m3u8Versions", versions);

        Observable<BinsResponse> observable = ApiProvider.getService().getBins(NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(map));
        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(observable, new BaseResponseCallback<BinsResponse>() {
            @Override
            public void onRequestPre() {

            }


            @Override
            public void requestSuccess(BinsResponse response) {
                if (response != null && response.getObj() != null) {
                    // The key file writes and task saves are handed to ThreadUtils.execute instead
                    // of running inside this callback.
                    ThreadUtils.execute(new Runnable() {
                        @Override
                        public void run() {
                            // A threshold is stored only when it is positive; zero or a negative
                            // value keeps the old setting.
                            if (response.getObj().getThreshold() > 0) {
                                DownloadPreferences.getInstance(UpDateTimeOutVideoService.this).setThreshold(response.getObj().getThreshold());
                            }
                            applyBinsResponse(response);
                        }
                    });
                } else {
                    // A response without an obj counts as a failure, and nothing is saved.
                    postResult(false);
                }
            }

            @Override
            public void onRequestError(IxleriaException error) {
                postResult(false);
                Log.i("binsError,", error.getDetail() + "  " + error.getCode());
            }

            @Override
            public void onRequestComplete() {

            }
        });
    }

    private void applyBinsResponse(BinsResponse response) {
        // The same expires and time values from the response are applied to every matched task.
        long extime = response.getObj().getExpires();
        long extend = response.getObj().getTime();
        for (BinsResponse.ObjBean.DataBean data : response.getObj().getData()) {
            applyBinsData(data, extime, extend);
        }
        postResult(true);
    }

    private void applyBinsData(BinsResponse.ObjBean.DataBean data, long extime, long extend) {
        List<IxleriaDownLoadInfo> items = new ArrayList<>();
        for (IxleriaDownLoadInfo itme : downloadInfos) {
            // Tasks match an entry only when their remark equals its m3u8 version; a null remark
            // never matches.
            if (itme.getRemark() == null || !itme.getRemark().equals(data.getM3u8Version())) {
                continue;
            }
            byte[] keys = Base64.decode(data.getKey(), Base64.DEFAULT);
            // Only tasks whose key bytes were written get the new times and are saved. A failed
            // write leaves that task unchanged.
            if (FileUtils.writeTaskBytes(itme, keys)) {
                itme.setElapsedTime(extime);
                itme.setPausedTime(extend);
                items.add(itme);
            }
        }
        DownLoadManager.getInstance(UpDateTimeOutVideoService.this).saveTasks(items);
    }

    private void postResult(boolean ret) {
        // Listeners on the RxBus receive true after a finished or empty check, and false on any
        // request failure.
        RxBus.getDefault().post(ret);
        stopSelf();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        checking = false;
    }
}
