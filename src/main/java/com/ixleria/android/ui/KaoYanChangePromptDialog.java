/*
 * Shows a confirm/cancel prompt whose confirm action is supplied through a Builder. build hands
 * the Builder itself to the private constructor. onCreate then sets the layout and attaches the
 * button listeners, reading the stored listener only when confirm is clicked. show, cancel and
 * dismiss are overridden to swallow any exception from the platform call.
 */
package com.ixleria.android.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.R;

public class KaoYanChangePromptDialog extends Dialog {

    private Builder builder;

    private KaoYanChangePromptDialog(Builder builder, Context context) {
        super(context, R.style.NormalDialog);
        this.builder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kaoyan_change_prompt_layout);

        initView();
        // setValue must follow setContentView, because it looks up the buttons with findViewById.
        setValue();
    }

    /**
     * @return void初始化布局
     * @Title: initView
     */
    private void initView() {

    }

    /**
     * @return void设置值
     * @Title: setValue
     */
    private void setValue() {
        // With a null builder neither button gets a listener. build always passes a non-null
        // builder, though.
        if (builder != null) {

            findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {

                    VdsAgent.onClick(this, v);

                    // The caller's listener runs before the dialog is dismissed, so it sees the
                    // dialog still showing.
                    builder.onClickListener.onClick(v);
                    dismiss();
                }
            });

            findViewById(R.id.btn_cancle).setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {

                    VdsAgent.onClick(this, v);

                    // Cancel only closes the dialog and invokes no caller code.
                    dismiss();
                }
            });
        }
    }

    public static class Builder {

        /**
         * @Description: 点击通过
         */
        View.OnClickListener onClickListener;

        public Builder setOnClickListener(View.OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
            return this;
        }


        /**
         * @Title: build
         * @Description: 创建
         */
        public KaoYanChangePromptDialog build(Context context) {
            // The builder is kept by reference and read in onCreate, so setter calls made after
            // build but before the first show still take effect.
            return new KaoYanChangePromptDialog(this, context);
        }

    }

    @Override
    public void show() {
        // Any exception from showing is caught and ignored, so the call returns silently and the
        // dialog is simply not shown.
        try {
            super.show();
        } catch (Exception e) {
        }
    }

    @Override
    public void cancel() {
        try {
            super.cancel();
        } catch (Exception e) {
        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
        }
    }

}
