/*
 * Hosts a Weex page in a fragment with loading and network-error overlays, and defers loading
 * until it is selected or no user is saved. Loading shows the loading overlay and calls the
 * presenter's getWeexUrl. handleMessage then renders a URL, taken from the init parameters for
 * what 1 or from preferences for what 2, adding the session id and build environment. The Weex
 * instance reports back through the IWXRenderListener callbacks, which put the rendered root into
 * the container and toggle the overlays. Lifecycle events are forwarded to the instance, and
 * onDestroy detaches the presenter.
 */
package com.ixleria.android.weex;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.BaseApplication;
import com.ixleria.android.BaseFragment;
import com.ixleria.android.R;
import com.ixleria.android.message.BaseView;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.model.InitParam;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.UserManager;
import com.ixleria.android.weex.presenter.AbsWeexPresenter;
import com.ixleria.android.weex.presenter.WeexPresenterImpl;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;

import java.util.HashMap;
import java.util.Map;

public class SelectFragment extends BaseFragment implements BaseView, IWXRenderListener {

    private FrameLayout mFlContainer;
    private LinearLayout mLlLoading;
    private LinearLayout mLlNetError;


    private AbsWeexPresenter mPresenter;

    private WXSDKInstance mWXSDKInstance;

    private View mWeexView;

    /**
     * mIsNeedLoad records a select() call made before the views existed. mIsLoad keeps select()
     * from starting a second load once one has begun, though onCreateView and the reload button
     * load without checking it.
     */
    private boolean mIsNeedLoad;
    private boolean mIsLoad;

    public static SelectFragment getInstance() {
        return new SelectFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.fragment_select, container, false);

        mFlContainer = (FrameLayout) view.findViewById(R.id.fl_container);
        mLlLoading = (LinearLayout) view.findViewById(R.id.ll_loading);
        mLlNetError = (LinearLayout) view.findViewById(R.id.ll_net_error);

        view.findViewById(R.id.btn_reload).setOnClickListener(this);

        mPresenter = new WeexPresenterImpl();
        mPresenter.attachView(this);

        initWeex();
        // Loads now if select() came before the view existed or if no user is saved; otherwise
        // loading waits for select().
        if (mIsNeedLoad || !UserManager.hasSavedUser()) {
            mIsLoad = true;
            loadData();
        }

        return view;
    }

    @Override
    public void handleMessage(EventMessage eventMessage) {
        switch (eventMessage.what) {
            case 1:
                InitParam initParam = (InitParam) eventMessage.obj;
                // Without a Weex set in the init parameters nothing is rendered, and the loading
                // overlay that loadData showed stays visible.
                if (initParam.getObj().getSets().getWeexSet() != null) {
                    loadWeexUrl(initParam.getObj().getSets().getWeexSet().getBuyUrl());
                }
                break;
            case 2:
                // Case 2 renders the course URL saved in preferences instead of one from the init
                // parameters.
                loadWeexUrl(AppPrefs.getWeexSelectCourse());
                break;
        }
    }

    private void initWeex() {
        // An earlier instance (a failed render, or the view made again) is destroyed first.
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityDestroy();
        }
        mWXSDKInstance = new WXSDKInstance(getActivity());
        //设置weex事件监听
        mWXSDKInstance.registerRenderListener(SelectFragment.this);
    }

    public void select() {
        // mLlNetError is null until onCreateView assigns it, so null here means the views don't
        // exist yet and the load is deferred.
        if (mLlNetError == null) {
            mIsNeedLoad = true;
        } else {
            if (!mIsLoad) {
                mIsLoad = true;
                loadData();
            }
        }
    }

    private void loadData() {
        // The error overlay is hidden first so a retry from the reload button shows only the
        // loading state.
        mLlNetError.setVisibility(View.GONE);
        mLlLoading.setVisibility(View.VISIBLE);
        mPresenter.getWeexUrl();
    }

    private void loadWeexUrl(String url) {
        Map<String, Object> params = new HashMap<>();
        params.put("bundleUrl", url);
        params.put(CWeex.K_ENV, BaseApplication.getBaseInstance().getBuildConfigEnv());
        params.put(CWeex.K_SID, AppPrefs.getSid());
        try {
            // The render is asynchronous, so its outcome arrives later through onViewCreated,
            // onRenderSuccess or onException rather than from this call.
            mWXSDKInstance.renderByUrl(CWeex.K_PAGE_NAME, url, params, null, WXRenderStrategy.APPEND_ASYNC);
        } catch (Exception e) {
            // A failure thrown right away replaces the instance with a fresh one so a reload can
            // try again, and switches to the error overlay.
            initWeex();
            mLlLoading.setVisibility(View.GONE);
            mLlNetError.setVisibility(View.VISIBLE);
            e.printStackTrace();
        }
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // The reload button starts the whole load again, including a new getWeexUrl request.
        if (view.getId() == R.id.btn_reload) {
            loadData();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The instance is destroyed here as well as in initWeex, so each instance created gets
        // onActivityDestroy once it is dropped.
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityDestroy();
        }
        // The presenter is detached and set to null so a second onDestroy skips it.
        if (mPresenter != null) {
            mPresenter.detachView();
            mPresenter = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onViewCreated(WXSDKInstance wxsdkInstance, View view) {
        // The rendered root view replaces any earlier one as a child of the container.
        if (mWeexView != null) {
            mFlContainer.removeView(mWeexView);
        }
        mWeexView = view;
        mFlContainer.addView(view);
    }

    @Override
    public void onRenderSuccess(WXSDKInstance wxsdkInstance, int width, int height) {
        // Both overlays are hidden, leaving only the rendered Weex view visible.
        mLlNetError.setVisibility(View.GONE);
        mLlLoading.setVisibility(View.GONE);
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance wxsdkInstance, int width, int height) {

    }

    @Override
    public void onException(WXSDKInstance wxsdkInstance, String code, String error) {
        // A render error reported by the instance swaps the loading overlay for the error overlay
        // with its reload button.
        mLlLoading.setVisibility(View.GONE);
        mLlNetError.setVisibility(View.VISIBLE);
        Log.e("SelectFragment", code + ":" + error);
    }

    @Override
    public void toast(String msg) {
        getCommonPperation().showToast(msg);
    }
}
