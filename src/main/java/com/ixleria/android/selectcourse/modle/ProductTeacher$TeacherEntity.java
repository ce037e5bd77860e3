package com.ixleria.android.selectcourse.modle;

/**
 * One teacher of a product in ProductTeacher.
 */
public class ProductTeacher$TeacherEntity {

    private int id;
    //老师姓名
    private String name;
    //老师介绍
    private String description;
    //老师头像地址
    private String fullpathPhoto;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getFullpathPhoto() {
        return fullpathPhoto;
    }
}
