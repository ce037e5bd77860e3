/*
 * Shows the video progress records of one course, received as a LearningRecordProduct under
 * "recordProduct". It asks LearningRecordPresenterImpl for that product's records, and message
 * 10021 brings all records in obj and the un-uploaded ones in extra. Two tabs switch the list
 * between those two sets, and the empty view appears when the un-uploaded tab has none.
 */
package com.ixleria.android.home.my.learningrecord;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.BaseActivity;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.R;
import com.ixleria.android.message.BaseView;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.model.LearningRecordProduct;
import com.ixleria.android.model.entry.VideoProcess;
import com.ixleria.android.view.EmptyView;
import com.ixleria.android.view.TabView;

import java.util.ArrayList;
import java.util.List;

public class LearningRecordDetailActivity extends BaseActivity implements View.OnClickListener, BaseView
{

	private LearningRecordPresenter presenter;
	private ListView listView;
	private LearningRecordDetailAdapter adapter;
	private TabView tabFirst;
	private TabView tabSecond;
	private EmptyView emptyView;
	private LearningRecordProduct product;
	/**
	 * Both lists are replaced by message 10021; until it arrives, either tab shows an empty list.
	 */
	private List<VideoProcess> allVideos=new ArrayList<>();
	private List<VideoProcess> unuploadedVideos =new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The extras must hold "recordProduct"; it is read before initViews because the title
		// comes from its productName.
		product = (LearningRecordProduct) getIntent().getExtras().getSerializable("recordProduct");
		initViews();
		loadVideoProcess();
	}

	@Override
	protected int getContentViewLayoutID()
	{
		return R.layout.activity_learning_record_detail;
	}

	private void initViews()
	{
		getCommonPperation().setTitle(product.productName);
		initTabs();
		emptyView=(EmptyView)findViewById(R.id.empty_view);
		listView=(ListView)findViewById(R.id.listView);
		adapter=new LearningRecordDetailAdapter(this,allVideos);
		listView.setAdapter(adapter);
	}

	private void initTabs(){
		tabFirst=(TabView) findViewById(R.id.tab1);
		tabSecond=(TabView) findViewById(R.id.tab2);
		tabFirst.setOnClickListener(this);
		tabSecond.setOnClickListener(this);
	}

	private void loadVideoProcess()
	{
		if (presenter==null)
		{
			presenter=new LearningRecordPresenterImpl();
			presenter.attachView(this);
		}
		// Records are looked up by the product's productId.
		presenter.loadVideoProcess(product.productId);
	}

	@Override
	public Context getContext()
	{
		return this;
	}

	@Override
	public void toast(String msg)
	{
		IxleriaApp.toast(msg);
	}

	@Override
	public void handleMessage(EventMessage msg)
	{
		switch (msg.what)
		{
			case 10021:
			{
				// The full list goes straight to the adapter because the adapter starts on it; the
				// un-uploaded list is only stored until the second tab is tapped.
				allVideos=(List<VideoProcess>)msg.obj;
				adapter.setVideoProcesses(allVideos);
				unuploadedVideos=(List<VideoProcess>)msg.extra;
				break;
			}
		}
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()){
			case R.id.tab1:{
				tabFirst.setSelect(true);
				tabSecond.setSelect(false);
				adapter.setVideoProcesses(allVideos);
				// Switching to the full list always hides the empty view, even when that list is
				// empty.
				emptyView.setVisibility(View.GONE);
				break;
			}
			case R.id.tab2:{
				tabFirst.setSelect(false);
				tabSecond.setSelect(true);
				adapter.setVideoProcesses(unuploadedVideos);
				// An empty un-uploaded list shows the empty view over the list.
				if (unuploadedVideos.size()==0)
					emptyView.setVisibility(View.VISIBLE);
				break;
			}
		}
	}
}
