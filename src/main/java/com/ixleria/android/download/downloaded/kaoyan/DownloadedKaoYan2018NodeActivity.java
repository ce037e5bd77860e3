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
import com.ixleria.android.treeadapter.TreeItem;
import com.ixleria.android.utils.UserHelper;
import com.ixleria.stats.StatsAgent;

import java.util.List;

/**
 * Lists a user's downloaded KaoYan 2018 nodes, plays a tapped one and links to the batch-download
 * screen.
 */
public class DownloadedKaoYan2018NodeActivity extends DownloadedCourseNodeBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The adapter and its listener are assigned before super.onCreate, so they already exist
        // while the base onCreate runs.
        adapter = new DownloadedKaoYanAdapter(this, nodes);
        adapter.setListener(this);
        super.onCreate(savedInstanceState);

        loadNodes();
    }

    private void loadNodes() {
        presenter = new DownloadedNodePresenter();
        presenter.attachView(this);
        presenter.loadDownloadedNodes(UserHelper.getUserId(), productId, learningSubjectId,0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads on every result, whatever the request or result code, including the return from
        // the player started with request code 0 in playVideo.
        super.onActivityResult(requestCode, resultCode, data);
        presenter.loadDownloadedNodes(UserHelper.getUserId(), productId, learningSubjectId,0);
    }

    @Override
    protected int getVideoIndex() {
        // Returns the position of the first video whose nodeId matches selectedNode. With no
        // course, no list or no match, the previous videoIndex comes back unchanged. selectedNode
        // must be a KaoYanNode2018 or the cast throws.
        if(course !=null && course.getVideoList()!=null ) {
            for (int i = 0; i < course.getVideoList().size(); i++) {
                if (((KaoYanNode2018) selectedNode).getNodeId() == ((Video) course.getVideoList().get(i)).nodeId) {
                    videoIndex = i;
                    break;
                }
            }
        }
        return videoIndex;
    }

    @Override
    public List<KaoYanNode2018> childrenOf(KaoYanNode2018 node) {
        return node.getChildren();
    }

    @Override
    public KaoYanNode2018 parentOf(KaoYanNode2018 node) {
        return node.getParent();
    }

    @Override
    public long idOf(KaoYanNode2018 node) {
        return node.getNodeId();
    }

    @Override
    public List<KaoYanNode2018> juniorsOf(KaoYanNode2018 node) {
        return node.getJuniors();
    }

    @Override
    public List<KaoYanNode2018> eldersOf(KaoYanNode2018 node) {
        return node.getElders();
    }

    @Override
    public void setSelected(KaoYanNode2018 node, boolean isSelect) {
        node.selectModel.isSelect = isSelect;
    }

    @Override
    public boolean isSelected(KaoYanNode2018 node) {
        return node.selectModel.isSelect;
    }

    @Override
    public void onNodeClick(View view, TreeItem item, int position) {
        // Taps do nothing in edit mode. selectedNode is set before playNode, and getVideoIndex
        // reads it.
        if (!adapter.isEditMode()) {
            selectedNode = (KaoYanNode2018) item.getData();
            presenter.playNode(selectedNode);
        }
    }

    @Override
    public void onNodeLongClick(View view, TreeItem item, int position) {

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        super.onClick(v);
        switch (v.getId()) {

            case R.id.layout_download_more:
                if (!adapter.isEditMode()) {
                    Bundle bundle = new Bundle();
                    // The batch screen receives only the product, user product and course ids,
                    // under the "current_select_course" key.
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
        StatsAgent.flush();
    }

    @Override
    public void playVideo(Bundle bundle) {
        getCommonPperation().startActivityForResult(DownloadedFullScreenActivity.class, 0, bundle);
    }
}
