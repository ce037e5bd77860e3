/*
 * Confirmation dialog that is created only through its nested Builder, which holds the click
 * listener. onCreate inflates the layout and then binds two buttons. OK runs the builder's
 * listener and then closes the dialog, while cancel only closes it. show, cancel and dismiss catch
 * any exception thrown by the base Dialog and drop it, so callers never see a window failure.
 */
package com.ixleria.android.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.R;

public class KaoYanModifyZiliaoDialog extends Dialog {
    private Builder builder;

    private KaoYanModifyZiliaoDialog(Builder builder, Context context){
        super(context, R.style.NormalDialog);
        this.builder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kaoyan_modify_ziliaokuaidi_address_layout);
        // Listeners are bound after setContentView because findViewById finds the buttons only
        // once the layout is set.
        setValue();
    }

    private void setValue() {
        if (builder != null) {
            findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    // The listener is read from the builder when the button is tapped and is
                    // called without a null check, so setOnClickListener must be called before OK
                    // is tapped. It runs before dismiss, so it sees the dialog still showing.
                    builder.onClickListener.onClick(view);
                    dismiss();
                }
            });
            findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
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
        // If showing throws, the dialog stays hidden and the caller gets no signal.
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

    /**
     * Setters return the builder for chaining. build passes this builder by reference, so a
     * listener set after build still takes effect if it is set before the tap.
     */
    public static class Builder {
        String prompt2;
        String prompt4;

        View.OnClickListener onClickListener;

        public Builder setPrompt4(String prompt4) {
            this.prompt4 = prompt4;
            return this;
        }

        public Builder setPrompt2(String prompt2) {
            this.prompt2 = prompt2;
            return this;
        }

        public Builder setOnClickListener(View.OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
            return this;
        }

        public KaoYanModifyZiliaoDialog build(Context context) {
            return new KaoYanModifyZiliaoDialog(this, context);
        }
    }
}
