/*
 * Keeps one owner's download queue in memory and in a DownloadDao, and only the add paths start a
 * task, and only when no queued task is active. startTaskAt or resumeTaskAt runs a
 * ParamFetchThread on the shared executor, and its result reaches messageHandler. The handler
 * either completes the task from an existing status-5 row or calls startWithParams, which sets
 * status 1 and hands a FileInfoRequest the handler. The handler's second case then calls
 * createDownload to run a com.minevan controller with this object as its listener. Controller
 * callbacks update the task named by currentDownId, and onFinished picks the next task through
 * findNextIndex. getInstance and then init must run before any queue or store method.
 */
package com.download;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.minevan.DownRoomParams;
import com.minevan.DownloadConfig;
import com.minevan.DownloadController;
import com.minevan.download.db.DownloadDao;
import com.minevan.download.db.FileDownloadDao;
import com.minevan.download.db.SqliteDownloadDao;
import com.minevan.download.db.ThreadDao;
import com.minevan.utils.DownloadUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadManager implements com.minevan.DownloadListener {
  private List<DownloadTask> tasks;
  private Context context;
  private static DownloadManager instance;
  private String userId;
  /**
   * Position in tasks of the task last started by startTaskAt or resumeTaskAt. It stays -1 until
   * one of them runs, and it is not adjusted when tasks is reloaded or entries are removed.
   */
  private int currentIndex = -1;
  /**
   * Both stores stay null until init. Several methods use dataStore without a null check
   * (loadTasks, removeTask, deleteFilteredTasks, persistTask), so init is a precondition for them.
   */
  private DownloadDao dataStore;
  private ThreadDao fileStore;
  /**
   * Base directory written into a task's extra when no stored row for that task already has one.
   */
  private String downPath;
  /**
   * The three-minute parameter poll started by createDownload. It is cancelled and nulled when a
   * download is stopped, paused or errors, or when its files are cleaned up.
   */
  private Timer refreshTimer = null;
  private boolean testMode = false;
  private ParamProvider paramProvider;
  /**
   * Three threads shared by parameter fetches, file info requests and file cleanup jobs, so at
   * most three of these jobs run at once and the rest wait in the pool's queue.
   */
  public static ExecutorService executor = Executors.newFixedThreadPool(3);
  /**
   * downId of the task that controller callbacks report on, set by startWithParams and
   * createDownload. Every callback finds its task by this value, not by the roomId it receives.
   */
  private String currentDownId;
  private DownloadNotifier listenerHub = new DownloadNotifier();

  /**
   * Only registers the listener under the rebuilt downId. Queuing and starting are done by addTask
   * or resetAndAddTask, which fire onWait, onStart and later events through this listener.
   */
  public void startDownload(DownloadTask task, DownloadListener listener) {
    buildTaskId(task);
    listenerHub.register(task.getDownId(), listener);
  }

  public void clearListeners() {
    listenerHub.clear();
  }

  public void addListener(DownLoadCallback callback) {
    listenerHub.add(callback);
  }

  public void removeListener(DownLoadCallback callback) {
    listenerHub.remove(callback);
  }

  public void setParamProvider(ParamProvider provider) {
    paramProvider = provider;
  }

  private DownloadManager(Context context) {
    this.context = context;
  }

  /**
   * Creates the single instance on the first call and keeps that first context; contexts passed on
   * later calls are ignored.
   */
  public static DownloadManager getInstance(Context context) {
    if (instance == null)
      instance = new DownloadManager(context);
    return instance;
  }

  /**
   * Creates both stores, publishes downPath as the global DownloadConfig.baseDir and loads this
   * owner's rows into tasks. tasks is null when the owner has no rows.
   */
  public void init(String userId, String downPath) {
    this.downPath = downPath;
    this.userId = userId;
    dataStore = new SqliteDownloadDao(context);
    fileStore = new FileDownloadDao(context);
    DownloadConfig.baseDir = downPath;
    tasks = loadTasks();
  }

  /**
   * Converts each row returned for status 5 and this owner into a DownloadTask. It returns null,
   * not an empty list, when there is no store, the store returns null, or no rows come back.
   */
  public List<DownloadTask> getCompletedTasks() {
    List<DownloadTask> list = null;
    if (dataStore != null) {
      List<Object> array = dataStore.getDownloadsNotInStatus(5, userId);

      if (array != null) {
        if (array.size() != 0)
          list = new ArrayList<DownloadTask>();

        for (int i = 0; i < array.size(); i++) {
          DownloadTask task = new DownloadTask();
          task.setFromMap((Map<String, Object>) array.get(i));
          list.add(task);
        }
      }
    }
    return list;
  }

  /**
   * Same conversion as above, for this owner's rows under productId. It also gives null rather
   * than an empty list when nothing matches.
   */
  public List<DownloadTask> getTasksSince(long productId) {
    List<DownloadTask> list = null;
    if (dataStore != null) {
      List<Object> array = dataStore.getDownloadsByOwnerAndProduct(userId, productId);

      if (array != null) {
        if (array.size() != 0)
          list = new ArrayList<DownloadTask>();

        for (int i = 0; i < array.size(); i++) {
          DownloadTask task = new DownloadTask();
          task.setFromMap((Map<String, Object>) array.get(i));
          list.add(task);
        }
      }
    }
    return list;
  }

  /**
   * Returns 0 before init, otherwise the store's finished size for this owner.
   */
  public long getTotalDownloaded() {
    if (dataStore != null)
      return dataStore.getFinishedSize(userId);
    else
      return 0;
  }

  /**
   * Gives null both when the store returns null and when it returns no rows, never an empty list,
   * so every reader of tasks has to handle null.
   */
  public List<DownloadTask> loadTasks() {
    List<DownloadTask> list = null;
    List<Object> array = dataStore.getDownloadsByOwner(userId);
    if (array != null) {
      if (array.size() == 0)
        return null;
      list = new ArrayList<DownloadTask>();

      for (int i = 0; i < array.size(); i++) {
        DownloadTask task = new DownloadTask();
        task.setFromMap((Map<String, Object>) array.get(i));
        list.add(task);
      }
    }
    return list;
  }

  /**
   * An empty downId and the literal text "null" are both rejected. The lookup is by downId only,
   * not filtered by owner.
   */
  public DownloadTask findTaskByDownId(String downId) {
    List<DownloadTask> list;
    if (dataStore != null && !TextUtils.isEmpty(downId) && !"null".equals(downId)) {
      List<Object> array = dataStore.getDownloadsByClass(downId);
      if (array != null) {
        if (array.size() == 0)
          return null;
        list = new ArrayList<DownloadTask>();

        for (int i = 0; i < array.size(); i++) {
          DownloadTask task = new DownloadTask();
          task.setFromMap((Map<String, Object>) array.get(i));
          list.add(task);
        }

        // Only a row with status 5 is returned, the first one in store order. When rows exist but
        // none has finished, the result is null.
        for (int j = 0; j < list.size(); j++) {
          if (list.get(j).getDownStatus() == 5) {
            return list.get(j);
          }
        }
      } else {
        return null;
      }
    } else {
      return null;
    }
    return null;
  }

  /**
   * Rebuilds the id first, then reads this owner's row; returns null when no row exists or before
   * init.
   */
  public DownloadTask queryTask(DownloadTask info) {
    buildTaskId(info);
    DownloadTask task = null;
    if (dataStore != null) {
      Map<String, Object> values = dataStore.getDownloadRow(info.getDownId(), userId);
      if (values != null) {
        task = new DownloadTask();
        task.setFromMap(values);
      }
    }
    return task;
  }

  /**
   * Changes stored status only; the in-memory queue and any running controller are untouched.
   */
  public void updateTaskState(List<DownloadTask> infoList, int state) {
    if (dataStore != null)
      dataStore.updateStatusBatch(infoList, state, userId);
  }

  /**
   * Passes state and owner to updateStatusByOwner; like the method above it leaves the in-memory
   * queue alone.
   */
  public void removeTasksOfType(int state) {
    if (dataStore != null)
      dataStore.updateStatusByOwner(state, userId);
  }

  /**
   * This and the four forwarders below return null before init and otherwise whatever the store
   * returns for this owner.
   */
  public List<DownloadRecord> getFileInfos() {
    if (dataStore == null)
      return null;
    else
      return dataStore.getDownloadSummaries(userId);
  }

  public List<DownloadTask> getFailedTasks() {
    if (dataStore == null)
      return null;
    else
      return dataStore.getCourseDownloadsWithStatus(userId);
  }

  public List<DownloadTask> getTasksByTime(long baseTime) {
    if (dataStore == null)
      return null;
    else
      return dataStore.getCourseDownloads(userId, baseTime);
  }

  public List<DownloadRecord> getFileList() {
    if (dataStore == null)
      return null;
    else
      return dataStore.getGroupSummaries(userId);
  }

  public DownloadRecord getFileInfo(long classId) {
    if (dataStore == null)
      return null;
    else
      return dataStore.getDownloadSummary(userId, classId);
  }

  /**
   * Collects this owner's finished rows for classId and hands them to removeTaskBatch, which
   * handles the queue, the rows and the files.
   */
  public void deleteFileById(long classId) {
    if (dataStore != null) {
      List<DownloadTask> s = dataStore.getFinishedCourseDownloads(userId, classId);
      removeTaskBatch(s);
    }
  }

  /**
   * Each input task only selects its product and subject; every stored row in that group is then
   * removed through its own removeTaskBatch call.
   */
  public void deleteTasks(List<DownloadTask> tasks) {
    if (dataStore != null) {
      Iterator<DownloadTask> iterator = tasks.iterator();
      while (iterator.hasNext()) {
        DownloadTask task = iterator.next();
        List<DownloadTask> s = dataStore.getSubjectDownloads(userId, task.getUserProductId(), task.getSubjectId());
        removeTaskBatch(s);
      }
    }
  }

  /**
   * Stores the task with status 3 without queuing or starting it; always returns 0.
   */
  public int saveTask(DownloadTask task) {
    buildTaskId(task);
    task.setDownOwnId(userId);
    DownloadTask _task = queryTask(task);
    // A stored row's non-empty extra wins, so a task keeps its original base directory even if
    // downPath has changed since. Otherwise the current downPath is used.
    if (_task == null || TextUtils.isEmpty(_task.getExtra()))
      task.setExtra(downPath);
    else
      task.setExtra(_task.getExtra());

    task.setDownStatus(3);
    persistTask(task);
    return 0;
  }

  /**
   * Returns 0 when the task was started and -1 when it had to wait or could not be found. The
   * in-memory add below is replaced straight after by a reload from the store, so the queue order
   * is the store's order.
   */
  public int addTask(DownloadTask task) {
    int result = 0;

    buildTaskId(task);
    task.setDownOwnId(userId);
    DownloadTask _task = queryTask(task);
    if (_task == null || TextUtils.isEmpty(_task.getExtra()))
      task.setExtra(downPath);
    else
      task.setExtra(_task.getExtra());

    task.setDownStatus(3);
    if (tasks == null) {
      tasks = new ArrayList<DownloadTask>();
      tasks.add(task);
    } else {
      int i;
      boolean exists = false;
      // Entries with a null or blank downId are skipped, and a task whose downId is already queued
      // is not added twice.
      for (i = 0; tasks.size() != 0 && i < tasks.size(); i++) {
        if (tasks.get(i).getDownId() == null || tasks.get(i).getDownId().trim().equals("")) {
          continue;
        }
        if (tasks.get(i).getDownId().equals(task.getDownId())) {
          exists = true;
          break;
        }
      }
      if (!exists) {
        tasks.add(task);
      }
    }

    // 保存到数据库
    persistTask(task);
    // receive task from database
    tasks = loadTasks();
    // 判断现在有没有下载任务如果有任务放到队列中等待前面的任务完成后
    if (hasActiveTask()) {
      // Another task has status 1 or its running flag set, so this one only waits. findNextIndex
      // picks it up later because it now has status 3.
      result = -1;
      DownloadListener listener = getListener(task.getDownId());
      if (listener != null) {
        listener.onWait();
      }
    } else {
      // After the reload the task is found by downId; if the reloaded list lacks it, -1 is
      // returned and nothing starts.
      int index = indexOfTask(task.getDownId()); // 任务在列表中的索引
      if (index < 0) {
        result = -1;
      } else {
        startTaskAt(index);
      }

    }

    return result;
  }

  /**
   * Unlike addTask, the queue is emptied first and not reloaded, so afterwards it holds only this
   * task at index 0. hasActiveTask then sees just this task's own running flag.
   */
  public int resetAndAddTask(DownloadTask task) {
    int result = 0;
    if (tasks != null) {
      tasks.clear();
      tasks = null;
    }

    buildTaskId(task);
    task.setDownOwnId(userId);
    DownloadTask _task = queryTask(task);
    if (_task == null || TextUtils.isEmpty(_task.getExtra()))
      task.setExtra(downPath);
    else
      task.setExtra(_task.getExtra());

    task.setDownStatus(3);
    if (tasks == null) {
      tasks = new ArrayList<DownloadTask>();
      tasks.add(task);
    } else {
      int i;
      boolean exists = false;
      for (i = 0; tasks.size() != 0 && i < tasks.size(); i++) {
        if (tasks.get(i).getDownId() == null || tasks.get(i).getDownId().trim().equals("")) {
          continue;
        }
        if (tasks.get(i).getDownId().equals(task.getDownId())) {
          exists = true;
          break;
        }
      }
      if (!exists) {
        tasks.add(task);
      }
    }

    // 保存到数据库
    persistTask(task);
    // 判断现在有没有下载任务如果有任务放到队列中等待前面的任务完成后
    if (hasActiveTask()) {
      result = -1;
      DownloadListener listener = getListener(task.getDownId());
      if (listener != null) {
        listener.onWait();
      }
    } else {
      int index = indexOfTask(task.getDownId()); // 任务在列表中的索引
      if (index < 0) {
        result = -1;
      } else {
        startTaskAt(index);
      }
    }

    return result;
  }

  /**
   * Pauses this task in the store and stops its controller by path, then calls pauseAll, which
   * sets every other queued task that has not reached status 5 to status 2. It returns 0 only when
   * the store exists.
   */
  public int stopTask(DownloadTask task) {
    int result = -1;
    if (task != null) {
      buildTaskId(task);
      task.setDownStatus(2);

      com.minevan.DownloadManager manager = com.minevan.DownloadManager.getInstance();
      manager.stopTask(task.getPath());
      cancelTimer(refreshTimer);
      refreshTimer = null;

      if (dataStore != null) {
        dataStore.updateStatus(task, 2, userId);
        DownloadListener listener = getListener(task.getDownId());
        if (listener != null) {
          listener.onPause();
        }
        pauseAll();
        result = 0;
      }
    }

    return result;
  }

  /**
   * The five fields are joined as decimal text with no separator. For liveId 1, groupId 23,
   * userProductId 4, seasonId 5 and productLine 6 the id is "123456". Most entry points rebuild it first,
   * so an id set by the caller is overwritten.
   */
  private void buildTaskId(DownloadTask task) {
    task.setDownId(String.valueOf(task.getLiveId()) + String.valueOf(task.getGroupId()) + String.valueOf(task.getUserProductId())
        + String.valueOf(task.getSeasonId()) + String.valueOf(task.getProductLine()));
  }

  /**
   * The row is always deleted and onDelete fired. When the task is queued it is also removed from
   * tasks, and if it had status 1 the next task is resumed. File cleanup then runs in the
   * background.
   */
  public int removeTask(DownloadTask task) {
    DownloadTask _task = null;

    // 构建id
    buildTaskId(task);
    _task = findTask(task.getDownId());

    DownloadListener listener = getListener(task.getDownId());
    if (_task == null) {
      // The task is not in the queue, so its path and extra are read from the store before the row
      // is deleted; the order matters because the delete removes that data.
      _task = queryTask(task);
      // 删除数据记录
      dataStore.deleteDownload(task.getDownId(), userId);
      if (listener != null)
        listener.onDelete();
    } else {
      // 从队列中去除
      int index = indexOfTask(task.getDownId());
      if (tasks != null)
        tasks.remove(_task);

      // 删除数据记录
      dataStore.deleteDownload(task.getDownId(), userId);
      if (listener != null)
        listener.onDelete();

      // index is the removed task's old position, now held by the task that followed it. For
      // statuses [A 2, B 1, C 3], removing B leaves [A, C], and findNextIndex(1) finds C with
      // status 3 and resumes it.
      if (_task.getDownStatus() == 1)
        resumeNextAt(index);
    }

    // _task is null only when neither the queue nor the store had the task. The method then
    // returns 0 and has done nothing but the delete call.
    if (_task != null) {
      final String path = _task.getPath();
      final String baseDir = _task.getExtra();
      if (!TextUtils.isEmpty(path) && !"null".equals(path)) {
        Runnable run = new Runnable() {
          @Override
          public void run() {

            // Runs on the executor after the row is gone. Files, thread records and the controller
            // are removed only when the store reports the path unused for this owner.
            if (dataStore.isClassUnused(path, userId)) // 是否可以删除该classId文件
            {
              fileStore.deleteThreadInfos(Integer.parseInt(path));
              DownloadUtils.deleteFileAt(path, baseDir);
              com.minevan.DownloadManager manager = com.minevan.DownloadManager.getInstance();
              if (manager.find(path) != null) {
                manager.remove(path);
                clearRefreshTimer();
              }
            }
          }
        };
        executor.execute(run);
      } else {
        // Returns -1 without file cleanup, but the row is already deleted at this point.
        return -1;
      }
    }

    return 0;
  }

  public int removeTaskBatch(final List<DownloadTask> list) {
    if (list != null && list.size() > 0) {
      for (DownloadTask task : list) {
        // Missing path or extra is filled from the store before deleteDownloads runs, because the
        // cleanup job below needs both and the rows will be gone.
        if (TextUtils.isEmpty(task.getPath()) || "null".equals(task.getPath()) || TextUtils.isEmpty(task.getExtra())) {
          DownloadTask _task = queryTask(task);
          task.setPath(_task == null ? "" : _task.getPath());
          task.setExtra(_task == null ? "" : _task.getExtra());
        }
      }

      // 在队列中去掉该任务
      if (tasks != null) {
        for (DownloadTask task : list) {
          buildTaskId(task);
          Iterator<DownloadTask> iterator = tasks.iterator();
          while (iterator.hasNext()) {
            DownloadTask _task = iterator.next();
            // Tasks are matched by rebuilt downId, and every queued entry with that id is removed.
            if (_task.getDownId().equals(task.getDownId())) {
              iterator.remove();
            }
          }
        }
      }

      // 删除数据记录
      dataStore.deleteDownloads(list, userId);

      // With nothing active, the search starts at 0 and prefers a status-1 task, then a status-3
      // or status-4 one.
      if (!hasActiveTask()) // 判断是否还有下载任务
        resumeNextAt(0);

      // The cleanup runs after the rows are deleted, so isClassUnused sees only the rows that
      // remain for other tasks sharing a path.
      Runnable run = new Runnable() {
        @Override
        public void run() {
          for (DownloadTask task : list) {
            String path = task.getPath();
            if (!TextUtils.isEmpty(path) && !"null".equals(path) && dataStore.isClassUnused(path, userId)) // 是否可以删除该classId文件
            {
              fileStore.deleteThreadInfos(Integer.parseInt(path));
              DownloadUtils.deleteFileAt(path, task.getExtra());
              com.minevan.DownloadManager manager = com.minevan.DownloadManager.getInstance();
              if (manager.find(path) != null) {
                manager.remove(path);
                clearRefreshTimer();
              }
            }
          }
        }
      };
      executor.execute(run);
    } else {
      return -1;
    }
    return 0;
  }

  /**
   * The matching rows are read before deleteCompleted removes them, so the background job still
   * has each task's path and extra. The in-memory queue is not changed.
   */
  public void deleteFilteredTasks(long subjectId, int groupId, int periodId, int classId) {
    final List<DownloadTask> list = getFilteredTasks(subjectId, groupId, periodId, classId);
    dataStore.deleteCompleted(userId, subjectId, groupId, periodId, classId);

    Runnable run = new Runnable() {
      @Override
      public void run() {
        if (list != null) {
          for (DownloadTask task : list) {
            String path = task.getPath();
            if (!TextUtils.isEmpty(path) && !"null".equals(path) && dataStore.isClassUnused(path, userId)) {
              fileStore.deleteThreadInfos(Integer.parseInt(path));
              DownloadUtils.deleteFileAt(path, task.getExtra());
              com.minevan.DownloadManager manager = com.minevan.DownloadManager.getInstance();
              if (manager.find(path) != null) {
                manager.remove(path);
                clearRefreshTimer();
              }
            }
          }
        }
      }
    };
    executor.execute(run);
  }

  /**
   * 把所有的下载暂停
   */
  public int pauseAll() {
    // Waiting tasks (status 3 or 4) are set to status 2 as well. Afterwards findNextIndex finds
    // nothing in the queue until a task is added or resumed again.
    int result = 0;

    // Tasks with status 5 are skipped and make the result -1; the loop goes on past them. Only
    // tasks that had status 1 get their controller stopped.
    if (tasks != null) {
      for (int i = 0; i < tasks.size(); i++) {
        DownloadTask task = tasks.get(i);
        task.setRunning(false);
        if (task == null) {
          result = -1;
          break;
        }

        int state = task.getDownStatus();
        if (state == 5) {
          result = -1;
          continue;
        }

        task.setDownStatus(2);
        updateTask(task);

        DownloadListener listener = getListener(task.getDownId());
        if (listener != null) {
          listener.onPause();
        }

        if (state == 1) {
          com.minevan.DownloadManager manager = com.minevan.DownloadManager.getInstance();

          manager.stopTask(task.getPath());
          cancelTimer(refreshTimer);// / 如果下载中取消定时器
          refreshTimer = null;
        }
      }
    } else {
      result = -1;
    }

    return result;
  }

  /**
   * Same row conversion as getCompletedTasks: null before init, on a null result, or on zero rows.
   */
  public List<DownloadTask> getFilteredTasks(long subjectId, int groupId, int periodId, int classId) {
    List<DownloadTask> list = null;
    if (dataStore == null) {
      return null;
    }

    List<Object> array = dataStore.getCompletedDownloads(userId, subjectId, groupId, periodId, classId);
    if (array != null) {
      if (array.size() == 0) {
        return null;
      }

      list = new ArrayList<DownloadTask>();
      for (int i = 0; i < array.size(); i++) {
        DownloadTask task = new DownloadTask();
        task.setFromMap((Map<String, Object>) array.get(i));
        list.add(task);
      }
    }

    return list;
  }

  public void setDownPath(String downPath) {
    this.downPath = downPath;
  }

  private void updateTask(DownloadTask task) {
    dataStore.updateDownload(task);
  }

  /**
   * Looks the row up by downId and the task's own downOwnId, so the owner must be set first, as
   * saveTask and the add paths do. It updates when the row exists and inserts otherwise.
   */
  private void persistTask(DownloadTask task) {
    Map<String, Object> values = dataStore.getDownloadRow(task.getDownId(), task.getDownOwnId());
    if (values != null) {
      updateTask(task);
    } else {
      dataStore.insertDownload(task);
    }
  }

  private void cancelTimer(Timer refresh) {
    if (refresh != null)
      refresh.cancel();
  }

  /**
   * Called from executor jobs. Posting to messageHandler makes the timer field change on the
   * handler's thread, where createDownload also replaces it.
   */
  private void clearRefreshTimer() {
    messageHandler.post(new Runnable() {
      @Override
      public void run() {
        cancelTimer(refreshTimer);
        refreshTimer = null;
      }
    });
  }

  /**
   * Always cancels the previous timer before creating a new one. The first poll comes after 180000
   * ms and then every 180000 ms, so only one poll timer is live per manager.
   */
  private Timer restartTimer(Timer timer) {
    cancelTimer(timer);
    timer = new Timer();
    timer.schedule(new ProgressPollTask(), 180000, 180000); // 三分钟一个
    return timer;
  }

  public class ProgressPollTask extends TimerTask {
    @Override
    public void run() {
      // Runs on the Timer thread and reads the queue on the handler's thread. currentIndex is the
      // position last set by startTaskAt or resumeTaskAt. Reason 1 tells the handler to refresh
      // parameters only.
      messageHandler.post(new Runnable() {
        @Override
        public void run() {
          if (tasks != null && currentIndex < tasks.size()) {
            DownloadTask task = tasks.get(currentIndex);
            if (task != null) {
              ParamFetchThread fetch = new ParamFetchThread(task.getDownId(), task.getLiveId(), task.getClassId(), 1);
              executor.execute(fetch);
            }
          }
        }
      });
    }
  }

  public void updateParams(DownRoomParams param) {
    // Fields are inserted as they are, with no URL encoding, and a null field appears as "null".
    // For classId "a", customer "b", name "c" and pid "d" this gives "ClassID=a&customer=b&exStr=c&p=d".
    // startWithParams and createDownload build the same format.
    String referer = "ClassID=" + param.classId + "&customer=" + param.customer + "&exStr=" + param.name + "&p=" + param.pid;
    // The decoded classId is the controller key, the same value startWithParams stores as the task
    // path. When no controller is registered under it, the new params reach only the task, set by
    // the handler.
    String downId = DownloadUtils.decodeValue(param.classId);

    com.minevan.DownloadManager manager = com.minevan.DownloadManager.getInstance();
    DownloadController controller = manager.find(downId);
    if (controller != null) {
      controller.setReferer(referer);
      controller.setParams(param);
      controller.pause();
    }
  }

  /**
   * Although it extends Thread, it is always passed to executor.execute, so run executes on a pool
   * thread and start is never called. reason 0 leads to starting a download and any other value to
   * a parameter refresh.
   */
  class ParamFetchThread extends Thread {
    private String downId = null;
    private int downType;
    private String classId = null;
    private int reason = 0;

    public ParamFetchThread(String downId, int downType, String classId, int reason) {
      this.downId = downId;
      this.classId = classId;
      this.downType = downType;
      this.reason = reason;
    }

    public void run() {
      // Without a paramProvider nothing is posted, so a started task keeps its running flag and
      // nothing moves the queue forward.
      if (paramProvider != null) {
        DownRoomParams param = paramProvider.getParamByDownId(downId, downType, classId);
        Message message = new Message();
        Bundle data = new Bundle();
        // These keys and what = 65554 must match the reads in messageHandler, including the
        // spelling "reson".
        data.putInt("reson", reason);
        data.putString("downId", downId);
        data.putSerializable("downLoadGKParam", param);
        message.what = 65554;
        message.setData(data);
        messageHandler.sendMessage(message);
      }
    }
  }

  /**
   * Created with the no-argument constructor, so it uses the Looper of the thread that first
   * constructed the manager. All queue changes made by the handler happen on that thread.
   */
  Handler messageHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      Bundle data = msg.getData();
      switch (msg.what) {
        // download parameters fetched
        case 65554: {
          int reason = data.getInt("reson");
          String downId = data.getString("downId");
          DownRoomParams param = (DownRoomParams) data.getSerializable("downLoadGKParam");
          // 开始下载
          DownloadTask downloadTask = param == null ? null : findTaskByDownId(DownloadUtils.decodeValue(param.classId));
          if (downloadTask != null) {
            // param.service must carry the queued task's downId; testMode sets it that way and
            // createDownload also uses it as the controller's room id.
            DownloadTask _task = findTask(param.service);
            if (_task != null) {
              _task.setPath(downloadTask.getPath());

              _task.setFinishedSize(downloadTask.getAllSize());
              _task.setExtra(downloadTask.getExtra());
              _task.setAllSize(downloadTask.getAllSize());

              _task.setDownStatus(downloadTask.getDownStatus());
              // finishedSize is set twice; the second call wins, so the task ends with the stored
              // row's finished size, not its total size.
              _task.setFinishedSize(downloadTask.getFinishedSize());

              _task.setClassId(downloadTask.getClassId());
              persistTask(_task);
              DownloadListener listener = getListener(param.service);
              if (listener != null) {
                listener.onComplete(_task);
              }

              DownloadNotifier.dispatch(2, _task);
              // This break leaves the switch, so startWithParams is skipped and no next task is
              // started for this message.
              break;
            }
          }
          if (reason == 0) {
            startWithParams(param, downId);
          } else {
            DownloadTask task = findTask(downId);
            if (task != null && param != null) {
              task.setParams(param);
              updateParams(param);
            }
          }
          break;
        }
        // file info fetched, start the downloader
        case 1048593: {
          String classId = data.getString("classId");
          long fileSize = data.getLong("totalSize");
          int type = data.getInt("downType");
          DownRoomParams param = (DownRoomParams) data.getSerializable("params");
          // A zero size passes 0 as createDownloader's mp4Support argument, and any other size
          // passes 1.
          int isMp4 = (fileSize == 0) ? 0 : 1;
          createDownload(classId, param, isMp4, fileSize, type);
          break;
        }
      }
    }
  };

  /**
   * With a usable classId the task gets its params and path, status 1 is stored and the file info
   * request starts. Otherwise the task is paused and the queue moves on to the next one.
   */
  private void startWithParams(DownRoomParams param, String downId) {
    DownloadTask task = findTask(downId);
    if (task != null) {
      if (param != null && !TextUtils.isEmpty(param.classId)) {
        // testMode starts false; when set, the fetched fields are replaced by fixed values and a
        // pid built from an MD5 hash and the current time.
        if (testMode) {
          param.service = task.getDownId();
          param.classId = "bNTYxNjEzMDU4MDE1MDYyNQ==865";
          param.customer = "demo";
          long currentTimeMillis = System.currentTimeMillis();
          param.pid = DownloadUtils.md5("demo" + currentTimeMillis + "SECRET_KEY_PLACEHOLDER" + param.classId)
              + "|" + currentTimeMillis + "|APP_ID_PLACEHOLDER|sampleuser123456789|0";
        }
        task.setParams(param);
        currentDownId = downId;
        String referer = "ClassID=" + param.classId + "&customer=" + param.customer + "&exStr=" + param.name + "&p=" + param.pid;
        // The decoded param.classId becomes the task path. File cleanup parses it as an integer, and
        // updateParams uses it to find the controller.
        task.setPath(DownloadUtils.decodeValue(param.classId));
        // The request receives messageHandler, and that handler's case 1048593 is what calls
        // createDownload with classId, totalSize, downType and params.
        executor.execute(new FileInfoRequest(task.getPath(), referer, param, messageHandler));
        task.setDownStatus(1);
        updateTask(task);
        DownloadListener listener = getListener(downId);
        if (listener != null) {
          listener.onPrepare();
          // dispatch(3, task) is only called when a listener is registered for this downId.
          DownloadNotifier.dispatch(3, task);
        }
      } else {
        task.setRunning(false);
        task.setDownStatus(2);
        updateTask(task);
        DownloadListener listener = getListener(downId);
        if (listener != null) {
          listener.onPause();
        }
        // The paused task has status 2, so findNextIndex skips it when searching from its own
        // position.
        startNextTask(downId);
      }
    }
  }

  /**
   * Null entries and entries with a null downId are skipped; this and indexOfTask return the first
   * match, or null and -1 respectively.
   */
  private DownloadTask findTask(String downId) {
    if (tasks == null || tasks.size() == 0)
      return null;

    for (int i = 0; i < tasks.size(); i++) {
      DownloadTask task = tasks.get(i);
      if (task == null)
        continue;
      if (task.getDownId() == null)
        continue;
      if (task.getDownId().equals(downId))
        return task;
    }
    return null;
  }

  private int indexOfTask(String downId) {
    if (tasks == null || tasks.size() == 0)
      return -1;

    for (int i = 0; i < tasks.size(); i++) {
      DownloadTask task = tasks.get(i);
      if (task == null)
        continue;
      if (task.getDownId() == null)
        continue;
      if (task.getDownId().equals(downId))
        return i;
    }
    return -1;
  }

  /**
   * A task counts as active when it has status 1 or its running flag is set. startTaskAt sets the
   * flag before status 1 is stored, so a task still fetching its params also counts.
   */
  private boolean hasActiveTask() {
    if (tasks == null || tasks.size() == 0)
      return false;

    for (int i = 0; i < tasks.size(); i++) {
      DownloadTask task = tasks.get(i);
      if (task.getDownStatus() == 1 || task.isRunning())
        return true;
    }

    return false;
  }

  /**
   * Reuses the controller registered under classId or creates and registers one. It then applies
   * size, params, referer and type, and starts it with this object as the listener.
   */
  private void createDownload(String classId, DownRoomParams param, int mp4Support, long size, int type) {
    String referer = "ClassID=" + param.classId + "&customer=" + param.customer + "&exStr=" + param.name + "&p=" + param.pid;

    com.minevan.DownloadManager manager = com.minevan.DownloadManager.getInstance();
    DownloadController controller = manager.find(classId);
    DownloadTask task = findTask(param.service);
    if (controller == null) {
      controller = DownloadUtils.createDownloader(context, mp4Support);
      controller.setRoomId(param.service);
      manager.register(controller);
      // Only a new controller is given the task's finished size as progress, so a reused
      // controller keeps its own progress.
      if (task != null)
        controller.setProgress(task.getFinishedSize());
    }

    controller.setTotalSize(size);
    controller.setParams(param);
    controller.setReferer(referer);
    controller.setDownType(type);
    currentDownId = param.service;
    if (task != null)
      task.setAllSize(task.getAllSize());
    controller.setListener(this);
    // Other controllers are paused through the shared com.minevan manager before the poll timer
    // restarts and this one starts.
    manager.pauseOthers(classId);
    refreshTimer = restartTimer(refreshTimer);
    if (controller != null && context != null) {
      controller.start2(context, classId);
      // After start2 the running flag is cleared, and status 1, set in startWithParams, marks the
      // task as active from then on.
      if (task != null)
        task.setRunning(false);
    }
  }

  @Override
  public void onInit(Context context, DownRoomParams params) {

  }

  /**
   * Each progress update is written to the store, but the listener is told only while the task has
   * status 1.
   */
  @Override
  public void onProgress(String roomId, String taskId, int progress) {
    DownloadTask task = findTask(currentDownId);
    if (task != null) {
      task.setProgressStatus(progress);
      DownloadListener listener = getListener(currentDownId);
      if (listener != null && task.getDownStatus() == 1) {
        listener.onProgress(task);
      }
      updateTask(task);
    }
  }

  @Override
  public void onFinished(String roomId) {
    DownloadTask task = findTask(currentDownId);
    if (task != null) {
      DownloadListener listener = getListener(currentDownId);
      if (listener != null)
        listener.onComplete(task);

      // onComplete and dispatch(2) run before status 5 and progress 100 are set, so they see the
      // task's earlier status. dispatch(5) runs after the update is stored.
      DownloadNotifier.dispatch(2, task);
      task.setProgressStatus(100);
      task.setDownStatus(5);
      updateTask(task);
      DownloadNotifier.dispatch(5, task);

      // Searches from the finished task's position. Because it now has status 5, it is never
      // picked again.
      startNextTask(currentDownId);
    }
  }

  @Override
  public void onSpeed(String roomId, int speed) {
    DownloadTask task = findTask(currentDownId);
    if (task != null) {
      String str = DownloadUtils.formatSpeed(speed);
      DownloadListener listener = getListener(currentDownId);
      if (listener != null && task.getDownStatus() == 1) {
        listener.onSpeed(str);
      }
    }
  }

  /**
   * Sizes arrive in megabytes and are kept in bytes; 1.5 becomes 1572864. They are not persisted
   * here; the next onProgress or onFileSize does that.
   */
  @Override
  public void onSizeUpdate(String roomId, Double downloadedSize, Double totalSize) {
    DownloadTask task = findTask(currentDownId);
    if (task != null) {
      long downloadedSizeVal = (long) (downloadedSize * 1024 * 1024); // 字节长度
      long totalSizeVal = (long) (totalSize * 1024 * 1024); // 字节长度
      task.setFinishedSize(downloadedSizeVal);
      task.setAllSize(totalSizeVal);
    }
  }

  /**
   * The status value is stored as progress only once a total size is known; with allSize 0 it is
   * ignored.
   */
  @Override
  public void onStatus(String roomId, int status) {
    DownloadTask task = findTask(currentDownId);
    if (task != null && task.getAllSize() != 0) {
      task.setProgressStatus(status);
    }
  }

  /**
   * Path and size reported by the controller replace the task's values and are persisted
   * immediately.
   */
  @Override
  public void onFileSize(String roomId, String path, long size) {
    DownloadTask task = findTask(currentDownId);
    if (task != null) {
      task.setPath(path);
      task.setAllSize(size);
      updateTask(task);
    }
  }

  /**
   * reason is stored as the task status. The whole queue is then cleared and no next task is
   * started, so nothing more runs until addTask or init rebuilds the list.
   */
  @Override
  public void onError(String roomId, String taskId, int reason) {
    DownloadTask task = findTask(currentDownId);
    if (task != null) {
      task.setRunning(false);
      task.setDownStatus(reason);
      updateTask(task);

      DownloadListener listener = getListener(task.getDownId());
      if (listener != null) {
        listener.onError(reason);
      }

      DownloadNotifier.dispatch(1, task);

      com.minevan.DownloadManager manager = com.minevan.DownloadManager.getInstance();
      // The controller is stopped by the callback's taskId argument, whereas stopTask and pauseAll
      // stop it by the task's path.
      manager.stopTask(taskId);

      cancelTimer(refreshTimer);
      refreshTimer = null;
      if (tasks != null)
        tasks.clear();
    }
  }

  /**
   * Listeners are registered under downIds in startDownload, so every caller passes a downId here
   * despite the parameter name.
   */
  private DownloadListener getListener(String classId) {
    return listenerHub.get(classId);
  }

  /**
   * Nothing happens when downId is no longer queued, for example after onError has cleared the
   * queue.
   */
  private void startNextTask(String downId) {
    int index = indexOfTask(downId);
    if (index >= 0) {
      index = findNextIndex(index);
      startTaskAt(index);
    }
  }

  private void resumeNextAt(int index) {
    if (index >= 0) {
      index = findNextIndex(index);
      resumeTaskAt(index);
    }
  }

  /**
   * Three passes, taking the first hit. Pass one looks for status 1 from scrIndex to the end; pass
   * two looks for status 3 or 4 over the same range; pass three looks for status 3 or 4 from 0. A
   * scrIndex past the end starts at 0. For statuses [3, 5, 2, 4] and scrIndex 1, pass two returns
   * 3; with nothing eligible the result is -2, which startTaskAt and resumeTaskAt reject.
   */
  private int findNextIndex(int scrIndex) {
    if (tasks == null || tasks.size() == 0)
      return -1;
    int index = -2;

    int i = scrIndex;
    if (i >= tasks.size()) {
      i = 0;
    }
    int start = i;

    while (i < tasks.size()) {
      DownloadTask task = tasks.get(i);
      if (task != null && task.getDownStatus() == 1) {
        index = i;
        break;
      }
      i++;
    }

    if (index == -2) {
      i = start;
      while (i < tasks.size()) {
        DownloadTask task = tasks.get(i);
        if (task != null) {
          if (task.getDownStatus() == 3 || task.getDownStatus() == 4) {
            index = i;
            break;
          }
        }
        i++;
      }
    }

    if (index == -2) {
      for (i = 0; i < tasks.size(); i++) {
        DownloadTask task = tasks.get(i);
        if (task != null) {
          if (task.getDownStatus() == 3 || task.getDownStatus() == 4) {
            index = i;
            break;
          }
        }
      }
    }

    return index;
  }

  /**
   * Marks the task running and sets currentIndex and the global base directory before the fetch.
   * It doesn't store status 1; startWithParams does that once params arrive.
   */
  private int startTaskAt(int index) {
    int result = 0;
    if (index >= tasks.size() || index < 0) {
      result = -1;
    } else {
      DownloadTask task = tasks.get(index);
      if (task == null) {
        result = -1;
      } else {
        DownloadListener listener = getListener(task.getDownId());
        if (listener != null) {
          listener.onStart();
        }
        task.setRunning(true);
        currentIndex = index;
        DownloadConfig.baseDir = task.getExtra();
        ParamFetchThread fetch = new ParamFetchThread(task.getDownId(), task.getLiveId(), task.getClassId(), 0);
        executor.execute(fetch);
      }
    }

    return result;
  }

  /**
   * Unlike startTaskAt, it stores status 1 before the fetch, so the task counts as active even if
   * the fetch never reports back.
   */
  private int resumeTaskAt(int index) {
    int result = 0;
    if (tasks == null || index >= tasks.size() || index < 0) {
      result = -1;
    } else {
      DownloadTask task = tasks.get(index);
      if (task == null) {
        result = -1;
      } else {
        task.setDownStatus(1);
        updateTask(task);
        DownloadListener listener = getListener(task.getDownId());
        if (listener != null) {
          listener.onStart();
        }

        task.setRunning(true);
        currentIndex = index;
        DownloadConfig.baseDir = task.getExtra();
        ParamFetchThread fetch = new ParamFetchThread(task.getDownId(), task.getLiveId(), task.getClassId(), 0);
        executor.execute(fetch);
      }
    }
    return result;
  }

  /**
   * A global flag in DownloadConfig, applying to every download that starts afterwards.
   */
  public void setUseCdn(boolean useCdn) {
    DownloadConfig.useCdn = useCdn;
  }
}
