/*
 * Loads the download screen's data and runs bulk record operations through DownLoadDao.
 * loadDownloads zips three background loads (the course list, the material list and completed
 * DownloadTask records) into one EventMessage. It then flattens them into a single list with a
 * DownloadGroup header before each non-empty section and sends it to the view as message 10010.
 * Delete, resume, bulk remove and save-path updates run through ThreadUtils with their handles
 * registered through addSubscrebe. Removals and path updates send message 10008 afterwards.
 */
package com.ixleria.android.download.adapter;

import android.util.Log;

import com.download.DownloadManager;
import com.download.DownloadTask;
import com.ixleria.android.DownloadQueue;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.R;
import com.ixleria.android.download.downloadmanager.DownLoadType;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.download.DownLoadDao;
import com.ixleria.android.utils.AsyncCallback;
import com.ixleria.android.utils.ThreadUtils;
import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.utils.FileUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DownloadListPresenter extends DownloadPresenter {

    @Override
    public void loadDownloads(String name,final boolean isHideLocal) {
        getView().showLoading();
        // zip combines the first emission of each source, so the message is built only after all
        // three lists have arrived. obj holds the course list, obj2 the completed records and obj3
        // the material list.
        Observable<EventMessage> observable = Observable.zip(
                loadDownloadingList(name), loadFinishedList(name), loadRecords(),
                new io.reactivex.functions.Function3<List<IxleriaDownLoadInfo>, List<IxleriaDownLoadInfo>, List<DownloadTask>, EventMessage>() {
                    @Override
                    public EventMessage apply(List<IxleriaDownLoadInfo> downing, List<IxleriaDownLoadInfo> finished, List<DownloadTask> records) {
                        EventMessage message = EventMessage.obtain(getView());
                        message.obj = downing;
                        message.obj2 = records;
                        message.obj3 = finished;
                        return message;
                    }
                });
        // The loads run on computation threads, but observeOn comes before map, so the list
        // building below runs on the main thread.
        observable.subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .map(new io.reactivex.functions.Function<EventMessage, EventMessage>() {
                    @Override
                    public EventMessage apply(EventMessage message) {
                        List<Object> result = new ArrayList<>();

                        List<Object> downloadList = new ArrayList<>();
                        List<IxleriaDownLoadInfo> downings = (List<IxleriaDownLoadInfo>) message.obj;
                        List<DownloadTask> records = (List<DownloadTask>) message.obj2;
                        List<IxleriaDownLoadInfo> finished = (List<IxleriaDownLoadInfo>) message.obj3;

                        // For example, 2 completed records and 3 course entries give a header with
                        // count 5, followed by the 5 entries merged and sorted oldest first by
                        // TimeComparator.
                        if ((downings != null && downings.size() > 0) || (records != null && records.size() > 0)) {
                            downloadList.addAll(records);
                            downloadList.addAll(downings);
                            Collections.sort(downloadList, new TimeComparator());
                            DownloadGroup downloadGroup = new DownloadGroup();
                            downloadGroup.title = IxleriaApp.getInstance().getString(R.string.download_course);
                            downloadGroup.count = downings.size() + records.size();
                            downloadGroup.type = DownLoadType.LUBO;
                            result.add(downloadGroup);
                            result.addAll(downloadList);
                        }

                        // Material entries get their own header and keep the order returned by the
                        // DAO, with no sorting.
                        if (finished != null && finished.size() > 0) {
                            DownloadGroup downloadGroup = new DownloadGroup();
                            downloadGroup.title = IxleriaApp.getInstance().getString(R.string.download_ziliao);
                            downloadGroup.count = finished.size();
                            downloadGroup.type = DownLoadType.JiangYI;
                            result.add(downloadGroup);
                            result.addAll(finished);
                        }

                        // From here on obj carries the flat list of headers and entries, obj2 is
                        // cleared, and obj3 still references the material list.
                        message.obj2 = null;
                        message.obj = null;
                        message.obj = result;
                        return message;
                    }
                })
                .doOnSubscribe(new io.reactivex.functions.Consumer<io.reactivex.disposables.Disposable>() {
                    @Override
                    public void accept(io.reactivex.disposables.Disposable o) {
                        // Registers the subscription disposable with the base presenter.
                        addSubscrebe(o);
                    }
                })
                .subscribe(new io.reactivex.functions.Consumer<EventMessage>() {
                    @Override
                    public void accept(EventMessage message) {
                        if (getView() != null) {
                            getView().hideLoading();
                        }
                        // The message is sent with what set to 10010, even if the view has
                        // detached in the meantime.
                        message.what = 10010;
                        message.send();
                    }
                });
    }

    private Observable<List<IxleriaDownLoadInfo>> loadDownloadingList(final String category) {
        return Observable.create(new ObservableOnSubscribe<List<IxleriaDownLoadInfo>>() {
            @Override
            public void subscribe(io.reactivex.ObservableEmitter<List<IxleriaDownLoadInfo>> emitter) {
                List<IxleriaDownLoadInfo> downLoadInfo = DownLoadDao.getCourseList(category);
                for (IxleriaDownLoadInfo info : downLoadInfo) {
                    // When the DownloadQueue is empty and DownLoadDao reports no active download,
                    // each in-memory record whose priority code is STARTED or WAIT is set to
                    // PAUSED. The condition is checked again for every record.
                    if (DownloadQueue.getInstance().isEmpty() && !DownLoadDao.isDownloading()) {
                        if (info.getPriority() == DownLoadTaskState.STARTED.code || info.getPriority() == DownLoadTaskState.WAIT.code) {
                            info.setPriority(DownLoadTaskState.PAUSED.code);
                        }
                        Log.i("downing-----", info.getName());
                    }

                }
                // Emits a single list and never calls onComplete; nothing is emitted once the
                // subscriber has disposed.
                if (emitter != null && !emitter.isDisposed()) {
                    emitter.onNext(downLoadInfo);
                }
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.computation());
    }

    private Observable<List<IxleriaDownLoadInfo>> loadFinishedList(final String category) {
        return Observable.create(new ObservableOnSubscribe<List<IxleriaDownLoadInfo>>() {
            @Override
            public void subscribe(io.reactivex.ObservableEmitter<List<IxleriaDownLoadInfo>> emitter) {
                List<IxleriaDownLoadInfo> localDataList = DownLoadDao.getMaterialList(category);
                for (IxleriaDownLoadInfo info : localDataList) {
                    // Unlike the course list, only DownLoadDao.isDownloading is checked here, not
                    // the DownloadQueue.
                    if (!DownLoadDao.isDownloading()) {
                        if (info.getPriority() == DownLoadTaskState.STARTED.code || info.getPriority() == DownLoadTaskState.WAIT.code) {
                            info.setPriority(DownLoadTaskState.PAUSED.code);
                        }
                    }
                }
                if (emitter != null && !emitter.isDisposed()) {
                    emitter.onNext(localDataList);
                }
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.computation());
    }

    public Observable<List<DownloadTask>> loadRecords() {
        return Observable.create(new ObservableOnSubscribe<List<DownloadTask>>() {
            @Override
            public void subscribe(io.reactivex.ObservableEmitter<List<DownloadTask>> emitter) {
                List<DownloadTask> list = DownloadManager.getInstance(IxleriaApp.getInstance()).getCompletedTasks();
                // A null result is replaced with an empty list, so zip still fires and records is
                // never null in the map step.
                if (list == null) {
                    emitter.onNext(new ArrayList<DownloadTask>());
                } else {
                    emitter.onNext(list);
                }
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.computation());
    }

    @Override
    public void saveDownloadInfo(IxleriaDownLoadInfo info) {
        DownLoadDao.save(info);
    }

    @Override
    public void deleteDownloads(final List<IxleriaDownLoadInfo> list) {
        // The loading indicator shown here is hidden in onPostExecute, and only if the view is
        // still attached.
        getView().showLoading();
        addSubscrebe(ThreadUtils.execute(new AsyncCallback() {

            @Override
            public Object doInBackground() {
                DownLoadDao.delete(list);
                return 1;
            }

            @Override
            public void onPostExecute(Object msg) {
                if (getView() != null) {
                    getView().hideLoading();
                }
            }
        }));
    }

    @Override
    public void resumeDownload(IxleriaDownLoadInfo info) {
        DownLoadDao.resume(info);
    }

    @Override
    public void resumeDownloads(final List<IxleriaDownLoadInfo> list) {
        getView().showLoading();
        addSubscrebe(ThreadUtils.execute(new AsyncCallback() {
            @Override
            public Object doInBackground() {
                // Marks the records resumed first, then starts the queued tasks for the current
                // user id.
                DownLoadDao.resumeAll(list);
                DownLoadDao.startUserTasks(AppPrefs.getUserId());
                return 1;
            }

            @Override
            public void onPostExecute(Object msg) {
                if (getView() != null) {
                    getView().hideLoading();
                }
            }
        }));
    }

    /**
     * Runs on the calling thread and sends message 10008 straight away.
     */
    @Override
    public void removeDownload(IxleriaDownLoadInfo item) {
        DownLoadDao.remove(item);
        EventMessage message = EventMessage.obtain(getView());
        message.what = 10008;
        message.send();
    }

    @Override
    public void removeDownloads(final List<IxleriaDownLoadInfo> items) {
        // No loading indicator is shown before this work. Message 10008 is sent only when the view
        // is still attached, whereas updateSavePath sends it unconditionally.
        addSubscrebe(ThreadUtils.execute(new AsyncCallback() {

            @Override
            public Object doInBackground() {
                DownLoadDao.removeAll(items);
                return 1;
            }

            @Override
            public void onPostExecute(Object msg) {
                if (getView() != null) {
                    getView().hideLoading();
                    EventMessage message = EventMessage.obtain(getView());
                    message.what = 10008;
                    message.send();
                }


            }
        }));
    }

    @Override
    public void updateSavePath(final List<IxleriaDownLoadInfo> list) {
        addSubscrebe(ThreadUtils.execute(new AsyncCallback() {
            @Override
            public Object doInBackground() {
                for (IxleriaDownLoadInfo info : list) {
                    // Overwrites the category field with the task's parent directory string
                    // followed directly by its name; no separator is added here.
                    info.setCategory(FileUtils.getTaskParentDir(info) + info.getName());
                }
                // The records are saved in one batch after every category has been rewritten.
                DownLoadDao.updateAll(list);
                return 1;
            }

            @Override
            public void onPostExecute(Object msg) {
                if (getView() != null) {
                    getView().hideLoading();
                }
                EventMessage message = EventMessage.obtain(getView());
                message.what = 10008;
                message.send();
            }
        }));


    }


    /**
     * Orders DownloadTask entries by getStartDownLoadTime and IxleriaDownLoadInfo entries by
     * timestamp, ascending. Any other object counts as 0 and sorts first. It compares instead of
     * subtracting, so a large long gap cannot overflow an int result. For example, 100 against 250
     * returns -1.
     */
    private class TimeComparator implements Comparator<Object> {

        @Override
        public int compare(Object o1, Object o2) {
            long n1 = 0;
            if (o1 instanceof DownloadTask) {
                n1 = ((DownloadTask) o1).getStartDownLoadTime();
            } else if (o1 instanceof IxleriaDownLoadInfo) {
                n1 = ((IxleriaDownLoadInfo) o1).timestamp;
            }

            long n2 = 0;
            if (o2 instanceof DownloadTask) {
                n2 = ((DownloadTask) o2).getStartDownLoadTime();
            } else if (o2 instanceof IxleriaDownLoadInfo) {
                n2 = ((IxleriaDownLoadInfo) o2).timestamp;
            }

            if (n1 == n2) return 0;
            if (n1 > n2) return 1;
            return -1;
        }
    }
}
