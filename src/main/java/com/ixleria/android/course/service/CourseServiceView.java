/*
 * Hosts a five-column GridView bound to CourseServiceAdapter and turns a tapped cell into
 * navigation. ServiceViewPagerView creates one of these per page and copies its ids and flags in
 * through the setters. Those fields must be set before a tap, since onItemClick only reads them
 * into intent extras. A tap first checks isSupport. It then dispatches on the model's actionType:
 * 2 opens a web page, 1 opens native screens chosen by type (and by liveType for type 7), and 3
 * opens weex screens for types 4 and 1. WeChat types 16 and 17 share one dialog instance or send a
 * request through the WeChat SDK.
 */
package com.ixleria.android.course.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.BaseActivity;
import com.ixleria.android.BaseApplication;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.R;
import com.ixleria.android.course.koolearnlive.KLiveCourseActivity;
import com.ixleria.android.course.live.LiveCourseActivity;
import com.ixleria.android.course_xuanxiu.XuanXiuCourseListActivity;
import com.ixleria.android.fudaofuwu.TutorServiceHomeActivity;
import com.ixleria.android.kouyu.course.KouYuCourseActivity;
import com.ixleria.android.libattachment.ui.AttachKaoYanJuHeMainActivity;
import com.ixleria.android.libattachment.ui.AttachMainActivity;
import com.ixleria.android.model.CourseServiceModel;
import com.ixleria.android.model.SharkModel;
import com.ixleria.android.ui.WeChatMiniProgramDialog;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.AttachmentUtils;
import com.ixleria.android.utils.DateFormats;
import com.ixleria.android.utils.AppUtils;
import com.ixleria.android.webview.WebViewActivity;
import com.ixleria.android.weex.Pages.CoachServiceActivity;
import com.ixleria.android.weex.Pages.StopLearnActivity;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程服务列表
 */

public class CourseServiceView extends FrameLayout implements AdapterView.OnItemClickListener {
    private Context context;
    private GridView gridView;
    /**
     * The same list instance is handed to the adapter, so onItemClick's position indexes exactly
     * what the grid shows.
     */
    private List<CourseServiceModel> services = new ArrayList<>();
    private CourseServiceAdapter adapter;
    private String title;// 标题
    private long productId;// 产品id
    /**
     * Starts as an empty string until setOrderNo is called.
     */
    private String orderNo = "";
    private int seasonId; // 季节id
    private int productLine; // productId 代表的产品线
    private long userProductId; // 我的课程 课程id
    private int liveType;
    private long accountId;
    private String validityTime; // 会员有效期
    private boolean is2018KaoYan;
    /**
     * One dialog instance serves both the WeChat account and mini program flows, and its arguments
     * are replaced before each show.
     */
    private WeChatMiniProgramDialog miniProgramDialog;
    private int courseType;
    private SharkModel sharkModel;

    /**
     * Here services stays the empty list from the field initialiser, and no method in this class
     * replaces it, so the grid has no cells.
     */
    public CourseServiceView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        // initView must run first because initAdapter attaches the adapter to the gridView it
        // creates.
        initAdapter();
    }

    public CourseServiceView(@NonNull Context context, List<CourseServiceModel> services) {
        super(context);
        this.context = context;
        this.services = services;
        initView();
        initAdapter();
    }

    public void setIs2018KaoYan(boolean is2018KaoYan) {
        this.is2018KaoYan = is2018KaoYan;
    }

    public void setUserProductId(long userProductId) {
        this.userProductId = userProductId;
    }

    public void setSeasonId(int seasonId) {
        this.seasonId = seasonId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setProductLine(int productLine) {
        this.productLine = productLine;
    }

    public void setLiveType(int liveType) {
        this.liveType = liveType;
    }

    public void setmValidityTime(String validity) {
        this.validityTime = validity;
    }

    public void setAccountId(long id) {
        this.accountId = id;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    public SharkModel getSharkModel() {
        return sharkModel;
    }

    public void setSharkModel(SharkModel sharkModel) {
        this.sharkModel = sharkModel;
    }

    private void initView() {
        gridView = new GridView(context);
        miniProgramDialog = new WeChatMiniProgramDialog();
        gridView.setOnItemClickListener(this);
        // Five columns match ServiceViewPagerView's split of five services per first page.
        gridView.setNumColumns(5);
        gridView.setVerticalScrollBarEnabled(false);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        addView(gridView, params);
    }

    private void initAdapter() {
        adapter = new CourseServiceAdapter(context, services);
        gridView.setAdapter(adapter);
    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Passes the click to the VdsAgent instrumentation hook before any handling.
        VdsAgent.onItemClick(this, parent, view, position, id);
        CourseServiceModel model = services.get(position);
        // Unsupported services show a toast and stop here, whatever their action type.
        if (!model.isSupport()) {
            // 不支持跳转
            BaseApplication.toast(R.string.not_support);
            return;
        }
        // Only action types 2, 1 and 3 are handled; any other value does nothing on tap.
        if (model.getActionType() == 2) {
            // 跳H5页面
            Bundle bundle = new Bundle();
            bundle.putString("intent_key_url", model.getWapUrl());
            bundle.putString("intent_key_title", model.getName());
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtras(bundle);
            context.startActivity(intent);
        } else if (model.getActionType() == 1) {
            // 跳原生页面
            if (model.getType() == 7) { //直播
                // liveType decides the screen and extras. 1003 passes product, user product and
                // order. 1004 passes season and product line. 1009 opens KLiveCourseActivity with
                // the account id. Any other liveType does nothing.
                if (liveType == 1003) { // 普通的 直播
                    Bundle bundle = new Bundle();
                    bundle.putInt("course_type", 1003);
                    bundle.putString("title", title);
                    bundle.putLong("product_id", productId);
                    bundle.putLong("user_product_id", userProductId);
                    bundle.putString("orderNo", this.orderNo);
                    bundle.putSerializable("sharkModel", sharkModel);
                    Intent intent = new Intent(context, LiveCourseActivity.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                } else if (liveType == 1004) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("course_type", 1004);
                    bundle.putString("title", title);
                    bundle.putInt("seasonId", seasonId);
                    bundle.putInt("productLine", productLine);
                    bundle.putSerializable("sharkModel", sharkModel);
                    Intent intent = new Intent(context, LiveCourseActivity.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                } else if (liveType == 1009) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("course_type", 1009);
                    bundle.putString("title", title);
                    bundle.putLong("account_id", accountId);
                    Intent intent = new Intent(context, KLiveCourseActivity.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }

            } else if (model.getType() == 8) { //选修课
                Bundle bundle = new Bundle();
                bundle.putLong("product_id", productId);
                bundle.putString("orderNo", this.orderNo);
                bundle.putInt("seasonId", seasonId);
                bundle.putInt("productLine", productLine);
                bundle.putString("validity_time", validityTime);
                bundle.putLong("user_product_id", userProductId);
                // The member flag comes from the tapped model, not from a field of this view.
                bundle.putBoolean("user_is_member", model.isMember());
                bundle.putSerializable("sharkModel", sharkModel);
                Intent intent = new Intent(context, XuanXiuCourseListActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
            } else if (model.getType() == 11) {
                Bundle bundle = new Bundle();
                // Type 11 opens the same live screen under course_type 1010 and carries both the
                // season-based and the product-based ids.
                bundle.putInt("course_type", 1010);
                bundle.putString("title", title);
                bundle.putInt("seasonId", seasonId);
                bundle.putInt("productLine", productLine);
                bundle.putLong("user_product_id", userProductId);
                bundle.putLong("product_id", productId);
                bundle.putString("orderNo", this.orderNo);
                bundle.putSerializable("sharkModel", sharkModel);
                Intent intent = new Intent(context, LiveCourseActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
            } else if (model.getType() == 3) { // 跳去粉丝群

                // A fan-group entry without attachments has no group key to join, so only the
                // error toast is shown.
                if (model.getAttachments() == null) {
                    BaseApplication.toast(R.string.qq_group_error);
                } else {
                    AttachmentUtils.joinQQGroup(model.getAttachments().getAndroidKey(), context);
                }

            } else if (model.getType() == 10) { // 口语陪练
                // 跳到口语陪练 界面
                Bundle bundle = new Bundle();
                bundle.putLong("product_id", productId);
                bundle.putString("orderNo", this.orderNo);
                bundle.putLong("user_product_id", userProductId);
                Intent intent = new Intent(context, KouYuCourseActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
                // The visit date is recorded as today's ISO date. The next notifyDataSetChanged
                // makes the adapter compare equal dates and hide the type 10 tip.
                AppPrefs.setKouYuVisitDate(DateFormats.formatIsoDate(System.currentTimeMillis()));
                adapter.notifyDataSetChanged();
            } else if (model.getType() == 13) {
                // Both ids must be non-zero to use the aggregated screen. For example, seasonId 3
                // with productLine 0 falls to AttachMainActivity with product and order ids
                // instead.
                if (seasonId != 0 && productLine != 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("orderNo", orderNo);
                    bundle.putInt("seasonId", seasonId);
                    bundle.putInt("productLine", productLine);
                    bundle.putInt("course_type", courseType);
                    Intent intent = new Intent(context, AttachKaoYanJuHeMainActivity.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("orderNo", orderNo);
                    bundle.putLong("product_id", productId);
                    bundle.putLong("user_product_id", userProductId);
                    Intent intent = new Intent(context, AttachMainActivity.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }

            } else if ((model.getType() == 16 || model.getType() == 17) && model.getAttachments() == null) {
                IxleriaApp.toast(R.string.not_support);
            } else if (model.getType() == 16) { // 微信号
                showWeChatDialog(model);
            } else if (model.getType() == 17) {// 微信小程序
                launchMiniProgram(model);
            } else if (model.getType() == 18) { // 辅导服务
                // Without a network connection only a toast is shown and the tutor screen is not
                // opened.
                if (!AppUtils.isNetworkConnected()) {
                    IxleriaApp.toast(R.string.net_error);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("orderNo", orderNo);
                    bundle.putLong("product_id", productId);
                    Intent intent = new Intent(context, TutorServiceHomeActivity.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            }
        } else if (model.getActionType() == 3) { // 跳转到 weex 界面
            // The weex branch handles only type 4 and type 1; other types do nothing.
            if (model.getType() == 4) {
                Intent intent = new Intent(context, StopLearnActivity.class);
                intent.putExtra("k_url", model.getWapUrl());
                intent.putExtra("k_product_id", productId);
                intent.putExtra("k_order_no", orderNo);
                context.startActivity(intent);
            } else if (model.getType() == 1) {
                // When the 2018 flag is set, type 1 only shows the not-supported toast.
                if (this.is2018KaoYan) { // 2018 年 暂时 不支持 辅导服务
                    BaseApplication.toast(R.string.not_support);
                } else {
                    Intent intent = new Intent(context, CoachServiceActivity.class);
                    intent.putExtra("k_url", model.getWapUrl());
                    intent.putExtra("k_season_id", seasonId);
                    context.startActivity(intent);

                }
            }
        }
    }


    /**
     * Works in three gates: network connected, WeChat installed, then whether the attachment
     * carries an original id. An empty id falls back to the shared dialog with name, QR image and
     * remark. A non-empty id sends a launch request for the release build with the attachment link
     * as path, or "" when the link is null.
     */
    private void launchMiniProgram(CourseServiceModel model) {
        if (!AppUtils.isNetworkConnected()) {
            IxleriaApp.toast(R.string.net_error);
        } else {
            IWXAPI api = WXAPIFactory.createWXAPI(this.getContext(), "YOUR_WECHAT_APP_ID");
            if (!api.isWXAppInstalled()) {
                Toast.makeText(this.getContext(), R.string.pay_wx_install, Toast.LENGTH_SHORT).show();
            } else {
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                // 小程序 原始ID
                String wxNumber = model.getAttachments().getNumber();
                if (TextUtils.isEmpty(wxNumber)) {
                    Bundle bd = new Bundle();
                    bd.putString("MINI_PROGRAM_NAME", model.getAttachments().getCustomName());
                    bd.putString("QR_CODE_URL", model.getAttachments().getQrCodeImg());
                    bd.putString("DESCRIPTION", model.getAttachments().getRemark());
                    miniProgramDialog.setArguments(bd);
                    // Requires the context to be a BaseActivity, because the dialog needs its
                    // support FragmentManager. Any other context throws ClassCastException here.
                    BaseActivity activity = (BaseActivity) context;
                    FragmentManager manager = activity.getSupportFragmentManager();
                    miniProgramDialog.show(manager, "WE_CHAT_MINI_PROGRAM");
                } else {
                    req.userName = wxNumber;
                    // 小程序页面路径
                    req.path = model.getAttachments().getLink() == null ? "" : model.getAttachments().getLink();
                    // 可选打开 开发版，体验版和正式版
                    req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                    // Launches the mini program through the WeChat API object created above.
                    api.sendReq(req);
                }
            }
        }
    }

    /**
     * Fills the shared dialog with the account number, QR image and remark under the same fragment
     * tag as the mini program flow. The caller has already ensured attachments are non-null.
     */
    private void showWeChatDialog(CourseServiceModel model) {
        Bundle bd = new Bundle();
        bd.putString("WE_CHAT_NUMBER", model.getAttachments().getNumber());
        bd.putString("QR_CODE_URL", model.getAttachments().getQrCodeImg());
        bd.putString("DESCRIPTION", model.getAttachments().getRemark());
        miniProgramDialog.setArguments(bd);
        BaseActivity activity = (BaseActivity) context;
        FragmentManager manager = activity.getSupportFragmentManager();
        miniProgramDialog.show(manager, "WE_CHAT_MINI_PROGRAM");
    }

}
