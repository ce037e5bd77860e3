/*
 * On click, checks step 0's mobile and code and passes the trimmed pair to the fragment's onCommit
 * only when both pass; otherwise the error shows under the failing input.
 */
package com.ixleria.android.fragments;

import android.view.View;

import com.ixleria.android.utils.StringUtils;

/**
 * Step 0 of RetrievFragment: checks the mobile and the code typed and hands them to onCommit.
 */
public class NextStepClickListener implements View.OnClickListener {

    private final RetrievFragment fragment;

    public NextStepClickListener(RetrievFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        String mobile = fragment.mobileInput.getText().toString().trim();
        String code = fragment.codeInput.getText().toString().trim();
        // Both labels are cleared first so an earlier click's error goes away once its input is
        // fixed.
        fragment.mobileLabel.setText("");
        fragment.pwdLabel.setText("");
        // The mobile is checked before the code, so one click shows at most one error; an empty
        // input gets its own message.
        if (!StringUtils.isPhoneNumber(mobile)) {
            fragment.mobileLabel.setText(StringUtils.isEmpty(mobile) ? "手机号不能为空" : "号码输入错误");
            return;
        }
        if (!fragment.accountPresenter.isValidCode(code)) {
            fragment.pwdLabel.setText(StringUtils.isEmpty(code) ? "验证码不能为空" : "请输入正确的验证码");
            return;
        }
        fragment.onCommit(mobile, code);
    }
}
