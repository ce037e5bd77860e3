/*
 * Receiver for two in-app broadcast actions, active between register and unregister on the same
 * context. An evaluation broadcast forwards its LiveEvaluate extra on RxBus as code 10040. A
 * report broadcast carries a StudyRecord_Live under "proObj" and is split by its liveType. For
 * 1012, the percent progress is saved to local study records and video progress, and 10038 is
 * posted. For 1011, the begin and end timestamps are packed into an UpLoadLiveingProcess and
 * posted as 10039.
 */
package com.ixleria.android.course.live;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.ixleria.android.model.CourseNodeTypeEnum;
import com.ixleria.android.model.LiveEvaluate;
import com.ixleria.android.model.StudyRecordDataSource_Live;
import com.ixleria.android.model.StudyRecord_Live;
import com.ixleria.android.model.entry.VideoProcess;
import com.ixleria.android.player.VideoProcessRepository;
import com.ixleria.android.player.model.UpLoadLiveingProcess;
import com.ixleria.android.utils.LogUtils;
import com.ixleria.android.utils.RxBus;

public class LiveEvaluateReceiver extends BroadcastReceiver {


    /**
     * Kept only so the priority appears in the log line for each broadcast.
     */
    int priority;

    public LiveEvaluateReceiver() {

    }

    public void register(Context context, int priority) {
        IntentFilter intentFilter = new IntentFilter();

        // 直播评价
        intentFilter.addAction("com.ixleria.android.receiver.livevaluate");

        // 直播上报
        intentFilter.addAction("com.ixleria.android.receiver.livereport");

        // 广播接收优先级
        intentFilter.setPriority(priority);

        this.priority = priority;
        // From API 33 on, the receiver is registered as not exported, so broadcasts from other
        // apps do not reach it.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(this, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(this, intentFilter);
        }
    }

    public void unregister(Context context) {
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        LogUtils.log("action:" + action + priority);

        // For an ordered broadcast this stops delivery to lower-priority receivers, which is why
        // register takes a priority.
        this.abortBroadcast();

        if (action.equals("com.ixleria.android.receiver.livevaluate")) {
            LiveEvaluate liveEvaluate = (LiveEvaluate)intent.getExtras().getSerializable("obj");
            Message msg = Message.obtain();
            msg.obj = liveEvaluate;
            msg.what = 10040;
            RxBus.getInstance().post(msg);
        } else if(action.equals("com.ixleria.android.receiver.livereport")) {
            try {
                Bundle bundle = intent.getExtras();
                StudyRecord_Live studyRecord_live = (StudyRecord_Live)intent.getExtras().getSerializable("proObj");

                int type = studyRecord_live.liveType;


                // The percent is stored as text, and the completion flag is 1 only at 100 or more,
                // so 99 gives 0. The long time value is narrowed to int.
                if(type == 1012) {
                    long time = intent.getLongExtra("time", 0);
                    int percent = intent.getExtras().getInt("percent");

                    studyRecord_live.setProcess(percent + "");

                    new StudyRecordDataSource_Live().insert(studyRecord_live);

                    VideoProcess videoProcess = new VideoProcess(
                            studyRecord_live.getUserId(),
                            studyRecord_live.getUserProductId(),
                            studyRecord_live.courseId,
                            studyRecord_live.nodeId, -1L, false,
                            (int) time,
                            (percent >= 100) ? 1 : 0, studyRecord_live.videoName, percent + "");

                    videoProcess.setLiveId(studyRecord_live.getLiveId());
                    videoProcess.setVideoType(CourseNodeTypeEnum.LIVE.value);
                    videoProcess.setSep(studyRecord_live.sep);
                    videoProcess.setStartTime(studyRecord_live.startTime);
                    videoProcess.setEndTime(studyRecord_live.endTime);
                    new VideoProcessRepository().saveProcess(videoProcess);

                    Message msg = Message.obtain();
                    msg.what = 10038;
                    RxBus.getInstance().post(msg);
                } else if(type == 1011) {
                    long begints = bundle.getLong("begints");
                    long endts = bundle.getLong("endts");
                    int ts = bundle.getInt("ts");

                    UpLoadLiveingProcess uplProcess = new UpLoadLiveingProcess();
                    uplProcess.setBegints(begints);
                    uplProcess.setEndts(endts);
                    uplProcess.setTs(ts);

                    uplProcess.setLiveid(studyRecord_live.getLiveId());
                    // The user id string is parsed to a long; a parse failure lands in the catch
                    // below.
                    uplProcess.setUserid(Long.valueOf(studyRecord_live.getUserId()));
                    uplProcess.setSep(studyRecord_live.sep);

                    Message msg = Message.obtain();
                    msg.obj = uplProcess;
                    msg.what = 10039;
                    RxBus.getInstance().post(msg);
                }

            } catch (Exception ex) {
                Log.i("live--",ex.toString());
            }
        }


    }
}
