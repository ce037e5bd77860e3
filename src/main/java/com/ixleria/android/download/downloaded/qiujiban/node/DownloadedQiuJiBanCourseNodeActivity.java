/*
 * Shows the downloaded nodes of one course, product and subject as a selectable tree, built from
 * the general node adapter and presenter. onCreate builds the adapter first and the presenter
 * after it. The presenter then loads the node list once, and loads it again whenever a returning
 * activity reports result code 100001. Tapping a leaf outside edit mode stores it in currentItem
 * and passes it to the presenter, and getVideoPosition later finds that node's index in videoList.
 * In edit mode the delete button turns the selected nodes into download records for the presenter.
 */
package com.ixleria.android.download.downloaded.qiujiban.node;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.R;
import com.ixleria.android.download.batchdownload.qiujiban.node.QiuJiBanCoursNodeDownLoadActivity;
import com.ixleria.android.downloaded.DownloadedCourseNodeBaseActivity;
import com.ixleria.android.model.entry.GeneralCourse;
import com.ixleria.android.model.entry.GeneralNode;
import com.ixleria.android.player.DownloadedFullScreenActivity;
import com.ixleria.android.player.model.Video;
import com.ixleria.android.download.downloaded.general.node.DownloadedGeneralNodeAdapter;
import com.ixleria.android.download.downloaded.general.node.DownloadedGeneralNodePresenter;
import com.ixleria.android.treeadapter.TreeNode;
import com.ixleria.android.utils.UserHelper;
import com.ixleria.downLoad.IxleriaDownLoadInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 专为秋季版设置一下跳转
 */
public class DownloadedQiuJiBanCourseNodeActivity extends DownloadedCourseNodeBaseActivity<GeneralNode> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The adapter and its select listener are set up before super.onCreate, so they already
        // exist while the base class runs its setup; the presenter is attached only afterwards.
        adapter = new DownloadedGeneralNodeAdapter(this, items);
        adapter.setSelectListener(this);
        super.onCreate(savedInstanceState);
        initPresenter();
    }

    /**
     * 初始化presenter
     */
    private void initPresenter() {
        presenter = new DownloadedGeneralNodePresenter();
        presenter.attachView(this);
        // The query is keyed by user, product, course and subject id, and onActivityResult repeats
        // the same call to reload the list.
        presenter.removeDownload(UserHelper.getUserId(), userProductId, courseId, subjectId);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //重新加载已下载的节点
        if (resultCode == 100001) {
            // Only result code 100001 triggers the reload; any other result leaves the list as it
            // is.
            presenter.removeDownload(UserHelper.getUserId(), userProductId, courseId, subjectId);
        }
    }

    @Override
    public void onLeafNodeClick(View v, TreeNode treeItem, int position) {
        if (!adapter.isEditMode()) {
            // Clicks are ignored in edit mode. currentItem stays set afterwards, because
            // getVideoPosition matches against it.
            currentItem = (GeneralNode) treeItem.getData();
            presenter.loadItem(currentItem);
        }
    }

    @Override
    public void onLeafNodeLongClick(View v, TreeNode treeItem, int position) {

    }

    @Override
    protected int getVideoPosition() {
        List<Video> videos;
        // Without a video list, the previously stored position is returned unchanged.
        if (videoList == null || (videos = videoList.getVideoList()) == null)
            return videoPosition;
        // The first video whose nodeId equals the current node wins. With node ids 11, 12, 13 and
        // current node 12, the position becomes 1; with no match the old value is kept.
        for (int i = 0; i < videoList.getVideoList().size(); i++) {
            Video video = videos.get(i);
            if (currentItem.getNodeId() == video.nodeId) {
                videoPosition = i;
                break;
            }
        }
        return videoPosition;
    }

    @Override
    public List<GeneralNode> getChildren(GeneralNode node) {
        return node.getChildren();
    }

    @Override
    public GeneralNode getParent(GeneralNode node) {
        return node.getParent();
    }

    @Override
    public long getItemId(GeneralNode node) {
        return node.getNodeId();
    }

    @Override
    public List<GeneralNode> getJuniors(GeneralNode node) {
        return node.getJuniors();
    }

    @Override
    public List<GeneralNode> getElders(GeneralNode node) {
        return node.getElders();
    }

    @Override
    public void setSelected(GeneralNode node, boolean isSelect) {
        // Selection is stored on the node's selectModel and read back by isSelected and by the
        // delete loop in onClick.
        node.selectModel.isSelect = isSelect;
    }

    @Override
    public boolean isSelected(GeneralNode node) {
        return node.selectModel.isSelect;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_download_more:
                // Ignored in edit mode. Otherwise the four ids are passed as a serialized
                // GeneralCourse under the key current_select_course.
                if (!adapter.isEditMode()) {
                    GeneralCourse course = new GeneralCourse();
                    course.setUserId(UserHelper.getUserId());
                    course.setUserProductId(userProductId);
                    course.setCourseId(courseId);
                    course.setLearningSubjectId(subjectId);
                    Bundle data = new Bundle();
                    data.putSerializable("current_select_course", course);
                    getCommonPperation().startActivity(QiuJiBanCoursNodeDownLoadActivity.class, data);
                }
                break;
            case R.id.btnDel:
                List<IxleriaDownLoadInfo> infos = new ArrayList<IxleriaDownLoadInfo>();
                // selectedIds is emptied and then refilled with exactly the node ids sent in this
                // request.
                selectedIds.clear();
                for (GeneralNode genericNode : items) {
                    if (isSelected(genericNode)) {
                        IxleriaDownLoadInfo info = new IxleriaDownLoadInfo(UserHelper.getUserId(), userProductId, courseId);
                        // setStartTime receives subjectId and setTaskId receives the node id.
                        info.setStartTime(subjectId);
                        info.setTaskId(getItemId(genericNode));
                        infos.add(info);
                        selectedIds.add(getItemId(genericNode));
                    }
                }
                // With nothing selected, no loading indicator is shown and the presenter is not
                // called.
                if (infos.size() > 0) {
                    showLoading();
                    presenter.showDownloads(infos);
                }
                break;
        }
    }

    @Override
    public void playVideo(Bundle data) {
        // Request code 0 is used; the player's result comes back through onActivityResult, where
        // only 100001 reloads the list.
        getCommonPperation().startActivityForResult(DownloadedFullScreenActivity.class,
                0, data);
    }
}
