/*
 * Screen where the user picks replayable live lessons, grouped by course, to queue for download.
 * onCreate reads the title, product id and course type from the intent, builds the expandable list
 * and its adapter, then attaches a KLiveDownloadPresenter and calls playLive. The presenter
 * answers through handleMessage with what 100, which loads the groups into the adapter and expands
 * every one. The menu item toggles select-all in the adapter, and the adapter reports selection
 * changes back through onSelectChanged so the item's label stays in step. The confirm button asks
 * the adapter to queue the checked lessons, and onDestroy detaches the presenter.
 */
package com.ixleria.android.download.downloadmore.klive;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.BaseActivity;
import com.ixleria.android.R;
import com.ixleria.android.course.live.model.KLiveBean;
import com.ixleria.android.course.live.model.KLiveGroup;
import com.ixleria.android.download.DownloadSelectListener;
import com.ixleria.android.download.downloadmanager.klive.KLiveCoursePresenter;
import com.ixleria.android.message.BaseView;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.utils.AppPrefs;

import java.util.List;

public class DownloadKLiveCourseMoreActivity extends BaseActivity implements ExpandableListView.OnChildClickListener, DownloadSelectListener, BaseView {

    private ExpandableListView expandList;
    private KLiveDownloadAdapter adapter;
    private KLiveCoursePresenter presenter;
    protected RelativeLayout bottomLayout;
    protected String title;
    protected long userProductId;
    private MenuItem selectAllItem;
    private List<KLiveGroup> groups;
    private int courseType;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent must carry extras. A missing title becomes "", a missing product id 0, and a
        // missing course_type 0 through getInt's default.
        title = getIntent().getExtras().getString("title", "");
        userProductId = getIntent().getExtras().getLong("user_product_id", 0);
        courseType = getIntent().getExtras().getInt("course_type");
        // Views and the adapter are built before the presenter starts, because handleMessage
        // writes into both.
        initViews();
        // The field is typed as the base presenter, but this subclass's playLive reads from the
        // local cache and marks lessons that already have a stored task.
        presenter = new KLiveDownloadPresenter();
        presenter.attachView(this);
        presenter.playLive(AppPrefs.getUserId(), userProductId, courseType);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_dowload_more_live_course;
    }

    private void initViews() {
        mToolbar.setNavigationIcon(R.drawable.icon_back);
        getCommonPperation().setTitle(title);
        expandList = (ExpandableListView) findViewById(R.id.expand_list);
        bottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);
        adapter = new KLiveDownloadAdapter(this);
        expandList.setAdapter(adapter);
        expandList.setOnChildClickListener(this);
        adapter.setSelectListener(this);
        // The confirm button's clicks go to this activity's onClick.
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        // The adapter uses the product id and course type only when it builds DownloadTask
        // entries.
        adapter.setProductId(userProductId);
        adapter.setCourseType(courseType);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_download_manager, menu);
        // The item is kept so onSelectChanged can relabel it. It stays null until the menu has
        // been created.
        selectAllItem = menu.findItem(R.id.action_download_edit);
        selectAllItem.setTitle("全选");
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    @Instrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        VdsAgent.onOptionsItemSelected(this, item);
        if (item.getItemId() == R.id.action_download_edit) {
            // The direction is chosen by the item's current label. The select-all label checks
            // every lesson not yet downloaded and switches to the deselect label, and the other
            // label clears them and switches back.
            if (item.getTitle().equals("全选")) {
                adapter.setAllChecked(true, true);
                item.setTitle("取消全选");
            } else {
                adapter.setAllChecked(false, true);
                item.setTitle("全选");
            }
            // Every return path reports the same Boolean to VdsAgent.handleClickResult that the
            // method returns.
            VdsAgent.handleClickResult(new Boolean(true));
            return true;
        }
        boolean handled = super.onOptionsItemSelected(item);
        VdsAgent.handleClickResult(new Boolean(handled));
        return handled;
    }

    @Override
    @Instrumented
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        VdsAgent.onChildClick(this, parent, v, groupPosition, childPosition, id);
        // groups is set only by handleMessage. The lesson is looked up before the null test, and
        // both branches return false, so the list's default click handling always proceeds.
        KLiveBean bean = groups.get(groupPosition).getLiveCourseUnit().get(childPosition);
        if (bean == null) {
            VdsAgent.handleClickResult(new Boolean(false));
            return false;
        }
        VdsAgent.handleClickResult(new Boolean(false));
        return false;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.btn_confirm:
                adapter.downloadSelected();
                break;
            default:
                break;
        }
    }

    @Override
    public void onSelectChanged(boolean selectAll) {
        if (selectAll) {
            selectAllItem.setTitle("取消全选");
        } else {
            selectAllItem.setTitle("全选");
        }
    }

    @Override
    public void handleMessage(EventMessage msg) {
        switch (msg.what) {
            case 100:
                // On a null or empty list the method returns early, leaving the adapter's earlier
                // data and the expanded state as they were.
                groups = (List<KLiveGroup>) msg.obj;
                if (groups == null || groups.size() == 0) {
                    return;
                }
                adapter.updateGroups(groups);
                // Every group is expanded, so all lessons are visible without tapping a header.
                for (int i = 0; i < groups.size(); i++) {
                    expandList.expandGroup(i);
                }
                updateDownloadState();
                break;
            default:
                break;
        }
    }

    // Stops at the first group that still has a lesson not yet downloaded.
    private void updateDownloadState() {
        for (KLiveGroup group : groups) {
            boolean isUndownloadItem = false;
            for (KLiveBean bean : group.getLiveCourseUnit()) {
                if (!bean.isDownload()) {
                    isUndownloadItem = true;
                    break;
                }
            }
            if (isUndownloadItem) {
                break;
            }
        }
    }

    @Override
    public Context getContext() {
        // The activity is its own Context for the BaseView contract.
        return this;
    }

    @Override
    public void toast(String msg) {
        getCommonPperation().showToast(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check lets this run safely even if the presenter was never created. Clearing
        // the field drops the activity's reference once the view is detached.
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
    }

    @Override
    protected boolean isBlackFont() {
        return false;
    }

    @Override
    protected boolean isImmersionBar() {
        return true;
    }
}
