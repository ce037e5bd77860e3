/*
 * Lists the downloaded nodes of one course as a selectable tree, plays a tapped node and deletes
 * selected node downloads. A NodeListPresenter attached in initViews loads the list through
 * removeDownload. A tap calls loadItem, which builds that node's playlist, and playVideo opens the
 * full-screen player for a result. A result code of 100001 from the player reloads the list.
 * Deleting builds records that carry the node's knowledge id as task id and hands them to
 * showDownloads.
 */
package com.ixleria.android.download.downloaded.ixleria.node;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.R;
import com.ixleria.android.download.batchdownload.ixleria.node.IxleriaCoursNodeDownLoadActivity;
import com.ixleria.android.downloaded.DownloadedCourseNodeBaseActivity;
import com.ixleria.android.home.course.data.LocalCourseListSource;
import com.ixleria.android.model.SharkModel;
import com.ixleria.android.model.entry.IxleriaCourse;
import com.ixleria.android.model.entry.IxleriaNode;
import com.ixleria.android.player.DownloadedFullScreenActivity;
import com.ixleria.android.player.model.Video;
import com.ixleria.android.treeadapter.TreeNode;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.downLoad.IxleriaDownLoadInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程下章节节点列表
 *
 * @see DownloadedCourseNodeBaseActivity
 * @see NodeAdapter
 * @see NodeListPresenter
 */
public class DownloadedIxleriaCourseNodeActivity extends DownloadedCourseNodeBaseActivity<IxleriaNode> {

    /**
     * 初始化监听
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // As in the course screen, the adapter and its listener are set before super.onCreate
        // runs.
        adapter = new NodeAdapter(this, items);
        adapter.setSelectListener(this);
        super.onCreate(savedInstanceState);
        initViews();
    }

    /**
     * 初始化数据
     */
    private void initViews() {
        //创建presenter
        presenter = new NodeListPresenter();
        //绑定presenter
        presenter.attachView(this);
        //加载节点信息
        presenter.removeDownload(AppPrefs.getUserId(), productId, subjectId, 0L);
    }

    /**
     * 获取位置
     */
    @Override
    protected int getVideoPosition() {
        // Falls back to the stored videoPosition when there is no playlist. Otherwise it looks for
        // the video whose nodeId equals currentItem's knowledge id: for nodeIds 11, 12 and 13 and
        // knowledge id 12 it returns 1, and with no match the old value is kept.
        if (videoList == null || videoList.getVideoList() == null) {
            return videoPosition;
        }
        for (int i = 0; i < videoList.getVideoList().size(); i++) {
            IxleriaNode currentNode = (IxleriaNode) currentItem;
            Video video = videoList.getVideoList().get(i);
            if (currentNode.getKnowledgeId() == video.nodeId) {
                videoPosition = i;
                break;
            }
        }
        return videoPosition;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 100001 from the player triggers a reload of the downloaded list.
        if (resultCode == 100001) {
            presenter.removeDownload(AppPrefs.getUserId(), productId, subjectId, 0L);
        }
    }

    /**
     * These tree accessors map the base class's walk onto IxleriaNode. Children come from
     * getCourseUnitChildren, and the item id is getCu_id, which is also what btnDel stores in
     * selectedIds.
     */
    public List<IxleriaNode> getChildren(IxleriaNode data) {
        return data.getCourseUnitChildren();
    }

    public IxleriaNode getParent(IxleriaNode data) {
        return data.getParent();
    }

    public long getItemId(IxleriaNode data) {
        return data.getCu_id();
    }

    public List<IxleriaNode> getJuniors(IxleriaNode data) {
        return data.getJuniors();
    }

    public List<IxleriaNode> getElders(IxleriaNode data) {
        return data.getElders();
    }

    public void setSelected(IxleriaNode data, boolean isSelect) {
        data.selectModel.isSelect = isSelect;
    }

    public boolean isSelected(IxleriaNode data) {
        return data.selectModel.isSelect;
    }

    @Override
    public void onLeafNodeClick(View view, TreeNode treeNode, int position) {
        // Outside edit mode, a tapped leaf becomes currentItem, which getVideoPosition reads
        // later, and loadItem builds its playlist.
        if (!adapter.isEditMode()) {
            currentItem = (IxleriaNode) treeNode.getData();
            presenter.loadItem(currentItem);
        }
    }

    @Override
    public void onLeafNodeLongClick(View view, TreeNode treeNode, int position) {
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // check_all is handled by the base onClick; the switch below has no case for it.
        if (view.getId() == R.id.check_all) {
            super.onClick(view);
        }
        switch (view.getId()) {
            case R.id.layout_download_more:
                if (!adapter.isEditMode()) {
                    IxleriaCourse course = new IxleriaCourse();
                    course.setUserId(AppPrefs.getUserId());
                    course.setAccountId(productId);
                    course.setServiceId(subjectId);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("current_select_course", course);
                    getCommonPperation().openActivity(IxleriaCoursNodeDownLoadActivity.class, bundle);
                }
                break;
            case R.id.btnDel:
                List<IxleriaDownLoadInfo> tempList = new ArrayList<>();
                // selectedIds is cleared first so only this round's selection is recorded.
                selectedIds.clear();
                for (IxleriaNode node : items) {
                    if (isSelected(node)) {
                        // A record carries the user, account and service ids, and its task id is
                        // set to the node's knowledge id, the key under which node downloads are
                        // matched.
                        IxleriaDownLoadInfo tempInfo = new IxleriaDownLoadInfo(AppPrefs.getUserId(), node.getAccountId(), node.getService_id());
                        tempInfo.setTaskId(node.getKnowledgeId());
                        tempList.add(tempInfo);
                        selectedIds.add(getItemId(node));
                    }
                }
                // Loading is shown and the delete is started only when at least one node is
                // selected; otherwise the tap changes nothing.
                if (tempList.size() > 0) {
                    showLoading();
                    presenter.showDownloads(tempList);
                }
                break;
        }
    }

    @Override
    public void playVideo(Bundle args) {
        // product_name is set only when a shark model is found for userProductId; sharing stays
        // enabled.
        SharkModel sharkModel = new LocalCourseListSource(AppPrefs.getUserId()).findSharkByProductId(userProductId);
        if (sharkModel != null) {
            args.putString("product_name", sharkModel.getName());
        }
        args.putBoolean("video_no_share", false);
        // The player is opened for a result with request code 0, which is how its 100001 result
        // code reaches onActivityResult.
        getCommonPperation().openActivityForResult(DownloadedFullScreenActivity.class, 0, args);
    }
}
