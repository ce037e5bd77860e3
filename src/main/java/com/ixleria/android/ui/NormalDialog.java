package com.ixleria.android.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.R;

/**
 * General message dialog with up to two buttons, configured through a Builder. setup copies text,
 * colours, gravity and listeners onto the views, and setupMode then hides buttons and dividers to
 * match the chosen mode. Each button runs its optional listener and then closes the dialog. Texts,
 * colours and mode are read from the builder once, in onCreate, so later builder changes do not
 * alter them. Listeners are read from the builder at tap time.
 */
public class NormalDialog extends Dialog {
    private TextView mNegative;
    private TextView mPositive;
    private TextView mMsg;
    private Builder mBuilder;
    private View mVGap;
    private View mHGap;
    private View mBtnContainer;
    private View mDialogView;
    private TextView txtSubMessage;

    /**
     * Starts as true, but setup overwrites it with the builder's value, which defaults to false.
     */
    private boolean mCancelable = true;

    /**
     * Values for setMode: 0 shows both buttons, 1 only the negative button, 2 only the positive
     * button, and 3 the message with no button row. Any other value hits the default case and
     * shows both.
     */
    public static final int NEGATIVE_POSITIVE = 0;
    public static final int NEGATIVE = 1;
    public static final int POSITIVE = 2;
    public static final int ONLY_MESSAGE = 3;

    private NormalDialog(Builder builder, Context context) {
        super(context, R.style.NormalDialog);
        mBuilder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog_normal);
        mDialogView = findViewById(R.id.ll_content);
        mNegative = (TextView) findViewById(R.id.negative);
        mPositive = (TextView) findViewById(R.id.positive);
        mMsg = (TextView) findViewById(R.id.message);
        mVGap = findViewById(R.id.v_gap);
        mHGap = findViewById(R.id.h_gap);
        mBtnContainer = findViewById(R.id.btn_container);
        txtSubMessage = (TextView) findViewById(R.id.sub_message);
        setup();
    }

    private void setup() {
        // Builder.cancelable defaults to false, so a dialog whose builder never called
        // setCancelable(true) cannot be cancelled by a back press or an outside touch. Only false
        // is applied; true leaves the Dialog's own default in place.
        mCancelable = mBuilder.cancelable;
        if (!mCancelable) {
            this.setCancelable(mCancelable);
        }
        if (mBuilder.msg != null) {
            // An HTML message is parsed from the text's string form and is always left-aligned,
            // whatever messageGravity holds. A plain message uses messageGravity, which defaults
            // to CENTER.
            if (mBuilder.isMsgHtml) {
                mMsg.setText(Html.fromHtml(mBuilder.msg.toString()));
                mMsg.setGravity(Gravity.LEFT);
            } else {
                mMsg.setGravity(mBuilder.messageGravity);
                mMsg.setText(mBuilder.msg);
            }
        }
        // When negTxt or posTxt is null, the button keeps the text set in the layout.
        if (mBuilder.negTxt != null) {
            mNegative.setText(mBuilder.negTxt);
        }
        mNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (mBuilder.negListener != null) {
                    mBuilder.negListener.onClick(v);
                }
                // dismiss runs after the listener, so the listener sees the dialog still showing.
                dismiss();
            }
        });

        if (mBuilder.posTxt != null) {
            mPositive.setText(mBuilder.posTxt);
        }
        mPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (mBuilder.posListener != null) {
                    mBuilder.posListener.onClick(v);
                }
                dismiss();
            }
        });
        if (mBuilder.subMessage != null) {
            txtSubMessage.setVisibility(View.VISIBLE);
            txtSubMessage.setText(mBuilder.subMessage);
        }
        // Zero means unset, so fully transparent black (0x00000000) cannot be chosen as the
        // sub-message colour.
        if (mBuilder.subMessageColor != 0) {
            txtSubMessage.setTextColor(mBuilder.subMessageColor);
        }
        // negTxtColor is treated as a colour resource id and resolved through ContextCompat. Only
        // positive values are applied, so a raw opaque colour such as 0xFF333333, which is
        // negative as an int, is skipped.
        if (mBuilder.negTxtColor > 0) {
            mNegative.setTextColor(ContextCompat.getColor(getContext(), mBuilder.negTxtColor));
        }
        // posTxtColor is a raw colour value (its caller passes getResources().getColor(...)).
        if (mBuilder.posTxtColor != 0) {
            mPositive.setTextColor(mBuilder.posTxtColor);
        }
        setupMode(mBuilder.mode);
    }

    private void setupMode(int mode) {
        switch (mode) {
            // With a single button showing, it gets the white background drawable and the divider
            // between the buttons is hidden.
            case NEGATIVE:
                mHGap.setVisibility(View.GONE);
                mPositive.setVisibility(View.GONE);
                mNegative.setBackgroundResource(R.drawable.chx_tv_white);
                break;
            case POSITIVE:
                mHGap.setVisibility(View.GONE);
                mNegative.setVisibility(View.GONE);
                mPositive.setBackgroundResource(R.drawable.chx_tv_white);
                break;
            // Hides the button row and the divider above it. The dialog then closes only through
            // cancel or a dismiss call from code.
            case ONLY_MESSAGE:
                mVGap.setVisibility(View.GONE);
                mBtnContainer.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void show() {
        // Any exception from showing is caught and dropped, so a failed show leaves the dialog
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
        /**
         * Defaults are both buttons, a centred plain-text message, not cancelable, and no colours
         * (0).
         */
        int mode = NEGATIVE_POSITIVE;
        boolean cancelable;
        CharSequence msg;
        int messageGravity = Gravity.CENTER;
        boolean isMsgHtml = false;
        CharSequence negTxt;
        int negTxtColor;
        CharSequence posTxt;
        int posTxtColor;
        View.OnClickListener negListener;
        View.OnClickListener posListener;
        String subMessage;
        int subMessageColor;//subMessage字体颜色

        public Builder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setMessage(CharSequence msg) {
            this.msg = msg;
            return this;
        }

        /**
         * Sets the HTML flag as well as the text. A later setMessage changes only the text, so
         * that text is still parsed as HTML.
         */
        public Builder setHtmlMessage(CharSequence msg) {
            this.isMsgHtml = true;
            this.msg = msg;
            return this;
        }

        public Builder setMessageGravity(int messageGravity) {
            this.messageGravity = messageGravity;
            return this;
        }

        public Builder setNegativeText(CharSequence negTxt) {
            this.negTxt = negTxt;
            return this;
        }


        /**
         * Expects a colour resource id, not a colour value, unlike setPositiveTextColor.
         */
        public Builder setNegativeTextColor(int negTxtColor) {
            this.negTxtColor = negTxtColor;
            return this;
        }

        public Builder setPositiveText(CharSequence posTxt) {
            this.posTxt = posTxt;
            return this;
        }

        public Builder setPositiveTextColor(int posTxtColor) {
            this.posTxtColor = posTxtColor;
            return this;
        }

        public Builder setNegativeClickListener(View.OnClickListener negListener) {
            this.negListener = negListener;
            return this;
        }

        public Builder setPositiveClickListener(View.OnClickListener posListener) {
            this.posListener = posListener;
            return this;
        }

        public Builder setSubMessage(String subMessage) {
            this.subMessage = subMessage;
            return this;
        }

        /**
         * Takes a colour value, which is applied directly to the text view.
         */
        public Builder setSubMessageColor(int subMessageColor) {
            this.subMessageColor = subMessageColor;
            return this;
        }

        /**
         * The dialog keeps this builder by reference, and the fields it reads in onCreate are
         * fixed at first show.
         */
        public NormalDialog build(Context context) {
            return new NormalDialog(this, context);
        }

    }


}
