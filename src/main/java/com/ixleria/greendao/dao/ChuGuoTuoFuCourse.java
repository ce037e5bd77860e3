package com.ixleria.greendao.dao;

/**
 * A node in a TOEFL course tree (study abroad). nodeId identifies the node, and parentId holds the nodeId of its
 * parent.
 */
public class ChuGuoTuoFuCourse extends ChuGuoExamCourse<ChuGuoTuoFuCourse> {

    public ChuGuoTuoFuCourse(){}

    public ChuGuoTuoFuCourse(String user_id, long product_id, long course_id, long nodeId, int isNew, int isFree, int type, String item, String name, String cwCode, boolean support, int isRecommend, long parentId) {
        super(user_id, product_id, course_id, nodeId, isNew, isFree, type, item, name, cwCode, support, isRecommend, parentId);
    }

    @Override
    protected CourseTreeDao<ChuGuoTuoFuCourse> daoOf(DaoSession daoSession) {
        return daoSession.getChuGuoTuoFuCourseDao();
    }
}
