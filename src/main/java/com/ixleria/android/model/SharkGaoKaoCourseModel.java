/*
 * Extends the course entity with a Context to start, pause and delete downloads through
 * DownLoadManager for the SHARK_GAOKAO product type. Each action builds an IxleriaDownLoadInfo
 * from the course ids, the current user and device id, and a play URL from
 * SharkJoinPlayUrl.makeUrl, either for this instance or for each entry of a list. Deleting by tree
 * node first collects the leaves under the node into the delNodes field, then deletes each one.
 */
package com.ixleria.android.model;

import android.content.Context;

import com.ixleria.android.IxleriaApp;
import com.ixleria.android.treeadapter.TreeNode;
import com.ixleria.android.utils.AppConfig;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownLoadProductType;
import com.ixleria.downLoad.DownLoadManager;
import com.ixleria.greendao.dao.SharkGaoKaoCourse;

import java.util.ArrayList;
import java.util.List;

public class SharkGaoKaoCourseModel extends SharkGaoKaoCourse {

    private Context mContext;
    /**
     * Leaves gathered by getDelNode; the list is cleared at the start of each non-leaf
     * delDownloadingNode call.
     */
    private List<TreeNode> delNodes=new ArrayList<>();

    public SharkGaoKaoCourseModel(Context mContext) {
        this.mContext = mContext;
    }

    public SharkGaoKaoCourseModel(String user_id, long city_id, long product_id, long course_id, long visitID, long nodeId, int isNew, int isFree, int type, String name,String teacher,String cwCode,long parentId,Context mcontext){

        super(user_id, city_id, product_id, course_id, visitID, nodeId, isNew, isFree, type, name, teacher,  cwCode,parentId);
        this.mContext = mcontext;

    }


    /**
     * Queues one batch of every non-null entry whose type is 2 and whose URL is non-null, and
     * returns how many were queued. For example, three entries where one is null and one has type
     * 1 return 1.
     */
    public int startAllDownLoad(List<SharkGaoKaoCourse> list){
        List<IxleriaDownLoadInfo> lists=new ArrayList<>();
        int j=0;
        for(int i=0;i<list.size();i++) {
            SharkGaoKaoCourse course = list.get(i);
            if(course==null)
                continue;
            if(course.getType()!=2)
                continue;
            String url= SharkJoinPlayUrl.makeUrl(course.getNodeId(),course.getVideoId(),IxleriaDownLoadProductType.SHARK_GAOKAO);
            if(url==null)
                continue;
            IxleriaDownLoadInfo info = new IxleriaDownLoadInfo(AppConfig.getInstance().getUserId(), course.getProduct_id(), course.getCourse_id(), course.getNodeId(), course.getVideoId(), course.getName(), url,
                    AppConfig.getInstance().getDeviceId(), IxleriaDownLoadProductType.SHARK_GAOKAO);
            lists.add(info);
            j++;
        }
        DownLoadManager.getInstance(mContext).startDownLoad(lists);
        return j;

    }


    /**
     * Builds the task from this instance's own fields; unlike the list version, it checks neither
     * the type nor a null URL.
     */
    public void startDownLoad() {
        String url= SharkJoinPlayUrl.makeUrl( getNodeId(),getVideoId(), IxleriaDownLoadProductType.SHARK_GAOKAO);
        IxleriaDownLoadInfo info = new IxleriaDownLoadInfo(AppConfig.getInstance().getUserId(),  getProduct_id(), getCourse_id(), getNodeId(),getVideoId(), getName(), url,
                AppConfig.getInstance().getDeviceId(), IxleriaDownLoadProductType.SHARK_GAOKAO);
        DownLoadManager.getInstance(mContext).startDownLoad(info);

    }



    /**
     * Filters the same way as startAllDownLoad (type 2 and a non-null URL) and hands the batch to
     * pauseDownLoad.
     */
    public void pauseAllDownLoad(List<SharkGaoKaoCourse> s){
        List<IxleriaDownLoadInfo> list=new ArrayList<>();
        for (SharkGaoKaoCourse c : s) {
            if (c == null)
                continue;
            if (c.getType() != 2)
                continue;
            String url = SharkJoinPlayUrl.makeUrl(c.getNodeId(), c.getVideoId(), IxleriaDownLoadProductType.SHARK_GAOKAO);
            if(url==null)
                continue;
            IxleriaDownLoadInfo info = new IxleriaDownLoadInfo(AppConfig.getInstance().getUserId(), c.getProduct_id(), c.getCourse_id(), c.getNodeId(), c.getVideoId(), c.getName(), url,
                    AppConfig.getInstance().getDeviceId(), IxleriaDownLoadProductType.SHARK_GAOKAO);
            list.add(info);
        }
        DownLoadManager.getInstance(mContext).pauseDownLoad(list);
    }

    public void pauseDownLoad() {
        String url= SharkJoinPlayUrl.makeUrl( getNodeId(),getVideoId(), IxleriaDownLoadProductType.SHARK_GAOKAO);
        IxleriaDownLoadInfo info = new IxleriaDownLoadInfo(AppConfig.getInstance().getUserId(),  getProduct_id(), getCourse_id(), getNodeId(),getVideoId(), getName(), url,
                AppConfig.getInstance().getDeviceId(), IxleriaDownLoadProductType.SHARK_GAOKAO);
        DownLoadManager.getInstance(mContext).pauseDownLoad(info);
    }

    /**
     * Unlike start and pause, entries of any type are included as long as the URL is non-null, and
     * deletion goes through the app-level manager instance.
     */
    public void delDownloading(List<SharkGaoKaoCourse> s) {

        List<IxleriaDownLoadInfo> list=new ArrayList<>();
        for(int i=0;i<s.size();i++) {
            SharkGaoKaoCourse course = s.get(i);
            if(course==null)
                continue;
            String url= SharkJoinPlayUrl.makeUrl(course.getNodeId(),course.getVideoId(),IxleriaDownLoadProductType.SHARK_GAOKAO);
            if(url==null)
                continue;
                IxleriaDownLoadInfo info = new IxleriaDownLoadInfo(AppConfig.getInstance().getUserId(), course.getProduct_id(), course.getCourse_id(), course.getNodeId(), course.getVideoId(), course.getName(), url,
                        AppConfig.getInstance().getDeviceId(), IxleriaDownLoadProductType.SHARK_GAOKAO);
                list.add(info);
        }
        DownLoadManager.getInstance(IxleriaApp.getInstance()).deleteDownLoad(list, IxleriaDownLoadProductType.SHARK_GAOKAO);

    }

    /**
     * A leaf is deleted directly; for any other node, every leaf below it is deleted. Node data
     * must be a SharkGaoKaoCourse, or the cast throws.
     */
    public void delDownloadingNode(TreeNode n, long course_id, long product_id){
        if(n.isLeaf()){
            deleteLibBean((SharkGaoKaoCourse) n.getData(),course_id,product_id);
        }else {
            delNodes.clear();
            getDelNode(n);
            for (TreeNode item:delNodes) {
                deleteLibBean((SharkGaoKaoCourse) item.getData(),course_id,product_id);
            }
        }

    }

    /**
     * Depth-first walk in which a node with an empty children list counts as a leaf; getChildren
     * must not return null.
     */
    private void getDelNode(TreeNode n){
        if(n.getChildren().size()>0){
            for (TreeNode item:n.getChildren()) {
                getDelNode(item);
            }

        }else {
            delNodes.add(n);
        }
    }
    /**
     * Only the user, product, course, node and device ids are filled from real values; the video
     * id is 0, and the name and URL are empty.
     */
    private void deleteLibBean(SharkGaoKaoCourse item, long course_id, long product_id) {
        IxleriaDownLoadInfo data = new IxleriaDownLoadInfo(AppConfig.getInstance().getUserId(), product_id, course_id, item.getNodeId(), 0, "", "",
                AppConfig.getInstance().getDeviceId(), IxleriaDownLoadProductType.SHARK_GAOKAO);
        DownLoadManager.getInstance(IxleriaApp.getInstance()).deleteDownLoad(data, IxleriaDownLoadProductType.SHARK_GAOKAO);
    }

}
