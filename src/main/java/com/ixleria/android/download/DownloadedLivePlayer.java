package com.ixleria.android.download;

import android.app.Activity;

import com.download.DownloadTask;
import com.ixleria.android.BaseApplication;
import com.ixleria.android.R;
import com.ixleria.android.model.StudyRecord_Live;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.AppUtils;
import com.widget.Interface.RoomParams;
import com.widget.Interface.RoomUtils;

/**
 * Plays a downloaded live replay from its local files, as the week-task screen does. The study
 * record goes along as the room's report object, so the live screen reports progress on it.
 */
public class DownloadedLivePlayer {

    public static void openLive(Activity activity, StudyRecord_Live record, DownloadTask task, int lType) {
        try {
            RoomParams params = new RoomParams();
            params.classId = AppUtils.buildToken(task.getClassId());
            params.customer = "xdf";
            params.playMode = RoomParams.PLAY_MODE_LOCAL;
            params.loaclPlayPath = task.getExtra();
            params.isOnlyWifiPlay = AppPrefs.getJustPlayUnderWifi();
            params.proObj = record;
            if (lType == 2) {
                params.clientType = 2;
            }
            RoomUtils.startPlayBackClass(activity, params);
        } catch (Exception e) {
            BaseApplication.toast(R.string.live_local_error);
            e.printStackTrace();
        }
    }
}
