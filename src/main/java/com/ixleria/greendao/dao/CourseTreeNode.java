package com.ixleria.greendao.dao;

import com.ixleria.android.downloading.DownloadingItem;

import com.ixleria.android.mycourse.treehelp.b.IdColumn;
import com.ixleria.android.mycourse.treehelp.b.NameColumn;
import com.ixleria.android.mycourse.treehelp.b.PIdColumn;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * A node in a course tree, the fields and tree links that the course tables (kaoyan, TOEFL, IELTS)
 * share; T is the table's own class, and daoOf gives its DAO. nodeId identifies the node, and
 * parentId holds the nodeId of its parent.
 */
public abstract class CourseTreeNode<T extends CourseTreeNode<T>> implements Cloneable, DownloadingItem {


    /**
     * 额外属性
     */
    private long  allProgressNums;
    private long progressCurrent;

    @NameColumn
    private String name;

    @IdColumn
    private long nodeId;
    private String cwCode;

    @PIdColumn
    private long parentId;

    /**
     * The list is used as given, so getChildren returns it without querying. Changes to it are not
     * stored.
     */
    public void setChildren(List<T> children) {
        this.children = children;
    }

    @Override
    public String toString() {
        return "name:"+name;
    }

    protected CourseTreeNode(){}

    /**
     * Progress, speed, download type, state and root are not set here. downloadState therefore
     * starts at 0, which the comment below lists as paused, not -1.
     */
    protected CourseTreeNode(String user_id, long product_id, long course_id, long nodeId, int isNew, int isFree, int type, String name, String cwCode, long parentId) {
        this.user_id = user_id;
        this.product_id = product_id;
        this.course_id = course_id;
        this.nodeId = nodeId;
        this.isNew = isNew;
        this.isFree = isFree;
        this.type = type;
        this.name = name;
        this.cwCode = cwCode;
        this.parentId = parentId;
    }

    /** The DAO of the table T stands for. */
    protected abstract CourseTreeDao<T> daoOf(DaoSession daoSession);

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    /**
     * hlsType:0-单任务单线程(下线试听) 1-多任务多线程(下线收费)  2-单任务单线程(课程购)
     *3-单任务多线程分段下载(在线试听)4-多任务多线程(在线收费) 5-多任务多线程(M3U8)
     */
    private int hlsType;

    public int getHlsType() {
        return hlsType;
    }

    public void setHlsType(int hlsType) {
        this.hlsType = hlsType;
    }


    public int getDownload_type() {
        return download_type;
    }

    public void setDownload_type(int download_type) {
        this.download_type = download_type;
    }
    private int download_type;
    /*
    *下载状态:
   -1 未下载
 0 暂停
 1 下载中
 2 全部下载完成
 3 下载失败
    * */
    private int downloadState;

    public int getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public String getDownloadRoot() {
        return downloadRoot;
    }

    public void setDownloadRoot(String downloadRoot) {
        this.downloadRoot = downloadRoot;
    }

    private String downloadRoot;
    public  long getAllProgressNums() {
        return allProgressNums;
    }

    public void setAllProgressNums(long allProgressNums) {
        this.allProgressNums = allProgressNums;
    }

    public long getProgressCurrent() {
        return progressCurrent;
    }

    public void setProgressCurrent(long progressCurrent) {
        this.progressCurrent = progressCurrent;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCwCode() {
        return cwCode;
    }

    public void setCwCode(String cwCode) {
        this.cwCode = cwCode;
    }

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    /**
     * 商品ID
     */
    private long product_id;
    private long course_id;
    // 1：课程级；2：章级；3：节级；4：测试级
    private int type;
    private int isNew; // 是否new标签。0--否；1--是
    private String user_id;
    private int isFree;   //  1 免费(此时用户只有登录才能观看，并且校验登录活跃 )；  0 可付费


    public int getIsNew() {
        return isNew;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public long getNodeId() {
        return nodeId;
    }

    public void setNodeId(long nodeId) {
        this.nodeId = nodeId;
    }

    public long getProduct_id() {
        return product_id;
    }

    public void setProduct_id(long product_id) {
        this.product_id = product_id;
    }

    public long getCourse_id() {
        return course_id;
    }

    public void setCourse_id(long course_id) {
        this.course_id = course_id;
    }

    public int getIsFree() {
        return isFree;
    }

    public void setIsFree(int isFree) {
        this.isFree = isFree;
    }


    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient CourseTreeDao<T> myDao;

    private T parent;
    /**
     * Records which parentId the cached parent was loaded for. It starts at 0, so a parentId of 0
     * counts as already resolved to a null parent.
     */
    private long parent__resolvedKey;

    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoOf(daoSession) : null;
    }

    /** To-one relationship, resolved on first access. */
    public T getParent() {
        // Reloads only when parentId has changed since the last resolve. A cached parent is
        // returned without a query.
        long __key = this.parentId;
        if (parent__resolvedKey != __key) {
            // Without a session this returns null instead of the cached parent.
            if (daoSession==null){
                return null;
            }
            T parentNew = daoOf(daoSession).load(__key);
            // The load runs outside the lock. The lock only keeps parent and its resolved key
            // changing together.
            synchronized (this) {
                parent = parentNew;
                parent__resolvedKey = __key;
            }
        }
        return parent;
    }

    public void setParent(T parent) {
        synchronized (this) {
            this.parent = parent;
            // A null parent stores -1 in both parentId and the resolved key. Otherwise the
            // parent's nodeId becomes the link.
            parentId = (parent == null) ? -1 : parent.getNodeId();
            parent__resolvedKey = (parent == null) ? -1 : parent.getNodeId();
        }
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    private List<T> children;

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetChildren() {
        // The next getChildren call queries again. A list set through setChildren is dropped as
        // well.
        children = null;
    }


    /**
     * delete, update and refresh throw DaoException until __setDaoSession has been given a
     * non-null session.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(self());
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(self());
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(self());
    }

    /**
     * 获取所有的后代
     */
    public List<T> getJuniors(){
        // Depth-first pre-order: each child is followed by its own descendants. For example, if A
        // has children B and C, and B has child D, the result is [B, D, C].
        List<T> juniors=new ArrayList<>();
        List<T> children = getChildren();
        // With no session, getChildren returns null, so the result is an empty list.
        if (children==null)return juniors;
        int size=children.size();
        T gkCourse;
        for (int i = 0; i < size; i++) {
            gkCourse=children.get(i);
            juniors.add(gkCourse);
            List<T> dips = gkCourse.getJuniors();
            juniors.addAll(dips);
        }
        return juniors;
    }

    /**
     * Nearest first: parent, then grandparent, and so on up to a node whose parent resolves to
     * null.
     */
    public List<T> getElders(){
        List<T> elders=new ArrayList<>();
        T parent = getParent();
        if (parent!=null){
            elders.add(parent);
            List<T> parentElders = parent.getElders();
            elders.addAll(parentElders);
        }
        return elders;
    }



    @Override
    public Object clone()  {
        try {
            // Shallow copy: the clone shares children, parent, session and DAO with the original.
            Object clone = super.clone();

            return clone;
        }catch (Exception e){

        }
        // The class implements Cloneable, so super.clone() does not fail here. This return only
        // guards the catch.
        return this;
    }

    public List<T> getChildren() {
        if (children == null) {
            if (daoSession==null){
                return null;
            }
            // Children are the rows whose parent is this nodeId. Without a session this returns
            // null, not an empty list.
            List<T> childrenNew = daoOf(daoSession)._queryChildren(nodeId);
            synchronized (this) {
                // Checked again under the lock so a list stored by another thread meanwhile is
                // kept.
                if(children == null) {
                    children = childrenNew;
                }
            }
        }
        return children;
    }

}
