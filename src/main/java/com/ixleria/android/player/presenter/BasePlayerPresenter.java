/*
 * A presenter base for player screens. getSite and the progress uploads call the server through
 * apiService, which a subclass must assign. uploadVideoProcess first starts the live upload. It
 * then sends unuploaded video rows in one request, grouped by course. On success, it marks the
 * rows uploaded on a worker thread and posts event 10022 on the main thread. Other methods send
 * one in-progress live record and remove a failed download's record off the main thread. Results
 * reach the PlayerView only while getView() is non-null, and upload errors are ignored.
 */
package com.ixleria.android.player.presenter;

import com.google.gson.Gson;
import com.ixleria.android.BaseApplication;
import com.ixleria.android.BaseResponseCallback;
import com.ixleria.android.BaseResponseMode;
import com.ixleria.android.api.ApiProvider;
import com.ixleria.android.message.BasePresenter;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.model.entry.IxleriaVideoPlayRecord;
import com.ixleria.android.model.entry.VideoProcess;
import com.ixleria.android.player.VideoProcessRepository;
import com.ixleria.android.player.model.Site;
import com.ixleria.android.player.model.SiteList;
import com.ixleria.android.player.model.UpLoadLiveProcess;
import com.ixleria.android.player.model.UpLoadLiveingProcess;
import com.ixleria.android.player.model.UpLoadProcess;
import com.ixleria.android.player.model.Video;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.ThreadUtils;
import com.ixleria.android.utils.download.DownLoadDao;
import com.ixleria.downLoad.IxleriaDownLoadInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

public abstract class BasePlayerPresenter extends BasePresenter<PlayerView> {
    /**
     * Not assigned in this class; a subclass constructor sets it, or the calls that use it throw
     * NullPointerException.
     */
    protected ApiProvider.ApiService apiService;

    public abstract void saveProcess(Video video);

    public void getSite() {
        Observable<SiteList> observable = apiService
                .getSiteList(NetworkManager.getInstance(BaseApplication.getBaseApplication())
                        .getRequestMap(new HashMap()));
        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(observable, new BaseResponseCallback<SiteList>() {

            @Override
            public void onRequestPre() {

            }

            @Override
            public void requestSuccess(SiteList siteList) {
                handleSites(siteList);
            }

            public void handleSites(SiteList siteList) {
                if (getView() != null) {
                    // Puts a "默认" site with an empty address at index 0 of both the CDN and FMS
                    // lists, changing the response object itself. Nothing is added when no view is
                    // attached.
                    siteList.getObj().getCdnList().add(0, new Site("默认", ""));
                    siteList.getObj().getFmsList().add(0, new Site("默认", ""));
                    getView().getSiteSuccess(siteList);
                }
            }

            @Override
            public void onRequestError(IxleriaException e) {
                if (getView() != null)
                    getView().getSiteError();
            }

            @Override
            public void onRequestComplete() {
            }
        });
    }

    /**
     * Joins each record's unit, account and record IDs with "#" in list order, then drops the
     * trailing "#". Example: unit IDs 5 and 9 give unit_id "5#9". An empty list makes substring(0,
     * -1) throw StringIndexOutOfBoundsException, so callers must pass at least one record.
     */
    protected void joinParams(Map<String, String> map, List<IxleriaVideoPlayRecord> playRecords) {
        StringBuilder unit_ids = new StringBuilder();
        StringBuilder account_ids = new StringBuilder();
        StringBuilder recordIds = new StringBuilder();
        for (IxleriaVideoPlayRecord record : playRecords) {
            unit_ids.append(record.getCu_id());
            unit_ids.append("#");
            account_ids.append(record.getAccount_id());
            account_ids.append("#");
            recordIds.append(record.getRecordId());
            recordIds.append("#");
        }
        map.put("unit_id", unit_ids.toString().substring(0, unit_ids.length() - 1));
        map.put("account_id", account_ids.toString().substring(0, account_ids.length() - 1));
        map.put("userServiceIds", recordIds.toString().substring(0, recordIds.length() - 1));
    }

    protected void uploadKolearn(Map<String, String> map) {
        // Uses the service from ApiProvider directly rather than the apiService field.
        Observable<BaseResponseMode> observable = ApiProvider.getService()
                .syncLessonLogs(NetworkManager.getInstance(BaseApplication.getBaseApplication())
                        .getRequestMap(map));
        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(observable, new BaseResponseCallback<BaseResponseMode>() {

            @Override
            public void onRequestPre() {
            }

            @Override
            public void requestSuccess(BaseResponseMode obj) {
                handleUploadSuccess(obj);
            }

            public void handleUploadSuccess(BaseResponseMode obj) {
                ThreadUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        // del() runs on a worker thread after a successful upload, on a record
                        // built from the current sid; on error nothing is removed.
                        new IxleriaVideoPlayRecord(AppPrefs.getSid()).del();
                    }
                });
            }

            @Override
            public void onRequestError(IxleriaException e) {
            }

            @Override
            public void onRequestComplete() {
            }
        });
    }

    public void uploadVideoProcess() {
        // The live upload starts its own request first; its result does not affect the video
        // upload below.
        uploadLiveProcess();

        final VideoProcessRepository repository = new VideoProcessRepository(AppPrefs.getUserId());
        final List<VideoProcess> videoProcesses = repository.getUnuploadedVideos();
        // With nothing pending, event 10022 is sent at once, so listeners get the same signal as
        // after a successful upload.
        if (videoProcesses == null || videoProcesses.size() == 0) {
            EventMessage eventMessage = EventMessage.create(getView());
            eventMessage.what = 10022;
            eventMessage.send();
            return;
        }
        // LinkedHashSet keeps the course ids in first-seen order, one upload group per course.
        Set<Long> courseIds = new LinkedHashSet<Long>();
        for (VideoProcess process : videoProcesses) {
            courseIds.add(process.getCourseId());
        }
        List<UpLoadProcess> upLoadProcesses = new ArrayList<UpLoadProcess>();
        // Locale.US keeps a dot separator so Float.valueOf can parse the text. Example: 90500 ms
        // gives 90.5, formatted "90.50". Values under one second print as ".50", which still
        // parses.
        DecimalFormat df = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
        for (long courseId : courseIds) {
            // Course ID 0 forms no group, so those rows are not sent.
            if (courseId == 0)
                continue;
            UpLoadProcess upLoadProcess = new UpLoadProcess();
            upLoadProcess.setCourseId(courseId);
            List<UpLoadProcess.ProcessData> processDatas = new ArrayList<UpLoadProcess.ProcessData>();
            // Each course scans the whole list, keeping rows in the order the query returned.
            for (VideoProcess process : videoProcesses) {
                if (process.getCourseId() == courseId) {
                    UpLoadProcess.ProcessData processData = new UpLoadProcess.ProcessData();
                    processData.setIsRecommend(process.getIsRecommend() ? 1 : 0);
                    processData.setNodeId(process.getNodeId());
                    processData.setRecordTime(Float.valueOf(df.format(process.getCurrentPosition() / 1000f)));
                    processData.setVideoId(process.getVideoId());
                    processData.setIsFinished(process.getIsFinished());
                    processDatas.add(processData);
                }
            }
            upLoadProcess.setData(processDatas);
            upLoadProcesses.add(upLoadProcess);
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("sid", AppPrefs.getSid());
        // The groups are sent as one JSON string under "datas", next to the sid.
        map.put("datas", new Gson().toJson(upLoadProcesses));
        Observable<BaseResponseMode> observable = apiService
                .saveProcesses(NetworkManager.getInstance(BaseApplication.getBaseApplication())
                        .getRequestMap(map));
        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(observable, new BaseResponseCallback<BaseResponseMode>() {

            @Override
            public void onRequestPre() {
            }

            @Override
            public void requestSuccess(BaseResponseMode obj) {
                handleUploadSuccess(obj);
            }

            public void handleUploadSuccess(BaseResponseMode obj) {
                // The view hears of success before the rows are marked uploaded.
                if (getView() != null) {
                    getView().uploadVideoProcessSuccess();
                }
                ThreadUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Marks only the rows read before the request was sent.
                        for (VideoProcess process : videoProcesses) {
                            process.setIsUpload(true);
                        }
                        repository.saveAll(videoProcesses);
                        if (getView() != null) {
                            // This runnable runs on a ThreadUtils worker, so the event is
                            // scheduled back onto the main thread.
                            io.reactivex.android.schedulers.AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                                @Override
                                public void run() {
                                    EventMessage eventMessage = EventMessage.create(getView());
                                    eventMessage.what = 10022;
                                    eventMessage.send();
                                }
                            });
                        }

                    }
                });
            }

            // On error nothing is marked, so the rows stay unuploaded locally.
            @Override
            public void onRequestError(IxleriaException e) {
            }

            @Override
            public void onRequestComplete() {
            }
        });
    }

    public void uploadLiveProcess() {
        final VideoProcessRepository repository = new VideoProcessRepository(AppPrefs.getUserId());
        // The rows come from the user ID in AppPrefs at call time.
        final List<VideoProcess> videoProcesses = repository.getUnuploadedLives();
        if (videoProcesses == null || videoProcesses.size() == 0) {
            // Unlike the video upload, an empty result sends no event 10022.
            return;
        }
        // Despite the name, this collects course IDs, in first-seen order, one node-data group per
        // course.
        Set<Long> nodeIds = new LinkedHashSet<Long>();
        for (VideoProcess process : videoProcesses) {
            nodeIds.add(process.getCourseId());
        }
        List<UpLoadProcess> upLoadProcesses = new ArrayList<UpLoadProcess>();
        for (long nodeId : nodeIds) {
            if (nodeId == 0)
                continue;
            UpLoadProcess upLoadProcess = new UpLoadProcess();
            upLoadProcess.setCourseId(nodeId);
            List<UpLoadProcess.ProcessData> processDatas = new ArrayList<UpLoadProcess.ProcessData>();
            for (VideoProcess process : videoProcesses) {
                if (process.getCourseId() == nodeId) {
                    UpLoadProcess.ProcessData processData = new UpLoadProcess.ProcessData();
                    processData.setLiveId(process.getLiveId());
                    // Live rows are always sent as not recommended.
                    processData.setIsRecommend(0);
                    processData.setNodeId(process.getNodeId());
                    processDatas.add(processData);
                }
            }
            upLoadProcess.setData(processDatas);
            upLoadProcesses.add(upLoadProcess);
        }

        List<UpLoadLiveProcess> liveProcesses = new ArrayList<UpLoadLiveProcess>();
        for (VideoProcess process : videoProcesses) {
            // Unlike the groups, this list has every pending row, course ID 0 included.
            // Integer.valueOf needs a whole-number string such as "25", the form
            // VideoProgressSaver writes. "25.5" would throw NumberFormatException, as would a
            // non-numeric user ID in Long.valueOf.
            liveProcesses.add(new UpLoadLiveProcess(Long.valueOf(AppPrefs.getUserId()), process.getLiveId(), Integer
                    .valueOf(process.getCompletionProgress()), process.getSep()));
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("sid", AppPrefs.getSid());
        map.put("processDatas", new Gson().toJson(liveProcesses));
        map.put("nodeDatas", new Gson().toJson(upLoadProcesses));
        Observable<BaseResponseMode> observable = apiService
                .uploadVodProBatch(NetworkManager.getInstance(BaseApplication.getBaseApplication())
                        .getRequestMap(map));
        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(observable, new BaseResponseCallback<BaseResponseMode>() {
            @Override
            public void onRequestPre() {
            }

            @Override
            public void requestSuccess(BaseResponseMode obj) {
                handleUploadSuccess(obj);
            }

            public void handleUploadSuccess(BaseResponseMode obj) {
                if (getView() != null) {
                    getView().uploadVideoProcessSuccess();
                }
                ThreadUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Success marks every pending live row read above, then posts event 10022
                        // the same way as the video upload.
                        for (VideoProcess process : videoProcesses) {
                            process.setIsUpload(true);
                        }
                        repository.saveAll(videoProcesses);
                        if (getView() != null) {
                            io.reactivex.android.schedulers.AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                                @Override
                                public void run() {
                                    EventMessage eventMessage = EventMessage.create(getView());
                                    eventMessage.what = 10022;
                                    eventMessage.send();
                                }
                            });
                        }
                    }
                });
            }

            @Override
            public void onRequestError(IxleriaException e) {
            }

            @Override
            public void onRequestComplete() {
            }
        });
    }

    /**
     * Sends one live progress object as given. No local rows are marked, so success only notifies
     * the view.
     */
    public void uploadLiveingProcess(UpLoadLiveingProcess process) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("sid", AppPrefs.getSid());
        map.put("processData", new Gson().toJson(process));
        Observable<BaseResponseMode> observable = apiService
                .uploadLivePro(NetworkManager.getInstance(BaseApplication.getBaseApplication())
                        .getRequestMap(map));
        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(observable, new BaseResponseCallback<BaseResponseMode>() {
            @Override
            public void onRequestPre() {
            }

            @Override
            public void requestSuccess(BaseResponseMode obj) {
                handleUploadSuccess(obj);
            }

            public void handleUploadSuccess(BaseResponseMode obj) {
                    if (getView() != null) {
                        getView().uploadVideoProcessSuccess();
                    }
            }

            @Override
            public void onRequestError(IxleriaException e) {
            }

            @Override
            public void onRequestComplete() {
            }
        });
    }

    /**
     * On an io thread, builds a download-info key from the current user, the video's product,
     * course and node, and the download root, then passes it to DownLoadDao.delete. The view is
     * told on the main thread.
     */
    public void removeLocalErrorVideo(final Video video) {
        Observable.create(new ObservableOnSubscribe<Boolean>() {

            @Override
            public void subscribe(io.reactivex.ObservableEmitter<Boolean> emitter) {
                IxleriaDownLoadInfo info = new IxleriaDownLoadInfo(AppPrefs.getUserId(),
                        video.productId, video.courseId);
                info.setTaskId(video.nodeId);
                info.setCategory(AppPrefs.getDownloadRootPath());
                DownLoadDao.delete(info);
                // A single true is emitted only if the subscriber has not disposed; no completion
                // is signalled.
                if (emitter != null && !emitter.isDisposed()) {
                    emitter.onNext(true);
                }
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).doOnSubscribe(new io.reactivex.functions.Consumer<Object>() {

            @Override
            public void accept(Object disposable) {
                // The subscription is handed to addSubscrebe when it starts.
                trackSubscription((io.reactivex.disposables.Disposable) disposable);
            }

            public void trackSubscription(io.reactivex.disposables.Disposable disposable) {
                addSubscrebe(disposable);
            }
        }).subscribe(new io.reactivex.functions.Consumer<Object>() {

            @Override
            public void accept(Object o) {
                handleRemoved((Boolean) o);
            }

            public void handleRemoved(Boolean removed) {
                // The view is told only if one is still attached when the result arrives.
                if (getView() != null) {
                    getView().removeErrorVideoSucces();
                }
            }
        });
    }
}
