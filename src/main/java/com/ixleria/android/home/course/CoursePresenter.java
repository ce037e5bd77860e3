/*
 * Presenter for the course screen that turns repository loads and network requests into
 * EventMessage posts to the attached view. Most request methods build a parameter map with the
 * stored sid, pass the service Observable to NetworkManager, and on a usable success result send
 * an EventMessage whose obj is the response and whose what code differs per request, so the view
 * tells results apart by that code. The list refresh instead runs the repository load on an io
 * thread, delivers the list on the main thread and registers its Disposable with the base
 * presenter. How failures are handled differs by method: logged, toasted, shown through the view,
 * or ignored.
 */
package com.ixleria.android.home.course;

import android.util.Log;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.BaseResponseCallback;
import com.ixleria.android.BaseResponseMode;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.api.ApiProvider;
import com.ixleria.android.api.CoachApis;
import com.ixleria.android.course.LoadCallback;
import com.ixleria.android.home.course.contract.BaseCoursePresenter;
import com.ixleria.android.home.course.data.CourseListRepository;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.model.IsEvaluationApp;
import com.ixleria.android.model.IsWatchShareCourse;
import com.ixleria.android.model.TopHideModel;
import com.ixleria.android.utils.AppPrefs;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

public class CoursePresenter extends BaseCoursePresenter {

    @Override
    public void refreshCourses(final boolean force, final boolean hasNetwork) {
        // The callback-based repository load is adapted into an Observable here. Only the success
        // path goes through the emitter, so the downstream subscriber only ever receives lists and
        // never an error.
        Observable.create(new ObservableOnSubscribe<List<Object>>() {
            @Override
            public void subscribe(final ObservableEmitter<List<Object>> emitter) {
                // The repository is built from the stored user id, and force and hasNetwork are
                // passed through to load unchanged.
                new CourseListRepository<>(AppPrefs.getUserId()).load(new LoadCallback() {
                    @Override
                    public void onLoadSuccess(Object data) {
                        // If the repository hands back something that is not a List, this cast
                        // throws ClassCastException.
                        emitResult((List<Object>) data);
                    }

                    @Override
                    public void onLoadFail(final IxleriaException ex) {
                        // report the failure on the main thread
                        AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                            @Override
                            public void run() {
                                // getView() is checked inside the runnable because the view may
                                // have been detached by the time the main thread runs it.
                                if(getView() != null) {
                                    getView().hideLoading();
                                    getView().showMessage(ex.getDetail());
                                }
                            }
                        });
                    }

                    void emitResult(List<Object> result) {
                        // If the subscription was already disposed, the result is dropped, so a
                        // load that finishes late emits nothing.
                        if(emitter != null && !emitter.isDisposed()) {
                            emitter.onNext(result);
                        }
                    }
                }, force, hasNetwork);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread(), true).doOnSubscribe(new Consumer<Disposable>(){
            @Override
            public void accept(Disposable disposable) {
                // The Disposable is handed to addSubscrebe when subscription starts, before the
                // load can emit anything.
                addSubscrebe(disposable);
            }
        }).subscribe(new Consumer<List<Object>>() {
            @Override
            public void accept(List<Object> courses) {
                // The list reaches the view as an EventMessage with what 10001 and the list as
                // obj, not through a direct view method; hideLoading is then called on the main
                // thread.
                EventMessage eventMessage = EventMessage.obtain(getView());
                eventMessage.what = 10001;
                eventMessage.obj = courses;
                eventMessage.send();
                getView().hideLoading();
            }
        });
    }

    @Override
    public void loadCourses() {


        // Despite its name, this does not load the course list, which comes from refreshCourses.
        // It only asks isWatchShareCourse with the sid and posts what 10025 if the reply carries a
        // non-null obj.
        Map<String, String> map = new HashMap<>();
        map.put("sid", AppPrefs.getSid());

        Observable<IsWatchShareCourse> courseCount = ApiProvider.getService().isWatchShareCourse(NetworkManager.getInstance(IxleriaApp.getInstance()).getRequestMap(map));
        NetworkManager.getInstance(IxleriaApp.getInstance()).requestByRxJava(courseCount, new BaseResponseCallback() {
            @Override
            public void onRequestPre() {

            }

            @Override
            public void requestSuccess(Object result) {
                handleShareCourse((IsWatchShareCourse) result);
            }

            @Override
            public void onRequestError(IxleriaException e) {
                // Errors are only logged; the view is not told and its loading state is left as it
                // is.
                Log.d("", e.getDetail());
            }

            @Override
            public void onRequestComplete() {
            }
        });
    }

    @Override
    public void release() {
        // Although named release, this frees nothing. It requests checkEvaluationPop with the sid
        // and posts what 10042 when the reply has a non-null obj; errors are only logged.
        Map<String, String> map = new HashMap<>();
        map.put("sid", AppPrefs.getSid());

        Observable<IsEvaluationApp> evaluationApp = ApiProvider.getService().checkEvaluationPop(NetworkManager.getInstance(IxleriaApp.getInstance()).getRequestMap(map));
        NetworkManager.getInstance(IxleriaApp.getInstance()).requestByRxJava(evaluationApp, new BaseResponseCallback() {
            @Override
            public void onRequestPre() {

            }

            @Override
            public void requestSuccess(Object o) {
                handleEvaluation((IsEvaluationApp) o);

            }

            @Override
            public void onRequestError(IxleriaException e) {
                Log.d("ykl", e.getDetail());
            }

            @Override
            public void onRequestComplete() {

            }
        });
    }

    /**
     * Both the response and its obj must be non-null, otherwise nothing is sent and the view gets
     * no message for an empty reply.
     */
    private void handleShareCourse(IsWatchShareCourse object){
        if(object != null){
            if(object.getObj() != null){
                EventMessage eventMessage = EventMessage.obtain(getView());
                eventMessage.obj = object;
                eventMessage.what = 10025;
                eventMessage.send();
            }
        }
    }

    /**
     * Same rule as handleShareCourse: a null response or null obj sends nothing.
     */
    private void handleEvaluation(IsEvaluationApp object){
        if(object != null){
            if(object.getObj() != null){
                EventMessage eventMessage = EventMessage.obtain(getView());
                eventMessage.obj = object;
                eventMessage.what = 10042;
                eventMessage.send();
            }
        }
    }

    @Override
    public void setCourseType(int reviewType) {
        // reviewType is sent as a decimal string, for example 2 becomes "2", next to the sid.
        Map<String, String> map = new HashMap<>();
        map.put("sid", AppPrefs.getSid());
        map.put("reviewType", reviewType + "");

        Observable<BaseResponseMode> courseTypeResp = ApiProvider.getService().chooseEvaluation(NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(map));
        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(courseTypeResp, new BaseResponseCallback() {
            @Override
            public void onRequestPre() {

            }

            @Override
            public void requestSuccess(Object result) {
                handleReviewType((BaseResponseMode) result);
            }

            // Failures here are dropped without any log, toast or view update.
            @Override
            public void onRequestError(IxleriaException e) {

            }

            @Override
            public void onRequestComplete() {

            }
        });
    }

    /**
     * Only the response itself must be non-null; unlike the share and evaluation handlers, its obj
     * is not checked before what 10043 is posted.
     */
    private void handleReviewType(BaseResponseMode responseMode) {
        if (responseMode != null) {
            EventMessage eventMessage = EventMessage.obtain(getView());
            eventMessage.obj = responseMode;
            eventMessage.what = 10043;
            eventMessage.send();
        }
    }

    /**
     * Sends status with the order and course ids to getTopCourses and posts what 10045 on success.
     * The four hide and restore methods share this shape and differ only in endpoint, id arguments
     * and what code, 10045 to 10048, which is how the view knows which action finished.
     */
    @Override
    public void hideCourseByOrder(long orderId, String courseId, int status) {
        Map<String, String> map = new HashMap<>();
        map.put("sid", AppPrefs.getSid());
        map.put("status", String.valueOf(status));

        Observable<TopHideModel> courseTypeResp = CoachApis.coachService().getTopCourses(orderId,courseId, NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(map));
        NetworkManager.getInstance(IxleriaApp.getInstance()).requestByRxJava(courseTypeResp, new BaseResponseCallback() {
            @Override
            public void onRequestPre() {

            }

            @Override
            public void requestSuccess(Object result) {
                handleTopHide((TopHideModel) result, 10045);
            }

            @Override
            public void onRequestError(IxleriaException e) {
                // On failure the detail is logged and toasted, and loading is hidden only if a
                // view is still attached; the success path does not call hideLoading here.
                Log.d("ykl", e.getDetail());
                IxleriaApp.toast(e.getDetail());
                if(getView() != null) {
                    getView().hideLoading();
                }
            }

            @Override
            public void onRequestComplete() {

            }
        });
    }

    /**
     * Mirrors hideCourseByOrder but calls getHideCourses, and success is posted as what 10046.
     */
    @Override
    public void restoreCourseByOrder(long orderId, String courseId, int status) {

        Map<String, String> map = new HashMap<>();
        map.put("sid", AppPrefs.getSid());
        map.put("status", String.valueOf(status));

        Observable<TopHideModel> courseTypeResp = CoachApis.coachService().getHideCourses(orderId,courseId, NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(map));
        NetworkManager.getInstance(IxleriaApp.getInstance()).requestByRxJava(courseTypeResp, new BaseResponseCallback() {
            @Override
            public void onRequestPre() {

            }

            @Override
            public void requestSuccess(Object result) {
                handleTopHide((TopHideModel) result, 10046);
            }

            @Override
            public void onRequestError(IxleriaException e) {
                Log.d("ykl", e.getDetail());
                IxleriaApp.toast(e.getDetail());
                if(getView() != null) {
                    getView().hideLoading();
                }
            }

            @Override
            public void onRequestComplete() {

            }
        });
    }


    /**
     * Same flow, keyed by bizId and bizType instead of order and course ids. It calls
     * getTopCourseList, and success is posted as 10047.
     */
    @Override
    public void hideCourse(long bizId, int bizType, int status) {
        Map<String, String> map = new HashMap<>();
        map.put("sid", AppPrefs.getSid());
        map.put("status", String.valueOf(status));

        Observable<TopHideModel> courseTypeResp = CoachApis.coachService().getTopCourseList(bizId,bizType, NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(map));
        NetworkManager.getInstance(IxleriaApp.getInstance()).requestByRxJava(courseTypeResp, new BaseResponseCallback() {
            @Override
            public void onRequestPre() {

            }

            @Override
            public void requestSuccess(Object result) {
                handleTopHide((TopHideModel) result, 10047);
            }

            @Override
            public void onRequestError(IxleriaException e) {
                Log.d("ykl", e.getDetail());
                IxleriaApp.toast(e.getDetail());
                if(getView() != null) {
                    getView().hideLoading();
                }
            }

            @Override
            public void onRequestComplete() {

            }
        });
    }

    /**
     * Calls getHideCourseList with bizId, bizType and status; success is posted as 10048, and
     * errors are handled like the other three.
     */
    @Override
    public void restoreCourse(long bizId, int bizType, int status) {

        Map<String, String> map = new HashMap<>();
        map.put("sid", AppPrefs.getSid());
        map.put("status", String.valueOf(status));

        Observable<TopHideModel> courseTypeResp = CoachApis.coachService().getHideCourseList(bizId,bizType, NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(map));
        NetworkManager.getInstance(IxleriaApp.getInstance()).requestByRxJava(courseTypeResp, new BaseResponseCallback() {
            @Override
            public void onRequestPre() {

            }

            @Override
            public void requestSuccess(Object result) {
                handleTopHide((TopHideModel) result, 10048);
            }

            @Override
            public void onRequestError(IxleriaException e) {
                Log.d("ykl", e.getDetail());
                IxleriaApp.toast(e.getDetail());
                if(getView() != null) {
                    getView().hideLoading();
                }
            }

            @Override
            public void onRequestComplete() {

            }
        });
    }

    /**
     * Shared by the four hide and restore callbacks. The caller chooses the what code, and a null
     * response sends nothing.
     */
    private void handleTopHide(TopHideModel responseMode, int what) {
        if (responseMode != null) {
            EventMessage eventMessage = EventMessage.obtain(getView());
            eventMessage.obj = responseMode;
            eventMessage.what = what;
            eventMessage.send();
        }
    }
}
