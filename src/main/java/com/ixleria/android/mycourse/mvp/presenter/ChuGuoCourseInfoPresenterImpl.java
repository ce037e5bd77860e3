/*
 * Loads a study-abroad course for its info screen in two steps. When a user product id is already
 * known, it first shows the course stored under that id; then it asks the server and shows the
 * answer. A successful answer sets userProductId and is turned into a ChuGuoCourseInfo at once.
 * ChuGuoCourseLoader and ChuGuoCourseFetchTask then store it in the background, so later calls can
 * read it back. toCourseInfo is the one place that maps a response to the view's model.
 */
package com.ixleria.android.mycourse.mvp.presenter;

import com.ixleria.android.VideoType;
import com.ixleria.android.chuguo.data.ChuGuoCourseFetchTask;
import com.ixleria.android.chuguo.data.ChuGuoCourseLoader;
import com.ixleria.android.chuguo.data.ChuGuoCourseRemote;
import com.ixleria.android.chuguo.model.ChuGuoCourseResponse;
import com.ixleria.android.course.LoadCallback;
import com.ixleria.android.model.ChuGuoCourseInfo;
import com.ixleria.android.model.CourseServiceModel;
import com.ixleria.android.model.entry.ChuGuoModule;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.ThreadUtils;
import com.ixleria.greendao.dao.ChuGuoCourseMoudle;
import com.ixleria.greendao.dao.CourseService;

import java.util.ArrayList;
import java.util.List;

import net.ixleria.lib.net.IxleriaException;

/**
 * Reads the course through the study-abroad course data of the app (ChuGuoCourseRemote, stored
 * like ChuGuoCourseLoader stores it, so the module screen reads it back) and hands the view its
 * modules and services. The course data holds no admission state: the course list's screen runs
 * the entrance test, so a course read here counts as admissible.
 */
public class ChuGuoCourseInfoPresenterImpl implements ChuGuoCourseInfoPresenter {
    private ChuGuoCourseInfoView view;
    /**
     * Stays 0 until the first successful load on this presenter; the stored course is looked up
     * only once it is set, so the first call shows nothing before the server answers.
     */
    private long userProductId;

    @Override
    public void attachView(ChuGuoCourseInfoView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public void loadCourseInfo(final long productId, final VideoType videoType, final String orderNo) {
        final String userId = AppPrefs.getUserId();
        // Both checks matter: without a user product id there is no key to read the stored course
        // by, and without a view there is nothing to show it on.
        if (userProductId != 0 && view != null) {
            ChuGuoCourseResponse stored = new ChuGuoCourseFetchTask(userId, userProductId).loadCachedCourse();
            if (stored != null) {
                // The stored copy arrives through onCourseInfoUpdated; the later server answer
                // comes through onCourseInfoLoaded.
                view.onCourseInfoUpdated(toCourseInfo(stored, productId, videoType));
            }
        }
        if (view != null) {
            view.showLoading();
        }
        new ChuGuoCourseRemote(productId, orderNo).load(new LoadCallback<ChuGuoCourseResponse>() {
            @Override
            public void onLoadSuccess(final ChuGuoCourseResponse response) {
                // Set before the storage runnable is built, so the loader and the fetch task store
                // under the id that came with this answer.
                userProductId = response.getObj().getUserProductId();
                // Built on this callback's thread before the background storage starts, so the
                // view's model does not wait on the writes.
                final ChuGuoCourseInfo info = toCourseInfo(response, productId, videoType);
                ThreadUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Inside the runnable prepareResponse runs before saveResponse; the view
                        // is told of the answer without waiting for either of them.
                        new ChuGuoCourseLoader(userId, userProductId, productId, orderNo).prepareResponse(response);
                        new ChuGuoCourseFetchTask(userId, userProductId).saveResponse(response.copyObject());
                    }
                });
                if (view != null) {
                    view.hideLoading();
                    view.onCourseInfoLoaded(info);
                }
            }

            @Override
            public void onLoadFail(IxleriaException error) {
                if (view != null) {
                    // Loading ends first, then the error's detail is shown, then onLoadFailed is
                    // called.
                    view.hideLoading();
                    view.showMessage(error.getDetail());
                    view.onLoadFailed();
                }
            }
        });
    }

    private ChuGuoCourseInfo toCourseInfo(ChuGuoCourseResponse response, long productId, VideoType videoType) {
        ChuGuoCourseInfo info = new ChuGuoCourseInfo();
        ChuGuoCourseResponse.ObjBean obj = response.getObj();
        // Set to true for every response; no field of the response is read for it.
        info.getObj().setIsAdmissible(true);
        info.getObj().setProductName(obj.getProductName());
        info.getObj().setTotalProcess(obj.getTotalProcess());
        List<ChuGuoCourseMoudle> modules = new ArrayList<>();
        if (obj.getModules() != null) {
            for (ChuGuoModule module : obj.getModules()) {
                // A null videoType stores 0 as the type code; the learning subject id is narrowed
                // to int, and the zeros fill the fixed places the constructor takes.
                ChuGuoCourseMoudle m = new ChuGuoCourseMoudle(AppPrefs.getUserId(), videoType == null ? 0 : videoType.code,
                        productId, module.getCourseId(), module.getModuleId(), (int) module.getLearningSubjectId(), 0,
                        module.getName(), 0);
                // Every module gets the response's user product id, the same id the storage in
                // loadCourseInfo keys on.
                m.setUserProductId(obj.getUserProductId());
                modules.add(m);
            }
        }
        info.getObj().setModules(modules);
        List<CourseService> services = new ArrayList<>();
        // A missing module list or service list gives an empty list rather than null, so the view
        // can iterate both without checks.
        if (obj.getServices() != null) {
            for (CourseServiceModel model : obj.getServices()) {
                CourseService service = new CourseService();
                service.setUser_id(AppPrefs.getUserId());
                // Each service gets the current user and the productId passed in; the response
                // supplies only its own fields.
                service.setProduct_id(productId);
                service.setName(model.getName());
                service.setType(model.getType());
                service.setWapUrl(model.getWapUrl());
                service.setActionType(model.getActionType());
                service.setSupport(model.isSupport());
                services.add(service);
            }
        }
        info.getObj().setServices(services);
        return info;
    }
}
