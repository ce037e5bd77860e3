/*
 * Shows whether the current user has a bound mobile number and leads to ChangePhoneActivity to
 * bind or change it. onCreate wires the views, then refreshBindState fills the icon, button text
 * and hints from the stored user. The button passes the user's region on to the next screen and
 * closes this one.
 */
package com.ixleria.android.home.my.changephone;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.BaseActivity;
import com.ixleria.android.R;
import com.ixleria.android.model.User;
import com.ixleria.android.utils.StringUtils;
import com.ixleria.android.utils.UserManager;

/**
 * 绑定手机号码：
 * 向输入的手机号码申请验证码，用户验证成功后才可以完成绑定或修改。
 */
public class PhoneBindActivity extends BaseActivity {

    private Button nextButton;
    private TextView hint1View;
    private TextView hint2View;
    private ImageView phoneIconView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        refreshBindState();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_phone_bind;
    }

    private void initViews() {
        getCommonPperation().setTitle(getString(R.string.my_info_bind_phone));
        nextButton = findViewById(R.id.btn_next);
        hint1View = findViewById(R.id.tv_hint1);
        hint2View = findViewById(R.id.tv_hint2);
        phoneIconView = findViewById(R.id.iv_phone);
        // The listener is this activity, whose onClick handles only btn_next.
        nextButton.setOnClickListener(this);
    }

    /**
     * 根据是否已绑定手机显示提示，已绑定且没有区号时显示86区号
     */
    private void refreshBindState() {
        User user = UserManager.getCurrentUser();
        if (user != null) {
            String mobile = user.getBinding_mobile();
            if (TextUtils.isEmpty(mobile)) {
                phoneIconView.setImageResource(R.drawable.icon_phone_unbind);
                nextButton.setText(getString(R.string.my_safe_go_bind));
                hint1View.setText(getString(R.string.my_safe_change_phone_hint1));
                hint2View.setText(getString(R.string.my_safe_change_phone_hint3));
            } else {
                phoneIconView.setImageResource(R.drawable.icon_phone_bind);
                nextButton.setText(getString(R.string.my_safe_change_phone));
                // For example, a country code of "" or "0" gives "86", while "44" is shown
                // unchanged.
                String countryCode = (TextUtils.isEmpty(user.getCountryCode()) || "0".equals(user.getCountryCode())) ? "86" : user.getCountryCode();
                // The region and the masked number fill the hint's two format arguments, region
                // first.
                hint1View.setText(getString(R.string.my_safe_change_phone_hint0, countryCode, StringUtils.maskMobile(mobile)));
                hint2View.setText(getString(R.string.my_safe_change_phone_hint2));
            }
            // Reached only when there is a current user, so with no user the button's visibility
            // is left as the layout sets it.
            nextButton.setVisibility(View.VISIBLE);
        }
    }

    @Instrumented
    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.btn_next:
                User user = UserManager.getCurrentUser();
                Bundle bundle = new Bundle();
                if (user != null) {
                    // Same test ChangePhoneActivity applies when reading these extras: both values
                    // non-empty and neither "0". Otherwise an empty bundle is sent and the next
                    // screen starts without a region.
                    if (!TextUtils.isEmpty(user.getCountryCode()) && !TextUtils.isEmpty(user.getCountryKey())
                            && !"0".equals(user.getCountryCode()) && !"0".equals(user.getCountryKey())) {
                        bundle.putString("country_code", user.getCountryCode());
                        bundle.putString("country_key", user.getCountryKey());
                    }
                }
                getCommonPperation().openActivity(ChangePhoneActivity.class, bundle);
                // This screen is finished, so it is not left on the back stack showing the old
                // bind state.
                finish();
                break;
        }
    }
}
