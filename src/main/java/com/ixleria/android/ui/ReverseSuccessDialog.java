/*
 * Success dialog that shows three strings from its Builder (teacher, time, way) and a close icon.
 * onCreate sets the layout, sets the window width from the screen width, and then fills the text
 * views and wires the close icon. The texts are read from the builder once, in onCreate, while the
 * close listener is read at tap time.
 */
package com.ixleria.android.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.R;
import com.ixleria.android.utils.AppUtils;

/**
 * 反查成功弹框
 */

public class ReverseSuccessDialog extends Dialog {

    private Builder builder;
    private ImageView mImgClose;
    private TextView mTxtTeacher;
    private TextView mTxtTime;
    private TextView mTxtWay;

    public ReverseSuccessDialog(Builder builder, @NonNull Context context) {
        super(context, R.style.NormalDialog);
        this.builder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reverse_success_dialog_layout);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The width is the screen width minus 100; for example, 1080 gives 980, which leaves 50 on
        // each side when the window is centred.
        lp.width = AppUtils.getScreenWidth(getContext()) - 100; // 设置宽度
        // The attributes are written back so the window applies the new width.
        dialogWindow.setAttributes(lp);

        initView();
    }

    private void initView() {
        // The constructor is public, so builder may be null. In that case the texts stay as the
        // layout defines them and the close icon has no listener.
        if (builder != null){
            mImgClose = (ImageView) findViewById(R.id.img_close);
            mTxtTeacher = (TextView) findViewById(R.id.txt_teacher);
            mTxtTime = (TextView) findViewById(R.id.txt_time);
            mTxtWay = (TextView) findViewById(R.id.txt_way);

            // A null string shows as empty text.
            mTxtWay.setText(builder.way);
            mTxtTime.setText(builder.time);
            mTxtTeacher.setText(builder.teacher);

            mImgClose.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    // Here dismiss runs before the optional listener, the reverse of the close
                    // order in ReverseFailDialog.
                    dismiss();
                    if(builder.onClickListener != null){
                        builder.onClickListener.onClick(view);
                    }
                }
            });
        }
    }

    public static class Builder {
        public String time;
        public String teacher;
        public String way;
        public View.OnClickListener onClickListener;

        public Builder setTime(String time){
            this.time = time;
            return this;
        }

        public Builder setTeacher(String teacher){
            this.teacher = teacher;
            return this;
        }

        public Builder setWay(String way){
            this.way = way;
            return this;
        }

        public Builder setOnClickListener(View.OnClickListener onClickListener){
            this.onClickListener = onClickListener;
            return this;
        }

        public ReverseSuccessDialog build(Context context){
            return new ReverseSuccessDialog(this, context);
        }
    }

}
