/*
 * Background work for the downloaded-courses screen. loadCourses builds the course tree for a user
 * product and course on a computation thread. It keeps only courses with a downloaded subject plus
 * their elders, counts downloads per course, and sends the list to the view as message 10009.
 * deleteDownloads removes the matching download-manager tasks and stored infos on an I/O thread
 * and sends the boolean result as message 10008. Both subscriptions are registered through
 * addSubscrebe and deliver on the main thread.
 */
package com.ixleria.android.download.downloaded.cgbj.course;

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

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class DownloadedChuGuoBanJiaoCoursePresenter extends BaseDownloadedPresenter {

    @Override
    public void loadCourses(final String userId, final long userProductId, final long courseId) {
        addSubscrebe(Observable.create(new ObservableOnSubscribe<List<GeneralCourse>>() {
            @Override
            public void subscribe(ObservableEmitter<List<GeneralCourse>> emitter) throws Exception {
                GeneralCourseLocalStore localStore = new GeneralCourseLocalStore();
                // The whole course tree is built from local data and emitted as a single list.
                List<GeneralCourse> courses = localStore.buildCourseTree(localStore.getCourseList(userProductId, courseId));

                if (emitter != null)
                    emitter.onNext(courses);
            }
        }).map(new Function<List<GeneralCourse>, List<GeneralCourse>>() {
            @Override
            public List<GeneralCourse> apply(List<GeneralCourse> courses) throws Exception {
                // Stored infos for the user product are narrowed to this course, because the
                // completed-size field holds the course id, as the screen sets it when deleting.
                List<IxleriaDownLoadInfo> infos = DownLoadDao.queryInfos(userId, userProductId);

                Iterator<IxleriaDownLoadInfo> iterator = infos.iterator();
                while (iterator.hasNext()){
                    IxleriaDownLoadInfo info = iterator.next();
                    if(info.getCompletedSize() != courseId){
                        iterator.remove();
                    }
                }

                // Collects learning subject ids from the remaining infos, then adds those of the
                // product's download tasks with status 5; the same id can appear more than once.
                List<Long> subjectIds = new ArrayList<>();
                for (IxleriaDownLoadInfo info : infos){
                    subjectIds.add(info.getStartTime());
                }

                List<DownloadTask> tasks = DownloadManager.getInstance(IxleriaApp.getInstance()).getTasksByTime(userProductId);
                for (DownloadTask task : tasks){
                    if(task.getDownStatus() == 5)
                        subjectIds.add(task.getSubjectId());
                }

                // A LinkedHashSet keeps first-seen order and drops repeats, so elders shared by
                // several downloaded courses appear only once.
                Set<GeneralCourse> downloadCourses = new LinkedHashSet<>();

                for (GeneralCourse course : courses){
                    // Long.valueOf makes this call remove(Object) rather than remove(int index),
                    // so one occurrence is taken out. For example, with ids [7, 7] both courses of
                    // subject 7 are kept, but with [7] only the first is.
                    if(subjectIds.contains(course.getLearningSubjectId())){
                        downloadCourses.add(course);
                        downloadCourses.addAll(course.getElders());
                        subjectIds.remove(Long.valueOf(course.getLearningSubjectId()));
                    }
                }

                List<GeneralCourse> list = new ArrayList<>();
                list.addAll(downloadCourses);

                // Counts are set for every course in the list, elders included: infos with the
                // course's subject id plus status-5 tasks with it. For subject 7 with two matching
                // infos and one such task, downLoadedCount becomes 3.
                for (GeneralCourse course : list){
                    course.downLoadedCount = countDownloadInfos(course.getLearningSubjectId(), infos) + countDownloadRecords(course.getLearningSubjectId(), tasks);
                }
                return list;
            }
        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<GeneralCourse>>() {
            @Override
            public void accept(List<GeneralCourse> generalCourses) throws Exception {
                sendCourses(generalCourses);
            }

            public void sendCourses(List<GeneralCourse> coursesList) {
                EventMessage message = EventMessage.obtain(getView());
                message.what = 10009;
                message.obj = coursesList;
                message.send();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Errors from building or filtering reach the view as a toast of the throwable's
                // text.
                showError(throwable);
            }

            public void showError(Throwable throwable) {
                getView().toast(throwable.toString());
            }
        }));
    }

    /**
     * Counts infos whose start time equals the subject id; by this point the infos are already
     * limited to this course.
     */
    private int countDownloadInfos(long learningSubjectId, List<IxleriaDownLoadInfo> infos) {
        int count = 0;
        for (IxleriaDownLoadInfo info : infos){
            if(info.getStartTime() == learningSubjectId){
                count++;
            }
        }
        return count;
    }

    /**
     * Counts tasks that have status 5 and the given subject id, the same status test used when
     * collecting ids.
     */
    private int countDownloadRecords(long learningSubjectId, List<DownloadTask> tasks) {
        int count = 0;
        for (DownloadTask task : tasks){
            if(task.getDownStatus() == 5){
                if(task.getSubjectId() == learningSubjectId)
                    count++;
            }
        }

        return count;
    }

    @Override
    public void deleteDownloads(final List<IxleriaDownLoadInfo> infos) {
        addSubscrebe(Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                // Each info becomes a bare DownloadTask whose user product id is read from the
                // info's total size and whose subject id comes from its start time; deleteTasks
                // receives the whole list.
                List<DownloadTask> tasks = new ArrayList<>();
                for (IxleriaDownLoadInfo info : infos){
                    DownloadTask task = new DownloadTask();
                    task.setUserProductId(info.getTotalSize());
                    task.setSubjectId(info.getStartTime());
                    tasks.add(task);
                }
                DownloadManager.getInstance(BaseApplication.getBaseApplication()).deleteTasks(tasks);

                // The flag sent to the view is the return of removeInfos alone; the deleteTasks
                // call before it adds nothing to it.
                boolean delete = DownLoadDao.removeInfos(infos);
                if (emitter != null)
                    emitter.onNext(delete);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        sendResult(aBoolean);
                    }

                    public void sendResult(Boolean result) {
                        EventMessage message = EventMessage.obtain(getView());
                        message.what = 10008;
                        message.obj = result;
                        message.send();
                    }
                }));
    }

}
