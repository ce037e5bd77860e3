/*
 * Loads a KaoYan 2018 course's lessons by chaining two loaders inside one io Observable. The
 * season's course list first finds the course by user product id and course id. That course's
 * product id and order number then fetch the subject course, whose lessons become a KaoYanNode2018
 * tree. The tree is written to the KaoYanNode2018 table and posted to the view as message 100 on
 * the main thread. Other calls join download records onto the nodes (message 10013), turn a node
 * into a playable Video (message 10004), send option switches to the server, and store a chosen
 * option using the same replace step as the full tree.
 */
package com.ixleria.android.course.kaoyan.kaoyan2018;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.BaseResponseCallback;
import com.ixleria.android.BaseResponseMode;
import com.ixleria.android.R;
import com.ixleria.android.api.CourseApis;
import com.ixleria.android.course.LoadCallback;
import com.ixleria.android.course.generalcourse.data.GeneralCourseLoader;
import com.ixleria.android.course.generalcourse.model.GeneralCourseResponse;
import com.ixleria.android.course.kaoyan.data.KaoYanCourseLoader;
import com.ixleria.android.course.kaoyan.model.KaoYan2018NodeResponse;
import com.ixleria.android.greendao.KaoYanNode2018Dao;
import com.ixleria.android.message.BaseView;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.model.KaoYanCourse;
import com.ixleria.android.model.KaoYanCourseResponse;
import com.ixleria.android.model.ResponseTimeStamp;
import com.ixleria.android.model.entry.GeneralCourse;
import com.ixleria.android.model.entry.GeneralNode;
import com.ixleria.android.model.entry.KaoYanNode2018;
import com.ixleria.android.player.model.Video;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.PlayUrlBuilder;
import com.ixleria.android.utils.download.DownLoadDao;
import com.ixleria.downLoad.IxleriaDownLoadInfo;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * A KaoYan 2018 course's lessons through the current loaders: the course (its product and order)
 * from the season's KaoYan course list (KaoYanCourseLoader, request 30001), its lessons from the
 * subject course (GeneralCourseLoader, 20002), kept in the KaoYanNode2018 table that the batch
 * download and the downloaded list read.
 */
public class KaoYan2018NodePresenter extends BaseKaoYan2018NodePresenter {

    @Override
    public void loadCourseNodes(final String userId, final long userProductId, final long courseId, final int seasonId,
                                final int productLine, boolean isXuanXiuKe, final boolean isNetworkAvailable) {
        addSubscrebe(Observable.create((ObservableOnSubscribe<KaoYan2018NodeResponse>) emitter -> {
            // This one-element array is a flag the callbacks can set. It stops the subject course
            // from loading a second time if the course-list onLoadSuccess is called again.
            final boolean[] found = new boolean[1];
            new KaoYanCourseLoader(30001, userId, seasonId, productLine).load(new LoadCallback<KaoYanCourseResponse>() {
                @Override
                public void onLoadSuccess(KaoYanCourseResponse response) {
                    // A course missing from the list, or a repeated callback, ends here without
                    // emitting anything. The view then gets neither message 100 nor a failure
                    // toast.
                    KaoYanCourse course = find(response, userProductId, courseId);
                    if (course == null || found[0]) {
                        return;
                    }
                    found[0] = true;
                    new GeneralCourseLoader(20002, userId, userProductId, course.getProductId(), course.getOrderNo())
                            .load(new LoadCallback<GeneralCourseResponse>() {
                                @Override
                                public void onLoadSuccess(GeneralCourseResponse courses) {
                                    // A disposed emitter, a null response or a response without
                                    // obj drops the result without any message.
                                    if (!emitter.isDisposed() && courses != null && courses.getObj() != null) {
                                        // Emission happens inside the loader callback, and the
                                        // stream never calls onComplete. observeOn still moves
                                        // delivery to the main thread.
                                        emitter.onNext(toNodeResponse(courses, userId, userProductId, courseId, seasonId, productLine));
                                    }
                                }

                                @Override
                                public void onLoadFail(IxleriaException e) {
                                    fail(e);
                                }
                            }, isNetworkAvailable);
                }

                @Override
                public void onLoadFail(IxleriaException e) {
                    fail(e);
                }
            }, isNetworkAvailable);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {
            // With no view attached the result is dropped, although toNodeResponse has already
            // written the tree to the table.
            if (getView() != null) {
                EventMessage message = EventMessage.obtain(getView());
                message.what = 100;
                message.obj = response;
                message.send();
            }
        }));
    }

    /**
     * Loader failures don't pass through the stream or its observeOn, so this posts to the main
     * thread itself before hiding loading and showing the error detail.
     */
    private void fail(final IxleriaException e) {
        AndroidSchedulers.mainThread().createWorker().schedule(() -> {
            if (getView() != null) {
                getView().hideLoading();
                getView().toast(e.getDetail());
            }
        });
    }

    /**
     * Both the user product id and the course id must match, and the first match wins. A null
     * response, obj or course list gives null.
     */
    private static KaoYanCourse find(KaoYanCourseResponse response, long userProductId, long courseId) {
        if (response == null || response.getObj() == null || response.getObj().getCourses() == null) {
            return null;
        }
        for (KaoYanCourse course : response.getObj().getCourses()) {
            if (course.getUserProductId() == userProductId && course.getCourseId() == courseId) {
                return course;
            }
        }
        return null;
    }

    private KaoYan2018NodeResponse toNodeResponse(GeneralCourseResponse courses, String userId, long userProductId, long courseId,
                                                  int seasonId, int productLine) {
        KaoYan2018NodeResponse response = new KaoYan2018NodeResponse();
        // Course id and user product id come from the caller's arguments. The last node and the
        // leaf URL templates come from the subject course response.
        response.getObj().setCourseId(courseId);
        response.getObj().setUserProductId(userProductId);
        response.getObj().setLastNodeId(courses.getObj().getLastNodeId());
        response.getObj().setLeafNodeUrlDefs(courses.getObj().getLeafNodeUrlDefs());
        for (GeneralCourse course : courses.getObj().getCourses()) {
            // A course matches on either its id or its courseId. If none matches, nodes stays the
            // empty list ObjBean starts with, and store then deletes and inserts nothing.
            if (course.getId() == courseId || course.getCourseId() == courseId) {
                response.getObj().setNodes(toNodes(course.getNodes(), null, userId, userProductId, courseId, seasonId, productLine));
                break;
            }
        }
        // The table is rewritten before the response is emitted, so it is already up to date when
        // message 100 is sent.
        store(userId, userProductId, courseId, response.getObj().getNodes());
        return response;
    }

    /** The course's lessons as KaoYan 2018 nodes; children hang under their parents. */
    private List<KaoYanNode2018> toNodes(List<GeneralNode> lessons, KaoYanNode2018 parent, String userId, long userProductId,
                                         long courseId, int seasonId, int productLine) {
        // Builds the tree depth first. The recursive call's returned list is not used, because
        // each child is linked to its parent through setParentAndChildren. Only this level's nodes
        // are returned to the caller.
        List<KaoYanNode2018> nodes = new ArrayList<>();
        if (lessons == null) {
            return nodes;
        }
        for (GeneralNode lesson : lessons) {
            KaoYanNode2018 node = new KaoYanNode2018(null, userId, userProductId, courseId, lesson.getLearningSubjectId(), seasonId,
                    productLine, lesson.getCwCode(), lesson.getHlsType(), lesson.getIsFree(), lesson.getItemId(), lesson.getName(),
                    lesson.getNodeId(), lesson.getType(), lesson.getLevel(), lesson.getVideoSize(), lesson.getIsRecommend(),
                    lesson.getRemark(), lesson.getIsOption(), lesson.getOptionName(), -1);
            if (lesson.getAttachments() != null) {
                node.setAttachments(lesson.getAttachments());
            }
            node.setParentAndChildren(parent);
            toNodes(lesson.getChildren(), node, userId, userProductId, courseId, seasonId, productLine);
            nodes.add(node);
        }
        return nodes;
    }

    /** Replaces the stored rows of these nodes and all below them with their current fields. */
    private static void store(String userId, long userProductId, long courseId, List<KaoYanNode2018> nodes) {
        // Each row is deleted by user, user product, course and node id, and then all rows are
        // inserted in one transaction. The deletes run one by one outside that transaction. Stored
        // rows for nodes that are not in this tree are left in place.
        KaoYanNode2018Dao dao = BaseApplication.getDaoSession().getKaoYanNode2018Dao();
        List<KaoYanNode2018> rows = new ArrayList<>();
        // Flattens the given nodes and everything below them, so storing one group node also
        // rewrites all its lessons.
        collect(nodes, rows);
        for (KaoYanNode2018 row : rows) {
            dao.queryBuilder().where(KaoYanNode2018Dao.Properties.UserId.eq(userId),
                    KaoYanNode2018Dao.Properties.UserProductId.eq(userProductId),
                    KaoYanNode2018Dao.Properties.CourseId.eq(courseId),
                    KaoYanNode2018Dao.Properties.NodeId.eq(row.getNodeId())).buildDelete().executeDeleteWithoutDetachingEntities();
        }
        dao.insertInTx(rows);
    }

    private static void collect(List<KaoYanNode2018> nodes, List<KaoYanNode2018> rows) {
        if (nodes == null) {
            return;
        }
        for (KaoYanNode2018 node : nodes) {
            // a detached row: the tree's own nodes keep no session (their parents are in memory)
            rows.add(new KaoYanNode2018(null, node.getUserId(), node.getUserProductId(), node.getCourseId(),
                    node.getLearningSubjectId(), node.getSeasonId(), node.getProductLine(), node.getCwCode(), node.getHlsType(),
                    node.getIsFree(), node.getItemId(), node.getName(), node.getNodeId(), node.getType(), node.getLevel(),
                    node.getVideoSize(), node.getIsRecommend(), node.getRemark(), node.getIsOption(), node.getOptionName(),
                    node.getParentId()));
            // Each node's children follow right after it, so rows are listed depth first, parents
            // before children.
            collect(node.getChildren(), rows);
        }
    }

    @Override
    public void loadDownloadState(final KaoYanCourse course, final List<KaoYanNode2018> nodes, final boolean play, boolean isOffline) {
        addSubscrebe(Observable.create((ObservableOnSubscribe<List<KaoYanNode2018>>) emitter -> {
            Map<Long, IxleriaDownLoadInfo> states = new HashMap<>();
            // Download records are keyed by task id and looked up below by node id, so a node gets
            // a state only if its record's task id equals its node id.
            for (IxleriaDownLoadInfo info : DownLoadDao.queryByCourse(AppPrefs.getUserId(), course.getUserProductId(), course.getCourseId())) {
                states.put(info.getTaskId(), info);
            }
            // the list shows every node in tree order (each root, then all below it), its parents
            // taken from the nodes (a list already in that order gives the same list)
            List<KaoYanNode2018> list = new ArrayList<>();
            for (KaoYanNode2018 node : nodes) {
                // A node with a parent is skipped here. It appears only through getJuniors of a
                // root that is itself in nodes.
                if (node.getParent() == null) {
                    list.add(node);
                    list.addAll(node.getJuniors());
                }
            }
            for (KaoYanNode2018 node : list) {
                IxleriaDownLoadInfo info = states.get(node.getNodeId());
                // No matching record gives -1; otherwise the record's priority becomes the node's
                // download state. The download root is refreshed on every node in the list.
                node.downLoadState = info == null ? -1 : info.getPriority();
                node.downloadRootPath = AppPrefs.getDownloadRootPath();
            }
            emitter.onNext(list);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(list -> {
            if (getView() != null) {
                EventMessage message = EventMessage.obtain(getView());
                message.what = 10013;
                message.obj = list;
                message.flag = play;
                message.send();
            }
        }));
    }

    @Override
    public void loadVideo(final KaoYanNode2018 node) {
        addSubscrebe(Observable.create((ObservableOnSubscribe<Video>) emitter -> {
            ResponseTimeStamp timeStamp = new ResponseTimeStamp();
            // The URL uses a server time stamp fetched synchronously on the io thread, not the
            // device clock that the download presenter uses.
            timeStamp.syncGetTimeStamp();
            String path = PlayUrlBuilder.buildPlayUrl(timeStamp.getObj(), node.getCourseId(), node.getNodeId(), node.getVideoID(),
                    node.getHlsType(), node.getIsFree(), node.getIsRecommend(), true);
            Video video = new Video(node.getName(), path, node.getNodeId());
            video.userId = node.getUserId();
            video.productId = node.getUserProductId();
            video.courseId = node.getCourseId();
            video.learningSubjectId = node.getLearningSubjectId();
            video.isRecommend = node.getIsRecommend();
            video.hlsType = node.getHlsType();
            video.cwCode = node.getCwCode();
            // videoId is set from the node's item id, not from the getVideoID value used to build
            // the URL.
            video.videoId = node.getItemId();
            emitter.onNext(video);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(video -> {
            if (getView() != null) {
                EventMessage message = EventMessage.obtain(getView());
                message.what = 10004;
                message.obj = video;
                message.send();
            }
        }));
    }

    @Override
    public void switchOption(long courseId, long offNodeId, long onNodeId) {
        Map<String, String> map = new HashMap<>();
        // The session id and both node ids go into the manager's request map as strings. The
        // course id goes to getCourseOption as a separate argument.
        map.put("sid", AppPrefs.getSid());
        map.put("offNodeId", offNodeId + "");
        map.put("onNodeId", onNodeId + "");
        NetworkManager manager = NetworkManager.getInstance(BaseApplication.getBaseApplication());
        manager.requestByRxJava(CourseApis.courseService().getCourseOption(courseId, manager.getRequestMap(map)),
                new BaseResponseCallback<BaseResponseMode>() {
                    // Pre, success and complete do nothing here. Only an error reaches the view,
                    // as a generic data-fetch-failure toast.
                    @Override
                    public void onRequestPre() {
                    }

                    @Override
                    public void requestSuccess(BaseResponseMode response) {
                    }

                    @Override
                    public void onRequestError(IxleriaException e) {
                        if (getView() != null) {
                            getView().toast(BaseApplication.getBaseApplication().getString(R.string.data_fetch_fail));
                        }
                    }

                    @Override
                    public void onRequestComplete() {
                    }
                });
    }

    @Override
    public void saveSelectedOption(final String userId, final long userProductId, final long courseId, final KaoYanNode2018 node,
                                   boolean isXuanXiuKe) {
        // The one node passes through store, which also rewrites every node below it, so the
        // option's lessons are saved along with it.
        final List<KaoYanNode2018> nodes = new ArrayList<>();
        nodes.add(node);
        addSubscrebe(Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
            store(userId, userProductId, courseId, nodes);
            // This stream has no observeOn and its result is ignored; the view hears nothing when
            // the save finishes.
            emitter.onNext(true);
        }).subscribeOn(Schedulers.io()).subscribe(done -> {
        }));
    }
}
