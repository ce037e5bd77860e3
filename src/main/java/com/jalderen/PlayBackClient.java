/*
 * Plays back a recorded class from local cache files on Android. It loads room info, the timeline
 * of events and the document list, then replays the events second by second on a Timer and sends
 * each result to the handler server as a named notification. Events live in eventsByTime, keyed by
 * the second as a decimal string, and each page's shape data is merged in from pendingPages as
 * playback comes within ten seconds of it. A seek clears the whiteboard, re-dispatches every
 * non-video event from second 0 up to the target, and then finds the video event that covers or
 * follows that time. Callers run initDate and then Login; after that, seeks and pause/resume drive
 * two timers that share currentTime and the event map, and the tick task, skipToNextEvent and
 * PreSeekPlay lock on this object.
 */
package com.jalderen;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.renlania.BaseClass.BasePlayBackClassParams;
import com.renlania.BaseClass.LocalUser;
import com.renlania.BaseClass.PlayerConfig;
import com.renlania.rtmptclient.IVodClient;
import com.renlania.rtmptclient.PlayBackRtmptHandlerServer;
import com.renlania.whiteboard.DocsList;
import com.renlania.whiteboard.PageShapeEvent;
import com.rtmpt.playbackdata.ClearShapeRecord;
import com.rtmpt.playbackdata.CutRecord;
import com.rtmpt.playbackdata.InfoRecord;
import com.rtmpt.playbackdata.PageChangeData;
import com.rtmpt.playbackdata.PlayBackData2;
import com.rtmpt.playbackdata.PlayBackPageTimeMap;
import com.rtmpt.playbackdata.PlayBackShape;
import com.rtmpt.playbackdata.PlayBackVideo;
import com.utils.Logger;
import com.utils.PlaybackProgressStore;
import com.utils.ToolsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class PlayBackClient implements IVodClient {
    /**
     * Every notification passes through notifyActivity to this server; while it is null,
     * notifications are dropped.
     */
    public PlayBackRtmptHandlerServer handlerServer = null; // 服务
    private String classId; // 房间号
    private Context context; //上下文
    /**
     * initDate replaces this with the room cache path, and Login reports an error when
     * PlaybackParser.fileExists is false for it.
     */
    private String downloadDir = BasePlayBackClassParams.rootDir+"/gkdownloads"; //下载路径
    public Map<String, String> loginParams;// 包含登录信息
    private HashMap<String, Object> extras = null;
    private RecordLoader localData; //获取与加载课堂信息，课堂数据
    /**
     * Fixed base time; formatPlayTime turns second offsets into display times from it, and
     * loadPlaybackData sets it back to the same value.
     */
    private String beginTime = "2015-08-25 00:00:00";
    private String endTime = null;
    private long totalTime = 0; // 回放总时间
    /**
     * Stays true until the first notifyDataReady; Login restores progress and preloads only while
     * it is true.
     */
    private boolean firstLoad = true;
    /**
     * Set by seekTo and skipToNextEvent and cleared when playTeacherVideo starts a video.
     */
    private boolean seeking; // 是否在跳转
    /**
     * Playback position in whole seconds; each PlaybackTickTask run advances it by one.
     */
    private long currentTime = 0; // 当前回放时间

    /**
     * Runs PlaybackTickTask; non-null means playback is running, which makes preloadShapes load in
     * async mode and keeps page loads from calling notifyDataReady.
     */
    private Timer playTimer; // 计时器
    /**
     * One-shot timer that runs PlayNextTask when the current teacher video should end.
     */
    private Timer videoTimer; // 视频计时器
    private PlayBackVideo currentVideo;//记录PlayBackVideo视频的类
    private String videoName;// 视频名称
    /**
     * Page ids already queued for loading; preloadShapes passes it to collectPageIdsInRange and
     * then adds the new ids, so a page is not queued twice.
     */
    private HashMap<String, String> preloadCache = new HashMap<String, String>();// 保存加载过的页数
    /**
     * Events per second, keyed by String.valueOf(second); loaded page data is merged into it with
     * mergePlaybackMaps.
     */
    private HashMap<String, ArrayList<PlayBackData2>> eventsByTime;// 保存课堂信息
    /**
     * Page id to unloaded page entry; loadPage removes an entry before reading it, so a later call
     * for that page returns early. Static, so every instance sees the same map.
     */
    private static Map<Object, Object> pendingPages = new HashMap<Object, Object>();

    /**
     * Pages the blocking preload still waits for; when it is empty and no play timer runs,
     * notifyDataReady re-applies the position.
     */
    private HashMap<String, String> pendingLoads = new HashMap<String, String>();// 加载的页数
    private long lastSeekTime = 0;
    /**
     * Holds one of the BasePlayBackClassParams state constants; stopSeekTime resets it to idle.
     */
    private int playState = BasePlayBackClassParams.stateIdle;//记录回放状态
    private boolean teacherVideoPlaying = false; //视频状态

    public DocsList docsList = DocsList.getInstance();

    /**
     * Milliseconds until the current video ends, computed as (start + total − begin − currentTime)
     * × 1000.
     */
    private long videoStartDelay = 0;
    public LocalUser localUser = new LocalUser();//返回登录信息

    /**
     * Time ranges read from cut.xml that playback jumps over; null or empty means nothing is cut.
     */
    private List<CutRecord> cutRanges = null; //剪辑片段
    /**
     * Built with the no-argument constructor, so messages run on the looper of the thread that
     * created this client. Merges page shape data that arrives as a message, in the same way as
     * the tail of loadPage.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            msg.getData();
            switch (msg.what) {
                // msg.obj must be a Map holding "pageId" and "data"; the parsed events join the
                // timeline and the page leaves pendingLoads.
                case 268435473: // getShapeInfo
                    Map map = (Map) msg.obj;
                    String pageId = (String) map.get("pageId");
                    HashMap<String, Object> result = (HashMap<String, Object>) map.get("data");
                    Logger.logInfo("getShapeInfo loadRs:" + pageId);
                    HashMap<String, ArrayList<PlayBackData2>> events = PlaybackParser
                            .parsePlayBackInfo(result);
                    Logger.logInfo("getShapeInfo loadRs:Over");
                    if (events != null) {

                        eventsByTime = ToolsUtils.mergePlaybackMaps(eventsByTime, events);
                        if (pendingLoads != null && pendingLoads.containsKey(pageId)) {
                            pendingLoads.remove(pageId);
                        }
                        // Only the blocking path waits here: once the last page arrives and no
                        // timer is running, the current position is applied again.
                        if ((pendingLoads == null || pendingLoads.size() == 0) && playTimer == null)
                            notifyDataReady();

                    }
                    break;

                default:
                    break;
            }
        }
    };


    /**
     * 初始化数据
     */
    @Override
    public void initDate(String classId, String openId, String userName, String userType, String sysVer, String cusId, String domain, PlayBackRtmptHandlerServer handlerServer1, Context context) {
        // A new map is built on each call, so login fields from an earlier call are not kept.
        loginParams = new HashMap<String, String>();

        loginParams.put("ClassID", classId);
        loginParams.put("UserDBID", openId);
        loginParams.put("UserName", userName);
        loginParams.put("userType", userType);

        loginParams.put("ClientType", "3");
        loginParams.put("SysInfo", "android");//系统信息
        // UserInfo is sent only when the configured verify type matches this value.
        if("VERIFYTYPE_P".equals(PlayerConfig.verifyType)){
            loginParams.put("UserInfo", cusId);

        }

        String SysVertion = "android " + Build.VERSION.RELEASE;
        loginParams.put("sysVer", SysVertion);//系统版本
        loginParams.put("browserInfo", ""); //浏览器版本号
        loginParams.put("customer", PlayerConfig.customer);
        loginParams.put("localIp", ""); //客户端IP
        loginParams.put("appType", "app"); //应用类型
        loginParams.put("devInfo", Build.MODEL); //型号

        this.classId = classId;
        this.context = context;
        this.handlerServer = handlerServer1;
        this.localData = new RecordLoader();

        //初始化全局变量
        BasePlayBackClassParams.classId = this.classId; //房间号
        // Replaces the default download directory, so the existence check in Login looks at the
        // room cache path.
        downloadDir = BasePlayBackClassParams.localCacheFileRoomPath; //下载地址

        if (this.localUser == null) {
            this.localUser = new LocalUser();
        }
        // A null openId, userName or userType leaves a null map value, and these toString calls
        // then throw NullPointerException.
        localUser.setUserId(loginParams.get("UserDBID").toString()); //用户数据库ID
        localUser.setUserType(ToolsUtils.strToInt(loginParams.get("userType").toString())); //用户类型
        localUser.setUserName(loginParams.get("UserName").toString()); //用户名

    }


    /**
     * 加载本地数据
     */
    @Override
    public void Login() {
        //加载本地资源失败
        if (!PlaybackParser.fileExists(downloadDir)) {
            // Stops before anything is loaded and sends a connection-error notification to the
            // host.
            notifyConnectionError("\u52a0\u8f7d\u672c\u5730\u8d44\u6e90\u5931\u8d25");
            return;
        }
        //加载本地对象失败
        if (!localData.loadRoomInfo(classId)) {
            // The room info must load as well; otherwise a second error is sent and no data is
            // loaded.
            notifyConnectionError("\u52a0\u8f7d\u672c\u5730\u5bf9\u8c61\u5931\u8d25");
            return;
        }
        // 加载进度
        PlaybackProgressStore.getInstance().loadProgress();

        // 加载课堂数据
        loadPlaybackData();

        // Only on the first login: restore the saved position, then preloadShapes. With no play
        // timer running, that loads the pages near the position and ends in notifyDataReady, which
        // seeks there.
        if (firstLoad == true) {
            PlayerConfig.playbackStarted = true;
            if (loginParams != null && loginParams.containsKey("ClassID")) { // 根据课堂id获得课堂进度
                currentTime = PlaybackProgressStore.getInstance().getProgress(
                        loginParams.get("ClassID"));

            }

            // 加载数据
            preloadShapes();

        }
    }

    /**
     * 加载本地获取的数据
     */
    private void loadPlaybackData() {
        // Clears the page-time map so it holds no data left over from an earlier load.
        PlayBackPageTimeMap.clear();
        //获取与加载课堂信息课堂数据
        eventsByTime = localData.getPlayBackInfo();
        //获取课堂信息
        HashMap<String, Object> recordInfo = localData.getRecordInfo();

        BasePlayBackClassParams.vodReady = true;
        beginTime = "2015-08-25 00:00:00";
        //本地数据总时间
        totalTime = Long.parseLong(String.valueOf(recordInfo.get("totalTime")));
        //计算结束时间
        endTime = ToolsUtils.formatPlayTime(beginTime, totalTime);
        // The init notification sends, in order: null, the begin time, the total as a string, the
        // end time and the restored position.
        Object data[] = {null, beginTime, String.valueOf(recordInfo.get("totalTime")), endTime, currentTime};
        Logger.logInfo("beginTime:" + beginTime + "  totalTime:" + totalTime);
        notifyActivity("RtmptNotifyInitRecodData", data);
        PlayBackPageTimeMap.setTotalTime(totalTime);
        //获取房间信息
        HashMap<String, Object> rtmptConfig = localData.getRoomInfo();
        notifyActivity("RtmptNotifyRoomInfo", new Object[]{0, rtmptConfig});
        //获取本地数据文件资源集合
        pendingPages = localData.getShapeIndex();
        if (pendingPages == null)
            pendingPages = new HashMap<Object, Object>();
        //获取文档集合
        ArrayList<Object> docsJson = localData.getDocs();
        //本地获取文件集合处理后返回
        docsList.loadDocsWithBase(docsJson, classId);
        //读取cut.xml文件信息
        cutRanges = PlaybackParser.readCutFile(BasePlayBackClassParams.localCacheFileRoomPath + "/" + classId + "/cut.xml");
    }

    private void preloadShapes() {

        // Preloads a window of ten seconds from the current position, clipped to the end:
        // currentTime 3595 with totalTime 3600 gives 3595 to 3600.
        long start = currentTime;
        long end = start + 10;
        if (end > totalTime) {
            end = totalTime;
        }

        // Async mode loads pages without filling pendingLoads, so playback does not wait for them.
        if (isAsyncPreloadEnabled()) {
            // Load only the pages that are missing for future time slices.
            HashMap<String, String> pageIdsForTimeSlice = ToolsUtils.collectPageIdsInRange(
                    preloadCache, eventsByTime, pendingPages, start, end);

            // Marks the pages as queued before loading them, so the next tick does not ask for
            // them again.
            ToolsUtils.addMissingKeys(preloadCache, pageIdsForTimeSlice);
            if (pageIdsForTimeSlice == null || pageIdsForTimeSlice.isEmpty())
                return;


            for (String pageId : pageIdsForTimeSlice.keySet()) {

                Logger.logInfo("getShapeInfo preload ing:" + pageId);

                loadPage(pageId);

            }
        } else {

            // Blocking mode replaces pendingLoads with the pages in the window, and each loadPage
            // then removes one.
            pendingLoads = ToolsUtils.collectPageIdsInRange(preloadCache, eventsByTime,
                    pendingPages, start, end);

            ToolsUtils.addMissingKeys(preloadCache, pendingLoads);
            // With nothing to wait for, the data counts as ready at once, but only while playback
            // is stopped.
            if (pendingLoads == null || pendingLoads.isEmpty()) {
                if (playTimer == null)
                    notifyDataReady();
                return;
            }

            // The keys are copied first because loadPage removes entries from pendingLoads, and
            // removing them while looping over its key set would throw
            // ConcurrentModificationException.
            List<String> keyList = new LinkedList<String>();
            for (String pageId : pendingLoads.keySet()) {
                keyList.add(pageId);

            }
            for (int i = 0; i < keyList.size(); i++) {
                String key = keyList.get(i);
                Logger.logInfo("getShapeInfo preload:" + key);
                if (key != null)
                    loadPage(key);
            }
        }
    }

    private boolean isAsyncPreloadEnabled() {
        //异步预加载开启且计时器运行中时，允许异步加载
        return (PlayerConfig.asyncPreload && playTimer != null);
    }

    public void loadPage(String pageFile) {
        // Returns without work for a page that is unknown, has a null entry or was already taken
        // from pendingPages.
        if (pendingPages == null || !pendingPages.containsKey(pageFile) || pendingPages.get(pageFile) == null)
            return;

        Object paras[] = {pageFile};

        // The entry is removed before the read, so a page that fails to load is not read again.
        pendingPages.remove(pageFile);
        HashMap<String, Object> pageEvents = (HashMap<String, Object>) localData.loadObject(classId, pageFile);
        if (pageEvents != null) {
            // The loaded object is a map that holds the page's data under the same page id.
            HashMap<String, Object> result = (HashMap<String, Object>) pageEvents.get(pageFile);
            Logger.logInfo("getShapeInfo loadRs:" + pageFile);
            HashMap<String, ArrayList<PlayBackData2>> eventsByTime2 = PlaybackParser
                    .parsePlayBackInfo(result);
            Logger.logInfo("getShapeInfo loadRs:Over");
            if (eventsByTime2 != null)
                eventsByTime = ToolsUtils.mergePlaybackMaps(eventsByTime, eventsByTime2);
        }

        if (pendingLoads != null && pendingLoads.containsKey(pageFile)) {
            pendingLoads.remove(pageFile);
        }

        // In blocking mode the last page waited for triggers notifyDataReady, which seeks to
        // currentTime.
        if ((pendingLoads == null || pendingLoads.size() == 0) && playTimer == null) {
            notifyDataReady();

        }
    }

    private void notifyDataReady() {
        // The data-ready notification goes out once per instance; later calls only re-apply the
        // position.
        if (firstLoad == true) {
            firstLoad = false;
            notifyActivity("RtmptNotifyPlayBaclDataReady", null);

        }

        // The position is re-applied only while the app is in the foreground; in the background
        // this method only logs.
        if (!ToolsUtils.isAppBackground(context)) {
            Log.v("AVTag", "\u5728\u524d\u53f0");
            seekTo(currentTime);
        } else {
            Log.v("AVTag", "\u5728\u540e\u53f0");
        }

    }

    public void seekTo(long time) {

        // Anything after the last five seconds counts as the end: with totalTime 3600, a seek to
        // 3596 becomes 3600 and sends the playback-over notification.
        if (time > totalTime - 5) {
            time = totalTime; // 超过最大时间强制置为最大时间
            notifyActivity("RtmptNotifyPlayBackOver", new Object[]{""});
        }
        // Both timers are stopped before the state changes, so no tick runs during the rebuild.
        stopSeekTime();
        seeking = true; // 回放开关
        //查找播放器的前后的事件播放状态
        playState = resolvePlayState(time);

        //根据播放状态的判断，如果找到视频，
        if (playState == BasePlayBackClassParams.stateVideoPlaying) {
            currentTime = time;
        }
        else if (playState == BasePlayBackClassParams.stateInVideo) {
            currentTime = time;
        } else if (playState == BasePlayBackClassParams.stateNextVideo) { //之后找到视频事件
            notifyActivity("RtmptNotifyPlayTime", new Object[]{
                    ToolsUtils.formatPlayTime(beginTime, currentTime), endTime,
                    Long.valueOf(currentTime)});

        } else {
            // No video covers or follows the time, so playback parks at the end, stops, and the
            // whiteboard is rebuilt to its final state.
            currentTime = totalTime;
            notifyActivity("RtmptNotifyPlayTime", new Object[]{
                    ToolsUtils.formatPlayTime(beginTime, currentTime), endTime,
                    Long.valueOf(currentTime)});
            cancelTimer(playTimer);
            playTimer = null;
            stopVideo(false);
            notifyActivity("RtmptNotifyPlayBackOver", null);
			/*
			 * 清空回放中所有事件，并从0开始重新执行
			 */
            replayShapesUntil(totalTime, true);
            // A seek to 0 that lands at the end means no video event was found anywhere, so the
            // media flag is cleared.
            if (time == 0 && currentTime == totalTime)
                BasePlayBackClassParams.vodHasMedia = false;
            return;
        }

        // isPlayable is false inside a cut range, and also when cut ranges exist but no video is
        // current; PreSeekPlay then moves past the cut and reloads.
        if (!isPlayable(currentTime)) {
            PreSeekPlay(currentTime);
            return;
        }

		/*
		 * 清空回放中所有事件，并从0开始重新执行
		 */
        replayShapesUntil(currentTime, true);
    }

    /**
     * 根据不同时间返回不同时间到播放器的状态
     */
    private int resolvePlayState(long currentTime) {
        //返回课堂最后一秒时返回，最后状态
        if (currentTime == totalTime) {
            return BasePlayBackClassParams.stateEnd;
        } else {
			/*
			 * 回放时间比totalTime小 判断播放器应该调哪个状态 : 如果回放的时间和该时间的视频时间重合，就调回该状态,
			 * 否则就从当前时间往后找课程回放状态否则就播放结束。
			 */
            int curState = findEventBefore(currentTime);
            if (curState == BasePlayBackClassParams.stateVideoPlaying) {
                return BasePlayBackClassParams.stateVideoPlaying;
            } else if (curState == BasePlayBackClassParams.stateInVideo) {
                return BasePlayBackClassParams.stateInVideo;
            }
            //从回放时间往后播
            else if (curState == BasePlayBackClassParams.stateNoVideo) {
                return findEventAfter(currentTime);
            }
            return curState;
        }
    }


    private int findEventBefore(long time) {
        long position = time;

        // Walks back from time to 0 and stops at the nearest second that holds a video event
        // (types 3, 4 or 8); only the first such event in that second is checked.
        for (; position >= 0; position--) {
            ArrayList<PlayBackData2> arrayList = eventsByTime
                    .get(String.valueOf(position));
            if (arrayList != null && arrayList != null && arrayList.size() > 0) {
                for (int j = 0; j < arrayList.size(); j++) {

                    PlayBackData2 playBackData = arrayList.get(j);
                    if (4 == playBackData.getType()
                            || 3 == playBackData.getType()
                            || 8 == playBackData.getType()) {
                        PlayBackVideo videEvent = (PlayBackVideo) playBackData
                                .getData();
                        // The event covers times strictly between start+begin and
                        // start+begin+total: start 100, begin 5 and total 60 cover 106 to 164.
                        if (time < Integer.parseInt(videEvent.getStartTime())
                                + Integer.parseInt(videEvent.getBeginTime())
                                + Integer.parseInt(videEvent.getTotalTime())) {
                            if (time > Integer.parseInt(videEvent.getStartTime())
                                    + Integer.parseInt(videEvent.getBeginTime())) {
                                long offset = time
                                        - (Long.parseLong(videEvent.getStartTime()) + Long
                                        .parseLong(videEvent.getBeginTime()));
                                // The covering video is restarted at this time; stopping the old
                                // one first keeps two videos from being reported together.
                                currentTime = time;

                                stopVideo(false);

                                dispatchEvent(playBackData, false);

                                return BasePlayBackClassParams.stateInVideo;
                            }
                        }
                        // The nearest earlier video does not cover the time, so videos further
                        // back are not checked.
                        return BasePlayBackClassParams.stateNoVideo;
                    }
                }
            }
        }
        return BasePlayBackClassParams.stateNoVideo;
    }

    private int findEventAfter(long time) {
        long position = time;

        // Scans forward up to and including totalTime and starts the first video event it finds.
        for (; position <= totalTime; position++) {
            ArrayList<PlayBackData2> arrayList = eventsByTime
                    .get(String.valueOf(position));
            if (arrayList != null && arrayList != null && arrayList.size() > 0) {
                for (int j = 0; j < arrayList.size(); j++) {
                    PlayBackData2 playBackData = arrayList.get(j);
                    if (4 == playBackData.getType()
                            || 3 == playBackData.getType()
                            || 8 == playBackData.getType()) {
                        currentTime = position;

                        stopVideo(false);

                        dispatchEvent(playBackData, false);

                        // The position moves one past the event's second, because that second's
                        // video has just been dispatched.
                        currentTime = position + 1;

                        return BasePlayBackClassParams.stateNextVideo;
                    }
                }
            }
        }
        return BasePlayBackClassParams.stateEnd;
    }

    private void stopVideo(Boolean needNotify) {
        // Only the false case does anything: it clears the flag and sends a video status with
        // fixed empty and zero fields.
        if (!needNotify) {//如果不是播放状态
            teacherVideoPlaying = false;

            Object paras[] = {"", "", "", 0, 0, 1, 1, 1, 0};
            notifyActivity("RtmptNotifyVideoStatus", paras);
            Log.d("AVTag", "stopTeacherVideo");

        }

    }


    private void replayShapesUntil(long time, boolean isSeek) {

        // The model and the view are cleared first, so replayed events are not applied twice.
        docsList.clearShapes();
        notifyActivity("RtmptNotifyClearShapesBC", null);

        long position = 0;

        // Every second from 0 up to and including time is visited, so the cost grows with the
        // target time; video events are left for the seek logic to start.
        for (; position <= time; position++) { // 回放就是一次性快速执行所有的回放事件知道当前的回放时间
            ArrayList<PlayBackData2> arrayList = eventsByTime
                    .get(String.valueOf(position));
            if (arrayList != null && arrayList != null && arrayList.size() > 0) {
                for (int j = 0; j < arrayList.size(); j++) {
                    PlayBackData2 playBackData = arrayList.get(j);

                    // 视频事件不在此处执行
                    if (4 != playBackData.getType()
                            && 3 != playBackData.getType()
                            && 8 != playBackData.getType()) {
                        dispatchEvent(playBackData, isSeek);
                    }
                }
            }
        }
    }

    private void dispatchEvent(PlayBackData2 event, Boolean isSeek) {

        PlayBackData2 playBackData = event;
        //枚举方式分出各个页面状态
        switch (playBackData.getType()) {
            // Type 1 carries a PageChangeData; the page is shown with the URL that docsList holds
            // for it.
            case 1:
                PageChangeData pageChange = (PageChangeData) playBackData.getData();
                String pageId = pageChange.getPageId();

                Object paras[] = {
                        docsList.getPageUrl(pageId),
                        pageId,};
                Logger.logInfo("show page " + pageId);

                // During seek replay only the page that PlayBackPageTimeMap gives for currentTime
                // is shown, so the pages in between are not flashed; if the map has no page there,
                // every page change is shown.
                String currentPage = PlayBackPageTimeMap.getPageAt(String
                        .valueOf(currentTime));
                if (isSeek) {
                    if (currentPage == null || pageId.equals(currentPage)) {
                        notifyActivity("RtmptNotifyShowPage", paras);
                    }

                } else {
                    notifyActivity("RtmptNotifyShowPage", paras);
                }
                break;
            case 2:
                PlayBackShape shape = (PlayBackShape) playBackData.getData();
                // Type 2 carries a PlayBackShape; the model is updated for every shape, and only
                // the view notification is filtered.
                PageShapeEvent pse = docsList.convertToPageShape(shape.getShapeData());

                docsList.updateShape(pse);
                Object paras1[];
                paras1 = new Object[]{pse.getSharpId(),
                        pse.getEventType(),
                        pse.getPageId()};

                //获取当前时间对应的页面
                String currentPage2 = PlayBackPageTimeMap.getPageAt(String
                        .valueOf(currentTime));
                // Shapes without a page id update the model but send no notification.
                if (pse.getPageId() != null) {
                    if (isSeek) {
                        if (currentPage2 == null
                                || pse.getPageId().equals(currentPage2)) {
                            notifyActivity("RtmptNotifyWBShapeUpdate", paras1);
                        }

                    } else {
                        notifyActivity("RtmptNotifyWBShapeUpdate", paras1);
                    }
                }
                break;

            // Types 4, 3 and 8 carry a PlayBackVideo; a video starts only outside seek replay,
            // with state 1 and a positive total time.
            case 4:
                if (!isSeek) {
                    PlayBackVideo videEvent = (PlayBackVideo) playBackData.getData();

                    if (videEvent.getState() == 1) {
                        if (Double.parseDouble(videEvent.getTotalTime()) > 0) {
                            this.playTeacherVideo(videEvent, Long.parseLong(videEvent.getBeginTime()), false);
                        }
                    }
                }
                break;

            case 3:
                if (!isSeek) {
                    PlayBackVideo videEvent = (PlayBackVideo) playBackData.getData();
                    if (videEvent.getState() == 1) {
                        if (Double.parseDouble(videEvent.getTotalTime()) > 0) {
                            this.playTeacherVideo(videEvent,
                                    Long.parseLong(videEvent.getBeginTime()), false);
                        }
                    }
                }
                break;


            case 8:
                if (!isSeek) {
                    PlayBackVideo videEvent = (PlayBackVideo) playBackData.getData();

                    if (videEvent.getState() == 1) {
                        //如果视频时长设置大于0
                        if (Float.parseFloat(videEvent.getTotalTime()) > 0) {
                            this.playTeacherVideo(videEvent, Long.parseLong(videEvent.getBeginTime()), false);
                        }
                    }
                }
                break;

            case 9:
                ClearShapeRecord clearShapeRecord = (ClearShapeRecord) playBackData.getData();
                // Type 9 carries a ClearShapeRecord whose data map gives the page id under
                // "PageID"; that page's shapes are removed from the model before the view is told.
                pageId = ((String) ((Map) clearShapeRecord.getData()).get("PageID"))
                        .toString();
                docsList.getInstance().removeShapes(pageId);
                Object[] data = new Object[]{clearShapeRecord.getData()};

                currentPage2 = PlayBackPageTimeMap.getPageAt(String.valueOf(currentTime));
                if (isSeek) {
                    if (currentPage2 == null || pageId.equals(currentPage2)) {
                        notifyActivity("RtmptNotifyClearShapesBC", data);
                    }

                } else {
                    notifyActivity("RtmptNotifyClearShapesBC", data);
                }
                break;

            // Type 5 carries an InfoRecord and is always forwarded, even during seek replay.
            case 5:
                InfoRecord infoRecord = (InfoRecord) playBackData.getData();
                Object[] laseData = new Object[]{null, infoRecord.getInfo()};
                notifyActivity("RtmptNotifyOnLaserPenInfo", laseData);
                break;


            default:
                break;
        }
    }


    /**
     * 播放老师视频
     */
    private void playTeacherVideo(PlayBackVideo videoEvent, Long position, Boolean needNotify) {
        if (!needNotify) {
            teacherVideoPlaying = true;
            this.currentVideo = videoEvent;
            // The video name is the file name up to its first dot: "lesson.mp4" gives "lesson".
            String temp = String.valueOf(videoEvent.getFileName().split("\\.")[0]);
            videoName = temp;
            String userId = String.valueOf(videoEvent.getUserId());

            //根据视频名和课堂编号，返回视频的类型
            PlayerConfig.videoType = this.getVideoType(videoName, classId);

            if (currentVideo == null)
                return;
            int startTime = Integer.parseInt(currentVideo.getStartTime())
                    + Integer.parseInt(currentVideo.getBeginTime());
            // moveTime is the offset into the video: start 100, begin 5 and currentTime 120 give
            // 15 seconds, and startTime is 105.
            int moveTime = (int) (currentTime - (Integer
                    .parseInt(currentVideo.getStartTime()) + Integer.parseInt(currentVideo
                    .getBeginTime())));


            Object[] data = new Object[]{temp, userId, "", 1, 1, 1, 1, 1, moveTime, startTime};
            notifyActivity("RtmptNotifyVideoStatus", data);


        }

        // These steps run whatever needNotify is; the old video timer is cancelled here, and
        // beginBackPlayWB schedules the next one from videoStartDelay.
        seeking = false;

        cancelTimer(videoTimer);

        //下一个视频启动延迟时间
        this.videoStartDelay = (long) (Integer
                .parseInt(currentVideo.getStartTime()) + Integer.parseInt(currentVideo
                .getTotalTime())
                - Integer.parseInt(currentVideo.getBeginTime()) - currentTime) * 1000;
        Log.d("AVTag", "playTeacherVideo " + videoStartDelay
                + "  startTime:" + videoEvent.getStartTime() + "  totalTime:"
                + videoEvent.getTotalTime() + " beginTime:" + videoEvent.getBeginTime()
                + "  curTime:" + currentTime);
    }

    /**
     * 根据编号和视频编号，获取视频类型
     *
     * @param videoName 视频编号
     * @param classId   课程编号
     */
    public int getVideoType(String videoName, String classId) {
        // Returns 2 by default and 1 only in play mode 2 when an .mp4 with the video name exists
        // in the class folder.
        int videoType = 2;
        if (BasePlayBackClassParams.playMode == 2) {
            String url = BasePlayBackClassParams.localCacheFileRoomPath + "/" + classId + "/" + videoName;
            if (ToolsUtils.fileExists(url + ".mp4")) {
                videoType = 1;
            }
        }
        return videoType;
    }


    private void startPlaybackTimer(long startTime) {

        // The position is set before the timer starts, so the first tick uses it.
        currentTime = startTime;

        cancelTimer(playTimer);
        playTimer = null;
        //定时器启动
        playTimer = new Timer();
        // The period is 1000 ms divided by the speed: speed 2.0 gives 500 ms. A speed of 0 gives
        // Infinity, which the cast turns into Integer.MAX_VALUE.
        int period = (int) (1.0 / PlayerConfig.playSpeed * 1000.0);


        TimerTask task = new PlaybackTickTask();
        // The first tick comes after one full period, not at once.
        playTimer.schedule(task, period, period);

    }

    /**
     * Reached from PlayNextTask when a video ends and from the tick when the position is not
     * playable; synchronized, so it does not interleave with a tick or PreSeekPlay.
     */
    public synchronized void skipToNextEvent() {

        currentVideo = null;
        seeking = true;

        stopVideo(false);
        stopSeekTime();


        // Near the end it only reports that playback is over and leaves the timers stopped.
        if (currentTime > totalTime - 5) {
            notifyActivity("RtmptNotifyPlayBackOver", new Object[]{""});
            return;
        }

        // Moves to the next second that holds a video event, then one past it, and reloads from
        // there; if no video is found, the position just moves on by one second.
        seekToNextEvent();
        currentTime++;
        PreSeekPlay(currentTime);

    }


    private void seekToNextEvent() {

        int position = (int) currentTime;
        // Unlike findEventAfter, this scan stops before totalTime and only moves currentTime; it
        // dispatches nothing.
        for (; position < totalTime; position++) {
            ArrayList<PlayBackData2> arrayList = eventsByTime.get(String.valueOf(position));
            if (arrayList != null && arrayList != null && arrayList.size() > 0) {
                for (int j = 0; j < arrayList.size(); j++) {
                    PlayBackData2 playBackData = arrayList.get(j);
                    if (playBackData.getType() == 3) {
                        currentTime = position;
                        return;
                    }
                    if (playBackData.getType() == 4) {
                        currentTime = position;
                        return;
                    }
                    if (playBackData.getType() == 8) {
                        currentTime = position;
                        return;
                    }
                }
            }
        }
    }

    private void dispatchEventsAt(long position) {


        Object[] dataWb = new Object[]{
                ToolsUtils.formatPlayTime(beginTime, position), endTime,
                Long.valueOf(position)};

        // The time is reported before that second's events, and every event, videos included, is
        // dispatched as normal playback.
        notifyActivity("RtmptNotifyPlayTime", dataWb);

        ArrayList<PlayBackData2> arrayList = eventsByTime.get(String.valueOf(position));

        if (arrayList != null && arrayList.size() > 0) {
            for (int j = 0; j < arrayList.size(); j++) {
                PlayBackData2 playBackData = arrayList.get(j);
                dispatchEvent(playBackData, false);
            }
        }
    }


    /**
     * A cancelled Timer cannot be scheduled again, so callers set the field to null and create a
     * new Timer.
     */
    public void cancelTimer(Timer timer) {
        if (timer != null) {
            timer.cancel();
        }
    }


    @Override
    public void exitPlayByOnlyWifiPlay() {

    }


    @Override
    public void ReleaseAllSource() {
        //退出释放资源
        cancelTimer(playTimer);
        stopSeekTime();
    }


    @Override
    public void ClientInvokeGetShapesRQFun(String pageId) {

        // Only echoes the page id back as a shapes response; nothing is loaded here.
        notifyActivity("RtmptNotifyGetShapesRS", new Object[]{pageId});
    }

    @Override
    public LocalUser GetLocalUser() {
        return this.localUser;
    }


    @Override
    public void pauseBackPlay() {

        // Stops both timers before asking the host to pause the media under the current video
        // name, which is null until a video has played.
        stopSeekTime();
        notifyActivity("RtmptInvokePausePlayMedia", new Object[]{videoName});

    }

    @Override
    public void beginBackPlayWB() {

        cancelTimer(playTimer);
        playTimer = null;

        // Restarts ticking at the current position.
        startPlaybackTimer(currentTime);

        // When a video is current, PlayNextTask is scheduled for its remaining time; a delay of
        // zero or less schedules nothing.
        if (currentVideo != null) {
            videoStartDelay = (long) (Integer
                    .parseInt(currentVideo.getStartTime()) + Integer.parseInt(currentVideo
                    .getTotalTime())
                    - Integer.parseInt(currentVideo.getBeginTime()) - currentTime) * 1000;

            if (videoStartDelay > 0) {
                cancelTimer(videoTimer);
                videoTimer = null;
                videoTimer = new Timer();
                PlayNextTask task = new PlayNextTask();
                videoTimer.schedule(task, videoStartDelay);
                // The delay is used once and then reset.
                videoStartDelay = 0;

            }
        }

    }


    @Override
    public void goOnBackPlay(int playerId) {

        stopSeekTime();

        // The host resumes the media before the tick timer starts again.
        notifyActivity("RtmptInvokeResumePlayMedia", null);

        startPlaybackTimer(currentTime);

        if (currentVideo == null)
            return;

        // This is one second earlier than in beginBackPlayWB, e.g. start 100, total 60, begin 5
        // and currentTime 153 give 1000 ms. A negative result is clamped to 0, so the jump to the
        // next video runs at once.
        long nextVideoStart = (long) (Integer
                .parseInt(currentVideo.getStartTime()) + Integer.parseInt(currentVideo
                .getTotalTime())
                - Integer.parseInt(currentVideo.getBeginTime()) - currentTime - 1) * 1000;

        // Any earlier video timer is replaced, so only one PlayNextTask is pending.
        cancelTimer(videoTimer);
        videoTimer = null;
        videoTimer = new Timer();
        PlayNextTask task = new PlayNextTask();
        videoTimer.schedule(task, Math.max(0, nextVideoStart));

    }

    @Override
    public synchronized void PreSeekPlay(long time) {

        // Cut ranges are skipped first, so the end check below sees the real target.
        time = skipCutRanges(time);

        boolean isEnd = false;
        //播放结束时间大于与总时间-5秒
        if (time >= totalTime - 5) {
            isEnd = true;
            time = totalTime;
        }

        currentTime = (time > totalTime) ? totalTime : time;
        // Progress is stored under the class id, and Login reads it back on a later run.
        if (loginParams != null && loginParams.containsKey("ClassID")) {
            PlaybackProgressStore.getInstance().putProgress(
                    loginParams.get("ClassID"),
                    currentTime);
        }
        stopSeekTime();

        // Tells the host to stop the media and wait, with "1" at the end and "0" otherwise.
        notifyActivity("RtmptInvokeStopPlayMediaForWaitNextPlay", new Object[]{isEnd ? "1" : "0"});
        if (!isEnd) {
            // stopSeekTime has just cleared the play timer, so preloadShapes takes the blocking
            // path and ends in notifyDataReady, which seeks to the new time.
            preloadShapes();
        } else { // 设置进度
            Object paras[] = {
                    ToolsUtils.formatPlayTime(beginTime, currentTime),
                    endTime, totalTime};
            notifyActivity("RtmptNotifyPlayTime", paras);
            notifyActivity("RtmptNotifyPlayBackOverForTimeOut", null);
        }
    }

    @Override
    public void stopSeekTime() {
        // Both timers are cancelled and cleared, and the state returns to idle.
        cancelTimer(playTimer);
        playTimer = null;
        cancelTimer(videoTimer);
        videoTimer = null;
        playState = BasePlayBackClassParams.stateIdle;
    }

    public void notifyConnectionError(String errorMessage) {
        notifyActivity("RtmptNotifyRTMPConnError", new Object[]{errorMessage});
    }

    /**
     * The handler server takes the parameters first and the category second.
     */
    private void notifyActivity(String category, Object[] parameters) {
        if (handlerServer != null) {
            handlerServer.NotifyActivity(parameters, category);
        }
    }

    @Override
    public void switchLine() {

    }

    /**
     * Runs on the video timer's thread when the current video's time is up and moves on to the
     * next video.
     */
    public class PlayNextTask extends TimerTask {
        @Override
        public void run() {

            skipToNextEvent();

        }

    }

    public class PlaybackTickTask extends TimerTask {
        @Override
        public void run() {
            // The seek (on the thread pool) and the video timer change the same time and maps.
            synchronized (PlayBackClient.this) {
                //当前播放时间小于回放总时间
                if (currentTime <= totalTime) {

                    // An unplayable position hands over to skipToNextEvent, which stops this
                    // timer.
                    if (!isPlayable(currentTime)) {
                        skipToNextEvent();
                        return;
                    }

                    //执行当前时间的课堂事件
                    dispatchEventsAt(currentTime);

                    // The position advances before the preload, so the window starts at the next
                    // second.
                    currentTime++;
                    // Preload shapes for the next time slice.
                    preloadShapes();

                    if (currentTime % 10 == 0) {
                        Log.d("AVTag", "playBackTimerFun " + currentTime);
                    }
                } else {
                    //播放结束取消定时器
                    cancelTimer(playTimer);
                    playTimer = null;
                    stopVideo(false);
                    notifyActivity("RtmptNotifyPlayBackOver", null);
                }
            }
        }
    }

    private boolean isPlayable(long time) {
        if (cutRanges == null || cutRanges.size() == 0)
            return true;

        for (CutRecord cr : cutRanges) {
            // The bounds are strict: a cut from 10 to 20 blocks only seconds 11 to 19.
            if (cr != null && time < cr.getEnd() && time > cr.getStart()) {
                return false;
            }
        }

        // When cut ranges exist, a position with no current video counts as unplayable.
        if (currentVideo == null)
            return false;
        // As a side effect, the delay until the current video ends is computed again.
        this.videoStartDelay = (long) (Integer.parseInt(currentVideo.getStartTime())
                + Integer.parseInt(currentVideo.getTotalTime())
                - Integer.parseInt(currentVideo.getBeginTime()) - currentTime) * 1000;
        return true;

    }

    private long skipCutRanges(long time) {
        if (cutRanges == null || cutRanges.size() == 0)
            return time;

        for (CutRecord cr : cutRanges) {
            // A position inside a cut moves one past its end: a cut from 10 to 20 turns 15 into
            // 21. Ranges are checked in list order, and an earlier range is not checked again
            // after a later one moves the time.
            if (cr != null && time < cr.getEnd() && time > cr.getStart()) {
                time = cr.getEnd() + 1;
            }
        }
        return time;
    }
}
