/*
 * Bundles one product's course lists (all, downloaded and the unLearnning list) with a
 * last-learning id, a select flag and URL, the product id and a local-data flag, all exposed as
 * plain getters and setters with no logic between them. Because the class implements Serializable,
 * serializing an instance needs every Green_Course held in its lists to be serializable too.
 */
package com.ixleria.android.model;

import com.ixleria.greendao.dao.Green_Course;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CourseList implements Serializable {

  /**
   * Each list starts as an empty ArrayList rather than null, so a reader that never called the
   * matching setter can iterate at once; a setter may still replace it with null.
   */
  private List<Green_Course> allCourseList = new ArrayList<>();
  private List<Green_Course> downloadedList = new ArrayList<>();
  private List<Green_Course> unLearnningList = new ArrayList<>();

  private long last_learning_id;

  private boolean isNeedSelect;

  /**
   * Defaults to the empty string rather than null, so string calls on an unset value do not throw.
   */
  private String selectUrl = "";

  private int product_id;

  private boolean isLocalData;

  public void setAllCourseList(List<Green_Course> allCourseList) {
    this.allCourseList = allCourseList;
  }

  public List<Green_Course> getAllCourseList() {
    return allCourseList;
  }

  public void setDownloadedList(List<Green_Course> downloadedList) {
    this.downloadedList = downloadedList;
  }

  public List<Green_Course> getDownloadedList() {
    return downloadedList;
  }

  public void setUnLearnningList(List<Green_Course> unLearnningList) {
    this.unLearnningList = unLearnningList;
  }

  public List<Green_Course> getUnLearnningList() {
    return unLearnningList;
  }

  public long getLast_learning_id() {
    return last_learning_id;
  }

  public void setLast_learning_id(long last_learning_id) {
    this.last_learning_id = last_learning_id;
  }

  public boolean isNeedSelect() {
    return isNeedSelect;
  }

  public void setNeedSelect(boolean isNeedSelect) {
    this.isNeedSelect = isNeedSelect;
  }

  public String getSelectUrl() {
    return selectUrl;
  }

  public void setSelectUrl(String selectUrl) {
    this.selectUrl = selectUrl;
  }

  public int getProduct_id() {
    return product_id;
  }

  public void setProduct_id(int product_id) {
    this.product_id = product_id;
  }

  public boolean isLocalData() {
    return isLocalData;
  }

  public void setLocalData(boolean localData) {
    isLocalData = localData;
  }
}
