package com.ixleria.android.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.ixleria.android.ActionBarHolder;
import com.ixleria.android.R;
import com.ixleria.android.controllers.MainController;
import com.ixleria.android.event.BusEvent;
import com.ixleria.android.util.DialogUtil;

/**
 * Base of the older screens: shows the layout the screen names (getLayoutResId, or getLayoutId
 * in the screens that use that name) and gives them the title bar (common_toolbar), its holder
 * (getPresenter) and a loading dialog.
 */
public class BaseIxleriaActivity extends AppCompatActivity {

    /** The old controllers (controllers/*), one for the app, inited on first use. */
    private static MainController mainController;

    protected Toolbar toolbar;
    private ActionBarHolder presenter;
    private Dialog loadingDialog;
    private final io.reactivex.disposables.CompositeDisposable subscriptions = new io.reactivex.disposables.CompositeDisposable();

    protected int getLayoutResId() {
        return getLayoutId();
    }

    protected int getLayoutId() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getLayoutResId() != 0) {
            setContentView(getLayoutResId());
        }
        toolbar = (Toolbar) findViewById(R.id.common_toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(!isModal());
        }
        presenter = new ActionBarHolder(this, toolbar);
        handleIntent(getIntent(), presenter);
    }

    /** A modal screen shows no up button in its title bar. */
    public boolean isModal() {
        return false;
    }

    /** The old controllers, with this screen's title bar (getPresenter) as their display. */
    public MainController getMainController() {
        if (mainController == null) {
            mainController = new MainController();
            mainController.init();
        }
        mainController.attachDisplay(presenter);
        return mainController;
    }

    /** Makes the screen's presenter; the screen or its tabs call it once its extras and views are there. */
    public void initPresenter() {
    }

    /** Reads the screen's data again (a download of it changed). */
    protected void onDataRefresh() {
    }

    /** An event of the old screens' bus for this screen. */
    public void onEvent(BusEvent event) {
    }

    /** Reads the intent that opened the screen; the screens set their title here. */
    protected void handleIntent(Intent intent, ActionBarHolder actionBarHolder) {
    }

    public ActionBarHolder getPresenter() {
        return presenter;
    }

    protected void showToast(String msg) {
        presenter.showToast(msg);
    }

    public void showLoading() {
        if (isFinishing() || loadingDialog != null) {
            return;
        }
        loadingDialog = DialogUtil.createLoadingDialog(this);
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /** Keeps the subscription of the screen's background work; it is disposed when the screen goes. */
    public void addSubscription(io.reactivex.disposables.Disposable subscription) {
        subscriptions.add(subscription);
    }

    @Override
    protected void onDestroy() {
        subscriptions.clear();
        hideLoading();
        super.onDestroy();
    }

    public ActionBar getTitleBar() {
        return getSupportActionBar();
    }
}
