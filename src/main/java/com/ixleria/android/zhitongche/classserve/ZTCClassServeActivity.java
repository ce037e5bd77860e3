/*
 * Shows a class's services in three blocks: a class list in a RecyclerView, subject service rows
 * and material rows. onCreate reads the launching extras, then asks a ClassServePresenter2 to load
 * services for the product id and order number. The result returns through showServices, which
 * sorts each service by level, reveals rows and tags some rows with their service bean. onClick
 * dispatches on the view id and uses those tags and the stored extras to open the next screen or a
 * prompt. Class-list item clicks come back through onItemClick, and the presenter is detached in
 * onDestroy.
 */
package com.ixleria.android.zhitongche.classserve;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.BaseActivity;
import com.ixleria.android.BaseApplication;
import com.ixleria.android.R;
import com.ixleria.android.course_xuanxiu.XuanXiuCourseListActivity;
import com.ixleria.android.libattachment.ui.AttachMainActivity;
import com.ixleria.android.listener.ItemClickListener;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.model.SharkModel;
import com.ixleria.android.treeadapter.divider.TreeDivider;
import com.ixleria.android.ui.DialogManger;
import com.ixleria.android.utils.AttachmentUtils;
import com.ixleria.android.view.TryCatchLayoutManager;
import com.ixleria.android.webview.WebViewActivity;
import com.ixleria.android.weex.Pages.CoachServiceActivity;
import com.ixleria.android.zhitongche.model.ZTCClassServeResponse;

public class ZTCClassServeActivity extends BaseActivity implements ItemClickListener, ClassServeView {
    private RecyclerView recyclerView;
    private ClassServeAdapter adapter;
    private ClassServePresenter presenter;
    private long productId;
    private String orderNo;
    private long userProductId;
    private int seasonId;
    private int productLine;
    private String validityTime;
    private SharkModel sharkModel;

    private LinearLayout classListLayout;
    private LinearLayout subjectContainer;
    private LinearLayout dataContainer;
    private LinearLayout serveLayout;
    private LinearLayout selectLayout;
    private LinearLayout essayLayout;
    private LinearLayout questionLayout;
    private LinearLayout downloadLayout;
    private LinearLayout expressLayout;


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_ztc_class_serve;
    }

    /**
     * Extras must be read before loadServices uses productId and orderNo, and initViews must run
     * first so that the layout fields showServices touches are assigned.
     */
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        readIntentExtras();
        getCommonPperation().setTitle(getString(R.string.ztc_class_service));
        initViews();
        loadServices();

    }

    private void initViews() {
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new TryCatchLayoutManager(this));
        adapter = new ClassServeAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(null);
        // The adapter doubles as the divider's visibility provider, so it decides per item whether
        // a divider is drawn.
        RecyclerView.ItemDecoration mBaseDecoration = new TreeDivider.DividerBuilder(this)
                .colorResId(R.color.gray2)
                .size(0)
                .visibilityProvider(adapter)
                .build();
        recyclerView.addItemDecoration(mBaseDecoration);

        classListLayout = findViewById(R.id.cs_my_classLL);

        subjectContainer = findViewById(R.id.cs_subject_containerLL);
        dataContainer = findViewById(R.id.cs_dataLL);

        serveLayout = findViewById(R.id.cs_subject_serve_ll);
        selectLayout = findViewById(R.id.cs_subject_select_ll);
        essayLayout = findViewById(R.id.cs_subject_essay_ll);
        questionLayout = findViewById(R.id.cs_subject_question_ll);

        downloadLayout = findViewById(R.id.cs_data_download_ll);
        expressLayout = findViewById(R.id.cs_data_express_ll);

        // The six rows and the prompt image all share this activity's onClick, which tells them
        // apart by view id.
        serveLayout.setOnClickListener(this);
        selectLayout.setOnClickListener(this);
        essayLayout.setOnClickListener(this);
        questionLayout.setOnClickListener(this);

        downloadLayout.setOnClickListener(this);
        expressLayout.setOnClickListener(this);
        findViewById(R.id.img_prompt).setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        super.onClick(v);
        Intent intent;
        Bundle bundle = new Bundle();
        // Only serveLayout, selectLayout and expressLayout ever get a ServicesBean tag, set in
        // showSubjectBlock and showDataBlock; for any other view, servicesBean stays null.
        Object tag = v.getTag();
        ZTCClassServeResponse.ServicesBean servicesBean = null;
        if (tag != null && tag instanceof ZTCClassServeResponse.ServicesBean) {
            servicesBean = (ZTCClassServeResponse.ServicesBean) tag;
        }
        int id = v.getId();
        if (id == R.id.cs_subject_serve_ll) {
            //课程服务
            if (servicesBean == null) {
                return;
            }
            // actionType 2 opens WebViewActivity with the service's wap URL and its name as the
            // title. actionType 3 with type 1 opens CoachServiceActivity with the URL and
            // seasonId. Any other combination does nothing.
            if (servicesBean.getActionType() == 2) {
                bundle.putString("intent_key_url", servicesBean.getWapUrl());
                bundle.putString("intent_key_title", servicesBean.getName());
                intent = new Intent(getContext(), WebViewActivity.class);
                intent.putExtras(bundle);
                if (!(this instanceof Context)) {
                    startActivity(intent);
                } else {
                    VdsAgent.startActivity((Context) this, intent);
                }
            } else if (servicesBean.getActionType() == 3 && servicesBean.getType() == 1) {
                //处理辅导老师问题
                intent = new Intent(getContext(), CoachServiceActivity.class);
                intent.putExtra("k_url", servicesBean.getWapUrl());
                intent.putExtra("k_season_id", seasonId);

                if (!(this instanceof Context)) {
                    startActivity(intent);
                } else {
                    VdsAgent.startActivity((Context) this, intent);
                }

            }

        } else if (id == R.id.cs_subject_select_ll) {
            //选修课程
            bundle.putLong("product_id", productId);
            // The elective list receives every extra this screen read, sharkModel included.
            bundle.putLong("user_product_id", userProductId);
            bundle.putString("orderNo", orderNo);
            bundle.putInt("seasonId", seasonId);
            bundle.putInt("productLine", productLine);
            bundle.putString("validity_time", validityTime);
            bundle.putSerializable("sharkModel", sharkModel);
            getCommonPperation().openActivity(XuanXiuCourseListActivity.class, bundle);

        } else if (id == R.id.cs_subject_essay_ll) {
            //论述题
            BaseApplication.toast(R.string.not_support);
        } else if (id == R.id.cs_subject_question_ll) {
            //提问
            BaseApplication.toast(R.string.not_support);
        } else if (id == R.id.cs_data_express_ll) {
            //教材快递
            if (servicesBean == null) {
                return;
            }
            // Reached only when showDataBlock tagged this row for a type-2 service; the row's wap
            // URL and name open in WebViewActivity.
            bundle.putString("intent_key_url", servicesBean.getWapUrl());
            bundle.putString("intent_key_title", servicesBean.getName());
            getCommonPperation().openActivity(WebViewActivity.class, bundle);

        } else if (id == R.id.cs_data_download_ll) {
            //资料下载
            bundle.putString("orderNo", orderNo);
            // The download row has no tag, so it relies only on the ids read from the extras.
            bundle.putLong("product_id", productId);
            bundle.putLong("user_product_id", userProductId);
            getCommonPperation().openActivity(AttachMainActivity.class, bundle);
        } else if (id == R.id.img_prompt) {
            DialogManger.showPromptDialog(this, getString(R.string.cs_bj_prompt));
        }


    }


    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void toast(String msg) {
        // When getCommonPperation returns null, the message is dropped.
        if (getCommonPperation() != null) {
            getCommonPperation().showToast(msg);
        }
    }

    @Override
    public void showServices(ZTCClassServeResponse response) {
        // A null response, obj or service list returns without touching any view.
        if (response == null || response.getObj() == null || response.getObj().getServices() == null) {
            return;
        }
        int serviceSize = response.getObj().getServices().size();

        for (int i = 0; i < serviceSize; i++) {
            ZTCClassServeResponse.ServicesBean servicesBean = response.getObj().getServices().get(i);
            // Services are handled in list order, and levels other than 1, 2 and 3 are skipped. If
            // two level-2 services of type 1 arrive, serveLayout is left tagged with the second.
            switch (servicesBean.getLevel()) {
                //班级服务

                case 1:
                    showClassBlock(servicesBean);

                    break;
                //科目服务
                case 2:
                    showSubjectBlock(servicesBean);

                    break;
                //资料服务
                case 3:
                    showDataBlock(servicesBean);
                    break;

            }

        }
    }


    @Override
    public void handleMessage(EventMessage msg) {
    }

    private void loadServices() {
        // The presenter is created once and reused on later calls.
        if (presenter == null) {
            presenter = new ClassServePresenter2();
            presenter.attachView(this);
        }

        presenter.loadServices(productId, orderNo);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After detaching, the field is set to null, so a later loadServices call would build a
        // new presenter.
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
    }

    private void showClassBlock(ZTCClassServeResponse.ServicesBean servicesBean) {
        // A null or empty class list hides the block. Otherwise, the adapter gets the list and
        // this activity as its item listener, which routes taps to onItemClick.
        if (servicesBean.getClassData() == null) {
            this.classListLayout.setVisibility(View.GONE);
        } else {
            int classSize = servicesBean.getClassData().size();
            if (classSize > 0) {
                //显示班级服务
                this.classListLayout.setVisibility(View.VISIBLE);
                this.adapter.setClasses(servicesBean.getClassData());
                this.adapter.setListener(this);
            } else {
                this.classListLayout.setVisibility(View.GONE);
            }

        }
    }

    private void showSubjectBlock(ZTCClassServeResponse.ServicesBean servicesBean) {

        int type = servicesBean.getType();
        // The container is shown for any level-2 service, so a type other than 1, 8, 5 or 12
        // reveals it without adding any row.
        this.subjectContainer.setVisibility(View.VISIBLE);

        switch (type) {
            // 班级老师服务
            case 1:

                this.serveLayout.setTag(servicesBean);
                this.serveLayout.setVisibility(View.VISIBLE);

                break;
            // 选修课程
            case 8:
                this.selectLayout.setTag(servicesBean);
                this.selectLayout.setVisibility(View.VISIBLE);
                break;
            // 论述题
            case 5:

                // The essay and question rows get no tag; clicking either only shows a
                // not-supported toast.
                this.essayLayout.setVisibility(View.VISIBLE);
                break;
            // 提问
            case 12:

                this.questionLayout.setVisibility(View.VISIBLE);
                break;
        }
    }


    private void showDataBlock(ZTCClassServeResponse.ServicesBean servicesBean) {

        int type = servicesBean.getType();
        // As in the subject block, any level-3 service shows the container, but only types 2 and
        // 13 add a row, and only the express row is tagged.
        this.dataContainer.setVisibility(View.VISIBLE);
        switch (type) {
            // 教材快递
            case 2:
                expressLayout.setVisibility(View.VISIBLE);
                expressLayout.setTag(servicesBean);
                break;

            // 资料下载
            case 13:
                this.downloadLayout.setVisibility(View.VISIBLE);
                break;
        }
    }


    @Override
    public void onItemClick(View view, int position) {
        //跳转QQ群
        if (view.getTag() != null) {
            // The row's tag is cast to String and passed with this context to
            // AttachmentUtils.joinQQGroup; an untagged row shows the group-building toast instead.
            AttachmentUtils.joinQQGroup((String) view.getTag(), getContext());
        } else {
            toast(getString(R.string.qq_group_building));
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    //接受activity传过来的参数
    private void readIntentExtras() {
        // getExtras returns null when the launching intent has no extras, and the next line would
        // then throw, so this screen must be started with a bundle. Missing keys fall back to 0
        // for numbers, "0" for orderNo and validityTime, and null for sharkModel.
        Bundle bundle = getIntent().getExtras();
        productId = bundle.getLong("product_id", 0);
        productLine = bundle.getInt("productLine", 0);
        seasonId = bundle.getInt("seasonId", 0);
        orderNo = bundle.getString("orderNo", "0");
        userProductId = bundle.getLong("user_product_id", 0);
        validityTime = bundle.getString("validity_time", "0");
        sharkModel = (SharkModel) bundle.getSerializable("sharkModel");
    }


}
