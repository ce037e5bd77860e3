/*
 * Screen that lets the user pick a phone country. It asks CountryPresenterImpl for the list, shows
 * it in a RecyclerView through CountryAdapter, and returns the tapped Country to the caller as an
 * activity result. A failed load shows an error layout whose reload button repeats the request.
 * The presenter is attached in onCreate and detached in onDestroy.
 */
package com.ixleria.android.ucenter.global;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.BaseActivity;
import com.ixleria.android.R;
import com.ixleria.android.listener.ItemClickListener;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.ucenter.model.Country;
import com.ixleria.android.view.TryCatchLayoutManager;

import java.util.List;

public class CountryActivity extends BaseActivity implements ItemClickListener, CountryView {
    private LinearLayout errorLayout;
    private CountryAdapter adapter;
    private CountryPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views and the adapter come first because the presenter's callbacks write to the adapter
        // and the error layout, and loadCountries needs the presenter already attached.
        initViews();
        initPresenter();
        loadCountries();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_country;
    }

    private void initViews() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_area);
        errorLayout=(LinearLayout)findViewById(R.id.ll_net_error);
        findViewById(R.id.fl_back).setOnClickListener(this);
        findViewById(R.id.btn_reload).setOnClickListener(this);
        adapter = new CountryAdapter();
        LinearLayoutManager layoutManager = new TryCatchLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(this);
    }

    private void initPresenter() {
        presenter = new CountryPresenterImpl();
        presenter.attachView(this);
    }

    private void loadCountries() {
        // The loading indicator is hidden by whichever of showCountries or showNetError the
        // presenter calls back.
        showLoading();
        presenter.loadCountries();
    }

    @Override
    public void showCountries(List<Country> countries) {
        hideLoading();
        // Hides an error layout that an earlier failed load may have left visible.
        errorLayout.setVisibility(View.GONE);
        adapter.setCountries(countries);
    }

    @Override
    public void showNetError() {
        hideLoading();
        errorLayout.setVisibility(View.VISIBLE);
        toast(getString(R.string.net_error));
    }

    @Override
    public void onItemClick(View view, int position) {
        Country country = adapter.getCountry(position);
        if (country != null) {
            Intent intent=new Intent();
            Bundle bundle=new Bundle();
            // The caller reads the chosen Country under result code 10011 and extra key
            // "key_country". A null entry returns nothing and keeps the screen open.
            bundle.putSerializable("key_country",country);
            intent.putExtras(bundle);
            setResult(10011,intent);
            finish();
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        if (id == R.id.fl_back) {
            finish();
        } else if (id == R.id.btn_reload) {
            // Reload shows loading again and sends a fresh request; the error layout stays visible
            // until a success hides it.
            loadCountries();
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void toast(String s) {
        getCommonPperation().showToast(s);
    }

    @Override
    public void handleMessage(EventMessage message) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter's callbacks check getView() before calling into this activity; detaching
        // and dropping the reference ends that link when the screen is destroyed.
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
    }
}
