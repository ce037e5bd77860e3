/*
 * Loads the player's site list and posts lesson logs, both through NetworkManager's Rx request on
 * the ApiProvider service. attachView must run before a site answer arrives for it to reach a
 * screen; answers that come while no view is attached are dropped. recordKnowledge, recordNode and
 * recordCourse differ only in the parameter keys they put in a map, and all three hand it to
 * sendLessonLog, which posts to syncLessonLogs and ignores the answer. No callback here reports
 * errors, so a failed request leaves neither the screen nor the caller with any sign of it.
 */
package com.ixleria.android.player;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.BaseResponseCallback;
import com.ixleria.android.BaseResponseMode;
import com.ixleria.android.api.ApiProvider;
import com.ixleria.android.player.model.SiteList;

import java.util.HashMap;
import java.util.Map;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

/**
 * Loads the player's site list and sends the lesson log of a played knowledge point, node or course, through the
 * app's API, to the attached player screen.
 */
public class PlaybackMonitor implements PlaybackPresenter {
    /**
     * The screen that receives the site list; null until attachView, and it is read when the
     * answer arrives, not when the request starts.
     */
    private PlaybackControlListener view;

    @Override
    public void attachView(PlaybackControlListener view) {
        this.view = view;
    }

    @Override
    public void loadSites() {
        NetworkManager manager = NetworkManager.getInstance(BaseApplication.getBaseApplication());
        // The request parameters come from getRequestMap over an empty map, so only what the
        // manager adds itself is sent.
        manager.requestByRxJava(ApiProvider.getService().getSiteList(manager.getRequestMap(new HashMap())),
                new BaseResponseCallback<SiteList>() {
                    @Override
                    public void onRequestPre() {
                    }

                    @Override
                    public void requestSuccess(SiteList siteList) {
                        // With no view attached the site list is simply lost; loadSites has to be
                        // called again after attaching.
                        if (view != null) {
                            view.onSiteEntityLoaded(siteList);
                        }
                    }

                    // Errors are swallowed: the screen gets no message and nothing retries, so the
                    // site menu keeps whatever it had.
                    @Override
                    public void onRequestError(IxleriaException e) {
                    }

                    @Override
                    public void onRequestComplete() {
                    }
                });
    }

    @Override
    public void recordKnowledge(long knowledgeId, String accountId) {
        Map<String, String> map = new HashMap<>();
        // Example: knowledgeId 42 and account "u1" give unit_id "42" and account_id "u1"; a null
        // accountId is stored as a null value, which HashMap allows.
        map.put("unit_id", String.valueOf(knowledgeId));
        map.put("account_id", accountId);
        sendLessonLog(map);
    }

    @Override
    public void recordNode(long courseId, long nodeId) {
        Map<String, String> map = new HashMap<>();
        map.put("course_id", String.valueOf(courseId));
        // Both ids are sent together; recordCourse below sends course_id alone.
        map.put("node_id", String.valueOf(nodeId));
        sendLessonLog(map);
    }

    @Override
    public void recordCourse(long courseId) {
        Map<String, String> map = new HashMap<>();
        map.put("course_id", String.valueOf(courseId));
        sendLessonLog(map);
    }

    /**
     * Each call starts a new request with no tracking, so callers cannot tell whether a log was
     * stored, and repeated calls send repeated logs.
     */
    private void sendLessonLog(Map<String, String> map) {
        NetworkManager manager = NetworkManager.getInstance(BaseApplication.getBaseApplication());
        manager.requestByRxJava(ApiProvider.getService().syncLessonLogs(manager.getRequestMap(map)),
                new BaseResponseCallback<BaseResponseMode>() {
                    @Override
                    public void onRequestPre() {
                    }

                    @Override
                    public void requestSuccess(BaseResponseMode obj) {
                    }

                    @Override
                    public void onRequestError(IxleriaException e) {
                    }

                    @Override
                    public void onRequestComplete() {
                    }
                });
    }
}
