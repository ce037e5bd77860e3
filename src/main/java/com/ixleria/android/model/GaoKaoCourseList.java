/*
 * Holds a server response, extending BaseResponse, whose obj carries the current city name and id,
 * a subject name, a system time, a course tree of SharkGaoKaoCourse nodes, a course id and a list
 * of services. The services use the greenDAO CourseService entity imported from
 * com.ixleria.greendao.dao, not the model class of the same name in this package.
 */
package com.ixleria.android.model;

import com.ixleria.android.BaseResponse;
import com.ixleria.greendao.dao.CourseService;
import com.ixleria.greendao.dao.SharkGaoKaoCourse;

import java.util.ArrayList;
import java.util.List;

public class GaoKaoCourseList extends BaseResponse {

  /**
   * Starts non-null, so getObj can be read without a null check.
   */
  private ObjEntity obj = new ObjEntity();

  public ObjEntity getObj() {
    return obj;
  }

  public void setObj(ObjEntity obj) {
    this.obj = obj;
  }

  public static class ObjEntity {
    /**
     * Stays null until set, whereas subjectName defaults to the empty string.
     */
    private String currentCityName;
    private String subjectName = "";
    private long sysTime;
    private int currentCityId;
    /**
     * Starts as an empty list rather than null, so an absent tree reads as having no courses.
     */
    private List<SharkGaoKaoCourse> courseTree = new ArrayList<>();
    private int courseId;
    /**
     * Unlike courseTree, this list has no initializer and is null until setServices runs.
     */
    private List<CourseService> services;

    public String getCurrentCityName() {
      return currentCityName;
    }

    public void setCurrentCityName(String currentCityName) {
      this.currentCityName = currentCityName;
    }

    public String getSubjectName() {
      return subjectName;
    }

    public void setSubjectName(String subjectName) {
      this.subjectName = subjectName;
    }

    public long getSysTime() {
      return sysTime;
    }

    public void setSysTime(long sysTime) {
      this.sysTime = sysTime;
    }

    public int getCurrentCityId() {
      return currentCityId;
    }

    public void setCurrentCityId(int currentCityId) {
      this.currentCityId = currentCityId;
    }

    public List<SharkGaoKaoCourse> getCourseTree() {
      return courseTree;
    }

    public void setCourseTree(List<SharkGaoKaoCourse> courseTree) {
      this.courseTree = courseTree;
    }

    public int getCourseId() {
      return courseId;
    }

    public void setCourseId(int courseId) {
      this.courseId = courseId;
    }

    public List<CourseService> getServices() {
      return services;
    }

    public void setServices(List<CourseService> services) {
      this.services = services;
    }
  }
}
