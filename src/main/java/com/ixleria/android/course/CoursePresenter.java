/*
 * Declares the presenter contract a course screen calls into, generic over a course type TCourse
 * and a node type TNode and bound to a BaseView through BasePresenter. Subclasses supply every
 * operation: fetching play URLs and live-play parameters, building play lists against a download
 * map keyed by id, loading node lists and download states, and rewriting local options.
 */
package com.ixleria.android.course;

import com.ixleria.android.message.BasePresenter;
import com.ixleria.android.message.BaseView;
import com.ixleria.android.model.SharkModel;
import com.ixleria.downLoad.IxleriaDownLoadInfo;

import java.util.List;
import java.util.Map;

public abstract class CoursePresenter<TCourse, TNode> extends BasePresenter<BaseView> {

    abstract public void getPlayUrl(TNode node);

    abstract public void getLivePlayParam(long productId, int courseId, int configId, int videoId, TNode node, SharkModel sharkModel, long nodeId);

    abstract public void getPlayList(TNode node, Map<Long, IxleriaDownLoadInfo> downloadMap);

    public abstract void getNodeDownLoadState(String userId, long userProductId, long courseId);

    public abstract void courseOptions(long userProductId, long learningSubjectId, long courseId);

    public abstract void replaceKaoYanLocalOption(String userId, long userProductId, long courseId, TNode node, boolean showMobilePop);

    public abstract void replaceChuGuoLocalOption(String userId, long userProductId, long courseId, TNode node, long seCretKey);

    /**
     * The two replaceLocalOption overloads differ only in whether a courseId is passed.
     */
    abstract public void replaceLocalOption(String userId, long userProductId, long courseId, TNode node, long seCretKey);

    abstract public void replaceLocalOption(String userId, long userProductId, TNode node, long seCretKey);

    abstract public void getNodeList(TCourse course, List<TNode> nodeList, boolean IsOffLine,boolean isDakao);

    public abstract void refushCourseState(TCourse course, List<TNode> nodeList);
}
