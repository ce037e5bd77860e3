/*
 * Holds a server response, extending BaseResponse, whose obj carries a list of Green_Course
 * categories, the last course and unit ids, a needSelect flag and a URL.
 */
package com.ixleria.android.model;

import com.ixleria.android.BaseResponse;
import com.ixleria.greendao.dao.Green_Course;

import java.io.Serializable;
import java.util.List;

public class CourseService extends BaseResponse implements Serializable {

  /**
   * Starts non-null so getObj can be read without a null check when the response had no obj.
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
     * Has no initializer, so it is null until set, unlike the default of obj.
     */
    private List<Green_Course> categoryList;
    private long lastCourseId;
    private long lastUnitId;
    private boolean needSelect;
    private String url;

    public List<Green_Course> getCategoryList() {
      return categoryList;
    }

    public void setCategoryList(List<Green_Course> categoryList) {
      this.categoryList = categoryList;
    }

    public long getLastUnitId() {
      return lastUnitId;
    }

    public void setLastUnitId(long lastUnitId) {
      this.lastUnitId = lastUnitId;
    }

    public boolean isNeedSelect() {
      return needSelect;
    }

    public void setNeedSelect(boolean needSelect) {
      this.needSelect = needSelect;
    }

    public String getUrl() {
      return url;
    }

    public void setUrl(String url) {
      this.url = url;
    }

    public long getLastCourseId() {
      return lastCourseId;
    }

    public void setLastCourseId(long lastCourseId) {
      this.lastCourseId = lastCourseId;
    }
  }
}
