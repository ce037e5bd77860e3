/*
 * Base fragment that reports page start and end to Umeng analytics on resume and pause, keeps at
 * most one loading dialog per fragment, and turns visibility-hint changes into the onBecomeVisible
 * and onBecomeInvisible hooks that subclasses override.
 */
package com.ixleria.android.fragments;

import android.app.Dialog;
import android.support.v4.app.Fragment;

import com.ixleria.android.ActionBarHolder;
import com.ixleria.android.activity.BaseIxleriaActivity;
import com.ixleria.android.util.DialogUtil;
import com.umeng.analytics.MobclickAgent;


public abstract class BaseIxleriaFragment extends Fragment {

    protected boolean loaded = false;
    protected boolean userVisible;


    public ActionBarHolder getActivityNavigator() {
        // Returns null while detached. The cast fails if the host is not a BaseIxleriaActivity.
        return getActivity() != null ? ((BaseIxleriaActivity) getActivity()).getPresenter() : null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Keyed by the runtime class name, so each subclass shows as its own page; it pairs with
        // onPageEnd in onPause.
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }

    private Dialog loadingDialog;

    public void showLoading() {
        // The non-null check keeps one dialog at a time, so a second call while one is open does
        // nothing.
        if (getActivity() == null || getActivity().isFinishing() || loadingDialog != null) {
            return;
        }
        loadingDialog = DialogUtil.createLoadingDialog(getActivity());
        loadingDialog.show();
    }

    public void hideLoading() {
        // While detached, the reference is kept and the dialog is not dismissed here.
        if (loadingDialog == null || getActivity() == null) {
            return;
        }
        loadingDialog.dismiss();
        // Clearing the reference lets the next showLoading create a fresh dialog.
        loadingDialog = null;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reads the hint back instead of using the argument, and fires a hook on every call, even
        // when the value has not changed.
        if (getUserVisibleHint()) {
            userVisible = true;
            onBecomeVisible();
        } else {
            userVisible = false;
            onBecomeInvisible();
        }
    }

    protected void onBecomeVisible() {
    }

    protected void onBecomeInvisible() {
    }

    /** An event of the old screens' bus for this fragment. */
    public void onEvent(com.ixleria.android.event.BusEvent event) {
    }

}
