/*
 * Shows the live lessons already downloaded for one product and season as an expandable list of
 * groups, and lets the user open a lesson or delete a selection. Context ids arrive as intent
 * extras in onCreate, are copied into the adapter, and are passed to the presenter on each
 * onResume. The presenter answers through handleMessage, which hands the group list to the
 * adapter. The delete menu item puts the adapter into edit mode; checkbox changes come back
 * through onSelectChanged, and a confirmed deletion runs in the adapter, which calls
 * showEmptyState once no group is left. A child click records the chosen lesson and group so
 * buildStudyRecord can describe it before the lesson is opened.
 */
package com.ixleria.android.download.downloadmanager.live;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.download.DownloadTask;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.BaseActivity;
import com.ixleria.android.R;
import com.ixleria.android.course.live.model.LiveBean;
import com.ixleria.android.course.live.model.LiveGroup;
import com.ixleria.android.download.DownloadSelectListener;
import com.ixleria.android.download.downloadmore.live.DownloadLiveCourseMoreActivity;
import com.ixleria.android.home.course.data.LocalCourseListSource;
import com.ixleria.android.message.BaseView;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.model.SharkModel;
import com.ixleria.android.model.StudyRecord_Live;
import com.ixleria.android.ui.NormalDialog;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.AppUtils;
import com.ixleria.android.utils.LiveStatusUtils;
import com.ixleria.android.view.EmptyView;
import com.ixleria.stats.StatsTracker;
import com.renlania.BaseClass.PlayerConfig;

import java.util.List;

public class DownloadLiveCourseActivity extends BaseActivity implements ExpandableListView.OnChildClickListener, DownloadSelectListener,BaseView {
    /**
     * Context values read from the intent in onCreate; they are copied into the adapter, passed to
     * the presenter on each load and forwarded unchanged to the download-more screen.
     */
    private String title;
    private int seasonId;
    private long userProductId;
    private int productLine;
    private int courseType;
    /**
     * Created and attached in onCreate, then detached and set to null in onDestroy.
     */
    private LiveDownloadPresenter presenter;
    private LiveDownloadAdapter adapter;
    /**
     * Null until the first list arrives in handleMessage; the adapter copies the entries into its
     * own list, while onChildClick reads positions from this one.
     */
    private List<LiveGroup> groups;
    private ExpandableListView listView;
    private RelativeLayout bottomLayout, downloadMoreLayout;
    /**
     * Assigned in onCreateOptionsMenu, so they are null until the menu has been created; each
     * edit-mode switch makes one of the two visible and hides the other.
     */
    protected MenuItem deleteMenuItem, cancelMenuItem;
    private CheckBox checkAllBox;
    private EmptyView emptyView;
    protected LinearLayout checkAllLayout;
    private Button deleteButton;
    /**
     * Set on each child click and read by buildStudyRecord; while either is null, the record comes
     * back with none of its fields filled.
     */
    private LiveBean selectedLive;
    private LiveGroup selectedGroup;

    /**
     * Icon and label of the download-more row; entering edit mode greys them out, and each way of
     * leaving edit mode restores the green look.
     */
    protected ImageView downloadStateIcon;
    protected TextView downloadStateText;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getExtras() must be non-null here; missing extras fall back to an empty string or 0, and
        // course_type has no explicit default, so getInt yields 0.
        title = getIntent().getExtras().getString("title", "");
        userProductId = getIntent().getExtras().getLong("user_product_id", 0);
        seasonId = getIntent().getExtras().getInt("seasonId", 0);
        productLine = getIntent().getExtras().getInt("productLine", 0);
        courseType = getIntent().getExtras().getInt("course_type");
        // The presenter is attached to this view before onResume asks it to load, because its
        // results come back through handleMessage on this view.
        presenter = new LiveDownloadPresenter2();
        presenter.attachView(this);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the screen returns to the foreground, so the list is fetched again after
        // the download-more screen or a played lesson closes.
        PlayerConfig.isPlaying = false;
        presenter.loadLives(AppPrefs.getUserId(), userProductId, seasonId, productLine, courseType);
    }
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_dowload_live_course;
    }

    private void initViews() {

        getCommonPperation().setTitle(title);
        listView = (ExpandableListView) findViewById(R.id.expand_list);
        bottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);
        downloadMoreLayout = (RelativeLayout) findViewById(R.id.rl_download_more);
        this.downloadStateIcon = (ImageView) this.findViewById(R.id.img_download_state);
        this.downloadStateText = (TextView) this.findViewById(R.id.txt_download_state);

        emptyView = (EmptyView) findViewById(R.id.empty_view);
        adapter = new LiveDownloadAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnChildClickListener(this);
        adapter.setCheckListener(this);

        checkAllLayout = (LinearLayout) this.findViewById(R.id.checkAll_LL);
        checkAllBox = (CheckBox) findViewById(R.id.check_all);
        checkAllBox.setOnClickListener(this);
        deleteButton = (Button) findViewById(R.id.btnDel);
        deleteButton.setOnClickListener(this);

        downloadMoreLayout.setOnClickListener(this);
        this.findViewById(R.id.btnDel).setOnClickListener(this);
        this.findViewById(R.id.txt).setOnClickListener(this);

        // The adapter receives the same context ids that onChildClick uses, so the DownloadTask
        // keys it builds for deletion match the ones used when a lesson is opened.
        adapter.setUserProductId(userProductId);
        adapter.setSeasonId(seasonId);
        adapter.setProductLine(productLine);
        adapter.setCourseType(courseType);

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Both items are kept because every edit-mode switch shows one and hides the other.
        getMenuInflater().inflate(R.menu.menu_downloadmanager, menu);
        deleteMenuItem = menu.findItem(R.id.item_del);
        cancelMenuItem = menu.findItem(R.id.item_cancel);
        return super.onCreateOptionsMenu(menu);
    }

    @Instrumented
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        VdsAgent.onOptionsItemSelected(this,item);
        // Cancel leaves edit mode but keeps the checked flags on the model objects, so the same
        // lessons appear checked the next time edit mode is entered.
        if (item.getItemId() == R.id.item_cancel) {
            cancelMenuItem.setVisible(false);
            deleteMenuItem.setVisible(true);
            adapter.setEditMode(false);
            bottomLayout.setVisibility(View.GONE);
            checkAllLayout.setVisibility(View.GONE);
            downloadMoreLayout.setClickable(true);
            downloadStateIcon.setImageResource(R.drawable.icon_xiazaigengduo);
            downloadStateText.setTextColor(getResources().getColor(R.color.green1));
        } else if (item.getItemId() == R.id.item_del) {
            // Edit mode is refused while the empty view is showing, since there is nothing to
            // select.
            if (emptyView.getVisibility() == View.VISIBLE) {
                toast(getString(R.string.live_download_no));
                VdsAgent.handleClickResult(new Boolean(true));
                return true;
            }
            cancelMenuItem.setVisible(true);
            deleteMenuItem.setVisible(false);
            adapter.setEditMode(true);
            bottomLayout.setVisibility(View.VISIBLE);
            checkAllLayout.setVisibility(View.VISIBLE);
            downloadMoreLayout.setClickable(false);
            downloadStateText.setTextColor(getResources().getColor(R.color.gray3));
            downloadStateIcon.setImageResource(R.drawable.icon_download_more_null);
        }
        // Redraws the rows so their checkboxes appear or vanish with the new edit mode.
        adapter.notifyDataSetChanged();
        boolean result =super.onOptionsItemSelected(item);
        VdsAgent.handleClickResult(new Boolean(result));
        return result;
    }

    /**
     * Leaves edit mode and unchecks every lesson; setAllChecked is told not to redraw here. It
     * uses the menu items, so it works only after onCreateOptionsMenu has run.
     */
    private void resetSelectionMode() {
        adapter.setEditMode(false);
        adapter.setAllChecked(false, false);
        checkAllBox.setChecked(false);
        cancelMenuItem.setVisible(false);
        deleteMenuItem.setVisible(true);
        bottomLayout.setVisibility(View.GONE);
        downloadMoreLayout.setVisibility(View.VISIBLE);
        downloadStateIcon.setImageResource(R.drawable.icon_xiazaigengduo);
        downloadStateText.setTextColor(getResources().getColor(R.color.green1));
    }

    @Instrumented
    @Override
    public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
        VdsAgent.onChildClick(this,expandableListView,view, groupPosition, childPosition, id);
        // Returning false for an empty or out-of-range position leaves the click to the list's
        // default handling.
        if (groups.size() == 0 || groups.get(groupPosition).getLives().size() == 0) {
            VdsAgent.handleClickResult(new Boolean(false));
            return false;
        }
        if (groupPosition >= groups.size() || childPosition >= groups.get(groupPosition).getLives().size()) {
            VdsAgent.handleClickResult(new Boolean(false));
            return false;
        }
        LiveBean live = groups.get(groupPosition).getLives().get(childPosition);
        if (live == null) {
            VdsAgent.handleClickResult(new Boolean(false));
            return false;
        }
        // Stored before the call below because buildStudyRecord reads these fields instead of
        // taking arguments.
        selectedLive = live;
        selectedGroup = groups.get(groupPosition);


                // The DownloadTask built here is a lookup key made of the lesson id, the consumer
                // type as text, the group id and the screen's context ids. The adapter returns the
                // download manager's matching record, which is opened together with the study
                // record and the lesson's lType.
                LiveStatusUtils.openLive(this, buildStudyRecord(), adapter.toDownloadTask(new DownloadTask(live.getId(), String.valueOf(live.getConsumerType()), groups.get(groupPosition).getId(),
                        userProductId, seasonId, productLine,courseType, live.getName())), live.getlType());
        VdsAgent.handleClickResult(new Boolean(false));
        return false;
    }

    @Instrumented
    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this,v);
        switch (v.getId()) {
            case R.id.txt:
                // toggles the check-all box, then falls through to apply it
                checkAllBox.setChecked(!checkAllBox.isChecked());
            case R.id.check_all:
                adapter.setAllChecked(checkAllBox.isChecked(), true);
                break;
            // Forwards the same extras under the same keys that onCreate reads, so the next screen
            // works on the same product and season.
            case R.id.rl_download_more:
                Bundle data = new Bundle();
                data.putLong("user_product_id", userProductId);
                data.putString("title", title);
                data.putInt("seasonId", seasonId);
                data.putInt("productLine", productLine);
                data.putInt("course_type", courseType);
                getCommonPperation().startActivity(DownloadLiveCourseMoreActivity.class,data);
                break;
            case R.id.btnDel:
                // Deleting needs at least one checked lesson; otherwise a toast is shown and no
                // dialog appears.
                if (adapter.countChecked() <= 0) {
                    toast("请选择要删除的课件");
                    return;
                }
                NormalDialog dialog = new NormalDialog.Builder()
                        .setMessage("确认要删除所选文件？")
                        .setMode(0)
                        .setPositiveClickListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this,v);
                                // On confirm, the adapter deletes the checked lessons and may call
                                // showEmptyState; afterwards the screen leaves edit mode the same
                                // way the cancel menu item does.
                                adapter.deleteChecked();
                                cancelMenuItem.setVisible(false);
                                deleteMenuItem.setVisible(true);
                                adapter.setEditMode(false);
                                bottomLayout.setVisibility(View.GONE);
                                checkAllLayout.setVisibility(View.GONE);
                                downloadMoreLayout.setClickable(true);
                                downloadStateIcon.setImageResource(R.drawable.icon_xiazaigengduo);
                                downloadStateText.setTextColor(getResources().getColor(R.color.green1));
                            }
                        }).setNegativeClickListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this,v);
                            }
                        }).build(this);
                // A NormalDialog that is also a Dialog is shown through VdsAgent.showDialog; any
                // other kind calls its own show().
                if (!(dialog instanceof Dialog)) {
                    dialog.show();
                    break;
                }
                VdsAgent.showDialog((Dialog) dialog);
                break;
        }
    }

    /**
     * Called by the adapter after each checkbox change, so the check-all box mirrors whether every
     * lesson is checked.
     */
    @Override
    public void onSelectChanged(boolean isAllSelect) {
        checkAllBox.setChecked(isAllSelect);
    }

    /**
     * If the selected group has no product display name, the product fields come from the locally
     * stored course found by userProductId, and they stay unset when no course matches. Otherwise
     * they come from the group and this screen, and when userProductId is 0 the group's own
     * userProductId is used. In that case the product name becomes the local course name, two
     * dashes and the display name, so Math and Live A give Math--Live A.
     */
    public StudyRecord_Live buildStudyRecord() {
        StudyRecord_Live record_live = new StudyRecord_Live();
        if (selectedGroup != null && selectedLive != null) {
            record_live.setUserId(AppPrefs.getUserId());
            record_live.setUserProductId(userProductId);
            record_live.videoName = selectedLive.getName();
            record_live.liveGroupId = selectedGroup.getId();
            record_live.setLiveId(selectedLive.getId());
            record_live.endTime = selectedLive.getEndTime();
            record_live.startTime = selectedLive.getStartTime();
            if (TextUtils.isEmpty(selectedGroup.getProductDisplayName())) {
                SharkModel sharkModel = (new LocalCourseListSource(AppPrefs.getUserId())).findSharkByProductId(userProductId);
                if (sharkModel != null) {
                    record_live.orderNo = sharkModel.getOrderNo();
                    record_live.productName = sharkModel.getName();
                    record_live.productLine = sharkModel.getProductLine();
                    record_live.seasonId = sharkModel.getSeasonId();
                    record_live.productId = sharkModel.getProductId();
                }
            } else {
                record_live.orderNo = selectedGroup.getOrderNo();
                record_live.productName = title;
                record_live.productLine = productLine;
                record_live.seasonId = seasonId;
                record_live.productId = selectedGroup.getProductId();
                if (userProductId == 0) {
                    record_live.setUserProductId(selectedGroup.getUserProductId());
                    SharkModel sharkModel = (new LocalCourseListSource(AppPrefs.getUserId())).findSharkBySeasonAndLine(seasonId, productLine);
                    if (sharkModel != null) {
                        record_live.productName = sharkModel.getName()+"--"+selectedGroup.getProductDisplayName();
                    }
                }

            }
        }
        return record_live;
    }

    @Override
    public void handleMessage(EventMessage event) {
        // Only messages whose what is 100 are handled, with the group list in obj. A null or empty
        // list shows the empty view; otherwise the adapter gets the groups and each group is
        // expanded so all lessons show at once.
        switch (event.what) {
            case 100:
                groups = (List<LiveGroup>) event.obj;
                if (groups == null || groups.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    adapter.setGroups(groups);
                    for (int i = 0; i < groups.size(); i++) {
                        listView.expandGroup(i);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Called by the adapter when a deletion removes the last group; it hides the check-all row and
     * leaves edit mode.
     */
    public void showEmptyState() {
        emptyView.setVisibility(View.VISIBLE);
        checkAllLayout.setVisibility(View.GONE);
        resetSelectionMode();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void toast(String str) {
        getCommonPperation().showToast(str);
    }

    /**
     * When the screen is destroyed, the presenter is detached and released, and the process named
     * com.ixleria.android:live is stopped by name.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        StatsTracker.trackCourseEnd();
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
        AppUtils.killProcessByName("com.ixleria.android:live");
    }
}
