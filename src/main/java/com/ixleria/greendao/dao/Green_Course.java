/*
 * Course tree node kept in a greenDAO table: it carries course fields, links to its parent through
 * pid, and loads its child courses and course units lazily through the DaoSession. __setDaoSession
 * attaches the entity and caches its Green_CourseDao. Until then, or after Java deserialization,
 * which leaves both transient fields null, getParent, delete, update and refresh throw
 * DaoException, while getChildren and getCourseUnitList return null. Relation caches are filled on
 * first access inside synchronized(this) blocks. A stored list is kept until reset, while a change
 * to pid makes the next getParent reload.
 */
package com.ixleria.greendao.dao;

import android.util.Log;

import com.ixleria.android.mycourse.treehelp.b.IdColumn;
import com.ixleria.android.mycourse.treehelp.b.NameColumn;
import com.ixleria.android.mycourse.treehelp.b.PIdColumn;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.greendao.DaoException;

public class Green_Course implements Serializable {

    /**
     * id is a primitive long, so passing a null Long to a constructor or setId throws
     * NullPointerException on unboxing, and getId never returns null.
     */
    @IdColumn
    private long id;
    /**
     * The defaults of name, lessonAmount2, teacherNames and onlineProgress apply only with the
     * no-argument and id-only constructors; the full constructor overwrites them with whatever it
     * is passed, including null.
     */
    @NameColumn
    private String name = "";
    private Float lessonAmount2 = 0f;
    private int serviceType;
    private boolean isCourse;
    private boolean isHasFreeUnit;
    private long serviceId;
    private String teacherNames = "";
    private float progressPercent;
    private int courseStatus;
    private boolean lock;
    private boolean leaf;
    private int selectNumber;
    private int needSelect;
    private long product_id;
    private boolean is_head;
    private int level;
    private String onlineProgress = "";
    private int sequence_num;
    @PIdColumn
    private Long pid;
    /**
     * Cached parent object, valid only while parent__resolvedKey equals pid.
     */
    private Green_Course parent;
    /**
     * Null means not loaded yet; getChildren fills it and resetChildren clears it.
     */
    private List<Green_Course> children;
    private List<Green_CourseUnit> courseUnitList;
    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;
    /**
     * Used for active entity operations.
     */
    private transient Green_CourseDao myDao;
    /**
     * The pid value the cached parent was last resolved for, compared with pid to detect a change
     * made after the load.
     */
    private Long parent__resolvedKey;


    public Green_Course() {
    }

    public Green_Course(Long id) {
        this.id = id;
    }

    public Green_Course(Long id, String name, Float lessonAmount2, int serviceType, boolean isCourse,
                        boolean isHasFreeUnit, long serviceId, String teacherNames, float progressPercent,
                        int courseStatus, boolean lock, boolean leaf, int selectNumber, int needSelect,
                        long product_id, boolean is_head, int level, String onlineProgress, int sequence_num,
                        Long pid) {
        this.id = id;
        this.name = name;
        this.lessonAmount2 = lessonAmount2;
        this.serviceType = serviceType;
        this.isCourse = isCourse;
        this.isHasFreeUnit = isHasFreeUnit;
        this.serviceId = serviceId;
        this.teacherNames = teacherNames;
        this.progressPercent = progressPercent;
        this.courseStatus = courseStatus;
        this.lock = lock;
        this.leaf = leaf;
        this.selectNumber = selectNumber;
        this.needSelect = needSelect;
        this.product_id = product_id;
        this.is_head = is_head;
        this.level = level;
        this.onlineProgress = onlineProgress;
        this.sequence_num = sequence_num;
        this.pid = pid;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session detaches the entity and clears myDao, so delete, update and refresh throw
        // again.
        myDao = daoSession != null ? daoSession.getGreen_CourseDao() : null;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Float getLessonAmount2() {
        return this.lessonAmount2;
    }

    public void setLessonAmount2(Float lessonAmount2) {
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

    public long getServiceId() {
        return this.serviceId;
    }

    public void setServiceId(long serviceId) {
        this.serviceId = serviceId;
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

    public long getProduct_id() {
        return this.product_id;
    }

    public void setProduct_id(long product_id) {
        this.product_id = product_id;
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

    public String getOnlineProgress() {
        return this.onlineProgress;
    }

    public void setOnlineProgress(String onlineProgress) {
        this.onlineProgress = onlineProgress;
    }

    public int getSequence_num() {
        return this.sequence_num;
    }

    public void setSequence_num(int sequence_num) {
        this.sequence_num = sequence_num;
    }

    public Long getPid() {
        return this.pid;
    }

    public void setPid(Long pid) {
        this.pid = pid;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public Green_Course getParent() {
        Long __key = this.pid;
        // Reloads when nothing has been resolved yet or pid has changed since. Because a null
        // resolved key also triggers this, an entity with a null pid goes to the DAO on every
        // call.
        if (parent__resolvedKey == null || !parent__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            Green_CourseDao targetDao = daoSession.getGreen_CourseDao();
            // The load runs outside the lock, so two threads may both load; whichever enters the
            // block below last stores its result.
            Green_Course parentNew = targetDao.load(__key);
            synchronized (this) {
                parent = parentNew;
                parent__resolvedKey = __key;
            }
        }
        return parent;
    }

    /**
     * Sets the parent and takes its id as pid.
     */
    public void setParent(Green_Course parent) {
        synchronized (this) {
            this.parent = parent;
            // Keeps pid and the resolved key in step with the new parent, so the next getParent
            // returns this object without a query; a null parent clears pid.
            pid = parent == null ? null : parent.getId();
            parent__resolvedKey = pid;
        }
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<Green_Course> getChildren() {
        if (children == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                // Returns null for a detached entity instead of throwing as getParent does, and
                // leaves children null, so a call made after attaching still queries.
                return null;
            }
            Log.i("dao-0---------getChil", getName());
            Green_CourseDao targetDao = daoSession.getGreen_CourseDao();
            // Children are queried with this course's own id.
            List<Green_Course> childrenNew = targetDao._queryGreen_Course_Children(id);
            synchronized (this) {
                // Checked again under the lock so that, if another thread stored a list meanwhile,
                // that list is kept and this query's result is dropped.
                if (children == null) {
                    children = childrenNew;
                }
            }
        }
        return children;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetChildren() {
        // The next getChildren queries again; the list returned earlier is not modified.
        children = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<Green_CourseUnit> getCourseUnitList() {
        if (courseUnitList == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                return null;
            }
            Green_CourseUnitDao targetDao = daoSession.getGreen_CourseUnitDao();
            Log.i("dao-0---------", getName());
            // Unlike the children query, course units are looked up by serviceId rather than id,
            // so a serviceId changed after the first load needs resetCourseUnitList before it
            // takes effect.
            List<Green_CourseUnit> courseUnitListNew = targetDao._queryGreen_Course_CourseUnitList(serviceId);
            synchronized (this) {
                if (courseUnitList == null) {
                    courseUnitList = courseUnitListNew;
                }
            }
        }
        return courseUnitList;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetCourseUnitList() {
        courseUnitList = null;
    }

    /**
     * Convenient call for the DAO's delete.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // myDao is set only by __setDaoSession with a non-null session, so delete, update and
        // refresh need that attachment first.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for the DAO's update.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * Convenient call for the DAO's refresh.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }


    public void setChildren(List<Green_Course> children) {
        // Replaces the cached list, so getChildren returns it without querying; passing null makes
        // the next getChildren query again, as resetChildren does.
        this.children = children;
    }

    public void setCourseUnitList(List<Green_CourseUnit> courseUnitList) {
        // Works the same way for course units: a non-null list is returned by getCourseUnitList
        // without a query, and null forces a new query.
        this.courseUnitList = courseUnitList;
    }
}
