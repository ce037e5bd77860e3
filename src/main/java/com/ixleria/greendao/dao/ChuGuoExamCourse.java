package com.ixleria.greendao.dao;

/**
 * A node in a study-abroad exam course tree (TOEFL, IELTS: one table each): the course tree node
 * with the node's item (ITEM), whether it is supported and whether it is recommended.
 */
public abstract class ChuGuoExamCourse<T extends ChuGuoExamCourse<T>> extends CourseTreeNode<T> {

    /** The node's item (ITEM): the video's id, or an exam's page. */
    private String item;
    private boolean support;
    private int isRecommend;

    protected ChuGuoExamCourse(){}

    protected ChuGuoExamCourse(String user_id, long product_id, long course_id, long nodeId, int isNew, int isFree, int type, String item, String name, String cwCode, boolean support, int isRecommend, long parentId) {
        super(user_id, product_id, course_id, nodeId, isNew, isFree, type, name, cwCode, parentId);
        this.item = item;
        this.support = support;
        this.isRecommend = isRecommend;
    }

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public long getVideoID() {
        return item == null || "".equals(item) ? 0 : Long.valueOf(item);
    }

    public boolean getSupport() {
        return support;
    }

    public void setSupport(boolean support) {
        this.support = support;
    }

    public int getIsRecommend() {
        return isRecommend;
    }

    public void setIsRecommend(int isRecommend) {
        this.isRecommend = isRecommend;
    }
}
