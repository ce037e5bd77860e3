/*
 * Lets the user choose which site the app connects to. onCreate sets up the list and adapter, then
 * attaches a presenter that loads the sites and reports back through showSites, showMessage,
 * showLoading and hideLoading. A "默认" entry with an empty domain is always placed first in any
 * non-empty list, and it is marked selected when no site domain is configured.
 */
package com.ixleria.android.choosesite.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;

import com.ixleria.android.R;
import com.ixleria.android.activity.BaseIxleriaActivity;
import com.ixleria.android.choosesite.contract.ChooseSiteView;
import com.ixleria.android.choosesite.contract.SitePresenter;
import com.ixleria.android.choosesite.presenter.SitePresenterImpl;
import com.ixleria.android.model.SiteEntity;
import com.ixleria.android.utils.AppConfig;
import com.ixleria.android.utils.ToastUtils;
import com.ixleria.android.util.DialogUtil;

import java.util.ArrayList;
import java.util.List;

public class ChooseSiteActivity extends BaseIxleriaActivity implements ChooseSiteView {
    private ListView siteListView;
    private List<SiteEntity.ObjEntity> siteList = new ArrayList<SiteEntity.ObjEntity>();
    private SiteListAdapter adapter;
    private SitePresenter presenter;
    /**
     * The same instance is inserted at the head of every refreshed list, so any selection flag set
     * on it carries across refreshes.
     */
    private SiteEntity.ObjEntity defaultSite = new SiteEntity.ObjEntity();
    private Dialog progressDialog;


    /**
     * 添加默认网站
     */
    private void addDefaultSite() {
        defaultSite.setSiteName("默认");
        defaultSite.setSiteDomain("");
        // An empty configured domain means the default site is currently in use; a null domain
        // would throw here.
        if (AppConfig.getInstance().getSiteDomain().equals("")) {
            defaultSite.setSelect(true);
        }

    }

    /**
     * 初始化标题和列表布局
     */
    private void initTitleAndList() {
        getTitleBar().setTitle((CharSequence) "网络切换");
        siteListView = (ListView) this.findViewById(R.id.choose_site_lv);
    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {
        adapter = new SiteListAdapter(this, siteList);
        siteListView.setAdapter(adapter);
    }

    /**
     * 初始化逻辑类
     */
    private void initSitePresenter() {
        presenter = new SitePresenterImpl();
        presenter.attachView(this);
        presenter.loadSites();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_site;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleAndList();
        initAdapter();
        initSitePresenter();
        // Runs after loadSites has already been called; because the list holds this same object,
        // the name and selection set here still appear on the next redraw.
        addDefaultSite();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void showMessage(String info) {
        ToastUtils.showToast(info);

    }

    @Override
    public void showSites(List<SiteEntity.ObjEntity> siteList) {
        // An empty result leaves the previously shown list in place, yet the adapter is still
        // notified.
        if (siteList.size() > 0) {
            this.siteList.clear();
            this.siteList.add(defaultSite);
            this.siteList.addAll(siteList);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public Activity getActivity() {
        return ChooseSiteActivity.this;
    }

    @Override
    public Context getContext() {
        return ChooseSiteActivity.this;
    }

    /**
     * 打开等待框
     */
    @Override
    public void showLoading() {
        // Each call creates a new dialog and replaces the reference, so hideLoading dismisses only
        // the dialog created most recently.
        progressDialog = DialogUtil.createLoadingDialog(getActivity());
        progressDialog.show();
    }

    /**
     * 关闭等待框
     */
    @Override
    public void hideLoading() {
        if (null != progressDialog) {
            progressDialog.dismiss();
        }

    }


}
