/*
 * Shows one downloaded image in a zoomable PhotoView loaded by Glide, titled with the file name,
 * and lets the user delete it from the toolbar. Like the general preview, it rebuilds a download
 * record for the current user from the intent's path and ids. Deleting hands that record to
 * DownLoadDao, posts message 1018 on RxBus and closes the screen.
 */
package com.ixleria.android.libattachment.ui;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixleria.android.BaseActivity;
import com.ixleria.android.R;
import uk.co.senab.photoview.PhotoView;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.download.DownLoadDao;
import com.ixleria.android.utils.RxBus;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownLoadProductType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 课件图片预览页
 */
public class PreviewImageActivity extends BaseActivity {

    private String filePath;
    private IxleriaDownLoadInfo downloadInfo;

    private PhotoView photoView;
    private MenuItem deleteItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before initViews, which uses filePath for the title and the image.
        loadIntentData();
        initViews();
    }

    private void loadIntentData() {
        filePath = getIntent().getStringExtra("path");
        // Missing ids default to 0; they, the path and the current user id form the record that a
        // delete removes.
        long productId = getIntent().getLongExtra("productId", 0L);
        long knowledgeId = getIntent().getLongExtra("knowledgeId", 0L);
        long bizType = getIntent().getLongExtra("bizType", 0L);
        downloadInfo = new IxleriaDownLoadInfo(AppPrefs.getUserId(),productId);
        downloadInfo.setTaskId(knowledgeId);
        downloadInfo.setCompletedSize(bizType);
        downloadInfo.setCategory(filePath);
        downloadInfo.setProductType(IxleriaDownLoadProductType.ZILIAO);
    }

    private void initViews() {
        // The toolbar is kept in the inherited mToolbar field rather than in a local variable.
        mToolbar = (Toolbar) findViewById(R.id.common_toolbar);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            mToolbar.setNavigationIcon(R.drawable.icon_back);
        }
        TextView txtTitle = (TextView) findViewById(R.id.txt_title);
        // The title is the part after the last slash: "/sdcard/a/b.png" gives "b.png", and a path
        // with no slash gives lastIndexOf -1, which keeps the whole path.
        txtTitle.setText(filePath.substring(filePath.lastIndexOf("/") + 1));
        txtTitle.setEllipsize(TextUtils.TruncateAt.MIDDLE);

        photoView = (PhotoView) findViewById(R.id.photo_view);
        // Glide loads the image straight from the local file at filePath.
        Glide.with(this).load(new File(filePath)).into(photoView);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.attach_activity_image_preview;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.attach_menu_download_manager, menu);
        // The shared menu's multi-choose item is relabelled as delete here, and the more item is
        // hidden.
        deleteItem = menu.findItem(R.id.action_multi_choose);
        deleteItem.setTitle(R.string.delete);
        MenuItem moreItem = menu.findItem(R.id.action_more);
        moreItem.setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else if (item.getItemId() == R.id.action_multi_choose) {
            // Deletes at once with no confirmation, then posts message 1018 and closes the screen,
            // as the general preview does.
            List<IxleriaDownLoadInfo> list = new ArrayList<>();
            list.add(downloadInfo);
            DownLoadDao.deleteDownloads(list);
            Message msg = new Message();
            msg.what = 1018;
            RxBus.getInstance().post(msg);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
