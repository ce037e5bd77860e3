/*
 * Loads Ixleria courses and nodes and queues their downloads in the background. Each public method
 * wraps its work in an Observable that runs on the io scheduler, registers the subscription
 * through addSubscrebe and delivers results on the main thread. loadCourses and loadNodes post
 * their results to the attached view as EventMessages (10002 for courses, 10013 for nodes).
 * downLoadNodes writes and starts download tasks without reporting back. loadNodes relies on
 * filterNodes to cut the node tree down to video units and the chapters that still contain them.
 */
package com.ixleria.android.download.batchdownload.ixleria;

import com.ixleria.android.IxleriaApp;
import com.ixleria.android.batchdownload.CourseDownLoadPresenter;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.model.entry.IxleriaCourse;
import com.ixleria.android.model.entry.IxleriaNode;
import com.ixleria.android.oldclass.data.OldClassRepository;
import com.ixleria.android.oldclass.model.IxleriaResponse;
import com.ixleria.android.oldclass.node.NodeLoader;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.NodeUrlBuilder;
import com.ixleria.android.utils.download.DownLoadDao;
import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownLoadProductType;

import io.reactivex.functions.Consumer;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class IxleriaDownLoadPresenter extends CourseDownLoadPresenter<IxleriaCourse, IxleriaNode> {


    @Override
    public void downLoadNodes(final List<IxleriaNode> nodes, final boolean isForceDown) {
        // Null or empty input returns before any database work; nodes.get(0) below needs at least
        // one element.
        if (nodes == null || nodes.size() == 0) {
            return;
        }

        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {

                // Existing tasks are looked up with the first node's account only, so every node
                // in the batch is treated as belonging to that account.
                List<IxleriaDownLoadInfo> downLoadedTasks = DownLoadDao.queryByAccount(AppPrefs.getUserId(),nodes.get(0).getAccountId());
                long currentTime = System.currentTimeMillis();
                List<IxleriaDownLoadInfo> downLoadTasks = new ArrayList<>();
                List<Long> downLoadTaskIds = new ArrayList<>();
                for (IxleriaDownLoadInfo info : downLoadedTasks) {
                    downLoadTaskIds.add(info.getTaskId());
                }
                for (IxleriaNode node : nodes) {
                    // A node becomes a new task only if it is a cu_type 0 video whose knowledge id
                    // is not already a task id for the account, so re-selecting an already queued
                    // node adds nothing.
                    if ((node.getIsVideo()) && ((node != null) && (node.getCu_type() == 0)) && (!downLoadTaskIds.contains(node.getKnowledgeId()))) {
                        String url = NodeUrlBuilder.build(currentTime, node.getCu_id(), node.getUrl(), node.getAccountId(), false, node.getVideoId(), node.getHlsType());
                        // Nodes whose URL cannot be built are skipped without notice.
                        if (url != null) {
                            IxleriaDownLoadInfo downLoadInfo = new IxleriaDownLoadInfo(AppPrefs.getUserId(), node.getAccountId(), node.getCu_course_id(), node.getKnowledgeId(),node.getVideoId(), node.getCu_name(),url, AppPrefs.getDownloadRootPath(), node.getVideoSize(), IxleriaDownLoadProductType.IXLERIA);
                            downLoadTasks.add(downLoadInfo);
                        }
                    }
                }
                // Tasks are saved before they are started, and both calls receive the list even
                // when it is empty.
                DownLoadDao.saveDownLoadInfos(downLoadTasks,IxleriaDownLoadProductType.IXLERIA);
                DownLoadDao.startDownLoads(downLoadTasks);
                if (emitter != null) {
                    emitter.onNext(true);
                }
            }

        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) {
                addSubscrebe(disposable);

            }
        }).subscribe(new Consumer<Boolean>() {
            // The emitted value is ignored; the subscription exists only to make the background
            // work run.
            @Override
            public void accept(Boolean booleen) {


            }
        });

    }

    @Override
    public void loadNodes(final IxleriaCourse course) {

        Observable.create(new ObservableOnSubscribe<List<IxleriaNode>>() {

            @Override
            public void subscribe(ObservableEmitter<List<IxleriaNode>> emitter) {
                // Nodes are linked into parent/child form before download states are applied to
                // them.
                NodeLoader loader = new NodeLoader(course.getUserId(), course.getAccountId(), course.getServiceId());
                List<IxleriaNode> nodes = loader.linkParentChildren(loader.queryNodes());
                List<IxleriaDownLoadInfo> downLoadInfos =DownLoadDao.queryByService(course.getUserId(), course.getAccountId(), course.getServiceId());
                for(IxleriaNode node : nodes){
                    // A node's download state becomes the priority of the first record whose task
                    // id equals its knowledge id; nodes without a record keep their existing
                    // state.
                    for (IxleriaDownLoadInfo downLoadInfo : downLoadInfos){
                        if(node.getKnowledgeId() == downLoadInfo.getTaskId()){
                            node.downLoadState = downLoadInfo.getPriority();
                            break;
                        }
                    }
                }
                filterNodes(nodes);
                if (emitter != null) {
                    emitter.onNext(nodes);
                }
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) {
                addSubscrebe(disposable);

            }
        }).subscribe(new Consumer<List<IxleriaNode>>() {
            @Override
            public void accept(List<IxleriaNode> viewVideoBases) {
                // The filtered node list is delivered to the view with message code 10013.
                EventMessage eventMessage = EventMessage.obtain(getView());
                eventMessage.what = 10013;
                eventMessage.obj = viewVideoBases;
                eventMessage.send();
            }
        });
    }

    /**
     * Prunes the list in place in three passes and keeps each parent's course-unit children in
     * step with it. The first pass drops every node that is neither a chapter (cu_type -1) nor a
     * cu_type 0 video, for example a cu_type 0 node without video or any cu_type 2 node. The
     * second pass drops chapters left with no children. The third marks a chapter COMPLETE when
     * all of its children are downloaded.
     */
    protected void filterNodes(List<IxleriaNode> nodes) {
        if (nodes != null) {
            Iterator<IxleriaNode> iterator = nodes.iterator();
            while (iterator.hasNext()) {
                IxleriaNode node = iterator.next();
                if ((node.getCu_type() != 0 && node.getCu_type() != -1) || (!node.getIsVideo() && node.getCu_type() != -1)) {
                    if (node.getParent() != null && node.getParent().getCourseUnitChildren() != null) {
                        node.getParent().getCourseUnitChildren().remove(node);
                    }
                    iterator.remove();
                }
            }
            // Reversing makes the second pass visit later entries first. When descendants follow
            // their ancestors in the list, an inner chapter emptied of children is then removed
            // from its parent before that parent is checked.
            Collections.reverse(nodes);
            Iterator<IxleriaNode> secondIt = nodes.iterator();
            while (secondIt.hasNext()) {
                IxleriaNode node = secondIt.next();
                if (node.getCu_type() == -1 && (node.getCourseUnitChildren() == null || node.getCourseUnitChildren().size() == 0)) {
                    if (node.getParent() != null) {
                        node.getParent().getCourseUnitChildren().remove(node);
                    }
                    secondIt.remove();
                }
            }
            for (IxleriaNode node : nodes){
                if(node.getCu_type() == -1 && node.getCourseUnitChildren() != null && allDownloaded(node.getCourseUnitChildren())){
                    node.downLoadState = DownLoadTaskState.COMPLETE.code;
                }
            }
            // The second reverse restores the original order for the caller.
            Collections.reverse(nodes);
        }
    }


    /**
     * Returns true only if every child's state is above zero, so any child at 0 or below keeps the
     * chapter from being marked complete; states [3, 0] give false.
     */
    private boolean allDownloaded(List<IxleriaNode> courseUnitChildren) {

        boolean success = true;
        for(IxleriaNode node : courseUnitChildren){
            if(node.downLoadState <= 0 ){
                success = false;
            }
        }
        return success;
    }


    @Override
    public void loadCourses(final IxleriaCourse s) {
        // Courses come only from the cached response; with no cache the view receives an empty
        // list rather than an error.
        Observable.create(new ObservableOnSubscribe<List<IxleriaCourse>>() {
            @Override
            public void subscribe(ObservableEmitter<List<IxleriaCourse>> emitter) {
                List<IxleriaCourse> ixleriaCourseList = new ArrayList<IxleriaCourse>();
                OldClassRepository repository = new OldClassRepository(s.getUserId(), s.getAccountId());
                IxleriaResponse response = repository.readCachedResponse();
                if (response != null) {
                    ixleriaCourseList = repository.linkCourseTree(response.getObj().getCategoryList());
                }
                if (emitter != null) {
                    emitter.onNext(ixleriaCourseList);
                }

            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) {
                addSubscrebe(disposable);

            }
        }).subscribe(new Consumer<List<IxleriaCourse>>() {
            @Override
            public void accept(List<IxleriaCourse> viewVideoBases) {
                EventMessage eventMessage = EventMessage.obtain(getView());
                // The course tree is delivered to the view with message code 10002, which
                // IxleriaCoursDownLoadActivity handles.
                eventMessage.what = 10002;
                eventMessage.obj = viewVideoBases;
                eventMessage.send();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                // Errors raised while reading or linking the cache are shown as a toast of the
                // exception message.
                IxleriaApp.toast(throwable.getMessage());
            }
        });
    }

}
