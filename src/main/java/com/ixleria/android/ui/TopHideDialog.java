/*
 * Shows a dialog fragment with up to two text actions, passed in as the COURSE_TOP_TEXT and
 * COURSE_HIDE_TEXT arguments. The base class supplies the layout id, view lookup, data binding and
 * event hooks. initView must find the TextViews and the divider before initData fills them and
 * initEvent attaches this class as their click handler. A tap first checks the network, then
 * reports which action was chosen to the OnTopHideClickListener, and then closes the dialog.
 */
package com.ixleria.android.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.R;
import com.ixleria.android.utils.AppUtils;

public class TopHideDialog extends AbsDialogFragment implements View.OnClickListener {
    private TextView mTvTop, mTvHide;
    private View mLine;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_top_hide;
    }

    @Override
    protected void initView() {
        mTvTop = (TextView) getmView().findViewById(R.id.tv_top);
        mTvHide = (TextView) getmView().findViewById(R.id.tv_hide);
        mLine = getmView().findViewById(R.id.line);
    }

    @Override
    protected void initData() {

        // Arguments must be set before the fragment is shown; without them this line throws. A
        // missing hide text leaves the hide label empty.
        Bundle bundle = getArguments();
        String top_text = bundle.getString("COURSE_TOP_TEXT");
        String hide_text = bundle.getString("COURSE_HIDE_TEXT");
        mTvHide.setText(hide_text);
        // An empty or null top text hides both the top action and the divider, so only the hide
        // action remains.
        if (!TextUtils.isEmpty(top_text)) {
            mTvTop.setVisibility(View.VISIBLE);
            mLine.setVisibility(View.VISIBLE);
            mTvTop.setText(top_text);
        } else {
            mTvTop.setVisibility(View.GONE);
            mLine.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initEvent() {
        mTvTop.setOnClickListener(this);
        mTvHide.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // When offline, the dialog shows a toast and stays open, and neither listener method is
        // called.
        if (!AppUtils.isNetworkConnected()) {
            IxleriaApp.toast(R.string.net_error);
            return;
        }
        // The clicked view is matched by identity against the two fields, and a null listener is
        // skipped. Either way, the dialog closes after a handled tap.
        if (v == mTvHide) {
            if (listener != null) {
                listener.onHideClick(v);
            }
        } else if (v == mTvTop) {
            if (listener != null) {
                listener.onTopClick(v);
            }
        }
        dismiss();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Any earlier attachment of this same instance is removed before the base show() adds
            // it again. Exceptions from either step, such as a commit after the host state has
            // been saved, are printed and swallowed, and in that case the dialog does not appear.
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected float getDialogWidth() {
        // mScreenWidth comes from the base class; for example, 1080 × 0.8 gives 864.
        return mScreenWidth * 0.8f;
    }

    private OnTopHideClickListener listener;

    public void setOnTopHideClickListener(OnTopHideClickListener listener) {
        this.listener = listener;
    }

    public interface OnTopHideClickListener {
        void onTopClick(View v);

        void onHideClick(View v);
    }
}
