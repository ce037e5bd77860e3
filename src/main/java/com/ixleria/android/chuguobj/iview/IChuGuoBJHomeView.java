/*
 * View callbacks the home presenter invokes: one receives index data, the other fills the pager
 * with one week's data.
 */
package com.ixleria.android.chuguobj.iview;

import com.ixleria.android.chuguobj.model.CGBJIndexResponse;
import com.ixleria.android.chuguobj.model.ChuGuoBJPagerResponse;
import com.ixleria.android.message.BaseView;

public interface IChuGuoBJHomeView extends BaseView {
    public void indexDataReturn(CGBJIndexResponse response);

    public void fillViewPagerData(ChuGuoBJPagerResponse pagerData);
}
