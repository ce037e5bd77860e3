/*
 * Feedback screen that lists earlier feedback from the server in pages, lets the user submit new
 * text, and first asks for a QQ number and mobile when either is unknown, pushing them to the user
 * profile before submitting. Requests go through NetworkManager with callback objects that receive
 * this activity, and handleMessage reacts to message codes 1 to 4 by updating the list, showing
 * toasts or stopping the pull-to-refresh spinner. loadFeedBacks stores the paging mode in
 * isRefresh and isReloading, and handleMessage reads isRefresh later to decide whether to replace
 * or prepend entries.
 */
package com.ixleria.android.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.ixleria.adapter.FeedBackAdapter;
import cn.ixleria.base.BaseActivity;
import cn.ixleria.base.ToastLevel;
import cn.ixleria.type.FeedBack;
import cn.ixleria.type.User;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.R;
import com.ixleria.android.util.ActivityUtil;
import com.ixleria.android.util.SpecialCharChecker;
import com.ixleria.android.utils.StringUtils;
import com.ixleria.android.view.ContactInfoDialog;
import com.ixleria.android.view.ContactInfoListener;
import com.ixleria.android.view.DialogFactory;
import com.ixleria.android.utils.ToastUtils;
import com.ixleria.android.view.city.City;
import com.ixleria.android.view.city.CityLoader;
import com.ixleria.android.view.city.Province;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.ixleria.lib.net.NetworkManager;
import net.ixleria.lib.net.RequestCallback;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener,
        com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2<ListView>, ContactInfoListener {
    private PullToRefreshListView pullRefreshList;
    private ImageView reloadButton;
    private Button submitButton;
    private TextView backView;
    EditText feedbackEdit;
    int lastId;
    ArrayList<FeedBack> feedBacks;
    private FeedBackAdapter feedBackAdapter;
    private boolean isRefresh;
    private int pageSize = 10;
    int requestCount;
    User user;
    String mobile;
    String qqNumber;
    ContactInfoDialog infoDialog;
    boolean skipInfoDialog;
    boolean isReloading;
    private Dialog loadingDialog5;

    /**
     * Records the mode for later handling; a refresh restarts from id 0, otherwise the current
     * lastId is sent to ask for the next, older page. lastId itself is not advanced here.
     */
    private void loadFeedBacks(boolean isRefresh, boolean isReload) {
        this.isRefresh = isRefresh;
        isReloading = isReload;
        if (this.isRefresh) {
            lastId = 0;
        }

        // A refresh therefore posts sid, id "0" and max_record "10".
        Map<String, String> params = new HashMap<String, String>();
        params.put("sid", SessionHelper.getSid());
        params.put("id", lastId + "");
        params.put("max_record", pageSize + "");
        NetworkManager.getInstance(FeedBackActivity.this).asyncPostRequest(
                "https://api.example/app/pullfeedback", params, null,
                new PullFeedbackCallback(this));
    }

    /**
     * Looks up the province by exact name and then a city inside it. The result is {0, 0} when no
     * province matches and {provinceId, 0} when the province matches but no city does. The city
     * list is loaded from the asset file on every call.
     */
    private int[] findRegionCodes(String region1, String region2) {
        ArrayList<Province> data = CityLoader.load(getApplicationContext(),
                "citys.txt");
        int[] ret = new int[] { 0, 0 };
        for (Province p : data) {
            if (p.getName().equals(region1)) {
                ret[0] = p.getId();
                for (City c : p.getCities()) {
                    // region2 is the receiver of equals, so it must not be null once a province
                    // has matched.
                    if (region2.equals(c.getName())) {
                        ret[1] = c.getId();
                        break;
                    }
                }
                // The search stops at the first matching province even if none of its cities
                // matched.
                break;
            }
        }
        return ret;
    }

    private void initViews() {
        pullRefreshList = (PullToRefreshListView) findViewById(R.id.feedback_pull_refresh_list);
        // Both pull and refreshing labels of the header say the same thing, because pulling down
        // fetches older history.
        pullRefreshList.getmHeaderLoadingView()
                .setPullLabel("下拉加载更多历史记录");
        pullRefreshList.getmHeaderLoadingView()
                .setRefreshingLabel("下拉加载更多历史记录");
        pullRefreshList.setOnRefreshListener(this);
        ListView listView = pullRefreshList.getRefreshableView();
        // The adapter holds this same feedBacks list; handleMessage mutates it in place and
        // notifies, so the list object must never be replaced.
        feedBackAdapter = new FeedBackAdapter(this, feedBacks);
        listView.setAdapter(feedBackAdapter);
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        submitButton = (Button) findViewById(R.id.btn_feedback_subbmit);
        feedbackEdit = (EditText) findViewById(R.id.feedback_edit_txt);
        backView = (TextView) findViewById(R.id.back);
        reloadButton = (ImageView) findViewById(R.id.feedback_btn_reload);
        backView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        reloadButton.setOnClickListener(this);
        FeedbackTextWatcher textWatcher = new FeedbackTextWatcher(this);
        feedbackEdit.addTextChangedListener(textWatcher);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_feedback);
        // The list must exist before initViews, which hands it to the adapter.
        feedBacks = new ArrayList<FeedBack>();
        initViews();
        // User info and the first feedback page are requested together; neither waits for the
        // other.
        loadUserInfo();
        loadFeedBacks(true, false);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending messages are dropped so none reach handleMessage after the screen is gone.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        feedbackCallback = null;
    }

    @Override
    protected void handleMessage(Message msg) {
        // Case 1 carries the loaded page, case 2 the end of a list request, case 3 an error text
        // and case 4 the result text of a submit.
        switch (msg.what) {
        // error notice
        case 3:
            showMessage(ToastLevel.NORMAL, (String) msg.obj);
            break;
        // feedback list loaded
        case 1:
            ArrayList<FeedBack> tempFBs = (ArrayList<FeedBack>) msg.obj;
            // In refresh mode the fetched entries replace the list and it scrolls to the last row;
            // otherwise they are inserted at index 0, above what is shown. An empty or null page
            // shows a different toast per mode.
            if (tempFBs != null && tempFBs.size() > 0) {
                if (isRefresh) {
                    feedBacks.clear();
                }
                feedBacks.addAll(0, tempFBs);
                feedBackAdapter.notifyDataSetChanged();
                if (isRefresh) {
                    pullRefreshList.getRefreshableView().setSelection(
                            pullRefreshList.getRefreshableView().getCount() - 1);
                }
            } else {
                if (isRefresh) {
                    showMessage(ToastLevel.NORMAL, "当前没有反馈信息");
                } else {
                    showMessage(ToastLevel.NORMAL, "已加载全部反馈信息");
                }
            }
            break;
        // feedback list request finished
        case 2:
            // This local shadows the field; true restarts the spinner with setRefreshing, false
            // ends it.
            boolean isReloading = (Boolean) msg.obj;
            if (isReloading) {
                pullRefreshList.setRefreshing();
            } else {
                pullRefreshList.onRefreshComplete();
            }
            break;
        // feedback submitted
        case 4:
            // The list data is not changed here; it is only redrawn and scrolled to the bottom
            // after the toast.
            String content = (String) msg.obj;
            showMessage(ToastLevel.NORMAL, content);
            feedBackAdapter.notifyDataSetChanged();
            pullRefreshList.getRefreshableView().setSelection(
                    pullRefreshList.getRefreshableView().getCount() - 1);
            break;
        }
    }

    // Pulling down loads older feedback entries
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Neither flag is set, so lastId is kept and the next older page is requested.
        loadFeedBacks(false, false);
    }

    // Pulling up reloads from the start
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadFeedBacks(true, false);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back:
            finish();
            break;
        case R.id.feedback_btn_reload:
            // Reload restarts from id 0 and marks the request as a reload through the isReloading
            // field.
            loadFeedBacks(true, true);
            break;
        case R.id.btn_feedback_subbmit:
            // Checks run in order: empty text, then special characters, then whether contact
            // details are still needed. skipInfoDialog bypasses the contact check entirely.
            if (StringUtils.isEmpty(feedbackEdit.getText().toString())) {
                ToastUtils.makeText(getApplicationContext(), "您还未输入反馈信息",
                        Toast.LENGTH_SHORT).show();
                return;
            } else if (SpecialCharChecker.containsSpecialChars(feedbackEdit.getText()
                    .toString())) {
                ToastUtils.makeText(getApplicationContext(), "请不要输入表情等特殊符号",
                        Toast.LENGTH_SHORT).show();
                return;
            } else if (skipInfoDialog) {
                submitFeedback();
            } else if (StringUtils.isEmpty(qqNumber)
                    || StringUtils.isEmpty(mobile)) {
                // The contact dialog is shown when either the QQ number or the mobile is empty; it
                // is created once with blank fields and reused, with this activity as its
                // listener.
                if (infoDialog == null) {
                    infoDialog = ContactInfoDialog.newInstance("", "");
                    infoDialog.setListener((ContactInfoListener)this);
                }
                infoDialog.show(getSupportFragmentManager(), "dialog");
            } else {
                submitFeedback();
            }

            break;

        }
    }

    private void submitFeedback() {
        // The loading dialog is shown before the request; the result is delivered to
        // feedbackCallback.
        showLoading3();
        Map<String, String> params = new HashMap<String, String>();
        params.put("sid", SessionHelper.getSid());
        params.put("errorDescription", feedbackEdit.getText().toString());
        NetworkManager.getInstance(this).asyncPostRequest(
                "https://api.example/app/insertfeedback", params, null,
                feedbackCallback);
    }

    @Override
    public void finish() {
        super.finish();
        // The slide-out transition is applied right after finishing, so every exit path through
        // finish uses it.
        ActivityUtil.applyTransition(this, R.anim.push_right_in,
                R.anim.push_right_out);
    }

    /**
     * The callbacks are created with the activity; feedbackCallback is cleared in onDestroy.
     */
    private RequestCallback userInfoCallback = new UserInfoCallback(this);
    /**
     * 提交反馈内容
     */
    RequestCallback feedbackCallback = new SubmitFeedbackCallback(this);

    /**
     * Requests the profile; this call uses the application instance rather than the activity to
     * get the NetworkManager.
     */
    public void loadUserInfo() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("sid", SessionHelper.getSid());
        NetworkManager.getInstance(IxleriaApp.getInstance())
                .asyncPostRequest("https://api.example/sns/get_user_info", params,
                        null, userInfoCallback);
    }

    @Override
    public void onContactInfoConfirmed(String qq, String phone) {
        // Blank inputs keep the previous values. The profile update runs only if user has been
        // loaded, and the feedback is submitted either way, so both requests can be in flight
        // together.
        showLoading3();
        if (!StringUtils.isEmpty(qq)) {
            qqNumber = qq;
        }
        if (!StringUtils.isEmpty(phone)) {
            mobile = phone;
        }
        if (user != null) {
            updateUserInfo();
        }

        submitFeedback();
    }

    RequestCallback updateUserCallback = new UpdateUserCallback(this);


    /**
     * The dialog is created lazily; because dismissLoading clears it, the next show builds a new
     * one, and two shows in a row reuse the same instance.
     */
    private void showLoading3() {
        if (loadingDialog5 == null) {
            loadingDialog5 = DialogFactory.createLoadingDialog(this);
        }
        loadingDialog5.show();
    }

    final void dismissLoading() {
        if (loadingDialog5 != null) {
            loadingDialog5.dismiss();
            loadingDialog5 = null;

        }
    }

    /**
     * Sends the whole profile along with the new contact details, so user must be non-null. The
     * region is sent as "provinceId,cityId", e.g. codes {5, 0} give "5,0", or as an empty string
     * when region1 is empty.
     */
    private void updateUserInfo() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("sid", SessionHelper.getSid());
        params.put("nickname", user.getUserName());
        params.put("sex", user.getSex() + "");
        params.put("email", user.getEmail());
        if (!StringUtils.isEmpty(user.getRegion1())) {
            String regionCode = "";
            int[] codes = findRegionCodes(user.getRegion1(),
                    user.getRegion2());
            regionCode += codes[0];
            regionCode += ",";
            regionCode += codes[1];
            params.put("region", regionCode);
        } else {
            params.put("region", "");
        }
        params.put("realname", user.getReal_name());

        params.put("qq_number", qqNumber);
        params.put("mobile", mobile);
        NetworkManager.getInstance(this)
                .asyncPostRequest("https://api.example/sns/updatesnscustomer",
                        (Map<String, String>) params, null, updateUserCallback);
    }

}
