/*
 * Shows the ChuGuoYaSiCourse items still downloading in a list and lets the user pause, resume,
 * delete or clear them. The base onCreate reads the intent ids. initController then has a
 * ChuGuoYaSiDownloadController load the list, and the controller's showDownloadingList callback
 * builds the adapter. Until that callback arrives, adapter is null, so the other methods check it
 * before use. Start-all takes only the courses whose node id matches a leaf node of the adapter's
 * tree.
 */
package com.ixleria.android.downloading.chuguo.yasi;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.ixleria.android.downloading.shark.BaseDownLoadingActivity;
import com.ixleria.android.mycourse.treehelp.node.TreeNode;
import com.ixleria.android.util.AppConfig;
import com.ixleria.android.util.LogUtil;
import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.greendao.dao.ChuGuoYaSiCourse;

import java.util.ArrayList;
import java.util.List;

public class ChuGuoYaSiDownLoadingActivity extends BaseDownLoadingActivity<ChuGuoYaSiCourse>{
	private ChuGuoYaSiAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initController();
	}

	private void initController() {
		// The loading dialog opened here is closed by showDownloadingList once the controller
		// delivers the list.
		showLoading(true);
		downloader = new ChuGuoYaSiDownloadController();
		downloader.attachView(this);
		downloader.loadDownloadingList(productId, courseId, 0L);
	}

	@Override
	protected Object[] loadItems(long start, int offset, long nodeId, long nodeType) {
		// Returns null before the list arrives; after that, paging of tree nodes is delegated to
		// the adapter.
		return adapter != null?adapter.loadNodes(start, offset, nodeId, nodeType):null;
	}

	@Override
	public void showDownloadingList(List<ChuGuoYaSiCourse> items) {

		// A new adapter replaces the field on every delivery, so node state from an earlier
		// adapter is not carried over.
		adapter = new ChuGuoYaSiAdapter(this,this, items, 100, 0L);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);
		// With no item animator, the frequent refresh calls made for progress redraw rows without
		// change animations.
		recyclerView.setItemAnimator(null);
		// The empty layout is switched both ways here, so a refilled list hides it again.
		if (adapter.getDataList().size() == 0) {
			emptyLayout.setVisibility(View.VISIBLE);
		}else{
			emptyLayout.setVisibility(View.GONE);
		}
		showLoading(false);
	}

	@Override
	public void onClearSuccess() {
		hideLoadingState();
		if (adapter != null && adapter.getDataList()!= null) {
			adapter.clearData();
			adapter.refresh();
			// Checked after clearData, so the empty view appears once the clear has emptied the
			// list.
			if (adapter.getDataList().size() <= 0) {
				emptyLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected void updateItem(int index, ChuGuoYaSiCourse item) {
	}

	@Override
	protected void refreshItem(long cu_id, String progress) {
		if (adapter != null) {
			adapter.updateProgress(cu_id,progress);
		}
	}

	@Override
	public void onDeleteSuccess() {
		showLoading(false);
		if (adapter != null) {
			// selectedNode was stored by onNodeDeleteClick before the delete confirmation.
			adapter.removeNode(selectedNode);
			if (adapter.getDataList().size() == 0) {
				emptyLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onStateChanged() {
		hideLoadingState();
		if (adapter != null) {
			adapter.refresh();
		}
	}

	@Override
	public void onNodeClick(View view, TreeNode node, int position) {
		if (node != null) {
			ChuGuoYaSiCourse course = (ChuGuoYaSiCourse)node.getData();
			if (course != null && adapter != null && getActivity() != null && downloader!=null) {
				// PAUSED, WAIT and ERROR restart the download, and any other state pauses it; for
				// example, tapping a course in ERROR calls startDownload.
				if (course.getDownloadState() == DownLoadTaskState.PAUSED.value || course.getDownloadState() == DownLoadTaskState.WAIT.value || course.getDownloadState() == DownLoadTaskState.ERROR.value) {
					downloader.startDownload(course, getActivity(), courseId, productId);
				} else {
					downloader.pauseDownload(course, getActivity(), courseId, productId);
				}
				// Redraws at once; later state changes arrive through the listener callbacks.
				adapter.refresh();
			}
		}
	}


	@Override
	protected int getItemCount() {
		return adapter != null && adapter.getDataList() != null ? adapter.getDataList().size():0;
	}

	@Override
	protected List<ChuGuoYaSiCourse> getCourses() {
		if (adapter != null && adapter.getDataList() != null) {
			for (ChuGuoYaSiCourse g:adapter.getDataList()) {
				LogUtil.debug("course---", g.getName());
			}
			return adapter.getDataList();
		}
		return null;
	}

	@Override
	protected List<ChuGuoYaSiCourse> getSelectedCourses() {
		List<Long> selectIds = new ArrayList<Long>();
		List<ChuGuoYaSiCourse> units = new ArrayList<ChuGuoYaSiCourse>();
		// If getCourses returns null, the result is an empty list, not null; a non-null list also
		// means adapter is non-null for the loop below.
		List<ChuGuoYaSiCourse> all = getCourses();
		if (all != null) {
			// Walks the leaves in adapter order and adds the first course with the same node id;
			// for leaves 5 and 9 with courses at node ids 9, 5 and 7, the result is [5, 9].
			for (TreeNode node:adapter.getLeafNodes()) {
				loop:for (ChuGuoYaSiCourse course:all) {
					if (node.getId() == course.getNodeId()) {
						units.add(course);
						break loop;
					}
				}
			}
		}

		return units;
	}

	@Override
	public void onChangeToMobile() {
		super.onChangeToMobile();
		// Only with the Wi-Fi-only setting, after the base handler, is every course marked PAUSED
		// locally and the list redrawn.
		if (AppConfig.getInstance().isDownloadOnWifiOnly()) {
			LogUtil.debug("net-onChangeToMobile2", getClass().getName());
			if (adapter != null && adapter.getDataList()!= null) {
				for (ChuGuoYaSiCourse course: adapter.getDataList()) {
					course.setDownloadState(DownLoadTaskState.PAUSED.value);
				}
				adapter.refresh();
			}
		}
	}
}
