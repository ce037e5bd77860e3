/*
 * Holds a server response, extending BaseResponse, whose obj is itself a list of greenDAO
 * CourseService entities.
 */
package com.ixleria.android.model;

import com.ixleria.android.BaseResponse;
import com.ixleria.greendao.dao.CourseService;

import java.util.ArrayList;
import java.util.List;

public class KooelarnCourseServiceList extends BaseResponse {
  /**
   * Starts as an empty list, so a missing obj reads as having no services.
   */
  private List<CourseService> obj = new ArrayList<>();

  public List<CourseService> getObj() {
    return obj;
  }

  public void setObj(List<CourseService> obj) {
    this.obj = obj;
  }
}
