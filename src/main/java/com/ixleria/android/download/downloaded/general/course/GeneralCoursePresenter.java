/*
 * Moves course loading and deletion onto RxJava background threads. loadCourses builds the course
 * tree on a computation thread and keeps only courses whose learning subject id appears in this
 * course's stored download records or in the download manager's tasks for the user product, plus
 * their elders. It sets each kept course's downLoadedCount and posts the list as message 10009 on
 * the main thread. deleteDownloads removes the tasks and records on an io thread and posts message
 * 10008 with the outcome. Both subscriptions go through addSubscrebe.
 */
package com.ixleria.android.download.downloaded.general.course;

import com.download.DownloadManager;
import com.download.DownloadTask;
import com.ixleria.android.BaseApplication;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.course.generalcourse.data.GeneralCourseLocalStore;
import com.ixleria.android.downloaded.BaseDownloadedPresenter;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.model.entry.GeneralCourse;
import com.ixleria.android.utils.download.DownLoadDao;
import com.ixleria.downLoad.IxleriaDownLoadInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class GeneralCoursePresenter extends BaseDownloadedPresenter {
    @Override
    public void loadCourses(final String userId, final long userProductId, final long courseId) {
        addSubscrebe(Observable.create(new ObservableOnSubscribe<List<GeneralCourse>>() {
            @Override
            public void subscribe(ObservableEmitter<List<GeneralCourse>> e) {
                GeneralCourseLocalStore store = new GeneralCourseLocalStore();
                // The store's list for this user product and course is turned into a tree and
                // emitted once to the map step.
                List<GeneralCourse> courses = store.buildCourseTree(store.getCourseList(userProductId, courseId));
                if (e != null) {
                    e.onNext(courses);
                }
            }
        }).map(new Function<List<GeneralCourse>, List<GeneralCourse>>() {
            @Override
            public List<GeneralCourse> apply(List<GeneralCourse> courses) {
                List<IxleriaDownLoadInfo> downLoadInfos = DownLoadDao.queryDownloads(userId, userProductId);
                Iterator<IxleriaDownLoadInfo> it = downLoadInfos.iterator();
                while (it.hasNext()) {
                    IxleriaDownLoadInfo downLoadInfo = it.next();
                    // Only records whose completed-size slot equals courseId are kept. That slot
                    // is compared with a course id here, and the start-time slot with a learning
                    // subject id below.
                    if(downLoadInfo.getCompletedSize() != courseId){
                        it.remove();
                    }
                }
                // ids may hold duplicates. For example, two records of subject 7 and one task of
                // subject 9 give [7, 7, 9].
                List<Long> ids = new ArrayList<>();
                for (IxleriaDownLoadInfo downLoadInfo:downLoadInfos){
                    ids.add(downLoadInfo.getStartTime());
                }
                List<DownloadTask> downloadTasks = DownloadManager.getInstance(IxleriaApp.getInstance()).getTasksByTime(userProductId);
                for (DownloadTask downloadTask : downloadTasks){
                    ids.add(downloadTask.getSubjectId());
                }

                // Keep courses that have downloads, together with their ancestors
                Set<GeneralCourse> generalCourseSet = new LinkedHashSet<>();
                for (GeneralCourse course : courses) {
                    // Each match consumes one occurrence, and Long.valueOf makes remove(Object)
                    // apply rather than remove(int index). With [7, 7, 9], a first subject-7
                    // course leaves [7, 9], so a second one still matches but a third would not.
                    // The set drops elders shared by several courses and keeps first-insertion
                    // order.
                    if (ids.contains(course.getLearningSubjectId())) {
                        generalCourseSet.add(course);
                        generalCourseSet.addAll(course.getElders());
                        ids.remove(Long.valueOf(course.getLearningSubjectId()));
                    }
                }

                List<GeneralCourse> result = new ArrayList<>();
                result.addAll(generalCourseSet);
                for(GeneralCourse course : result){
                    // Each kept course, elders included, counts the records with its subject id
                    // plus the status-5 tasks with that id. For example, two such records and one
                    // task give 3.
                    course.downLoadedCount = countDownloadInfos(course.getLearningSubjectId(), downLoadInfos) + countDownloadedCourses(course.getLearningSubjectId(), downloadTasks);
                }
                return result;
            }
        })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<GeneralCourse>>() {
                    @Override
                    public void accept(List<GeneralCourse> courses) throws Exception {
                        EventMessage eventMessage = EventMessage.obtain(getView());
                        eventMessage.what = 10009;
                        eventMessage.obj = courses;
                        eventMessage.send();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A load error only shows a toast; no 10009 is sent.
                        getView().toast(throwable.toString());
                    }
                }));
    }

    private int countDownloadInfos(long learningId, List<IxleriaDownLoadInfo> downloadInfos){
        int count = 0;
        for(IxleriaDownLoadInfo info : downloadInfos){
            if(info.getStartTime() == learningId){
                count ++;
            }
        }
        return count;
    }

    /**
     * Receives a learning subject id and counts only tasks whose status is 5 and whose subject id
     * matches.
     */
    private int countDownloadedCourses(long courseId, List<DownloadTask> downloadTasks){
        int count = 0;
        for(DownloadTask task:downloadTasks){
            if(task.getDownStatus() == 5){
                if(task.getSubjectId() == courseId){
                    count ++;
                }
            }
        }
        return count;
    }

    @Override
    public void deleteDownloads(final List<IxleriaDownLoadInfo> infos) {
        addSubscrebe(Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) {
                // Each record becomes a task with only two fields set: the user product id, read
                // from the total-size slot, and the subject id, read from the start-time slot.
                List<DownloadTask> downloadTasks = new ArrayList<>();
                for(IxleriaDownLoadInfo downLoadInfo : infos){
                    DownloadTask task = new DownloadTask();
                    task.setUserProductId(downLoadInfo.getTotalSize());
                    task.setSubjectId(downLoadInfo.getStartTime());
                    downloadTasks.add(task);
                }
                DownloadManager.getInstance(BaseApplication.getBaseApplication()).deleteTasks(downloadTasks);
                // The reported result comes from removeInfos alone; the outcome of the earlier
                // task deletion is not part of it.
                boolean delSuccess = DownLoadDao.removeInfos(infos);
                if (e != null) {
                    e.onNext(delSuccess);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean success) throws Exception {
                        EventMessage eventMessage = EventMessage.obtain(getView());
                        eventMessage.what = 10008;
                        eventMessage.obj = success;
                        eventMessage.send();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any exception still sends 10008 with false, so the activity's handler
                        // always runs and hides its loading indicator.
                        EventMessage eventMessage = EventMessage.obtain(getView());
                        eventMessage.what = 10008;
                        eventMessage.obj = false;
                        eventMessage.send();
                    }
                }));
    }
}
