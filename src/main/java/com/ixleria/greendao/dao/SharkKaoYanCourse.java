/*
 * Kaoyan course tree node: CourseTreeNode supplies the shared course fields, and this class adds
 * videoId and teacher. daoOf points the node to the session's SharkKaoYanCourseDao.
 */
package com.ixleria.greendao.dao;

/**
 * A node in a kaoyan course tree. nodeId identifies the node, and parentId holds the nodeId of its
 * parent.
 */
public class SharkKaoYanCourse extends CourseTreeNode<SharkKaoYanCourse> {

    private long videoId;
    private String teacher; // 讲师

    public SharkKaoYanCourse(){}

    /**
     * Passes the shared fields up to CourseTreeNode and keeps videoId and teacher here.
     */
    public SharkKaoYanCourse(String user_id, long product_id, long course_id, long videoId, long nodeId, int isNew, int isFree, int type, String name, String teacher, String cwCode, long parentId) {
        super(user_id, product_id, course_id, nodeId, isNew, isFree, type, name, cwCode, parentId);
        this.videoId = videoId;
        this.teacher = teacher;
    }

    public long getVideoId() {
        return videoId;
    }

    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }

    public String getTeacher() {
        return teacher;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    @Override
    protected CourseTreeDao<SharkKaoYanCourse> daoOf(DaoSession daoSession) {
        // Resolves the session's kaoyan course DAO.
        return daoSession.getSharkKaoYanCourseDao();
    }
}
