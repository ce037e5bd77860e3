/*
 * Lists the items loaded for one LiveCourse or LiveShark passed in the intent. onCreate reads that
 * object, shows its name in the header, then creates a presenter, attaches this activity as its
 * view and asks it to load data for the object. The presenter answers through the view methods:
 * showLoading and hideLoading manage one loading dialog, showData installs a new list adapter, and
 * the message methods write text to the subtitle. startRoom opens a live class or a replay from an
 * SDK entity, chosen by the type string.
 */
package com.ixleria.android.livecourseunit.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import com.ixleria.android.R;
import com.ixleria.android.activity.BaseIxleriaActivity;
import com.ixleria.android.event.BusEvent;
import com.ixleria.android.livecourseunit.contract.LiveCourseUnitPresenter;
import com.ixleria.android.livecourseunit.contract.LiveCourseUnitView;
import com.ixleria.android.livecourseunit.presenter.LiveCourseUnitPresenterImpl;
import com.ixleria.android.model.entry.LiveCourse;
import com.ixleria.android.model.LiveShark;
import com.ixleria.android.model.SDKEntity;
import com.ixleria.android.util.DialogUtil;
import com.widget.Interface.RoomParams;
import com.widget.Interface.RoomUtils;

import java.util.List;

import net.ixleria.lib.net.IxleriaException;

public class LiveCourseUnitActivity extends BaseIxleriaActivity implements LiveCourseUnitView {

    /**
     * Typed as Object because the extra may hold a LiveCourse or a LiveShark; initTitle handles
     * just those two, while loadData receives whatever was read.
     */
    private Object liveObject;
    private ListView listView;
    private LiveCourseUnitAdapter adapter;
    private LiveCourseUnitPresenter presenter;
    /**
     * Non-null only while a dialog created by showLoading is showing; hideLoading dismisses it and
     * sets the field back to null.
     */
    private Dialog loadingDialog;
    private TextView titleView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("LiveCourseUnitActivity", "直播二级页面:onCreate");
        // The intent data must be read before initTitle and initUnitPresenter, because both use
        // liveObject. A missing extra leaves the header title unset and passes null to loadData.
        loadIntentData();
        initViews();
        initTitle();
        initUnitPresenter();
    }

    private void loadIntentData() {
        if (liveObject == null) {
            liveObject = getIntent().getSerializableExtra("liveObject");
        }
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.live_course_head_title);
        this.listView = (ListView) findViewById(R.id.list_view_group);
    }

    private void initTitle() {
        // The fixed title goes through the base class's getPresenter(). The header TextView then
        // takes the course's own name when the type matches, and keeps its layout text otherwise.
        getPresenter().setTitle((CharSequence) "直播课程");
        if (liveObject instanceof LiveCourse) {
            titleView.setText(((LiveCourse) liveObject).getName());
        }
        if (liveObject instanceof LiveShark) {
            titleView.setText(((LiveShark) liveObject).getName());
        }
    }

    private void initUnitPresenter() {
        this.presenter = new LiveCourseUnitPresenterImpl();
        // The view is attached before loadData, so callbacks made while loading can reach this
        // activity.
        this.presenter.attachView(this);
        this.presenter.loadData(liveObject);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_live_course_unit;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any selected item closes the activity, and the base class still handles the item
        // afterwards.
        this.finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBusEvent(BusEvent event) {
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
    public void showMessage(String msg) {
        // Text goes to the subtitle set through getPresenter(); a null message or a missing
        // presenter shows nothing.
        if (getPresenter() != null && msg != null) {
            getPresenter().setSubtitle(msg);
        }
    }

    @Override
    public void showLoading() {
        // A second call while a dialog is showing, or a call once the activity is finishing,
        // creates nothing.
        if (loadingDialog == null && this != null && !this.isFinishing()) {
            loadingDialog = DialogUtil.createLoadingDialog(this);
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void showData(List<Object> array) {
        // Each call builds a fresh adapter over the given list and replaces the previous one.
        if (this.listView != null && this.presenter != null) {
            adapter = new LiveCourseUnitAdapter(array, this, this.presenter);
            listView.setAdapter(adapter);
        }
    }

    @Override
    public void showException(IxleriaException exception) {
        this.showMessage(exception.getMessage());
    }

    @Override
    public void showMobileNotSupported(SDKEntity entity, String message) {
        this.showMessage("移动端暂不支持");
    }

    @Override
    public void startRoom(SDKEntity sdkEntity, String type) {
        // A null or empty type only shows a message. Otherwise "live" opens a live class and
        // "replay" opens playback; any other value opens nothing, yet the list is still refreshed.
        if (type != null && !type.isEmpty()) {
            RoomParams roomParams = new RoomParams();
            roomParams.classId = sdkEntity.getObj().getProviderId();
            roomParams.p = sdkEntity.getObj().getP();
            roomParams.customer = sdkEntity.getObj().getCustomer();
            roomParams.isLocal = false;
            if (type.equals("live")) {
                RoomUtils.startClass(this, roomParams);
            }
            if (type.equals("replay")) {
                RoomUtils.startPlayBackClass(this, roomParams);
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else {
            this.showMessage("GK 播放类型参数获取失败");
        }
    }
}
