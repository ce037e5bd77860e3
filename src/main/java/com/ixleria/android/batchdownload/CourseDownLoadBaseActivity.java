/*
 * Shows a selectable course tree for download and, on confirm, hands the selected nodes to a
 * presenter, then closes. onCreate reads the launch extras and the free storage size before
 * building the views. Subclasses supply the adapter, the presenter and the size of each node, and
 * fill selectedNodes; the count line reads from that list. On a confirm click the code checks in
 * turn for an empty selection, network and storage, space for the selected total, and the
 * Wi-Fi-only setting. Only when every check passes does startDownload run.
 */
package com.ixleria.android.batchdownload;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.BaseActivity;
import com.ixleria.android.BaseApplication;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.R;
import com.ixleria.android.batchdownload.chapter.adapter.CourseTreeAdapter;
import com.ixleria.android.listener.CheckChangeListener;
import com.ixleria.android.message.BaseView;
import com.ixleria.android.treeadapter.divider.TreeDivider;
import com.ixleria.android.ui.DialogManger;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.AppUtils;
import com.ixleria.android.utils.RxBus;
import com.ixleria.android.utils.StorageUtils;
import com.ixleria.android.view.EmptyView;
import com.ixleria.android.view.TryCatchLayoutManager;

import java.util.ArrayList;
import java.util.List;

public abstract class CourseDownLoadBaseActivity<TCourse, TNode> extends BaseActivity implements
        CheckChangeListener<TCourse>, BaseView {

    /**
     * Format string from a resource, filled with the selection count and the formatted free space.
     */
    private String selectCountFormat = "";

    protected CheckBox checkAll;

    protected EmptyView emptyView;

    private Button confirmButton;

    private TextView countText;

    protected LinearLayout bottomLayout;

    protected CourseTreeAdapter<TCourse> adapter;

    protected RecyclerView recyclerView;

    /**
     * Nodes picked for download; the count text, the empty-selection check and the size total all
     * read this list.
     */
    protected List<TNode> selectedNodes = new ArrayList<>();

    protected CourseDownLoadPresenter<TCourse, TNode> presenter;

    protected long userProductId;

    protected boolean isXuanXiuKe;

    protected List<TCourse> courseList = new ArrayList<>();

    /**
     * Free storage read once in onCreate and not refreshed while the screen stays open.
     */
    protected long availableSpace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getExtras() must not be null; a missing user_product_id gives 0.
        userProductId = getIntent().getExtras().getLong("user_product_id");
        isXuanXiuKe = getIntent().getExtras().getBoolean("isXuanXiuKe", false);
        // Unchecked cast; if the key is absent this is null and replaces the empty list set at the
        // field.
        courseList = (List<TCourse>) getIntent().getExtras().getSerializable("courseList");

        availableSpace = StorageUtils.getAvailableSize();
        selectCountFormat = getString(R.string.select_count_and_space);

        // Runs after availableSpace and selectCountFormat are set, because initViews ends by
        // filling the count text from both.
        initViews();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_course_down_load;
    }

    /**
     * The adapter must already be set, since it serves as both the list adapter and the divider
     * visibility provider.
     */
    protected void setupRecyclerView() {
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(
                new TreeDivider.DividerBuilder(this)
                        .colorResId(R.color.gray3)
                        .size(0)
                        .visibilityProvider(adapter)
                        .showLastDivider()
                        .build());
        recyclerView.setItemAnimator(null);
    }

    private void initViews() {
        getCommonPperation().setTitle(getString(R.string.download));
        checkAll = (CheckBox) findViewById(R.id.check_all);
        // In this class onClick acts only on the confirm button id, so clicks on the check-all box
        // and on txt do nothing here.
        checkAll.setOnClickListener(this);
        findViewById(R.id.txt).setOnClickListener(this);
        confirmButton = (Button) findViewById(R.id.btnConfim);
        confirmButton.setOnClickListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        TryCatchLayoutManager layoutManager = new TryCatchLayoutManager(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);

        emptyView = (EmptyView) findViewById(R.id.empty_view);
        countText = (TextView) findViewById(R.id.txt_show);

        bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);

        // With nothing selected yet this shows a count of 0 next to the free space.
        updateSelectCount();
    }

    /**
     * The count is the number of selected nodes, not their size; for example, three selected nodes
     * give 3 as the first format argument.
     */
    protected void updateSelectCount() {
        countText.setText(
                String.format(selectCountFormat, selectedNodes.size(), StorageUtils.formatSize(availableSpace)));
    }

    @Override
    public void toast(String msg) {
        getCommonPperation().showToast(msg);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Instrumented
    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v.getId() == R.id.btnConfim) {
            // With an empty selection only a toast appears and no other check runs.
            if (selectedNodes.size() == 0) {
                getCommonPperation().showToast("至少选择一个课程下载");
            } else {
                if (checkDownloadConditions()) {
                    // The space check runs before the Wi-Fi check, so a lack of space is reported
                    // even when Wi-Fi would also block.
                    if (!AppUtils.hasEnoughSpace(getSelectedSize(), availableSpace)) {
                        DialogManger.showPromptDialog(this, getString(R.string.no_cache_space_and_retry),
                                getString(R.string.dialog_know));
                    } else if (AppPrefs.getJustDownloadWithWifi() && !AppUtils.isWifiReady()) {
                        // When the Wi-Fi-only setting is on and Wi-Fi is not ready, the free-data
                        // flag lets the download go ahead; otherwise a dialog blocks it.
                        if (AppPrefs.getIsLiantongFree()) {
                            IxleriaApp.toast("当前免流量，请放心下载");
                            startDownload();
                        } else {
                            DialogManger.showPromptDialog(this,
                                    BaseApplication.getBaseApplication()
                                            .getString(R.string.only_wifi_can_download),
                                    BaseApplication.getBaseApplication().getString(R.string.dialog_know));
                        }
                    } else {
                        startDownload();
                    }
                }
            }
        }
    }

    /**
     * Queues the nodes with the presenter, shows a toast, posts two messages with codes 1022 and
     * 1023 on the RxBus, then closes the screen last.
     */
    private void startDownload() {
        presenter.downLoadNodes(selectedNodes, isXuanXiuKe);
        getCommonPperation().showToast(getString(R.string.added_download_queue));
        Message message = Message.obtain();
        message.what = 1022;
        RxBus.getInstance().post(message);
        Message message1 = Message.obtain();
        message1.what = 1023;
        RxBus.getInstance().post(message1);
        finish();
    }

    /**
     * Adds up getNodeSize for each selected node; for example, nodes of 100 and 250 give 350,
     * which is then compared with availableSpace.
     */
    protected long getSelectedSize() {
        long totalSize = 0;
        for (TNode node : selectedNodes) {
            totalSize += getNodeSize(node);
        }
        return totalSize;
    }

    public abstract long getNodeSize(TNode node);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check keeps a second detach from running; after this, presenter is null.
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }

    }

    /**
     * The checks run in order and the first that fails shows its toast and returns false, so only
     * one reason is shown at a time.
     */
    protected boolean checkDownloadConditions() {
        if (!AppUtils.isNetworkConnected()) {
            BaseApplication.toast(R.string.net_error);
        } else if (!StorageUtils.hasFreeSpace()) {
            BaseApplication.toast(R.string.no_cache_space);
        } else if (!StorageUtils.isPathWritable(AppPrefs.getDownloadRootPath())) {
            BaseApplication.toast(R.string.sdcard_invalid);
        } else {
            return true;
        }
        return false;
    }
}
