/*
 * Common base for the app's activities. It styles the status bar, installs an optional toolbar
 * with a back button, creates a Navigator and listens on RxBus for app-wide integer events.
 * Subclasses supply the layout and may override the status bar hooks; those run inside
 * super.onCreate, before a subclass's own onCreate code, so overrides must not depend on fields
 * set there. Disposables added through addSubscrebe, the bus listener among them, are cleared in
 * onDestroy.
 */
package com.ixleria.android;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.im.manager.IMMainManager;
import com.ixleria.android.ucenter.login.LoginActivity;
import com.ixleria.android.ui.DialogManger;
import com.ixleria.android.ui.LoadingDialog;
import com.ixleria.android.ui.NormalDialog;
import com.ixleria.android.utils.RxBus;
import com.ixleria.android.utils.statusbar.ImmersionBar;
import com.ixleria.android.utils.statusbar.StatusBarUtil;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Base Activity:
 * 1.定义抽象方法
 * 2.定义 Toolbar 统一处理
 * 3.通用逻辑
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Null when the layout has no view with id common_toolbar.
     */
    protected Toolbar mToolbar;

    protected abstract int getContentViewLayoutID();
    //用来记录通用的RXbus
    protected CompositeDisposable mComDisposable;

    /**
     * Built in onCreate, so getCommonPperation returns null before then.
     */
    private Navigator commonPperation;
    private LoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // isBlackFont defaults to true, so the immersion branch runs only when a subclass turns
        // black font off and immersion on.
        if (isBlackFont()) {
            StatusBarUtil.setStatusBar(this, getStatusBarBg());
        } else if (isImmersionBar()){
            mImmersionBar = ImmersionBar.with(this);
            mImmersionBar.transparentStatusBar().init();
        }
        // The layout must be set before the toolbar lookup, or findViewById finds nothing.
        setContentView(getContentViewLayoutID());
        mToolbar = (Toolbar) findViewById(R.id.common_toolbar);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            mToolbar.setNavigationIcon(R.drawable.icon_back);
        }
        commonPperation = new ActivityNavigator(this, mToolbar);
        // Subscribed last, so the navigator the event handlers use already exists.
        subscriptionRxBus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
        MobclickAgent.onPause(this);
    }

    protected boolean isBlackFont() {
        return true;
    }

    protected int getStatusBarBg() {
        return -1;
    }

    protected boolean isImmersionBar(){
        return false;
    }

    @Override
    @Instrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        VdsAgent.onOptionsItemSelected(this, item);
        boolean handled;
        // respond to menu item selection
        if (item.getItemId() == android.R.id.home){
            finish();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        // The result is reported to VdsAgent boxed, then returned unchanged.
        VdsAgent.handleClickResult(new Boolean(handled));
        return handled;

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Only the VdsAgent report runs here, so a subclass override that skips super loses that
        // report.
        VdsAgent.onClick(this, v);
    }

    public Navigator getCommonPperation(){
        return commonPperation;
    }

    /**
     * The composite is created on first use, and every disposable added is disposed by
     * unSubscribe. BaseFragment.addSubscrebe also adds to it.
     */
    public void addSubscrebe(Disposable disposable){
        if (mComDisposable == null){
            mComDisposable = new CompositeDisposable();
        }
        mComDisposable.add(disposable);
    }

    protected void unSubscribe(){
        if (mComDisposable!=null){
            // clear, unlike dispose, leaves the composite open, so later addSubscrebe calls still
            // take effect.
            mComDisposable.clear();
        }
    }
    /**
     * 显示小菊花的dialog
     */
    public void showLoading() {
        // Nothing is shown once the activity is finishing.
        if (isFinishing()){
            return;
        }
        // The dialog is created once and reused, and a touch outside it does not cancel it.
        if (mLoadingDialog == null){
            mLoadingDialog = new LoadingDialog(this);
            mLoadingDialog.setCanceledOnTouchOutside(false);
        }
        // A call while the dialog is already showing does nothing, so calls are not counted: one
        // hideLoading hides it after any number of showLoading calls.
        if (!mLoadingDialog.isShowing()){
            if (mLoadingDialog instanceof Dialog) {
                VdsAgent.showDialog((Dialog) mLoadingDialog);
            } else {
                mLoadingDialog.show();
            }
        }
    }

    /**
     * 消除小菊花的dialog
     */
    public void hideLoading() {
        // While the activity is finishing, the dialog is left for onDestroy.
        if (isFinishing()){
            return;
        }
        if(mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Set only by the immersion branch of onCreate.
     */
    private ImmersionBar mImmersionBar;
    public void sidInvalidPrompt() {
        // A new dialog is built on each call, and its positive button runs toLogin.
        NormalDialog dialog = new NormalDialog.Builder()
                .setMode(2)
                .setMessage(getString(R.string.other_login))
                .setPositiveText(getString(R.string.re_login))
                .setPositiveClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        toLogin();
                    }
                }).build(this);
        if (dialog instanceof Dialog) {
            VdsAgent.showDialog((Dialog) dialog);
        } else {
            dialog.show();
        }
    }

    protected void toLogin() {
        // Logs out of IM and deletes the stored user first, then posts 10001, which every
        // subscribed activity, this one included, answers by finishing. observeOn queues that
        // delivery onto the main thread, so the login screen below is started before those finish
        // calls run.
        IMMainManager.onLogout();
        BaseApplication.getBaseInstance().delteUser();
        //通知所有页面关闭
        RxBus.getInstance().post(Integer.valueOf(10001));
        Bundle b = new Bundle();
        b.putInt("login_type", 20002);
        getCommonPperation().startActivityWithBundle(LoginActivity.class, b);
    }

    private void subscriptionRxBus(){
        // If subscribing throws, the exception is dropped and the activity runs without bus
        // events.
        try {

            // Receives every bus event on the main thread; doOnSubscribe stores the disposable so
            // unSubscribe ends the listener with the activity.
            RxBus.getInstance().toObservable(Object.class).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Consumer<Disposable>() {
                @Override
                public void accept(Disposable disposable) {
                    addSubscrebe(disposable);
                }
            }).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object event) {
                    // Events that are not Integer, and codes not listed below, are ignored.
                    if (!(event instanceof Integer)){
                        return;
                    }
                    int eventCode = (int)event;
                    if (eventCode == 9708){
                        // sid失效
                        sidInvalidPrompt();
                    } else if (eventCode == 10001) {
                        // 关闭页面
                        finish();
                    } else if (eventCode == 1006) {
                        // 缓存空间不足
                        getCommonPperation().showToast(getString(R.string.no_cache_space));
                    } else if (eventCode == 1003) {
                        // 仅wifi下可下载
                        DialogManger.showPromptDialog(BaseActivity.this,BaseApplication.getBaseApplication().getString(R.string.only_wifi_can_download) ,BaseApplication.getBaseApplication().getString(R.string.dialog_know));
                    }
                }
            });
        } catch (Exception e){

        }
    }
    @Override
    protected void onDestroy() {
        // The loading dialog is dismissed before unSubscribe; after unSubscribe, no bus event
        // reaches this activity.
        super.onDestroy();
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        unSubscribe();
        // Null unless onCreate took the immersion branch.
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
    }
}
