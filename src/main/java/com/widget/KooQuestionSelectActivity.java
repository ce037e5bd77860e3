/*
 * Shows a one-question vote with up to four choices, lets the user submit one, and then shows live
 * percentages of everyone's answers. onCreate reads the intent extra "type" to label the choices,
 * registers a receiver for "action.answerQuestion" broadcasts, and wires up the buttons. The
 * receiver closes the screen on "stop" and passes each "vote" to addVoterCount, which updates the
 * running total and every result row. Submitting sends the chosen tag through the shared KooData
 * service and swaps the choice list for the result table; the receiver is unregistered in
 * onDestroy.
 */
package com.widget;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import com.ixleria.android.R;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.renlania.BaseClass.ExtraParams;
import com.utils.Logger;
import com.utils.UIUtils;

import java.util.HashMap;
import java.util.Map;

public class KooQuestionSelectActivity extends Activity {
    private TextView txtTitle;
    private TextView txtDescription;
    private RadioGroup group_select;
    private Button btnSubmit;
    private Button btnGiveUp;
    private TableLayout table_result;
    private String sType;
    /**
     * The four view arrays are indexed by choice slot 0 to 3, so slot i of each array belongs to
     * the same choice. They are allocated in the constructor and filled in onCreate.
     */
    private RadioButton[] radioItem;
    private TextView[] txtItem;
    private ProgressBar[] progItem;
    private TextView[] txtPercent;
    private KooData app = null;
    private answerReceiver answerReceiver = null;
    /**
     * Total votes received by broadcast, counted from 0 whether or not this user has submitted; it
     * is the denominator of every percentage.
     */
    private int nSumNum;
    /**
     * Set by the checked-change listener. The submit button stays disabled until then, so the
     * submit handler can rely on it being set.
     */
    private RadioButton radioSel;
    /**
     * Vote count per submitted value, keyed by the same strings stored as the result rows' tags.
     */
    private Map<String, Integer> mapItemNum;

    public KooQuestionSelectActivity() {
        radioItem = new RadioButton[4];
        txtItem = new TextView[4];
        progItem = new ProgressBar[4];
        txtPercent = new TextView[4];
        mapItemNum = new HashMap<>();
    }

    /**
     * Only the "action" extra decides the branch; any other value, including a missing one, is
     * only logged.
     */
    public class answerReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getStringExtra("action");
            if("stop".equals(action)) {
                onBackPressed();
            } else if("vote".equals(action)) {
                String type = intent.getStringExtra("type");
                String select = intent.getStringExtra("select");
                String username = intent.getStringExtra("username");
                addVoterCount(type, select, username);
            } else
                Logger.logError(new StringBuilder().append("answerReceiver[onReceive] intent action parameter error:").append(action).toString());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.widget_questionselect_);
        // Flag value 128 is WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, so the screen stays on
        // while the question is shown.
        getWindow().setFlags(128, 128);

        app = KooData.getInstance();

        // init control
        txtTitle = (TextView) findViewById(R.id.lab_title);
        txtDescription = (TextView) findViewById(R.id.lab_description);
        group_select = (RadioGroup) findViewById(R.id.group_select);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        btnGiveUp = (Button) findViewById(R.id.btn_giveup);

        radioItem[0] = (RadioButton) findViewById(R.id.radio_one);
        radioItem[1] = (RadioButton) findViewById(R.id.radio_two);
        radioItem[2] = (RadioButton) findViewById(R.id.radio_three);
        radioItem[3] = (RadioButton) findViewById(R.id.radio_four);

        table_result = (TableLayout) findViewById(R.id.table_result);
        txtItem[0] = (TextView) findViewById(R.id.lab_item1);
        txtItem[1] = (TextView) findViewById(R.id.lab_item2);
        txtItem[2] = (TextView) findViewById(R.id.lab_item3);
        txtItem[3] = (TextView) findViewById(R.id.lab_item4);
        progItem[0] = (ProgressBar) findViewById(R.id.prog_item1);
        progItem[1] = (ProgressBar) findViewById(R.id.prog_item2);
        progItem[2] = (ProgressBar) findViewById(R.id.prog_item3);
        progItem[3] = (ProgressBar) findViewById(R.id.prog_item4);
        txtPercent[0] = (TextView) findViewById(R.id.lab_itemPercent1);
        txtPercent[1] = (TextView) findViewById(R.id.lab_itemPercent2);
        txtPercent[2] = (TextView) findViewById(R.id.lab_itemPercent3);
        txtPercent[3] = (TextView) findViewById(R.id.lab_itemPercent4);
        // Disabled until a choice is checked, because the submit handler dereferences radioSel.
        btnSubmit.setEnabled(false);

        group_select
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                    @Override
                    @Instrumented
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        VdsAgent.onCheckedChanged(this, group, checkedId);
                        btnSubmit.setEnabled(true);
                        radioSel = (RadioButton) group.findViewById(checkedId);
                    }
                });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Without a live service the vote cannot be sent, so the screen just closes.
                if (app.getService() == null) {
                    onBackPressed();
                    return;
                }

                // When UIUtils.checkTryListen returns true the handler stops here, so no vote is
                // sent and the choices stay on screen.
                if (UIUtils.checkTryListen(KooQuestionSelectActivity.this, ExtraParams.tryListenFlag))
                	return;

                // Sends the radio button's tag, such as "A" or "dui", rather than its displayed
                // text. It then switches to the result view, whose description shows the votes
                // counted so far.
                app.getService().ClientInvokeVoteDecide(sType, radioSel.getTag().toString());
                group_select.setVisibility(View.GONE);
                btnSubmit.setVisibility(View.GONE);
                table_result.setVisibility(View.VISIBLE);
                btnGiveUp.setText(R.string.close);
                txtTitle.setText(new StringBuilder().append(getStringById(R.string.selectResult))
                        .append(radioSel.getText().toString()).toString());
				txtDescription.setText(new StringBuilder().append(getStringById(R.string.tongjigongyou)).append(nSumNum).append(getStringById(R.string.renzuoda)).toString());
            }
        });
        btnGiveUp.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                onBackPressed();
            }
        });
        answerReceiver = new answerReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.answerQuestion");
        // Registered before the extras are read; the matching unregister is in onDestroy.
        registerReceiver(answerReceiver, filter);
        nSumNum = 0;
        txtTitle.setText("");
        txtDescription.setText(getStringById(R.string.qingzuoda));
        // 接收数据
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        sType = bundle.getString("type");
        // Type "1" labels the slots A to D and type "2" labels them 1 to 4, using each label as
        // its tag. Types "3" and "5" fill two slots with localized text and short tags, then hide
        // the third and fourth radio buttons and result rows.
        if (sType.equals("1")) {
            initItemData(0, "A", "A");
            initItemData(1, "B", "B");
            initItemData(2, "C", "C");
            initItemData(3, "D", "D");
        } else if (sType.equals("2")) {
            initItemData(0, "1", "1");
            initItemData(1, "2", "2");
            initItemData(2, "3", "3");
            initItemData(3, "4", "4");
        } else if (sType.equals("3")) {
            initItemData(0, getStringById(R.string.dui), "dui");
            initItemData(1, getStringById(R.string.cuo), "cuo");
            initItemData(2, "", "");
            initItemData(3, "", "");
            radioItem[2].setVisibility(View.GONE);
            radioItem[3].setVisibility(View.GONE);
            table_result.getChildAt(2).setVisibility(View.GONE);
            table_result.getChildAt(3).setVisibility(View.GONE);
        } else if (sType.equals("5")) {
            initItemData(0, getStringById(R.string.dong), "dong");
            initItemData(1, getStringById(R.string.budong), "budong");
            initItemData(2, "", "");
            initItemData(3, "", "");
            radioItem[2].setVisibility(View.GONE);
            radioItem[3].setVisibility(View.GONE);
            table_result.getChildAt(2).setVisibility(View.GONE);
            table_result.getChildAt(3).setVisibility(View.GONE);
        }

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (dm.widthPixels < dm.heightPixels) {
            UIUtils.lockOrientation(this, Boolean.valueOf(true));
        } else {
            UIUtils.lockOrientation(this, Boolean.valueOf(false));
        }
    }

    @Override
    protected void onDestroy() {
        // Nulling the field after unregistering keeps a second pass from unregistering again,
        // which would throw IllegalArgumentException.
        if (answerReceiver != null) {
            unregisterReceiver(answerReceiver);
            answerReceiver = null;
        }
        super.onDestroy();
    }

    /**
     * The radio tag becomes the value the vote submits, and the result label's tag is the key
     * looked up in mapItemNum, so both get the same string for a slot.
     */
    private void initItemData(int nIndex, String sText, String sTag) {
        radioItem[nIndex].setText(sText);
        radioItem[nIndex].setTag(sTag);
        txtItem[nIndex].setText(sText);
        txtItem[nIndex].setTag(sTag);
    }

    /**
     * Only select is used in the tally; type and username are ignored. Every vote raises the
     * total, but a vote shows in a row only when select equals that row's tag. Example: after
     * votes A, A, B the total is 3, A gets (int)(2/3*100) = 66 and B gets 33, so truncated
     * percentages can sum below 100. nSumNum is at least 1 before dividing, so there is no
     * division by zero.
     */
    private void addVoterCount(String type, String select, String username) {
        nSumNum++;
        txtDescription.setText(new StringBuilder().append(getStringById(R.string.gongyou)).append(nSumNum).append(getStringById(R.string.renzuoda)).toString());
        int value = 0;
        if (mapItemNum.containsKey(select)) {
            value = mapItemNum.get(select);
        }
        mapItemNum.put(select, ++value);
        for (int i = 0; i < 4; i++) {
            String item = txtItem[i].getTag().toString();
            int cnt = 0;
            if (mapItemNum.containsKey(item))
                cnt = mapItemNum.get(item);
            int per = (int) ((float) cnt / nSumNum * 100.0F);
            progItem[i].setProgress(per);
            txtPercent[i].setText(per + "%");
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // -1 is Activity.RESULT_OK. The close button, the stop broadcast and a submit without a
        // service all end here.
        setResult(-1, intent);
        finish();
    }

    private String getStringById(int resId) {
        return KooData.getString(this, resId);
    }

}
