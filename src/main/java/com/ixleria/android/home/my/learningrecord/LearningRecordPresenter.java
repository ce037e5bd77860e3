/*
 * Presenter contract with two loads: the product list, and one product's video records.
 */
package com.ixleria.android.home.my.learningrecord;

import com.ixleria.android.message.BasePresenter;
import com.ixleria.android.message.BaseView;

public abstract class LearningRecordPresenter extends BasePresenter<BaseView>
{

	abstract void loadProducts();

	abstract void loadVideoProcess(long productId);
}
