/*
 * Help screen built from activity_help, with three clickable rows for contact us, common questions
 * and online kefu. After super.onCreate, initViews sets the title and gives each row its own
 * listener. Selecting any menu item closes the screen.
 */
package com.ixleria.android.home.view;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import com.ixleria.android.R;
import com.ixleria.android.activity.BaseIxleriaActivity;

public class HelpActivity extends BaseIxleriaActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_help;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
    }

    private void initViews() {
        getActionBarHelper().setTitle("帮助与反馈");

        RelativeLayout contactUsLayout = (RelativeLayout) findViewById(R.id.rl_conntact_us);
        RelativeLayout commonQuestionLayout = (RelativeLayout) findViewById(R.id.rl_common_question);
        RelativeLayout kefuLayout = (RelativeLayout) findViewById(R.id.layout_online_kefu);
        // Each listener is constructed with this activity.
        kefuLayout.setOnClickListener(new KefuClickListener(this));
        contactUsLayout.setOnClickListener(new ContactUsClickListener(this));
        commonQuestionLayout.setOnClickListener(new CommonQuestionClickListener(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, not only the up button, finishes the activity; the item is still passed
        // to super, and super's result is returned.
        finish();
        return super.onOptionsItemSelected(item);
    }
}
