/*
 * Loads the units of a stored live course and opens a unit's room. loadData reads the product and
 * order from the course's stored JSON, asks LiveCourseLoader for the groups, keeps them in groups
 * and shows their lives as one flat list. enterRoom picks "live" or "replay" from the unit's
 * status, finds the unit's group among those kept groups, requests the room parameters and either
 * starts the room or reports that the provider is not supported. enterRoom therefore depends on a
 * successful loadData for the same course.
 */
package com.ixleria.android.livecourseunit.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixleria.android.BaseApplication;
import com.ixleria.android.BaseResponseCallback;
import com.ixleria.android.R;
import com.ixleria.android.api.CourseApis;
import com.ixleria.android.course.LoadCallback;
import com.ixleria.android.course.live.model.LiveBean;
import com.ixleria.android.course.live.model.LiveCourseResponse;
import com.ixleria.android.course.live.model.LiveGroup;
import com.ixleria.android.course.live.model.LiveParam;
import com.ixleria.android.course.live.source.LiveCourseLoader;
import com.ixleria.android.livecourseunit.contract.LiveCourseUnitPresenter;
import com.ixleria.android.model.SDKEntity;
import com.ixleria.android.model.entry.LiveCourse;
import com.ixleria.android.utils.AppPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

/**
 * The units of a live course (a stored LiveCourse: its cached list, then the list from the
 * network, through the live course screens' LiveCourseLoader), and the room parameters of a unit
 * (CourseApis.getLiveParams), as the live course screens ask them.
 */
public class LiveCourseUnitPresenterImpl extends LiveCourseUnitPresenter {
    private CourseApis.CourseService api = CourseApis.courseService();
    private LiveCourse course;
    /**
     * The groups from the last successful load; enterRoom finds a unit's group here, so taps made
     * before a load succeeds do nothing.
     */
    private List<LiveGroup> groups = new ArrayList<>();

    @Override
    public void loadData(Object liveObject) {
        // Only a LiveCourse names its units; any other object shows an empty list.
        if (!(liveObject instanceof LiveCourse)) {
            // Both groups and course keep their earlier values here.
            getView().showData(new ArrayList<Object>());
            return;
        }
        course = (LiveCourse) liveObject;
        // The product and order of the course are those of its stored list's groups.
        long productId = 0;
        // With no stored JSON, or a stored reply without groups, the loader gets productId 0 and
        // an empty orderNo.
        String orderNo = "";
        LiveCourseResponse stored = TextUtils.isEmpty(course.getLiveCourseJson()) ? null
                : new Gson().fromJson(course.getLiveCourseJson(), LiveCourseResponse.class);
        if (stored != null && stored.getObj() != null && stored.getObj().getLiveGroupList() != null
                && !stored.getObj().getLiveGroupList().isEmpty()) {
            // Only the first stored group gives the product and order, even when later groups hold
            // other values.
            productId = stored.getObj().getLiveGroupList().get(0).getProductId();
            orderNo = stored.getObj().getLiveGroupList().get(0).getOrderNo();
        }
        getView().showLoading();
        new LiveCourseLoader(course.getLiveType(), AppPrefs.getUserId(), course.getUserProductId(), productId,
                orderNo, course.getSeasonId(), course.getProductLine(), course.getName())
                .load(new LoadCallback<LiveCourseResponse>() {
                    @Override
                    public void onLoadSuccess(LiveCourseResponse data) {
                        // A detached view means the result is dropped.
                        if (getView() == null) return;
                        getView().hideLoading();
                        // A reply with a null obj or null group list gives an empty list of units.
                        groups = data.getObj() == null || data.getObj().getLiveGroupList() == null
                                ? new ArrayList<LiveGroup>() : data.getObj().getLiveGroupList();
                        List<Object> units = new ArrayList<>();
                        // Lives from all groups are joined in group order, and groups with a null
                        // lives list are skipped.
                        for (LiveGroup group : groups) {
                            if (group.getLives() != null) units.addAll(group.getLives());
                        }
                        getView().showData(units);
                    }

                    @Override
                    public void onLoadFail(IxleriaException e) {
                        if (getView() == null) return;
                        getView().hideLoading();
                        getView().showException(e);
                    }
                }, true);
    }

    /** Status 1 not started, 2 live, 3 ended (a replay when it has one). */
    @Override
    public void enterRoom(LiveBean unit) {
        // Declared final so the network callback can read it.
        final String type;
        if (unit.getStatus() == 2) {
            type = "live";
        } else if (unit.getStatus() == 3 && unit.isSupportReplay()) {
            type = "replay";
        } else {
            // Status 1 shows the not-started message; status 3 without replay, and any status
            // other than 1 or 2, shows the ended message.
            getView().showMessage(getView().getContext().getString(unit.getStatus() == 1
                    ? R.string.live_toast_not_start : R.string.live_toast_end));
            return;
        }
        LiveGroup group = null;
        // The loop keeps the last group whose id matches, if several do.
        for (LiveGroup g : groups) {
            if (g.getId() == unit.getGroupId()) group = g;
        }
        // A unit whose group is not among the loaded groups is ignored with no message.
        if (group == null) return;
        Map<String, String> params = new HashMap<>();
        params.put("sid", AppPrefs.getSid());
        params.put("consumerType", String.valueOf(unit.getConsumerType()));
        // Prefixing with "" turns each numeric value into its decimal string, for example 42 into
        // "42".
        params.put("liveId", "" + unit.getId());
        params.put("liveGroupId", "" + group.getId());
        params.put("orderNo", group.getOrderNo());
        params.put("productId", "" + group.getProductId());
        params.put("productLine", "" + course.getProductLine());
        params.put("seasonId", "" + course.getSeasonId());
        // userType is always sent as "1".
        params.put("userType", "1");
        getView().showLoading();
        NetworkManager manager = NetworkManager.getInstance(BaseApplication.getBaseApplication());
        Observable<LiveParam> observable = api.getLiveParams(manager.getRequestMap(params));
        manager.requestByRxJava(observable, new BaseResponseCallback<LiveParam>() {
            @Override
            public void onRequestPre() {
            }

            @Override
            public void requestSuccess(LiveParam liveParam) {
                // The response is dropped once the view is detached.
                if (getView() == null) return;
                getView().hideLoading();
                SDKEntity entity = new SDKEntity();
                // Copies the five provider fields from the reply into a new SDKEntity.
                entity.getObj().setProviderType(liveParam.getObj().getProviderType());
                entity.getObj().setProviderId(liveParam.getObj().getProviderId());
                entity.getObj().setCustomer(liveParam.getObj().getCustomer());
                entity.getObj().setP(liveParam.getObj().getP());
                entity.getObj().setExStr(liveParam.getObj().getExStr());
                // Only provider type 3 (GK) opens in the app, as on the live course screens.
                if (entity.getObj().getProviderType() != 3) {
                    // Other providers get the entity together with the not-supported message.
                    getView().showMobileNotSupported(entity, getView().getContext().getString(R.string.live_not_gk));
                } else {
                    // type is the "live" or "replay" chosen above from the unit's status.
                    getView().startRoom(entity, type);
                }
            }

            @Override
            public void onRequestError(IxleriaException e) {
                // Errors follow the same path as a failed load: hide the loading state, then show
                // the exception.
                if (getView() == null) return;
                getView().hideLoading();
                getView().showException(e);
            }

            @Override
            public void onRequestComplete() {
            }
        });
    }
}
