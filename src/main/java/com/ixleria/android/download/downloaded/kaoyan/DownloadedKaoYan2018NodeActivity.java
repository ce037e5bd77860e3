/*
 * Shows the downloaded nodes of a KaoYan 2018 course as a selectable tree and plays them. onCreate
 * builds the adapter, then loadNodes creates a DownloadedNodePresenter and calls removeDownload
 * with the user, userProductId, courseId and subjectId. onActivityResult repeats that call when
 * the player returns. A leaf tap stores currentItem and asks the presenter to load it. playVideo
 * opens the full-screen player, and getVideoPosition finds currentItem in videoList. The
 * download-more button opens the batch download screen for this course.
 */
package com.ixleria.android.download.downloaded.kaoyan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.R;
import com.ixleria.android.download.batchdownload.koayan.KaoYanNode2018NodeDownLoadActivity;
import com.ixleria.android.downloaded.DownloadedCourseNodeBaseActivity;
import com.ixleria.android.model.KaoYanCourse;
import com.ixleria.android.model.entry.KaoYanNode2018;
import com.ixleria.android.player.DownloadedFullScreenActivity;
import com.ixleria.android.player.model.Video;
import com.ixleria.android.treeadapter.TreeNode;
import com.ixleria.android.utils.UserHelper;
import com.ixleria.stats.StatsAgent;

import java.util.List;

public class DownloadedKaoYan2018NodeActivity extends DownloadedCourseNodeBaseActivity<KaoYanNode2018> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The adapter and its listener are set before super.onCreate, so they already exist while
        // the base class sets up.
        adapter = new DownloadedKaoYanAdapter(this, items);
        adapter.setSelectListener(this);
        super.onCreate(savedInstanceState);

        loadNodes();
    }

    private void loadNodes() {
        presenter = new DownloadedNodePresenter();
        presenter.attachView(this);
        presenter.removeDownload(UserHelper.getUserId(), userProductId, courseId, subjectId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for any requestCode and resultCode and repeats the same presenter call as
        // loadNodes. The only launch shown here is playVideo, which uses request code 0.
        presenter.removeDownload(UserHelper.getUserId(), userProductId, courseId, subjectId);
    }

    @Override
    protected int getVideoPosition() {
        // Returns the position of the first video whose nodeId matches currentItem. With no
        // list or no match, the previous videoPosition comes back unchanged.
        if(videoList !=null && videoList.getVideoList()!=null ) {
            for (int i = 0; i < videoList.getVideoList().size(); i++) {
                if (currentItem.getNodeId() == ((Video) videoList.getVideoList().get(i)).nodeId) {
                    videoPosition = i;
                    break;
                }
            }
        }
        return videoPosition;
    }

    @Override
    public List<KaoYanNode2018> getChildren(KaoYanNode2018 node) {
        return node.getChildren();
    }

    @Override
    public KaoYanNode2018 getParent(KaoYanNode2018 node) {
        return node.getParent();
    }

    @Override
    public long getItemId(KaoYanNode2018 node) {
        return node.getNodeId();
    }

    @Override
    public List<KaoYanNode2018> getJuniors(KaoYanNode2018 node) {
        return node.getJuniors();
    }

    @Override
    public List<KaoYanNode2018> getElders(KaoYanNode2018 node) {
        return node.getElders();
    }

    @Override
    public void setSelected(KaoYanNode2018 node, boolean isSelect) {
        // Unlike the batch download screen, there is no download-state check here, so any node can
        // be selected.
        node.selectModel.isSelect = isSelect;
    }

    @Override
    public boolean isSelected(KaoYanNode2018 node) {
        return node.selectModel.isSelect;
    }

    @Override
    public void onLeafNodeClick(View view, TreeNode item, int position) {
        // Taps do nothing in edit mode. currentItem is set before loadItem, and getVideoPosition
        // reads it.
        if (!adapter.isEditMode()) {
            currentItem = (KaoYanNode2018) item.getData();
            presenter.loadItem(currentItem);
        }
    }

    @Override
    public void onLeafNodeLongClick(View view, TreeNode item, int position) {

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // super.onClick runs first for every view. This switch adds only layout_download_more,
        // which is ignored in edit mode.
        super.onClick(v);
        switch (v.getId()) {

            case R.id.layout_download_more:
                if (!adapter.isEditMode()) {
                    Bundle bundle = new Bundle();
                    // Builds a KaoYanCourse with only productId, userProductId and courseId set,
                    // and passes it as the serializable "current_select_course" extra.
                    KaoYanCourse current_select_course = new KaoYanCourse();
                    current_select_course.setProductId(productId);
                    current_select_course.setUserProductId(userProductId);
                    current_select_course.setCourseId(courseId);
                    bundle.putSerializable("current_select_course", current_select_course);
                    getCommonPperation().startActivity(KaoYanNode2018NodeDownLoadActivity.class, bundle);
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Flushes pending StatsAgent events after the base class has torn the screen down.
        StatsAgent.flush();
    }

    @Override
    public void playVideo(Bundle bundle) {
        // Started for a result with request code 0, so onActivityResult runs when the player
        // closes.
        getCommonPperation().startActivityForResult(DownloadedFullScreenActivity.class, 0, bundle);
    }
}
