/*
 * Loads the downloaded courses for a user and product, and deletes course downloads. The database
 * work runs off the main thread, and results reach the attached view as EventMessages. loadCourses
 * reads the course tree and keeps only courses that have download records, plus the items
 * getElders returns for them. It stamps each kept item with its download count and posts the list
 * under what 10009. deleteDownloads removes the given records and posts the Boolean outcome under
 * what 10008; each subscription is handed to addSubscrebe.
 */
package com.ixleria.android.download.downloaded.ixleria.course;

import com.ixleria.android.downloaded.BaseDownloadedPresenter;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.model.entry.IxleriaCourse;
import com.ixleria.android.oldclass.data.OldClassRepository;
import com.ixleria.android.utils.download.DownLoadDao;
import com.ixleria.downLoad.IxleriaDownLoadInfo;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 课程列表控制器
 * @see BaseDownloadedPresenter
 * @see DownloadedIxleriaCourseActivity
 *
 */
public class CourseListPresenter extends BaseDownloadedPresenter {


    /**
     * 加载课程列表，包括课程节点及树
     */
    @Override
    public void loadCourses(final String userId, final long productId, final long subjectId) {
        // Queries run on the computation scheduler and results arrive on the Android main thread,
        // because the consumers touch the view.
        addSubscrebe(Observable.create(new ObservableOnSubscribe<List<IxleriaCourse>>() {
            @Override
            public void subscribe(ObservableEmitter<List<IxleriaCourse>> fFlowableEmitter) throws Exception {
                OldClassRepository repository = new OldClassRepository(userId, productId);
                // Courses come from queryCourses and pass through linkCourseTree before the
                // filtering step reads getElders from them.
                List<IxleriaCourse> courses = repository.linkCourseTree(repository.queryCourses());
                if (fFlowableEmitter != null) {
                    fFlowableEmitter.onNext(courses);
                }
            }
        }).map(new Function<List<IxleriaCourse>, List<IxleriaCourse>>() {
            @Override
            public List<IxleriaCourse> apply(final List<IxleriaCourse> allCourses) throws Exception {
                // Download records match courses by start time: a record's getStartTime is
                // compared with a course's getServiceId, both here and in countDownloads.
                final List<IxleriaDownLoadInfo> downLoadInfos = DownLoadDao.queryCourseInfos(userId, productId);
                List<Object> downLoadedIds = new ArrayList<>();
                for (IxleriaDownLoadInfo downLoadInfo : downLoadInfos) {
                    downLoadedIds.add(downLoadInfo.getStartTime());
                }
                // A LinkedHashSet drops items reached twice and keeps first-seen order; if
                // downloaded courses A and B share elder P, the result is A, P, B rather than A,
                // P, B, P.
                Set<IxleriaCourse> finalCourses = new LinkedHashSet<>();
                for (IxleriaCourse data : allCourses) {
                    //已下载的课程
                    if (downLoadedIds.contains(data.getServiceId())) {
                        finalCourses.add(data);
                        finalCourses.addAll(data.getElders());
                    }
                }
                List<IxleriaCourse> courses = new ArrayList<>();
                courses.addAll(finalCourses);
                // Every kept item gets a count, elders included; an elder with no record whose
                // start time equals its own service id gets 0.
                for (IxleriaCourse course : courses) {
                    int downLoadedCount = countDownloads(course.getServiceId(), downLoadInfos);
                    course.downLoadedCount = downLoadedCount;
                }
                return courses;
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.computation()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(
            new Consumer<List<IxleriaCourse>>() {
                @Override
                public void accept(List<IxleriaCourse> lessons) throws Exception {
                    // The finished list reaches the view as an EventMessage under what 10009
                    // rather than through a direct call.
                    EventMessage message = EventMessage.obtain(getView());
                    message.what = 10009;
                    message.obj = lessons;
                    message.send();
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // A failure in the query or the map step ends the stream and is shown to the
                    // user as the throwable's string.
                    getView().toast(throwable.toString());
                }
            }
        ));
    }

    /**
     * Counts records whose start time equals the given id with a numeric comparison; for start
     * times 5, 5 and 7 and an id of 5 it returns 2, and for an empty list it returns 0.
     */
    private int countDownloads(long learningSubjectId, List<IxleriaDownLoadInfo> donwLoadInfos) {
        int count = 0;
        for (IxleriaDownLoadInfo info : donwLoadInfos) {
            if (info.getStartTime() == learningSubjectId) {
                count++;
            }
        }
        return count;
    }

    /**
     * 删除课程
     */
    @Override
    public void deleteDownloads(final List<IxleriaDownLoadInfo> infos) {
        addSubscrebe(Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> fFlowableEmitter) throws Exception {
                // Deletion runs on the io scheduler, and a false result, not an exception, is what
                // tells the view's 10008 handling that the delete failed.
                boolean result = DownLoadDao.deleteCourseInfos(infos);
                if (fFlowableEmitter != null) {
                    fFlowableEmitter.onNext(result);
                }
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean dataList) throws Exception {
                EventMessage message = EventMessage.obtain(getView());
                message.what = 10008;
                message.obj = dataList;
                message.send();
            }
        }));
    }
}
