/*
 * Turns the old-class loader's answer into Green_Course rows for the my-course screen, and keeps
 * the latest rows and the last learned unit id for playing. Every load goes through load, which
 * converts and stores the rows on the loader's callback thread. It then posts to main, where the
 * shared fields are set and the caller's Loaded runs. loadCourses builds the full CourseList and
 * loadDownloadedCourses only the downloaded part; play, download and delete work on the lessons
 * through CourseUnitPresenterImpl.
 */
package com.ixleria.android.mycourse.presenter;

import com.ixleria.android.activity.BaseIxleriaActivity;
import com.ixleria.android.course.LoadCallback;
import com.ixleria.android.database.AppOpenHelper;
import com.ixleria.android.model.Bought;
import com.ixleria.android.model.CourseList;
import com.ixleria.android.model.VideoBean;
import com.ixleria.android.model.entry.IxleriaCourse;
import com.ixleria.android.model.entry.IxleriaNode;
import com.ixleria.android.mycourseunit.presenter.CourseUnitPresenterImpl;
import com.ixleria.android.oldclass.data.OldClassLoader;
import com.ixleria.android.oldclass.model.IxleriaResponse;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.greendao.dao.Green_Course;
import com.ixleria.greendao.dao.Green_CourseUnit;

import net.ixleria.lib.net.IxleriaException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The my-course screen's work. The courses of the bought old-class product are the account's
 * courses as the old-class loader reads them (cached, then from the server), with their lessons;
 * they are kept in the old course and unit tables, where the old player looks them up. A course is
 * downloaded when one of its lessons is (see CourseUnitPresenterImpl).
 */
public class MyCoursePresenter extends ViewPresenter<MyCourseView> {

    /**
     * Set only by a successful load; playCourse reads both fields, so before any load it finds no
     * courses and starts at position 0.
     */
    private List<Green_Course> courses = new ArrayList<>();
    private long lastUnitId;

    /** Loads the courses (the cached ones, and with remote those of the server). */
    public void loadCourses(boolean remote) {
        if (view == null) return;
        // Both ids are read through String.valueOf, so a Long 123 and the string "123" parse
        // alike; a missing key gives "null" and the parse throws NumberFormatException.
        HashMap<String, Object> params = view.getRequestParams();
        final long accountId = Long.parseLong(String.valueOf(params.get("account_id")));
        final int productId = Integer.parseInt(String.valueOf(params.get("product_id")));
        view.showProgress();
        load(accountId, remote, new Loaded() {
            @Override
            public void onLoaded(IxleriaResponse response, List<Green_Course> all) {
                CourseList list = new CourseList();
                list.setAllCourseList(all);
                // The downloaded list is worked out from the same rows, so both tabs show the
                // courses of one load.
                list.setDownloadedList(downloaded(all, accountId, productId));
                list.setProduct_id(productId);
                // Without an object in the response, the last learning id, the select flag and its
                // url keep the CourseList defaults.
                if (response != null && response.getObj() != null) {
                    list.setLast_learning_id(response.getObj().getLastUnitId());
                    list.setNeedSelect(response.getObj().isNeedSelect());
                    list.setSelectUrl(response.getObj().getSelectCourseUrl());
                }
                // Checked again because the view can be detached while the load runs.
                if (view == null) return;
                view.refreshData();
                // An empty load still goes out with the full CourseList, so the screen gets the
                // product id and the selection data either way.
                if (all.isEmpty()) {
                    view.onCourseListEmpty(list);
                } else {
                    view.showCourseList(list);
                }
            }
        });
    }

    public void loadDownloadedCourses(int productId, final long accountId) {
        // remote is false here, so the loader runs with remote off.
        load(accountId, false, new Loaded() {
            @Override
            public void onLoaded(IxleriaResponse response, List<Green_Course> all) {
                if (view != null) view.showDownloadedCourses(downloaded(all, accountId, productId));
            }
        });
    }

    private interface Loaded {
        void onLoaded(IxleriaResponse response, List<Green_Course> courses);
    }

    private void load(final long accountId, boolean remote, final Loaded loaded) {
        new OldClassLoader(AppPrefs.getUserId(), accountId, "").load(new LoadCallback<IxleriaResponse>() {
            @Override
            public void onLoadSuccess(final IxleriaResponse response) {
                // The conversion and its table writes run on the loader's callback thread; only
                // the field updates and the callback are posted to main.
                final List<Green_Course> all = toCourses(response);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        courses = all;
                        // lastUnitId keeps its earlier value when the response has no object.
                        if (response != null && response.getObj() != null) lastUnitId = response.getObj().getLastUnitId();
                        loaded.onLoaded(response, all);
                    }
                });
            }

            @Override
            public void onLoadFail(IxleriaException error) {
                // On failure courses and lastUnitId keep the values of the previous successful
                // load.
                onView(() -> {
                    view.refreshData();
                    view.showMessage("加载失败,请重试");
                });
            }
        }, remote);
    }

    /** The account's courses (the loader's flat list; the rows find their parents by pid), stored. */
    private static List<Green_Course> toCourses(IxleriaResponse response) {
        List<Green_Course> all = new ArrayList<>();
        // A missing response, object or category list gives an empty list and writes nothing to
        // the tables.
        if (response == null || response.getObj() == null || response.getObj().getCategoryList() == null) return all;
        List<Green_CourseUnit> rows = new ArrayList<>();
        for (IxleriaCourse c : response.getObj().getCategoryList()) {
            Green_Course course = new Green_Course();
            course.setId(c.getId());
            course.setName(c.getName());
            course.setServiceId(c.getServiceId());
            course.setServiceType(c.getServiceType());
            course.setIsCourse(c.getIsCourse());
            course.setCourseStatus(c.getCourseStatus());
            course.setPid(c.getPid());
            // Children start empty; each course row is stored flat, and the tree is kept only
            // through pid.
            course.setChildren(new ArrayList<Green_Course>());
            List<Green_CourseUnit> units = new ArrayList<>();
            if (c.getCourseUnitList() != null) {
                for (IxleriaNode node : c.getCourseUnitList()) {
                    // The same rows list goes to toUnit for every lesson of every course, and it
                    // is what the unit table receives below.
                    units.add(CourseUnitPresenterImpl.toUnit(node, c.getServiceId(), rows));
                }
            }
            course.setCourseUnitList(units);
            all.add(course);
        }
        // Courses and lessons are each insert-or-replaced in their own transaction, so reloading
        // an account rewrites its rows.
        AppOpenHelper.getOldDaoSession().getGreen_CourseDao().insertOrReplaceInTx(all);
        AppOpenHelper.getOldDaoSession().getGreen_CourseUnitDao().insertOrReplaceInTx(rows);
        return all;
    }

    private static List<Green_Course> downloaded(List<Green_Course> all, long accountId, long productId) {
        List<Green_Course> down = new ArrayList<>();
        for (Green_Course course : all) {
            // A course is added once, as soon as any unit of its flattened tree is downloaded. For
            // example, with lessons A, B and C where only B is downloaded, the course is added at
            // B and C is never checked.
            for (Green_CourseUnit unit : CourseUnitPresenterImpl.flatten(course.getCourseUnitList())) {
                if (CourseUnitPresenterImpl.isDownloaded(unit, accountId, productId)) {
                    down.add(course);
                    break;
                }
            }
        }
        return down;
    }

    private static List<Green_CourseUnit> unitsOf(List<Green_Course> courses) {
        List<Green_CourseUnit> units = new ArrayList<>();
        for (Green_Course course : courses) {
            // Gathers each course's top-level unit list and skips null lists; the download and
            // delete methods flatten the result, while playCourse passes it to videosOf as is.
            if (course.getCourseUnitList() != null) units.addAll(course.getCourseUnitList());
        }
        return units;
    }

    /** Plays the bought course's lessons, from the one last learned (else the first). */
    public void playCourse(Bought bought) {
        if (view == null) return;
        long accountId = Long.parseLong(bought.getAccountId());
        ArrayList<VideoBean> videos = CourseUnitPresenterImpl.videosOf(unitsOf(courses), accountId, bought.getProductId());
        int position = 0;
        // The last match wins: with cu_ids 5, 7 and 9 and lastUnitId 7, position ends at 1; with
        // no match it stays at 0, the first video.
        for (int i = 0; i < videos.size(); i++) {
            if (videos.get(i).getCu_id() == lastUnitId) position = i;
        }
        view.playVideos(videos, position);
    }

    /** The lessons of the courses chosen go to the download library. */
    public void addDownloads(long accountId, int productId, List<Green_Course> chosen) {
        CourseUnitPresenterImpl.download(CourseUnitPresenterImpl.flatten(unitsOf(chosen)), accountId, productId);
        if (view != null) {
            // The message and the end of edit mode follow the download call directly, with nothing
            // checked in between.
            view.showMessage("已添加到下载列表");
            view.exitEditMode(false, true);
        }
    }

    public void deleteDownloads(long accountId, int productId, List<Green_Course> chosen) {
        CourseUnitPresenterImpl.delete(CourseUnitPresenterImpl.flatten(unitsOf(chosen)), accountId, productId);
        if (view != null) view.exitEditMode(false, true);
    }

    public void openWebPage(String url, String title, boolean showToolbar, int requestCode, boolean forResult) {
        // Only a BaseIxleriaActivity can open the page; with any other activity the call does
        // nothing. Its presenter takes forResult before requestCode, the reverse of this method's
        // order.
        if (view != null && view.getActivity() instanceof BaseIxleriaActivity) {
            ((BaseIxleriaActivity) view.getActivity()).getPresenter().openWebPage(url, title, showToolbar, forResult, requestCode);
        }
    }
}
