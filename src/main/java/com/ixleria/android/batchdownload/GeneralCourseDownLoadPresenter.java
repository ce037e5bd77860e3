/*
 * Loads a general course's nodes and courses from local storage and queues chosen nodes for
 * download. Each step runs in an RxJava Observable that works on a background scheduler, registers
 * its Disposable through addSubscrebe and delivers on the main thread. loadNodes queries the node
 * tree, copies download states from DownLoadDao records and failed live tasks onto the nodes,
 * prunes the tree in filterNodes, and sends the list to the view as EventMessage code 10013.
 * loadCourses builds the course tree from the cached response, drops courses in filterCourses, and
 * sends them as code 10002. downLoadNodes writes and enqueues tasks, then posts code 1023 on
 * RxBus; subclasses supply the product type.
 */
package com.ixleria.android.batchdownload;

import android.os.Message;

import com.download.DownloadManager;
import com.download.DownloadTask;
import com.ixleria.android.BaseApplication;
import com.ixleria.android.DownloadQueue;
import com.ixleria.android.course.generalcourse.data.GeneralCourseLocalStore;
import com.ixleria.android.course.generalcourse.data.GeneralNodeManager;
import com.ixleria.android.course.generalcourse.model.GeneralCourseResponse;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.model.CourseNodeTypeEnum;
import com.ixleria.android.model.entry.GeneralCourse;
import com.ixleria.android.model.entry.GeneralNode;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.LiveStatusUtils;
import com.ixleria.android.utils.PlayUrlBuilder;
import com.ixleria.android.utils.RxBus;
import com.ixleria.android.utils.download.DownLoadDao;
import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownLoadProductType;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.functions.Consumer;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public abstract class GeneralCourseDownLoadPresenter extends CourseDownLoadPresenter<GeneralCourse, GeneralNode> {


    @Override
    public void downLoadNodes(final List<GeneralNode> nodes, final boolean xuanxiuke) {
        // Runs on the computation scheduler and emits nothing, so the final consumer never
        // receives a value; all work happens as side effects inside subscribe.
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                // A null or empty list returns before any query, so no task is written and no 1023
                // message is posted.
                if (nodes == null || nodes.size() == 0) {
                    return;
                }
                // Existing records are looked up by the first node's user product id for the whole
                // batch. Their task ids hold node ids, so a video node that already has a record
                // is skipped below.
                List<IxleriaDownLoadInfo> downLoadInfos = DownLoadDao.queryByUserProduct( AppPrefs.getUserId(), nodes.get(0).getUserProductId() );
                List<Long> ids = new ArrayList<>();
                for (IxleriaDownLoadInfo downLoadInfo : downLoadInfos) {
                    ids.add(downLoadInfo.getTaskId());
                }
                // One timestamp is shared by every play URL built in this batch.
                long cTime = System.currentTimeMillis();
                for (int i = 0; i < nodes.size(); i++) {
                    GeneralNode node = nodes.get(i);
                    if (node != null && (node.getType() == CourseNodeTypeEnum.VIDEO.value || node.getType()==CourseNodeTypeEnum.LIVE.value)) {
                        if(node.getType()==CourseNodeTypeEnum.LIVE.value){
                            // Live nodes are enqueued only when their status equals 3, without the
                            // duplicate check used for videos, and no record is inserted for them
                            // here.
                            if(LiveStatusUtils.getLiveStatus(node.getAttachments())==3){
                                DownloadTask liveDownloadTask = toLiveDownLoadInfo(node);
                                LiveStatusUtils.prepareDownloadTask(liveDownloadTask);
                                DownloadQueue.getInstance().enqueue((Object) liveDownloadTask);
                            }

                        }else{
                            if (!ids.contains(node.getNodeId())) {
                                // Video nodes without a positive video id, or with no built play
                                // URL, are skipped without notice.
                                if (node.getVideoID() <= 0) continue;
                                String playUrl = PlayUrlBuilder.buildPlayUrl(cTime, node.getCourseId(), node.getNodeId(), node.getVideoID(), node.getHlsType(), node.getIsFree(), node.getIsRecommend(), false);
                                if (playUrl != null) {
                                    // The subclass type is the default; a node whose
                                    // downLoadProductType matches one of the two listed codes uses
                                    // that type instead.
                                    IxleriaDownLoadProductType downloadProductType = getProductType();
                                    if(node.downLoadProductType==IxleriaDownLoadProductType.KAOYAN_2020.code){
                                        downloadProductType = IxleriaDownLoadProductType.KAOYAN_2020;
                                    }else if(node.downLoadProductType==IxleriaDownLoadProductType.KAOYAN_2019.code){
                                        downloadProductType = IxleriaDownLoadProductType.KAOYAN_2019;
                                    }
                                    IxleriaDownLoadInfo downLoadInfo = new IxleriaDownLoadInfo(AppPrefs.getUserId(), node.getUserProductId(), node.getCourseId(), node.getLearningSubjectId(), node.getNodeId(), node.getVideoID(), node.getName(), playUrl, AppPrefs.getDownloadRootPath(), node.getVideoSize(), downloadProductType);
                                    // The local path is the two numbers joined as text; for
                                    // example, seasonId 12 and productLine 3 give "123".
                                    if (node.seasonId > 0) {
                                        downLoadInfo.setLocalPath(node.seasonId + "" + node.productLine);
                                    }
                                    downLoadInfo.setElective(xuanxiuke);
                                    // The record is stored before queuing, so a later call finds
                                    // its task id and skips the node.
                                    DownLoadDao.insert( downLoadInfo );
                                    DownloadQueue.getInstance().enqueue((Object) downLoadInfo);
                                }
                            }
                        }
                    }
                }
                // Posted once the loop ends, whether or not any task was added.
                Message message = Message.obtain();
                message.what = 1023;
                RxBus.getDefault().post(message);

            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    addSubscrebe(disposable);
                    }
                   })
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean subscriber) throws Exception {

                    }
                });
    }

    @Override
    public void loadNodes(final GeneralCourse navigator) {

        Observable.create(new ObservableOnSubscribe<List<GeneralNode>>() {
            @Override
            public void subscribe(ObservableEmitter<List<GeneralNode>> emitter) {
                GeneralNodeManager nodeManager = new GeneralNodeManager();
                // A positive navigator id narrows the query to that course and index; otherwise
                // the subject's root nodes are loaded.
                List<GeneralNode> list;
                //查询学科下的所有根节点
                if(navigator.getId()>0){
                    list  =  nodeManager.queryNodesByCourseAndIndex(navigator.getUserId(), navigator.getUserProductId(), navigator.getLearningSubjectId(), navigator.getId() );
                }else {
                    list  =  nodeManager.queryRootNodes(navigator.getUserId(), navigator.getUserProductId(), navigator.getLearningSubjectId());
                }
                // The parent and children links set here are what filterNodes later edits and
                // walks.
                list =  nodeManager.linkParentChild(list);
                List<IxleriaDownLoadInfo> downLoadInfos = DownLoadDao.queryByCourse( navigator.getUserId(), navigator.getUserProductId(),navigator.getCourseId(), navigator.getLearningSubjectId());
                List<Long> ids = new ArrayList<>();
                List<Integer> liveIds = new ArrayList<>();
                // A non-live node whose id equals a record's task id takes that record's priority
                // as its download state; unmatched nodes keep their state.
                for (GeneralNode node : list) {
                    if(node.getType()!=CourseNodeTypeEnum.LIVE.value){
                        for (IxleriaDownLoadInfo downLoadInfo : downLoadInfos) {
                            if (node.getNodeId() == downLoadInfo.getTaskId()) {
                                node.downLoadState = downLoadInfo.getPriority();
                                ids.add(node.getNodeId());
                                break;
                            }
                        }
                    }
                }
                DownloadManager manager = DownloadManager.getInstance(BaseApplication.getBaseApplication());
                // Live nodes are matched by attachment id against the manager's failed tasks only
                // and take the task's status; live nodes must carry attachments here.
                List<DownloadTask> downloadedTasks = manager.getFailedTasks();
                for (GeneralNode node : list) {
                    if(node.getType()==CourseNodeTypeEnum.LIVE.value){
                        for (DownloadTask downloadTask : downloadedTasks) {
                            if (node.getAttachments().getId() == downloadTask.getLiveId()) {
                                node.downLoadState = downloadTask.getDownStatus();
                                liveIds.add(node.getAttachments().getId());
                                break;
                            }
                        }
                    }
                }

                // Runs after states are set, because filterNodes marks finished groups from those
                // states.
                filterNodes(list, ids,liveIds);
                if (emitter != null) {
                    emitter.onNext(list);
                }
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        addSubscrebe(disposable);
                    }
                })
                .subscribe(new Consumer<List<GeneralNode>>() {
                    @Override
                    public void accept(List<GeneralNode> generalNodes) throws Exception {
                        // The list reaches the view as code 10013, which the download screen's
                        // handleMessage consumes.
                        EventMessage msg = EventMessage.obtain(getView());
                        msg.what = 10013;
                        msg.obj = generalNodes;
                        msg.send();
                    }
                });

    }

    /**
     * Prunes the flat list and the parent-child links together so both stay in step, in three
     * passes over the list.
     */
    protected void filterNodes(List<GeneralNode> nodes, List<Long> ids,List<Integer> liveIds) {
        if (nodes == null) return;
        Iterator<GeneralNode> nodeIterator = nodes.iterator();
        /*去除不是视频和节点的数据*/
        while (nodeIterator.hasNext()) {
            GeneralNode node =  nodeIterator.next();
            // The empty statement is the keep branch for VIDEO and JIEDIAN nodes; live nodes stay
            // only with status 3, and any other node is removed from the list and from its
            // parent's children.
            if (node.getType() == CourseNodeTypeEnum.VIDEO.value || node.getType() == CourseNodeTypeEnum.JIEDIAN.value);
            else if(node.getType()==CourseNodeTypeEnum.LIVE.value){
                if(LiveStatusUtils.getLiveStatus(node.getAttachments())!=3){
                    if (node.getParent() != null && node.getParent().getChildren() != null)
                        node.getParent().getChildren().remove(node);
                    nodeIterator.remove();
                }
            }
            else {
                if (node.getParent() != null && node.getParent().getChildren() != null)
                    node.getParent().getChildren().remove(node);
                nodeIterator.remove();
            }
        }
        /*自底向上处理数据 因为已经下载完成的数据需要标注*/
        Collections.reverse(nodes);
        /*去除节点下面没有子节点的节点*/
        for (Iterator<GeneralNode> it = nodes.iterator(); it.hasNext(); ) {
            // With parents listed before children, the reversed list reaches children first. A
            // JIEDIAN emptied here is therefore removed before its parent is checked, so the
            // parent can go in the same pass. Example: a chapter whose only child is a section
            // with no kept nodes loses the section, then is removed itself.
            GeneralNode node = it.next();
            /*节点下面没有子节点*/
            if (node.getType() == CourseNodeTypeEnum.JIEDIAN.value && (node.getChildren() == null || node.getChildren().size() == 0)) {
                if (node.getParent() != null)
                    node.getParent().getChildren().remove(node);
                it.remove();
            }
        }
        /*标注已经下载完成的大节点的节点 （一个节点的所有子节点都以下载完成）*/
        for (int i = 0; i < nodes.size(); i++) {
            // Also bottom-up, so an inner JIEDIAN gets its state before its parent reads it.
            // Example: a section whose videos have states 0 and 2 becomes COMPLETE, while one
            // video at -1 leaves it unchanged.
            GeneralNode node = nodes.get(i);
            if (node.getType() == CourseNodeTypeEnum.JIEDIAN.value) {
                if(node.getChildren()!=null &&hasAllNodesDownloaded(node.getChildren(),ids,liveIds)){
                    node.downLoadState = DownLoadTaskState.COMPLETE.code;
                }
            }
        }
        // The second reverse restores the original order for the adapter.
        Collections.reverse(nodes);

    }

    /**
     * True when no child has a negative downLoadState; an empty list also gives true.
     */
    private boolean hasAllNodesDownloaded(List<GeneralNode> children,List<Long>ids,List<Integer> liveIds) {
        boolean allDownloaded = true;
        for (int i = 0; i < children.size(); i++) {
            GeneralNode node = children.get(i);
            if(node.downLoadState<0){
                    allDownloaded = false;
            }
        }
        return allDownloaded;
    }
    /**
     * Default product type for each video record built in downLoadNodes.
     */
    protected abstract IxleriaDownLoadProductType getProductType();

    @Override
    public void loadCourses(final GeneralCourse generalCourse) {
        Observable.create(new ObservableOnSubscribe<List<GeneralCourse>>() {
            @Override
            public void subscribe(ObservableEmitter<List<GeneralCourse>> emitter) {
                List<GeneralCourse> courses = new ArrayList<>();
                GeneralCourseLocalStore localStore = new GeneralCourseLocalStore(AppPrefs.getUserId(),generalCourse.getUserProductId(),generalCourse.getCourseId());
                GeneralCourseResponse response = localStore.getCachedResponse();
                // Without a cached response the list stays empty, and an empty list is still sent.
                if(response!=null){
                    courses = localStore.buildCourseTree(response.getObj().getCourses());
                }
                filterCourses(courses);
                if(emitter!=null){
                    emitter.onNext(courses);
                }

            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        addSubscrebe(disposable);
                    }
                })
                .subscribe(new Consumer<List<GeneralCourse>>() {
                    @Override
                    public void accept(List<GeneralCourse> generalCourses) throws Exception {
                        EventMessage msg = EventMessage.obtain(getView());
                        msg.what = 10002;
                        msg.obj = generalCourses;
                        msg.send();
                    }
                });
    }
    /**
     * Removes a course that is not chosen, or that has no CNode entries and no VIDEO or LIVE node
     * anywhere in its tree; && binds tighter than ||. Example: a chosen course with an empty CNode
     * and two video nodes is kept.
     */
    private void filterCourses(List<GeneralCourse> list) {
        Iterator<GeneralCourse> iterator = list.iterator();
        while ( iterator.hasNext() ){
            GeneralCourse course =iterator.next();
            if(!course.getIsChoosed() ||  course.getCNode().size() ==0 && countVideoNodes(course.getNodes())==0){
                iterator.remove();
            }
        }
    }
    /**
     * Counts VIDEO and LIVE nodes at every depth with a breadth-first queue; a null list gives 0.
     * Example: a JIEDIAN holding a video, a live node and a JIEDIAN with one video gives 3.
     */
    private int countVideoNodes(List<GeneralNode> nodeList) {
        int count = 0;
        if(nodeList==null)return count;
        LinkedList<GeneralNode> queue = new LinkedList<>();
        for (GeneralNode node : nodeList) {
            queue.add(node);
        }
        while (!queue.isEmpty()){
            GeneralNode node = queue.removeFirst();
            if(node.getType()==CourseNodeTypeEnum.VIDEO.value ||node.getType()==CourseNodeTypeEnum.LIVE.value){
                count++;
            }
            List<GeneralNode> children = node.getChildren();
            if(children!=null && children.size()!=0){
                for (GeneralNode child : children) {
                    queue.add(child);
                }
            }
        }
        return count;
    }


    /**
     * Overridable hook that downLoadNodes uses to build the task for a live node.
     */
    protected DownloadTask toLiveDownLoadInfo(GeneralNode node) {
        return LiveStatusUtils.buildDownloadTask(node);
    }








}
