/*
 * Holds the course, product and user product ids passed between upgrade steps.
 */
package com.ixleria.android.course.dataUpgrade.model;

public class XuanXiuCourseModel {

    public long courseId;

    public long productId;

    public long userProductId;
}
