/*
 * Loads the downloaded course list and deletes downloads for the activity, doing the work off the
 * main thread and sending results back as EventMessages. loadCourses builds the course tree from
 * local storage on the computation scheduler. It keeps only courses whose learning subject has a
 * saved download record or a DownloadManager task, adds their elders, and sets each course's
 * downloadedCount; the list is sent as 10009. deleteDownloads removes the matching tasks and
 * records on the io scheduler and sends a Boolean as 10008.
 */
package com.ixleria.android.download.downloaded.zhitongche.course;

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

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ZhiTongCheCourseListPresenter extends BaseDownloadedPresenter {
    @Override
    public void loadCourses(final String userId, final long productId, final long courseId) {
        addSubscrebe(Observable.create(new ObservableOnSubscribe<List<GeneralCourse>>() {
            @Override
            public void subscribe(ObservableEmitter<List<GeneralCourse>> e) throws Exception {
                GeneralCourseLocalStore store = new GeneralCourseLocalStore();
                // The flat course list for this product and course is turned into a tree before it
                // is emitted. Only one value is emitted, and onComplete is never called.
                List<GeneralCourse> courses = store.getCourseList(productId, courseId);
                courses = store.buildCourseTree(courses);
                if (e != null) {
                    e.onNext(courses);
                }
            }
        }).map(new Function<List<GeneralCourse>, List<GeneralCourse>>() {
            @Override
            public List<GeneralCourse> apply(List<GeneralCourse> courses) throws Exception {
                List<IxleriaDownLoadInfo> infos = DownLoadDao.getDownloadInfos(userId, productId);
                // Records are kept only when completedSize equals courseId, the field where the
                // activity stores the course id. For example, with courseId 7, records with
                // completedSize 7 and 9 leave only the first.
                Iterator<IxleriaDownLoadInfo> iterator = infos.iterator();
                while (iterator.hasNext()) {
                    IxleriaDownLoadInfo info = iterator.next();
                    if (info.getCompletedSize() != courseId) {
                        iterator.remove();
                    }
                }
                // getStartTime() is read as the learning subject id here, in countDownloadedInfos
                // and in deleteDownloads. The list may hold the same id more than once.
                List<Long> subjectIds = new ArrayList<>();
                for (IxleriaDownLoadInfo info : infos) {
                    subjectIds.add(info.getStartTime());
                }
                // Tasks of any status add their subject ids. A course with only unfinished tasks
                // is therefore listed, but its count leaves those tasks out.
                List<DownloadTask> tasks = DownloadManager.getInstance(IxleriaApp.getInstance()).getTasksByTime(productId);
                for (DownloadTask task : tasks) {
                    subjectIds.add(task.getSubjectId());
                }
                // LinkedHashSet keeps the first-seen order and stores each elder once, even when
                // several matched courses share it.
                Set<GeneralCourse> temp = new LinkedHashSet<>();
                for (GeneralCourse course : courses) {
                    if (subjectIds.contains(course.getLearningSubjectId())) {
                        temp.add(course);
                        temp.addAll(course.getElders());
                        // Long.valueOf makes this call remove(Object), which drops one occurrence.
                        // A plain long would be taken as remove(int index). With subjectIds [5,
                        // 5], two courses with subject 5 both match; with [5], only the first
                        // does.
                        subjectIds.remove(Long.valueOf(course.getLearningSubjectId()));
                    }
                }
                courses = new ArrayList<>();
                courses.addAll(temp);
                // Each course, elders included, is counted by its own subject id. The count is the
                // number of matching records plus the number of matching tasks with status 5.
                for (GeneralCourse course : courses) {
                    int count = 0;
                    count += countDownloadedInfos(course.getLearningSubjectId(), infos);
                    count += countDownloadedRecords(course.getLearningSubjectId(), tasks);
                    course.downLoadedCount = count;
                }
                return courses;
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.computation()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<List<GeneralCourse>>() {
            @Override
            public void accept(List<GeneralCourse> courses) throws Exception {
                EventMessage message = EventMessage.obtain(getView());
                message.what = 10009;
                message.obj = courses;
                message.send();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Any error in loading or filtering is shown to the user as a toast of the
                // exception text.
                getView().toast(throwable.toString());
            }
        }));
    }

    private int countDownloadedInfos(long subjectId, List<IxleriaDownLoadInfo> infos) {
        int count = 0;
        for (IxleriaDownLoadInfo info : infos) {
            if (info.getStartTime() == subjectId) {
                count++;
            }
        }
        return count;
    }

    private int countDownloadedRecords(long subjectId, List<DownloadTask> tasks) {
        int count = 0;
        for (DownloadTask task : tasks) {
            // Only tasks whose status equals 5 add to the count.
            if (task.getDownStatus() == 5) {
                if (task.getSubjectId() == subjectId) {
                    count++;
                }
            }

        }
        return count;
    }

    @Override
    public void deleteDownloads(final List<IxleriaDownLoadInfo> infos) {
        addSubscrebe(Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                // Each record becomes a bare DownloadTask, with userProductId taken from
                // getTotalSize and subjectId taken from getStartTime, so DownloadManager can match
                // it.
                List<DownloadTask> tasks = new ArrayList<>();
                for (IxleriaDownLoadInfo info : infos) {
                    DownloadTask task = new DownloadTask();
                    task.setUserProductId(info.getTotalSize());
                    task.setSubjectId(info.getStartTime());
                    tasks.add(task);
                }
                DownloadManager.getInstance(BaseApplication.getBaseApplication()).deleteTasks(tasks);
                // Tasks are deleted first. The reported result comes only from deleting the
                // download records.
                boolean result = DownLoadDao.deleteDownloadInfos(infos);
                if (e != null) {
                    e.onNext(result);
                }
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean result) throws Exception {
                EventMessage message = EventMessage.obtain(getView());
                message.what = 10008;
                message.obj = result;
                message.send();
            }
        }));
    }
}
