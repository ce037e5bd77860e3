package com.ixleria.android.mycourse.contract.callback;

import android.os.Handler;
import android.os.Looper;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.BaseResponseCallback;
import com.ixleria.android.chuguo.ChuGuoApi;
import com.ixleria.android.chuguo.ChuGuoDownloadPresenterImpl;
import com.ixleria.android.chuguo.data.ChuGuoCourseLoader;
import com.ixleria.android.chuguo.model.ChuGuoCourseResponse;
import com.ixleria.android.chuguo.model.ChuGuoIsRecommendEntity;
import com.ixleria.android.course.LoadCallback;
import com.ixleria.android.event.BusEvent;
import com.ixleria.android.home.course.data.CourseListRepository;
import com.ixleria.android.model.ChuGuoGetRecommendEntity;
import com.ixleria.android.model.SharkModel;
import com.ixleria.android.model.entry.ChuGuoModule;
import com.ixleria.android.model.entry.ChuGuoNode;
import com.ixleria.android.mycourse.mvp.CourseLessonDownloads;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.ThreadUtils;
import com.ixleria.downLoad.IxleriaDownLoadProductType;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.Function;
import java.util.function.ToIntFunction;
import java.util.function.ToLongFunction;
import java.util.Map;

/**
 * The work of a study-abroad course detail screen: the lessons of one module (its course id) of
 * the product, read through the app's study-abroad course data (the user's course list names the
 * product's order, ChuGuoCourseLoader reads that order's course) and kept as rows of the
 * product's table; the downloaded part of them, the play list of an opened lesson, caching or
 * deleting the picked lessons, and the module's recommendations. A subclass names the row type and
 * the holder of the lists that reach the screen as its BusEvent (type 1 from the stored course,
 * type 2 from the server).
 */
public abstract class CourseDownloadManager<T> extends CourseLessonDownloads<T, CourseDetailView<T>> {

    private List<T> rows = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    protected CourseDownloadManager(IxleriaDownLoadProductType productType, ToLongFunction<T> nodeId, ToLongFunction<T> parentId,
            ToLongFunction<T> videoId, Function<T, String> name, ToIntFunction<T> type) {
        super(productType, nodeId, parentId, videoId, name, type);
    }

    /** The product's row for a node of the module. */
    protected abstract T toCourse(ChuGuoNode node, long productId, long courseId);

    /** Keeps the rows in the product's table (the played positions are kept on them). */
    protected abstract void store(List<T> courses);

    /** The event data for the screen: the module's rows and the downloaded ones. */
    protected abstract Object toEventData(List<T> all, List<T> downloaded);

    /** Loads the module's lessons: the stored course first, then the server's. */
    public void loadCourses(final long productId, final long courseId) {
        this.productId = productId;
        this.courseId = courseId;
        if (view != null) view.showProgress();
        final String userId = AppPrefs.getUserId();
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                final boolean[] found = new boolean[1];
                new CourseListRepository<Object>(userId).load(new LoadCallback<List<Object>>() {
                    @Override
                    public void onLoadSuccess(List<Object> items) {
                        for (Object item : items) {
                            if (!found[0] && item instanceof SharkModel && ((SharkModel) item).getProductId() == productId) {
                                found[0] = true;
                                SharkModel order = (SharkModel) item;
                                new ChuGuoCourseLoader(userId, order.getUserProductId(), productId, order.getOrderNo())
                                        .load(new LoadCallback<ChuGuoCourseResponse>() {
                                            @Override
                                            public void onLoadSuccess(ChuGuoCourseResponse response) {
                                                onCourseRead(response);
                                            }

                                            @Override
                                            public void onLoadFail(IxleriaException error) {
                                                fail(error);
                                            }
                                        }, true);
                            }
                        }
                        if (!found[0]) refreshOnly();
                    }

                    @Override
                    public void onLoadFail(IxleriaException error) {
                        fail(error);
                    }
                }, true, true);
            }
        });
    }

    private void onCourseRead(ChuGuoCourseResponse response) {
        if (response == null || response.getObj() == null || response.getObj().getModules() == null) {
            refreshOnly();
            return;
        }
        for (ChuGuoModule module : response.getObj().getModules()) {
            if (module.getCourseId() != courseId) continue;
            final List<T> all = new ArrayList<>();
            addNodes(all, module.getNodes());
            store(all);
            final List<T> downloaded = downloaded(all);
            final int type = response.isServerCallBack ? 2 : 1;
            main.post(new Runnable() {
                @Override
                public void run() {
                    rows = all;
                    if (view != null) {
                        view.refreshPage();
                        view.onEvent(new BusEvent(type, toEventData(all, downloaded)));
                    }
                }
            });
            return;
        }
        refreshOnly();
    }

    /** Ends the page's loading when nothing was found to show. */
    private void refreshOnly() {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (view != null) view.refreshPage();
            }
        });
    }

    private void fail(final IxleriaException error) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    view.refreshPage();
                    view.showMessage(error.getDetail());
                }
            }
        });
    }

    private void addNodes(List<T> out, List<ChuGuoNode> nodes) {
        if (nodes == null) return;
        for (ChuGuoNode node : nodes) {
            out.add(toCourse(node, productId, courseId));
            addNodes(out, node.getChildren());
        }
    }

    /** The downloaded tab's rows again (a download or delete ended). */
    public void loadCachedCourses(long productId, long courseId) {
        if (view != null) view.updateList(downloaded(rows));
    }

    /**
     * The module's recommendations; the screen shows them with a "go on learning" choice when
     * canContinue (a lesson has just ended).
     */
    public void loadRecommend(long courseId, final boolean canContinue) {
        Map<String, String> query = new HashMap<>();
        query.put("sid", AppPrefs.getSid());
        query.put("courseIds", String.valueOf(courseId));
        NetworkManager manager = NetworkManager.getInstance(BaseApplication.getBaseApplication());
        manager.requestByRxJava(ChuGuoApi.getService().getRecommend(manager.getRequestMap(query)), new BaseResponseCallback() {
            @Override
            public void onRequestPre() {
            }

            @Override
            public void requestSuccess(Object data) {
                ChuGuoIsRecommendEntity.ObjEntity obj = ((ChuGuoIsRecommendEntity) data).getObj();
                if (obj == null || !obj.isHasRecommend() || view == null) return;
                ChuGuoGetRecommendEntity entity = new ChuGuoGetRecommendEntity();
                StringBuilder tip = new StringBuilder();
                for (ChuGuoIsRecommendEntity.RecommendCourse course : obj.getRecommendCourses()) {
                    ChuGuoGetRecommendEntity.ObjEntity item = new ChuGuoGetRecommendEntity.ObjEntity();
                    item.setCourseId(course.getCourseId());
                    item.setNodeId(course.getNodeId());
                    item.setRecommendId(course.getRecommendId());
                    item.setRecommendName(course.getRecommendName());
                    item.setHasVideo(course.isHasVideo());
                    entity.getObj().add(item);
                    tip.append(" • ").append(course.getRecommendName()).append("\n");
                }
                view.onPushReceived(canContinue, entity, tip.toString());
            }

            @Override
            public void onRequestError(IxleriaException e) {
            }

            @Override
            public void onRequestComplete() {
            }
        });
    }

    /** Marks the recommendations as seen. */
    public void updateRecommend(ChuGuoGetRecommendEntity entity) {
        StringBuilder ids = new StringBuilder();
        for (ChuGuoGetRecommendEntity.ObjEntity item : entity.getObj()) {
            ids.append(ids.length() == 0 ? "" : ",").append(item.getRecommendId());
        }
        new ChuGuoDownloadPresenterImpl().updateRecommend(ids.toString());
    }
}
