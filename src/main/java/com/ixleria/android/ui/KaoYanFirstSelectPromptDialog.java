/*
 * Shows a prompt with a single confirm button and four text lines, configured through a Builder.
 * The first line is fixed HTML from a resource, lines two and three come from the builder, and
 * line four formats the builder's count into a resource string. build hands the Builder to the
 * private constructor, and onCreate reads it after the layout is set. Confirm runs the caller's
 * listener and then dismisses. show, cancel and dismiss swallow any exception from the platform
 * call.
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

public class KaoYanFirstSelectPromptDialog extends Dialog {

    private Builder builder;

    private TextView txtPrompt1, txtPrompt2, txtPrompt3, txtPrompt4;


    /**
     * @Description: 调用构造
     */
    private KaoYanFirstSelectPromptDialog(Builder builder, Context context) {
        super(context, R.style.NormalDialog);
        this.builder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.kaoyan_first_select_layout);

        initView();
        setValue();
    }

    /**
     * @return void初始化布局
     * @Title: initView
     */
    private void initView() {

        txtPrompt2 = (TextView) findViewById(R.id.txt_prompt_2);
        txtPrompt3 = (TextView) findViewById(R.id.txt_prompt_3);
        txtPrompt3 = (TextView) findViewById(R.id.txt_prompt_3);
        txtPrompt4 = (TextView) findViewById(R.id.txt_prompt_4);
        txtPrompt1 = (TextView) findViewById(R.id.txt_prompt_1);

        // The first line always comes from the kaoyan_first_select_prompt_1 resource, parsed as
        // HTML, and the builder cannot change it.
        txtPrompt1.setText(Html.fromHtml(getContext().getString(R.string.kaoyan_first_select_prompt_1)));
    }

    /**
     * @return void设置值
     * @Title: setValue
     */
    private void setValue() {
        // Only the confirm button is wired, so the layout offers no cancel handling from this
        // code. A null builder never comes from build.
        if (builder != null) {

            //添加确定按钮
            findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {

                    VdsAgent.onClick(this, v);
                    // The caller's listener runs before dismiss, so a listener that throws leaves
                    // the dialog open.
                    builder.onClickListener.onClick(v);
                    dismiss();
                }
            });

            // Only an exact empty string hides the line. A null prompt leaves it visible but
            // blank.
            if ("".equals(builder.prompt2)) {
                txtPrompt2.setVisibility(View.GONE);
            }

            txtPrompt2.setText(builder.prompt2);

            if ("".equals(builder.prompt3)) {
                txtPrompt3.setVisibility(View.GONE);
            }

            txtPrompt3.setText(builder.prompt3);


            // The count is the only format argument, and the format string is the edit-select
            // prompt resource. If setCount was never called, count is 0.
            txtPrompt4.setText(String.format(getContext().getString(R.string.kaoyan_edit_select_prompt_4), builder.count));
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
        String prompt2, prompt3;

        /**
         * @Description: 数量
         */
        int count;

        public Builder setPrompt2(String prompt2) {
            this.prompt2 = prompt2;
            return this;
        }

        public Builder setPrompt3(String prompt3) {
            this.prompt3 = prompt3;
            return this;
        }

        /**
         * The count is stored as given, with no range check, and it is read only when the dialog
         * is created.
         */
        public Builder setCount(int count) {
            this.count = count;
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
        public KaoYanFirstSelectPromptDialog build(Context context) {

            return new KaoYanFirstSelectPromptDialog(this, context);
        }
    }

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
