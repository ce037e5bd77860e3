/*
 * Builds the user-profile tab: it inflates a list of rows, registers this fragment as the click
 * listener for each of them, and refreshes the name and avatar every time the fragment resumes.
 * onClick maps each row's view id to a destination activity. Most destinations go through
 * startActivityIfLoggedIn, while settings, online consulting and the common-problems page open
 * without that check. The order and common-problems rows open WebViewActivity with a bundle whose
 * address comes from AppPrefs, falling back to a configured or fixed address when the stored one
 * is empty.
 */
package com.ixleria.android.home.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.BaseFragment;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.R;
import com.ixleria.android.download.downloadmanager.DownLoadManagerActivity;
import com.ixleria.android.home.my.feedback.FeedBackAct;
import com.ixleria.android.home.my.learningrecord.LearningRecordActivity;
import com.ixleria.android.home.my.myaccount.MyAccountAct;
import com.ixleria.android.home.my.myinfo.MyInfoAct;
import com.ixleria.android.home.my.mysafe.MySafeActivity;
import com.ixleria.android.home.my.onlinconsult.OnlineConsultActivity;
import com.ixleria.android.home.my.setting.SettingActivity;
import com.ixleria.android.model.User;
import com.ixleria.android.utils.AppConfig;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.UserManager;
import com.ixleria.android.view.roundimageview.RoundedImageView;
import com.ixleria.android.webview.WebViewActivity;

/**
 * 我的Fragment
 */
public class MyFragment extends BaseFragment {
    /**
     * Kept as fields so updateUserInfo can refresh them on each onResume without searching the
     * view tree again.
     */
    private TextView usernameView;  // 用户名
    private RoundedImageView avatarView;    // 圆形用户头像

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_my, container, false);
        usernameView = (TextView) rootView.findViewById(R.id.iv_username);
        avatarView = (RoundedImageView) rootView.findViewById(R.id.iv_avatar);
        // 点击我的主页信息进入详细信息页
        rootView.findViewById(R.id.ll_my_info).setOnClickListener(this);
        // 我的订单
        rootView.findViewById(R.id.ll_my_order).setOnClickListener(this);
        // 我的账号
        rootView.findViewById(R.id.ll_my_account).setOnClickListener(this);
        // 帐号安全
        rootView.findViewById(R.id.ll_account_safe).setOnClickListener(this);
        // 设置
        rootView.findViewById(R.id.ll_setting).setOnClickListener(this);
        // 在线咨询
        rootView.findViewById(R.id.ll_online_consulting).setOnClickListener(this);
        // 常见问题
        rootView.findViewById(R.id.ll_common_problem).setOnClickListener(this);
        // 意见反馈
        rootView.findViewById(R.id.ll_feedback).setOnClickListener(this);
        // 离线下载
        rootView.findViewById(R.id.layout_download_manager).setOnClickListener(this);
        // 本地学习记录
        rootView.findViewById(R.id.layout_local_learning_record).setOnClickListener(this);
        return rootView;
    }

    /**
     * Refreshing on every resume, not only at creation, makes the header show whatever UserManager
     * holds when the user comes back from another screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateUserInfo();
    }

    /**
     * 显示用户相关信息
     */

    private void updateUserInfo() {
        // A null user means the default name and avatar are shown, replacing any values left from
        // an earlier resume.
        User user = UserManager.getCurrentUser();
        if (user != null) {
            usernameView.setText(user.getUser_name());
            // contains dereferences getHeadImage's result, so a current user is expected to have a
            // non-null image path.
            String path = user.getHeadImage();
            // A path containing the fixed default-avatar segment is swapped for the bundled
            // icon_default_avatar drawable, so that stock server image is never downloaded. Any
            // other path is fetched, with the same drawable as placeholder until it loads. Using
            // the application instance ties the request to the app's lifetime rather than to this
            // fragment.
            Glide.with(IxleriaApp.getInstance())
                    .load(path.contains("/project/setting/1.0/image/avatar.png") ? Integer.valueOf(R.drawable.icon_default_avatar) : path)
                    .placeholder(R.drawable.icon_default_avatar)
                    .centerCrop()
                    .into(avatarView);
        } else {
            usernameView.setText(getString(R.string.my_name_default));
            avatarView.setImageResource(R.drawable.icon_default_avatar);
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.ll_my_info:
                // 个人信息
                getCommonPperation().startActivityIfLoggedIn(MyInfoAct.class);
                break;
            case R.id.layout_download_manager:
                // 下载管理
                getCommonPperation().startActivityIfLoggedIn(DownLoadManagerActivity.class);
                break;
            case R.id.layout_local_learning_record:
                // 本地浏览纪录
                getCommonPperation().startActivityIfLoggedIn(LearningRecordActivity.class);
                break;
            case R.id.ll_my_order:
                // 我的订单
                Bundle bundle = new Bundle();
                // The H5 order URL from AppPrefs is used first; if it is null or empty,
                // TextUtils.isEmpty selects AppConfig's order URL instead.
                String url = AppPrefs.getH5MyOrderUrl();
                bundle.putString("intent_key_url", TextUtils.isEmpty(url) ? AppConfig.getInstance().getOrderUrl() : url);
                bundle.putString("intent_key_title", getString(R.string.my_order));
                // These three flags are read by WebViewActivity; the common-problems page below
                // sets only the toolbar flag.
                bundle.putBoolean("intent_key_is_show_h5_title", true);
                bundle.putBoolean("intent_key_is_show_toolbar", true);
                bundle.putBoolean("intent_key_is_my_order", true);
                // Unlike common problems, the order page requires login, since it uses the
                // with-bundle variant of startActivityIfLoggedIn.
                getCommonPperation().startActivityIfLoggedInWithBundle(WebViewActivity.class, bundle);
                break;
            case R.id.ll_my_account:
                // 我的账号
                getCommonPperation().startActivityIfLoggedIn(MyAccountAct.class);
                break;
            case R.id.ll_account_safe:
                // 帐号安全
                getCommonPperation().startActivityIfLoggedIn(MySafeActivity.class);
                break;
            case R.id.ll_setting:
                // 设置
                getCommonPperation().startActivity(SettingActivity.class);
                break;
            case R.id.ll_online_consulting:
                // 在线咨询
                getCommonPperation().startActivity(OnlineConsultActivity.class);
                break;
            case R.id.ll_common_problem:
                // 常见问题
                Bundle bundle1 = new Bundle();
                String fapUrl = AppPrefs.getH5FapUrl();
                // Same fallback as the order row, with the condition written inverted: a non-empty
                // stored H5 URL is used, otherwise the hard-coded help address.
                bundle1.putString("intent_key_url", !TextUtils.isEmpty(fapUrl) ? fapUrl : "http://app.example/zhuanti/help/");
                bundle1.putBoolean("intent_key_is_show_toolbar", true);
                bundle1.putString("intent_key_title", getString(R.string.my_common_problem));
                getCommonPperation().startActivityWithBundle(WebViewActivity.class, bundle1);
                break;
            case R.id.ll_feedback:
                // 意见反馈
                getCommonPperation().startActivityIfLoggedIn(FeedBackAct.class);
                break;
        }
    }
}
