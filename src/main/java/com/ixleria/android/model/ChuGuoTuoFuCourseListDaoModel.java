/*
 * Loads, stores and reshapes the course nodes of one product and course for the current user,
 * using a greenDAO table. Nodes come into courseTree either from a database query filtered by
 * user, product and course, or from the caller. changeTreeToList flattens a nested tree
 * breadth-first and stamps the ids onto each node; insertCourse then deletes the user's old rows
 * for that pair and writes the list. The download path takes the node ids of completed download
 * tasks and builds a separate tree of copies holding only the branches that lead to those nodes.
 * It then links parents and flattens that tree into downloadedTree.
 */
package com.ixleria.android.model;

import com.ixleria.android.IxleriaApp;
import com.ixleria.android.database.AppOpenHelper;
import com.ixleria.android.treeadapter.TreeNode;
import com.ixleria.android.utils.AppConfig;
import com.ixleria.android.util.LogUtil;
import com.ixleria.downLoad.DownLoadManager;
import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownLoadProductType;
import com.ixleria.greendao.dao.ChuGuoTuoFuCourse;
import com.ixleria.greendao.dao.ChuGuoTuoFuCourseDao;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Holds one product/course tree for the current user. courseTree is the full tree; downloadedTree
 * is the part that leads to completed downloads. courseQuery is built on first use and serves
 * the product/course list lookup; the node lookups build their own query on each call.
 */
public class ChuGuoTuoFuCourseListDaoModel implements Serializable {
    /**
     * Together with course_id, scopes the list query, the delete and the completed-download
     * lookup, and is stamped onto every node during flattening.
     */
    long product_id;
    long course_id;
    /**
     * Set only by the one-argument constructor and read only by the two node lookups.
     */
    private long node_id;
    List<ChuGuoTuoFuCourse> courseTree = new ArrayList<>();
    ChuGuoTuoFuCourseDao tuoFuCourseDao;
    Query<ChuGuoTuoFuCourse> courseQuery;
    private List<ChuGuoTuoFuCourse> downloadedTree = new ArrayList<>();
    /**
     * Node ids of completed download tasks; the downloaded tree is grown upward only from nodes
     * whose id is in this list.
     */
    private List<Long> downLoadeduId = new ArrayList<>();
    /**
     * Matched against the Item column in getCourseByNodeIdAndVideoID and set only through
     * setVideo_id.
     */
    private long video_id;

    /**
     * Each constructor takes the DAO from the old DAO session. Here product_id and course_id stay
     * at the long default of 0, so only the node lookups have meaningful keys.
     */
    public ChuGuoTuoFuCourseListDaoModel(long node_id) {
        this.node_id = node_id;
        tuoFuCourseDao=AppOpenHelper.getOldDaoSession().getChuGuoTuoFuCourseDao();
    }
    public ChuGuoTuoFuCourseListDaoModel() {
        tuoFuCourseDao=AppOpenHelper.getOldDaoSession().getChuGuoTuoFuCourseDao();
    }
    public ChuGuoTuoFuCourseListDaoModel( long product_id,long course_id) {
        this.product_id = product_id;
        this.course_id = course_id;
        tuoFuCourseDao=AppOpenHelper.getOldDaoSession().getChuGuoTuoFuCourseDao();
    }

    /**
     * Stores the caller's list itself as courseTree, so stamping ids during flattening changes the
     * caller's entities.
     */
    public ChuGuoTuoFuCourseListDaoModel( long product_id,long course_id, List<ChuGuoTuoFuCourse> courseTree) {
        this.product_id = product_id;
        this.course_id = course_id;
        this.courseTree = courseTree;
        tuoFuCourseDao=AppOpenHelper.getOldDaoSession().getChuGuoTuoFuCourseDao();

    }

    /**
     * Deletes the current user's rows for this product and course, so insertCourse can replace
     * the stored tree as a whole and other users' trees stay.
     */
    private void delCourseByProductIdAndCourseID() {
        LogUtil.debug("chuguo--tuofu--", product_id + "     " + course_id);
        // Product and course ids are joined into the SQL text as numbers, while the user id is
        // bound as a parameter; when no row matches, nothing is deleted.
        tuoFuCourseDao.getDatabase().execSQL("delete from " + "CHU_GUO_TUO_FU_COURSE"
                + " where PRODUCT_ID=" + product_id + " and COURSE_ID=" + course_id
                + " and " + ChuGuoTuoFuCourseDao.Properties.User_id.columnName + "=?", new Object[]{AppConfig.getInstance().getUserId()});
    }

    private void insert(){
        // Writes exactly the entities in courseTree in one transaction; a row whose key already
        // exists is replaced.
        tuoFuCourseDao.insertOrReplaceInTx(courseTree);
    }
    /**
     * Builds downloadedTree from copies of courseTree. For example, with A(1, parent -1), B(2,
     * parent 1), C(3, parent 2) and C downloaded, C is added to B's children and B to A's. Only A
     * is then kept as a root, holding B, which holds C.
     */
    private void filterDownLoadingCourse(List<ChuGuoTuoFuCourse> courseTree){
        List<ChuGuoTuoFuCourse> courseTrees = new ArrayList<>();
        for (ChuGuoTuoFuCourse course:courseTree){
            // Fresh entities built from the listed field values, so the children lists attached
            // below go onto the copies and not onto courseTree's entities.
            courseTrees.add(new ChuGuoTuoFuCourse(course.getUser_id(),course.getProduct_id(),course.getCourse_id(),course.getNodeId(),course.getIsNew()
                    ,course.getIsFree(),course.getType(),course.getItem(),course.getName(),course.getCwCode(),course.getSupport(),course.getIsRecommend(),course.getParentId()));
        }
        // Links parent references among the copies; the list itself keeps its order and length.
        downloadedTree = this.changeListToTree(courseTrees);
        for (ChuGuoTuoFuCourse course:downloadedTree){
            if (downLoadeduId.contains(course.getNodeId())){
                forSetChildren(course);
            }
        }
        int size = downloadedTree.size();
        List<ChuGuoTuoFuCourse> newDownload = new ArrayList<>();
        for (int i = 0 ; i<size;i++){
            // A top-level node (parent id -1) is kept only if some downloaded node was attached
            // below it. A downloaded top-level node with nothing downloaded beneath it has no
            // children here and is left out.
            if (downloadedTree.get(i).getChildren() != null
                    &&downloadedTree.get(i).getChildren().size()>0
                    &&downloadedTree.get(i).getParentId() ==-1){
                newDownload.add(downloadedTree.get(i));
            }
        }
        downloadedTree = newDownload;

    }

    /**
     * Attaches course to the first node in downloadedTree whose node id equals course's parent id,
     * then repeats for that parent so the whole path up to the top is linked.
     */
    private void forSetChildren(ChuGuoTuoFuCourse course){
        int size = 0;
        if (downloadedTree != null){
            size = downloadedTree.size();
        }
        for (int i = 0 ; i<size;i++){
            if (downloadedTree.get(i).getNodeId() == course.getParentId()){
                if (downloadedTree.get(i).getChildren() == null){
                    List<ChuGuoTuoFuCourse> children = new ArrayList<>();
                    downloadedTree.get(i).setChildren(children);
                }
                // If the parent already holds this child, the path above is already linked, so the
                // climb stops; two downloads under one chapter therefore add the chapter only
                // once.
                if (!downloadedTree.get(i).getChildren().contains(course)){
                    downloadedTree.get(i).getChildren().add(course);
                    forSetChildren(downloadedTree.get(i));
                }
                break;

            }
        }
    }

    public void getCourseListByProductIdAndCourseID() {
        // The query runs inside a transaction of the app's DAO session.
        IxleriaApp.getDaoSession().runInTx(new Runnable() {
            @Override
            public void run() {
                // The query is built only on the first call, with the user id of that moment;
                // later calls reuse the values bound then.
                if (courseQuery == null) {
                    QueryBuilder<ChuGuoTuoFuCourse> queryBuilder = tuoFuCourseDao.queryBuilder();
                    queryBuilder.where(ChuGuoTuoFuCourseDao.Properties.User_id.eq(AppConfig.getInstance().getUserId()),
                            ChuGuoTuoFuCourseDao.Properties.Product_id.eq(product_id),
                            ChuGuoTuoFuCourseDao.Properties.Course_id.eq(course_id));
                    courseQuery = queryBuilder.build();
                }
                // forCurrentThread gives a query instance for the calling thread, so the cached
                // query can be run from whichever thread calls this.
                Query<ChuGuoTuoFuCourse> courses = courseQuery.forCurrentThread();
                courseTree = courses.list();
            }
        });
    }

    /**
     * Reloads courseTree from the database, replaces the downloaded-id list with the current
     * completed tasks, then builds, parents and flattens downloadedTree in that order.
     */
    public void getCourseListByProductIdAndInitDownload() {
        getCourseListByProductIdAndCourseID();
        List<IxleriaDownLoadInfo> list = DownLoadManager.getInstance(IxleriaApp.getInstance()).getCompletedTasks(
                AppConfig.getInstance().getUserId(),
                product_id,
                course_id,
                DownLoadTaskState.COMPLETE,
                IxleriaDownLoadProductType.CHUGUO_YASI, IxleriaApp.getInstance());
        downLoadeduId = new ArrayList<>();
        for (IxleriaDownLoadInfo info:list){
            downLoadeduId.add(info.getNodeId());
        }
        filterDownLoadingCourse(courseTree);
        // Top-level nodes get a null parent and every other node gets the node whose children list
        // holds it.
        this.initSetParent(null,downloadedTree);
        this.changeTreeToLists();
    }

    /**
     * Builds its own query on each call, so the current node_id is always bound. Returns an empty
     * entity rather than null when there is no match.
     */
    public ChuGuoTuoFuCourse getCourseByNodeId() {
        QueryBuilder<ChuGuoTuoFuCourse> queryBuilder = tuoFuCourseDao.queryBuilder();
        queryBuilder.where(ChuGuoTuoFuCourseDao.Properties.User_id.eq(AppConfig.getInstance().getUserId()),
                ChuGuoTuoFuCourseDao.Properties.NodeId.eq(node_id));
        Query<ChuGuoTuoFuCourse> courses = queryBuilder.build();
        // When several rows share the node id, only the first one listed is returned.
        if (courses.list() == null || courses.list().size() == 0) {
            return new ChuGuoTuoFuCourse();
        } else {
            return courses.list().get(0);
        }
    }
    /**
     * Builds its own query on each call with the current node_id and video_id, so video_id must
     * be set before the call.
     */
    public ChuGuoTuoFuCourse getCourseByNodeIdAndVideoID() {
        QueryBuilder<ChuGuoTuoFuCourse> queryBuilder = tuoFuCourseDao.queryBuilder();
        queryBuilder.where(ChuGuoTuoFuCourseDao.Properties.User_id.eq(AppConfig.getInstance().getUserId()),
                ChuGuoTuoFuCourseDao.Properties.NodeId.eq(node_id),
                ChuGuoTuoFuCourseDao.Properties.Item.eq(video_id));
        Query<ChuGuoTuoFuCourse> courses = queryBuilder.build();
        if (courses.list() == null || courses.list().size() == 0) {
            return new ChuGuoTuoFuCourse();
        } else {
            return courses.list().get(0);
        }
    }

    public void insertCourse() {
        // Deleting first removes rows for nodes that are no longer in courseTree, which
        // insert-or-replace alone would leave behind.
        this.delCourseByProductIdAndCourseID();
        this.insert();
    }

    public void initParent() {
        this.initSetParent(null,courseTree);
    }

    /**
     * Recursive walk: each node in the list gets the passed parent, and its children are then
     * walked with the node itself as their parent.
     */
    private void initSetParent(ChuGuoTuoFuCourse parent, List<ChuGuoTuoFuCourse> courseTree){
        for (ChuGuoTuoFuCourse chuGuoTuoFuCourse:courseTree){
            chuGuoTuoFuCourse.setParent(parent);
            if (chuGuoTuoFuCourse.getChildren()!=null&&chuGuoTuoFuCourse.getChildren().size()>0)
                initSetParent(chuGuoTuoFuCourse,chuGuoTuoFuCourse.getChildren());
        }
    }

    /**
     * Checks every pair once in both directions, so a child may come before or after its parent in
     * the list; for n nodes this is about n*n/2 comparisons. The same list object is returned.
     */
    public List<ChuGuoTuoFuCourse> changeListToTree(List<ChuGuoTuoFuCourse> pathNodes) {
        int i = 0;
        while (i < pathNodes.size()) {
            ChuGuoTuoFuCourse node = pathNodes.get(i);
            for (int j = i + 1; j < pathNodes.size(); j++) {
                ChuGuoTuoFuCourse del = pathNodes.get(j);
                // The -1 checks keep top-level nodes, whose parent id is -1, from being linked to
                // any node.
                if (del.getParentId() == node.getNodeId() && del.getParentId() != -1) {
                    del.setParent(node);
                } else if (del.getNodeId() == node.getParentId() && node.getParentId() != -1) {
                    node.setParent(del);
                }
            }
            i++;
        }
        return pathNodes;
    }

    /**
     * Breadth-first flattening of courseTree. For example, roots [A, D] with A's children [B, C]
     * give [A, D, B, C]. Every node reached gets this object's product and course ids and the
     * current user id, ready for insertCourse.
     */
    public void changeTreeToList () {
        LinkedList linkedList = new LinkedList();
        List<ChuGuoTuoFuCourse> results = new ArrayList<>();
        List<TreeNode> clearNodes = new ArrayList<>();
        for (ChuGuoTuoFuCourse ancestor : courseTree) {
            ancestor.setProduct_id(product_id);
            ancestor.setCourse_id(course_id);
            ancestor.setUser_id(AppConfig.getInstance().getUserId());
            linkedList.add(ancestor);
        }

        while (!linkedList.isEmpty()) {
            ChuGuoTuoFuCourse node = (ChuGuoTuoFuCourse) linkedList.removeFirst();
            LogUtil.print("pringCourse", node.getName() + ":" + node.getNodeId());
            results.add(node);
            List<ChuGuoTuoFuCourse> descendants;
            if (node.getChildren() != null && node.getChildren().size() > 0) {
                descendants = node.getChildren();

            } else {
                // Leaves add nothing to the queue.
                continue;
            }

            if (descendants != null && descendants.size() > 0) {
                for (int i = 0; i < descendants.size(); i++) {
                    ChuGuoTuoFuCourse descendant = descendants.get(i);
                    descendant.setProduct_id(product_id);
                    descendant.setCourse_id(course_id);
                    descendant.setUser_id(AppConfig.getInstance().getUserId());
                    linkedList.add(descendant);
                }
            }
        }
        // courseTree now holds every node in a flat list, while the children lists stay on the
        // nodes.
        courseTree = results;
    }
    /**
     * Same breadth-first flattening as changeTreeToList, but over downloadedTree. Afterwards
     * getDownloadedTree returns the flat list, not only the roots.
     */
    public void changeTreeToLists () {
        LinkedList linkedList = new LinkedList();
        List<ChuGuoTuoFuCourse> results = new ArrayList<>();
        for (ChuGuoTuoFuCourse ancestor : downloadedTree) {
            ancestor.setProduct_id(product_id);
            ancestor.setCourse_id(course_id);
            ancestor.setUser_id(AppConfig.getInstance().getUserId());
            linkedList.add(ancestor);
        }

        while (!linkedList.isEmpty()) {
            ChuGuoTuoFuCourse node = (ChuGuoTuoFuCourse) linkedList.removeFirst();
            results.add(node);
            List<ChuGuoTuoFuCourse> descendants;
            if (node.getChildren() != null && node.getChildren().size() > 0) {
                descendants = node.getChildren();

            } else {
                continue;
            }

            if (descendants != null && descendants.size() > 0) {
                for (int i = 0; i < descendants.size(); i++) {
                    ChuGuoTuoFuCourse descendant = descendants.get(i);
                    descendant.setProduct_id(product_id);
                    descendant.setCourse_id(course_id);
                    descendant.setUser_id(AppConfig.getInstance().getUserId());
                    linkedList.add(descendant);
                }
            }
        }
        downloadedTree = results;
    }
    public void setCourseTree(List<ChuGuoTuoFuCourse> courseTree) {
        this.courseTree = courseTree;
    }

    public List<ChuGuoTuoFuCourse> getCourseTree() {
        return courseTree;
    }


    public List<ChuGuoTuoFuCourse> getDownloadedTree() {
        return  downloadedTree;
    }

    public void setDownloadedTree( List<ChuGuoTuoFuCourse> downloadedTree) {
        this.downloadedTree = downloadedTree;
    }

    /**
     * Works on the courseTree already held rather than reloading it, and adds to downLoadeduId
     * without clearing it, so ids from earlier calls stay in the list.
     */
    public void initDownloadByCourseTree() {
        List<IxleriaDownLoadInfo> list = DownLoadManager.getInstance(IxleriaApp.getInstance()).getCompletedTasks(
                AppConfig.getInstance().getUserId(),
                product_id,
                course_id,
                DownLoadTaskState.COMPLETE,
                IxleriaDownLoadProductType.CHUGUO_YASI, IxleriaApp.getInstance());
        for (IxleriaDownLoadInfo info:list){
            downLoadeduId.add(info.getNodeId());
        }
        filterDownLoadingCourse(courseTree);
        this.initSetParent(null,downloadedTree);
        this.changeTreeToLists();
    }
    public void setVideo_id(long video_id){
        this.video_id=video_id;
    }
}
