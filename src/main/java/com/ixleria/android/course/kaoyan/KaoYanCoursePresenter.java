/*
 * Abstract presenter bound to a BaseView that declares three loading operations, each keyed by
 * product, season or order identifiers; subclasses supply the requests and decide how results
 * reach the view.
 */
package com.ixleria.android.course.kaoyan;

import com.ixleria.android.message.BasePresenter;
import com.ixleria.android.message.BaseView;

public abstract class KaoYanCoursePresenter extends BasePresenter<BaseView> {

	public abstract void loadCourse(int reqestType, String userId, final int seasonId,final int productLine, boolean isNetworkAvailable);
	public abstract void loadOrderStatus(String orderNo, long productId,long subjectId, boolean isRefresh);
	/**
	 * 对于离线学习的 课加载数据
	 * */
	public abstract void loadLearningRecord(long productId, long seasonId,long productLine);
}
