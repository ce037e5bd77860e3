/*
 * Shows a prompt dialog with two choices: open ShareVideoListActivity to see the shared courses,
 * or cancel. Both buttons dismiss the dialog and then post message 10031 on RxBus, so subscribers
 * learn the prompt closed whichever button was pressed. The static show method creates the dialog
 * and hands it to VdsAgent.
 */
package com.ixleria.android.course.sharevideo;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.R;
import com.ixleria.android.utils.RxBus;

public class ShareVideoPromptDialog extends Dialog {
    private Button btnLookCourse;

    public static void show(Context context){
        ShareVideoPromptDialog shareVideoPromptDialog=new ShareVideoPromptDialog(context);
        // shown through the analytics agent so the dialog is tracked
        if (!(shareVideoPromptDialog instanceof Dialog)) {
            shareVideoPromptDialog.show();
        } else {
            VdsAgent.showDialog((Dialog) shareVideoPromptDialog);
        }
    }

    public ShareVideoPromptDialog(@NonNull Context context) {
        // Uses the same NormalDialog style as KaoYanSelectProductDialog.
        super(context, R.style.NormalDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain btn_look_course and txt_cancle. initViews looks them up right
        // after setContentView, and a missing id would leave a null view before setOnClickListener
        // is called on it.
        setContentView(R.layout.share_video_prompt_layout);
        initViews();
    }

    private void initViews(){
        btnLookCourse=findViewById(R.id.btn_look_course);
        btnLookCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The list activity is started from the dialog's own context, through VdsAgent.
                Intent intent = new Intent(getContext(), ShareVideoListActivity.class);
                Context context = getContext();
                if (!(context instanceof Context)) {
                    context.startActivity(intent);
                } else {
                    VdsAgent.startActivity(context, intent);
                }
                // In both handlers the dismiss comes first and the 10031 event second.
                dismiss();
                postDismissEvent();
            }
        });

        findViewById(R.id.txt_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dismiss();
                postDismissEvent();
            }
        });
    }

    private void postDismissEvent(){
        // The Message is taken from Android's pool. Only its what field is set; nothing else is
        // carried.
        Message msg = Message.obtain();
        msg.what = 10031;
        RxBus.getInstance().post(msg);
    }
}
