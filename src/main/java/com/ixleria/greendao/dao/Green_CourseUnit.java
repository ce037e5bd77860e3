/*
 * Holds one node of a course tree as a greenDAO entity that also serves as a DownloadingItem,
 * carrying name, lock, free, video, download-progress and playback fields. Units link into a tree
 * through parent_id: getCourseUnitparent loads the parent by that key, getCourseUnitChildren
 * queries the units whose parent is this cu_id, and getElders climbs parents recursively. The
 * lazily resolved relations and delete, update and refresh all depend on the session that
 * __setDaoSession installs. Without it, the to-one getters and the persistence calls throw
 * DaoException, while the child getter returns an empty list.
 */
package com.ixleria.greendao.dao;

import com.ixleria.android.downloading.DownloadingItem;
import android.util.Log;

import com.ixleria.android.mycourse.treehelp.b.IdColumn;
import com.ixleria.android.mycourse.treehelp.b.NameColumn;
import com.ixleria.android.mycourse.treehelp.b.PIdColumn;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * Serializable, so the non-transient relation caches (parent, course, children) are written out
 * together with the unit.
 */
public class Green_CourseUnit implements Serializable, DownloadingItem {

    @IdColumn
    private long cu_id;
    @NameColumn
    private String cu_name;
    private int cu_isFree;
    private int cu_status;
    private int video_type;
    private int cu_type;
    private long allProgressNums;
    private long progressCurrent;
    private boolean is_not_unit;
    private boolean isVideo;
    private int knowledgeId;
    private int download_type;
    private int downloadState;
    private boolean cu_isLock;
    private int recordId;
    private String course_name;
    /**
     * 课程ID
     */
    private long cu_course_id;
    /**
     * 章节 课时数据类型
     */
    private int knowledge_type;
    private Integer sequence_num;
    private int video_number;

    /**
     * 上级ID
     */
    @PIdColumn
    private long parent_id;
    /**
     * 课程id
     */
    private Long service_id;
    /**
     * The defaults for url, is_support and hlsType (empty, true, 1) hold only for the no-argument
     * and id-only constructors; the full constructor overwrites each of them.
     */
    private String url = "";
    private boolean is_support = true;

    /**
     * 视频id
     */
    private long videoId;
    private int hlsType = 1;

    /**
     * Transient, like daoSession, so Java serialization drops it; a deserialized unit is detached,
     * and delete, update and refresh throw until __setDaoSession runs again.
     */
    private transient Green_CourseUnitDao myDao;
    private String speedCurrent;
    /**
     * Key the cached courseUnitparent was loaded for; null means not yet resolved, and any
     * mismatch with parent_id forces a reload.
     */
    private Long courseUnitparent__resolvedKey;

    private Green_CourseUnit courseUnitparent;
    private Long green_Course__resolvedKey;
    private Green_Course green_Course;

    private transient DaoSession daoSession;

    /**
     * Null means not yet loaded; once set by the getter or by setCourseUnitChildren, it is reused
     * until resetCourseUnitChildren clears it.
     */
    private List<Green_CourseUnit> courseUnitChildren;

    public Green_CourseUnit() {
    }

    /**
     * cu_id is a primitive long, so passing null unboxes and throws NullPointerException.
     */
    public Green_CourseUnit(Long cu_id) {
        this.cu_id = cu_id;
    }

    /**
     * Assigns every constructor column; the Boolean and Long arguments bound for primitive fields
     * (cu_id, isVideo, cu_isLock, parent_id) must be non-null or unboxing throws
     * NullPointerException, while service_id and sequence_num can keep null.
     */
    public Green_CourseUnit(Long cu_id, String cu_name, int cu_isFree, int cu_status, int video_type, int cu_type, long allProgressNums, long progressCurrent, boolean is_not_unit, Boolean isVideo, int knowledgeId, int download_type, int downloadState, Boolean cu_isLock, int recordId, String course_name, long cu_course_id, int knowledge_type, Integer sequence_num, int video_number, Long parent_id, Long service_id, String url, boolean is_support, long videoId, int hlsType) {
        this.cu_id = cu_id;
        this.cu_name = cu_name;
        this.cu_isFree = cu_isFree;
        this.cu_status = cu_status;
        this.video_type = video_type;
        this.cu_type = cu_type;
        this.allProgressNums = allProgressNums;
        this.progressCurrent = progressCurrent;
        this.is_not_unit = is_not_unit;
        this.isVideo = isVideo;
        this.knowledgeId = knowledgeId;
        this.download_type = download_type;
        this.downloadState = downloadState;
        this.cu_isLock = cu_isLock;
        this.recordId = recordId;
        this.course_name = course_name;
        this.cu_course_id = cu_course_id;
        this.knowledge_type = knowledge_type;
        this.sequence_num = sequence_num;
        this.video_number = video_number;
        this.parent_id = parent_id;
        this.service_id = service_id;
        this.url = url;
        this.is_support = is_support;
        this.videoId = videoId;
        this.hlsType = hlsType;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Caches this entity's own DAO so delete, update and refresh need no lookup; a null
        // session also clears it, which detaches those calls.
        myDao = daoSession != null ? daoSession.getGreen_CourseUnitDao() : null;
    }

    public Long getCu_id() {
        return cu_id;
    }

    public void setCu_id(Long cu_id) {
        this.cu_id = cu_id;
    }


    public String getCu_name() {
        return cu_name;
    }

    public void setCu_name(String cu_name) {
        this.cu_name = cu_name;
    }

    public int getCu_isFree() {
        return cu_isFree;
    }

    public void setCu_isFree(int cu_isFree) {
        this.cu_isFree = cu_isFree;
    }

    public int getCu_status() {
        return cu_status;
    }

    public void setCu_status(int cu_status) {
        this.cu_status = cu_status;
    }

    public int getVideo_type() {
        return video_type;
    }

    public void setVideo_type(int video_type) {
        this.video_type = video_type;
    }

    public int getCu_type() {
        return cu_type;
    }

    public void setCu_type(int cu_type) {
        this.cu_type = cu_type;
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

    public boolean getIs_not_unit() {
        return is_not_unit;
    }

    public void setIs_not_unit(boolean is_not_unit) {
        this.is_not_unit = is_not_unit;
    }

    /**
     * Boxes the primitive field, so it never returns null; the setter below unboxes and throws on
     * null.
     */
    public Boolean getIsVideo() {
        return isVideo;
    }

    public void setIsVideo(Boolean isVideo) {
        this.isVideo = isVideo;
    }

    public int getKnowledgeId() {
        return knowledgeId;
    }

    public void setKnowledgeId(int knowledgeId) {
        this.knowledgeId = knowledgeId;
    }

    public int getDownload_type() {
        return download_type;
    }

    public void setDownload_type(int download_type) {
        this.download_type = download_type;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public Boolean getCu_isLock() {
        return cu_isLock;
    }

    public void setCu_isLock(Boolean cu_isLock) {
        this.cu_isLock = cu_isLock;
    }

    public int getRecordId() {
        return recordId;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public String getCourse_name() {
        return course_name;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public long getCu_course_id() {
        return cu_course_id;
    }

    public void setCu_course_id(long cu_course_id) {
        this.cu_course_id = cu_course_id;
    }

    public int getKnowledge_type() {
        return knowledge_type;
    }

    public void setKnowledge_type(int knowledge_type) {
        this.knowledge_type = knowledge_type;
    }

    public Integer getSequence_num() {
        return sequence_num;
    }

    public void setSequence_num(Integer sequence_num) {
        this.sequence_num = sequence_num;
    }

    public int getVideo_number() {
        return video_number;
    }

    public void setVideo_number(int video_number) {
        this.video_number = video_number;
    }

    public Long getParent_id() {
        return parent_id;
    }

    public void setParent_id(Long parent_id) {
        this.parent_id = parent_id;
    }

    public Long getService_id() {
        return service_id;
    }

    public void setService_id(Long service_id) {
        this.service_id = service_id;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }


    public boolean is_support() {
        return this.is_support;
    }

    public void setIs_support(boolean is_support) {
        this.is_support = is_support;
    }

    public long getVideoId() {
        return this.videoId;
    }

    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }

    public int getHlsType() {
        return hlsType;
    }
    public void setHlsType(int type) {
        this.hlsType= type;
    }

    /** To-one relationship, resolved on first access. */
    public Green_CourseUnit getCourseUnitparent() {
        // parent_id is boxed so it can be compared with the cached key; for example, after
        // parent_id changes from 5 to 7, the cached key 5 no longer equals 7 and the parent is
        // loaded again.
        Long __key = this.parent_id;
        if (courseUnitparent__resolvedKey == null || !courseUnitparent__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            Green_CourseUnitDao targetDao = daoSession.getGreen_CourseUnitDao();
            // The load runs outside the lock, and only the field and its key are updated together
            // under synchronized, so concurrent callers may both load but never leave a mismatched
            // pair.
            Green_CourseUnit courseUnitparentNew = targetDao.load(__key);
            synchronized (this) {
                courseUnitparent = courseUnitparentNew;
            	courseUnitparent__resolvedKey = __key;
            }
        }
        return courseUnitparent;
    }

    public void setCourseUnitparent(Green_CourseUnit courseUnitparent) {
        synchronized (this) {
            this.courseUnitparent = courseUnitparent;
            // With no parent, parent_id becomes -1 rather than null because the field is
            // primitive; the key is set to match, so the next getCourseUnitparent returns the
            // cached value without a query.
            parent_id = courseUnitparent == null ? -1 : courseUnitparent.getCu_id();
            courseUnitparent__resolvedKey = parent_id;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Green_Course getGreen_Course() {
        // service_id may be null, and a null cached key always counts as unresolved, so while it
        // stays null every call goes to the DAO.
        Long __key = this.service_id;
        if (green_Course__resolvedKey == null || !green_Course__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            Green_CourseDao targetDao = daoSession.getGreen_CourseDao();
            Green_Course green_CourseNew = targetDao.load(__key);
            synchronized (this) {
                green_Course = green_CourseNew;
            	green_Course__resolvedKey = __key;
            }
        }
        return green_Course;
    }
    
    public void setGreen_Course(Green_Course green_Course) {
        synchronized (this) {
            this.green_Course = green_Course;
            // Clearing the course leaves both service_id and the key null, so a later
            // getGreen_Course queries again rather than reusing the cache.
            service_id = green_Course == null ? null : green_Course.getId();
            green_Course__resolvedKey = service_id;
        }
    }

    public List<Green_CourseUnit> getCourseUnitChildren() {
        // Logs the class name on every call, and below it each child's name and URL, whether the
        // list came from the cache or a fresh query.
        Log.i("mp4_url---===",getClass().getName());
        if (courseUnitChildren == null) {
            if (daoSession == null) {
                // Detached: caches an empty list, so even after a session is attached later, no
                // query runs until resetCourseUnitChildren or setCourseUnitChildren replaces it.
                courseUnitChildren=new ArrayList<>();
                return courseUnitChildren;
            }
            // Queried outside the lock; children are matched by this unit's cu_id as their parent
            // key.
            List<Green_CourseUnit> courseUnitChildrenNew = daoSession.getGreen_CourseUnitDao()._queryGreen_CourseUnit_CourseUnitChildren(cu_id);
            synchronized (this) {
                // Re-checked under the lock, so a list stored by another thread in the meantime
                // wins and this query result is discarded.
                if(courseUnitChildren == null) {
                    courseUnitChildren = courseUnitChildrenNew;
                }
            }
        }
        for (Green_CourseUnit courseUnit:courseUnitChildren){
            // A child with a null name or URL prints as "null" through string concatenation.
            Log.i("mp4_url---",courseUnit.getCu_name()+"   "+courseUnit.getUrl());

        }
        return courseUnitChildren;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetCourseUnitChildren() {
        courseUnitChildren = null;
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // myDao is set only by __setDaoSession, so a unit that never received a session cannot be
        // deleted through it.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        // Writes this object's current field values back to its row through the cached DAO.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        // Reloads the row's values from the database over the in-memory fields.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * No constructor sets it, so it stays null until setSpeedCurrent is called.
     */
    public String getSpeedCurrent(){
        return this.speedCurrent;
    }
    public void setSpeedCurrent(String speedCurrent){
        this.speedCurrent=speedCurrent;
    }


    /**
     * Replaces the cached list without touching the database and without the lock the getter uses;
     * passing null makes the next get query again.
     */
    public void setCourseUnitChildren(List<Green_CourseUnit> courseUnitChildren) {
        this.courseUnitChildren = courseUnitChildren;
    }


    /**
     * Returns ancestors nearest first: for C whose parent is B, whose parent is A, with A's parent
     * lookup giving null, the result is [B, A]. Each level resolves through getCourseUnitparent,
     * so an unresolved unit without a session throws DaoException, and recursion stops only where
     * a parent lookup returns null.
     */
    public List<Green_CourseUnit> getElders() {
        List<Green_CourseUnit> elders = new ArrayList<>();
        Green_CourseUnit parent = getCourseUnitparent();
        if (parent != null) {
            elders.add(parent);
            elders.addAll(parent.getElders());// 递归调用上一级
        }
        return elders;
    }

}
