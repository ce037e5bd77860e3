/*
 * Shows a Weex feedback page inside its own layout, which has a back button, an optional
 * my-feedback entry and an unread badge. onCreate takes the URL and title from the Intent. When no
 * URL is given, it uses the stored feedback URL, shows the entry button and creates a presenter
 * whose loadData runs on each onResume. The unread result comes back through handleMessage, which
 * toggles the badge. The page also listens on RxBus and closes itself when a Message with what
 * 1019 is posted, as CommonModule.stopFeedBackWeexPage does.
 */
package com.ixleria.android.weex.Pages;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.R;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.home.mvp.UnReadFeedBackPresenter;
import com.ixleria.android.home.mvp.HomeView;
import com.ixleria.android.model.UnReadFeedBackResponse;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.CommonUtils;
import com.ixleria.android.utils.RxBus;
import com.ixleria.android.view.bga.BGABadgeView;
import com.ixleria.android.weex.WeexBaseActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

/**
 * 程序问题反馈页
 */

public class FeedBackWeexActivity extends WeexBaseActivity implements HomeView {
    private TextView mTvTitle;
    private FrameLayout mFlMyFeedback;
    private FrameLayout mFlBack;
    private BGABadgeView mIvRedCount;
    private String mUrl;
    private String mTitle;
    /**
     * Created only in the no-URL branch of onCreate. It stays null when a URL is passed in, so
     * onResume then skips the unread-count request.
     */
    private UnReadFeedBackPresenter mGetFeedBackReplyPresenter;
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_weex_feedback;
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Left empty, so toast requests sent to this view show nothing.
     */
    @Override
    public void toast(String msg) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the badge, for example on returning from
        // MyFeedBackActivity. The null check covers pages opened with an explicit URL.
        if (mGetFeedBackReplyPresenter != null) {
            mGetFeedBackReplyPresenter.loadData();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mFlMyFeedback = (FrameLayout) findViewById(R.id.fl_my_feedback);
        mIvRedCount = (BGABadgeView) findViewById(R.id.iv_red_count);
        mFlBack = (FrameLayout) findViewById(R.id.fl_back);

        // The activity is its own click listener, and onClick dispatches by view id.
        mFlBack.setOnClickListener(this);
        if (getIntent() != null) {
            mUrl = getIntent().getStringExtra("k_url");
            mTitle = getIntent().getStringExtra("k_title");
        }
        if (!TextUtils.isEmpty(mTitle)) {
            mTvTitle.setText(mTitle);
        }
        // A missing or empty k_url means the generic feedback entry: the URL comes from AppPrefs
        // and the my-feedback button and unread tracking are turned on. With a URL, the button is
        // hidden.
        if (TextUtils.isEmpty(mUrl)) {
            mUrl = AppPrefs.getWeexFeedback();
            mFlMyFeedback.setVisibility(View.VISIBLE);
            mFlMyFeedback.setOnClickListener(this);

            mGetFeedBackReplyPresenter = new UnReadFeedBackPresenter();
            // The presenter is attached here, before the first onResume calls loadData, so it has
            // a view to report to.
            mGetFeedBackReplyPresenter.attachView(this);
        } else {
            mFlMyFeedback.setVisibility(View.GONE);
        }
        subscriptionRxBus();
        loadUrl();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The base class handles the click first, then the id switch runs.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.fl_back:
                finish();
                break;
                case R.id.fl_my_feedback:
                    // Opens MyFeedBackActivity, the Weex list of earlier feedback.
                    getCommonPperation().startActivity(MyFeedBackActivity.class);
                    break;
        }
    }

    @Override
    public void loadUrl() {
        super.loadUrl();
        Map<String, Object> options = new HashMap<>();
        String infoStr = CommonUtils.getDeviceInfo();
        options.put("K_DEVICE_INFO", infoStr);
        // Joins the two values with an underscore, so an OS name X and version Y are sent as X_Y
        // under K_SYS_VERSION.
        String version = CommonUtils.getOsName() + "_" + CommonUtils.getOsVersion();
        options.put("K_SYS_VERSION", version);
        options.put("K_APP_CHANNEL", CommonUtils.getChannel());
        loadWeexUrlWithParams(mUrl, options);
    }

    @Override
    public void handleMessage(EventMessage msg) {
        int what = msg.what;
        switch (what) {
            // unread feedback count loaded
            case 10038:
                Object object = msg.obj;
                if (object != null && object instanceof UnReadFeedBackResponse) {
                    UnReadFeedBackResponse mUnReadFeedBackResponse = (UnReadFeedBackResponse) object;
                    // A count of zero hides the badge. Any other count shows it with empty text, a
                    // plain marker rather than the number.
                    if (mUnReadFeedBackResponse.getObj().getUnReadCount() == 0) {
                        mIvRedCount.setVisibility(View.GONE);
                    } else {
                        mIvRedCount.setVisibility(View.VISIBLE);
                        mIvRedCount.showTextBadge("");
                    }
                }
                break;
        }
    }

    /**
     * Listens for android.os.Message objects on the RxBus and handles them on the main thread.
     */
    private void subscriptionRxBus() {
        // Any exception raised while building the subscription is dropped, and the page then has
        // no close listener.
        try {
            RxBus
                    .getInstance()
                    .toObservable(Message.class)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) {
                            // Hands the subscription's Disposable to addSubscrebe as soon as it is
                            // subscribed.
                            addSubscrebe(disposable);
                        }
                    })
                    .subscribe(new Consumer<Message>() {
                        @Override
                        public void accept(Message msg) {

                            switch (msg.what) {
                                // close the feedback page
                                case 1019:
                                    // CommonModule.stopFeedBackWeexPage posts this value just
                                    // before it starts MainActivity.
                                    finish();
                                    break;
                                default:
                                    break;
                            }

                        }
                    });

        } catch (Exception e) {

        }
    }
}
