/*
 * Failure dialog with a close icon and a retry button, both wired in onCreate from the Builder's
 * two listeners. Closing runs the optional image listener and then dismisses. Retry only runs its
 * listener and leaves the dialog open, so the caller decides when to dismiss it. If the builder is
 * null, the views get no listeners.
 */
package com.ixleria.android.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.R;

/**
 * 反查失败弹框
 */

public class ReverseFailDialog extends Dialog {
    private Builder builder;
    private ImageView mImgClose;
    private Button mBtnRetry;

    /**
     * The constructor is public, so builder can be null here; initView then leaves both views
     * without listeners.
     */
    public ReverseFailDialog(Builder builder, @NonNull Context context) {
        super(context, R.style.NormalDialog);
        this.builder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reverse_fail_dialog_layout);
        initView();
    }

    private void initView() {
        if (builder != null) {
            mImgClose = (ImageView) findViewById(R.id.img_close);
            mBtnRetry = (Button) findViewById(R.id.btn_retry);

            mImgClose.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    if (builder.imgOnClickListener != null) {
                        builder.imgOnClickListener.onClick(view);
                    }
                    // dismiss runs after the listener, so the listener sees the dialog still
                    // showing.
                    dismiss();
                }
            });

            mBtnRetry.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // There is no dismiss here, so the dialog stays on screen after retry until
                    // the caller dismisses it. The listener is called without a null check, so
                    // setOnClickListener must be called before retry is tapped.
                    builder.onClickListener.onClick(v);
                }
            });
        }
    }

    public static class Builder {
        public View.OnClickListener onClickListener;
        public View.OnClickListener imgOnClickListener;

        public Builder setOnClickListener(View.OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
            return this;
        }

        /**
         * Despite its parameter name, this sets the close-icon listener, not the retry listener.
         */
        public Builder setOnImgClickListener(View.OnClickListener onClickListener) {
            this.imgOnClickListener = onClickListener;
            return this;
        }

        public ReverseFailDialog build(Context context) {
            return new ReverseFailDialog(this, context);
        }
    }
}
