/*
 * Shows one pager page with a single button whose label, hint text and target depend on which kind
 * of data reaches onCreateView: next-month, previous-month or finished. For next or previous data
 * it copies the course and period fields into this object. A click then opens ZTCHomeActivity with
 * those fields in a fresh Bundle and destroys the host loader. For finished data it keeps the
 * supplied Bundle, and a click opens ZTCAllCourseActivity with it. The host comes from onCreate
 * and is cleared in onDestroy or after the first home-page launch.
 */
package com.ixleria.android.zhitongche.home.pager;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.R;
import com.ixleria.android.pager.PageDataLoader;
import com.ixleria.android.pager.PageRender;
import com.ixleria.android.zhitongche.allcourse.ZTCAllCourseActivity;
import com.ixleria.android.zhitongche.home.ZTCHomeActivity;
import com.ixleria.android.zhitongche.model.ZTCFinishData;
import com.ixleria.android.zhitongche.model.ZTCNextData;
import com.ixleria.android.zhitongche.model.ZTCPreviousData;

public class MonthTaskPage implements PageRender {

    private String title = "";
    private int seasonId;
    private int productLine;
    private long productId = 0;
    private long userProductId = 0;
    private String orderNo = "";
    private String validityTime;
    /**
     * Records which of the three data kinds was bound; the click listener branches on it, so it
     * must be set in onCreateView before any click.
     */
    private int positionStatus = 0;
    private Button nextButton;
    private TextView planText;
    private PageDataLoader pageHost;
    /**
     * Set only on the finished path and handed unchanged to ZTCAllCourseActivity.
     */
    private Bundle bundle;
    private View rootView;
    /**
     * Month and year keep these defaults unless next or previous data replaces them in
     * onCreateView.
     */
    private int month = 1;
    private int year = 2018;

    @Override
    public void onCreate(PageDataLoader dataprovider) {
        this.pageHost = dataprovider;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent,
                             Object data) {
        rootView = inflater.inflate(R.layout.ztc_pageview_next, parent, false);
        nextButton = (Button) rootView.findViewById(R.id.btnNext);
        planText = (TextView) rootView.findViewById(R.id.ztc_home_paike_tv);
        // Next and previous data are handled the same way, apart from the button label and the
        // position status that is forwarded.
        if (data instanceof ZTCNextData) {
            nextButton.setText("查看下月任务");
            planText.setVisibility(View.INVISIBLE);
            title = ((ZTCNextData) data).getmTitle();
            seasonId = ((ZTCNextData) data).getSeasonId();
            productLine = ((ZTCNextData) data).getProductLine();
            productId = ((ZTCNextData) data).getmProductId();
            userProductId = ((ZTCNextData) data).getUserProductId();
            orderNo = ((ZTCNextData) data).getmOrderNo();
            validityTime = ((ZTCNextData) data).getmValidityTime();
            positionStatus = ZTCHomeActivity.POSITION_STATUS.NEXT.value;
            month = ((ZTCNextData) data).getMonth();
            year = ((ZTCNextData) data).getYear();
        } else if (data instanceof ZTCPreviousData) {
            nextButton.setText("查看上月任务");
            planText.setVisibility(View.INVISIBLE);
            title = ((ZTCPreviousData) data).getmTitle();
            seasonId = ((ZTCPreviousData) data).getSeasonId();
            productLine = ((ZTCPreviousData) data).getProductLine();
            productId = ((ZTCPreviousData) data).getmProductId();
            userProductId = ((ZTCPreviousData) data).getUserProductId();
            orderNo = ((ZTCPreviousData) data).getmOrderNo();
            validityTime = ((ZTCPreviousData) data).getmValidityTime();
            positionStatus = ZTCHomeActivity.POSITION_STATUS.PREVIOUS.value;
            month = ((ZTCPreviousData) data).getMonth();
            year = ((ZTCPreviousData) data).getYear();
        } else if (data instanceof ZTCFinishData) {
            nextButton.setText("查看全部课程");
            // The plan hint is shown only when a next month exists and it is not the current next
            // month; every other case hides it.
            if (((ZTCFinishData) data).isHastNextMonth()) {
                if (((ZTCFinishData) data).isCurrentNextMonth()) {
                    planText.setVisibility(View.INVISIBLE);
                } else {
                    planText.setVisibility(View.VISIBLE);
                }
            } else {
                planText.setVisibility(View.INVISIBLE);
            }
            bundle = ((ZTCFinishData) data).getBundle();
            positionStatus = ZTCHomeActivity.POSITION_STATUS.FINISH.value;
        }

        nextButton.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The finished case forwards the stored Bundle; both other cases build the
                // home-page extras from the copied fields.
                if (positionStatus == ZTCHomeActivity.POSITION_STATUS.FINISH.value) {
                    Intent intent = new Intent(rootView.getContext(), ZTCAllCourseActivity.class);
                    intent.putExtras(bundle);
                    VdsAgent.startActivity(rootView.getContext(), intent);
                } else {
                    Intent intent = new Intent(rootView.getContext(), ZTCHomeActivity.class);
                    // This local Bundle shadows the field, so the Bundle stored for the finished
                    // case is left untouched.
                    Bundle bundle = new Bundle();
                    bundle.putString("title", title);
                    bundle.putInt("seasonId", seasonId);
                    bundle.putInt("productLine", productLine);
                    bundle.putLong("product_id", productId);
                    bundle.putLong("user_product_id", userProductId);
                    bundle.putString("orderNo", orderNo);
                    bundle.putString("validity_time", validityTime);
                    bundle.putInt("position_status", positionStatus);
                    bundle.putInt("year", year);
                    bundle.putInt("month", month);
                    intent.putExtras(bundle);
                    VdsAgent.startActivity(rootView.getContext(), intent);
                    // The host is destroyed once after launching the new home page and then
                    // nulled, so a repeated click starts the activity again but does not destroy
                    // twice.
                    if (pageHost != null) {
                        pageHost.destroy();
                        pageHost = null;
                    }
                }
            }
        });

        return rootView;
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {
        // Dropping the host and root view releases them when the pager discards this page.
        pageHost = null;
        rootView = null;
    }

    @Override
    public void onDataLoadSuccess(Object data) {

    }

    @Override
    public void onDataLoading() {
    }

}
