/*
 * Runs a three-step flow in the base ViewFlipper. Step 0 takes a mobile number and SMS code, step
 * 1 takes a new password entered twice, and step 2 is a result screen. Each step's button gets its
 * own listener object built with this fragment. Several view fields are package-visible or
 * protected, and onCommit and getType are hooks that BindMobileFragment overrides to reuse step 0
 * for another request. Presenter callbacks show or hide a loading dialog, move on after a submit
 * and map error codes to toasts.
 */
package com.ixleria.android.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixleria.android.R;
import com.ixleria.android.event.BusEvent;
import com.ixleria.android.presenter.AccountPresenter;
import com.ixleria.android.presenter.AccountPresenterImpl;
import com.ixleria.android.presenter.RetrievCallback;
import com.ixleria.android.util.DialogUtil;
import android.widget.Toast;

import net.ixleria.lib.net.IxleriaException;

public class RetrievFragment extends BaseRegisterRetrievFragment implements RetrievCallback {

    private View stepOneView;
    private View stepTwoView;
    private View stepThreeView;
    TextView mobileLabel;
    TextView pwdLabel;
    private EditText areaCodeInput;
    EditText mobileInput;
    EditText codeInput;
    private Button nextStepButton;
    protected Button codeButton;
    EditText newPwdInput;
    EditText repeatPwdInput;
    TextView newPwdLabel;
    TextView repeatPwdLabel;
    private Button setPwdNextButton;
    private TextView retrievInfoView;
    private Button retrievButton;
    private Dialog progressDialog;
    /**
     * Protected so BindMobileFragment can call bindMobile on it; it is created and attached in
     * onCreateView.
     */
    protected AccountPresenter accountPresenter;

    private void initViews() {
        // Each row is an include that reuses the ids et and tv_label, so every lookup starts from
        // its row view.
        View areaCodeRow = stepOneView.findViewById(R.id.et_pre_tip);
        View mobileRow = stepOneView.findViewById(R.id.et_input_mobile);
        View codeRow = stepOneView.findViewById(R.id.et_retriev_pwd);
        mobileLabel = (TextView) mobileRow.findViewById(R.id.tv_label);
        pwdLabel = (TextView) codeRow.findViewById(R.id.tv_label);
        areaCodeInput = (EditText) areaCodeRow.findViewById(R.id.et);
        mobileInput = (EditText) mobileRow.findViewById(R.id.et);
        codeInput = (EditText) codeRow.findViewById(R.id.et);
        // The area-code field is fixed to +86 and disabled, so it only displays the prefix.
        areaCodeInput.setText("+86");
        areaCodeInput.setEnabled(false);
        mobileInput.setHint("请输入手机号");
        mobileInput.setInputType(InputType.TYPE_CLASS_PHONE);
        mobileInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        codeInput.setHint("请输入接收到的验证码");
        codeButton = (Button) stepOneView.findViewById(R.id.btn_retriev_code);
        nextStepButton = (Button) stepOneView.findViewById(R.id.btn_next_step);
        codeButton.setOnClickListener(new SendCodeClickListener(this));
        nextStepButton.setOnClickListener(new NextStepClickListener(this));

        View newPwdRow = stepTwoView.findViewById(R.id.et_set_pwd);
        View repeatPwdRow = stepTwoView.findViewById(R.id.et_repeat_pwd);
        newPwdInput = (EditText) newPwdRow.findViewById(R.id.et);
        repeatPwdInput = (EditText) repeatPwdRow.findViewById(R.id.et);
        newPwdInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        repeatPwdInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        newPwdInput.setHint("设置密码");
        repeatPwdInput.setHint("重复密码");
        newPwdLabel = (TextView) newPwdRow.findViewById(R.id.tv_label);
        repeatPwdLabel = (TextView) repeatPwdRow.findViewById(R.id.tv_label);
        setPwdNextButton = (Button) stepTwoView.findViewById(R.id.btn_next_step);
        setPwdNextButton.setOnClickListener(new SetPasswordClickListener(this));

        retrievInfoView = (TextView) stepThreeView.findViewById(R.id.tv_retriev_info);
        retrievButton = (Button) stepThreeView.findViewById(R.id.btn_retriev);
        retrievButton.setOnClickListener(new RetrievClickListener(this));
    }

    /**
     * The default commit just advances to the password step; BindMobileFragment replaces it with a
     * bind request.
     */
    protected void onCommit(String mobile, String code) {
        showNextStep();
    }

    /**
     * Code type for this flow; subclasses override it, and BindMobileFragment returns "3".
     */
    protected String getType() {
        return "1";
    }


    /**
     * Both values are stored in the arguments and read into the base fields in onCreate.
     */
    public static RetrievFragment newInstance(String param1, String param2) {
        RetrievFragment fragment = new RetrievFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public RetrievFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base must run first because it creates the flipper that inflateStepViews fills.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        inflateStepViews(inflater);
        initViews();
        progressDialog = DialogUtil.createLoadingDialog(getActivity());
        progressDialog = DialogUtil.createLoadingDialog(getActivity());
        accountPresenter = new AccountPresenterImpl();
        accountPresenter.attachView(this);
        return view;
    }

    private void inflateStepViews(LayoutInflater inflater) {
        // Inflated without a parent; addView below gives them the flipper's layout parameters.
        stepOneView = inflater.inflate(R.layout.view_retriev_one, null);
        stepTwoView = inflater.inflate(R.layout.view_retriev_two, null);
        stepThreeView = inflater.inflate(R.layout.view_retriev_three, null);

        viewFlipper.addView(stepOneView, 0);
        viewFlipper.addView(stepTwoView, 1);
        viewFlipper.addView(stepThreeView, 2);
        // Adding at index 0 moves the shown child on, so the first step is shown again here.
        viewFlipper.setDisplayedChild(0);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public boolean canGoBack() {
        // Back from the password step returns to step 0; on step 0 or the result step, handleBack
        // closes the activity. Unlike RegisterFragment, the code button is not reset here.
        if (getCurrentStep() == 2 || getCurrentStep() == 0) {
            return false;
        } else {
            return true;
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

    public void setProgressVisible(boolean visible) {
        // Skips when detached or finishing, so no dialog call is made on a missing or closing
        // activity.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (progressDialog != null) {
            // Show is skipped while the dialog is already showing; dismiss runs in any state.
            if (visible && !progressDialog.isShowing()) {
                progressDialog.show();
            } else if (!visible) {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    public void onCodeSent() {

    }

    @Override
    public void onSubmitSuccess() {
        // Each successful submit moves one step forward.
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
    public void onCommitSuccess() {

    }

    @Override
    public void onError(IxleriaException exception) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        String hintText = "修改密码失败，请稍候重试";
        // Only 9717 resets the code button; 9739 and every other code leave the countdown running.
        if (exception.getCode() == 9717) {
            hintText = "此手机号未注册过";
            resetCodeButton(codeButton);
        } else if (exception.getCode() == 9739) {
            hintText = "您输入错误含有非法字符";
        }
        Toast.makeText(getActivity(), hintText, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onUserNameChecked(boolean registered) {
    }
}
