package com.ixleria.android.help;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import com.ixleria.android.R;
import com.ixleria.android.activity.BaseIxleriaActivity;

public class HelpActivity extends BaseIxleriaActivity {
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        getPresenter().setTitle((CharSequence) "帮助与反馈");
        RelativeLayout kefuLayout = (RelativeLayout) findViewById(R.id.layout_online_kefu);
        RelativeLayout feedback = (RelativeLayout) findViewById(R.id.rl_bug_feedback);
        RelativeLayout commonQuestion = (RelativeLayout) findViewById(R.id.rl_common_question);
        RelativeLayout contactUs = (RelativeLayout) findViewById(R.id.rl_conntact_us);
        kefuLayout.setOnClickListener(new OnlineServiceClickListener(this));
        feedback.setOnClickListener(new BugFeedbackClickListener(this));
        commonQuestion.setOnClickListener(new CommonQuestionClickListener(this));
        // Each row gets its own listener built with this activity. All four ids must exist in
        // activity_help, or findViewById returns null and these calls throw.
        contactUs.setOnClickListener(new ContactUsClickListener(this));
    }

    @Override protected int getLayoutResId() {
        return R.layout.activity_help;
    }

    /**
     * Every options item closes this screen, not only the home button. finish() is called before
     * the superclass handler runs.
     */
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return super.onOptionsItemSelected(item);
    }
}
