/*
 * Shows the user's name and avatar and sends each profile row to its screen or action.
 * onActivityCreated binds the views and fills them from the values cached in UserManager. It then
 * asks MyPresenterImpl for fresh user info and avatar, which come back through showUserInfo and
 * showAvatar, and both write the new value back to UserManager. A receiver for the avatar and
 * user-name broadcasts is registered on the host activity and removed in onDestroy. Clearing the
 * cache runs CacheClearTask in the background behind a loading indicator.
 */
package com.ixleria.android.home.view;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixleria.android.R;
import com.ixleria.android.fragments.BaseIxleriaFragment;
import com.ixleria.android.home.MyPresenter;
import com.ixleria.android.home.MyPresenterImpl;
import com.ixleria.android.home.MyView;
import com.ixleria.android.model.User;
import com.ixleria.android.myaccount.MyAccountActivity;
import com.ixleria.android.myorder.MyOrderActivity;
import com.ixleria.android.pushsdk.PushMessageActivity;
import com.ixleria.android.util.ActivityUtil;
import com.ixleria.android.util.BackgroundTask;
import com.ixleria.android.util.LogUtil;
import com.ixleria.android.util.NetworkUtil;
import com.ixleria.android.utils.UserManager;
import com.ixleria.android.util.image.ImageLoader;
import com.ixleria.android.mvp.IxleriaEvent;
import com.ixleria.downLoad.DownloadManager;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownLoadProductType;
import com.ixleria.downLoad.utils.DownloadFileUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class MyFragment extends BaseIxleriaFragment implements View.OnClickListener, MyView {
    private RoundedImageView avatarView;
    TextView nameView;
    /**
     * This reference is kept so the same receiver can be unregistered from the host activity
     * later.
     */
    private UserInfoReceiver userInfoReceiver;
    MyPresenter presenter;
    /**
     * Starts empty and holds the last non-empty URL passed to showAvatar; it is handed to
     * showMyInfo.
     */
    String avatarUrl = "";

    @Override
    public Activity getHostActivity() {
        return super.getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views must be bound before the presenter loads, since its callbacks write into nameView
        // and avatarView.
        initViews();
        presenter = new MyPresenterImpl();
        presenter.attachView(this);
        presenter.loadUserInfo();
        presenter.loadAvatar();
        IntentFilter filter = new IntentFilter();
        filter.addAction("update_avatar");
        filter.addAction("update_user_name");
        // If this runs again on the same instance, the earlier receiver is unregistered first, so
        // only one stays registered.
        if (userInfoReceiver != null) {
            getActivity().unregisterReceiver(userInfoReceiver);
        }
        userInfoReceiver = new UserInfoReceiver(this);
        getActivity().registerReceiver(userInfoReceiver, filter);
    }

    private void initViews() {
        avatarView = (RoundedImageView) getView().findViewById(R.id.iv_avatar);
        nameView = (TextView) getView().findViewById(R.id.tv_name);
        getView().findViewById(R.id.rl_account).setOnClickListener(this);
        getView().findViewById(R.id.rl_message).setOnClickListener(this);
        getView().findViewById(R.id.rl_order).setOnClickListener(this);
        getView().findViewById(R.id.rl_item_my_info).setOnClickListener(this);
        getView().findViewById(R.id.rl_item_my_secure).setOnClickListener(this);
        getView().findViewById(R.id.get_cache_info).setOnClickListener(this);
        // The settings row lookup is wrapped so that a failure only prints a stack trace and the
        // help listener and name and avatar set-up below still run.
        try {
            getView().findViewById(R.id.rl_item_setting).setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        getView().findViewById(R.id.rl_item_help).setOnClickListener(this);
        nameView.setText(UserManager.getInstance(getActivity()).getUserName());
        showAvatar(UserManager.getInstance().getAvatarUrl());
        avatarView.setOnClickListener(new AvatarClickListener(this));
    }

    @Override
    public void showUserInfo(User user) {
        // A null user is ignored; otherwise the name is stored in UserManager and then shown.
        if (user != null) {
            UserManager.getInstance(getActivity()).setUserName(user.getObj().getUserName());
            nameView.setText(user.getObj().getUserName());
            LogUtil.debug("name---", user.getObj().getUserName());
        }
    }

    @Override
    public void showAvatar(String url) {
        // An empty URL is skipped, so the avatar already shown and the cached URL stay as they
        // are.
        if (!"".equals(url)) {
            UserManager.getInstance(getActivity()).setAvatarUrl(url);
            avatarUrl = url;
            ImageLoader.getInstance().displayImage(url,avatarView,R.drawable. icon_bg_vedio);
        }
    }

    @Override
    public void onClick(View v) {
        // One intent is shared, and each case that launches an activity sets its own target class.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.rl_account:
                intent.setClass(getActivity(), MyAccountActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.rl_order:
                // With no network, the order screen is not opened and a toast is shown instead.
                if (!NetworkUtil.isNetworkAvailable()) {
                    showMessage("无网络,请检查网络设置");
                    break;
                }
                intent.setClass(getActivity(), MyOrderActivity.class);
                getActivity().startActivity(intent);

                break;
            case R.id.rl_message:
                intent.setClass(getActivity(), PushMessageActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.get_cache_info:
                clearCache();
                break;
            case R.id.rl_item_my_info:
                getActivityNavigator().showMyInfo(avatarUrl);
                break;
            case R.id.rl_item_my_secure:
                getActivityNavigator().showAccountSecurity();
                break;
            case R.id.rl_item_setting:
                getActivityNavigator().showSettings();
                break;
            case R.id.rl_item_help:
                getActivityNavigator().showHelp();
                break;
        }
    }

    private void clearCache() {
        // The loading indicator is shown before the background task is queued.
        showLoading5();
        BackgroundTask.execute(new CacheClearTask(this));
    }

    //获取缓存的数据
    final List<IxleriaDownLoadInfo> getDownloadedInfos() {
        // Lists only IXLERIA downloads and logs each one's name and file path before returning
        // them.
        List<IxleriaDownLoadInfo> downloadInfos = DownloadManager.getInstance(getActivity()).getDownloadInfos(IxleriaDownLoadProductType.IXLERIA, getActivity());
        for (IxleriaDownLoadInfo info : downloadInfos) {
            ActivityUtil.logCacheInfo("",info.getName(), DownloadFileUtil.getFilePath(info));
        }
        return downloadInfos;
    }


    @Override
    public void showMessage(String msg) {
        getActivityNavigator().showToast(msg);
    }

    @Override
    public void showLoading5() {
        showLoading();
    }

    @Override
    public void hideLoading5() {
        hideLoading();
    }

    @Override
    public void onUpdateEvent(IxleriaEvent event) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onActivityCreated. The presenter is then detached from
        // this view.
        getActivity().unregisterReceiver(userInfoReceiver);
        presenter.detachView();
    }
}
