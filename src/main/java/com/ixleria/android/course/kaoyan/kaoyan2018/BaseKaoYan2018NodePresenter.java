package com.ixleria.android.course.kaoyan.kaoyan2018;

import com.ixleria.android.message.BasePresenter;
import com.ixleria.android.message.BaseView;
import com.ixleria.android.model.KaoYanCourse;
import com.ixleria.android.model.entry.KaoYanNode2018;

import java.util.List;

/**
 * The lessons of a KaoYan 2018 course: its node tree (message 100), the nodes with their download
 * state (10013), a video node's playable video (10004) and the choice of an option group.
 */
public abstract class BaseKaoYan2018NodePresenter extends BasePresenter<BaseView> {

    public abstract void loadCourseNodes(String userId, long userProductId, long courseId, int seasonId, int productLine,
                                         boolean isXuanXiuKe, boolean isNetworkAvailable);

    /** play: the list then plays the node learned last (the message's flag). */
    public abstract void loadDownloadState(KaoYanCourse course, List<KaoYanNode2018> nodes, boolean play, boolean isOffline);

    public abstract void loadVideo(KaoYanNode2018 node);

    /** Tells the server that the course now studies option onNodeId instead of offNodeId. */
    public abstract void switchOption(long courseId, long offNodeId, long onNodeId);

    /** Keeps the chosen option (the group's node with the option's lessons) in the course's stored lessons. */
    public abstract void saveSelectedOption(String userId, long userProductId, long courseId, KaoYanNode2018 node, boolean isXuanXiuKe);
}
