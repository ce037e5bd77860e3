/*
 * Reuses the RetrievFragment flow to bind a mobile number. An optional preset number travels in
 * the arguments, the commit step calls bindMobile instead of moving to the next step, and success
 * closes the activity.
 */
package com.ixleria.android.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.ixleria.android.utils.StringUtils;
import com.ixleria.android.utils.StringUtils;
import android.widget.Toast;

import net.ixleria.lib.net.IxleriaException;

public class BindMobileFragment extends RetrievFragment {

    public static BindMobileFragment newInstance(@Nullable String presetMobile) {
        BindMobileFragment fragment = new BindMobileFragment();
        // An empty preset leaves the arguments unset, so onCommit falls back to an empty preset.
        if (!StringUtils.isEmpty(presetMobile)) {
            Bundle args = new Bundle();
            args.putString(ARG_PARAM1, presetMobile);
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    protected void onCommit(String mobile, String code) {
        Bundle bundle = getArguments();
        String presetMobile = "";
        // Only a value that passes isPhoneNumber is forwarded; anything else is sent as an empty
        // string.
        if (bundle != null && StringUtils.isPhoneNumber(bundle.getString(ARG_PARAM1))) {
            presetMobile = bundle.getString(ARG_PARAM1);
        }
        accountPresenter.bindMobile(mobile, presetMobile, code);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivityNavigator().setTitle((CharSequence) "密保手机号");
    }

    @Override
    protected String getType() {
        // Type value this screen supplies in place of the "1" that RetrievFragment returns.
        return "3";
    }

    @Override
    public void onError(IxleriaException exception) {
        // Code 9716 and any unlisted code also reset the code button so a new code can be
        // requested at once; 9724 and 9802 leave the countdown running.
        if (exception.getCode() == 9716) {
            resetCodeButton(codeButton);
            Toast.makeText(getActivity(), "该手机号已绑定", Toast.LENGTH_SHORT).show();
        } else if (exception.getCode() == 9724) {
            Toast.makeText(getActivity(), "验证码失效，请重新发送", Toast.LENGTH_SHORT).show();
        } else if (exception.getCode() == 9802) {
            Toast.makeText(getActivity(), "请输入正确的验证码", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getActivity(),"绑定失败，请稍候重试", Toast.LENGTH_SHORT).show();
            resetCodeButton(codeButton);
        }
    }

    @Override
    public void onCommitSuccess() {
        getActivity().finish();
    }

}
