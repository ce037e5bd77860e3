/*
 * Lists courses that have locally stored learning records and lets the user upload pending video
 * progress. On create it attaches a VideoProgressSaver for uploads and asks
 * LearningRecordPresenterImpl for the products. Those arrive as message 10021 with the list and a
 * flag saying whether any product has un-uploaded records. The flag sets the upload button's look,
 * and tapping a row opens LearningRecordDetailActivity for that product. Message 10022 hides
 * loading, shows the upload-success toast and reloads the list.
 */
package com.ixleria.android.home.my.learningrecord;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.BaseActivity;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.R;
import com.ixleria.android.message.BaseView;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.model.LearningRecordProduct;
import com.ixleria.android.player.VideoProgressSaver;
import com.ixleria.android.player.model.SiteList;
import com.ixleria.android.player.presenter.PlayerView;
import com.ixleria.android.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class LearningRecordActivity extends BaseActivity implements

		AdapterView.OnItemClickListener,
		BaseView,
		PlayerView {

	private ListView listView;

	private LearningRecordPresenter presenter;

	/**
	 * True when at least one product has noUploadCount above zero; set only from message 10021.
	 */
	private boolean canUpload;

	private Button btnUpload;

	/**
	 * Replaced rather than changed each time message 10021 arrives; onItemClick indexes into it,
	 * so it must be the same list the adapter shows.
	 */
	private List<LearningRecordProduct> products = new ArrayList<>();

	private LearningRecordProductAdapter adapter;

	/**
	 * Only its upload call is used here; the PlayerView callbacks it may invoke are left empty in
	 * this class.
	 */
	private VideoProgressSaver videoUploader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		videoUploader = new VideoProgressSaver();
		videoUploader.attachView(this);
		loadRecords();
	}

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.activity_learning_record;
	}

	private void initViews() {
		getCommonPperation().setTitle(getString(R.string.local_learning_record));
		listView = (ListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(this);
		adapter = new LearningRecordProductAdapter(this, products);
		listView.setAdapter(adapter);
		btnUpload = (Button) findViewById(R.id.btn_upload);
		btnUpload.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// The network check comes first, so an offline user sees the no-network toast even
				// when nothing is pending.
				if (!AppUtils.isNetworkConnected()) {
					IxleriaApp.toast(R.string.no_network);
				} else if (!canUpload) {
					IxleriaApp.toast("所有视频记录已上传");
				} else{
					showLoading();
					// If starting the upload throws, loading is hidden at once; otherwise it stays
					// until message 10022 arrives.
					try{
						videoUploader.uploadVideoProcess();
					}catch (Exception e){
						hideLoading();
					}
				}
			}
		});
	}

	private void loadRecords() {
		// The presenter is created once and reused, so reloading after an upload does not attach a
		// second one.
		if (presenter == null) {
			presenter = new LearningRecordPresenterImpl();
			presenter.attachView(this);
		}
		presenter.loadProducts();
	}

	@Override
	public Context getContext() {
		return this;
	}

	@Override
	public void toast(String msg) {
		IxleriaApp.toast(msg);
	}

	@Override
	public void handleMessage(EventMessage msg) {
		switch (msg.what) {
			case 10021: {
				products = (List<LearningRecordProduct>) msg.obj;
				canUpload = msg.flag;
				adapter.setProducts(products);
				// The greyed background does not disable the button; the click handler checks
				// canUpload itself.
				if (!canUpload) {
					btnUpload.setBackgroundResource(R.drawable.chx_btn_green_unable_alpha_50);
				} else {
					btnUpload.setBackgroundResource(R.drawable.chx_btn_green);
				}
				// With zero products the upload button is hidden entirely rather than only greyed
				// out.
				if (products.size() == 0) {
					findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
					btnUpload.setVisibility(View.GONE);
				}
				break;
			}
			case 10022:{
				hideLoading();
				IxleriaApp.toast(R.string.upload_success);
				loadRecords();
				break;
			}


		}
	}


	@Override
	@Instrumented
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		VdsAgent.onItemClick(this, parent, view, position, id);
		// The bounds check skips positions that fall outside the current products list.
		if (position >= 0 && position < products.size()) {
			LearningRecordProduct product = products.get(position);
			Bundle bundle = new Bundle();
			// The product travels as a Serializable under the key "recordProduct", which
			// LearningRecordDetailActivity reads back in onCreate.
			bundle.putSerializable("recordProduct", product);
			getCommonPperation().startActivityWithBundle(LearningRecordDetailActivity.class, bundle);
		}
	}

	@Override
	public void getSiteSuccess(SiteList siteList) {

	}


	@Override
	public void getSiteError() {
	}

	@Override
	public void uploadVideoProcessSuccess() {
	}

	@Override
	public void removeErrorVideoSucces() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The uploader is detached and its reference cleared; the presenter below is detached but
		// kept.
		if (videoUploader != null){
			videoUploader.detachView();
			videoUploader = null;
		}
		if (presenter != null)
			presenter.detachView();
	}
}
