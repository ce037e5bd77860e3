/*
 * Shows the service list of one purchased course and opens the target that matches each tapped
 * service. onCreate reads the product, order, season and validity extras, then asks the inherited
 * presenter for the course detail. handleMessage takes the reply, swaps the services list and
 * hands it to the adapter. onItemClick picks a branch first by the service's action type and then
 * by its type, opening a web page, a native screen, a QQ group, a WeChat mini program or a dialog.
 */
package com.ixleria.android.course.pureservice;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.ixleria.android.IxleriaApp;
import com.ixleria.android.R;
import com.ixleria.android.course.generalcourse.model.GeneralCourseResponse;
import com.ixleria.android.course_xuanxiu.XuanXiuCourseListActivity;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.fudaofuwu.TutorServiceHomeActivity;
import com.ixleria.android.libattachment.ui.AttachMainActivity;
import com.ixleria.android.model.CourseServiceModel;
import com.ixleria.android.model.SharkModel;
import com.ixleria.android.ui.WeChatMiniProgramDialog;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.AttachmentUtils;
import com.ixleria.android.utils.AppUtils;
import com.ixleria.android.webview.WebViewActivity;
import com.ixleria.android.weex.Pages.CoachServiceActivity;
import com.ixleria.android.weex.Pages.StopLearnActivity;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class GeneralPureServiceActivity extends PureServiceActivity {

    protected long userProductId;
    protected long productId;
    protected String orderNo = "";
    private int seasonId;
    /**
     * Holds the validity_time extra, or "0" when the intent carries none; it is only forwarded to
     * XuanXiuCourseListActivity.
     */
    private String validityTime;
    /**
     * The launching intent's own Bundle; the type 8 branch writes into it and forwards it, so any
     * other extras the caller passed travel along too.
     */
    private Bundle extras;
    private SharkModel sharkModel;
    /**
     * One dialog instance, made once here and reused both for the official-account card and for
     * the mini-program QR fallback, each time with fresh arguments.
     */
    private WeChatMiniProgramDialog miniProgramDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        extras = getIntent().getExtras();
        // These reads assume the intent has extras; getLong and getInt give 0 and getString gives
        // null for a missing key.
        productId = getIntent().getExtras().getLong("product_id");
        orderNo = getIntent().getExtras().getString("orderNo");
        seasonId = getIntent().getExtras().getInt("seasonId");
        userProductId = getIntent().getExtras().getLong("user_product_id");
        validityTime = getIntent().getExtras().
                getString("validity_time", "0");
        sharkModel = (SharkModel) extras.getSerializable("sharkModel");
        miniProgramDialog = new WeChatMiniProgramDialog();
        // The loading view stays up until handleMessage receives the 10002 reply.
        showLoading();
        presenter.loadCourseDetailDefault(20001, AppPrefs.getUserId(), userProductId, productId, orderNo, true);
    }

    @Override
    public void onItemClick(View view, int position) {
        // getAdapterPosition reports -1 when the row has no position, for example during a layout
        // change, and this guard drops such taps before services.get could throw.
        if (position >= 0) {
            CourseServiceModel courseServiceModel = services.get(position);
            // An unsupported service only shows a toast; none of the branches below run for it.
            if (!courseServiceModel.isSupport()) {
                IxleriaApp.toast(R.string.not_support);
            } else {
                // Action type chooses the kind of target: 2 is a web page, 1 a native screen
                // chosen by type, 3 a page in StopLearnActivity or CoachServiceActivity; any other
                // value does nothing.
                if (courseServiceModel.getActionType() == 2) {
                    // 打开h5
                    Bundle data = new Bundle();
                    data.putString("intent_key_url", courseServiceModel.getWapUrl());
                    data.putString("intent_key_title", courseServiceModel.getName());
                    Intent intent = new Intent(getContext(), WebViewActivity.class);
                    intent.putExtras(data);
                    startActivity(intent);
                } else if (courseServiceModel.getActionType() == 1) {
                    // 打开原生页面
                    if (courseServiceModel.getType() == 3) {
                        // QQ群
                        if (courseServiceModel.getAttachments() == null) {
                            // Joining a QQ group needs the Android key from the attachments, so
                            // without them the tap ends here.
                            IxleriaApp.toast(R.string.qq_group_error);
                            return;
                        }
                        AttachmentUtils.joinQQGroup(
                                courseServiceModel.getAttachments().getAndroidKey(), getContext());
                    }
                    // The type checks in this branch are separate ifs rather than one chain, so
                    // after the QQ group join a type 3 tap still runs the later checks, which
                    // match nothing for it.
                    if (courseServiceModel.getType() == 8) {
                        // 选修课
                        extras.putLong("product_id", productId);
                        // Writes the current values back into the launch Bundle, overwriting the
                        // same keys, and the whole Bundle then goes to the elective list.
                        extras.putLong("user_product_id", userProductId);
                        extras.putString("orderNo", orderNo);
                        extras.putInt("seasonId", seasonId);
                        extras.putString("validity_time", validityTime);
                        extras.putSerializable("sharkModel", sharkModel);
                        Intent intent =
                                new Intent(GeneralPureServiceActivity.this, XuanXiuCourseListActivity.class);
                        intent.putExtras(extras);
                        startActivity(intent);
                    }
                    // From here one else-if chain handles types 13, 18, 17 and 16; a type matching
                    // none of them does nothing.
                    if (courseServiceModel.getType() == 13) {
                        Bundle options = new Bundle();
                        options.putString("orderNo", orderNo);
                        options.putLong("product_id", productId);
                        options.putLong("user_product_id", userProductId);
                        getCommonPperation().startActivityWithBundle(AttachMainActivity.class, options);
                    } else if (courseServiceModel.getType() == 18) {
                        if (!AppUtils.isNetworkConnected()) {
                            IxleriaApp.toast(R.string.net_error);
                            return;
                        }
                        Bundle downZiLiaoBundle = new Bundle();
                        downZiLiaoBundle.putString("orderNo", orderNo);
                        downZiLiaoBundle.putLong("product_id", productId);
                        Intent attchIntent =
                                new Intent(GeneralPureServiceActivity.this, TutorServiceHomeActivity.class);
                        attchIntent.putExtras(downZiLiaoBundle);
                        startActivity(attchIntent);
                    } else if ((courseServiceModel.getType() == 17 || courseServiceModel.getType() == 16)
                            && courseServiceModel.getAttachments() == null) {
                        // Both the mini-program and the official-account handlers read attachments
                        // without checking, so this case catches a null first; a type 16 entry
                        // with no attachments, for example, shows not_support instead of reaching
                        // showWeChatDialog.
                        IxleriaApp.toast(R.string.not_support);
                    } else if (courseServiceModel.getType() == 17) {
                        launchMiniProgram(courseServiceModel);
                    } else if (courseServiceModel.getType() == 16) {
                        //微信公众号
                        showWeChatDialog(courseServiceModel);
                    }
                } else if (courseServiceModel.getActionType() == 3) {
                    if (courseServiceModel.getType() == 4) {
                        Intent intent =
                                new Intent(GeneralPureServiceActivity.this, StopLearnActivity.class);
                        // The type 4 screen gets the page URL with the product id and order
                        // number, while the type 1 screen gets the URL with the season id.
                        intent.putExtra("k_url", courseServiceModel.getWapUrl());
                        intent.putExtra("k_product_id", productId);
                        intent.putExtra("k_order_no", orderNo);
                        startActivity(intent);

                    } else if (courseServiceModel.getType() == 1) {
                        Intent intent =
                                new Intent(GeneralPureServiceActivity.this, CoachServiceActivity.class);
                        intent.putExtra("k_url", courseServiceModel.getWapUrl());
                        intent.putExtra("k_season_id", seasonId);
                        startActivity(intent);
                    }
                }
            }
        }
    }

    /**
     * 显示微信公众号对话框
     */
    private void showWeChatDialog(CourseServiceModel courseServiceModel) {
        // Callers must make sure getAttachments is not null; onItemClick checks this before
        // calling here.
        Bundle bundle = new Bundle();
        bundle.putString("WE_CHAT_NUMBER", courseServiceModel.getAttachments().getNumber());
        bundle.putString("QR_CODE_URL", courseServiceModel.getAttachments().getQrCodeImg());
        bundle.putString("DESCRIPTION", courseServiceModel.getAttachments().getRemark());
        miniProgramDialog.setArguments(bundle);
        miniProgramDialog.show(getSupportFragmentManager(), "WE_CHAT_MINI_PROGRAM");
    }

    /**
     * 启动微信小程序
     */
    private void launchMiniProgram(final CourseServiceModel courseServiceModel) {
        // Checks run in order, network first and then whether WeChat is installed, and each one
        // ends the launch with a toast when it fails.
        if (!AppUtils.isNetworkConnected()) {
            IxleriaApp.toast(R.string.net_error);
            return;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID");
        if (!api.isWXAppInstalled()) {
            Toast.makeText(getContext(), R.string.pay_wx_install, Toast.LENGTH_SHORT).show();
            return;
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        String userName = courseServiceModel.getAttachments().getNumber();
        // An empty or null number means there is no mini-program id to launch, so the shared
        // dialog shows the custom name, QR image and remark instead.
        if (TextUtils.isEmpty(userName)){
            // 没有小程序用户名时改为展示二维码对话框
            Bundle bundle = new Bundle();
            bundle.putString("MINI_PROGRAM_NAME",
                    courseServiceModel.getAttachments().getCustomName());
            bundle.putString("QR_CODE_URL",
                    courseServiceModel.getAttachments().getQrCodeImg());
            bundle.putString("DESCRIPTION",
                    courseServiceModel.getAttachments().getRemark());
            miniProgramDialog.setArguments(bundle);
            miniProgramDialog.show(getSupportFragmentManager(), "WE_CHAT_MINI_PROGRAM");

        }else {
            req.userName = userName;//拉起的小程序的username
            req.path = courseServiceModel.getAttachments().getLink();//拉起小程序页面的可带参路径，不填默认拉起小程序首页
            // A null link becomes an empty path so the request always carries a string.
            if (req.path == null) {
                req.path = "";//拉起小程序页面的可带参路
            }
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;//拉起小程序的类型
            api.sendReq(req);
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }



    @Override
    public void handleMessage(EventMessage event) {
        // Only event 10002 is handled; any other event is ignored and leaves the loading view
        // showing.
        switch (event.what) {
            case 10002:
                hideLoading();
                GeneralCourseResponse generalCourseResponse = (GeneralCourseResponse) event.obj;
                // A null reply or payload still hides the loading view but keeps the current list.
                if (generalCourseResponse != null && generalCourseResponse.getObj() != null ){
                    // Replacing the activity's field as well keeps later onItemClick lookups
                    // indexing the same list the adapter shows.
                    services = generalCourseResponse.getObj().getServices();
                    adapter.setServices(services);
                }
                break;
        }
    }
}
