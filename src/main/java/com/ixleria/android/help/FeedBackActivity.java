/*
 * A feedback screen that sets its title and wires a commit button. onCreate runs initViews only
 * after the base onCreate, so the layout named by getLayoutResId must already be in place for the
 * lookups to work. initViews finds the two text fields and the commit button, then gives the
 * button a FeedbackCommitClickListener built with this activity.
 */
package com.ixleria.android.help;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ixleria.android.R;
import com.ixleria.android.activity.BaseIxleriaActivity;

public class FeedBackActivity extends BaseIxleriaActivity  {

    EditText contentEdit;
    EditText contactEdit;
    private Button commitButton;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must follow super.onCreate, since findViewById returns null before the layout is set.
        initViews();
    }

    private void initViews() {
        getPresenter().setTitle((CharSequence) "意见反馈");
        contentEdit = (EditText) findViewById(R.id.edit_content);
        contactEdit = (EditText) findViewById(R.id.edet_contact_content);
        commitButton = (Button) findViewById(R.id.btn_commit);
        commitButton.setOnClickListener(new FeedbackCommitClickListener(this));
    }

    @Override protected int getLayoutResId() {
        return R.layout.activity_feedback;
    }


    private void showToast6(String msg){
        Toast.makeText(this,msg, Toast.LENGTH_LONG).show();
    }
}
