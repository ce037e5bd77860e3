/*
 * A help-and-feedback menu with four rows. Each row gets its own static listener that keeps the
 * activity it was given. The rows open the online chat screen, the feedback screen, a help web
 * page through the presenter, or the phone dialer. Any toolbar options item closes the screen.
 */
package com.ixleria.android.help;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixleria.android.R;
import com.ixleria.android.activity.BaseIxleriaActivity;
import com.ixleria.android.home.my.feedback.FeedBackAct;
import com.ixleria.android.utils.AppPrefs;

public class HelpActivity extends BaseIxleriaActivity {
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after the base onCreate so that the four rows from activity_help can be found.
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
        contactUs.setOnClickListener(new ContactUsClickListener(this));
    }

    @Override protected int getLayoutResId() {
        return R.layout.activity_help;
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        // Any options item, whatever its id, finishes the activity before the base handling runs.
        finish();
        return super.onOptionsItemSelected(item);
    }

    /** 在线客服: the online service chat. */
    private static class OnlineServiceClickListener implements View.OnClickListener {
        /**
         * The activity is kept only so that startActivity has a context to launch from.
         */
        private final Activity activity;

        OnlineServiceClickListener(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.startActivity(new Intent(activity, OnLineKeFuActivity.class));
        }
    }

    /** 意见反馈: the app's feedback screen. */
    private static class BugFeedbackClickListener implements View.OnClickListener {
        private final Activity activity;

        BugFeedbackClickListener(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.startActivity(new Intent(activity, FeedBackAct.class));
        }
    }

    /** 常见问题: the help page, from the stored address or the built-in one, as the my-page opens it. */
    private static class CommonQuestionClickListener implements View.OnClickListener {
        /**
         * Typed as HelpActivity rather than Activity because onClick needs getPresenter.
         */
        private final HelpActivity activity;

        CommonQuestionClickListener(HelpActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // TextUtils.isEmpty treats both null and "" as empty, so an unset stored address falls
            // back to the built-in one.
            String fapUrl = AppPrefs.getH5FapUrl();
            activity.getPresenter().openWebPage(!TextUtils.isEmpty(fapUrl) ? fapUrl : "http://app.example/zhuanti/help/",
                    activity.getString(R.string.my_common_problem), true, false, 0);
        }
    }

    /** 联系我们: the dialer with the service number. */
    private static class ContactUsClickListener implements View.OnClickListener {
        private final Activity activity;

        ContactUsClickListener(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // ACTION_DIAL only fills in the dialer with the number from kefu_uri_schema. The user
            // still has to place the call.
            activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(activity.getString(R.string.kefu_uri_schema))));
        }
    }
}
