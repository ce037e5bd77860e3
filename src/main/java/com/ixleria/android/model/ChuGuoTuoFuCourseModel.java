/*
 * Course entity subclass that turns course nodes into download-task descriptions and hands them to
 * the download manager to start, pause or delete. The batch methods skip null courses and courses
 * for which no play URL is built, then pass the remaining infos in one call; the start and pause
 * batches also take only courses of type 2. The single start and pause build their info from this
 * entity's own inherited fields. Deleting from a tree node walks down to the node's leaves and
 * deletes one task per leaf, keyed with this object's own product and course ids.
 */
package com.ixleria.android.model;

import android.content.Context;

import com.ixleria.android.IxleriaApp;
import com.ixleria.android.treeadapter.TreeNode;
import com.ixleria.android.utils.AppConfig;
import com.ixleria.downLoad.DownLoadManager;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownLoadProductType;
import com.ixleria.greendao.dao.ChuGuoTuoFuCourse;

import java.util.ArrayList;
import java.util.List;

public class ChuGuoTuoFuCourseModel extends ChuGuoTuoFuCourse{
    /**
     * Used by the start and pause calls; the delete calls get the manager from the app instance
     * instead.
     */
    private Context mContext;
    /**
     * Scratch list of leaves that each delDownloadingNode call refills; it is shared between calls
     * on the same object.
     */
    private List<TreeNode> delNodes = new ArrayList<>();
    /**
     * This class's own ids, separate from the inherited entity values; only deleteLibBean reads
     * them.
     */
    private long course_id;
    private long product_id;
    /**
     * Sets only the context and this class's ids and leaves the inherited entity fields unfilled,
     * so this form serves the node deletes rather than the single start and pause.
     */
    public ChuGuoTuoFuCourseModel( Context mContext, long course_id,long product_id) {
        this.mContext=mContext;
        this.course_id=course_id;
        this.product_id=product_id;
    }
    public ChuGuoTuoFuCourseModel(String user_id,
                              long product_id,
                              long course_id,
                              long nodeId,
                              int isNew,
                              int isFree,
                              int type,
                              String item,
                              String name,
                              String cwCode,
                              Boolean isDownload,
                              int isRecommend,
                              long parentId, Context mContext) {
        // Fills the inherited entity fields and also copies product and course ids into this
        // class's own fields.
        super(user_id, product_id, course_id, nodeId, isNew, isFree, type, item, name, cwCode, isDownload, isRecommend, parentId);
        this.mContext=mContext;
        this.course_id=course_id;
        this.product_id=product_id;
    }
    /**
     * A leaf removes its own task; any other node removes the task of each leaf below it.
     */
    public void delDownloadingNode(TreeNode node){
        if (node.isLeaf()){
            deleteLibBean((ChuGuoTuoFuCourse) node.getData());

        }else {
            delNodes.clear();
            getDelNode(node);
            // delNodes is cleared before collecting, so only leaves under this node are passed.
            for (TreeNode deleteNode:delNodes){
                deleteLibBean((ChuGuoTuoFuCourse) deleteNode.getData());
            }
        }
    }

    private void getDelNode(TreeNode node){
        // Calls getChildren() without a null check, so every node reached must have a non-null
        // children list; a node with an empty list counts as a leaf.
        if (node.getChildren().size()>0){
            for (TreeNode child:node.getChildren()){
                getDelNode(child);
            }
        }else {
            delNodes.add(node);
        }
    }
    // 批量删除课程列表
    public void delDownloading(List<ChuGuoTuoFuCourse>courses){
        List<IxleriaDownLoadInfo> infos = new ArrayList<>();
        for (int i=0;i<courses.size();i++){
            ChuGuoTuoFuCourse course= courses.get(i);
            if (course!=null){
                // A course whose play URL comes back null is left out of the batch.
                String playUrl = SharkJoinPlayUrl.makeUrl(course.getNodeId(), course.getVideoID(), IxleriaDownLoadProductType.CHUGUO_TUOFU);
                if (playUrl!=null){
                    IxleriaDownLoadInfo info=new IxleriaDownLoadInfo(
                            AppConfig.getInstance().getUserId(),
                            course.getProduct_id(),
                            course.getCourse_id(),
                            course.getNodeId(),
                            course.getVideoID(),
                            course.getName(),
                            playUrl,
                            AppConfig.getInstance().getUserName(),
                            IxleriaDownLoadProductType.CHUGUO_TUOFU);
                    infos.add(info);
                }
            }
        }
        // All collected infos go to the manager in one call, even when the list is empty.
        DownLoadManager.getInstance(IxleriaApp.getInstance()).deleteTasks(infos, IxleriaDownLoadProductType.CHUGUO_TUOFU);
    }
    private void deleteLibBean(ChuGuoTuoFuCourse currentCourse) {
        // Only the user, product, course and node ids carry values; the video id is 0 and the name
        // and URL are empty. Product and course come from this object's fields, not from
        // currentCourse.
        IxleriaDownLoadInfo currentInfo=new IxleriaDownLoadInfo(
                AppConfig.getInstance().getUserId(),
                product_id,
                course_id,
                currentCourse.getNodeId(),
                0,
                "",
                "",
                AppConfig.getInstance().getUserName(), IxleriaDownLoadProductType.CHUGUO_TUOFU
        );
        DownLoadManager.getInstance(IxleriaApp.getInstance()).deleteTask(currentInfo, IxleriaDownLoadProductType.CHUGUO_TUOFU);
    }
    /**
     * Returns how many tasks were handed over. For example, five courses of which three have type
     * 2 and one of those has a null play URL give 2.
     */
    public int startAllDownLoad(List<ChuGuoTuoFuCourse> courses){
        int i=0;
        List<IxleriaDownLoadInfo> infos = new ArrayList<>();
        for (int j=0;j<courses.size();j++){
            ChuGuoTuoFuCourse course= courses.get(j);
            if (course!=null&& course.getType()==2){
                String playUrl = SharkJoinPlayUrl.makeUrl(course.getNodeId(), course.getVideoID(), IxleriaDownLoadProductType.CHUGUO_TUOFU);
                if (playUrl!=null){
                    IxleriaDownLoadInfo info=new IxleriaDownLoadInfo(
                            AppConfig.getInstance().getUserId(),
                            course.getProduct_id(),
                            course.getCourse_id(),
                            course.getNodeId(),
                            course.getVideoID(),
                            course.getName(),
                            playUrl,
                            AppConfig.getInstance().getUserName(),
                            IxleriaDownLoadProductType.CHUGUO_TUOFU);
                    infos.add(info);
                    i++;
                }
            }
        }
        // Started with this object's context, not the app instance.
        DownLoadManager.getInstance(mContext).startTasks(infos);
        return i;
    }
    /**
     * Selects courses the same way as startAllDownLoad and passes them to pauseTasks, with no
     * count returned.
     */
    public void pauseAllDownLoad(List<ChuGuoTuoFuCourse> courses){
        List<IxleriaDownLoadInfo> infos = new ArrayList<>();
        for (ChuGuoTuoFuCourse course:courses){
            if (course!=null&& course.getType()==2){
                String playUrl = SharkJoinPlayUrl.makeUrl(course.getNodeId(),course.getVideoID(), IxleriaDownLoadProductType.CHUGUO_TUOFU);
                if (playUrl!=null){
                    IxleriaDownLoadInfo info=new IxleriaDownLoadInfo(
                            AppConfig.getInstance().getUserId(),
                            course.getProduct_id(),
                            course.getCourse_id(),
                            course.getNodeId(),
                            course.getVideoID(),
                            course.getName(),
                            playUrl,
                            AppConfig.getInstance().getUserName(),
                            IxleriaDownLoadProductType.CHUGUO_TUOFU);
                    infos.add(info);
                }
            }
        }
        DownLoadManager.getInstance(mContext).pauseTasks(infos);
    }
    public void startDownLoad() {
        // Uses the inherited getters rather than this class's own product and course fields.
        String playUrl = SharkJoinPlayUrl.makeUrl(getNodeId(), getVideoID(), IxleriaDownLoadProductType.CHUGUO_TUOFU);
        IxleriaDownLoadInfo currentInfo = new IxleriaDownLoadInfo(
                AppConfig.getInstance().getUserId(),
                getProduct_id(),
                getCourse_id(),
                getNodeId(),
                getVideoID(),
                getName(),
                playUrl,
                AppConfig.getInstance().getUserName(),
                IxleriaDownLoadProductType.CHUGUO_TUOFU
        );
        DownLoadManager.getInstance(mContext).startTask(currentInfo);
    }
    public void pauseDownLoad() {
        // Builds the same info as startDownLoad and passes it to pauseTask.
        String playUrl = SharkJoinPlayUrl.makeUrl(getNodeId(), getVideoID(), IxleriaDownLoadProductType.CHUGUO_TUOFU);
        IxleriaDownLoadInfo currentInfo = new IxleriaDownLoadInfo(
                AppConfig.getInstance().getUserId(),
                getProduct_id(),
                getCourse_id(),
                getNodeId(),
                getVideoID(),
                getName(),
                playUrl,
                AppConfig.getInstance().getUserName(),
                IxleriaDownLoadProductType.CHUGUO_TUOFU
        );
        DownLoadManager.getInstance(mContext).pauseTask(currentInfo);
    }
}
