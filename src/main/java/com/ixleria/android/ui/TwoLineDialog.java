/*
 * Shows a one-button dialog with a main message and an optional second line, set up through its
 * Builder. build() is the only way to create it, because the constructor is private. onCreate
 * finds the views and setup() applies whatever the Builder holds. Tapping the button runs the
 * optional listener and then closes the dialog. show, cancel and dismiss swallow any exception the
 * framework throws, so callers never see a failure from them.
 */
package com.ixleria.android.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.R;

public class TwoLineDialog extends Dialog {
    private Builder mBuilder;
    private TextView mMsg;
    private TextView mPositive;
    private TextView txtSubMessage;


    private TwoLineDialog(Builder builder, Context context) {
        super(context, R.style.NormalDialog);
        mBuilder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog_two_line_content);

        mPositive = (TextView) findViewById(R.id.positive);
        mMsg =findViewById(R.id.message);
        txtSubMessage = findViewById(R.id.sub_message);
        setup();
    }

    private void setup() {
        // A null message or button text keeps the text from the layout.
        if (mBuilder.msg != null) {
            mMsg.setText(mBuilder.msg);
        }
        if (mBuilder.posTxt != null) {
            mPositive.setText(mBuilder.posTxt);
        }

        mPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The caller's listener runs first and the dialog is dismissed afterwards, whether
                // or not a listener was set.
                if (mBuilder.posListener != null) {
                    mBuilder.posListener.onClick(v);
                }
                dismiss();
            }
        });
        // The second line is made visible only when text was supplied; otherwise its visibility
        // stays as the layout defines it.
        if(mBuilder.subMessage != null) {
            txtSubMessage.setVisibility(View.VISIBLE);
            txtSubMessage.setText(mBuilder.subMessage);
        }
        // 0 means "not set", so a colour whose int value is 0 keeps the layout's colour instead of
        // being applied.
        if(mBuilder.subMessageColor != 0) {
            txtSubMessage.setTextColor(mBuilder.subMessageColor);
        }

    }

    @Override
    public void show() {
        try {
            // If the host window is no longer valid, the exception from showing is dropped and the
            // dialog simply does not appear.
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
        // Dismiss is called from the button handler even when the window may already be gone, so
        // failures here are ignored.
        try {
            super.dismiss();
        } catch (Exception e) {
        }
    }

    public static class Builder {
        CharSequence msg;
        CharSequence posTxt;
        View.OnClickListener posListener;
        CharSequence negTxt;
        String subMessage;
        /**
         * This is an ARGB colour int. It defaults to 0, which setup() treats as "keep the layout
         * colour".
         */
        int subMessageColor;

        public Builder setMessage(CharSequence msg) {
            this.msg = msg;
            return this;
        }

        public Builder setNegativeText(CharSequence neg) {
            this.negTxt = neg;
            return this;
        }

        public Builder setPositiveClickListener(View.OnClickListener listener) {
            this.posListener = listener;
            return this;
        }

        public Builder setSubMessage(String subMessage) {
            this.subMessage = subMessage;
            return this;
        }

        public Builder setSubMessageColor(int subMessageColor) {
            this.subMessageColor = subMessageColor;
            return this;
        }

        /**
         * Every dialog comes from here. The Builder is kept by reference, so setters called after
         * build() but before onCreate still affect the result.
         */
        public TwoLineDialog build(Context context) {
            return new TwoLineDialog(this, context);
        }
    }
}
