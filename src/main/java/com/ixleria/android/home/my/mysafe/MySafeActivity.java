/*
 * Shows the account-security screen and routes its taps. onResume first draws the phone row from
 * the saved user and then asks the presenter for the bound platforms and the phone check. The
 * presenter answers through onUserInfoLoaded, onSnsBindInfoLoaded and onUnbindRejected. The three
 * bound flags set by onSnsBindInfoLoaded decide whether a tap on a platform row unbinds that
 * platform or starts a bind. The presenter is attached in onCreate and detached in onDestroy.
 */
package com.ixleria.android.home.my.mysafe;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixleria.android.BaseActivity;
import com.ixleria.android.R;
import com.ixleria.android.home.my.changephone.PhoneBindActivity;
import com.ixleria.android.home.my.changepwd.ChangePwdActivity;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.model.SnsBindInfo;
import com.ixleria.android.model.User;
import com.ixleria.android.utils.StringUtils;
import com.ixleria.android.utils.UserManager;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import net.ixleria.lib.pay.wxpay.WXPayConfig;

/**
 * Account security: the bound phone (opens PhoneBindActivity), the password (ChangePwdActivity)
 * and the third-party platforms. A bound platform is unbound on a click; binding goes through the
 * platform's sign-in, of which only WeChat's open SDK is at hand.
 */
public class MySafeActivity extends BaseActivity implements MySafeView {
    private TextView tvPhone, tvQQ, tvWechat, tvWeibo;
    private MySafePresenter presenter;
    /**
     * These flags are false until the presenter reports the bound platforms, so a tap before then
     * is taken as a bind request.
     */
    private boolean qqBound, wechatBound, weiboBound;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getCommonPperation().setTitle(getString(R.string.acc_safe_title));
        tvPhone = findViewById(R.id.tv_phone);
        tvQQ = findViewById(R.id.tv_qq);
        tvWechat = findViewById(R.id.tv_wechat);
        tvWeibo = findViewById(R.id.tv_weibo);
        findViewById(R.id.ll_phone).setOnClickListener(this);
        findViewById(R.id.ll_change_pwd).setOnClickListener(this);
        findViewById(R.id.ll_qq).setOnClickListener(this);
        findViewById(R.id.ll_wechat).setOnClickListener(this);
        findViewById(R.id.ll_weibo).setOnClickListener(this);
        // SafeBindingPresenter is the implementation used here; the view attaches itself so
        // callbacks can reach it.
        presenter = new SafeBindingPresenter();
        presenter.attachView(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The cached user is drawn at once, so the phone row is filled before any request returns.
        // Because this runs on every resume, the row also redraws after returning from
        // PhoneBindActivity.
        onUserInfoLoaded();
        presenter.loadBindInfo();
        presenter.ensurePhoneBound();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_my_safe;
    }

    @Override
    public void onClick(View v) {
        // The base class handles the tap first; the ids below only add this screen's rows.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.ll_phone) {
            getCommonPperation().openActivity(PhoneBindActivity.class);
        } else if (id == R.id.ll_change_pwd) {
            getCommonPperation().openActivity(ChangePwdActivity.class);
        } else if (id == R.id.ll_qq) {
            bindOrUnbind("QQ", qqBound);
        } else if (id == R.id.ll_wechat) {
            bindOrUnbind("WeiXin", wechatBound);
        } else if (id == R.id.ll_weibo) {
            bindOrUnbind("sinaweibo", weiboBound);
        }
    }

    private void bindOrUnbind(String domain, boolean bound) {
        if (bound) {
            presenter.unbindPlatform(domain);
            return;
        }
        // Binding needs the platform's own sign-in answer; without it nothing is sent.
        IWXAPI api = WXAPIFactory.createWXAPI(this, WXPayConfig.APP_ID);
        // Only WeChat can start a bind. A QQ or Weibo row that is not bound, or a device without
        // WeChat installed, gets the bind-error toast.
        if (!"WeiXin".equals(domain) || !api.isWXAppInstalled()) {
            toast(getString(R.string.my_safe_bind_error));
            return;
        }
        // The request asks WeChat for user-info scope with state "bind"; WeChat's answer comes
        // back through its SDK callback, not to this method.
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "bind";
        api.sendReq(req);
    }

    @Override
    public void onUserInfoLoaded() {
        User user = UserManager.getCurrentUser();
        if (user == null) {
            return;
        }
        String mobile = user.getBinding_mobile();
        // An empty binding mobile shows the "go bind" text; otherwise the number is shown masked
        // by StringUtils.maskMobile. With no saved user the row keeps its current text.
        tvPhone.setText(TextUtils.isEmpty(mobile) ? getString(R.string.my_safe_go_bind) : StringUtils.maskMobile(mobile));
    }

    @Override
    public void onSnsBindInfoLoaded(SnsBindInfo info) {
        // All flags are reset first, so a platform missing from the new list, or a null list,
        // shows as unbound.
        qqBound = wechatBound = weiboBound = false;
        if (info != null && info.getObj() != null) {
            for (SnsBindInfo.ObjEntity entity : info.getObj()) {
                String domain = entity.getDomain();
                // QQ is matched ignoring case, but the other two only as exact strings. For
                // example, "qq" sets qqBound, while "weixin" sets nothing. Unknown domains are
                // ignored.
                if ("QQ".equalsIgnoreCase(domain)) {
                    qqBound = true;
                } else if ("WeiXin".equals(domain)) {
                    wechatBound = true;
                } else if ("sinaweibo".equals(domain)) {
                    weiboBound = true;
                }
            }
        }
        tvQQ.setText(bindText(qqBound));
        tvWechat.setText(bindText(wechatBound));
        tvWeibo.setText(bindText(weiboBound));
    }

    private String bindText(boolean bound) {
        // Maps a bound flag to the bound or unbound label.
        return getString(bound ? R.string.acc_safe_bound : R.string.acc_safe_unbound);
    }

    @Override
    public void onUnbindRejected() {
        toast(getString(R.string.acc_safe_unbind_rejected));
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void toast(String text) {
        getCommonPperation().showToast(text);
    }

    @Override
    public void handleMessage(EventMessage message) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching stops later presenter callbacks from reaching a destroyed activity, and the
        // null marks it as released.
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
    }
}
