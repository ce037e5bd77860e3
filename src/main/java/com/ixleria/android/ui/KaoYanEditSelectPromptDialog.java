/*
 * Shows a confirm/cancel prompt with four text lines. The first line is a fixed HTML string
 * resource, and the other three come from the Builder. build passes the Builder itself to the
 * private constructor, and onCreate reads its values after setting the layout. Confirm runs the
 * caller's listener and then dismisses, while cancel only dismisses. show, cancel and dismiss
 * swallow any exception thrown by the platform call.
 */
package com.ixleria.android.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.R;

public class KaoYanEditSelectPromptDialog extends Dialog {

    private Builder builder;

    private TextView txtPrompt1, txtPrompt2, txtPrompt3, txtPrompt4;


    /**
     * @Description: 调用构造
     */
    private KaoYanEditSelectPromptDialog(Builder builder, Context context) {
        super(context, R.style.NormalDialog);
        this.builder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.kaoyan_edit_select_layout);

        initView();
        setValue();
    }

    /**
     * @return void初始化布局
     * @Title: initView
     */
    private void initView() {

        // The views must be looked up here, after setContentView in onCreate; before that,
        // findViewById would find nothing.
        txtPrompt4 = (TextView) findViewById(R.id.txt_prompt_4);
        txtPrompt2 = (TextView) findViewById(R.id.txt_prompt_2);
        txtPrompt1 = (TextView) findViewById(R.id.txt_prompt_1);
        txtPrompt3 = (TextView) findViewById(R.id.txt_prompt_3);

        // The first line does not come from the builder; it is parsed from HTML markup in the
        // kaoyan_edit_select_prompt_1 resource.
        txtPrompt1.setText(Html.fromHtml(getContext().getString(R.string.kaoyan_edit_select_prompt_1)));
    }

    /**
     * @return void设置值
     * @Title: setValue
     */
    private void setValue() {
        // With a null builder the buttons stay unwired and lines two to four keep their layout
        // text. build never passes null.
        if (builder != null) {

            //添加确定按钮
            findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {

                    VdsAgent.onClick(this, v);
                    // The listener is called first and the dismiss comes after it, so a listener
                    // that throws leaves the dialog open.
                    builder.onClickListener.onClick(v);
                    dismiss();
                }
            });

            //添加取消按钮
            findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {

                    VdsAgent.onClick(this, v);
                    dismiss();
                }
            });

            txtPrompt4.setText(builder.prompt4);

            // Only an exact empty string hides the line. A null prompt keeps it visible, and
            // setText(null) then shows it blank.
            if ("".equals(builder.prompt2)) {
                txtPrompt2.setVisibility(View.GONE);
            }

            // The text is set even when the line is hidden, which is harmless because GONE views
            // take no space.
            txtPrompt2.setText(builder.prompt2);

            if ("".equals(builder.prompt3)) {
                txtPrompt3.setVisibility(View.GONE);
            }

            txtPrompt3.setText(builder.prompt3);

        }
    }

    public static class Builder {
        /**
         * @Description: 点击事件
         */
        View.OnClickListener onClickListener;

        /**
         * @Description: 提示
         */
        String prompt4, prompt2, prompt3;

        /**
         * Unlike prompts two and three, prompt four is never hidden, even when it is empty.
         */
        public Builder setPrompt4(String prompt4) {
            this.prompt4 = prompt4;
            return this;
        }

        public Builder setPrompt2(String prompt2) {
            this.prompt2 = prompt2;
            return this;
        }

        public Builder setPrompt3(String prompt3) {
            this.prompt3 = prompt3;
            return this;
        }

        public Builder setOnClickListener(View.OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
            return this;
        }

        /**
         * @Title: build
         * @Description: 创建
         */
        public KaoYanEditSelectPromptDialog build(Context context) {

            // The values are read in onCreate, not here, so later setter calls before the first
            // show still apply.
            return new KaoYanEditSelectPromptDialog(this, context);
        }
    }

    /**
     * Any exception from showing is caught and ignored, leaving the dialog unshown without any
     * error reaching the caller.
     */
    @Override
    public void show() {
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
