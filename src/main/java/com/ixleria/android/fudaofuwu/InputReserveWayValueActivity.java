/*
 * Edits one contact value for a study way and hands it back to the caller. The integer "type"
 * extra picks the title, hint, length limit and keyboard (0 phone, 1 QQ, 2 Skype), and the "value"
 * extra pre-fills the field. A text-change subscription keeps the clear icon in step with the
 * field. The save menu item returns non-empty text under "value" with result code 1001 and
 * finishes, while empty text only shows a toast.
 */
package com.ixleria.android.fudaofuwu;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.ixleria.android.BaseActivity;
import com.ixleria.android.R;
import com.ixleria.android.utils.ToastUtils;

import io.reactivex.functions.Consumer;
import io.reactivex.disposables.Disposable;

/**
 * 填写预约方式的值
 */

public class InputReserveWayValueActivity extends BaseActivity {

    private int type;
    private EditText mEditNumber;
    private String value;
    private ImageView mImgClear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing type reads as 0, the phone setup; a missing value leaves the field empty.
        type = getIntent().getIntExtra("type", 0);
        value = getIntent().getStringExtra("value");
        initView();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_input_yu_yue_way_value;
    }

    private void initView() {
        mEditNumber = (EditText) findViewById(R.id.edit_number);

        //手机
        String title = "";
        // Any type other than 0, 1 or 2 leaves the title empty and sets no length filter or input
        // type.
        if (type == 0) {
            title = "修改手机号";
            mEditNumber.setHint("请输入手机号码");
            // Phone and QQ both cap input at 11 characters with a numeric keyboard, while Skype
            // allows 30 characters of ordinary text.
            mEditNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
            mEditNumber.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else if (type == 1) {      //qq
            title = "修改QQ号";
            mEditNumber.setHint("请输入QQ号");
            mEditNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
            mEditNumber.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else if (type == 2) {    //Skype
            title = "修改Skype号";
            mEditNumber.setHint("请输入Skype号");
            mEditNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
            mEditNumber.setInputType(InputType.TYPE_CLASS_TEXT);
        }

        if (!TextUtils.isEmpty(value)) {
            mEditNumber.setText(value);
            // Places the cursor after the pre-filled text.
            mEditNumber.setSelection(value.length());
        }

        getCommonPperation().setTitle(title);

        mImgClear = (ImageView) findViewById(R.id.img_clear);

        // textChanges also emits the current text on subscribe, so the clear icon starts out
        // correct for pre-filled text. The subscription is handed to addSubscrebe as soon as it is
        // made.
        RxTextView.textChanges(mEditNumber)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        addSubscrebe(disposable);
                    }
                }).subscribe(new Consumer<CharSequence>() {
            @Override
            public void accept(CharSequence charSequence) {
                mImgClear.setVisibility(charSequence.length() == 0 ? View.GONE : View.VISIBLE);
            }
        });

        mImgClear.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Clearing fires a text change, which hides the icon again.
                mEditNumber.setText("");
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_right, menu);
        MenuItem saveItem = menu.findItem(R.id.action_right);
        saveItem.setTitle("保存");
        return super.onCreateOptionsMenu(menu);
    }

    @Instrumented
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        VdsAgent.onOptionsItemSelected(this, item);
        boolean handled;
        int id = item.getItemId();
        if (id == R.id.action_right) {

            // The text is read through VdsAgent.trackEditTextSilent. An empty field keeps the
            // screen open with a type-specific toast, whose message is empty for an unknown type.
            if (VdsAgent.trackEditTextSilent(mEditNumber).toString().length() == 0) {
                String toastMsg = "";
                if (type == 0) {
                    toastMsg = "请输入手机号码";
                } else if (type == 1) {      //qq
                    toastMsg = "请输入QQ号";
                } else if (type == 2) {    //skype
                    toastMsg = "请输入Skype号";
                }
                ToastUtils.showToast(toastMsg);
                VdsAgent.handleClickResult(new Boolean(true));
                handled = true;
            } else {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("value", VdsAgent.trackEditTextSilent(mEditNumber).toString());
                intent.putExtras(bundle);
                // Result code 1001 equals the request code the booking screen uses, and that
                // screen reads only the value extra.
                setResult(1001, intent);
                finish();
                VdsAgent.handleClickResult(new Boolean(true));
                handled = true;
            }
        } else {
            // Items other than save go to the base class, and its answer is both reported to
            // VdsAgent and returned.
            handled = super.onOptionsItemSelected(item);
            VdsAgent.handleClickResult(new Boolean(handled));
        }

        return handled;
    }
}
