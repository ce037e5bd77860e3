/*
 * Base for the app's fragments. It reports lifecycle, visibility and click hooks to VdsAgent and
 * page start and end to MobclickAgent, and it offers a loading dialog built on the host activity.
 * Navigation and subscriptions are handed to the host, which must be a BaseActivity. The toolbar
 * is looked up in the fragment's own view once the activity is created.
 */
package com.ixleria.android;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.ui.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.disposables.Disposable;

@Instrumented
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    /**
     * Null when the fragment's view has no common_toolbar.
     */
    protected Toolbar mToolbar;
    private LoadingDialog mLoadingDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        VdsAgent.onFragmentResume(this);
        super.onResume();
        // Only page start and end are reported here; MobclickAgent resume and pause are left to
        // the host BaseActivity.
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    public void onPause() {
        VdsAgent.onFragmentPause(this);
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }

    public Navigator getCommonPperation() {
        // Throws ClassCastException when the host is not a BaseActivity, and NullPointerException
        // once the fragment is detached.
        return ((BaseActivity) getActivity()).getCommonPperation();
    }

    /**
     * The disposable goes into the host's composite, so it lives until the host's onDestroy, not
     * this fragment's. When the fragment is detached, it is dropped without being disposed.
     */
    protected void addSubscrebe(Disposable disposable) {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).addSubscrebe(disposable);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Requires onCreateView to have returned a view, since getView is null otherwise.
        mToolbar = (Toolbar) getView().findViewById(R.id.common_toolbar);
        if (mToolbar != null) {
            mToolbar.setBackgroundResource(R.drawable.bg_toolbar);
        }
    }

    /**
     * 显示小菊花的dialog
     */
    public void showLoading() {
        // Nothing happens when the fragment is detached or the host is finishing. The dialog is
        // built once and then reused.
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (mLoadingDialog == null) {
                mLoadingDialog = new LoadingDialog(getActivity());
                mLoadingDialog.setCanceledOnTouchOutside(false);
            }
            // A call while the dialog is showing does nothing, so one hideLoading undoes any
            // number of showLoading calls.
            if (!mLoadingDialog.isShowing()) {
                if (mLoadingDialog instanceof Dialog) {
                    VdsAgent.showDialog((Dialog) mLoadingDialog);
                } else {
                    mLoadingDialog.show();
                }
            }
        }
    }

    /**
     * 消除小菊花的dialog
     */
    public void hideLoading() {
        // Does nothing when the fragment is detached or the host is finishing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissed here even when the activity is finishing, so the dialog does not outlive it.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Here super runs before the VdsAgent hook, while onResume and onPause call VdsAgent
        // first.
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
