/*
 * Drives a three-step user registration inside the base ViewFlipper. Step 0 collects user name,
 * password and mobile number behind an agreement checkbox, step 1 takes the SMS code, and step 2
 * confirms success. Input is checked locally on click. The AccountPresenter then checks the name,
 * sends the code and registers, and its RetrievCallback methods onUserNameChecked, onCodeSent and
 * onSubmitSuccess move the flow on. Presenter error codes map to toast messages, and some of them
 * also reset the code countdown.
 */
package com.ixleria.android.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixleria.android.R;
import com.ixleria.android.activity.RegisterRetrievAcitivity;
import com.ixleria.android.event.BusEvent;
import com.ixleria.android.presenter.AccountPresenter;
import com.ixleria.android.presenter.AccountPresenterImpl;
import com.ixleria.android.presenter.RetrievCallback;
import com.ixleria.android.util.ActivityUtil;
import com.ixleria.android.utils.StringUtils;
import com.ixleria.android.utils.StringUtils;
import com.ixleria.android.util.DialogUtil;
import android.widget.Toast;

import net.ixleria.lib.net.IxleriaException;

public class RegisterFragment extends BaseRegisterRetrievFragment implements View.OnClickListener, RetrievCallback {

    private View inputView;
    private View reinputView;
    private View successView;
    private Button inputNextButton;
    private Button reinputButton;
    private Button retrievSuccessButton;
    private EditText userInput;
    private EditText pwdInput;
    private EditText mobileInput;
    private TextView smsMsgView;
    private EditText codeInput;
    private Button getCodeButton;
    private Button reinputCodeButton;
    private Button outerNextButton;
    private TextView retrievInfoView;
    private Button retrievInfoButton;
    private TextView userErrorView;
    private TextView pwdErrorView;
    private TextView mobileErrorView;
    private TextView codeErrorView;
    /**
     * Created once per view in onCreateView, shown and hidden through setProgressVisible, and
     * released in onDestroy.
     */
    private Dialog progressDialog;
    private AccountPresenter accountPresenter;
    private LinearLayout agreementLayout;
    private CheckBox agreementCheck;
    private TextView agreementText;

    public static RegisterFragment newInstance() {
        return new RegisterFragment();
    }

    public RegisterFragment() {
    }


    /**
     * Each field sits in an included row that reuses the ids et and tv_label, so every lookup
     * starts from the row view, not the step root. v1, v2 and v3 are the input, code and success
     * steps.
     */
    private void bindInputViews(View v1, View v2, View v3) {
        View userView = v1.findViewById(R.id.view_user);
        View passwordView = v1.findViewById(R.id.view_password);
        View mobileView = v1.findViewById(R.id.view_mobile);
        userInput = (EditText) userView.findViewById(R.id.et);
        userInput.setHint("请输入用户名");
        userInput.setInputType(InputType.TYPE_CLASS_TEXT);
        pwdInput = (EditText) passwordView.findViewById(R.id.et);
        pwdInput.setHint("请输入密码");
        pwdInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        mobileInput = (EditText) mobileView.findViewById(R.id.et);
        mobileInput.setHint("请输入手机号");
        mobileInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        mobileInput.setInputType(InputType.TYPE_CLASS_PHONE);

        // The row labels double as inline error text, which onClick clears and sets.
        userErrorView = (TextView) userView.findViewById(R.id.tv_label);
        pwdErrorView = (TextView) passwordView.findViewById(R.id.tv_label);
        mobileErrorView = (TextView) mobileView.findViewById(R.id.tv_label);

        // This is the same view as inputNextButton, which onCreateView finds by the same id in the
        // same step; both references get this fragment as listener.
        outerNextButton = (Button) v1.findViewById(R.id.btn_input_next);
        agreementLayout = (LinearLayout) v1.findViewById(R.id.tiaokuan_layout);
        agreementCheck = (CheckBox) v1.findViewById(R.id.checkbox_tiaokuan);
        agreementCheck.setOnClickListener(this);
        agreementText = (TextView) v1.findViewById(R.id.tv_tiaokuan);
        agreementText.setOnClickListener(this);

        smsMsgView = (TextView) v2.findViewById(R.id.tv_sms_msg);
        getCodeButton = (Button) v2.findViewById(R.id.btn_get_pwd);
        reinputCodeButton = (Button) v2.findViewById(R.id.btn_reinput);
        codeInput = (EditText) v2.findViewById(R.id.et);
        codeInput.setHint("请输入接收到的验证码");
        codeErrorView = (TextView) v2.findViewById(R.id.tv_label);

        retrievInfoView = (TextView) v3.findViewById(R.id.tv_retriev_info);
        retrievInfoButton = (Button) v3.findViewById(R.id.btn_retriev);

        outerNextButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        reinputCodeButton.setOnClickListener(this);
        retrievInfoButton.setOnClickListener(this);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base inflates the flipper and animations, so it must run before the step views are
        // added.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        inflateStepViews(inflater);
        viewFlipper.addView(inputView, 0);
        viewFlipper.addView(reinputView, 1);
        viewFlipper.addView(successView, 2);
        // Adding at index 0 moves the shown child on, so the first step is shown again here.
        viewFlipper.setDisplayedChild(0);

        inputNextButton = (Button) inputView.findViewById(R.id.btn_input_next);

        reinputButton = (Button) reinputView.findViewById(R.id.btn_reinput);
        retrievSuccessButton = (Button) successView.findViewById(R.id.btn_retriev);
        inputNextButton.setOnClickListener(this);
        retrievSuccessButton.setOnClickListener(this);
        reinputButton.setOnClickListener(this);

        bindInputViews(inputView, reinputView, successView);
        // Created here against the current activity and reused for every showProgress call.
        progressDialog = DialogUtil.createLoadingDialog(getActivity());
        accountPresenter = new AccountPresenterImpl();
        accountPresenter.attachView(this);
        return view;
    }

    private void inflateStepViews(LayoutInflater inflater) {
        // Inflated without a parent; addView in onCreateView gives them layout parameters.
        inputView = inflater.inflate(R.layout.view_input_pwd, null);
        reinputView = inflater.inflate(R.layout.view_reinput_pwd, null);
        successView = inflater.inflate(R.layout.view_retriev_succ, null);
    }

    @Override
    public boolean canGoBack() {
        // Back from the code step (1) returns to step 0 and resets the code button first so the
        // countdown stops; on step 0 or the success step, handleBack closes the activity instead.
        if (getCurrentStep() == 2 || getCurrentStep() == 0) {
            return false;
        } else {
            resetCodeButton(getCodeButton);
            return true;
        }
    }

    @Override
    public void onClick(View v) {
        // All three fields are read on every click because the get-code and code-step branches
        // send the step-0 values again.
        String user = userInput.getText().toString().trim();
        String pwd = pwdInput.getText().toString();
        String mobile = mobileInput.getText().toString().trim();

        switch (v.getId()) {
            case R.id.btn_input_next:
                if (!ActivityUtil.canClick()) {
                    return;
                }
                if (accountPresenter == null) {
                    return;
                }
                // Errors are cleared first and the checks stop at the first failure, so only one
                // message shows, in the order name, password, mobile.
                userErrorView.setText("");
                pwdErrorView.setText("");
                mobileErrorView.setText("");
                if (!StringUtils.isValidUserName(user)) {
                    if (StringUtils.isEmpty(user)) {
                        userErrorView.setText("用户名不能为空");
                    } else {
                        userErrorView.setText("非数字开头的2~16位");
                    }
                    return;
                }
                // Spaces are rejected before isValidPassword, so a password with a space gets its
                // own message whatever its length.
                if (pwd.contains(" ")) {
                    pwdErrorView.setText("含有非法字符");
                    return;
                }
                if (!accountPresenter.isValidPassword(pwd)) {
                    if (StringUtils.isEmpty(pwd)) {
                        pwdErrorView.setText("密码不能为空");
                    } else {
                        pwdErrorView.setText("6～16位字符");
                    }
                    return;
                }
                if (!StringUtils.isPhoneNumber(mobile)) {
                    if (StringUtils.isEmpty(mobile)) {
                        mobileErrorView.setText("手机号不能为空");
                    } else {
                        mobileErrorView.setText("号码输入错误");
                    }
                    return;
                }
                // Only starts the chain: onUserNameChecked sends the code if the name is free, and
                // onCodeSent then moves to step 1.
                accountPresenter.checkUserName(user);
                break;
            case R.id.checkbox_tiaokuan:
                // The click fires after the check state has changed, so an unchecked box disables
                // the step-0 button and dims it to half opacity.
                if (!agreementCheck.isChecked()) {
                    inputNextButton.setClickable(false);
                    inputNextButton.setAlpha(0.5f);
                } else {
                    inputNextButton.setClickable(true);
                    inputNextButton.setAlpha(1f);
                }
                break;
            case R.id.tv_tiaokuan:
                getActivityNavigator().openWebPage("http://m.app.example/user/agreement1", "注册条款", false, false, 0);
                break;
            case R.id.btn_get_pwd:
                if (accountPresenter == null) {
                    return;
                }
                // Resends with type "2", the same type onUserNameChecked uses, and restarts the
                // 60-second countdown at once without waiting for onCodeSent.
                accountPresenter.sendCode(mobile, "2");
                beginCodeCountDown(getCodeButton);
                break;
            case R.id.btn_reinput:
                if (accountPresenter == null) {
                    return;
                }
                codeErrorView.setText("");
                String codeInputString = codeInput.getText().toString().trim();
                // Registers with the step-0 values read at the top of onClick; an invalid code
                // gets either the empty-code or the wrong-code message.
                if (accountPresenter.isValidCode(codeInputString)) {
                    accountPresenter.register(user, mobile, pwd, codeInputString);
                } else {
                    if (StringUtils.isEmpty(codeInputString)) {
                        codeErrorView.setText("验证码不能为空");
                    } else {
                        codeErrorView.setText("请输入正确的验证码");
                    }
                }
                break;
            case R.id.btn_retriev:
                if (!ActivityUtil.canClick()) {
                    return;
                }
                // Only a RegisterRetrievAcitivity host gets finishWithResult; goBack on the
                // navigator runs for any host.
                if (getActivity() instanceof RegisterRetrievAcitivity) {
                    ((RegisterRetrievAcitivity) getActivity()).finishWithResult();
                }
                getActivityNavigator().goBack();
                break;
            default:
                break;
        }
    }

    public void setProgressVisible(boolean visible) {
        // With no dialog, as after onDestroy, both requests do nothing; show is skipped when the
        // dialog is already showing.
        if (progressDialog != null) {
            if (visible) {
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            } else {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissed before the reference is dropped so an open dialog does not outlive the
        // fragment.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    @Override
    public void onError(IxleriaException exception) {
        // Codes 9707, 9716 and any unlisted code reset the code button; 9802, 9736, 9724 and 9739
        // keep the countdown running.
        String hintText = "服务器异常，注册失败";
        if (exception.getCode() == 9802) {
            hintText = "请输入正确的验证码";
        } else if (exception.getCode() == 9707) {
            resetCodeButton(getCodeButton);
            hintText = "用户已存在";
        } else if (exception.getCode() == 9736) {
            hintText = "用户名已被占用";
        } else if (exception.getCode() == 9716) {
            resetCodeButton(getCodeButton);
            hintText = "手机已存在";
        } else if (exception.getCode() == 9724) {
            hintText = "验证码失效";
        } else if(exception.getCode()==9739){
            hintText = "密码含有非法字符";
        }else {
            resetCodeButton(getCodeButton);
            hintText = "服务器异常，注册失败";
        }
        Toast.makeText(getActivity(), hintText, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCommitSuccess() {
    }

    @Override
    public void onUserNameChecked(boolean registered) {
        // A taken name ends the chain with a toast and hidden progress, and no code is sent.
        if (registered) {
            getActivityNavigator().showToast("用户已存在");
            hideProgress();
            return;
        }
        String mobile = mobileInput.getText().toString().trim();
        // Reads the mobile field again at callback time, so an edit made while the check was
        // pending is the number that gets the code.
        accountPresenter.sendCode(mobile, "2");
    }

    @Override
    public void onCodeSent() {
        // A resend from step 1 stays on step 1; only the first send advances from step 0.
        if (getCurrentStep() != 1) {
            showNextStep();
        }
        String mobile = mobileInput.getText().toString().trim();
        if (mobile != null) {
            // Mask the middle digits of the number
            String mobileHead = mobile.substring(0, 3);
            int len = mobile.length();
            String mobileTail = mobile.substring(len - 4, len);
            smsMsgView.setText("短信验证码已发送至" + mobileHead + "****" + mobileTail + " 的号码，请查收");
        }
        // The button is disabled here and again by beginCodeCountDown, which restarts the
        // 60-second countdown.
        getCodeButton.setEnabled(false);
        beginCodeCountDown(getCodeButton);
    }

    @Override
    public void onSubmitSuccess() {
        // Registration succeeded, so this moves from step 1 to the success step 2.
        showNextStep();
    }

    @Override
    public void onMessage(String message) {
    }

    @Override
    public void showProgress() {
        setProgressVisible(true);
    }

    @Override
    public void hideProgress() {
        setProgressVisible(false);
    }

    @Override
    public void onEvent(BusEvent event) {

    }

    @Override
    protected void showNextStep() {
        super.showNextStep();
        // The agreement row belongs to step 0 and is hidden once the flipper has moved past it.
        if (viewFlipper.getDisplayedChild() != 0) {
            agreementLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showPreviousStep() {
        super.showPreviousStep();
        // Shows the agreement row again only when the flip lands back on step 0.
        if (viewFlipper.getDisplayedChild() == 0) {
            agreementLayout.setVisibility(View.VISIBLE);
        }
    }

}
