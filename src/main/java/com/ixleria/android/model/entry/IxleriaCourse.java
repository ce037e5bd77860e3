/*
 * Holds one node of a course tree stored through greenDAO, where id, name and pid carry the node's
 * own tree id, label and parent id for the tree annotations. Parent and children are loaded lazily
 * from the attached DaoSession. getParent queries by pid within the same accountId and caches the
 * result against the key it used. getChildren queries by the node's id, but only after
 * resetChildren has cleared the list. getElders and getJuniors walk those links up and down, and
 * __setDaoSession must run before delete, refresh, update or any lazy load can reach the database.
 */
package com.ixleria.android.model.entry;

import com.ixleria.android.greendao.IxleriaCourseDao;
import com.ixleria.android.greendao.DaoSession;
import com.ixleria.android.model.SelectModel;
import com.ixleria.android.model.annotation.NodeId;
import com.ixleria.android.model.annotation.NodeName;
import com.ixleria.android.model.annotation.NodePid;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.DaoException;

@SuppressWarnings("unused")
public class IxleriaCourse implements Serializable {

    /**
     * Nullable row key, separate from the tree id in id; the parent lookup and the child lookup
     * never use it.
     */
    private Long keyId;
    private String userId;
    private long userProductId;
    private long accountId;
    private long serviceId;

    @NodeId
    private long id;
    @NodeName
    private String name;
    private float lessonAmount2;
    private int serviceType;
    private boolean isCourse;
    private boolean isHasFreeUnit;
    /**
     * Starts empty, but the full constructor overwrites it with whatever it is passed, including
     * null.
     */
    private String teacherNames="";
    private float progressPercent;
    private int courseStatus;
    private boolean lock;
    private boolean leaf;
    private int selectNumber;
    private int needSelect;
    private boolean is_head;
    private int level;
    private int sequence_num;
    @NodePid
    private long pid;


    /**
     * Not-persisted field, downloaded count
     */
    public int downLoadedCount;

    /**
     * Starts as an empty list, so getChildren returns it as is and queries nothing until
     * resetChildren sets it to null; nodes added by setParentAndChildren live only in this list.
     */
    private List<IxleriaCourse> children = new ArrayList<>();


    /**
     * Not-persisted field
     */
    public SelectModel selectModel = new SelectModel();


    /**
     * The pid value that parent was last resolved or set for; getParent reloads whenever this
     * differs from pid. Being transient, it is null after deserialization, so a deserialized
     * course with no session returns null from getParent even though the parent field itself was
     * serialized.
     */
    private transient Long parent__resolvedKey;
    private IxleriaCourse parent;

    
    /**
     * Transient, so a deserialized course has neither a session nor myDao until __setDaoSession is
     * called again.
     */
    private transient DaoSession daoSession;
    private List<IxleriaNode> courseUnitList;

    private static final long serialVersionUID = 1L;
    /**
     * Used for active entity operations.
     */
    private transient IxleriaCourseDao myDao;

    public IxleriaCourse() {
    }

    /**
     * Full-field constructor; it leaves children, selectModel and downLoadedCount at their
     * defaults and attaches no session.
     */
    public IxleriaCourse(Long keyId, String userId, long userProductId, long accountId, long serviceId, long id, String name, float lessonAmount2, int serviceType, boolean isCourse,
                          boolean isHasFreeUnit, String teacherNames, float progressPercent, int courseStatus, boolean lock, boolean leaf, int selectNumber, int needSelect, boolean is_head,
                          int level, int sequence_num, long pid) {
        this.keyId = keyId;
        this.userId = userId;
        this.userProductId = userProductId;
        this.accountId = accountId;
        this.serviceId = serviceId;
        this.id = id;
        this.name = name;
        this.lessonAmount2 = lessonAmount2;
        this.serviceType = serviceType;
        this.isCourse = isCourse;
        this.isHasFreeUnit = isHasFreeUnit;
        this.teacherNames = teacherNames;
        this.progressPercent = progressPercent;
        this.courseStatus = courseStatus;
        this.lock = lock;
        this.leaf = leaf;
        this.selectNumber = selectNumber;
        this.needSelect = needSelect;
        this.is_head = is_head;
        this.level = level;
        this.sequence_num = sequence_num;
        this.pid = pid;
    }

    public Long getKeyId() {
        return this.keyId;
    }


    public void setKeyId(Long keyId) {
        this.keyId = keyId;
    }


    public String getUserId() {
        return this.userId;
    }


    public void setUserId(String userId) {
        this.userId = userId;
    }


    public long getAccountId() {
        return this.accountId;
    }


    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }


    public long getServiceId() {
        return this.serviceId;
    }


    public void setServiceId(long serviceId) {
        this.serviceId = serviceId;
    }

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getLessonAmount2() {
        return this.lessonAmount2;
    }

    public void setLessonAmount2(float lessonAmount2) {
        this.lessonAmount2 = lessonAmount2;
    }

    public int getServiceType() {
        return this.serviceType;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public boolean getIsCourse() {
        return this.isCourse;
    }

    public void setIsCourse(boolean isCourse) {
        this.isCourse = isCourse;
    }

    public boolean getIsHasFreeUnit() {
        return this.isHasFreeUnit;
    }

    public void setIsHasFreeUnit(boolean isHasFreeUnit) {
        this.isHasFreeUnit = isHasFreeUnit;
    }

    public String getTeacherNames() {
        return this.teacherNames;
    }

    public void setTeacherNames(String teacherNames) {
        this.teacherNames = teacherNames;
    }

    public float getProgressPercent() {
        return this.progressPercent;
    }

    public void setProgressPercent(float progressPercent) {
        this.progressPercent = progressPercent;
    }

    public int getCourseStatus() {
        return this.courseStatus;
    }

    public void setCourseStatus(int courseStatus) {
        this.courseStatus = courseStatus;
    }

    public boolean getLock() {
        return this.lock;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }

    public boolean getLeaf() {
        return this.leaf;
    }

    public void setLeaf(boolean leaf) {
        this.leaf = leaf;
    }

    public int getSelectNumber() {
        return this.selectNumber;
    }

    public void setSelectNumber(int selectNumber) {
        this.selectNumber = selectNumber;
    }

    public int getNeedSelect() {
        return this.needSelect;
    }

    public void setNeedSelect(int needSelect) {
        this.needSelect = needSelect;
    }

    public boolean getIs_head() {
        return this.is_head;
    }

    public void setIs_head(boolean is_head) {
        this.is_head = is_head;
    }

    public int getLevel() {
        return this.level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getSequence_num() {
        return this.sequence_num;
    }

    public void setSequence_num(int sequence_num) {
        this.sequence_num = sequence_num;
    }

    public long getPid() {
        return this.pid;
    }

    public void setPid(long pid) {
        this.pid = pid;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public IxleriaCourse getParent() {
        long __key = this.pid;
        // Reloads only when nothing was resolved yet or pid has changed since; otherwise the
        // cached parent is returned without touching the database.
        if (parent__resolvedKey == null || !parent__resolvedKey.equals(__key)) {
            // Detached with no cached match: returns null rather than whatever the parent field
            // still holds.
            if (daoSession == null) {
                return null;
            }
            // pid is the parent's tree id, not its row key, so the parent is found by id within
            // this course's account.
            IxleriaCourse parentNew = daoSession.getIxleriaCourseDao().queryBuilder()
                    .where(IxleriaCourseDao.Properties.Id.eq(__key), IxleriaCourseDao.Properties.AccountId.eq(accountId))
                    .limit(1).unique();
            // The query runs outside the lock; the lock only writes parent and its key together as
            // one step.
            synchronized (this) {
                parent = parentNew;
                parent__resolvedKey = __key;
            }
        }
        return parent;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void setParent(IxleriaCourse parent) {
        // Keeps the cache consistent: with a parent of id 42, pid and parent__resolvedKey both
        // become 42, so the next getParent returns this object without a query; passing null
        // stores -1 as pid.
        synchronized (this) {
            this.parent = parent;
            pid = (parent == null) ? -1 : parent.getId();
            parent__resolvedKey = pid;
        }
    }


    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target
     * entity.
     */
    public List<IxleriaCourse> getChildren() {
        // Only a list cleared by resetChildren triggers a load; the re-check inside the lock keeps
        // a list that another thread set in the meantime.
        if (children == null) {
            final DaoSession daoSession = this.daoSession;
            // Detached after a reset: returns null, which getJuniors treats as no children.
            if (daoSession == null) {
                return children;
            }
            List<IxleriaCourse> childrenNew = daoSession.getIxleriaCourseDao()
                    .findByPid(id);
            synchronized (this) {
                if (children == null) {
                    children = childrenNew;
                }
            }
        }
        return children;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a
     * fresh result.
     */
    public synchronized void resetChildren() {
        // Setting null rather than emptying the list is what makes the next getChildren call query
        // by id.
        children = null;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an
     * entity context.
     */
    public void delete() {
        // Throws instead of acting on a course that was never attached or was detached by
        // __setDaoSession(null).
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an
     * entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an
     * entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the course: lazy loads stop reaching the database and the DAO
        // calls throw DaoException.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getIxleriaCourseDao() : null;
    }

    public List<IxleriaNode> getCourseUnitList() {
        return courseUnitList;
    }

    public void setCourseUnitList(List<IxleriaNode> courseUnitList) {
        this.courseUnitList = courseUnitList;
    }

    public void setParentAndChildren(IxleriaCourse parent) {
        synchronized (this) {
            if (parent != null) {
                // parent.getChildren() may itself run a query if the parent's list was reset. The
                // node is only added to the in-memory list, with no duplicate check, so calling
                // this twice for the same parent lists this node twice; the lock is on this node,
                // not on the parent.
                if (parent.getChildren() != null) {
                    parent.getChildren().add(this);
                }
            }
            // Same pid and cache update as setParent, so getParent then returns this parent
            // directly.
            this.parent = parent;
            pid = (parent == null) ? -1 : parent.getId();
            parent__resolvedKey = pid;
        }
    }

    /**
     * Builds the chain nearest first, so a node under B, which is under A, yields [B, A]; each
     * level calls getParent, which may run a query.
     */
    public List<IxleriaCourse> getElders() {
        List<IxleriaCourse> elders = new ArrayList<>();
        IxleriaCourse parent = getParent();
        if (parent != null) {
            elders.add(parent);
            elders.addAll(parent.getElders());
        }
        return elders;
    }

    /**
     * Collects all descendants depth first, each child before its own subtree: children A (with
     * child A1) and B give [A, A1, B].
     */
    public List<IxleriaCourse> getJuniors() {
        List<IxleriaCourse> juniors = new ArrayList<>();

        List<IxleriaCourse> children = getChildren();

        if (children != null) {
            for (int i = 0, len = children.size(); i < len; i++) {
                IxleriaCourse node = children.get(i);
                juniors.add(node);
                juniors.addAll(node.getJuniors());
            }
        }

        return juniors;
    }

    public long getUserProductId() {
        return this.userProductId;
    }

    public void setUserProductId(long userProductId) {
        this.userProductId = userProductId;
    }
}
