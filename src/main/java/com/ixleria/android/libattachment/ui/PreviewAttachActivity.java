/*
 * Previews one downloaded file in a FileReaderView and offers to open it in another app or to
 * delete it. The intent extras supply the title, the size text and the path, and the remaining ids
 * rebuild a download record for the current user that a delete can act on. When the reader reports
 * that it cannot show the file, a fallback panel with the name, the size and an open button
 * replaces it. Deleting removes the record, posts message 1018 on RxBus and closes the screen.
 */
package com.ixleria.android.libattachment.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixleria.android.BaseActivity;
import com.ixleria.android.R;
import com.ixleria.android.libattachment.utils.FileOpener;
import com.ixleria.android.libattachment.widget.FileReaderView;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.download.DownLoadDao;
import com.ixleria.android.utils.RxBus;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownLoadProductType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件预览页
 */
public class PreviewAttachActivity extends BaseActivity implements View.OnClickListener{
    private String title;
    private String fileSize;
    private String filePath;

    private FileReaderView readerView;
    private View notSupportView;

    private Dialog actionDialog;
    /**
     * Holds the user id, product id, task id, completed size, path and product type set in
     * loadIntentData; a delete passes it to DownLoadDao as a one-item list.
     */
    private IxleriaDownLoadInfo downloadInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run first, because initViews reads the title, size and path.
        loadIntentData();
        initViews();
    }

    private void loadIntentData() {
        title = getIntent().getStringExtra("title");
        fileSize = getIntent().getStringExtra("fileSize");
        filePath = getIntent().getStringExtra("path");
        // Missing ids default to 0.
        long productId = getIntent().getLongExtra("productId", 0L);
        long knowledgeId = getIntent().getLongExtra("knowledgeId", 0L);
        long bizType = getIntent().getLongExtra("bizType", 0L);
        downloadInfo = new IxleriaDownLoadInfo(AppPrefs.getUserId(),productId);
        downloadInfo.setTaskId(knowledgeId);
        downloadInfo.setCompletedSize(bizType);
        downloadInfo.setCategory(filePath);
        downloadInfo.setProductType(IxleriaDownLoadProductType.ZILIAO);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.attach_activity_preview;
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
        txtTitle.setText(title);

        notSupportView = findViewById(R.id.view_not_support);
        ((TextView)notSupportView.findViewById(R.id.tv_content)).setText(title + "(" + fileSize + ")");
        notSupportView.findViewById(R.id.btn_not_support).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the file to FileOpener so it can be opened outside the built-in reader.
                FileOpener.open(PreviewAttachActivity.this, new File(getFilePath()));
            }
        });
        notSupportView.setVisibility(View.GONE);

        readerView = (FileReaderView) findViewById(R.id.readerView);
        // The reader asks for its file through this callback, which loads the file at filePath.
        readerView.setOnGetFilePathListener(new FileReaderView.OnGetFilePathListener() {
            @Override
            public void onGetFilePath(FileReaderView mFileReaderView) {
                // 加载文件
                loadFile(mFileReaderView);
            }
        });
        if (!TextUtils.isEmpty(filePath)) {
            Log.d("=T=", "文件path:" + filePath);
            setFilePath(filePath);
        }
        // A ready reader is shown and the fallback panel hidden; a reader that is not ready is
        // swapped for the panel.
        readerView.setOnStateChangeListener(new FileReaderView.OnStateChangeListener() {
            @Override
            public void onStateChanged(boolean isReady) {
                if (!isReady) {
                    notSupportView.setVisibility(View.VISIBLE);
                    readerView.setVisibility(View.GONE);
                } else {
                    notSupportView.setVisibility(View.GONE);
                    readerView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (readerView != null) {
            // The null check covers readerView not yet being assigned when the screen is
            // destroyed.
            readerView.release();
        }
    }

    private void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    private String getFilePath() {
        return filePath;
    }

    private void loadFile(FileReaderView mFileReaderView) {
        mFileReaderView.loadFile(new File(getFilePath()));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.attach_menu_download_manager, menu);
        MenuItem deleteItem = menu.findItem(R.id.action_multi_choose);
        // Reuses the download manager menu, but hides the multi-choose item and shows only the
        // more item with this screen's icon.
        deleteItem.setVisible(false);
        MenuItem MoreItem = menu.findItem(R.id.action_more);
        MoreItem.setIcon(getResources().getDrawable(R.drawable.icon_nav_more));
        MoreItem.setVisible(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else if (item.getItemId() == R.id.action_more) {
            // The sheet title joins the name and size with a space, for example "notes.pdf
            // (1.2MB)".
            showActionDialog(String.format("%s (%s)", title, fileSize));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showActionDialog(String title) {
        // A new sheet is built on each tap, anchored to the bottom, as wide as the screen and as
        // tall as a fixed dimension.
        actionDialog = new Dialog(this, R.style.attach_ActionSheetDialogStyle);
        View view = LayoutInflater.from(this).inflate(R.layout.attach_dialog_layout, null);
        ((TextView)view.findViewById(R.id.tv_dialog_title)).setText(title);
        view.findViewById(R.id.tv_dialog_open).setOnClickListener(this);
        view.findViewById(R.id.tv_dialog_delete).setOnClickListener(this);
        view.findViewById(R.id.tv_dialog_cancel).setOnClickListener(this);
        actionDialog.setContentView(view);
        // The view gets layout params once setContentView adds it to the dialog, which is why the
        // sizing comes after that call.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = getResources().getDisplayMetrics().widthPixels;
        params.height = getResources().getDimensionPixelSize(R.dimen.x236);
        view.setLayoutParams(params);
        actionDialog.getWindow().setGravity(Gravity.BOTTOM);
        actionDialog.show();
    }

    private void dismissDialog() {
        // The field is cleared after dismissing so that later checks do not see the old dialog.
        if (actionDialog != null && actionDialog.isShowing()) {
            actionDialog.dismiss();
            actionDialog = null;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_dialog_open) {
            FileOpener.open(PreviewAttachActivity.this, new File(getFilePath()));
            dismissDialog();
        } else if (id == R.id.tv_dialog_delete) {
            // The sheet closes before the delete; message 1018 is posted on RxBus after the record
            // is removed, and then the screen finishes.
            dismissDialog();
            List<IxleriaDownLoadInfo> list = new ArrayList<>();
            list.add(downloadInfo);
            DownLoadDao.deleteDownloads(list);
            Message msg = new Message();
            msg.what = 1018;
            RxBus.getInstance().post(msg);
            finish();
        } else if (id == R.id.tv_dialog_cancel) {
            dismissDialog();
        }
    }
}
