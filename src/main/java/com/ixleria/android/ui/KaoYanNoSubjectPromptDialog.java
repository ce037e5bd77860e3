/*
 * Two-button prompt dialog that can only be made through its Builder, which holds one click
 * listener. onCreate sets the layout and then binds the buttons. The confirm button calls the
 * listener and closes, and the other button only closes. The base show, cancel and dismiss are
 * wrapped so any exception they throw is dropped.
 */
package com.ixleria.android.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.R;

/**
 * 考研无科目弹框
 */

public class KaoYanNoSubjectPromptDialog extends Dialog {
    private Builder builder;

    private KaoYanNoSubjectPromptDialog(Builder builder, Context context) {
        super(context, R.style.NormalDialog);
        this.builder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kaoyan_no_subject_prompt_layout);

        initView();
        // setValue must come after setContentView, because the button lookups need the inflated
        // layout.
        setValue();
    }

    private void initView() {

    }

    private void setValue() {
        if (builder != null) {
            findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    // Called without a null check, so the builder's listener must be set before
                    // confirm is tapped. The dialog is dismissed only after the listener returns.
                    builder.onClickListener.onClick(view);
                    dismiss();
                }
            });
            findViewById(R.id.btn_cancle).setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    dismiss();
                }
            });
        }
    }

    @Override
    public void show() {
        // Exceptions from showing are caught and discarded, so a failed show leaves the dialog
        // hidden with no error reaching the caller.
        try {
            super.show();
        } catch (Exception ex) {
        }
    }

    @Override
    public void cancel() {
        try {
            super.cancel();
        } catch (Exception ex) {
        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception ex) {
        }
    }

    public static class Builder {
        View.OnClickListener onClickListener;

        public Builder setOnClickListener(View.OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
            return this;
        }

        /**
         * The dialog keeps this builder by reference and reads the listener at tap time, not at
         * build time.
         */
        public KaoYanNoSubjectPromptDialog build(Context context) {
            return new KaoYanNoSubjectPromptDialog(this, context);
        }
    }
}
