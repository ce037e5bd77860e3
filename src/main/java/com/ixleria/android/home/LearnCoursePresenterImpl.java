/*
 * Requests the user's course list from CourseListRepository, sorts it into sections and delivers
 * it to the attached view. loadCourses and refreshCourses both go through load, which only differs
 * in whether the cache and the server are asked. The repository's callback runs parse, and post
 * hands the resulting BusEvent to the main thread. The view field is the only shared state:
 * attachView must come before loading or every event is dropped, and detachView stops delivery of
 * events already queued.
 */
package com.ixleria.android.home;

import android.os.Handler;
import android.os.Looper;

import com.ixleria.android.course.LoadCallback;
import com.ixleria.android.event.BusEvent;
import com.ixleria.android.home.course.data.CourseListRepository;
import com.ixleria.android.model.Bought;
import com.ixleria.android.model.BoughtGeneral;
import com.ixleria.android.model.BoughtIs;
import com.ixleria.android.model.BoughtKy;
import com.ixleria.android.model.IxleriaModel;
import com.ixleria.android.model.ParseBoughtList;
import com.ixleria.android.model.SharkModel;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.AppUtils;
import com.ixleria.android.view.stickyheader.StickyHeaderSection;

import java.util.ArrayList;
import java.util.List;

import net.ixleria.lib.net.IxleriaException;

/**
 * The bought list from the user's course list (the course tab's CourseListRepository): the
 * old-class products as Bought, the KaoYan courses (course type 1) as BoughtKy, the study-abroad
 * courses (3) as BoughtIs and the general courses (4) as BoughtGeneral, each kind a section. The
 * result reaches the view on the main thread as BusEvent 1 (a ParseBoughtList), a failure as
 * BusEvent 0 (the IxleriaException).
 */
public class LearnCoursePresenterImpl implements LearnCoursePresenter {
    /**
     * The handler is bound to the main looper, so view.onEvent runs on the UI thread whatever
     * thread the repository calls back on.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * This is null before attachView and after detachView, and post reads it again at delivery
     * time.
     */
    private com.ixleria.android.event.LoadCallback view;

    @Override
    public void attachView(com.ixleria.android.event.LoadCallback view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        // Removing pending runnables together with clearing the view means no queued event reaches
        // a detached view.
        view = null;
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void loadCourses() {
        // The cached list is always requested, but the server only while the network is connected,
        // so offline users get only the cached list.
        load(true, AppUtils.isNetworkConnected());
    }

    @Override
    public void refreshCourses() {
        // This skips the cache and always asks the server, even without connectivity; a failure
        // then arrives as BusEvent 0.
        load(false, true);
    }

    private void load(boolean cache, boolean remote) {
        // A new repository is built for the current user id on every call. Both flags are
        // forwarded, remote first and then cache.
        new CourseListRepository<Object>(AppPrefs.getUserId()).load(new LoadCallback<List<Object>>() {
            @Override
            public void onLoadSuccess(List<Object> courses) {
                // parse runs on whatever thread invokes this callback; only the delivery moves to
                // the main thread.
                post(new BusEvent(1, parse(courses)));
            }

            @Override
            public void onLoadFail(IxleriaException e) {
                post(new BusEvent(0, e));
            }
        }, remote, cache);
    }

    private void post(final BusEvent event) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The view is checked when the runnable runs, not when it is posted, so a result
                // that finishes after detachView is dropped.
                if (view != null) {
                    view.onEvent(event);
                }
            }
        });
    }

    /**
     * Sorts each object by its class and, for SharkModel, by course type into one of four lists
     * while keeping the input order within each list. Objects of other classes, and SharkModel
     * entries whose type is not 1, 3 or 4, are left out. An empty input gives empty boughts and
     * sections.
     */
    static ParseBoughtList parse(List<Object> courses) {
        List<Object> ixleria = new ArrayList<>();
        List<Object> kaoYan = new ArrayList<>();
        List<Object> chuGuo = new ArrayList<>();
        List<Object> general = new ArrayList<>();
        for (Object course : courses) {
            if (course instanceof IxleriaModel) {
                IxleriaModel model = (IxleriaModel) course;
                Bought bought = new Bought();
                bought.setAccountId(String.valueOf(model.getAccountId()));
                // The long product id is narrowed to int here and for BoughtKy, while BoughtIs and
                // BoughtGeneral take it as is.
                bought.setProductId((int) model.getProductId());
                bought.setVersionId(model.getVersionId());
                bought.setName(model.getName());
                bought.setEndDateString(model.getEndDateString());
                bought.setStatus(model.getStatus());
                ixleria.add(bought);
            } else if (course instanceof SharkModel) {
                SharkModel model = (SharkModel) course;
                // Only course types 1, 3 and 4 are copied, and each type copies its own set of
                // fields.
                if (model.getCourseType() == 1) {
                    BoughtKy bought = new BoughtKy();
                    bought.setCourseId(model.getCourseId());
                    bought.setProductId((int) model.getProductId());
                    bought.setSeasonId(model.getSeasonId());
                    bought.setProductLine(model.getProductLine());
                    bought.setName(model.getName());
                    bought.setEndDateString(model.getEndDateString());
                    bought.setNeedSign(model.isNeedSign());
                    bought.setSignURL(model.getSignURL());
                    kaoYan.add(bought);
                } else if (model.getCourseType() == 3) {
                    BoughtIs bought = new BoughtIs();
                    bought.setProductId(model.getProductId());
                    bought.setOrderNo(model.getOrderNo());
                    bought.setProductLine(model.getProductLine());
                    bought.setName(model.getName());
                    bought.setEndDateString(model.getEndDateString());
                    bought.setNeedSign(model.isNeedSign());
                    bought.setSignURL(model.getSignURL());
                    chuGuo.add(bought);
                } else if (model.getCourseType() == 4) {
                    BoughtGeneral bought = new BoughtGeneral();
                    bought.setCourseId(model.getCourseId());
                    bought.setProductId(model.getProductId());
                    bought.setOrderNo(model.getOrderNo());
                    bought.setName(model.getName());
                    bought.setEndDateString(model.getEndDateString());
                    bought.setNeedSign(model.isNeedSign());
                    bought.setSignURL(model.getSignURL());
                    general.add(bought);
                }
            }
        }
        // The sections are appended in a fixed order (old-class, KaoYan, study-abroad, general),
        // so boughts is grouped in that order whatever order the input had.
        List<Object> boughts = new ArrayList<>();
        List<StickyHeaderSection> sections = new ArrayList<>();
        section(boughts, sections, ixleria, "老班课程");
        section(boughts, sections, kaoYan, "考研课程");
        section(boughts, sections, chuGuo, "出国课程");
        section(boughts, sections, general, "通用课程");
        ParseBoughtList parsed = new ParseBoughtList();
        parsed.setBoughts(boughts);
        parsed.setSections(sections);
        return parsed;
    }

    /**
     * Each non-empty kind adds a header at the index where its first item will land in boughts.
     * For example, with no old-class items, two KaoYan items and one study-abroad item, the
     * headers are at 0 and 2 and boughts holds 3 items. Empty kinds add no header.
     */
    private static void section(List<Object> boughts, List<StickyHeaderSection> sections, List<Object> kind, String title) {
        if (!kind.isEmpty()) {
            sections.add(new StickyHeaderSection(boughts.size(), title));
            boughts.addAll(kind);
        }
    }
}
