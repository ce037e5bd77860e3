/*
 * Shows the cached live courses of one product season as an expandable list of groups whose lives
 * can be ticked and queued for download. onCreate reads the product, season, product line and
 * course type from the intent extras, builds the list and adapter, then asks a
 * LiveCourseDownloadPresenter to load the lives. The result comes back through handleMessage as
 * message 101, which fills the adapter and expands every group. The options menu item toggles
 * select-all on the adapter, and the adapter reports selection changes through onSelectChanged to
 * keep that item's title in step, while the confirm button hands the choice to the adapter to
 * queue downloads.
 */
package com.ixleria.android.download.downloadmore.live;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.BaseActivity;
import com.ixleria.android.R;
import com.ixleria.android.course.live.model.LiveBean;
import com.ixleria.android.course.live.model.LiveGroup;
import com.ixleria.android.download.DownloadSelectListener;
import com.ixleria.android.download.downloadmanager.live.LiveDownloadPresenter;
import com.ixleria.android.message.BaseView;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.RxBus;

import java.util.List;

public class DownloadLiveCourseMoreActivity extends BaseActivity implements ExpandableListView.OnChildClickListener, DownloadSelectListener, BaseView {

    /**
     * Created in onCreate and detached and cleared in onDestroy.
     */
    private LiveDownloadPresenter presenter;

    protected TextView selectAllView;
    protected RelativeLayout bottomLayout;
    protected String title;
    protected long userProductId;
    private int seasonId;
    private int productLine;
    private int courseType;

    private ExpandableListView expandList;

    private LiveCourseDownloadAdapter adapter;

    private MenuItem editMenuItem;
    /**
     * Stays null until the presenter's first result reaches handleMessage.
     */
    private List<LiveGroup> groups;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The activity needs an extras bundle; any missing key falls back to an empty title or 0.
        title = getIntent().getExtras().getString("title", "");
        userProductId = getIntent().getExtras().getLong("user_product_id", 0);
        seasonId = getIntent().getExtras().getInt("seasonId", 0);
        productLine = getIntent().getExtras().getInt("productLine", 0);
        courseType = getIntent().getExtras().getInt("course_type",0);
        // Builds the adapter and list before loading starts, because handleMessage writes the
        // loaded groups into them.
        initViews();

        // The view must be attached before loadLives, since loadLives returns at once when no view
        // is attached.
        presenter = new LiveCourseDownloadPresenter();
        presenter.attachView(this);
        presenter.loadLives(AppPrefs.getUserId(), userProductId, seasonId, productLine,courseType);
    }


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_dowload_more_live_course;
    }

    @Override
    protected boolean isImmersionBar() {
        return true;
    }

    @Override
    protected boolean isBlackFont() {
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_download_manager, menu);
        // This is the only place editMenuItem is set, so onSelectChanged relies on the menu
        // already being created.
        editMenuItem = menu.findItem(R.id.action_download_edit);
        editMenuItem.setTitle("全选");
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    @Instrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        VdsAgent.onOptionsItemSelected(this, item);
        if (item.getItemId() == R.id.action_download_edit) {
            // The item's own title holds the toggle state: while it reads "全选", a tap selects
            // every live not yet downloaded and flips the title, and any other title clears the
            // selection.
            if (item.getTitle().equals("全选")) {
                adapter.selectAll(true, true);
                item.setTitle("取消全选");
            } else {
                adapter.selectAll(false, true);
                item.setTitle("全选");
            }
            // Each return path first reports its click result to the VdsAgent analytics hook.
            VdsAgent.handleClickResult(new Boolean(true));
            return true;
        }
        boolean handled = super.onOptionsItemSelected(item);
        VdsAgent.handleClickResult(new Boolean(handled));
        return handled;
    }

    private void initViews() {
        mToolbar.setNavigationIcon(R.drawable.icon_back);
        getCommonPperation().setTitle(title);

        expandList = (ExpandableListView) findViewById(R.id.expand_list);
        bottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);
        adapter = new LiveCourseDownloadAdapter(this);
        expandList.setAdapter(adapter);
        expandList.setOnChildClickListener(this);
        // The adapter calls back onSelectChanged after every checkbox tap.
        adapter.setDownloadListener(this);

        selectAllView = (TextView) findViewById(R.id.txt);
        // The select text and the confirm button share onClick, where only the confirm id has a
        // case.
        selectAllView.setOnClickListener(this);

        findViewById(R.id.btn_confirm).setOnClickListener(this);

        // The adapter copies these ids into each DownloadTask it builds in downloadSelected.
        adapter.setUserProductId(userProductId);
        adapter.setSeasonId(seasonId);
        adapter.setProductLine(productLine);
        adapter.setCourseType(courseType);

    }

    @Override
    @Instrumented
    public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
        VdsAgent.onChildClick(this, expandableListView, view, groupPosition, childPosition, id);
        // Both branches return false, so the list never consumes a child tap.
        if (groups.get(groupPosition).getLives().get(childPosition) == null) {
            VdsAgent.handleClickResult(new Boolean(false));
            return false;
        }

        VdsAgent.handleClickResult(new Boolean(false));
        return false;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.btn_confirm:
                // The adapter checks the selection, network, Wi-Fi preference and storage, and
                // finishes this activity only when tasks were queued; the bus message with what
                // 1023 is posted whatever the outcome.
                adapter.downloadSelected();
                Message msg = Message.obtain();
                msg.what = 1023;
                RxBus.getInstance().post(msg);
                break;
        }
    }

    /**
     * allSelected is true only when every live in every group is checked, including downloaded
     * lives that the presenter marked checked.
     */
    @Override
    public void onSelectChanged(boolean allSelected) {
        if (allSelected) {
            editMenuItem.setTitle("取消全选");
        } else {
            editMenuItem.setTitle("全选");
        }
    }

    @Override
    public void handleMessage(EventMessage msg) {
        switch (msg.what) {
            case 101:
                // msg.obj carries the presenter's filtered list; a null or empty list leaves the
                // adapter as it was.
                groups = (List<LiveGroup>) msg.obj;
                if (groups != null && groups.size() != 0) {
                    adapter.updateGroups(groups);
                    // Every group is expanded so all lives show without tapping the headers.
                    for (int i = 0; i < groups.size(); i++) {
                        expandList.expandGroup(i);
                    }
                    checkAllDownloaded();
                }
                break;
        }
    }

    /**
     * Both loops stop at the first live that is not downloaded; the outcome stays in the local
     * flag.
     */
    private void checkAllDownloaded() {
        boolean all = true;
        for (LiveGroup liveGroup : groups) {
            for (LiveBean live : liveGroup.getLives()) {
                if (!live.isDownload()) {
                    all = false;
                    break;
                }
            }
            if (!all) {
                break;
            }
        }
    }


    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void toast(String s) {
        getCommonPperation().toast(s);
    }

    /**
     * Detaching stops the presenter from messaging this view, since its callbacks check getView()
     * before sending.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
    }
}
