/*
 * Shows a three-button dialog asking whether the user will evaluate the app, and reports the
 * choice to a callback listener. Instances come only from the static factory, which passes the
 * theme and listener to the private constructor. onCreate sets the layout and wires all three
 * buttons to onClick. onClick maps the clicked id to one callback method and then dismisses.
 */
package com.ixleria.android.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.BaseActivity;
import com.ixleria.android.R;

public class EvaluationAppDialog extends Dialog implements View.OnClickListener {

    private BaseActivity activity;
    private TextView btnAgree, btnIgnore, btnRefuse;
    private EvaluationAppDialogCallBackListener appDialogCallBackListener;

    /**
     * Private, so getEvaluationAppDialog is the only way to obtain an instance.
     */
    private EvaluationAppDialog(@NonNull Context context, int themeResId, EvaluationAppDialogCallBackListener appDialogCallBackListener) {
        super(context, themeResId);
        this.appDialogCallBackListener = appDialogCallBackListener;
    }

    /**
     * This factory also stores the activity in a field of the new instance.
     */
    public static EvaluationAppDialog getEvaluationAppDialog(BaseActivity activity, int themeResId, EvaluationAppDialogCallBackListener appDialogCallBackListener) {
        EvaluationAppDialog dialog = new EvaluationAppDialog(activity, themeResId, appDialogCallBackListener);
        dialog.activity = activity;
        return dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_evaluation_app);
        initView();
    }

    private void initView() {
        btnAgree = (TextView) findViewById(R.id.btn_agree_evaluation);
        btnIgnore = (TextView) findViewById(R.id.btn_ignore_evaluation);
        btnRefuse = (TextView) findViewById(R.id.btn_refuse_evaluation);
        btnAgree.setOnClickListener(this);
        btnRefuse.setOnClickListener(this);
        btnIgnore.setOnClickListener(this);
        // Touching outside does not close the dialog. A back-key cancel still can, and it calls
        // none of the listener methods, since none of them is tied to cancelling.
        setCanceledOnTouchOutside(false);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // The click is passed to the GrowingIO agent before any callback runs.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.btn_agree_evaluation:
                appDialogCallBackListener.agreeEvaluation();
                break;

            case R.id.btn_refuse_evaluation:
                appDialogCallBackListener.refuseEvaluation();
                break;

            case R.id.btn_ignore_evaluation:
                appDialogCallBackListener.ignoreEvaluation();
                break;
        }
        // Dismissal happens after the callback for every click routed here, including ids that
        // match no case.
        dismiss();
    }


    public interface EvaluationAppDialogCallBackListener {
        /**
         * no interesting for evaluate.
         */
        void ignoreEvaluation();

        /**
         * no intention for evaluate.
         */
        void refuseEvaluation();

        /**
         * have intention for evaluate.
         */
        void agreeEvaluation();
    }

}
