/*
 * On click, checks the new password and its repeat, then asks the presenter to reset the password
 * with the mobile and code still in step 0's inputs.
 */
package com.ixleria.android.fragments;

import android.view.View;

import com.ixleria.android.utils.StringUtils;

/**
 * Step 1 of RetrievFragment: checks the new password and its repeat, then resets the password with
 * the mobile and code of step 0.
 */
public class SetPasswordClickListener implements View.OnClickListener {

    private final RetrievFragment fragment;

    public SetPasswordClickListener(RetrievFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The password is not trimmed, unlike mobile and code, so spaces count toward it and
        // toward the repeat match.
        String pwd = fragment.newPwdInput.getText().toString();
        String repeat = fragment.repeatPwdInput.getText().toString();
        fragment.newPwdLabel.setText("");
        fragment.repeatPwdLabel.setText("");
        if (!fragment.accountPresenter.isValidPassword(pwd)) {
            fragment.newPwdLabel.setText(StringUtils.isEmpty(pwd) ? "密码不能为空" : "6～16位字符");
            return;
        }
        if (!pwd.equals(repeat)) {
            fragment.repeatPwdLabel.setText("两次输入的密码不一致");
            return;
        }
        // Mobile and code are read again from their inputs at click time and trimmed, as step 0
        // did.
        fragment.accountPresenter.resetPassword(fragment.mobileInput.getText().toString().trim(),
                fragment.codeInput.getText().toString().trim(), pwd);
    }
}
