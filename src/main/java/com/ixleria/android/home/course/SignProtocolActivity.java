package com.ixleria.android.home.course;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.BaseActivity;
import com.ixleria.android.R;
import com.ixleria.android.model.IxleriaModel;
import com.ixleria.android.utils.AppUtils;
import com.ixleria.android.utils.RxBus;

/**
 * Shows the course name and a sign button that opens the signing page. It reports the outcome on
 * RxBus and then closes.
 */
public class SignProtocolActivity extends BaseActivity {

    private TextView courseNameView;

    private String signUrl = "";
    private int position;
    private Object data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launching intent must carry extras: signURL, position, object and title are read
        // from them, and a missing bundle throws here.
        signUrl = getIntent().getExtras().getString("signURL");
        position = getIntent().getExtras().getInt("position");
        data = getIntent().getExtras().getSerializable("object");
        initView();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_sign_protocol;
    }

    private void initView(){
        getCommonPperation().setTitleText(getString(R.string.tab_course_title));
        courseNameView = (TextView)findViewById(R.id.txt_course_name);
        courseNameView.setText(getIntent().getExtras().getString("title"));
        findViewById(R.id.btn_sign).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // IxleriaModel courses open the URL with request code 1001; all other objects go
                // through the in-app web view with 101.
                if(data instanceof IxleriaModel){
                    AppUtils.openUrlForResult(SignProtocolActivity.this,signUrl,1001);
                }else{
                    getCommonPperation().openWebViewForResult(signUrl, getString(R.string.sign_protocol), true, 101);
                }
            }
        });
    }

    /**
     * The data parameter shadows the field of the same name inside this method.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For 101, only an explicit isSign of true reports and closes; cancelling or a missing
        // result leaves the screen open.
        if (requestCode == 101 ) {
            if(data != null){
                boolean isSign = data.getBooleanExtra("isSign",false);
                if(isSign){
                    // What 1005 with arg1 set to the list position tells subscribers which course
                    // row was signed.
                    Message msg = new Message();
                    msg.what = 1005;
                    msg.arg1 = position;
                    RxBus.getInstance().post(msg);
                    finish();
                }
            }
        }else if(requestCode == 1001){
            // Request 1001 posts and finishes whatever resultCode or data came back.
            Message msg = new Message();
            msg.what = 1001;
            RxBus.getInstance().post(msg);
            finish();
        }
    }
}
