/*
 * Wraps DownLoadManager calls for the CHUGUO_YASI product type around course objects. Each method
 * builds an IxleriaDownLoadInfo from a course, the current user's id and name, and a play URL from
 * SharkJoinPlayUrl.makeUrl, then hands it to the manager to start, pause or delete. Single-item
 * start and pause use this object's own course fields, while the batch methods take a list of
 * courses. Deletion can also start from a TreeNode, whose leaves are gathered into the shared
 * delNodes list and deleted one at a time.
 */
package com.ixleria.android.model;

import android.content.Context;

import com.ixleria.android.IxleriaApp;
import com.ixleria.android.treeadapter.TreeNode;
import com.ixleria.android.utils.AppConfig;
import com.ixleria.downLoad.DownLoadManager;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownLoadProductType;
import com.ixleria.greendao.dao.ChuGuoYaSiCourse;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps product_id and course_id in its own private fields, separate from the inherited ones that
 * getProduct_id and getCourse_id return.
 */
public class ChuGuoYaSiCourseModel extends ChuGuoYaSiCourse {

    private Context mContext;
    private long product_id;
    private long course_id;
    /**
     * Scratch list of leaf nodes for delDownloadingNode, cleared at the start of each non-leaf
     * deletion.
     */
    private List<TreeNode> delNodes = new ArrayList<>();

    /**
     * Stores the ids only in the private fields; the implicit superclass constructor is not given
     * them, so the inherited getters used by startDownLoad and pauseDownLoad do not return these
     * values.
     */
    public ChuGuoYaSiCourseModel(Context mContext, long course_id, long product_id) {
        this.mContext = mContext;
        this.course_id = course_id;
        this.product_id = product_id;
    }

    /**
     * Passes every column to the superclass and also copies the product and course ids into the
     * private fields that deleteLibBean uses.
     */
    public ChuGuoYaSiCourseModel(String user_id, long product_id, long course_id, long nodeId, int isNew, int isFree, int type, String item, String name,
            String cwCode, Boolean support, int isRecommend, long parentId, Context mContext) {
        super(user_id, product_id, course_id, nodeId, isNew, isFree, type, item, name, cwCode, support, isRecommend, parentId);
        this.mContext = mContext;
        this.course_id = course_id;
        this.product_id = product_id;
    }

    /**
     * Identifies the item by this course's node and video ids, read through the inherited getters.
     */
    public void pauseDownLoad() {
        String playUrl = SharkJoinPlayUrl.makeUrl(getNodeId(), getVideoID(), IxleriaDownLoadProductType.CHUGUO_YASI);
        IxleriaDownLoadInfo info = new IxleriaDownLoadInfo(AppConfig.getInstance().getUserId(), getProduct_id(), getCourse_id(),
                getNodeId(), getVideoID(), getName(), playUrl, AppConfig.getInstance().getUserName(), IxleriaDownLoadProductType.CHUGUO_YASI);

        DownLoadManager.getInstance(mContext).pauseDownLoad(info);
    }

    public void startDownLoad() {
        String playUrl = SharkJoinPlayUrl.makeUrl(getNodeId(), getVideoID(), IxleriaDownLoadProductType.CHUGUO_YASI);
        IxleriaDownLoadInfo info = new IxleriaDownLoadInfo(AppConfig.getInstance().getUserId(), getProduct_id(), getCourse_id(),
                getNodeId(), getVideoID(), getName(), playUrl, AppConfig.getInstance().getUserName(), IxleriaDownLoadProductType.CHUGUO_YASI);

        DownLoadManager.getInstance(mContext).startDownLoad(info);
    }

    /**
     * Pauses only non-null courses of type 2 that have a non-null play URL, all in one batch call.
     */
    public void pauseAllDownLoad(List<ChuGuoYaSiCourse> mList) {
        List<IxleriaDownLoadInfo> listInfo = new ArrayList<IxleriaDownLoadInfo>();
        for (ChuGuoYaSiCourse mBean : mList) {
            if (mBean == null || mBean.getType() != 2)
                continue;
            String playUrl = SharkJoinPlayUrl.makeUrl(mBean.getNodeId(), mBean.getVideoID(), IxleriaDownLoadProductType.CHUGUO_YASI);
            if (playUrl == null)
                continue;
            IxleriaDownLoadInfo info = new IxleriaDownLoadInfo(AppConfig.getInstance().getUserId(), mBean.getProduct_id(),
                    mBean.getCourse_id(), mBean.getNodeId(), mBean.getVideoID(), mBean.getName(), playUrl, AppConfig.getInstance()
                    .getUserName(), IxleriaDownLoadProductType.CHUGUO_YASI);

            listInfo.add(info);
        }

        DownLoadManager.getInstance(mContext).pauseDownLoads(listInfo);
    }

    /**
     * Returns how many courses were queued. For [a type 2 course with a URL, a type 1 course,
     * null], one record is queued and 1 is returned. An empty list still reaches startDownLoads,
     * and 0 is returned.
     */
    public int startAllDownLoad(List<ChuGuoYaSiCourse> mList) {
        List<IxleriaDownLoadInfo> listInfo = new ArrayList<IxleriaDownLoadInfo>();
        int size = mList.size();
        int recordcount = 0;
        for (int i = 0; i < size; i++) {
            ChuGuoYaSiCourse mBean = mList.get(i);
            if (mBean == null || mBean.getType() != 2)
                continue;
            String playUrl = SharkJoinPlayUrl.makeUrl(mBean.getNodeId(), mBean.getVideoID(), IxleriaDownLoadProductType.CHUGUO_YASI);
            if (playUrl == null)
                continue;

            IxleriaDownLoadInfo info = new IxleriaDownLoadInfo(AppConfig.getInstance().getUserId(), mBean.getProduct_id(),
                    mBean.getCourse_id(), mBean.getNodeId(), mBean.getVideoID(), mBean.getName(), playUrl, AppConfig.getInstance()
                    .getUserName(), IxleriaDownLoadProductType.CHUGUO_YASI);

            listInfo.add(info);
            recordcount++;
        }
        DownLoadManager.getInstance(mContext).startDownLoads(listInfo);
        return recordcount;
    }

    /**
     * Unlike batch start and pause, this has no type check: any non-null course with a play URL is
     * deleted, and the manager comes from the application instance rather than mContext.
     */
    public void delDownloading(List<ChuGuoYaSiCourse> mData) {
        List<IxleriaDownLoadInfo> list = new ArrayList<IxleriaDownLoadInfo>();
        for (int i = 0; i < mData.size(); i++) {
            ChuGuoYaSiCourse course = mData.get(i);
            if (course != null) {
                String playUrl = SharkJoinPlayUrl.makeUrl(course.getNodeId(), course.getVideoID(), IxleriaDownLoadProductType.CHUGUO_YASI);
                if (playUrl != null){
                    list.add(new IxleriaDownLoadInfo(AppConfig.getInstance().getUserId(), course.getProduct_id(), course.getCourse_id(), course
                            .getNodeId(), course.getVideoID(), course.getName(), playUrl, AppConfig.getInstance().getUserName(),
                            IxleriaDownLoadProductType.CHUGUO_YASI));
                }
            }
        }
        DownLoadManager.getInstance(IxleriaApp.getInstance()).deleteDownLoads(list, IxleriaDownLoadProductType.CHUGUO_YASI);
    }

    /**
     * 初始化要删除的叶子节点
     */
    private void getDelNode(TreeNode node) {
        // Descends depth first into nodes that have children and appends only childless nodes, so
        // a subtree yields its leaves from left to right.
        if (node.getChildren().size() > 0) {
            for (TreeNode child : node.getChildren()) {
                getDelNode(child);
            }
        } else {
            delNodes.add(node);
        }
    }

    /**
     * A leaf is deleted directly; otherwise the leaves under mTreeNode are collected and each is
     * deleted, so inner nodes never reach the manager. Every leaf's content must be a
     * ChuGuoYaSiCourse, or the cast throws.
     */
    public void delDownloadingNode(TreeNode mTreeNode) {
        if (mTreeNode.isLeaf()) {
            deleteLibBean((ChuGuoYaSiCourse) (mTreeNode.getContent()));
        } else {
            delNodes.clear();
            getDelNode(mTreeNode);
            for (TreeNode model : delNodes) {
                ChuGuoYaSiCourse bean = (ChuGuoYaSiCourse) (model.getContent());
                deleteLibBean(bean);
            }
        }
    }

    /**
     * The record carries only the user, product, course and node ids, with video id 0 and an empty
     * name and URL; the product and course ids come from this model's private fields, not from the
     * course.
     */
    private void deleteLibBean(ChuGuoYaSiCourse course) {
        IxleriaDownLoadInfo info = new IxleriaDownLoadInfo(AppConfig.getInstance().getUserId(), product_id, course_id, course
                .getNodeId(), 0L, "", "", AppConfig.getInstance().getUserName(), IxleriaDownLoadProductType.CHUGUO_YASI);

        DownLoadManager.getInstance(IxleriaApp.getInstance()).deleteDownLoad(info, IxleriaDownLoadProductType.CHUGUO_YASI);
    }
}
