package com.ixleria.android.mycourse.mvp;

import com.ixleria.android.course.LoadCallback;
import com.ixleria.android.course.generalcourse.data.GeneralCourseLoader2;
import com.ixleria.android.course.generalcourse.model.GeneralCourseResponse;
import com.ixleria.android.model.CourseServiceModel;
import com.ixleria.android.model.entry.GeneralCourse;
import com.ixleria.android.model.entry.GeneralNode;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownLoadProductType;
import com.ixleria.greendao.dao.CourseService;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.ToIntFunction;
import java.util.function.ToLongFunction;

import net.ixleria.lib.net.IxleriaException;

/**
 * The work of a shark course screen: its course (the lesson tree and services of the course id,
 * read through the app's course loader, GeneralCourseLoader2) as lesson rows of the product's own
 * table, the downloaded part of it, the play list of an opened lesson, and caching or deleting
 * the picked lessons (CourseLessonDownloads). A subclass names the product's row type and how the
 * loaded course reaches the screen (onCourseLoaded, as the screen's BusEvent of type 1).
 */
public abstract class CourseDownloadController<T> extends CourseLessonDownloads<T, CoursePageView<T>> {

    /** The GaoKao city the course is read for (0: none). */
    protected long cityId;

    protected CourseDownloadController(IxleriaDownLoadProductType productType, ToLongFunction<T> nodeId, ToLongFunction<T> parentId,
            ToLongFunction<T> videoId, Function<T, String> name, ToIntFunction<T> type) {
        super(productType, nodeId, parentId, videoId, name, type);
    }

    /** The product's row for a node of the course tree. */
    protected abstract T toCourse(GeneralNode node, long productId, long courseId);

    /** Keeps the rows in the product's table (the played positions are kept on them). */
    protected abstract void store(List<T> courses);

    /** The rows kept before in the product's table for the user's product and course. */
    protected abstract List<T> stored();

    /** The loaded course for the screen: its rows, the downloaded ones and its services. */
    protected abstract void onCourseLoaded(GeneralCourseResponse response, List<T> all, List<T> downloaded,
                                           List<CourseService> services);

    /** Loads the course; without a connection, the rows kept before. */
    public void loadCourseList(final long productId, final int courseId, int seasonId, final long cityId, boolean connected) {
        this.productId = productId;
        this.courseId = courseId;
        this.cityId = cityId;
        if (view != null) view.showProgress();
        if (!connected) {
            List<T> all = stored();
            if (view != null) {
                view.refreshPage();
                onCourseLoaded(new GeneralCourseResponse(), all, downloaded(all), new ArrayList<CourseService>());
            }
            return;
        }
        new GeneralCourseLoader2(courseId).loadCourse(new LoadCallback<GeneralCourseResponse>() {
            @Override
            public void onLoadSuccess(GeneralCourseResponse response) {
                List<T> all = new ArrayList<>();
                for (GeneralCourse course : response.getObj().getCourses()) {
                    addNodes(all, course.getNodes(), productId, courseId);
                }
                store(all);
                List<CourseService> services = new ArrayList<>();
                for (CourseServiceModel model : response.getObj().getServices()) {
                    CourseService service = new CourseService();
                    service.setUser_id(AppPrefs.getUserId());
                    service.setProduct_id(productId);
                    service.setName(model.getName());
                    service.setType(model.getType());
                    service.setWapUrl(model.getWapUrl());
                    service.setActionType(model.getActionType());
                    service.setSupport(model.isSupport());
                    services.add(service);
                }
                if (view != null) {
                    view.refreshPage();
                    onCourseLoaded(response, all, downloaded(all), services);
                }
            }

            @Override
            public void onLoadFail(IxleriaException error) {
                if (view != null) {
                    view.refreshPage();
                    view.showMessage(error.getDetail());
                }
            }
        });
    }

    public void reloadCourses(long productId, int courseId, long cityId) {
        loadCourseList(productId, courseId, 0, cityId, true);
    }

    private void addNodes(List<T> out, List<GeneralNode> nodes, long productId, long courseId) {
        if (nodes == null) return;
        for (GeneralNode node : nodes) {
            out.add(toCourse(node, productId, courseId));
            addNodes(out, node.getChildren(), productId, courseId);
        }
    }

    public void openCourse(List<T> items, T course, int type, List<IxleriaDownLoadInfo> infos) {
        requestPlay(items, course, type, infos);
    }

    public void downloadCourses(long productId, int courseId, List<T> courses) {
        download(productId, courseId, courses);
    }

    public void deleteCourses(long productId, int courseId, List<T> courses) {
        delete(productId, courseId, courses);
    }
}
