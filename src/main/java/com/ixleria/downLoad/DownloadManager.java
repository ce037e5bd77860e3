/*
 * Keeps one download controller per task and routes its events to listeners. start wraps an
 * IxleriaDownLoadInfo in a DownloadRequest and a DownLoadScheduler, stores it in the concurrent
 * tasks map under taskKey and starts it on the pools that init built. pause, cancel and stopAll
 * look up the controller, stop it and drop it from the map, and start and pause also write a WAIT
 * or PAUSED state through DownLoadDatabase. Controllers report back through onTaskFinished and the
 * notify methods. Each notify method posts a Message to MessageHandler, which calls dispatchEvent
 * on the singleton so that listeners run on the handler's Looper thread. init must run before
 * start, because threadPool and singleThreadPool are null until it does.
 */
package com.ixleria.downLoad;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.ixleria.downLoad.store.DownLoadDatabase;
import com.ixleria.downLoad.task.DownLoadController;
import com.ixleria.downLoad.task.DownLoadScheduler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DownloadManager implements DownLoadController.TaskListener{
    /**
     * Set by the first getInstance call; MessageHandler reaches the manager through getInstance,
     * so events reach this instance's listeners, not those of a manager built with the public
     * constructor.
     */
    private static DownloadManager instance;

    /**
     * Keyed by taskKey(info). Entries leave on pause of a running task, cancel, stopAll or
     * onTaskFinished.
     */
    private Map<String, DownLoadController> tasks; //下载任务Task们
    /**
     * The application context, passed to every scheduler and to each DownLoadDatabase call.
     */
    private Context context;

    /**
     * A fixed-size pool built by init and shared by every DownLoadScheduler.
     */
    private ThreadPoolExecutor threadPool;
    /**
     * A single-thread executor, also shared by every scheduler, so the work submitted to it runs
     * one item at a time in submission order.
     */
    private ExecutorService singleThreadPool;

    /**
     * Only stored and returned; no method in this class calls it.
     */
    private DownLoadInitCallback observer;

    private MessageHandler handler;
    /**
     * Copy-on-write, so dispatchEvent can iterate on the handler thread while addListener and
     * removeListener run on other threads without a ConcurrentModificationException.
     */
    private List<DownLoadListener2> listeners = new CopyOnWriteArrayList<>();

    public DownloadManager(Context context) {
        // Keeping the application context stops the long-lived singleton from holding the Activity
        // or Service it was given.
        this.context = context.getApplicationContext();
        tasks = new ConcurrentHashMap<>();
        // A Handler needs a Looper, so the main Looper is used if the creating thread has none.
        // Listener callbacks run on the thread that first builds the manager, or on the main
        // thread if that thread has no Looper.
        if (Looper.myLooper()==null)
            handler = new MessageHandler(this.context, Looper.getMainLooper());
        else
            handler = new MessageHandler(this.context);
    }

    /**
     * 获取单例
     * @param context 上下文
     * @return instance
     */
    public synchronized static DownloadManager getInstance(Context context) {
        // The method-level lock already serializes callers, so only the first call builds the
        // manager; the context passed on later calls is ignored.
        if (instance==null){
            synchronized (DownloadManager.class){
                instance=new DownloadManager(context);
            }
        }
        return instance;
    }

    /**
     * 初始化配置
     * @param configuration config
     */
    public void init(IxleriaDownloadConfiguration configuration){
        // Core and maximum sizes are equal and the queue is unbounded, so at most
        // getMaxThreadCount tasks run at once and the rest wait in the queue. A keep-alive of 0
        // has no effect, because core threads do not time out by default.
        threadPool = new ThreadPoolExecutor(configuration.getMaxThreadCount(),configuration.getMaxThreadCount()
                ,0, TimeUnit.MILLISECONDS,new LinkedBlockingQueue<Runnable>());
        singleThreadPool=Executors.newFixedThreadPool(1);
    }


    /**
     * 开始下载
     * @param info 任务实体信息
     */
    public void start(IxleriaDownLoadInfo info,boolean isBatch) {
        // Clears the flag that pauseAll sets to true.
        DownloadFlags.DEBUG = false;
        DownloadRequest downloadRequest = new DownloadRequest.Builder().setInfo(info).build();
        String taskKey = taskKey(downloadRequest.getInfo());
        // A key that is already tracked gets no second controller, but the WAIT write below still
        // happens.
        if (isNotTracked(taskKey)) {
            DownLoadEventDispatcher dispatcher = new DownLoadEventDispatcher();
            DownLoadController controller = new DownLoadScheduler(downloadRequest, threadPool, singleThreadPool, dispatcher, this,context);
            // The entry goes in before start, so an onTaskFinished callback that arrives during or
            // right after start finds it and removes it.
            tasks.put(taskKey, controller);
            controller.start();
        }
        // Batch calls skip the per-task write, because startAll writes every state in one
        // updateStates call.
        if (isBatch)
            return;
        DownLoadDatabase.getInstance(context).updateTaskState(info.getUrl(),info.getTotalSize(),info.getCompletedSize(),info.getTaskId(),DownLoadTaskState.WAIT);
    }


    public void start(IxleriaDownLoadInfo info) {
        start(info,false);
    }

    /**
     * A null or empty list does nothing, including no database write.
     */
    public void startAll(List<IxleriaDownLoadInfo> infos) {
        if (infos == null || infos.size() == 0)
            return;
        for (IxleriaDownLoadInfo info : infos) {
            start(info,true);
        }
        IxleriaDownLoadInfo downLoadInfo = infos.get(0);
        DownLoadDatabase
                .getInstance(context)
                .updateStates(infos,DownLoadTaskState.WAIT);
    }

    /**
     * infos must be non-null and non-empty, because get(0) throws otherwise.
     */
    public void updateStates(List<IxleriaDownLoadInfo> infos, DownLoadTaskState state) {
        IxleriaDownLoadInfo downLoadInfo = infos.get(0);
        DownLoadDatabase.getInstance(context).updateStates(infos,state);
    }

    /**
     * 暂停下载
     * @param info 任务实体信息
     */
    public void pause(IxleriaDownLoadInfo info,boolean isBatch) {
        // Only a running controller is paused and removed. A tracked controller that is not
        // running stays in the map, so a later start with the same key creates no new controller.
        if (tasks != null && tasks.size()!=0) {
            String taskKey = taskKey(info); //得到下载任务Task的唯一标志
            if (tasks.containsKey(taskKey)) {
                DownLoadController controller = tasks.get(taskKey);
                if (controller != null && controller.isRunning()) {
                    controller.pause(); //停止下载
                    tasks.remove(taskKey);
                }
            }
        }
        // The PAUSED state is written even when the key is untracked or the map is empty.
        if (!isBatch)
            DownLoadDatabase.getInstance(context).updateTaskState(info.getUrl(),info.getTotalSize(),info.getCompletedSize(),info.getTaskId(),DownLoadTaskState.PAUSED);
    }

    public void pause(IxleriaDownLoadInfo info){
        pause(info,false);
    }

    /**
     * Each pause is a batch call, so the PAUSED state for the whole list is written once after the
     * loop. Tasks are paused from the last entry to the first.
     */
    public void pauseAll(List<IxleriaDownLoadInfo> infos) {
        DownloadFlags.DEBUG = true;
        if (infos == null || infos.size() == 0)
            return;
        for (int i = infos.size() - 1; i >= 0; i--){
            IxleriaDownLoadInfo info = infos.get(i);
            pause(info,true);
        }
        IxleriaDownLoadInfo downLoadInfo = infos.get(0);
        DownLoadDatabase
                .getInstance(context)
                .updateStates(infos,DownLoadTaskState.PAUSED);
    }

    /**
     * 终止下载
     */
    public void stopAll() {
        // Running controllers get pause, not stop, and no state is written to the database.
        if (tasks == null || tasks.size()==0)
            return;
        Iterator<Map.Entry<String, DownLoadController>> iterator = tasks.entrySet().iterator();
        while (iterator.hasNext()){
            Map.Entry<String, DownLoadController> entry = iterator.next();
            DownLoadController controller = entry.getValue();
            if (controller != null && controller.isRunning()){
                controller.pause();//停止下载
              }
            iterator.remove();
        }
        // Also drops any entry that a concurrent start added after the weakly consistent iterator
        // had passed it.
        tasks.clear();
    }

    /**
     * 取消下载任务
     */
    public void cancel(IxleriaDownLoadInfo info) {
        // Unlike pause, this calls stop, removes the entry whether or not the task is running, and
        // writes no database state.
        if (tasks != null && tasks.size()!=0) {
            String taskKey = taskKey(info); //得到下载任务Task的唯一标志
            if (tasks.containsKey(taskKey)) {
                DownLoadController controller = tasks.get(taskKey);
                if (controller != null) {
                    controller.stop();
                }
                tasks.remove(taskKey);
            }
        }
    }


    public void cancelAll(List<IxleriaDownLoadInfo> infos) {
        if (infos == null || infos.size()==0)
            return;
        for (int i = infos.size() - 1; i >= 0; i--){
            IxleriaDownLoadInfo info = infos.get(i);
            cancel(info);
        }
    }

    /**
     * 判断任务是否被追踪（此处是满足下载条件的任务）
     */
    private boolean isNotTracked(String key) {
        // ConcurrentHashMap holds no null values, so null here means the key is absent.
        return tasks.get(key) == null;
    }

    /**
     * 根据标签生成hash值的Key用来查询管理下载任务
     */
    private String hashKey(String tag) {
        // Distinct tags with equal hashCode values produce the same key, and so share one map
        // entry.
        if (tag == null)
            throw new NullPointerException("Tag can't be null!");
        return String.valueOf(tag.hashCode());
    }

    private String taskKey(IxleriaDownLoadInfo info) {
        String key = "";
        // A null info gets the same key every time instead of throwing.
        if (info==null){
            Log.i("key---get","");
            return key;
        }
        // For totalSize 1000, completedSize 200 and taskId 7, the tag is "1000_200_7". Because the
        // sizes are part of the key, pause, cancel and onTaskFinished find a controller only when
        // the info they get carries the same sizes it had at start.
        key = hashKey(info.getTotalSize()+"_"+info.getCompletedSize()+"_"+info.getTaskId());
        return key;
    }

    /**
     * This counts tracked entries, including controllers that were left in the map because they
     * were not running when pause was called.
     */
    public boolean hasActiveTasks() {
        return tasks != null && tasks.size() > 0;
    }

    /**
     * 设置任务下载的回调
     * @param downloadCallBack CallBack
     */
    public void setObserver(DownLoadInitCallback downloadCallBack) {
        this.observer = downloadCallBack;
    }

    public DownLoadInitCallback getObserver() {
        return observer;
    }

    /**
     * 从任务表中移除该任务
     * @param info 任务实体信息
     */
    @Override
    public void onTaskFinished(IxleriaDownLoadInfo info) {
        // Called by controllers through TaskListener, and it uses the same key rule, so the info
        // must match the one used at start.
        String taskKey = taskKey(info); //得到下载任务Task的唯一标志
        if (tasks.containsKey(taskKey)) {
            tasks.remove(taskKey);
        }
    }

    public void addListener(DownLoadListener2 listener) {
        listeners.add(listener);

    }

    public void removeListener(DownLoadListener2 listener) {
        listeners.remove(listener);
    }

    /**
     * Each notify method packs the info under "download_info" with a code that dispatchEvent maps
     * to a callback (1000 to onWaiting here). Posting it to the handler moves delivery off the
     * calling thread, often a pool thread.
     */
    public void notifyWaiting(IxleriaDownLoadInfo downloadInfo) {
        Message message = handler.obtainMessage();
        message.what = 1000;
        Bundle bundle = new Bundle();
        bundle.putParcelable("download_info", downloadInfo);
        message.setData(bundle);
        handler.sendMessage(message);
    }

    public void notifyStarted(IxleriaDownLoadInfo downloadInfo) {
        Message message = handler.obtainMessage();
        message.what = 1001;
        Bundle bundle = new Bundle();
        bundle.putParcelable("download_info", downloadInfo);
        message.setData(bundle);
        handler.sendMessage(message);
    }

    public void notifyProgress(IxleriaDownLoadInfo downloadInfo) {
        Message message = handler.obtainMessage();
        message.what = 1002;
        Bundle bundle = new Bundle();
        bundle.putParcelable("download_info", downloadInfo);
        message.setData(bundle);
        handler.sendMessage(message);
    }

    /**
     * Code 1006 also carries the speed string, which only onDownloadSpeed receives.
     */
    public void notifySpeed(IxleriaDownLoadInfo info,String speed) {
        Message message = handler.obtainMessage();
        message.what = 1006;
        Bundle bundle = new Bundle();
        bundle.putParcelable("download_info", info);
        bundle.putString("speed",speed);
        message.setData(bundle);
        handler.sendMessage(message);
    }

    public void notifyPaused(IxleriaDownLoadInfo downloadInfo) {
        Message message = handler.obtainMessage();
        message.what = 1003;
        Bundle bundle = new Bundle();
        bundle.putParcelable("download_info", downloadInfo);
        message.setData(bundle);
        handler.sendMessage(message);
    }

    public void notifyCompleted(IxleriaDownLoadInfo downloadInfo) {
        Message message = handler.obtainMessage();
        message.what = 1004;
        Bundle bundle = new Bundle();
        bundle.putParcelable("download_info", downloadInfo);
        message.setData(bundle);
        handler.sendMessage(message);
    }

    /**
     * The key "exeption" must match the one read in handleMessage, or the error arrives as null.
     */
    public void notifyError(IxleriaDownLoadInfo downloadInfo, IxleriaDownloadException e) {
        Message message = handler.obtainMessage();
        message.what =1005;
        Bundle bundle = new Bundle();
        bundle.putParcelable("download_info", downloadInfo);
        bundle.putParcelable("exeption", e);
        message.setData(bundle);
        handler.sendMessage(message);
    }

    /**
     * Unknown codes and null listeners are skipped. The error case comes last in the switch, so it
     * needs no break.
     */
    private void dispatchEvent(int what,IxleriaDownLoadInfo downloadInfo,IxleriaDownloadException e,String speed) {
        for (DownLoadListener2 listener : listeners) {
            if (listener!=null) {
                switch (what) {
                    case 1000: {
                        listener.onWaiting(downloadInfo);
                    }
                    break;
                    case 1001: {
                        listener.onStarted(downloadInfo);
                    }
                    break;
                    case 1002: {
                        listener.onDownloadProgress(downloadInfo);
                    }
                    break;
                    case 1006: {
                        listener.onDownloadSpeed(downloadInfo, speed);
                    }
                    break;
                    case 1003: {
                        listener.onDownloadPaused(downloadInfo);
                    }
                    break;
                    case 1004: {
                        listener.onDownloadCompleted(downloadInfo);
                    }
                    break;
                    case 1005: {
                        listener.onDownloadError(downloadInfo, e);
                    }
                }
            }
        }
    }

    /**
     * The class is static, so it holds no reference to a manager; it reaches one through
     * getInstance.
     */
    static class MessageHandler extends Handler{
        private Context context;

        /**
         * Binds to the current thread's Looper; the manager picks this constructor only when that
         * thread has one.
         */
        public MessageHandler(Context context) {
            this.context = context;
        }

        public MessageHandler(Context context, Looper looper) {
            super(looper);
            this.context = context;
        }

        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            IxleriaDownLoadInfo downloadInfo = data.getParcelable("download_info");
            // getParcelable and getString return null for absent keys, so e is null except for
            // code 1005 and speed is null except for code 1006.
            IxleriaDownloadException e = data.getParcelable("exeption");
            String speed = data.getString("speed");
            DownloadManager.getInstance(context).dispatchEvent(msg.what, downloadInfo, e,speed);
        }
    }
}
