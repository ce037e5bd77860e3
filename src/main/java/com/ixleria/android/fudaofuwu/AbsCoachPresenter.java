/*
 * Abstract presenter for views built on BaseView; subclasses load the report for one lesson
 * record.
 */
package com.ixleria.android.fudaofuwu;

import com.ixleria.android.message.BasePresenter;
import com.ixleria.android.message.BaseView;

public abstract class AbsCoachPresenter  extends BasePresenter<BaseView>{

    public abstract void getCoachReport(long lessonRecordId);
}
