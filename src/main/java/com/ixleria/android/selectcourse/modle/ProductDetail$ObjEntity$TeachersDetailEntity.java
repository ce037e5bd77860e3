/*
 * Holds one teacher entry inside a product's detail, with two photo address strings, a numeric id
 * and a name, each read and written by a plain getter and setter.
 */
package com.ixleria.android.selectcourse.modle;

public class ProductDetail$ObjEntity$TeachersDetailEntity {

    //老师头像缩略图地址
    private String fullpathMinPhoto;
    //老师头像地址
    private String fullpathPhoto;
    //老师id
    private int id;
    //老师姓名
    private String name;



    public void setFullpathMinPhoto(String fullpathMinPhoto) {
        this.fullpathMinPhoto = fullpathMinPhoto;
    }

    public void setFullpathPhoto(String fullpathPhoto) {
        this.fullpathPhoto = fullpathPhoto;
    }

    /**
     * id is an int, unlike the string photo addresses, and stays 0 until set.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFullpathMinPhoto() {
        return fullpathMinPhoto;
    }

    public String getFullpathPhoto() {
        return fullpathPhoto;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
