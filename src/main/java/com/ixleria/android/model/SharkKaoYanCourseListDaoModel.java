/*
 * Loads, stores and reshapes the course nodes of one product and course for the current user,
 * keeping them either as a flat list or as a parent/child tree. A greenDAO query fills courseTree
 * with stored rows. Node ids of completed downloads from DownLoadManager drive
 * filterDownLoadingCourse, which builds downloadedTree from copied nodes and keeps only the roots
 * that have downloaded descendants. The breadth-first flatteners stamp product, course and user
 * ids on each node and turn a tree field back into a flat list, the form that insertCourse writes
 * back.
 */
package com.ixleria.android.model;

import android.util.Log;

import com.ixleria.android.IxleriaApp;
import com.ixleria.android.database.AppOpenHelper;
import com.ixleria.android.utils.AppConfig;
import com.ixleria.downLoad.DownLoadManager;
import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownLoadProductType;
import com.ixleria.greendao.dao.CourseService;
import com.ixleria.greendao.dao.SharkKaoYanCourse;
import com.ixleria.greendao.dao.SharkKaoYanCourseDao;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class SharkKaoYanCourseListDaoModel implements Serializable {
    long product_id;
    long course_id;
    /**
     * Set only by the single-argument constructor and read only by the two node lookups; the other
     * constructors leave it at 0.
     */
    private long node_id;
    /**
     * Set only through setVideo_id; until then it stays 0, and the node-and-video lookup matches
     * on that value.
     */
    private long video_id;
    private List<CourseService> services;

    SharkKaoYanCourseDao kaoYanCourseDao;
    /**
     * Built on first use by whichever of getCourseListByProductIdAndCourseID or
     * getSharkKaoYanCourseByNodeId runs first, then reused by both, so its filter is fixed by that
     * first call.
     */
    Query<SharkKaoYanCourse> courseQuery;
    /**
     * Holds either the flat stored rows or a list of root nodes with children, depending on the
     * last call; changeTreeToList turns a tree into the flat breadth-first list.
     */
    List<SharkKaoYanCourse> courseTree = new ArrayList<>();
    /**
     * Built from copies of the courseTree nodes, so the children linked here are not added to the
     * objects in courseTree.
     */
    private List<SharkKaoYanCourse> downloadedTree = new ArrayList<>();
    /**
     * Node ids of downloads in COMPLETE state, refilled by both download-init methods before
     * filtering.
     */
    private List<Long> downLoadeduId = new ArrayList<>();

    public SharkKaoYanCourseListDaoModel(long node_id) {
        this.node_id = node_id;
        // This constructor leaves product_id and course_id at 0, so it suits the node lookups
        // rather than the product and course queries.
        kaoYanCourseDao = AppOpenHelper.getOldDaoSession().getSharkKaoYanCourseDao();
    }

    public SharkKaoYanCourseListDaoModel(long product_id, long course_id) {
        this.product_id = product_id;
        this.course_id = course_id;
        courseTree = new ArrayList<SharkKaoYanCourse>();
        kaoYanCourseDao = AppOpenHelper.getOldDaoSession().getSharkKaoYanCourseDao();
    }

    public SharkKaoYanCourseListDaoModel(long product_id, long course_id, List<SharkKaoYanCourse> courseTree) {
        this.product_id = product_id;
        this.course_id = course_id;
        // Keeps the caller's list itself; the id stamping in changeTreeToList then changes the
        // caller's node objects.
        this.courseTree = courseTree;
        kaoYanCourseDao = AppOpenHelper.getOldDaoSession().getSharkKaoYanCourseDao();
    }

    private void delCourseByProductIdAndCourseID() {
        Database database = kaoYanCourseDao.getDatabase();
        // Product and course ids are numbers concatenated into the SQL, while the user id is bound
        // as a parameter; only rows matching all three are removed.
        database.execSQL("delete from SHARK_KAO_YAN_COURSE where PRODUCT_ID=" + product_id + " and COURSE_ID=" + course_id
                + " and " + SharkKaoYanCourseDao.Properties.User_id.columnName + "=?", new Object[]{AppConfig.getInstance().getUserId()});
    }

    /**
     * 过滤掉没有下载好的章节.
     */
    private void filterDownLoadingCourse(List<SharkKaoYanCourse> course) {
        // Each node is rebuilt from its twelve column values, so the tree below is built on new
        // objects and the input list's nodes are left untouched.
        List<SharkKaoYanCourse> tempList = new ArrayList<>();
        for (SharkKaoYanCourse tempb : course) {
            tempList.add(new SharkKaoYanCourse(tempb.getUser_id(), tempb.getProduct_id(), tempb.getCourse_id(), tempb.getVideoId(), tempb.getNodeId(), tempb.getIsNew(), tempb.getIsFree(), tempb.getType(), tempb.getName(), tempb.getTeacher(), tempb.getCwCode(), tempb.getParentId()));
        }
        // Only parent links are set here; the list stays flat and in the same order.
        downloadedTree = changeListToTree(tempList);

        // Each downloaded node climbs to its root, adding itself and then each ancestor to its
        // parent's children, so only branches that lead to a download get linked. Example: A(1,
        // parent -1), B(2, parent 1), C(3, parent 2), D(4, parent 1) with downloaded id 3 gives
        // A→B→C, and D stays unlinked.
        for (SharkKaoYanCourse sharkKaoYanCourse : downloadedTree) {
            if (downLoadeduId.contains(sharkKaoYanCourse.getNodeId())) {
                forSetChildren(sharkKaoYanCourse);
            }
        }

        int t = 0;
        t = downloadedTree.size();
        List<SharkKaoYanCourse> temp = new ArrayList<>();
        for (int i = 0; i < t; i++) {
            // Keeps only roots (parentId -1) that received at least one child above; a downloaded
            // root with no linked child is dropped. In the example only A remains.
            if (downloadedTree.get(i).getChildren() != null && downloadedTree.get(i).getChildren().size() > 0 && downloadedTree.get(i).getParentId() == -1) {
                temp.add(downloadedTree.get(i));
            }
        }
        downloadedTree = temp;
    }

    /**
     * Links the node under the first list entry whose nodeId equals its parentId, then repeats for
     * that parent. If the node is already among the parent's children the climb stops, since the
     * ancestors above were linked on an earlier climb; a node with no matching parent, such as a
     * root, also ends it.
     */
    private void forSetChildren(SharkKaoYanCourse sharkKaoYanCourse) {
        int t = 0;
        if (downloadedTree != null) {
            t = downloadedTree.size();
        }
        for (int i = 0; i < t; i++) {
            if (downloadedTree.get(i).getNodeId() == sharkKaoYanCourse.getParentId()) {
                if (downloadedTree.get(i).getChildren() == null) {
                    List<SharkKaoYanCourse> sharkKaoYanCourses = new ArrayList<>();
                    downloadedTree.get(i).setChildren(sharkKaoYanCourses);
                }
                if (!downloadedTree.get(i).getChildren().contains(sharkKaoYanCourse)) {
                    downloadedTree.get(i).getChildren().add(sharkKaoYanCourse);
                    forSetChildren(downloadedTree.get(i));
                }
                break;
            }
        }
    }

    /**
     * Sets parent links top-down through the children lists; pass null as the parent for the top
     * level, so that roots get no parent.
     */
    private void initSetParent(SharkKaoYanCourse parent, List<SharkKaoYanCourse> sharkKaoYanCourses) {
        for (SharkKaoYanCourse child : sharkKaoYanCourses) {
            child.setParent(parent);
            if (child.getChildren() != null && child.getChildren().size() > 0)
                initSetParent(child, child.getChildren());
        }
    }

    private void insert() {
        // Rows whose key already exists are replaced rather than causing a failure.
        kaoYanCourseDao.insertOrReplaceInTx(courseTree);
    }

    /**
     * Compares every pair of entries once and sets the child's parent whichever of the two comes
     * first; a node with parentId -1 never gets a parent. Children lists are not touched, and the
     * same list is returned, still flat.
     */
    public List<SharkKaoYanCourse> changeListToTree(List<SharkKaoYanCourse> contents) {
        for (int i = 0; i < contents.size(); i++) {
            SharkKaoYanCourse data = contents.get(i);

            for (int j = i + 1; j < contents.size(); j++) {
                SharkKaoYanCourse nextData = contents.get(j);

                if (nextData.getParentId() == data.getNodeId() && nextData.getParentId() != -1) {
                    nextData.setParent(data);
                } else if (nextData.getNodeId() == data.getParentId() && data.getParentId() != -1) {
                    data.setParent(nextData);
                }
            }
        }
        return contents;
    }

    /**
     * Returns only the roots (parentId -1), but attaches children for every node, so the whole
     * tree hangs below them. Children are appended to an existing list rather than replacing it.
     * For each node the inner loop scans the full list, which makes n×n comparisons.
     */
    public List<SharkKaoYanCourse> changeListToTree1(List<SharkKaoYanCourse> contents) {
        List<SharkKaoYanCourse> courses = new ArrayList<>();
        for (SharkKaoYanCourse course : contents) {
            if (course.getParentId() == -1) {
                courses.add(course);
            }
            for (SharkKaoYanCourse course2 : contents) {
                if (course2.getParentId() == course.getNodeId()) {
                    if (course.getChildren() == null) {
                        List<SharkKaoYanCourse> sharkKaoYanCourses = new ArrayList<>();
                        sharkKaoYanCourses.add(course2);
                        course.setChildren(sharkKaoYanCourses);
                    } else {
                        course.getChildren().add(course2);
                    }
                }
            }
        }
        return courses;
    }

    /**
     * Flattens courseTree breadth-first: the queue starts with the top nodes, and each removed
     * node is appended to the result while its children are queued. Example: [A, D] with A's
     * children [B, C] becomes A, D, B, C. Each node is stamped with this model's product and
     * course ids and the current user id.
     */
    public void changeTreeToList() {
        LinkedList<SharkKaoYanCourse> tree = new LinkedList<SharkKaoYanCourse>();
        List<SharkKaoYanCourse> list = new ArrayList<SharkKaoYanCourse>();
        List<SharkKaoYanCourse> temp_list = new ArrayList<>();
        for (SharkKaoYanCourse ta : courseTree) {
            ta.setProduct_id(product_id);
            ta.setCourse_id(course_id);
            ta.setUser_id(AppConfig.getInstance().getUserId());
            tree.add(ta);
        }
        while (!tree.isEmpty()) {
            SharkKaoYanCourse node = tree.removeFirst();
            Log.d("pringCourse", node.getName() + ":" + node.getNodeId());

            list.add(node);

            if (node.getChildren() != null && node.getChildren().size() > 0) {
                temp_list = node.getChildren();
                if (temp_list != null && temp_list.size() > 0) {
                    int size1 = temp_list.size();
                    for (int i = 0; i < size1; i++) {
                        SharkKaoYanCourse tempa = temp_list.get(i);
                        tempa.setProduct_id(product_id);
                        tempa.setCourse_id(course_id);
                        tempa.setUser_id(AppConfig.getInstance().getUserId());
                        tree.add(tempa);
                    }
                }
            }
        }
        courseTree = list;
    }

    /**
     * Same breadth-first flattening and id stamping as changeTreeToList, applied to downloadedTree
     * and without logging.
     */
    public void changeTreeToLists() {
        LinkedList<SharkKaoYanCourse> tree = new LinkedList<SharkKaoYanCourse>();
        List<SharkKaoYanCourse> list = new ArrayList<SharkKaoYanCourse>();
        List<SharkKaoYanCourse> temp_list = new ArrayList<>();
        for (SharkKaoYanCourse ta : downloadedTree) {
            ta.setProduct_id(product_id);
            ta.setCourse_id(course_id);
            ta.setUser_id(AppConfig.getInstance().getUserId());
            tree.add(ta);

        }
        while (!tree.isEmpty()) {
            SharkKaoYanCourse node = tree.removeFirst();
            list.add(node);
            if (node.getChildren() != null && node.getChildren().size() > 0) {
                temp_list = node.getChildren();
                if (temp_list != null && temp_list.size() > 0) {
                    int size1 = temp_list.size();
                    for (int i = 0; i < size1; i++) {
                        SharkKaoYanCourse tempa = temp_list.get(i);
                        tempa.setProduct_id(product_id);
                        tempa.setCourse_id(course_id);
                        tempa.setUser_id(AppConfig.getInstance().getUserId());
                        tree.add(tempa);
                    }
                }
            }
        }
        downloadedTree = list;
    }

    //下载完成的
    public void getCourseListByProductIdAndInitDownload() {
        // Reloads courseTree from the database first, so the filter works on the stored rows
        // rather than on whatever the field held.
        getCourseListByProductIdAndCourseID();
        List<IxleriaDownLoadInfo> list = DownLoadManager.getInstance(IxleriaApp.getInstance())
                .queryDownloadInfos(AppConfig.getInstance().getUserId(),
                        product_id, course_id, DownLoadTaskState.COMPLETE, IxleriaDownLoadProductType.SHARK_KAOYAN, IxleriaApp.getInstance());
        downLoadeduId = new ArrayList<>();
        for (IxleriaDownLoadInfo tempb : list) {
            downLoadeduId.add(tempb.getNodeId());
        }
        filterDownLoadingCourse(courseTree);
        // Parent links are set again from the kept tree, with roots given null.
        initSetParent(null, downloadedTree);
        // Ends with downloadedTree as a flat breadth-first list rather than a tree.
        changeTreeToLists();
    }

    /**
     * 按当前用户、产品id和课程id查询章节列表.
     */
    public void getCourseListByProductIdAndCourseID() {
        // The query runs inside a transaction of IxleriaApp's DAO session; forCurrentThread gives
        // a form of the cached query that can run on the calling thread, since greenDAO queries
        // are tied to the thread that built them.
        IxleriaApp.getDaoSession().runInTx(new Runnable() {
            @Override
            public void run() {
                if (courseQuery == null) {
                    QueryBuilder<SharkKaoYanCourse> builder = kaoYanCourseDao.queryBuilder();

                    builder.where(SharkKaoYanCourseDao.Properties.User_id.eq(AppConfig.getInstance().getUserId())
                            , SharkKaoYanCourseDao.Properties.Product_id.eq(product_id), SharkKaoYanCourseDao.Properties.Course_id.eq(course_id));
                    courseQuery = builder.build();
                }
                Query<SharkKaoYanCourse> tempQuery = courseQuery.forCurrentThread();
                // Replaces courseTree with the flat stored rows; no children are linked here.
                courseTree = tempQuery.list();
            }
        });
    }

    public List<SharkKaoYanCourse> getCourseTree() {

        return courseTree;
    }

    public List<SharkKaoYanCourse> getDownloadedTree() {
        return downloadedTree;
    }

    public List<CourseService> getServices() {
        return services;
    }

    public SharkKaoYanCourse getSharkKaoYanCourseByNodeId() {
        if (courseQuery == null) {
            QueryBuilder<SharkKaoYanCourse> builder = kaoYanCourseDao.queryBuilder();
            builder.where(SharkKaoYanCourseDao.Properties.User_id.eq(AppConfig.getInstance().getUserId())
                    , SharkKaoYanCourseDao.Properties.NodeId.eq(node_id));
            courseQuery = builder.build();
        }

        Query<SharkKaoYanCourse> temp = courseQuery.forCurrentThread();
        // When no row matches, a new empty entity is returned instead of null.
        return (temp.list() == null || temp.list().size() == 0) ? new SharkKaoYanCourse() : temp.list().get(0);
    }

    public SharkKaoYanCourse getSharkKaoYanCourseByNodeIdAndVideoID() {
        // Built fresh on every call rather than cached in courseQuery.
        QueryBuilder<SharkKaoYanCourse> builder = kaoYanCourseDao.queryBuilder();
        builder.where(SharkKaoYanCourseDao.Properties.User_id.eq(AppConfig.getInstance().getUserId()),
                SharkKaoYanCourseDao.Properties.NodeId.eq(node_id),
                SharkKaoYanCourseDao.Properties.VideoId.eq(video_id));

        Query<SharkKaoYanCourse> temp = builder.build();
        return (temp.list() == null || temp.list().size() == 0) ? new SharkKaoYanCourse() : temp.list().get(0);
    }

    /**
     * Same as getCourseListByProductIdAndInitDownload, but filters the courseTree already held
     * without reloading it. courseTree must be a flat list of all nodes, because the filter copies
     * only its top-level entries.
     */
    public void initDownloadByCourseTree() {
        downLoadeduId = new ArrayList<>();
        List<IxleriaDownLoadInfo> list = DownLoadManager.getInstance(IxleriaApp.getInstance())
                .queryDownloadInfos(AppConfig.getInstance().getUserId(),
                        product_id, course_id, DownLoadTaskState.COMPLETE, IxleriaDownLoadProductType.SHARK_KAOYAN, IxleriaApp.getInstance());
        for (IxleriaDownLoadInfo tempb : list) {
            downLoadeduId.add(tempb.getNodeId());
        }
        filterDownLoadingCourse(courseTree);
        initSetParent(null, downloadedTree);
        changeTreeToLists();
    }

    public void initParent() {
        // Meant for a courseTree that holds root nodes with children lists; roots get null as
        // their parent.
        initSetParent(null, courseTree);
    }

    public void insertCourse() {
        // All stored rows for this user, product and course are deleted first, so nodes no longer in
        // courseTree do not remain. The insert then writes courseTree in one transaction.
        delCourseByProductIdAndCourseID();
        insert();
    }

    public void setCourseTree(List<SharkKaoYanCourse> courseTree) {
        this.courseTree = courseTree;
    }

    public void setServices(List<CourseService> services) {
        this.services = services;
    }

    public void setVideo_id(long video_id) {
        this.video_id = video_id;
    }

}
