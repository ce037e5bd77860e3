/*
 * Loads, stores and reshapes the course outline of one user, product, course and city, kept as
 * greenDAO SharkGaoKaoCourse rows. From that outline it also derives a tree that holds only nodes
 * whose downloads are complete. Callers set the ids through a constructor, then either persist a
 * flattened courseTree with insertCourse, or call getCourseListByProductIdAndInitDownload (or
 * initDownloadByCourseTree when courseTree is already set). That path gathers finished download
 * ids, filters copies of the courses into downloadedTree, relinks parents and flattens the result.
 * courseTree and downloadedTree are mutable fields that each step reads and replaces, so the call
 * order matters.
 */
package com.ixleria.android.model;

import com.ixleria.android.IxleriaApp;
import com.ixleria.android.database.AppOpenHelper;
import com.ixleria.android.util.LogUtil;
import com.ixleria.android.utils.AppConfig;
import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownLoadProductType;
import com.ixleria.downLoad.DownLoadManager;
import com.ixleria.greendao.dao.SharkGaoKaoCourse;
import com.ixleria.greendao.dao.SharkGaoKaoCourseDao;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class SharkGaoKaoCourseListDaoModel {

    /**
     * DAO from the old session, used for the cached queries, the raw delete and the inserts.
     */
    SharkGaoKaoCourseDao gaoKaoCourseDao;
    /**
     * Holds either the list read from the database or a caller-supplied list; changeTreeToList and
     * changeTreeToOrderList replace it with their flattened results.
     */
    List<SharkGaoKaoCourse> courseTree = new ArrayList<>();

    private long video_id;
    private String cityName;
    private long node_id;
    long product_id;
    long course_id;
    long city_id;
    private List<com.ixleria.greendao.dao.CourseService> services;
    /**
     * Built on first use and then reused; the where values are fixed when it is built, so later
     * changes to the ids or the user do not alter what it returns.
     */
    Query<SharkGaoKaoCourse> courseQuery;
    private Query<SharkGaoKaoCourse> nodeQuery;
    private Query<SharkGaoKaoCourse> nodeVideoQuery;
    /**
     * Holds the filtered tree's top-level nodes after filterDownLoadingCourse, and the level-order
     * flat list after changeTreeToLists.
     */
    private List<SharkGaoKaoCourse> downloadedTree = new ArrayList<>();
    /**
     * Ids of completed downloads, compared against course node ids; it is null until an init
     * method fills it, and filterDownLoadingCourse relies on it.
     */
    private List<Long> downLoadeduId;

    public SharkGaoKaoCourseListDaoModel(long node_id) {
        this.node_id = node_id;
        gaoKaoCourseDao = AppOpenHelper.getOldDaoSession().getSharkGaoKaoCourseDao();
    }

    public SharkGaoKaoCourseListDaoModel(long node_id, long video_id) {
        this.node_id = node_id;
        this.video_id = video_id;
        gaoKaoCourseDao = AppOpenHelper.getOldDaoSession().getSharkGaoKaoCourseDao();
    }

    public SharkGaoKaoCourseListDaoModel(long product_id, long course_id, long city_id) {
        this.product_id = product_id;
        this.course_id = course_id;
        this.city_id = city_id;
        courseTree = new ArrayList<>();
        gaoKaoCourseDao = AppOpenHelper.getOldDaoSession().getSharkGaoKaoCourseDao();
    }

    /**
     * The given list becomes courseTree itself, so stamping ids in changeTreeToList sets fields on
     * the caller's objects.
     */
    public SharkGaoKaoCourseListDaoModel(long product_id, long course_id, long city_id, List<SharkGaoKaoCourse> list) {
        this.product_id = product_id;
        this.course_id = course_id;
        this.city_id = city_id;
        courseTree = list;
        gaoKaoCourseDao = AppOpenHelper.getOldDaoSession().getSharkGaoKaoCourseDao();
    }

    /**
     * Deletes the stored rows for this user, product, course and city before writing courseTree,
     * so rows missing from the new list do not survive.
     */
    public void insertCourse() {
        delCourseByProductId();
        insert();
    }

    public void initParent(){
        initSetParent(null,courseTree);
    }
    /**
     * Same steps as getCourseListByProductIdAndInitDownload, but it works on the courseTree
     * already set and does not read the database.
     */
    public void initDownloadByCourseTree() {
        downLoadeduId = new ArrayList<>();
        String uId = AppConfig.getInstance().getUserId();
        // The manager's list for state COMPLETE supplies the finished downloads;
        // filterDownLoadingCourse matches their ids against node ids.
        List<IxleriaDownLoadInfo> temp = DownLoadManager.getInstance(IxleriaApp.getInstance()).startDownLoad(uId,product_id,course_id,
                DownLoadTaskState.COMPLETE, IxleriaDownLoadProductType.SHARK_GAOKAO,IxleriaApp.getInstance());
        for (IxleriaDownLoadInfo item : temp) {
            downLoadeduId.add(item.getId());
        }
        filterDownLoadingCourse(courseTree);
        // Top-level nodes get a null parent, and every child points at the node whose children
        // list holds it.
        initSetParent(null,downloadedTree);
        changeTreeToLists();
    }

    /**
     * Breadth-first flattening of downloadedTree: root A with child B, where B has children C and
     * D, gives [A, B, C, D]. Each visited node gets this product, course and user id but not the
     * city id. The children lists stay in place, so the tree is still reachable from the entries.
     */
    public void changeTreeToLists() {
        LinkedList<SharkGaoKaoCourse> treeLinkedList = new LinkedList<SharkGaoKaoCourse>();
        List<SharkGaoKaoCourse> files = new ArrayList<SharkGaoKaoCourse>();
        //这里我们将父文件夹添加到链表中
        for (SharkGaoKaoCourse item : downloadedTree) {
            item.setProduct_id(product_id);
            item.setCourse_id(course_id);
            item.setUser_id(AppConfig.getInstance().getUserId());
            treeLinkedList.add(item);
        }
        //然后就是一个循环的过程了
        //我们将这个链表中已经存在的节点中的每个元素遍历出来，将各个节点中的数据继续添加到这个链表中来
        //这样忙完父节点后就开始忙子节点，子节点忙完还有孙子节点，直到整个树形结构和添加完整为止。
        while (!treeLinkedList.isEmpty()) {
            SharkGaoKaoCourse item = treeLinkedList.removeFirst();
            files.add(item);
            if (item.getChildren() != null && item.getChildren().size()>0){
                List<SharkGaoKaoCourse>  children = item.getChildren();
                if (children!=null && children.size() > 0) {
                    for (int i = 0; i < children.size(); i++) {
                        SharkGaoKaoCourse childItem = children.get(i);
                        childItem.setProduct_id(product_id);
                        childItem.setCourse_id(course_id);
                        childItem.setUser_id(AppConfig.getInstance().getUserId());
                        treeLinkedList.add(childItem);
                    }
                }
            }
        }
        downloadedTree = files;
    }

    public void getCourseListByProductIdAndInitDownload() {
        getCourseListByProductIdAndCourseID();   //courseTree初始化
        List<IxleriaDownLoadInfo> temp = DownLoadManager.getInstance(IxleriaApp.getInstance()).startDownLoad(AppConfig.getInstance().getUserId(),
                product_id, course_id, DownLoadTaskState.COMPLETE, IxleriaDownLoadProductType.SHARK_GAOKAO,IxleriaApp.getInstance()); //过滤下载完成的
        downLoadeduId = new ArrayList<>();

        for (IxleriaDownLoadInfo item : temp) {
            downLoadeduId.add(item.getId());
        }


        filterDownLoadingCourse(courseTree);  //downloadedTree为过滤下载未完成的树

        initSetParent(null,downloadedTree);

        changeTreeToLists();
    }

    /**
     * Copies every course into a new object, so the parent and child links built here leave
     * courseTree's nodes untouched.
     */
    private void filterDownLoadingCourse(List<SharkGaoKaoCourse> courseTree) {
               List<SharkGaoKaoCourse> tempCourseTree = new ArrayList<>();

        for (SharkGaoKaoCourse course: courseTree) {
            tempCourseTree.add(new SharkGaoKaoCourse(course.getUser_id(),course.getCity_id(),course.getProduct_id(),course.getCourse_id(),course.getVideoId(),
                    course.getNodeId(),course.getIsNew(),course.getIsFree(),course.getType(),course.getName(),course.getTeacher(),course.getCwCode(),course.getParentId()));
        }
        downloadedTree = changeListToTree(tempCourseTree);

        // Each downloaded node is hooked into its parent's children list, and forSetChildren
        // climbs upward from there, so only ancestors of downloaded nodes gain children.
        for(SharkGaoKaoCourse item: downloadedTree) {
            if (!downLoadeduId.contains(item.getNodeId()))
                continue;
            forSetChildren(item);
        }
        // Keeps only roots (parent id -1) that ended up with children. Example: root A, chapter B
        // under A and video C under B, with C downloaded: C goes into B, B goes into A, and the
        // result is [A]. A root with no downloaded descendants, or a downloaded root standing
        // alone, is dropped.
        int j=downloadedTree.size();
        List<SharkGaoKaoCourse> temp = new ArrayList<>();
        for (int i = 0; i < j; i++) {
            if (downloadedTree.get(i).getChildren() != null && downloadedTree.get(i).getChildren().size() > 0 && //根据是否有儿子判断父亲是否下载过
                downloadedTree.get(i).getParentId()==-1)
                temp.add(downloadedTree.get(i));
        }
        downloadedTree=temp;
    }


    /**
     * Adds item to the children of the node in downloadedTree whose node id equals item's parent
     * id, then repeats the step for that parent. If item is already there, the climb stops,
     * because an earlier sibling has already linked the ancestors above. For example, a second
     * video D under B is added to B, and the climb ends at A. When no node id matches, nothing is
     * added and the recursion ends.
     */
    private void forSetChildren(SharkGaoKaoCourse item) {
        int j = downloadedTree != null ? downloadedTree.size() : 0;
        for (int i = 0; i < j; i++) {
            if (downloadedTree.get(i).getNodeId() == item.getParentId()) {
                if (downloadedTree.get(i).getChildren() == null) {
                    List<SharkGaoKaoCourse> tmpTreeList = new ArrayList<>();
                    downloadedTree.get(i).setChildren(tmpTreeList);
                }
                if(downloadedTree.get(i).getChildren().contains(item))
                    break;
                downloadedTree.get(i).getChildren().add(item);
                forSetChildren(downloadedTree.get(i));
                break;
            }
        }
    }

    /**
     * Recursively sets each node's parent to itemC and descends into non-empty children lists with
     * that node as the new parent; pass null for the top level.
     */
    private void initSetParent(SharkGaoKaoCourse itemC,List<SharkGaoKaoCourse> c){
        for(SharkGaoKaoCourse item:c){
            item.setParent(itemC);
            if(item.getChildren()!=null && item.getChildren().size()>0){
                initSetParent(item,item.getChildren());
            }
        }
    }
    public void getCourseListByProductIdAndCourseID() {
        // Runs the query inside a transaction of the app's DAO session, and courseTree becomes the
        // result list, replacing whatever was set before.
        IxleriaApp.getDaoSession().runInTx(new Runnable() {
            @Override
            public void run() {
                if (courseQuery == null) {
                    QueryBuilder<SharkGaoKaoCourse> queryBuilder = gaoKaoCourseDao.queryBuilder();
                    queryBuilder.where(SharkGaoKaoCourseDao.Properties.User_id.eq(AppConfig.getInstance().getUserId()),
                            SharkGaoKaoCourseDao.Properties.Product_id.eq(product_id),
                            SharkGaoKaoCourseDao.Properties.Course_id.eq(course_id),
                            SharkGaoKaoCourseDao.Properties.City_id.eq(city_id));
                    courseQuery = queryBuilder.build();
                }
                // forCurrentThread gives an instance usable on the calling thread, because
                // greenDAO queries are bound to the thread that built them.
                Query<SharkGaoKaoCourse> query = courseQuery.forCurrentThread();
                List<SharkGaoKaoCourse> list = query.list();
                courseTree = list;
                LogUtil.info("shark--kaoyan-select--",getClass().getSimpleName()+"   "+courseTree.size());
            }

        });
    }

    /**
     * Returns the first row for this user and node_id, or a new empty SharkGaoKaoCourse when none
     * exists, so callers never receive null.
     */
    public SharkGaoKaoCourse getCourseByNodeId() {
        if (nodeQuery == null) {
            QueryBuilder<SharkGaoKaoCourse> queryBuilder = gaoKaoCourseDao.queryBuilder();
            queryBuilder.where(SharkGaoKaoCourseDao.Properties.User_id.eq(AppConfig.getInstance().getUserId()),
                    SharkGaoKaoCourseDao.Properties.NodeId.eq(node_id));
            nodeQuery = queryBuilder.build();
        }
        Query<SharkGaoKaoCourse> query = nodeQuery.forCurrentThread();
        if (query.list() != null && query.list().size() != 0)
            return query.list().get(0);
        else {
            return new SharkGaoKaoCourse();
        }
    }

    /**
     * Like getCourseByNodeId but also matches video_id, which only the two-id constructor sets;
     * with the other constructors it stays 0.
     */
    public SharkGaoKaoCourse getCourseByNodeIdAndVideoId() {
        if (nodeVideoQuery == null) {
            QueryBuilder<SharkGaoKaoCourse> queryBuilder = gaoKaoCourseDao.queryBuilder();
            queryBuilder.where(SharkGaoKaoCourseDao.Properties.User_id.eq(AppConfig.getInstance().getUserId()),
                    SharkGaoKaoCourseDao.Properties.NodeId.eq(node_id),SharkGaoKaoCourseDao.Properties.VideoId.eq( video_id));
            nodeVideoQuery = queryBuilder.build();
        }
        Query<SharkGaoKaoCourse> query = nodeVideoQuery.forCurrentThread();
        if (query.list() != null && query.list().size() != 0)
            return query.list().get(0);
        else {
            return new SharkGaoKaoCourse();
        }
    }

    /**
     * Product and course ids are concatenated into the statement text, while user and city are
     * bound as arguments.
     */
    private void delCourseByProductId() {
        // Matches PRODUCT_ID, COURSE_ID, the current user and this city, so the lists kept for
        // other cities stay.
        gaoKaoCourseDao.getDatabase().execSQL("delete from SHARK_GAO_KAO_COURSE where PRODUCT_ID=" + product_id + " and COURSE_ID=" + course_id
                + " and " + SharkGaoKaoCourseDao.Properties.User_id.columnName + "=? and " + SharkGaoKaoCourseDao.Properties.City_id.columnName + "=?",
                new Object[]{AppConfig.getInstance().getUserId(), city_id});
    }

    private void insert() {
        // Writes every entry of courseTree in one transaction, replacing rows that share a key.
        gaoKaoCourseDao.insertOrReplaceInTx(courseTree);
        LogUtil.info("shark--kaoyan-insert--",getClass().getSimpleName()+"   "+courseTree.size());
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public List<SharkGaoKaoCourse> getCourseTree() {
        return courseTree;
    }

    /**
     * Flattens one level only: each top-level course is followed by the list its getJuniors
     * returns, and deeper levels are not walked. A null getJuniors result would throw in addAll.
     * Every entry then gets this product, course, city and user id.
     */
    public void changeTreeToOrderList() {
        List<SharkGaoKaoCourse> tempList = new ArrayList<>();
        for (SharkGaoKaoCourse item : courseTree) {
            tempList.add(item);
            tempList.addAll(item.getJuniors());
        }
        for (SharkGaoKaoCourse item : tempList) {
            item.setProduct_id(product_id);
            item.setCourse_id(course_id);
            item.setCity_id(city_id);
            item.setUser_id(AppConfig.getInstance().getUserId());
        }
        courseTree = tempList;
    }

    /**
     * Breadth-first flattening of courseTree like changeTreeToLists, but it also stamps the city
     * id, so the rows match the filters used by the delete and by
     * getCourseListByProductIdAndCourseID.
     */
    public void changeTreeToList() {
        LinkedList<SharkGaoKaoCourse> treeLinkedList = new LinkedList<SharkGaoKaoCourse>();
        List<SharkGaoKaoCourse> files = new ArrayList<SharkGaoKaoCourse>();
        //这里我们将父文件夹添加到链表中
        for (SharkGaoKaoCourse item : courseTree) {
            item.setProduct_id(product_id);
            item.setCourse_id(course_id);
            item.setCity_id(city_id);
            item.setUser_id(AppConfig.getInstance().getUserId());
            treeLinkedList.add(item);
        }
        //然后就是一个循环的过程了
        //我们将这个链表中已经存在的节点中的每个元素遍历出来，将各个节点中的数据继续添加到这个链表中来
        //这样忙完父节点后就开始忙子节点，子节点忙完还有孙子节点，直到整个树形结构和添加完整为止。
        while (!treeLinkedList.isEmpty()) {
            SharkGaoKaoCourse item = treeLinkedList.removeFirst();
            files.add(item);
            if (item.getChildren() != null && item.getChildren().size()>0){
                List<SharkGaoKaoCourse>  children = item.getChildren();
                if (children!=null && children.size() > 0) {
                    for (int i = 0; i < children.size(); i++) {
                        SharkGaoKaoCourse childItem = children.get(i);
                        childItem.setProduct_id(product_id);
                        childItem.setCourse_id(course_id);
                        childItem.setCity_id(city_id);
                        childItem.setUser_id(AppConfig.getInstance().getUserId());
                        treeLinkedList.add(childItem);
                    }
                }
            }
        }
        courseTree = files;
    }

    /**
     * Compares each pair once and sets the parent reference on whichever entry's parent id equals
     * the other's node id, skipping parent id -1. For example, [C with parent 5, B with node id 5]
     * sets C's parent to B. Children lists are not filled, and the same list is returned.
     */
    public List<SharkGaoKaoCourse> changeListToTree(List<SharkGaoKaoCourse> list) {
        for (int i=0;i<list.size();i++) {
            SharkGaoKaoCourse item;
            item=list.get(i);
            for (int j=i+1;j<list.size();j++) {

                SharkGaoKaoCourse itemT;
                itemT=list.get(j);
                if (itemT.getParentId() == item.getNodeId() && itemT.getParentId()!=-1 ) {
                    itemT.setParent(item);
                } else if(itemT.getNodeId() == item.getParentId() && item.getParentId()!=-1 ) {
                    item.setParent(itemT);
                }
            }
        }
        return list;
    }

    public void setCourseTree(List<SharkGaoKaoCourse> courseTree) {
        this.courseTree = courseTree;
    }

    public List<SharkGaoKaoCourse> getDownloadedTree() {
        return downloadedTree;
    }

    public long getCourse_id() {
        return course_id;
    }

    public void setCourse_id(long course_id) {
        this.course_id = course_id;
    }

    public List<com.ixleria.greendao.dao.CourseService> getServices() {
        return services;
    }

    public void setServices(List<com.ixleria.greendao.dao.CourseService> services) {
        this.services = services;
    }

    public long getCity_id() {
        return city_id;
    }
}
