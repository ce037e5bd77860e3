/*
 * Shows the course services of one purchased order as a grid, and opens the screen that matches
 * the tapped entry. On creation it reads the product and order values from the launching intent,
 * sets up the grid, and asks a presenter to load the service entries. The presenter calls back
 * into getCGBJServiceSuccess, which fills or refreshes the adapter. A tap dispatches on the
 * entry's type and action type. It then opens a web page, the coach service page, the elective
 * list or the attachment screen, passing on values read from the intent.
 */
package com.ixleria.android.chuguobj.cgbjservice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.BaseActivity;
import com.ixleria.android.BaseApplication;
import com.ixleria.android.R;
import com.ixleria.android.chuguobj.model.CGBJServiceResponse;
import com.ixleria.android.course_xuanxiu.XuanXiuCourseListActivity;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.libattachment.ui.AttachMainActivity;
import com.ixleria.android.model.SharkModel;
import com.ixleria.android.webview.WebViewActivity;
import com.ixleria.android.weex.Pages.CoachServiceActivity;

public class CGBJClassServiceActivity extends BaseActivity implements
    AdapterView.OnItemClickListener , ICGBJServiceView {

  CGBJClassServiceAdapter mAdapter;
  GridView mGridView;

  /**
   * Replaced by the intent's orderNo extra in getIntentValue. The extra falls back to "0" when it
   * is absent.
   */
  private String mOrderNo="392032" ;
  private long   mProductId = 0 ;
  private long mUserProductId=0;
  private long mCourseId=0;
  private String mTitle="";
  private int mSeasonId;
  private int mLiveCourseType;
  private SharkModel sharkModel ;
  private String mValidityTime;
  private int mProductLine;


  /**
   * Created in requestData with this activity attached as its view, so presenter callbacks arrive
   * here.
   */
  private AbsCGBJServePresenter absCGBJServePresenter;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    // getIntentValue must run before requestData, because the request uses mProductId and
    // mOrderNo. initView must run before any response arrives, because getCGBJServiceSuccess puts
    // the adapter on mGridView.
    super.onCreate(savedInstanceState);
    getIntentValue();
    initView();
    requestData();
  }

  private void requestData(){
    absCGBJServePresenter = new CGBJServePresenterImpl();
    absCGBJServePresenter.attachView(this);
    absCGBJServePresenter.getCGBJServiceData(mProductId , mOrderNo);
  }

  private void getIntentValue() {
    // This needs the launching intent to carry extras, since the getters below are called on the
    // bundle directly. Each missing key takes the default given, so a missing product_id gives 0
    // and a missing course_type gives 0.
    Bundle bundle = getIntent().getExtras() ;
    mTitle = bundle.getString("title","");
    mSeasonId = bundle.getInt("seasonId", 0);
    mProductLine = bundle.getInt("productLine", 0);
    mProductId = bundle.getLong("product_id" , 0);
    mUserProductId = bundle.getLong("user_product_id",0);
    mOrderNo = bundle.getString("orderNo","0");
    mValidityTime = bundle.getString("validity_time", "0");

    mLiveCourseType = bundle.getInt("course_type");
    sharkModel = (SharkModel) bundle.getSerializable("sharkModel");
  }

  private void initView() {
    getCommonPperation().setTitle("课程服务") ;
    mGridView =  (GridView) findViewById(R.id.class_service_grid) ;
    mGridView.setOnItemClickListener(this);
  }
  @Override protected int getContentViewLayoutID() {
    return R.layout.activity_cgbj_class_service;
  }

  @Override @Instrumented public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    VdsAgent.onItemClick(this, parent, view, position, id);
    // getItem returns null for a position past the end of the list, so such a tap does nothing.
    Object object = mAdapter.getItem(position);
    if(object!=null){
      CGBJServiceResponse.DataBean dataBean= (CGBJServiceResponse.DataBean) object ;
      // Unsupported entries are rejected before any type check, so a type such as 13 still only
      // shows a toast when its support flag is off.
      if(!dataBean.isSupport()){
        BaseApplication.toast(R.string.not_support);
      }else if(dataBean.getType()==1) {
        if (dataBean.getActionType() == 2) {
          Bundle bundle = new Bundle();
          bundle.putString("intent_key_url", dataBean.getWapUrl());
          bundle.putString("intent_key_title", dataBean.getName());
          Intent intent = new Intent(getContext(), WebViewActivity.class);
          intent.putExtras(bundle);
          if (!(this instanceof Context)) {
            startActivity(intent);
          } else {
            VdsAgent.startActivity((Context) this, intent);
          }
        }else if(dataBean.getActionType()==3&&dataBean.getType()==1){
          Intent intent = new Intent(getContext(), CoachServiceActivity.class);
          intent.putExtra("k_url", dataBean.getWapUrl());
          intent.putExtra("k_season_id", mSeasonId);
          if (!(this instanceof Context)) {
            startActivity(intent);
          } else {
            VdsAgent.startActivity((Context) this, intent);
          }
        }
      }else if(dataBean.getType()==8){

        Bundle bundle=new Bundle();
        bundle.putLong("product_id", mProductId);
        bundle.putLong("user_product_id", mUserProductId);
        bundle.putString("orderNo", mOrderNo);
        bundle.putInt("seasonId", mSeasonId);
        bundle.putInt("productLine", mProductLine);
        bundle.putString("validity_time", mValidityTime);
        bundle.putSerializable("sharkModel", sharkModel);
        getCommonPperation().openActivity(XuanXiuCourseListActivity.class, bundle);

      } else if(dataBean.getType()==2){
        Bundle bundle = new Bundle();
        bundle.putString("intent_key_url", dataBean.getWapUrl());
        bundle.putString("intent_key_title", dataBean.getName());
        getCommonPperation().openActivity(WebViewActivity.class,bundle);
      }else if(dataBean.getType() == 13) {
        Bundle bundle = new Bundle();
        bundle.putString("orderNo",mOrderNo);
        bundle.putLong("product_id", mProductId);
        bundle.putLong("user_product_id", mUserProductId);
        getCommonPperation().openActivity(AttachMainActivity.class,bundle);

      }else {
        BaseApplication.toast(R.string.not_support);
      }
    }
  }

  /**
   * A null response or null list is ignored and the grid keeps its current items. The presenter
   * may call this twice per load, first with cached data and then with server data. So the first
   * call creates the adapter and later calls only swap its list.
   */
  @Override public void getCGBJServiceSuccess(CGBJServiceResponse cgbjServiceResponse) {
    if(cgbjServiceResponse==null||cgbjServiceResponse.getObj()==null){
      return ;
    }
    if(mAdapter==null){
      mAdapter = new CGBJClassServiceAdapter(this,cgbjServiceResponse.getObj());
      mGridView.setAdapter(mAdapter);
    }else {
      mAdapter.refresh(cgbjServiceResponse.getObj());
    }
  }

  @Override public void handleMessage(EventMessage message) {

  }

  @Override public void toast(String toast) {

  }

  /**
   * Returns the activity itself, which serves as the context for the intents built in onItemClick.
   */
  @Override public Context getContext() {
    return this;
  }
}
