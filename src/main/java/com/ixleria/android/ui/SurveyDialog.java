/*
 * Shows a dialog that offers a survey described by a SurveyModel, and acts on the user's choice.
 * The Builder holds the model and build() passes it to the dialog. onCreate sets the layout, sets
 * the window width and fills in the texts. The OK button opens the survey URL in WebViewActivity.
 * The close icon instead sends the model's product, order and survey ids to a CoursePresenter3. If
 * the model or its object is missing, no texts are filled and neither button gets a handler.
 */
package com.ixleria.android.ui;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.BaseApplication;
import com.ixleria.android.R;
import com.ixleria.android.course.CourseContract;
import com.ixleria.android.course.CoursePresenter3;
import com.ixleria.android.model.SurveyModel;
import com.ixleria.android.utils.AppUtils;
import com.ixleria.android.webview.WebViewActivity;

public class SurveyDialog extends Dialog {
    private Builder builder;
    private Button btnOK;
    private ImageView imgClose;
    private TextView txtTitle, txtPrice, txtDetail;
    /**
     * This is created only when the close icon is tapped, and it is replaced on each tap.
     */
    private CourseContract questionnairePresenter;

    public SurveyDialog(Builder builder, @NonNull Context context) {
        super(context, R.style.NormalDialog);
        this.builder = builder;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.survey_layout);

        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The width is the value from AppUtils.getScreenWidth minus 100; for example, a result of
        // 1080 gives a dialog 980 wide. The height is left as the window already has it.
        lp.width = AppUtils.getScreenWidth(getContext())-100;
        dialogWindow.setAttributes(lp);

        initView();
    }

    private void initView() {
        // This guard also covers the click handlers: if it returns early, the views are never
        // looked up, so both buttons keep the layout's default text and do nothing when tapped.
        if(builder == null || builder.surveyModel == null || builder.surveyModel.getObj() == null) return;
        btnOK = findViewById(R.id.btn_ok);
        imgClose = findViewById(R.id.img_close);
        txtTitle = findViewById(R.id.txt_title);
        txtPrice = findViewById(R.id.txt_price);
        txtDetail = findViewById(R.id.txt_sub_detail);

        txtTitle.setText(builder.surveyModel.getObj().getTitle());
        txtPrice.setText(builder.surveyModel.getObj().getAmount());
        txtDetail.setText(builder.surveyModel.getObj().getDetail());
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The dialog closes before the web page starts, so it is not left on screen behind
                // the new activity.
                dismiss();
                Bundle bundle = new Bundle();
                bundle.putString("intent_key_url", builder.surveyModel.getObj().getSurvey_url());
                bundle.putString("intent_key_title", "调查问卷");
                bundle.putBoolean("intent_key_is_show_toolbar", true);
                Intent intent = new Intent(BaseApplication.getBaseApplication(), WebViewActivity.class);
                intent.putExtras(bundle);
                // The activity is started from the application context rather than an Activity,
                // which requires FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Application application = BaseApplication.getBaseApplication();
                // An Application is always a Context, so the VdsAgent.startActivity branch is the
                // one that runs.
                if (!(application instanceof Context)) {
                    application.startActivity(intent);
                } else {
                    VdsAgent.startActivity((Context) application, intent);
                }
            }
        });

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dismiss();
                // The model is checked again at tap time because builder.surveyModel is a public
                // field and could have been cleared after the dialog was built.
                if(builder == null || builder.surveyModel == null || builder.surveyModel.getObj() == null) return;
                questionnairePresenter = new CoursePresenter3();
                // The presenter is attached with no view, so nothing in this dialog receives what
                // the request returns; it only sends the three ids.
                questionnairePresenter.attachView(null);
                questionnairePresenter.requestNodeProgress(builder.surveyModel.getObj().getProductId(),
                        builder.surveyModel.getObj().getOrderNo(), builder.surveyModel.getObj().getSurveyId());
            }
        });
    }

    public static class Builder {

        /**
         * This is public and can be read or replaced directly. It is null until setsurveyModel is
         * called, which makes initView skip all setup.
         */
        public SurveyModel surveyModel;

        public Builder setsurveyModel(SurveyModel surveyModel) {
            this.surveyModel = surveyModel;
            return this;
        }

        public SurveyDialog build(Context context) {
            return new SurveyDialog(this, context);
        }
    }
}
