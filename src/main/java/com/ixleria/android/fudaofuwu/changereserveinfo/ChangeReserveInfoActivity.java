/*
 * Lets the user view and edit their phone, QQ and Skype contact details, with the phone required.
 * onCreate binds the three EditTexts and their clear icons, and then subscribes to each field's
 * text changes so each icon shows only while its field has text. getValues then attaches the
 * presenter and requests the current details. Message 40023 pre-fills the non-empty fields, and
 * the save button sends all three values. Message 40017 shows a success toast and closes the
 * screen. All clicks are routed through this activity's onClick by view id.
 */
package com.ixleria.android.fudaofuwu.changereserveinfo;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.ixleria.android.BaseActivity;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.R;
import com.ixleria.android.fudaofuwu.changereserveinfo.model.GetUserInfoResponse;
import com.ixleria.android.fudaofuwu.changereserveinfo.presenter.ChangeReserveInfoPresenterImpl;
import com.ixleria.android.message.BaseView;
import com.ixleria.android.message.EventMessage;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class ChangeReserveInfoActivity extends BaseActivity implements BaseView {

    private ImageView mBackArrow;
    private EditText mEtPhone;
    private ImageView mIvClearPhone;
    private EditText mEtQQ;
    private ImageView mIvClearQQ;
    private EditText mChangeSkype;
    private ImageView mIvClearSkype;
    private TextView mSavePersonalInfo;
    /**
     * Held as the concrete implementation type; it is created in getValues and used by the save
     * button.
     */
    private ChangeReserveInfoPresenterImpl mPresenter;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views and listeners are set up before the presenter is attached, so the pre-fill from
        // 40023 has fields to write into.
        initView();
        getValues();
    }


    private void initView() {
        mEtPhone = (EditText) findViewById(R.id.et_change_phone);
        mEtQQ = (EditText) findViewById(R.id.et_change_qq);
        mChangeSkype = (EditText) findViewById(R.id.et_change_skype);

        mIvClearPhone = (ImageView) findViewById(R.id.iv_clear_phone);
        mIvClearQQ = (ImageView) findViewById(R.id.iv_clear_qq);
        mIvClearSkype = (ImageView) findViewById(R.id.iv_clear_skype);

        mBackArrow = (ImageView) findViewById(R.id.iv_change_reserveback_arrow);
        mSavePersonalInfo = (TextView) findViewById(R.id.tv_save_personal_info);

        mIvClearPhone.setOnClickListener(this);
        mIvClearQQ.setOnClickListener(this);
        mIvClearSkype.setOnClickListener(this);
        mSavePersonalInfo.setOnClickListener(this);
        mBackArrow.setOnClickListener(this);

        // RxBinding's textChanges emits the current text as soon as it is subscribed, so each
        // clear icon's visibility is correct from the start. doOnSubscribe hands the Disposable to
        // addSubscrebe in the base class.
        RxTextView.textChanges(mEtPhone).doOnSubscribe(
                new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // 将 disposable 添加至某个容器中.
                        addSubscrebe(disposable);
                    }
                })
                .subscribe(new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence charSequence) throws Exception {
                        // An empty field hides its clear icon and any text shows it, e.g. "" gives
                        // GONE and "1" gives VISIBLE.
                        mIvClearPhone.setVisibility(charSequence.length() == 0 ? View.GONE : View.VISIBLE);
                    }
                });
        // Same wiring as the phone field, driving the QQ clear icon.
        RxTextView.textChanges(mEtQQ).doOnSubscribe(
                new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // 将 disposable 添加至某个容器中.
                        addSubscrebe(disposable);
                    }
                })
                .subscribe(new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence charSequence) throws Exception {
                        mIvClearQQ.setVisibility(charSequence.length() == 0 ? View.GONE : View.VISIBLE);
                    }
                });

        // Same wiring again, driving the Skype clear icon.
        RxTextView.textChanges(mChangeSkype).doOnSubscribe(
                new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // 将 disposable 添加至某个容器中.
                        addSubscrebe(disposable);
                    }
                })
                .subscribe(new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence charSequence) throws Exception {
                        mIvClearSkype.setVisibility(charSequence.length() == 0 ? View.GONE : View.VISIBLE);
                    }
                });
    }


    private void getValues() {
        mPresenter = new ChangeReserveInfoPresenterImpl();
        mPresenter.attachView(this);
        // The answer arrives as message 40023 in handleMessage.
        mPresenter.getUserInfo();
    }


    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Unlike the record list screen, super.onClick is not called, so only the ids below are
        // handled.
        switch (v.getId()) {
            case R.id.iv_change_reserveback_arrow:
                finish();
                break;
            case R.id.tv_save_personal_info:
                // Only the phone is required; QQ and Skype are sent even when empty.
                if (TextUtils.isEmpty(VdsAgent.trackEditTextSilent(mEtPhone).toString())) {
                    toast("请输入手机号");
                } else {
                    // Arguments go in the order QQ, phone, Skype, which differs from the order of
                    // the fields on screen.
                    mPresenter.changeUserInfo(VdsAgent.trackEditTextSilent(mEtQQ).toString(),
                            VdsAgent.trackEditTextSilent(mEtPhone).toString(),
                            VdsAgent.trackEditTextSilent(mChangeSkype).toString());
                }

                break;
            case R.id.iv_clear_phone:
                // Clearing the text also fires textChanges, which hides this clear icon again.
                mEtPhone.setText("");
                break;
            case R.id.iv_clear_qq:
                mEtQQ.setText("");
                break;
            case R.id.iv_clear_skype:
                mChangeSkype.setText("");
                break;
            default:
                break;
        }
    }


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_change_reserve_info;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void toast(String message) {
        IxleriaApp.toast(message);
    }

    @Override
    public void handleMessage(EventMessage message) {
        switch (message.what) {
            // Save succeeded; after the toast the screen closes.
            case 40017:
                toast(getResources().getString(R.string.fdfw_reserve_time_change_info_success));
                finish();
                break;
            case 40023:
                // The instanceof check also rejects null, so any other payload is ignored.
                if (message.obj != null && message.obj instanceof GetUserInfoResponse.ObjBean) {
                    GetUserInfoResponse.ObjBean objBean = (GetUserInfoResponse.ObjBean) message.obj;
                    String phone = objBean.getPhone();
                    String qq = objBean.getQQ();
                    String skype = objBean.getSkype();
                    // A value that is empty on the server leaves the field as it is instead of
                    // blanking it.
                    if (!TextUtils.isEmpty(phone)) {
                        mEtPhone.setText(phone);
                        // Puts the cursor after the last character, e.g. an 11-digit phone gives
                        // selection 11.
                        mEtPhone.setSelection(phone.length());
                    }
                    if (!TextUtils.isEmpty(qq)) {
                        mEtQQ.setText(qq);
                        mEtQQ.setSelection(qq.length());
                    }
                    if (!TextUtils.isEmpty(skype)) {
                        mChangeSkype.setText(skype);
                        mChangeSkype.setSelection(skype.length());
                    }
                }
                break;
            default:
                break;
        }
    }
}
