/*
 * A dialog fragment that asks the user for a QQ number, a phone number, or both. The arguments
 * bundle may carry "qq" and "phone". A non-empty value hides that input row, is stored, and marks
 * that contact info already exists. Pressing commit runs validateContact. On success it passes
 * phone and qq to dialogCallback and dismisses. Arguments must be set before the dialog is
 * created, and dialogCallback before commit is pressed.
 */
package com.ixleria.android.view;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ixleria.android.IxleriaApp;
import com.ixleria.android.R;
import com.ixleria.android.util.ActivityUtil;
import com.ixleria.android.utils.StringUtils;

public class CommitQQAndPhoneDialog extends DialogFragment {

    /**
     * Must be assigned from this package before commit is pressed, because the click handler calls
     * it with no null check.
     */
    DialogCallback dialogCallback;
    private Button commitButton;
    private LinearLayout qqLayout;
    private EditText qqEditText;
    private LinearLayout phoneLayout;
    private EditText phoneEditText;
    String qq;
    String phone;
    /**
     * True when either argument carried a value. It decides which branch of validateContact
     * applies.
     */
    private boolean hasContactInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the superclass result unchanged. The visible content is built in onCreateDialog.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The width is 331 dp converted to pixels, and the height wraps the content.
        Dialog dialog = new Dialog(getActivity(), R.style.TranslucentDialog);
        LayoutInflater inflater = LayoutInflater.from(IxleriaApp.getInstance());
        View rootView = inflater.inflate(R.layout.commit_opinion_dialog, null, false);
        initViews(rootView);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ActivityUtil.dpToPx(getActivity(), 331), ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(rootView, params);
        // Touching outside does not cancel the dialog, so it closes through commit or another
        // cancel route such as Back.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    private void initViews(final View view) {
        commitButton = (Button) view.findViewById(R.id.commit_info_btn);
        qqLayout = (LinearLayout) view.findViewById(R.id.commit_qq_liner);
        qqEditText = (EditText) view.findViewById(R.id.commit_qq_txt);
        phoneLayout = (LinearLayout) view.findViewById(R.id.commit_phone_liner);
        phoneEditText = (EditText) view.findViewById(R.id.commit_phone_txt);

        // getArguments() must not be null here, or the getString calls below throw.
        Bundle bundle=getArguments();

        // A missing or empty "qq" keeps its row visible and leaves qq null.
        if(!StringUtils.isEmpty(bundle.getString("qq"))){
            qqLayout.setVisibility(View.GONE);
            qq=bundle.getString("qq");
            hasContactInfo=true;
        }
        if(!StringUtils.isEmpty(bundle.getString("phone"))){
            phoneLayout.setVisibility(View.GONE);
            phone=bundle.getString("phone");
            hasContactInfo=true;
        }

        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateContact()) {
                    dialogCallback.onCommit(phone, qq);
                    dismiss();
                }
            }
        });
    }

    /**
     * Returns true when the contact fields are acceptable and copies valid typed values into qq
     * and phone. With no prefilled contact, at least one valid entry is required. For example, QQ
     * valid with phone "abc" passes, and phone stays null. With one prefilled value, the other
     * field is optional, but anything typed must be valid.
     */
    final boolean validateContact() {
        if (!hasContactInfo) {
            // A valid entry in either field is enough, and an invalid one in the other field is
            // ignored, not rejected.
            if (StringUtils.isValidQq(qqEditText.getText().toString()) || StringUtils.isPhoneNumber(phoneEditText.getText().toString())) {
                if (StringUtils.isValidQq(qqEditText.getText().toString())) {
                    qq = qqEditText.getText().toString();
                }
                if (StringUtils.isPhoneNumber(phoneEditText.getText().toString())) {
                    phone = phoneEditText.getText().toString();
                }
                return true;
            } else {
                Toast.makeText(getActivity(), "请至少留下一种联系方式哦！\n    以便我们的客服人员\n    今后跟进您的问题", Toast.LENGTH_LONG).show();
                return false;
            }
        } else if (StringUtils.isEmpty(qq)) {
            // Reached only when the phone came from the arguments. A blank QQ counts as empty
            // after trim, but the validity check uses the untrimmed text.
            if (StringUtils.isEmpty(qqEditText.getText().toString().trim())) {
                return true;
            } else if (StringUtils.isValidQq(qqEditText.getText().toString())) {
                qq = qqEditText.getText().toString();
                return true;
            } else {
                Toast.makeText(getActivity(), "请填写正确的qq号", Toast.LENGTH_LONG).show();
                return false;
            }
        } else {
            // Reached when qq was prefilled. If the phone was prefilled too, its row is hidden and
            // the field is empty, so this returns true.
            if (StringUtils.isEmpty(phoneEditText.getText().toString().trim())) {
                return true;
            } else if (StringUtils.isPhoneNumber(phoneEditText.getText().toString())) {
                phone = phoneEditText.getText().toString();
                return true;
            } else {
                Toast.makeText(getActivity(), "请填写正确的手机号", Toast.LENGTH_LONG).show();
                return false;
            }
        }
    }

    /** Receives the contact the user left: a phone number, a QQ number, or both. */
    interface DialogCallback {
        /**
         * Either argument may be null when that contact was neither prefilled nor validly entered.
         */
        void onCommit(String phone, String qq);
    }
}
