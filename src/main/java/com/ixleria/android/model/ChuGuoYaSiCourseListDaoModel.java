/*
 * Keeps the current user's stored course tree for one product and course in a greenDAO table, and
 * derives from it the part the user has finished downloading. Trees arrive either nested, with
 * children lists filled, or flat and linked only by parentId, where -1 marks a root.
 * changeTreeToList flattens courseTree breadth first, and insertCourse then deletes the old rows
 * and writes the new ones. For downloads, completed download ids from DownLoadManager fill
 * downLoadeduId, filterDownLoadingCourse hangs each downloaded node under its ancestors, and
 * changeTreeToLists flattens the result into downloadedTree. courseTree and downloadedTree hold
 * whatever shape the last call left.
 */
package com.ixleria.android.model;

import com.ixleria.android.IxleriaApp;
import com.ixleria.android.database.AppOpenHelper;
import com.ixleria.android.utils.AppConfig;
import com.ixleria.android.util.LogUtil;
import com.ixleria.downLoad.DownLoadManager;
import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownLoadProductType;
import com.ixleria.greendao.dao.ChuGuoYaSiCourse;
import com.ixleria.greendao.dao.ChuGuoYaSiCourseDao;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class ChuGuoYaSiCourseListDaoModel implements Serializable {

    /**
     * DAO taken from AppOpenHelper's old DAO session in every constructor; all reads and writes in
     * this class go through it.
     */
    ChuGuoYaSiCourseDao yaSiCourseDao;
    /**
     * Holds nested roots as a caller set them, a flat breadth-first list after changeTreeToList,
     * or the flat rows read by getCourseListByProductIdAndCourseID.
     */
    List<ChuGuoYaSiCourse> courseTree = new ArrayList<>();// 出国雅思课程列表
    long product_id;// 产品ID
    long course_id;// 课程ID
    /**
     * First holds the linked copies, then only the roots that gained children, and after
     * changeTreeToLists those roots with all their linked descendants in one flat list.
     */
    private List<ChuGuoYaSiCourse> downloadedTree = new ArrayList<>();// 已下载的课程列表
    /**
     * Ids of completed downloads, compared against each course's nodeId; both init methods fill it
     * before filterDownLoadingCourse reads it.
     */
    private List<Long> downLoadeduId;
    /**
     * Built on first use and then reused, so it keeps the user, product and course values that
     * were current at that first build.
     */
    Query<ChuGuoYaSiCourse> courseQuery;
    /**
     * node_id is read only by the two single-course lookups and stays 0 unless the one-argument
     * constructor set it.
     */
    private long node_id;
    private long video_id;

    public ChuGuoYaSiCourseListDaoModel() {
        yaSiCourseDao = AppOpenHelper.getOldDaoSession().getChuGuoYaSiCourseDao();
    }

    public ChuGuoYaSiCourseListDaoModel(long node_id) {
        this.node_id = node_id;
        yaSiCourseDao = AppOpenHelper.getOldDaoSession().getChuGuoYaSiCourseDao();
    }

    public ChuGuoYaSiCourseListDaoModel(long product_id, long course_id) {
        this.product_id = product_id;
        this.course_id = course_id;
        yaSiCourseDao = AppOpenHelper.getOldDaoSession().getChuGuoYaSiCourseDao();
    }

    /**
     * Keeps the caller's list object as courseTree, so the id stamping in changeTreeToList changes
     * the caller's elements, though the field is then swapped for a new list.
     */
    public ChuGuoYaSiCourseListDaoModel(long product_id, long course_id, List<ChuGuoYaSiCourse> childCourseList) {
        this.product_id = product_id;
        this.course_id = course_id;
        this.courseTree = childCourseList;
        yaSiCourseDao = AppOpenHelper.getOldDaoSession().getChuGuoYaSiCourseDao();
    }

    public void setDownloadedTree(List<ChuGuoYaSiCourse> downloadedTree) {
        this.downloadedTree = downloadedTree;
    }

    /**
     * Copies each row through the column constructor, so the parent and children links set below
     * land on the copies and not on the loadinglist objects. Example: with A(node 1, parent -1),
     * B(node 2, parent 1), C(node 3, parent 2) and only 3 downloaded, C joins B's children and B
     * joins A's, and only A survives the final pass.
     */
    private void filterDownLoadingCourse(List<ChuGuoYaSiCourse> loadinglist) {
        List<ChuGuoYaSiCourse> mlist = new ArrayList<ChuGuoYaSiCourse>();
        for (ChuGuoYaSiCourse childCourse : loadinglist) {
            mlist.add(new ChuGuoYaSiCourse(childCourse.getUser_id(), childCourse.getProduct_id(), childCourse.getCourse_id(),
                    childCourse.getNodeId(), childCourse.getIsNew(), childCourse.getIsFree(), childCourse.getType(), childCourse
                    .getItem(), childCourse.getName(), childCourse.getCwCode(), childCourse.getSupport(), childCourse.getIsRecommend(),
                    childCourse.getParentId()));
        }
        // 把没有添加父关系的课程转换成树状结构
        downloadedTree = changeListToTree(mlist);
        // 找到叶子下载节点
        for (ChuGuoYaSiCourse cours : downloadedTree) {
            // Needs downLoadeduId already filled; a matching node is attached upward through all
            // its ancestors.
            if (downLoadeduId.contains(Long.valueOf(cours.getNodeId()))) {
                forSetChildren(cours);
            }
        }
        // 找到装有children的节点
        int len = downloadedTree.size();
        // Keeps top-level nodes (parentId -1) that gained at least one child, so roots with no
        // downloaded descendant are dropped, including a downloaded root that has no children.
        List<ChuGuoYaSiCourse> specialCourse = new ArrayList<>();
        for (int i = 0; i < len; i++) {
            if (downloadedTree.get(i).getChildren() != null && downloadedTree.get(i).getChildren().size() > 0
                    && downloadedTree.get(i).getParentId() == -1) {
                // 装有children的节点
                specialCourse.add(downloadedTree.get(i));
            }
        }
        downloadedTree = specialCourse;
    }

    /**
     * Adds child to the children of the first downloadedTree entry whose nodeId equals child's
     * parentId, creating that list if needed, then repeats for that parent so the whole ancestor
     * chain is linked. If child is already present, the chain above was linked earlier, so
     * climbing stops. A root's parentId of -1 matches no entry unless some nodeId is -1, which
     * ends the walk.
     */
    private void forSetChildren(ChuGuoYaSiCourse child) {
        int len = 0;
        if (downloadedTree != null) {
            len = downloadedTree.size();
        }
        for (int j = 0; j < len; j++) {
            if (downloadedTree.get(j).getNodeId() == child.getParentId()) {
                if (downloadedTree.get(j).getChildren() == null) {
                    List<ChuGuoYaSiCourse> oneChildren = new ArrayList<ChuGuoYaSiCourse>();
                    downloadedTree.get(j).setChildren(oneChildren);
                }
                if (!downloadedTree.get(j).getChildren().contains(child)) {
                    downloadedTree.get(j).getChildren().add(child);
                    forSetChildren(downloadedTree.get(j));
                }
                break;
            }
        }
    }

    /**
     * Walks the children lists depth first and points each child at the node that holds it; the
     * top-level call passes null, so the roots end up with no parent.
     */
    private void initSetParent(ChuGuoYaSiCourse parent, List<ChuGuoYaSiCourse> children) {
        for (ChuGuoYaSiCourse child : children) {
            child.setParent(parent);
            if (child.getChildren() != null && child.getChildren().size() > 0) {
                initSetParent(child, child.getChildren());
            }
        }
    }

    /**
     * Writes the elements of courseTree itself in one transaction, replacing rows that share a
     * key; nested children are stored only if changeTreeToList flattened the tree first.
     */
    private void insert() {
        yaSiCourseDao.insertOrReplaceInTx(courseTree);
    }

    /**
     * Deletes the current user's stored rows with this product_id and course_id.
     */
    private void delCourseByProductIdAndCourseID() {
        // Filters on the same three columns that getCourseListByProductIdAndCourseID queries, so
        // insertCourse clears exactly the rows that query returns.
        yaSiCourseDao.getDatabase().execSQL(
                "delete from CHU_GUO_YA_SI_COURSE where PRODUCT_ID=" + product_id + " and COURSE_ID=" + course_id
                        + " and " + ChuGuoYaSiCourseDao.Properties.User_id.columnName + "=?", new Object[]{AppConfig.getInstance().getUserId()});
    }

    /**
     * Links the flat list in place by comparing each pair once. When one entry's parentId is not
     * -1 and equals the other's nodeId, the first entry gets the second as its parent. Both
     * directions are checked because a child may come before its parent. Example: with [B(node 2,
     * parent 1), A(node 1, parent -1)], the second branch makes A the parent of B. Only parent
     * links are set, never children lists, and the same list object is returned.
     */
    public List<ChuGuoYaSiCourse> changeListToTree(List<ChuGuoYaSiCourse> courses) {
        int len = courses.size();
        ChuGuoYaSiCourse parent;
        for (int i = 0; i < len; i++) {
            parent = courses.get(i);
            for (int j = i + 1; j < len; j++) {

                ChuGuoYaSiCourse child = courses.get(j);

                if (child.getParentId() == parent.getNodeId() && child.getParentId() != -1) {
                    child.setParent(parent);

                } else if (child.getNodeId() == parent.getParentId() && parent.getParentId() != -1) {
                    parent.setParent(child);
                }
            }// end of j
        }// end of i
        return courses;
    }

    /**
     * Flattens downloadedTree breadth first and stamps product_id, course_id and the current user
     * id on every node, so the rows carry this model's keys. For A with children B and D, where B
     * has child C, the result is A, B, D, C.
     */
    public void changeTreeToLists() {

        LinkedList<ChuGuoYaSiCourse> sTree = new LinkedList<>();
        List<ChuGuoYaSiCourse> mTree = new ArrayList<>();
        for (ChuGuoYaSiCourse mcoure : downloadedTree) {
            mcoure.setProduct_id(product_id);
            mcoure.setCourse_id(course_id);
            mcoure.setUser_id(AppConfig.getInstance().getUserId());
            sTree.add(mcoure);
        }
        while (!sTree.isEmpty()) {
            ChuGuoYaSiCourse node = sTree.removeFirst();
            mTree.add(node);
            if (node.getChildren() != null && node.getChildren().size() > 0) {
                List<ChuGuoYaSiCourse> oneChildren = node.getChildren();
                if (null != oneChildren && oneChildren.size() > 0) {
                    int len = oneChildren.size();
                    for (int i = 0; i < len; i++) {
                        ChuGuoYaSiCourse childCourse = oneChildren.get(i);
                        childCourse.setProduct_id(product_id);
                        childCourse.setCourse_id(course_id);
                        childCourse.setUser_id(AppConfig.getInstance().getUserId());
                        sTree.add(childCourse);
                    }
                }
            }
        }
        this.downloadedTree = mTree;
    }

    /**
     * Does the same breadth-first flattening and id stamping as changeTreeToLists, but on
     * courseTree, and logs each node's name and nodeId; run it before insertCourse so that every
     * level gets written.
     */
    public void changeTreeToList() {

        LinkedList<ChuGuoYaSiCourse> sTree = new LinkedList<>();
        List<ChuGuoYaSiCourse> mTree = new ArrayList<>();

        List<ChuGuoYaSiCourse> mmTree = new ArrayList<>();

        for (ChuGuoYaSiCourse mcoure : courseTree) {
            mcoure.setProduct_id(product_id);
            mcoure.setCourse_id(course_id);
            mcoure.setUser_id(AppConfig.getInstance().getUserId());
            sTree.add(mcoure);
        }
        while (!sTree.isEmpty()) {
            ChuGuoYaSiCourse node = sTree.removeFirst();
            LogUtil.print("pringCourse", node.getName() + ":" + node.getNodeId());
            mTree.add(node);
            if (node.getChildren() != null && node.getChildren().size() > 0) {
                List<ChuGuoYaSiCourse> oneChildren = node.getChildren();
                if (null != oneChildren && oneChildren.size() > 0) {
                    int len = oneChildren.size();
                    for (int i = 0; i < len; i++) {
                        ChuGuoYaSiCourse childCourse = oneChildren.get(i);
                        childCourse.setProduct_id(product_id);
                        childCourse.setCourse_id(course_id);
                        childCourse.setUser_id(AppConfig.getInstance().getUserId());
                        sTree.add(childCourse);
                    }
                }
            }
        }
        this.courseTree = mTree;
    }

    /**
     * Deletes before inserting, so rows no longer in courseTree do not survive; the delete and the
     * transactional insert are separate steps.
     */
    public void insertCourse() {
        delCourseByProductIdAndCourseID();

        insert();
    }

    /**
     * Replaces courseTree with the current user's stored rows for product_id and course_id,
     * returned as a flat list.
     */
    public void getCourseListByProductIdAndCourseID() {
        IxleriaApp.getDaoSession().runInTx(new Runnable() {
            @Override
            public void run() {
                if (courseQuery == null) {
                    QueryBuilder<ChuGuoYaSiCourse> builder = yaSiCourseDao.queryBuilder();
                    builder.where(ChuGuoYaSiCourseDao.Properties.User_id.eq(AppConfig.getInstance().getUserId()),
                            ChuGuoYaSiCourseDao.Properties.Product_id.eq(product_id),
                            ChuGuoYaSiCourseDao.Properties.Course_id.eq(course_id));
                    courseQuery = builder.build();
                }
                // A greenDAO Query belongs to the thread that built it; forCurrentThread gives an
                // instance for the calling thread that carries the same bound values.
                Query<ChuGuoYaSiCourse> query = courseQuery.forCurrentThread();
                courseTree = query.list();


            }
        });
    }

    /**
     * 通过 nodeId 查询课程，查不到时返回空课程
     */
    public ChuGuoYaSiCourse getCourseByNodeId() {
        // Matches on user id and node_id only.
        QueryBuilder<ChuGuoYaSiCourse> builder = yaSiCourseDao.queryBuilder();
        builder.where(ChuGuoYaSiCourseDao.Properties.User_id.eq(AppConfig.getInstance().getUserId()),
                ChuGuoYaSiCourseDao.Properties.NodeId.eq(node_id));
        Query<ChuGuoYaSiCourse> query = builder.build();
        ChuGuoYaSiCourse result;
        // Each list() call runs the query again; the caller never gets null, only the first
        // matching row or a new empty course.
        if (query.list() == null || query.list().size() == 0)
            result = new ChuGuoYaSiCourse();
        else
            result = query.list().get(0);
        return result;
    }

    public List<ChuGuoYaSiCourse> getCourseTree() {
        return courseTree;
    }

    public void setCourseTree(List<ChuGuoYaSiCourse> courseTree) {
        this.courseTree = courseTree;
    }

    public List<ChuGuoYaSiCourse> getDownloadedTree() {
        return downloadedTree;
    }

    /**
     * 通过 nodeId 和 videoId 查询课程，查不到时返回空课程
     */
    public ChuGuoYaSiCourse getCourseByNodeIdAndVideoID() {
        // Item is compared with video_id, which stays 0 until setVideo_id is called.
        QueryBuilder<ChuGuoYaSiCourse> builder = yaSiCourseDao.queryBuilder();
        builder.where(ChuGuoYaSiCourseDao.Properties.User_id.eq(AppConfig.getInstance().getUserId()),
                ChuGuoYaSiCourseDao.Properties.NodeId.eq(node_id), ChuGuoYaSiCourseDao.Properties.Item.eq(video_id));
        Query<ChuGuoYaSiCourse> query = builder.build();
        ChuGuoYaSiCourse result;
        if (query.list() == null || query.list().size() == 0)
            result = new ChuGuoYaSiCourse();
        else
            result = query.list().get(0);
        return result;
    }

    /**
     * 获取数据库中所有已经下载的课程的树形结构
     */
    public void getCourseListByProductIdAndInitDownload() {
        // Reads the database first, so courseTree becomes the flat stored list before filtering;
        // the remaining steps match initDownloadByCourseTree.
        getCourseListByProductIdAndCourseID();
        // Counts as downloaded only the downloads in COMPLETE state for this user, product, course
        // and the CHUGUO_YASI type.
        List<IxleriaDownLoadInfo> downloadedCos = DownLoadManager.getInstance(IxleriaApp.getInstance()).queryDownLoadInfos(
                AppConfig.getInstance().getUserId(), product_id, course_id, DownLoadTaskState.COMPLETE,
                IxleriaDownLoadProductType.CHUGUO_YASI, IxleriaApp.getInstance());

        downLoadeduId = new ArrayList<>();
        for (IxleriaDownLoadInfo downLoadInfo : downloadedCos) {
            downLoadeduId.add(downLoadInfo.getId());
        }

        // Order matters: the id list must exist before filtering, the parent links are reset from
        // the children lists so roots have none, and flattening comes last.
        filterDownLoadingCourse(courseTree);
        initSetParent(null, downloadedTree);
        changeTreeToLists();

    }

    /**
     * 获取已下载的课程的tree集合。
     */
    public void initDownloadByCourseTree() {
        // Uses courseTree as the caller set it, without reading the database;
        // filterDownLoadingCourse looks only at the list's own elements, so nested nodes count
        // only if courseTree was flattened first.
        List<IxleriaDownLoadInfo> downloadedCos = DownLoadManager.getInstance(IxleriaApp.getInstance()).queryDownLoadInfos(
                AppConfig.getInstance().getUserId(), product_id, course_id, DownLoadTaskState.COMPLETE,
                IxleriaDownLoadProductType.CHUGUO_YASI, IxleriaApp.getInstance());

        downLoadeduId = new ArrayList<>();
        for (IxleriaDownLoadInfo downLoadInfo : downloadedCos) {
            downLoadeduId.add(downLoadInfo.getId());
        }

        filterDownLoadingCourse(courseTree);
        initSetParent(null, downloadedTree);
        changeTreeToLists();

    }

    /**
     * Sets parent links along courseTree's children lists, leaving the top-level nodes with a null
     * parent.
     */
    public void initParent() {
        initSetParent(null, courseTree);
    }

    /**
     * Must be called before getCourseByNodeIdAndVideoID, whose Item filter reads this value.
     */
    public void setVideo_id(long video_id) {
        this.video_id = video_id;
    }

}
