/*
 * Adds download actions to a course node: starting, pausing and deleting video downloads through
 * DownLoadManager, for this node, for a list of nodes, or for a subtree of nodes. Each action
 * builds an IxleriaDownLoadInfo from the current user id, the client type and a node's product,
 * course, node and video ids, with a play URL from SharkJoinPlayUrl. Bulk start and pause take
 * only type-2 nodes whose URL is not null, while deletion by list takes every non-null node with a
 * URL. Subtree deletion first collects the leaf nodes into the shared delNodes list and then
 * deletes each one.
 */
package com.ixleria.android.model;

import android.content.Context;

import com.ixleria.android.IxleriaApp;
import com.ixleria.android.treeadapter.TreeNode;
import com.ixleria.android.utils.AppConfig;
import com.ixleria.downLoad.DownLoadManager;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownLoadProductType;
import com.ixleria.greendao.dao.SharkKaoYanCourse;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SharkKaoYanCourseModel extends SharkKaoYanCourse {
    /**
     * Used by the start and pause methods to reach DownLoadManager; the delete methods use the
     * application instance instead.
     */
    private Context mContext;
    /**
     * Scratch list filled by getDelNode and cleared at the start of each subtree delete.
     */
    private List<TreeNode> delNodes = new ArrayList<>();


    public SharkKaoYanCourseModel(Context context) {
        this.mContext = context;
    }

    public SharkKaoYanCourseModel(String user_id, long product_id, long course_id, long video_id, long node_id, int isNew, int isFree, int type, String name, String teacher, String cwCode, long parentId, Context context) {
        super(user_id, product_id, course_id, video_id, node_id, isNew, isFree, type, name, teacher, cwCode, parentId);
        this.mContext = context;
    }


    /**
     * 删除课程实体
     */
    private void deleteLibBean(SharkKaoYanCourse tBean, long productId, long courseId) {

        // Only the user, product, course and node ids, client type and product type carry values
        // here; the video id is 0 and the name and URL are empty.
        IxleriaDownLoadInfo downloadInfo = new IxleriaDownLoadInfo(AppConfig.getInstance().getUserId(), productId, courseId, tBean.getNodeId(), 0, "", "", AppConfig.getInstance().getClientType(), IxleriaDownLoadProductType.SHARK_KAOYAN);
        DownLoadManager.getInstance(IxleriaApp.getInstance()).deleteDownload(downloadInfo, IxleriaDownLoadProductType.SHARK_KAOYAN);
    }

    /**
     * 获取要删除的节点
     */
    private void getDelNode(TreeNode treeNode) {
        // Depth-first walk: a node with children recurses into each child, and a node with none is
        // collected as a leaf. getChildren() must return a list, not null.
        if (treeNode.getChildren().size() > 0) {
            List<TreeNode> treeNodeList = treeNode.getChildren();
            Iterator<TreeNode> its = treeNodeList.iterator();

            for (; its.hasNext(); ) {
                TreeNode tn = its.next();
                getDelNode(tn);
            }
        } else {
            delNodes.add(treeNode);
        }
    }

    /**
     * 删除正在下载的视频
     */
    public void delDownloading(List<SharkKaoYanCourse> courses) {
        List<IxleriaDownLoadInfo> downloadInfos = new ArrayList<>();
        for (int i = 0; i < courses.size(); i++) {
            SharkKaoYanCourse tempa = courses.get(i);
            if (tempa != null) {
                String url = SharkJoinPlayUrl.makeUrl(tempa.getNodeId(), tempa.getVideoId(), IxleriaDownLoadProductType.SHARK_KAOYAN);
                // Nodes whose URL cannot be built are skipped; unlike start and pause, there is no
                // type check here.
                if (url != null)
                    downloadInfos.add(new IxleriaDownLoadInfo(AppConfig.getInstance().getUserId(), tempa.getProduct_id(), tempa.getCourse_id(), tempa.getNodeId(), tempa.getVideoId(), tempa.getName(), url, AppConfig.getInstance().getClientType(), IxleriaDownLoadProductType.SHARK_KAOYAN));
            }
        }
        // All collected downloads are deleted in one call, even when the list is empty.
        DownLoadManager.getInstance(IxleriaApp.getInstance()).deleteDownloads(downloadInfos, IxleriaDownLoadProductType.SHARK_KAOYAN);
    }

    public void delDownloadingNode(TreeNode treeNode, long productId, long courseId) {
        if (treeNode.isLeaf()) {
            // The tree node's data must be a SharkKaoYanCourse, otherwise the cast throws.
            SharkKaoYanCourse tBean = (SharkKaoYanCourse) treeNode.getData();
            deleteLibBean(tBean, productId, courseId);
        } else {
            //获取要删除的节点
            delNodes.clear();
            // delNodes is a field, so clearing it first keeps leaves from an earlier call from
            // being deleted again.
            getDelNode(treeNode);
            //删除目录下的叶子节点
            for (TreeNode tn : delNodes) {
                SharkKaoYanCourse tBean = (SharkKaoYanCourse) tn.getData();
                deleteLibBean(tBean, productId, courseId);
            }
        }
    }

    public void pauseAllDownLoad(List<SharkKaoYanCourse> courses) {
        List<IxleriaDownLoadInfo> downloadInfos = new ArrayList<>();
        for (int i = 0; i < courses.size(); i++) {
            SharkKaoYanCourse tempa = courses.get(i);
            // Only type-2 nodes are paused; nodes of any other type are left alone.
            if (tempa != null && tempa.getType() == 2) {
                String url = SharkJoinPlayUrl.makeUrl(tempa.getNodeId(), tempa.getVideoId(), IxleriaDownLoadProductType.SHARK_KAOYAN);
                if (url != null) {
                    IxleriaDownLoadInfo downloadInfo = new IxleriaDownLoadInfo(AppConfig.getInstance().getUserId(), tempa.getProduct_id(), tempa.getCourse_id(), tempa.getNodeId(), tempa.getVideoId(), tempa.getName(), url, AppConfig.getInstance().getClientType(), IxleriaDownLoadProductType.SHARK_KAOYAN);
                    downloadInfos.add(downloadInfo);
                }
            }
        }
        DownLoadManager.getInstance(mContext).pauseDownloads(downloadInfos);
    }


    public void pauseDownLoad() {
        // Uses this object's own ids, so the entity fields must be filled in, as the long
        // constructor does.
        String url = SharkJoinPlayUrl.makeUrl(getNodeId(), getVideoId(), IxleriaDownLoadProductType.SHARK_KAOYAN);
        IxleriaDownLoadInfo downloadInfo = new IxleriaDownLoadInfo(AppConfig.getInstance().getUserId(), getProduct_id(), getCourse_id(), getNodeId(), getVideoId(), getName(), url, AppConfig.getInstance().getClientType(), IxleriaDownLoadProductType.SHARK_KAOYAN);
        DownLoadManager.getInstance(mContext).pauseDownload(downloadInfo);
    }


    /**
     * Returns how many downloads were handed to startDownloads. Example: three nodes of types 2, 1
     * and 2, all with buildable URLs, give 2.
     */
    public int startAllDownLoad(List<SharkKaoYanCourse> courses) {
        List<IxleriaDownLoadInfo> downloadInfos = new ArrayList<>();
        int downloadNum = 0;
        for (int i = 0; i < courses.size(); i++) {
            SharkKaoYanCourse temb = courses.get(i);
            if (temb != null && temb.getType() == 2) {
                String url = SharkJoinPlayUrl.makeUrl(temb.getNodeId(), temb.getVideoId(), IxleriaDownLoadProductType.SHARK_KAOYAN);
                if (url != null) {
                    IxleriaDownLoadInfo downloadInfo = new IxleriaDownLoadInfo(AppConfig.getInstance().getUserId(), temb.getProduct_id(), temb.getCourse_id(), temb.getNodeId(), temb.getVideoId(), temb.getName(), url, AppConfig.getInstance().getClientType(), IxleriaDownLoadProductType.SHARK_KAOYAN);
                    downloadInfos.add(downloadInfo);
                    downloadNum++;
                }
            }
        }
        DownLoadManager.getInstance(mContext).startDownloads(downloadInfos);
        return downloadNum;
    }

    public void startDownLoad() {
        String url = SharkJoinPlayUrl.makeUrl(getNodeId(), getVideoId(), IxleriaDownLoadProductType.SHARK_KAOYAN);
        IxleriaDownLoadInfo downloadInfo = new IxleriaDownLoadInfo(AppConfig.getInstance().getUserId(), getProduct_id(), getCourse_id(), getNodeId(), getVideoId(), getName(), url, AppConfig.getInstance().getClientType(), IxleriaDownLoadProductType.SHARK_KAOYAN);
        DownLoadManager.getInstance(mContext).startDownload(downloadInfo);
    }

}
