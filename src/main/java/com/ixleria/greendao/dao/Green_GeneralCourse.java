package com.ixleria.greendao.dao;

import com.ixleria.android.mycourse.treehelp.b.IdColumn;
import com.ixleria.android.mycourse.treehelp.b.NameColumn;
import com.ixleria.android.mycourse.treehelp.b.PIdColumn;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * entity mapped to table "GREEN__GENERAL_COURSE".
 */
public class Green_GeneralCourse implements Serializable,Cloneable{
    /**
     * Primary key column ID; after an insert the DAO overwrites it with the SQLite row id.
     */
    @IdColumn
    private long id;

    @NameColumn
    private String name;
    /**
     * Key of the parent course in this same table. getParent loads by this value and setParent
     * overwrites it. Being a primitive long it always has a value, so "no parent" cannot be stored
     * as null.
     */
    @PIdColumn
    private long pId;
    private long learningSubjectId;
    private int totalNum;
    private int type;
    private long productId;
    @Deprecated
    private boolean is_head;
    private int sequence_num;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient Green_GeneralCourseDao myDao;

    /**
     * The cached parent is valid only while parent__resolvedKey equals pId. Changing pId by any
     * route makes the next getParent reload it.
     */
    private Green_GeneralCourse parent;
    private Long parent__resolvedKey;

    /**
     * Lazily loaded child lists. Null means "not loaded yet", so an empty list from the query is
     * cached and not re-queried.
     */
    private List<Green_GeneralCourse> cNode;
    private List<Green_GeneralCourseUnit> nodes;

    public Green_GeneralCourse() {
    }

    public Green_GeneralCourse(long id) {
        this.id = id;
    }

    public Green_GeneralCourse(long id, String name, long pId, long learningSubjectId, int totalNum, int type, long productId, boolean is_head, int sequence_num) {
        this.id = id;
        this.name = name;
        this.pId = pId;
        this.learningSubjectId = learningSubjectId;
        this.totalNum = totalNum;
        this.type = type;
        this.productId = productId;
        this.is_head = is_head;
        this.sequence_num = sequence_num;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // With no session myDao stays null, and delete, update and refresh then throw instead of
        // running.
        myDao = daoSession != null ? daoSession.getGreen_GeneralCourseDao() : null;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getPId() {
        return pId;
    }

    public void setPId(long pId) {
        this.pId = pId;
    }

    public long getLearningSubjectId() {
        return learningSubjectId;
    }

    public void setLearningSubjectId(long learningSubjectId) {
        this.learningSubjectId = learningSubjectId;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getProductId() {
        return productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    @Deprecated
    public boolean getIs_head() {
        return is_head;
    }

    @Deprecated
    public void setIs_head(boolean is_head) {
        this.is_head = is_head;
    }

    public int getSequence_num() {
        return sequence_num;
    }

    public void setSequence_num(int sequence_num) {
        this.sequence_num = sequence_num;
    }

    /** To-one relationship, resolved on first access. */
    public Green_GeneralCourse getParent() {
        long __key = this.pId;
        // Reload whenever pId has changed since the last resolution, for example after setPId or
        // after readEntity fills this object again.
        if (parent__resolvedKey == null || !parent__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            Green_GeneralCourseDao targetDao = daoSession.getGreen_GeneralCourseDao();
            // The load can return null when no row has this id. The null is still cached with the
            // key, so it is not queried again until pId changes.
            Green_GeneralCourse parentNew = targetDao.load(__key);
            // Parent and key are assigned together under the lock, so a key is never stored
            // alongside the parent of an older key.
            synchronized (this) {
                parent = parentNew;
            	parent__resolvedKey = __key;
            }
        }
        return parent;
    }

    public void setParent(Green_GeneralCourse parent) {
        // Null is rejected because the P_ID column is NOT NULL and there is no value that clears
        // the link.
        if (parent == null) {
            throw new DaoException("To-one property 'pId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.parent = parent;
            // The resolved key is set to the new pId, so the next getParent returns this object
            // without a query.
            pId = parent.getId();
            parent__resolvedKey = pId;
        }
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Green_GeneralCourse> getCNode() {
        if (cNode == null) {
            // A detached entity gets null here, whereas getParent throws in the same state.
            if (daoSession == null) {
                return null;
            }
            List<Green_GeneralCourse> cNodeNew = daoSession.getGreen_GeneralCourseDao()._queryGreen_GeneralCourse_CNode(id);
            synchronized (this) {
                // Second check: if another thread stored a list in the meantime, that first list
                // is kept and this query result is dropped.
                if (cNode == null) {
                    cNode = cNodeNew;
                }
            }
        }
        return cNode;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetCNode() {
        // This only clears the cache so the next getCNode queries again; the database is not
        // touched.
        cNode = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Green_GeneralCourseUnit> getNodes() {
        if (nodes == null) {
            if (daoSession == null) {
                return null;
            }
            List<Green_GeneralCourseUnit> nodesNew = daoSession.getGreen_GeneralCourseUnitDao()._queryGreen_GeneralCourse_Nodes(id);

            synchronized (this) {
                if (nodes == null) {
                    nodes = nodesNew;
                }
            }
        }
        return nodes;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetNodes() {
        nodes = null;
    }

    /**
     * Convenient call for delete on the entity's DAO.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for update on the entity's DAO.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * Convenient call for refresh on the entity's DAO.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    // 深拷贝
    public Green_GeneralCourse deepClone() {
        Green_GeneralCourse clone=null;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(this);// 把对象写到流里
            oos.close();
            ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
            ObjectInputStream ois = new ObjectInputStream(bis);
            clone=(Green_GeneralCourse)ois.readObject();// 从流里读出来
            ois.close();
        }catch (Exception e){

        }
        return clone;
    }

    /**
     * This replaces the cached list directly. getNodes returns it without querying, and nothing is
     * written to the database.
     */
    public void setNodes(ArrayList<Green_GeneralCourseUnit> nodes) {
        this.nodes = nodes;
    }

    public void setCNode(ArrayList<Green_GeneralCourse> cNode) {
        this.cNode = cNode;
    }

}
