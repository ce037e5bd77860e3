/*
 * Holds one node of a course-unit tree as a greenDAO entity that also carries download progress
 * for that node. A DAO attaches the entity through __setDaoSession, and only after that can
 * getParent, getGreen_GeneralCourse and getChildren load related rows or delete, update and
 * refresh run. Each relation is cached in a field, and the to-one caches also store the key they
 * were loaded for, so a changed pId or learningSubjectId forces a reload on the next get.
 * deepClone copies the whole object graph through Java serialization. The download fields are not
 * table columns, so they live only in memory and in serialized copies.
 */
package com.ixleria.greendao.dao;

import com.ixleria.android.downloading.DownloadingItem;
import com.ixleria.android.mycourse.treehelp.b.IdColumn;
import com.ixleria.android.mycourse.treehelp.b.NameColumn;
import com.ixleria.android.mycourse.treehelp.b.PIdColumn;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * Serializable is what deepClone relies on, so every non-transient field, including the cached
 * relations and children list, must hold serializable values or the clone comes back null.
 */
public class Green_GeneralCourseUnit implements Serializable,Cloneable, DownloadingItem {
    /**
     * Primary key, and the value that getChildren passes as the parent id; after an insert the DAO
     * overwrites it with the new row id.
     */
    @IdColumn
    private long nodeId;

    @NameColumn
    private String name;
    private int isNew;
    private boolean support;
    private int type;
    private String cwCode;
    private int isFree;
    private int isRecommend;
    /**
     * Text that getVideoId parses as a long, so it should hold digits or be null or empty.
     */
    private String item;
    private long productId;
    private long courseId;
    private int sequenceNum;
    @PIdColumn
    private long pId;
    /**
     * Foreign key that getGreen_GeneralCourse loads by, and the value the DAO's nodes query
     * filters on.
     */
    private long learningSubjectId;
    private int hlsType;

    /**
     * 子节点
     */
    private List<Green_GeneralCourseUnit> children;
    public long getNodeId() {
        return nodeId;
    }

    public void setNodeId(long nodeId) {
        this.nodeId = nodeId;
    }


    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIsNew() {
        return this.isNew;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public boolean getSupport() {
        return this.support;
    }

    public void setSupport(boolean support) {
        this.support = support;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCwCode() {
        return this.cwCode;
    }

    public void setCwCode(String cwCode) {
        this.cwCode = cwCode;
    }

    public int getIsFree() {
        return this.isFree;
    }

    public void setIsFree(int isFree) {
        this.isFree = isFree;
    }

    public int getIsRecommend() {
        return this.isRecommend;
    }

    public void setIsRecommend(int isRecommend) {
        this.isRecommend = isRecommend;
    }

    public String getItem() {
        return this.item;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public long getProductId() {
        return this.productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public long getCourseId() {
        return this.courseId;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public int getSequenceNum() {
        return this.sequenceNum;
    }

    public void setSequenceNum(int sequenceNum) {
        this.sequenceNum = sequenceNum;
    }

    public long getPId() {
        return this.pId;
    }

    public void setPId(long pId) {
        this.pId = pId;
    }

    public long getLearningSubjectId() {
        return this.learningSubjectId;
    }

    public void setLearningSubjectId(long learningSubjectId) {
        this.learningSubjectId = learningSubjectId;
    }

    public int getHlsType() {
        return this.hlsType;
    }

    public void setHlsType(int hlsType) {
        this.hlsType = hlsType;
    }

    /**
     * Builds an entity that has only its key; every other field keeps its Java default (0, false
     * or null).
     */
    public Green_GeneralCourseUnit(long nodeId) {
        this.nodeId = nodeId;
    }

    /**
     * Argument order matches the table's column order, which is how readEntity fills it straight
     * from a cursor.
     */
    public Green_GeneralCourseUnit(long nodeId,String name, int isNew, boolean support, int type, String cwCode, int isFree, int isRecommend, String item, long productId, long courseId, int sequenceNum, long pId, long learningSubjectId, int hlsType) {
        this.nodeId = nodeId;
        this.name = name;
        this.isNew = isNew;
        this.support = support;
        this.type = type;
        this.cwCode = cwCode;
        this.isFree = isFree;
        this.isRecommend = isRecommend;
        this.item = item;
        this.productId = productId;
        this.courseId = courseId;
        this.sequenceNum = sequenceNum;
        this.pId = pId;
        this.learningSubjectId = learningSubjectId;
        this.hlsType = hlsType;
    }

    public Green_GeneralCourseUnit() {
    }

    /**
     * Used to resolve relations
     */
    transient private DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    transient private Green_GeneralCourseUnitDao myDao;

    /**
     * Cached parent, valid only while parent__resolvedKey equals the current pId.
     */
    private Green_GeneralCourseUnit parent;

    /**
     * The pId value the cached parent was loaded for; null means not yet loaded.
     */
    private Long parent__resolvedKey;

    private Green_GeneralCourse green_GeneralCourse;

    /**
     * The learningSubjectId the cached course was loaded for; null means not yet loaded.
     */
    private Long green_GeneralCourse__resolvedKey;

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Called when the DAO attaches the entity; passing null detaches it.
        this.daoSession = daoSession;
        // A null session leaves myDao null, which makes delete, update and refresh throw.
        myDao = daoSession != null ? daoSession.getGreen_GeneralCourseUnitDao() : null;
    }

    /** To-one relationship, resolved on first access. */
    public Green_GeneralCourseUnit getParent() {
        // The key is read once, so the cache check, the load and the stored key all use the same
        // value even if pId changes meanwhile.
        long __key = this.pId;
        // Reloads when nothing is cached or pId has changed since the last load; for example,
        // after setPId(9) with a cached key of 7, the next call queries for row 9.
        if (parent__resolvedKey == null
                || !parent__resolvedKey.equals(Long.valueOf(__key))) {
            // A detached entity can still return a parent cached earlier for the same key; it
            // throws only when a load is needed.
            if (daoSession == null) {
                throw new DaoException(
                        "Entity is detached from DAO context");
            }
            Green_GeneralCourseUnitDao targetDao = daoSession
                    .getGreen_GeneralCourseUnitDao();
            Green_GeneralCourseUnit parentNew = targetDao
                    .load(Long.valueOf(__key));
            // Only the paired assignment is locked, so parent and its key always match; the load
            // itself runs outside the lock, and two threads may both load it.
            synchronized (this) {
                parent = parentNew;
                parent__resolvedKey = Long.valueOf(__key);
            }
        }
        // May be null when no row has this nodeId; that null is cached under the key, so later
        // calls don't query again.
        return parent;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setParent(Green_GeneralCourseUnit parent) {
        // The guard follows the NOT NULL constraint on P_ID, so a root cannot be expressed by
        // passing null here.
        if (parent == null) {
            throw new DaoException(
                    "To-one property 'pId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.parent = parent;
            // The key is taken from the parent, so a parent with nodeId 7 sets pId to 7 and stores
            // 7 as the resolved key, and getParent then returns it without a query.
            pId = parent.getNodeId();
            parent__resolvedKey = Long.valueOf(pId);
        }
    }

    /** To-one relationship, resolved on first access. */
    public Green_GeneralCourse getGreen_GeneralCourse() {
        long __key = this.learningSubjectId;
        // Same rule as getParent: a changed learningSubjectId makes the next call load the
        // matching course again.
        if (green_GeneralCourse__resolvedKey == null
                || !green_GeneralCourse__resolvedKey.equals(Long.valueOf(__key))) {
            if (daoSession == null) {
                throw new DaoException(
                        "Entity is detached from DAO context");
            }
            Green_GeneralCourseDao targetDao = daoSession
                    .getGreen_GeneralCourseDao();
            Green_GeneralCourse green_GeneralCourseNew = targetDao
                    .load(Long.valueOf(__key));
            synchronized (this) {
                green_GeneralCourse = green_GeneralCourseNew;
                green_GeneralCourse__resolvedKey = Long.valueOf(__key);
            }
        }
        return green_GeneralCourse;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setGreen_GeneralCourse(Green_GeneralCourse green_GeneralCourse) {
        if (green_GeneralCourse == null) {
            throw new DaoException(
                    "To-one property 'learningSubjectId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.green_GeneralCourse = green_GeneralCourse;
            // The key is copied from the course's id, so the cache and the foreign key agree right
            // after the set.
            learningSubjectId = green_GeneralCourse.getId();
            green_GeneralCourse__resolvedKey = Long.valueOf(learningSubjectId);
        }
    }

    /** To-many relationship, resolved on first access; returns null when detached. */
    public List<Green_GeneralCourseUnit> getChildren() {
        // The list is loaded once and kept until resetChildren or setChildren replaces it; there
        // is no key check as with the to-one relations.
        if (children == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                // A detached entity with no cached list returns null rather than throwing, so
                // callers must check for null.
                return null;
            }
            Green_GeneralCourseUnitDao targetDao = daoSession.getGreen_GeneralCourseUnitDao();
            // Children are the rows whose pId equals this nodeId, ordered by SEQUENCE_NUM.
            List<Green_GeneralCourseUnit> childrenNew = targetDao._queryGreen_GeneralCourseUnit_Children(nodeId);
            synchronized (this) {
                // Checked again under the lock so a list set by another thread meanwhile is kept
                // rather than overwritten.
                if(children == null) {
                    children = childrenNew;
                }
            }
        }
        return children;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetChildren() {
        // Synchronized so it cannot interleave with the locked assignment in getChildren.
        children = null;
    }

    /** Convenient call for deleting through the DAO. Entity must be attached to an entity context. */
    public void delete() {
        // Needs an attached entity, as do update and refresh; otherwise it throws DaoException.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for updating through the DAO. Entity must be attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** Convenient call for refreshing through the DAO. Entity must be attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    public Green_GeneralCourseUnit deepClone() {
        // The copy is a new graph: the cached parent, course and children are serialized with it,
        // while the transient session fields come back null, so the copy is detached.
        Green_GeneralCourseUnit dest = null;
        try {
            // 将对象写到流里
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            ObjectOutputStream oo = new ObjectOutputStream(byteOut);
            // Writing this also writes every object it reaches through non-transient fields,
            // children included.
            oo.writeObject(this);
            oo.close();
            // 从流里读回来
            ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
            ObjectInputStream oi = new ObjectInputStream(byteIn);
            dest = (Green_GeneralCourseUnit) oi.readObject();
            oi.close();
        } catch (Exception e) {
            // Any failure, such as a field value that cannot be serialized, yields null instead of
            // an exception, so callers must check the result.
            dest = null;
        }
        return dest;
    }
    public Long getVideoId() {
        String mItem = getItem();
        // Null or an empty item gives 0; "1024" gives 1024L; text that is not a number, such as
        // "v1", throws NumberFormatException from parseLong.
        return (mItem == null || "".equals(mItem)) ? 0 : Long.parseLong(mItem);
    }

    /**
     * Replaces the cached list without touching the database; getChildren then returns it as is
     * until resetChildren is called.
     */
    public void setChildren(List<Green_GeneralCourseUnit> children) {
        this.children = children;
    }

    /**
     * This field and the download fields after it have no column in the DAO, so a row read from
     * the table starts with defaults; they are not transient, so deepClone copies them.
     */
    private int downloadType ;

    private String downloadRoot;//根目录

    private int downloadState;//下载状态

    private long allProgressNums;//文件总大小

    private long progressCurrent;//当前大小

    private String speedCurrent;//当前属率

    public int getDownloadType() {
        return downloadType;
    }

    public void setDownloadType(int downloadType) {
        this.downloadType = downloadType;
    }

    public String getDownloadRoot() {
        return downloadRoot;
    }

    public void setDownloadRoot(String downloadRoot) {
        this.downloadRoot = downloadRoot;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public long getAllProgressNums() {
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

    public String getSpeedCurrent() {
        return speedCurrent;
    }

    public void setSpeedCurrent(String speedCurrent) {
        this.speedCurrent = speedCurrent;
    }


}
