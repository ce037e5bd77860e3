/*
 * Shows the Green_CourseUnit items still downloading and lets the user pause, resume, delete or
 * clear them. After the base onCreate, initController has an IxleriaDownloadController load the
 * list by account, product and current user id. The controller calls back showDownloadingList,
 * which builds the adapter; until then, adapter is null and each method checks it. Start-all here
 * acts on the whole list, and only units of video type 13 respond to a tap.
 */
package com.ixleria.android.downloading.ixleria;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.ixleria.android.downloading.shark.BaseDownLoadingActivity;
import com.ixleria.android.mycourse.treehelp.node.TreeNode;
import com.ixleria.android.util.AppConfig;
import com.ixleria.android.util.LogUtil;
import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.greendao.dao.Green_CourseUnit;

import java.util.List;

public class IxleriaDownLoadingActivity extends BaseDownLoadingActivity<Green_CourseUnit>{
	private IxleriaAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initController();
	}

	private void initController() {
		// Closed again in showDownloadingList after the controller delivers the units.
		showLoading(true);
		downloader = new IxleriaDownloadController();
		downloader.attachView(this);
		downloader.loadDownloadingList(accountId, productId, AppConfig.getInstance().getUserId());
	}

	@Override
	protected Object[] loadItems(long start, int offset, long nodeId, long nodeType) {
		// Null before the list arrives; otherwise the adapter pages the tree nodes.
		return adapter != null?adapter.loadNodes(start, offset, nodeId, nodeType):null;
	}

	@Override
	public void showDownloadingList(List<Green_CourseUnit> items) {

		// Recreated on each delivery, replacing any earlier adapter.
		adapter = new IxleriaAdapter(this,this, items, 100, 0L);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);
		recyclerView.setItemAnimator(null);
		// Only the empty case is set here; the empty layout already starts GONE from the base
		// initViews.
		if (adapter.getDataList().size() == 0) {
			emptyLayout.setVisibility(View.VISIBLE);
		}
		showLoading(false);
	}

	@Override
	public void onClearSuccess() {
		hideLoadingState();
		if (adapter != null && adapter.getDataList()!= null) {
			adapter.clearData();
			adapter.refresh();
			// Evaluated after clearData, so a fully cleared list shows the empty view.
			if (adapter.getDataList().size() <= 0) {
				emptyLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected void updateItem(int index, Green_CourseUnit item) {
		if (adapter != null) {
			// Forwards state changes for one item to the adapter, unlike the ChuGuoYaSi screen,
			// which ignores them.
			adapter.updateItem(index,item);
		}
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
			// selectedNode comes from onNodeDeleteClick, set before the confirmation dialog.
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

	/**
	 * 点击条目，暂停或继续
     */
	@Override
	public void onNodeClick(View view, TreeNode node, int position) {
		if (node != null) {
			Green_CourseUnit unit = (Green_CourseUnit)node.getData();
			// Taps on units whose video type is not 13 are ignored entirely.
			if (unit != null && unit.getVideo_type() == 13 && adapter != null && getActivity() != null && downloader!=null) {
				// PAUSED, WAIT or ERROR starts the unit, and any other state pauses it.
				if (unit.getDownloadState() == DownLoadTaskState.PAUSED.value || unit.getDownloadState() == DownLoadTaskState.WAIT.value || unit.getDownloadState() == DownLoadTaskState.ERROR.value) {
					downloader.startDownload(unit, getActivity(), productId, accountId);
				} else {
					downloader.pauseDownload(unit, getActivity(), productId, accountId);
				}
				adapter.refresh();
			}
		}
	}

	@Override
	protected int getItemCount() {
		return adapter != null && adapter.getDataList() != null ? adapter.getDataList().size():0;
	}

	@Override
	protected List<Green_CourseUnit> getCourses() {
		// Null until showDownloadingList has built the adapter.
		return adapter != null && adapter.getDataList() != null ? adapter.getDataList():null;
	}

	@Override
	protected List<Green_CourseUnit> getSelectedCourses() {
		// No subset is chosen, so start-all starts every unit in the list.
		return getCourses();
	}

	@Override
	public void onChangeToMobile() {
		super.onChangeToMobile();
		// With the Wi-Fi-only setting on, every unit is marked PAUSED locally and the list is
		// redrawn.
		if (AppConfig.getInstance().isDownloadOnWifiOnly()) {
			LogUtil.debug("net-onChangeToMobile2", getClass().getName());
			if (adapter != null && adapter.getDataList()!= null) {
				for (Green_CourseUnit unit: adapter.getDataList()) {
					unit.setDownloadState(DownLoadTaskState.PAUSED.value);
				}
				adapter.refresh();
			}
		}
	}
}
