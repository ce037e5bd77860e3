package com.ixleria.android.course.sharevideo;

import com.ixleria.android.message.BasePresenter;
import com.ixleria.android.message.BaseView;

/**
 * The share-course requests: the list of shared courses (10026), the share info of one node
 * (10027), a node's share counters and receiving a shared product.
 */
public abstract class SharePresenter extends BasePresenter<BaseView> {

    public abstract void loadCourses();

    public abstract void loadShareInfo(long userProductId, long courseId, long nodeId, String unionId, String wxImage, String wxName);

    public abstract void loadNode(long courseId, long nodeId);

    public abstract void loadProduct(long receiveId);
}
