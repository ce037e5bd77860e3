/*
 * Modal loading indicator that applies the loading style and, in onCreate, inflates the loading
 * layout. If a non-empty message was passed, the text view is made visible and filled in. With a
 * null or empty message the text view is left as the layout defines it.
 */
package com.ixleria.android.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixleria.android.R;

public class LoadingDialog extends Dialog {

    private String mLoadingText;

    public LoadingDialog(Context context) {
        super(context, R.style.LoadingDialog);
    }

    public LoadingDialog(Context context, String loadingText) {
        super(context, R.style.LoadingDialog);
        mLoadingText = loadingText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog_loading);
        if (!TextUtils.isEmpty(mLoadingText)) {
            TextView textView = (TextView) findViewById(R.id.tv_loading);
            textView.setVisibility(View.VISIBLE);
            textView.setText(mLoadingText);
        }
    }
}
