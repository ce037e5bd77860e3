package com.ixleria.android.fragments;

import android.view.View;

import com.ixleria.android.utils.StringUtils;

/**
 * Step 0 of RetrievFragment: sends an SMS code to the mobile typed, for the fragment's use type,
 * and starts the code button's count-down.
 */
public class SendCodeClickListener implements View.OnClickListener {

    private final RetrievFragment fragment;

    public SendCodeClickListener(RetrievFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        String mobile = fragment.mobileInput.getText().toString().trim();
        fragment.mobileLabel.setText("");
        if (!StringUtils.isPhoneNumber(mobile)) {
            fragment.mobileLabel.setText(StringUtils.isEmpty(mobile) ? "手机号不能为空" : "号码输入错误");
            return;
        }
        fragment.accountPresenter.sendCode(mobile, fragment.getType());
        fragment.beginCodeCountDown(fragment.codeButton);
    }
}
