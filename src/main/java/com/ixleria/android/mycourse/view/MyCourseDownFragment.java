/*
 * Downloaded-courses counterpart of MyCourseAllFragment: newInstance builds the same arguments,
 * and showCourseList passes the CourseList's downloaded list with type 2.
 */
package com.ixleria.android.mycourse.view;

import android.os.Bundle;

import com.ixleria.android.model.CourseList;

public class MyCourseDownFragment extends MyBaseCourseFragment {

  public MyCourseDownFragment() {

  }

  public static MyCourseDownFragment newInstance(long accountId, int versionId, int productId) {

    Bundle args = new Bundle();
    args.putLong("account_id", accountId);
    args.putInt("version_id", versionId);
    args.putInt("product_id", productId);
    MyCourseDownFragment f = new MyCourseDownFragment();
    f.setArguments(args);
    return f;
  }

  public void showCourseList(CourseList list) {
    // Only the list getter and type 2 differ from the all-courses tab.
    super.showCourses(list.getDownloadedList(), 2, list.getLast_learning_id(), list
        .getProduct_id());
  }

}
