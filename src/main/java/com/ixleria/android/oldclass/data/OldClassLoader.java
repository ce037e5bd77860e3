/*
 * Serves course data first from the local cache and then from the server, flattening and storing
 * each server response before passing it on. OldClassRepository supplies the cached copy and saves
 * new ones, and OldClassRemoteLoader performs the request. A caller can therefore receive
 * onLoadSuccess twice for one load: first with the cached response, then with the fresh one.
 */
package com.ixleria.android.oldclass.data;

import com.ixleria.android.course.LoadCallback;
import com.ixleria.android.course.PageLoader;
import com.ixleria.android.model.entry.IxleriaCourse;
import com.ixleria.android.oldclass.model.IxleriaResponse;
import com.ixleria.android.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import net.ixleria.lib.net.IxleriaException;

/**
 * 本地与网络载入课程数据
 */
public class OldClassLoader implements PageLoader<IxleriaResponse> {
    private String userId;
    private long accountId;
    private OldClassRemoteLoader remoteLoader;
    private OldClassRepository repository;

    // 是否启用缓存
    public boolean cacheEnabled = true;


    public OldClassLoader(String userId, long accountId, String courseName) {
        this.userId = userId;
        this.accountId = accountId;
        remoteLoader = new OldClassRemoteLoader(userId, accountId);
        repository = new OldClassRepository(userId, accountId, courseName);
    }

    @Override
    public void load(final LoadCallback<IxleriaResponse> callback, boolean remote) {
        // The cache read finishes before the request starts, and a cache miss produces no callback
        // at all.
        if (cacheEnabled) {
            repository.loadCached(new LoadCallback<IxleriaResponse>() {
                @Override
                public void onLoadSuccess(IxleriaResponse response) {
                    if (callback != null) {
                        callback.onLoadSuccess(response);
                    }
                }

                @Override
                public void onLoadFail(IxleriaException exception) {
                    if (callback != null) {
                        callback.onLoadFail(exception);
                    }
                }
            });
        }
        if (remote) {
            remoteLoader.loadRemote(new LoadCallback<IxleriaResponse>() {
                @Override
                public void onLoadSuccess(final IxleriaResponse response) {
                    if (callback != null) {
                        // Flattening and saving are handed to ThreadUtils.execute, and the caller
                        // is told only after the save, so the cached JSON and course rows already
                        // hold the flat list when onLoadSuccess runs.
                        ThreadUtils.execute(new Runnable() {
                            @Override
                            public void run() {
                                flattenCategories(response);
                                repository.saveResponse(response);
                                callback.onLoadSuccess(response);
                            }
                        });
                    }
                }

                @Override
                public void onLoadFail(IxleriaException exception) {
                    if (callback != null) {
                        callback.onLoadFail(exception);
                    }
                }
            });
        }
    }

    /**
     * Replaces the category tree with a breadth-first list of every node and stamps each node with
     * this loader's user and account ids, so the rows saved later match the repository's queries.
     * For example, categories [A, B], where A has children [A1, A2] and A1 has child C, become [A,
     * B, A1, A2, C]. Children lists stay in place, and a missing or empty category list leaves the
     * response unchanged.
     */
    public void flattenCategories(IxleriaResponse response) {
        if (response == null) return;
        if (response.getObj() == null) return;
        if (response.getObj().getCategoryList() == null) return;
        if (response.getObj().getCategoryList().size() == 0) return;
        LinkedList<IxleriaCourse> nodes = new LinkedList<>();
        List<IxleriaCourse> flattenCourses = new ArrayList<>();
        for (IxleriaCourse category : response.getObj().getCategoryList()) {
            nodes.add(category);
        }
        while (!nodes.isEmpty()) {
            IxleriaCourse course = nodes.removeFirst();
            course.setUserId(userId);
            course.setAccountId(accountId);
            flattenCourses.add(course);
            if (course.getChildren() != null && course.getChildren().size() != 0) {
                for (IxleriaCourse child : course.getChildren()) {
                    nodes.add(child);
                }
            }
        }
        response.getObj().setCategoryList(flattenCourses);
    }
}
