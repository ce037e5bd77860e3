/*
 * Declares the presenter contract for batch download screens: load a course's nodes, load its
 * courses, and queue chosen nodes with the xuanxiuke flag.
 */
package com.ixleria.android.batchdownload;

import com.ixleria.android.message.BasePresenter;
import com.ixleria.android.message.BaseView;

import java.util.List;

public abstract class CourseDownLoadPresenter<TCourse, TNode> extends BasePresenter<BaseView> {


    public abstract void loadNodes(TCourse navigator);

    public abstract void downLoadNodes(List<TNode> nodes,boolean xuanxiuke);

    public abstract void loadCourses(TCourse generalCourse);



}
