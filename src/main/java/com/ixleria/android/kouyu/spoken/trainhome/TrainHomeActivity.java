/*
 * Hosts the training home of one lesson. It reads the lesson ids from the launch extras and asks a
 * TrainHomePresenter for the data. The presenter answers through showTrainHome or showLoadFailure,
 * and the screen then shows either a loading, content or network-error layout. The content is a
 * pager with one TrainHomeFragment card per detail tag, and a card tap returns through
 * onModuleSelected to open the words or sentences module. An RxBus finished-training message
 * reloads the data, or closes the screen when both modules are starred.
 */
package com.ixleria.android.kouyu.spoken.trainhome;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.BaseActivity;
import com.ixleria.android.R;
import com.ixleria.android.kouyu.sentence.SenMainActivity;
import com.ixleria.android.kouyu.spoken.model.TrainHomeData;
import com.ixleria.android.kouyu.spoken.words.WordsPreviewActivity;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.utils.RxBus;
import com.ixleria.android.view.PeriodicLoadingView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * 描述：training home
 */
public class TrainHomeActivity extends BaseActivity implements TrainHomeFragment.OnModuleSelectListener, TrainHomeView {
    
    /**
     * Posted on RxBus from onDestroy when a training finished while this screen was open.
     */
    private static final int WHAT_NEED_REFRESH = 1015;
    /**
     * Received on RxBus when a training finishes, and triggers a star check and a reload.
     */
    private static final int WHAT_TRAINING_FINISHED = 1016;

    /**
     * Latest data given to showTrainHome, read again by selectInitialTab when a finished-training
     * message arrives.
     */
    private TrainHomeData trainHomeData;
    /**
     * Set by a finished-training message; onDestroy then posts WHAT_NEED_REFRESH once and clears
     * it.
     */
    private boolean needsRefresh;

    private TrainHomePresenter presenter;
    private String orderNo;
    private long productId;
    private int lessonId;

    private TextView tvLessonName;
    private TextView tvLessonDesc;
    private PeriodicLoadingView loadingView;
    private RelativeLayout contentLayout;
    private LinearLayout netErrorLayout;
    private ViewPager viewPager;
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Order matters: the ids must be read before loadData sends them, the views found before
        // the pager is set up, and the presenter created before loadData calls it.
        readIntentExtras();
        initViews();
        setClickListeners();
        setupViewPager();
        initPresenter();
        loadData();
        subscribeEvents();
        
    }

    /**
     * 获取传递过来的参数
     */
    private void readIntentExtras() {
        Bundle intentBundle = getIntent().getExtras();
        if (intentBundle != null) {
            // Missing keys give an empty orderNo and zero ids. With no extras at all, orderNo
            // stays null. These keys match the ones onModuleSelected passes on.
            orderNo = intentBundle.getString("orderNo", "");
            productId = intentBundle.getLong("product_id");

            lessonId = intentBundle.getInt("lessonId");

        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_train_home;
    }

    private void initViews() {
        tvLessonName = (TextView) findViewById(R.id.tv_lesson_name);
        tvLessonDesc = (TextView) findViewById(R.id.tv_lesson_desc);
        loadingView = (PeriodicLoadingView) findViewById(R.id.loading);
        contentLayout = (RelativeLayout) findViewById(R.id.rl_content);
        netErrorLayout = (LinearLayout) findViewById(R.id.ll_net_error);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
    }

    private void setClickListeners() {
        findViewById(R.id.fl_close).setOnClickListener(this);
        findViewById(R.id.btn_reload).setOnClickListener(this);
    }

    private void setupViewPager() {
        viewPager.setPageTransformer(true, new ScalePageTransformer());
        // Keeps up to three pages on each side alive, so cards are not rebuilt while swiping.
        viewPager.setOffscreenPageLimit(3);

        // A negative margin of x7 pixels pulls neighbouring cards toward the current one, so their
        // scaled-down edges show beside it.
        int margin = getResources().getDimensionPixelSize(R.dimen.x7);
        viewPager.setPageMargin(-margin);
    }

    private void initPresenter() {
        presenter = new TrainHomePresenterImpl();
        presenter.attachView(this);
    }

    private void loadData() {
        showLoading();
        presenter.loadTrainHome(productId, orderNo, lessonId, false);
    }

    private void subscribeEvents() {
        try {
            // Events are observed on the main thread because the handler touches views and the
            // pager. doOnSubscribe hands the Disposable to addSubscrebe.
            RxBus.getInstance().toObservable(Message.class).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Consumer<Disposable>() {
                @Override
                public void accept(Disposable disposable) throws Exception {
                    addSubscrebe(disposable);
                }
            }).subscribe(new Consumer<Message>() {
                @Override
                public void accept(Message msg) throws Exception {
                    onMessage(msg);
                }
                  
                private void onMessage(Message msg) {
                    switch (msg.what) {
                        case WHAT_TRAINING_FINISHED:
                            needsRefresh = true;
                            if (presenter != null) {
                                // If both modules are now starred the screen finishes and no
                                // reload is sent. Otherwise the lesson is reloaded with isRefresh
                                // true, so a failed reload only shows a toast.
                                boolean shouldFinish = selectInitialTab(true);
                                if (!shouldFinish) presenter.loadTrainHome(TrainHomeActivity.this.productId, TrainHomeActivity.this.orderNo, lessonId, true);
                            }
                            break;
                    }
                }
            });
        } catch (Exception ignored) {
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        if (id == R.id.fl_close) {
            finish();
        } else if (id == R.id.btn_reload) {
            loadData();
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void toast(String msg) {
        getCommonPperation().showToast(msg);
    }

    @Override
    public void handleMessage(EventMessage msg) {
 
    }

    @Override
    protected int getStatusBarBg() {
        return getResources().getColor(R.color.gray1);
    }

    @Override
    public void onDestroy() {
        
        // Posted before super.onDestroy so other RxBus listeners can reload. Clearing the flag
        // keeps it to one message.
        if (needsRefresh) {
            Message msg = new Message();
            msg.what = WHAT_NEED_REFRESH;
            RxBus.getInstance().post(msg);
            needsRefresh = false;
        }
        
        super.onDestroy();
        
        // After detaching, a reply still in flight finds getView() null in the presenter and is
        // dropped.
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
    }

    @Override
    public void showTrainHome(TrainHomeData data, boolean isTryAgain) {
        // Only a first load fades the content in; a refresh swaps the data without animation.
        showContent(!isTryAgain);
        trainHomeData = data;
        tvLessonName.setText(trainHomeData.getLessonName());
        tvLessonDesc.setText(trainHomeData.getLessonDesc());
        // A new adapter is built on every load, so the cards pick up the new stars and scores.
        TrainHomePagerAdapter adapter = new TrainHomePagerAdapter(getSupportFragmentManager(), trainHomeData);
        viewPager.setAdapter(adapter);
        // On a reload with both modules starred, this closes the screen; on a first load it only
        // picks the page.
        selectInitialTab(isTryAgain);
    }

    /**
     * 两个模块都已得星时，刷新后直接关闭页面；否则切到未得星的模块
     */
    private boolean selectInitialTab(boolean isRefresh) {

        // Only the first two tags are checked, and a missing tag counts as unstarred. Example:
        // first starred and second not gives page 1; first unstarred gives page 0; both starred
        // gives page 0, or finish when isRefresh is true. With null tags nothing is selected and
        // false is returned.
        boolean shouldFinish = false;

        if (trainHomeData.getDetailTags() != null) {
            
            boolean hasStar1 = false;
            boolean hasStar2 = false;

            if (trainHomeData.getDetailTags().size() >= 1) {
                TrainHomeData.DetailTagsBean firstDetailTag = trainHomeData.getDetailTags().get(0);
                hasStar1 = firstDetailTag.isHasStar();
            }
            if (trainHomeData.getDetailTags().size() >= 2) {
                TrainHomeData.DetailTagsBean secondDetailTag = trainHomeData.getDetailTags().get(1);
                hasStar2 = secondDetailTag.isHasStar();
            }

            if (isRefresh && hasStar1 && hasStar2) {
                finish();
                shouldFinish = true;
            } else {
                if (hasStar1) {
                    if (hasStar2) {
                        viewPager.setCurrentItem(0);
                    } else {
                        viewPager.setCurrentItem(1);
                    }
                } else {
                    viewPager.setCurrentItem(0);
                }
            }
        }

        return shouldFinish;
    }

    @Override
    public void showLoadFailure(boolean isRefresh) {
        // A failed refresh keeps the content already shown and only shows a toast. A failed first
        // load shows the error layout, whose reload button calls loadData again.
        if (isRefresh) {
            toast(getString(R.string.net_error));
        } else {
            showNetErrorLayout();
        }
    }
    
    @Override
    public void showLoading() {
        netErrorLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    private void showContent(boolean animate) {
        loadingView.setVisibility(View.GONE);
        netErrorLayout.setVisibility(View.GONE);

        if (animate) {
            // Fades contentLayout from transparent to opaque over 360 ms; the layout is made
            // visible right after the animation starts.
            ValueAnimator animator = ObjectAnimator.ofFloat(contentLayout, "alpha", 0f, 1f);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.setDuration(360);
            animator.start();
        }
        contentLayout.setVisibility(View.VISIBLE);
    }

    private void showNetErrorLayout() {
        loadingView.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);
        netErrorLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onModuleSelected(int module) {
        // Passes on the three extras under the same keys readIntentExtras reads, so the opened
        // module gets this lesson. Module 1 opens WordsPreviewActivity, 2 opens SenMainActivity,
        // and other values do nothing.
        Bundle bundle = new Bundle();
        bundle.putString("orderNo", orderNo);
        bundle.putLong("product_id", productId);
        bundle.putInt("lessonId", lessonId);
        if (module == 1) {
            getCommonPperation().openActivity(WordsPreviewActivity.class, bundle);
        } else if (module == 2) {
            getCommonPperation().openActivity(SenMainActivity.class, bundle);
        }
    }
}
