/*
 * Account screen that shows a balance and a coupon count, and opens the recharge, coupon list and
 * coupon activation screens when their rows are tapped. onCreate finds the views and then attaches
 * a MyAccountPresenterImpl. Each onResume asks the presenter to load the balance and coupons
 * again, and results come back through the MyAccountView callbacks below. onDestroy detaches the
 * presenter and drops it, so it does not outlive the activity.
 */
package com.ixleria.android.myaccount;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixleria.android.R;
import com.ixleria.android.activity.ActiveCouponActivity;
import com.ixleria.android.activity.BaseIxleriaActivity;
import com.ixleria.android.activity.MyCouponActivity;
import com.ixleria.android.activity.RechargeActivity;
import com.ixleria.android.event.BusEvent;
import com.ixleria.android.util.ActivityUtil;

/**
 * 我的账户页面
 *
 * see {@link MyAccountView}
 */
public class MyAccountActivity extends BaseIxleriaActivity implements View.OnClickListener, MyAccountView {

    private RelativeLayout rechargeLayout;
    private RelativeLayout couponLayout;
    private RelativeLayout addCouponLayout;
    private TextView remainText;
    private TextView couponText;
    private MyAccountPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();

        // Attached after initViews, so any callback it makes finds remainText and couponText
        // already set.
        presenter = new MyAccountPresenterImpl();
        presenter.attachView(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, not once, so values changed in the screens opened from here are
        // shown again on return.
        presenter.loadBalance("0", "0");
        presenter.loadCoupons("0", "0");
    }

    private void initViews() {
        getPresenter().setTitle((CharSequence) "我的账户");
        remainText = (TextView) findViewById(R.id.tv_remain_title);
        couponText = (TextView) findViewById(R.id.tv_coupon);
        couponLayout = ((RelativeLayout) findViewById(R.id.rl_coupon));
        addCouponLayout = ((RelativeLayout) findViewById(R.id.rl_add_coupon));
        rechargeLayout = ((RelativeLayout) findViewById(R.id.rl_recharge));

        rechargeLayout.setOnClickListener(this);
        addCouponLayout.setOnClickListener(this);
        couponLayout.setOnClickListener(this);


    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_account;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the home or up button, closes the screen before the base
        // class handles it.
        finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // One Intent serves all three rows; a click from any other view starts nothing.
        Intent i = new Intent();
        switch (v.getId()){
            case R.id.rl_coupon:
                i.setClass(this, MyCouponActivity.class);
                startActivity(i);
                break;
            case R.id.rl_add_coupon:
                i.setClass(this, ActiveCouponActivity.class);
                startActivity(i);
                break;
            case R.id.rl_recharge:
                i.setClass(this, RechargeActivity.class);
                startActivity(i);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }

    }

    @Override
    public void showBalance(double balance) {
        // The double becomes text by string concatenation and is formatted by
        // ActivityUtil.formatPrice before the yuan sign is put in front.
        String m = ActivityUtil.formatPrice("" + balance);
        remainText.setText("¥" + m);
    }

    @Override
    public void showCouponCount(int count) {
        // The count is followed by a counting suffix, so 3 is shown as 3张.
        couponText.setText(count + "张");
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void showMessage(String message) {
        // A null message is dropped, not shown as a toast.
        if (message != null)
            getPresenter().showToast(message);

    }

    @Override
    public void showProgress() {
        showLoading();
    }

    @Override
    public void hideProgress() {
        hideLoading();
    }

    @Override
    public void onEvent(BusEvent event) {

    }
}
