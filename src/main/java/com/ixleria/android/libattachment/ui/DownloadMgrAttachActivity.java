/*
 * Shows the current user's downloaded files for one product in a list, opens a tapped file in a
 * preview screen, and lets the user pick several files and delete them. The list is read on a
 * background thread on every onResume and after each delete. Each result is copied into the single
 * list the adapter holds, and each reload returns the screen to normal mode. Normal and edit mode
 * stay in step because two calls are always paired: switchToNormalMenu or switchToEditMenu set the
 * editMode flag and the toolbar items, and exitEditMode or enterEditMode change the adapter and
 * the bottom views.
 */
package com.ixleria.android.libattachment.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixleria.android.BaseActivity;
import com.ixleria.android.BaseApplication;
import com.ixleria.android.R;
import com.ixleria.android.ui.NormalDialog;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.StorageUtils;
import com.ixleria.android.utils.download.DownLoadDao;
import com.ixleria.android.utils.AsyncCallback;
import com.ixleria.android.utils.ThreadUtils;
import com.ixleria.android.view.EmptyView;
import com.ixleria.android.view.TryCatchLayoutManager;
import com.ixleria.downLoad.IxleriaDownLoadInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 课件下载管理
 */
public class DownloadMgrAttachActivity extends BaseActivity implements DownloadMgrAdapter.OnItemCheckListener, DownloadMgrAdapter.OnItemClickListener {
    private RecyclerView attachList;
    private DownloadMgrAdapter adapter;
    private LinearLayout bottomLayout;

    private CheckBox checkAll;
    private RelativeLayout downloadMoreLayout;

    protected LinearLayout checkAllLayout;
    protected ImageView downloadStateIcon;
    protected TextView downloadStateText;

    private long productId;
    private String productName;
    private String courseType;

    /**
     * Set only by switchToEditMenu and switchToNormalMenu; while it is true, tapping a row opens
     * nothing.
     */
    boolean editMode = false;
    /**
     * Kept from onCreateOptionsMenu so the menu switch methods can show or hide these items; they
     * stay null until the menu is created, which is why those methods check for null.
     */
    private MenuItem deleteItem;
    private MenuItem cancelItem;

    private EmptyView emptyView;
    /**
     * The same list instance is handed to the adapter once; reloads clear and refill it rather
     * than replace it, so notifyDataSetChanged makes the adapter show the new rows.
     */
    private List<IxleriaDownLoadInfo> downloadInfos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initViews, which reads productName for the title.
        readIntentArgs();
        initViews();
        // The loading state is hidden only when loadDownloadList delivers its result, and the
        // first load starts from onResume.
        showLoading();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up deletions made on a preview screen once the user
        // comes back here.
        loadDownloadList();
    }

    private void readIntentArgs() {
        // A missing id falls back to 0 and a missing name to null; initViews replaces a null or
        // empty name with a fixed title.
        productId = getIntent().getLongExtra("user_product_id", 0L);
        productName = getIntent().getStringExtra("product_name");
        courseType = getIntent().getStringExtra("course_type");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.attach_activity_download_mgr;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnConfim) {
            // Deleting needs at least one checked item; with none checked, only a short tip is
            // shown.
            if (adapter.getCheckedItems().size() > 0) {
                new NormalDialog.Builder()
                        .setMessage("确认要删除所选文件？")
                        .setMode(0)
                        .setPositiveClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The reload below runs in the background, so the mode switch
                                // after it takes effect first, and the finished reload switches to
                                // normal mode once more.
                                DownLoadDao.deleteDownloads(adapter.getCheckedItems());
                                //刷新列表
                                loadDownloadList();
                                switchToNormalMenu();
                                exitEditMode();
                            }
                        })
                        .setNegativeClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        })
                        .build(this).show();
            } else {
                Toast.makeText(getApplicationContext(), R.string.attach_delete_tip, Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.check_all) {
            // The box has already toggled when the click arrives, so its new state is applied to
            // every row.
            if (checkAll.isChecked()) {
                adapter.setAllChecked(true);
            } else {
                adapter.setAllChecked(false);
            }
        } else if (id == R.id.rl_download_more) {
            // Opens AttachMainActivity with the same product id and course type as this screen.
            Bundle args = new Bundle();
            args.putLong("user_product_id", productId);
            args.putString("course_type", courseType);
            getCommonPperation().openActivity(AttachMainActivity.class, args);
        }
    }

    private void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.common_toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationIcon(R.drawable.icon_back);
        }
        TextView txtTitle = (TextView) findViewById(R.id.txt_title);
        txtTitle.setText((productName == null || productName.isEmpty()) ? "讲义下载" : productName);

        attachList = (RecyclerView) findViewById(R.id.lv_attach);
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);

        downloadMoreLayout = (RelativeLayout) findViewById(R.id.rl_download_more);
        downloadMoreLayout.setOnClickListener(this);
        checkAllLayout = (LinearLayout) findViewById(R.id.checkAll_LL);
        downloadStateIcon = (ImageView) findViewById(R.id.img_download_state);
        downloadStateText = (TextView) findViewById(R.id.txt_download_state);

        // The confirm button is looked up inside the bottom bar, which is visible only in edit
        // mode.
        bottomLayout.findViewById(R.id.btnConfim).setOnClickListener(this);

        checkAll = (CheckBox) findViewById(R.id.check_all);
        checkAll.setOnClickListener(this);

        emptyView = (EmptyView) findViewById(R.id.empty_view);
    }

    private void loadDownloadList() {
        ThreadUtils.execute(new AsyncCallback() {
            @Override
            public Object doInBackground() {
                // Runs off the main thread; the query filters by the stored user id and this
                // screen's product id.
                return loadDownloadInfos();
            }

            @Override
            public void onPostExecute(Object data) {
                // The cast holds because doInBackground returns the list produced by the query.
                onDownloaded((List<IxleriaDownLoadInfo>) data);
            }

            public List<IxleriaDownLoadInfo> loadDownloadInfos() {
                return DownLoadDao.queryByProduct(AppPrefs.getUserId(),productId);
            }

            public void onDownloaded(List<IxleriaDownLoadInfo> downloadInfos) {
                hideLoading();
                showDownloadInfos(downloadInfos);
            }
        });
    }

    private void showDownloadInfos(List<IxleriaDownLoadInfo> downloadInfos) {
        this.downloadInfos.clear();
        this.downloadInfos.addAll(downloadInfos);
        if (adapter == null) {
            adapter = new DownloadMgrAdapter(this.downloadInfos);
            adapter.setCheckListener(this);
            adapter.setClickListener(this);
            attachList.setLayoutManager(new TryCatchLayoutManager(this));
            attachList.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // Every reload resets the menu, the adapter, the bottom bar and the check-all box to
        // normal mode.
        switchToNormalMenu();
        exitEditMode();

        // An empty result hides the download-more row and shows the empty view; a non-empty result
        // does the reverse.
        if (this.downloadInfos == null || this.downloadInfos.size() == 0) {
            downloadMoreLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            downloadMoreLayout.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemChecked(IxleriaDownLoadInfo downloadInfo, boolean checked) {
        // The check-all box follows the rows only while the bottom bar is visible, that is in edit
        // mode; unchecking one row of a fully checked list clears the box.
        if (adapter.isAllChecked()) {
            if (bottomLayout.getVisibility() == View.VISIBLE) {
                checkAll.setChecked(true);
            }
        } else {
            if (bottomLayout.getVisibility() == View.VISIBLE) {
                checkAll.setChecked(false);
            }
        }
    }

    @Override
    public void onItemClick(IxleriaDownLoadInfo downloadInfo, int position) {
        if (!editMode) {
            // The record's category is used as the local file path; if no file exists there, a
            // toast is shown and nothing opens.
            String path = downloadInfo.getCategory();
            File file = new File(path);
            if (!file.exists()) {
                BaseApplication.toast("文件不存在");
                return ;
            }
            // Names that look like images go to the image preview; every other file goes to the
            // general preview.
            if (isImageFile(file.getName())) {
                Intent intent = new Intent(this, PreviewImageActivity.class);
                intent.putExtra("path", downloadInfo.getCategory());
                // The preview screens rebuild a download record from the extras productId,
                // knowledgeId and bizType, which carry this record's total size, task id and
                // completed size, so these keys must match on both sides.
                intent.putExtra("productId", downloadInfo.getTotalSize());
                intent.putExtra("knowledgeId", downloadInfo.getTaskId());
                intent.putExtra("bizType", downloadInfo.getCompletedSize());
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, PreviewAttachActivity.class);
                intent.putExtra("title", downloadInfo.getName());
                // The byte count is formatted here so the preview can show it as text next to the
                // title.
                intent.putExtra("fileSize", StorageUtils.formatSize(downloadInfo.getTotalAmount()));
                intent.putExtra("path", downloadInfo.getCategory());
                intent.putExtra("productId", downloadInfo.getTotalSize());
                intent.putExtra("knowledgeId", downloadInfo.getTaskId());
                intent.putExtra("bizType", downloadInfo.getCompletedSize());
                startActivity(intent);
            }
        }
    }

    private boolean isImageFile(String fileName) {
        // Matching is by substring after lowercasing, not by suffix; "Notes.JPG" becomes
        // "notes.jpg" and matches, and so would "a.png.pdf".
        String name = fileName.toLowerCase();
        return (name.contains(".jpg")
                || name.contains(".png")
                || name.contains(".jpeg")
                || name.contains(".gif"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_downloadmanager, menu);
        deleteItem = menu.findItem(R.id.item_del);
        cancelItem = menu.findItem(R.id.item_cancel);
        // Runs after both items are found, so the menu starts in normal mode with the cancel item
        // hidden.
        switchToNormalMenu();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.item_del:
                // Edit mode is refused until the first load has created the adapter, because
                // enterEditMode uses it.
                if (adapter == null) {
                    break;
                }
                switchToEditMenu();
                enterEditMode();
                break;
            case R.id.item_cancel:
                switchToNormalMenu();
                exitEditMode();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Shows the bottom bar and the check-all row, and greys out the download-more row and stops it
     * taking clicks while items are being picked.
     */
    private void enterEditMode() {
        adapter.setEditMode(true);
        bottomLayout.setVisibility(View.VISIBLE);
        downloadMoreLayout.setVisibility(View.VISIBLE);
        downloadMoreLayout.setClickable(false);
        checkAllLayout.setVisibility(View.VISIBLE);
        downloadStateText.setTextColor(getResources().getColor(R.color.gray3));
        downloadStateIcon.setImageResource(R.drawable.icon_download_more_null);
    }

    /**
     * Reverses enterEditMode and also unchecks the check-all box; it uses the adapter, so it runs
     * only after a load has created one.
     */
    private void exitEditMode() {
        adapter.setEditMode(false);
        bottomLayout.setVisibility(View.GONE);
        checkAll.setChecked(false);
        downloadMoreLayout.setVisibility(View.VISIBLE);
        downloadMoreLayout.setClickable(true);
        checkAllLayout.setVisibility(View.GONE);
        downloadStateIcon.setImageResource(R.drawable.icon_xiazaigengduo);
        downloadStateText.setTextColor(getResources().getColor(R.color.green1));
    }

    /**
     * Changes only the flag and the toolbar items; the list and the bottom views change in
     * enterEditMode, so callers use the two together.
     */
    public void switchToEditMenu() {
        editMode = true;

        if (deleteItem != null) {
            deleteItem.setVisible(false);
        }
        if (cancelItem != null) {
            cancelItem.setVisible(true);
        }
    }

    /**
     * The counterpart of switchToEditMenu, paired with exitEditMode in the same way.
     */
    public void switchToNormalMenu() {
        editMode = false;

        if (deleteItem != null) {
            deleteItem.setVisible(true);
        }
        if (cancelItem != null) {
            cancelItem.setVisible(false);
        }
    }
}
