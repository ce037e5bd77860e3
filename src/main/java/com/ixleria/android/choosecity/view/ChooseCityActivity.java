/*
 * Lets the user pick a province for a season's courses and records the pick in UserManager.
 * onCreate settles the season id, wires the grid and commit button, then creates a presenter,
 * attaches this activity as its view and asks it to load cities. The presenter answers through
 * onCitiesLoaded, onLoadError and onCitySelected. The cities field is the list object handed to
 * the grid adapter, and it is refilled in place. A chosen city either goes back to the caller as a
 * result or, when the screen was opened with a bought item, leads to that item's course screen.
 */
package com.ixleria.android.choosecity.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.GridView;

import com.ixleria.android.R;
import com.ixleria.android.activity.BaseIxleriaActivity;
import com.ixleria.android.choosecity.contract.ChooseCityPresenter;
import com.ixleria.android.choosecity.contract.ChooseCityView;
import com.ixleria.android.choosecity.presenter.ChooseCityPresenterImpl;
import com.ixleria.android.event.BusEvent;
import com.ixleria.android.model.BoughtGk;
import com.ixleria.android.model.SharkGaoKaoCity;
import com.ixleria.android.mycourse.view.MySharkGKActivity;
import com.ixleria.android.util.DialogUtil;
import com.ixleria.android.util.LogUtil;
import com.ixleria.android.utils.UserManager;

import java.util.ArrayList;
import java.util.List;

import net.ixleria.lib.net.IxleriaException;

public class ChooseCityActivity extends BaseIxleriaActivity implements ChooseCityView {

    ChooseCityPresenter presenter;
    private GridView gridView;
    private CityGridAdapter adapter;
    private Button commitButton;
    private Dialog loadingDialog;
    Intent intent;
    List<SharkGaoKaoCity> cities = new ArrayList<>();
    /**
     * Season used when the intent carries neither a "seasonId" string nor a "bought" item.
     */
    int seasonId = 2;
    private BoughtGk boughtGk;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intent = getIntent();
        String seasonIdStr = intent.getStringExtra("seasonId");
        boughtGk = intent.getParcelableExtra("bought");
        // A non-numeric "seasonId" makes Integer.valueOf throw here.
        if (seasonIdStr != null)
            seasonId = Integer.valueOf(seasonIdStr);
        // Checked after the string extra, so the bought item's season wins: with "seasonId" set to
        // "3" and a bought item of season 5, cities load for season 5.
        if (boughtGk != null)
            seasonId = boughtGk.getSeasonId();


        // Order matters: initToolbar looks up the grid and button that initAdapter uses, and the
        // adapter must exist before the presenter's load can deliver cities into it.
        initToolbar();
        initAdapter();
        initPresenter();
    }

    private void initToolbar() {
        getPresenter().setTitle("选择省份");
        getPresenter().setTitleColor(0xFFFFFFFF);
        toolbar.setBackgroundColor(0xFF18BDA4);
        toolbar.setNavigationIcon(R.drawable.icon_close);
        gridView = (GridView) findViewById(R.id.choose_city_gv);
        commitButton = (Button) findViewById(R.id.btn_choose_commit);
    }

    private void initAdapter() {
        adapter = new CityGridAdapter(getLayoutInflater(),cities);
        gridView.setAdapter(adapter);
        commitButton.setOnClickListener(new CommitClickListener(this));
    }

    public void initPresenter() {
        presenter = new ChooseCityPresenterImpl();
        presenter.attachView(this);
        presenter.loadCities(seasonId);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the close icon set as the navigation icon, just closes the
        // screen.
        finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_choose_city;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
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
    public void showMessage(String text) {
        getPresenter().setSubtitle(text);
    }

    @Override
    public void showLoadingDialog() {
        // Each call builds a new dialog. Only the latest is kept for hideLoadingDialog.
        loadingDialog = DialogUtil.createLoadingDialog(getActivity());
        loadingDialog.show();
    }

    @Override
    public void hideLoadingDialog() {
        if (loadingDialog != null) loadingDialog.dismiss();
    }

    @Override
    public void onEvent(BusEvent event) {

    }

    @Override
    public void onCitiesLoaded(List<SharkGaoKaoCity> cities) {
        // A null or empty answer keeps whatever list is already shown.
        if (cities == null || cities.size() <= 0) return;
        this.cities.clear();
        this.cities.addAll(cities);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCitySelected(SharkGaoKaoCity city) {
        if (city == null) {
            LogUtil.error(getClass().getName(), "error----> upload Success() ----> params: city is null");
            return;
        }
        boolean need = false;
        // Only a city whose key differs from the stored one is written to UserManager and sets
        // needRefresh to true, so picking the current city again returns false.
        if (!city.getKey().equals(UserManager.getInstance().getCityKey())) {
            need = true;
            UserManager.getInstance().setCityArea(city.getArea());
            UserManager.getInstance().setCityKey(city.getKey());
        }
        if (boughtGk == null) {
            // The launch intent itself is reused as the result data, under result code 41.
            intent.putExtra("needRefresh", need);
            ChooseCityActivity.this.setResult(41, intent);
            ChooseCityActivity.this.finish();
        } else {
            Intent intent = new Intent(ChooseCityActivity.this, MySharkGKActivity.class);
            intent.putExtra("bought", boughtGk);
            startActivity(intent);
            ChooseCityActivity.this.finish();
        }
    }

    @Override
    public void onLoadError(IxleriaException e) {
        // An error code of -1 gets the "too frequent" message and any other code gets the network
        // message; both appear as the toolbar subtitle.
        if (e.getCode() == -1) {
            showMessage("选择过于频繁，请稍后再试");
        } else {
            showMessage("网络异常");
        }
    }
}
