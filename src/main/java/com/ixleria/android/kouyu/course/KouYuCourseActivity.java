/*
 * Shows a spoken-practice course screen: it reads product and order ids from the launching intent,
 * asks a CourseListPresenter to load the course, and renders the reply that arrives in
 * handleMessage. The reply fills the list with either units (CourseAdapter) or plain lessons
 * (LessonAdapter) and fills a level header with star progress. The list is then scrolled so the
 * last-studied lesson sits at the top; targetPosition and pendingScroll are shared with
 * ScrollSyncListener to finish scrolls that need a layout pass first. A level tip scales in on
 * every render, fades out after 20 seconds and is faded back in every 3 minutes while hidden. The
 * static AIEngine handle is created once on a worker thread and deleted in onDestroy.
 */
package com.ixleria.android.kouyu.course;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chivox.AIEngine;
import com.chivox.AIEngineHelper;
import com.ixleria.android.BaseActivity;
import com.ixleria.android.R;
import com.ixleria.android.kouyu.gonglue.GonglueActivity;
import com.ixleria.android.kouyu.model.KouYuCourseResponse;
import com.ixleria.android.kouyu.spoken.trainhome.TrainHomeActivity;
import com.ixleria.android.message.BaseView;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.utils.AppUtils;
import com.ixleria.android.utils.RxBus;
import com.ixleria.android.utils.ThreadUtils;
import com.ixleria.android.utils.statusbar.StatusBarUtil;
import com.ixleria.android.view.TryCatchLayoutManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observer;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/*********************************************************************
 * 描    述：口语课成界面
 **********************************************************************/
public class KouYuCourseActivity extends BaseActivity implements MenuItem.OnMenuItemClickListener,
        BaseView, CourseAdapter.OnLessonClickListener, LessonAdapter.OnChildClickListener {

    private TextView titleView;
    private MenuItem nullMenuItem;
    private MenuItem playMenuItem;
    private RelativeLayout containerLayout; //等级信息容器
    private RelativeLayout levelTipLayout; //tip container layout
    private ImageView levelImage; //口语等级，图片展示
    private TextView levelView; //口语等级，文字：LV2
    private TextView countSumView; //口语等级，星数上限
    private TextView countStartView; //口语等级，星数下限
    private TextView levelTipView; //口语等级，等级描述
    private TextView levelBottomTipView; //口语等级，升级提示
    private ProgressBar levelProgressBar; //口语等级，进度条
    private ImageView transitionImage; //等级切换，动画
    private RecyclerView recyclerView; //口语等级，课程表
    private CourseAdapter unitAdapter;
    private LessonAdapter lessonAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * Set for 750 ms while the scale-in runs, so a second render in that window does not restart
     * the tip animation.
     */
    private boolean tipAnimating; //等级提示缩放动画是否正在运行
    private CourseListPresenter presenter;
    /**
     * productId, orderNo and userProductId come from the intent extras, default to 0 or "", and
     * are reused for every course reload and lesson launch.
     */
    private long productId = 0;
    private String orderNo = "";
    private long userProductId = 0;
    /**
     * Level string of the last rendered response; compared with each new response to decide
     * whether to play the level-change animation.
     */
    private String currentLevel;
    /**
     * True until the first response is rendered, so the initial level is stored without playing
     * the transition animation.
     */
    private boolean firstLoad = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read first because loadCourse uses the ids, and views are bound before the
        // presenter starts so the header and list exist when a course reply is handled.
        readIntentExtras();
        initTitleBar();
        bindViews();
        initAiEngine();
        initPresenter();
        subscribeMessages();
        startTipTimer();
    }

    //每3分钟，等级提示隐藏时重新显示20秒
    private void startTipTimer() {
        // interval first emits after 3 minutes, then every 3 minutes; the subscription is handed
        // to addSubscrebe from the base class.
        Observable.interval(3, TimeUnit.MINUTES).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscrebe(d);
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // INVISIBLE is only set when a fade-out finishes, so a tip that is showing
                        // or mid-animation is left alone; a re-shown tip is faded out again after
                        // 20 seconds.
                        if (levelTipLayout.getVisibility() == View.INVISIBLE) {
                            playLevelTipFadeIn();
                            AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                                @Override
                                public void run() {
                                    playLevelTipFadeOut();
                                }
                            },20, TimeUnit.SECONDS);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void subscribeMessages() {
        try {
            // Bus messages are observed on the main thread because a reload ends in UI updates;
            // exceptions thrown while subscribing are swallowed.
            RxBus.getInstance().toObservable(Message.class).observeOn(AndroidSchedulers.mainThread()).
                    doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            addSubscrebe(disposable);
                        }
                    }).subscribe(new Consumer<Message>() {
                @Override
                public void accept(Message message) throws Exception {
                    switch (message.what) {
                        // A message whose what is 1015 triggers the same course load as onCreate,
                        // so the list and level header are rebuilt from the new reply.
                        case 1015:
                            presenter.loadCourse(productId, userProductId, orderNo, new HashMap<String, String>(), true);
                            break;
                    }
                }
            });
        } catch (Exception e) {

        }
    }

    private void readIntentExtras() {
        // Missing keys fall back to 0 or "", and these values are forwarded unchanged to the
        // presenter and to the training screen.
        productId = getIntent().getExtras().getLong("product_id", 0);
        orderNo = getIntent().getExtras().getString("orderNo", "");
        userProductId = getIntent().getExtras().getLong("user_product_id", 0);
    }

    private void initPresenter() {
        presenter = new CourseListPresenter();
        // The view is attached before loadCourse so the presenter can deliver its reply through
        // handleMessage.
        presenter.attachView(this);
        presenter.loadCourse(productId, userProductId, orderNo, new HashMap<String, String>(), true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // AIEngine.engine is a static handle shared beyond this screen; it is deleted only when
        // non-zero and reset to 0 so the next initAiEngine builds a new engine instead of reusing
        // a deleted one.
        if (AIEngine.engine != 0) {
            AIEngine.aiengine_delete(AIEngine.engine);
            AIEngine.engine = 0;
            Log.d("=T=","engine deleted: "+AIEngine.engine);
        }
        if (presenter != null) {
            // Detaching and nulling the presenter ends its link to this activity once the screen
            // is gone.
            presenter.detachView();
            presenter = null;
        }
    }

    //AI engine
    private void initAiEngine() {
        // Engine creation runs on a ThreadUtils worker so preparing the provision resource and
        // creating the native engine stay off the main thread.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                // Only creates an engine when none exists, so reopening the screen reuses the live
                // handle.
                if (AIEngine.engine == 0) {
                    String provisionPath1 = AIEngineHelper.extractResourceOnce(getApplicationContext(), "aiengine.provision", false);
                    Log.d("=T=","provisionPath:"+provisionPath1);
                    // The JSON config carries the app key, secret key and the provision path
                    // returned above; aiengine_new returns the handle stored in the static field.
                    String cfg_core_sent = String.format("{\"appKey\": \"%s\", \"secretKey\": \"%s\", \"provision\": \"%s\", \"cloud\": {\"server\": \"ws://cloud.chivox.com:80\"}}", "YOUR_APP_KEY",
                            "YOUR_SECRET_KEY", provisionPath1);
                    AIEngine.engine = AIEngine.aiengine_new(cfg_core_sent, getApplicationContext());
                    Log.d("=T=","aiengine: "+AIEngine.engine);
                }

            }
        });
    }

    //初始化UI绑定
    private void bindViews() {
        containerLayout = findViewById(R.id.rl_container);
        levelTipLayout = findViewById(R.id.rl_kouyu_level_tip);
        levelImage = findViewById(R.id.iv_kouyu_level);
        levelBottomTipView = findViewById(R.id.tv_kouyu_level_buttom_tip);
        levelView = findViewById(R.id.tv_lv);
        countSumView = findViewById(R.id.tv_count_sum);
        countStartView = findViewById(R.id.tv_count_start);
        levelTipView = findViewById(R.id.tv_kouyu_level_tip);
        levelProgressBar = findViewById(R.id.pb_lv);
        transitionImage = findViewById(R.id.iv_transition);

        recyclerView = findViewById(R.id.rv_yuyin);
        // TryCatchLayoutManager is kept as the LinearLayoutManager type because the scroll code
        // relies on findFirstVisibleItemPosition and findLastVisibleItemPosition.
        layoutManager = new TryCatchLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The listener completes jumps that smoothMoveToUnit and smoothMoveToLesson start with
        // scrollToPosition.
        recyclerView.addOnScrollListener(new ScrollSyncListener());
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_kou_yu_course;
    }

    @Override
    protected boolean isBlackFont() {
        return false;
    }

    private void initTitleBar() {
        titleView = findViewById(R.id.txt_title);
        titleView.setText("口语练习");
        AppUtils.focusView(titleView);
        StatusBarUtil.setTranslucentImageHeader(this, 0, mToolbar);
    }

    //菜单控制
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_course_kouyu, menu);
        playMenuItem = menu.findItem(R.id.action_play);
        playMenuItem.setIcon(R.drawable.btn_strategy);
        playMenuItem.setOnMenuItemClickListener(this);
        playMenuItem.setVisible(true);

        nullMenuItem = menu.findItem(R.id.null_menu);
        nullMenuItem.setVisible(false);
        return true;
    }

    //菜单监听
    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        if (menuItem == playMenuItem) {
            openStrategy();
        }
        // Returning false leaves the click unconsumed, so the framework may still pass it on to
        // its default menu handling.
        return false;
    }

    //进入口语攻略
    private void openStrategy() {
        getCommonPperation().openActivity(GonglueActivity.class);
    }

    //进入训练首页
    @Override
    public void onLessonClick(KouYuCourseResponse.ObjBean.UnitsBean.LessonsBean lessonsBean) {
        // Only product_id, orderNo and lessonId are passed to the training screen; userProductId
        // is not.
        Bundle bundle = new Bundle();
        bundle.putLong("product_id", productId);
        bundle.putString("orderNo", orderNo);
        bundle.putInt("lessonId", lessonsBean.getLessonId());
        getCommonPperation().openActivity(TrainHomeActivity.class, bundle);
    }

    //进入训练首页
    @Override
    public void onChildLessonClick(KouYuCourseResponse.ObjBean.UnitsBean.LessonsBean lessonsBean) {
        // Builds the same bundle as onLessonClick, for lessons tapped inside a unit's child list.
        Bundle bundle = new Bundle();
        bundle.putLong("product_id", productId);
        bundle.putString("orderNo", orderNo);
        bundle.putInt("lessonId", lessonsBean.getLessonId());
        getCommonPperation().openActivity(TrainHomeActivity.class, bundle);
    }

    //UI绑定相关接口
    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void toast(String msg) {
        // Uses the application context so the toast does not hold a reference to this activity.
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void handleMessage(EventMessage eventMessage) {
        switch (eventMessage.what) {
            // Units take priority over plain lessons; when both are null the list is left as it
            // was but the level header is still rendered.
            case 10001:
                KouYuCourseResponse response = (KouYuCourseResponse) eventMessage.obj;
                if (response.getObj().getUnits() != null) {
                    // A new adapter is created on each reply, so a reload replaces the whole list
                    // instead of merging into it.
                    unitAdapter = new CourseAdapter(response.getObj().getUnits());
                    unitAdapter.setListener(this);
                    recyclerView.setAdapter(unitAdapter);
                    unitAdapter.notifyDataSetChanged();
                    // All units are expanded before the lookup so the lesson position is computed
                    // against the list as it will be displayed.
                    unitAdapter.expandAllParents();
                    targetPosition = unitAdapter.getPositionByLessonId(response.getObj().getLastLessonId());
                    smoothMoveToUnit(targetPosition);
                } else if (response.getObj().getLessons() != null) {
                    lessonAdapter = new LessonAdapter(response.getObj().getLessons());
                    lessonAdapter.setListener(this);
                    recyclerView.setAdapter(lessonAdapter);
                    lessonAdapter.notifyDataSetChanged();
                    targetPosition = lessonAdapter.getPositionByLessonId(response.getObj().getLastLessonId());
                    smoothMoveToLesson(targetPosition);
                }
                renderLevel(response);
                break;
            default:
                break;
        }
    }

    /**
     * Adapter position the list should bring to the top; written by the move methods and read by
     * ScrollSyncListener.
     */
    private int targetPosition;
    /**
     * Set only when the target was off screen below and scrollToPosition was used; the listener
     * clears it on its first callback.
     */
    private boolean pendingScroll;

    //scrollToPosition之后，把目标项滚动到列表顶部
    class ScrollSyncListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Covers the case where the scroll has settled to idle before any onScrolled
            // adjustment ran.
            if (pendingScroll && newState == RecyclerView.SCROLL_STATE_IDLE) {
                pendingScroll = false;
                // Converts the adapter position to a child index: target 12 with first visible 9
                // gives child 3, and a child top of 480 px scrolls by 480 px.
                int n = targetPosition - layoutManager.findFirstVisibleItemPosition();
                if (0 <= n && n < recyclerView.getChildCount()) {
                    recyclerView.smoothScrollBy(0, recyclerView.getChildAt(n).getTop());
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // onScrolled fires after the layout caused by scrollToPosition, when the target child
            // exists; pendingScroll is cleared at once so the adjustment happens only once.
            if (pendingScroll) {
                pendingScroll = false;
                int n = targetPosition - layoutManager.findFirstVisibleItemPosition();
                if (0 <= n && n < recyclerView.getChildCount()) {
                    recyclerView.scrollBy(0, recyclerView.getChildAt(n).getTop());
                }
            }
        }
    }

    /**
     * Brings a unit-list position to the top. Example with items 4 to 9 visible: 2 uses
     * smoothScrollToPosition, 7 scrolls by the top of child 3, and 20 jumps then lets
     * ScrollSyncListener align it.
     */
    private void smoothMoveToUnit(int position) {
        // Out-of-range positions, including negative lookups, are logged and ignored so no scroll
        // state is changed.
        if (position < 0 || position >= unitAdapter.getItemCount()) {
            Log.e("=T=KouYuCourseActivity", "smoothMoveToPosition1: ");
            return;
        }
        targetPosition = position;
        // Stopping any running scroll first keeps the visible range read below stable while the
        // choice is made.
        recyclerView.stopScroll();

        int startItemPos = layoutManager.findFirstVisibleItemPosition();
        int endItemPos = layoutManager.findLastVisibleItemPosition();
        if (position <= startItemPos) {
            // Scrolling up with the default smooth scroller ends with the target item at the top.
            recyclerView.smoothScrollToPosition(position);
        } else if (position <= endItemPos) {
            int top = recyclerView.getChildAt(position - startItemPos).getTop();
            recyclerView.smoothScrollBy(0, top);
        } else {
            // The target is below the visible range; scrollToPosition only makes it visible, so
            // pendingScroll asks the listener to finish the alignment.
            recyclerView.scrollToPosition(position);
            pendingScroll = true;
        }
    }

    /**
     * Same three-case move as smoothMoveToUnit, but bounded by the lesson adapter's item count.
     */
    private void smoothMoveToLesson(int position) {
        if (position < 0 || position >= lessonAdapter.getItemCount()) {
            Log.e("=T=KouYuCourseActivity", "smoothMoveToPosition2: ");
            return;
        }
        targetPosition = position;
        recyclerView.stopScroll();

        int startItemPos = layoutManager.findFirstVisibleItemPosition();
        int endItemPos = layoutManager.findLastVisibleItemPosition();
        if (position <= startItemPos) {
            recyclerView.smoothScrollToPosition(position);
        } else if (position <= endItemPos) {
            int top = recyclerView.getChildAt(position - startItemPos).getTop();
            recyclerView.smoothScrollBy(0, top);
        } else {
            recyclerView.scrollToPosition(position);
            pendingScroll = true;
        }
    }

    private void renderLevel(KouYuCourseResponse response) {

        // The first response only records the level; later responses play the transition when the
        // level string differs, then store the new one.
        if (firstLoad) {
            currentLevel = response.getObj().getLevel();
            firstLoad = false;
        } else {
            if (!response.getObj().getLevel().equals(currentLevel)) {
                playTransitionAnimation();
                currentLevel = response.getObj().getLevel();
            }
        }

        // At full level the lower star bound and the upgrade tip are hidden.
        if (response.getObj().isFullLevel()) {
            countStartView.setVisibility(View.INVISIBLE);
            levelBottomTipView.setVisibility(View.INVISIBLE);
        }

        containerLayout.setVisibility(View.VISIBLE);

        levelBottomTipView.setText(response.getObj().getUpdateDesc());
        levelTipView.setText(response.getObj().getLevelDesc());
        levelView.setText("LV" + response.getObj().getLevel());
        int minCount = response.getObj().getLevelMinCount();
        int sum = response.getObj().getLevelMaxCount();
        int start = response.getObj().getStarTotal();
        countStartView.setText("" + minCount);
        countSumView.setText("" + sum);
        // The bar spans only the stars inside the current level: min 20, max 50 and 35 stars give
        // max 30 and progress 15, a half-full bar.
        levelProgressBar.setMax(sum - minCount);
        levelProgressBar.setProgress(start - minCount);

        // At full level the range is replaced by 100 of 100 so the bar shows full whatever the
        // star counts are.
        if (response.getObj().isFullLevel()) {
            levelProgressBar.setMax(100);
            levelProgressBar.setProgress(100);
        }


        // Levels "1" to "5" pick the matching image, text color and bar drawable; any other value
        // keeps the previous styling.
        switch (response.getObj().getLevel()) {
            case "1":
                levelImage.setImageDrawable(getResources().getDrawable(R.drawable.pic_lv1));
                levelView.setTextColor(getResources().getColor(R.color.kouyou_lv_1));
                countStartView.setTextColor(getResources().getColor(R.color.kouyou_lv_1));
                countSumView.setTextColor(getResources().getColor(R.color.kouyou_lv_1));
                levelProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.pg_shape_lv_1));
                break;
            case "2":
                levelImage.setImageDrawable(getResources().getDrawable(R.drawable.pic_lv2));
                levelView.setTextColor(getResources().getColor(R.color.kouyou_lv_2));
                countStartView.setTextColor(getResources().getColor(R.color.kouyou_lv_2));
                countSumView.setTextColor(getResources().getColor(R.color.kouyou_lv_2));
                levelProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.pg_shape_lv_2));

                break;
            case "3":
                levelImage.setImageDrawable(getResources().getDrawable(R.drawable.pic_lv3));
                levelView.setTextColor(getResources().getColor(R.color.kouyou_lv_3));
                countStartView.setTextColor(getResources().getColor(R.color.kouyou_lv_3));
                countSumView.setTextColor(getResources().getColor(R.color.kouyou_lv_3));
                levelProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.pg_shape_lv_3));
                break;
            case "4":
                levelImage.setImageDrawable(getResources().getDrawable(R.drawable.pic_lv4));
                levelView.setTextColor(getResources().getColor(R.color.kouyou_lv_4));
                countStartView.setTextColor(getResources().getColor(R.color.kouyou_lv_4));
                countSumView.setTextColor(getResources().getColor(R.color.kouyou_lv_4));
                levelProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.pg_shape_lv_4));
                break;
            case "5":
                levelImage.setImageDrawable(getResources().getDrawable(R.drawable.pic_lv5));
                levelView.setTextColor(getResources().getColor(R.color.kouyou_lv_5));
                countStartView.setTextColor(getResources().getColor(R.color.kouyou_lv_5));
                countSumView.setTextColor(getResources().getColor(R.color.kouyou_lv_5));
                levelProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.pg_shape_lv_5));
                break;
            default:
                break;
        }

        // Every render re-plays the tip, which also schedules its fade-out 20 seconds later.
        playLevelTipScaleIn();
    }

    private void playLevelTipScaleIn() {
        AnimatorSet animatorSet = new AnimatorSet();

        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(levelTipLayout, "scaleX", 0.0f, 1.0f);
        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(levelTipLayout, "scaleY", 0.5f, 1.0f);

        // The pivot sits on the right edge at half height, so the tip grows out leftward from the
        // right while its height grows from half size.
        levelTipLayout.setPivotX(levelTipLayout.getWidth());
        levelTipLayout.setPivotY(levelTipLayout.getHeight() / 2);

        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.setDuration(750);

        animatorSet.playTogether(objectAnimatorX, objectAnimatorY);

        // The animator set is built on every call but only started when no scale-in is running;
        // the flag is cleared by a 750 ms timer matching the duration.
        if (!tipAnimating) {
            tipAnimating = true;
            animatorSet.start();
            AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                @Override
                public void run() {
                    tipAnimating = false;
                }
            }, 750, TimeUnit.MILLISECONDS);
            // A previous fade-out leaves alpha at 0 and the view INVISIBLE, so both are reset
            // before the tip can be seen.
            levelTipLayout.setAlpha(1f);
            levelTipLayout.setVisibility(View.VISIBLE);
            AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                @Override
                public void run() {
                    playLevelTipFadeOut();
                }
            },20, TimeUnit.SECONDS);
        }
    }

    private void playLevelTipFadeOut() {
        AnimatorSet animatorSet = new AnimatorSet();
        // Fading from 1 to 0 and then setting INVISIBLE at the end produces the state the 3-minute
        // timer checks before showing the tip again.
        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(levelTipLayout, "alpha", 1, 0);
        animatorSet.setDuration(750);
        animatorSet.play(objectAnimatorY);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                levelTipLayout.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }

    private void playLevelTipFadeIn() {
        // The view is made visible before the alpha runs from 0 to 1, otherwise the fade would not
        // be seen.
        levelTipLayout.setVisibility(View.VISIBLE);
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(levelTipLayout, "alpha", 0, 1);
        animatorSet.setDuration(750);
        animatorSet.play(objectAnimatorY);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                levelTipLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }

    private void playTransitionAnimation() {
        transitionImage.setVisibility(View.VISIBLE);
        // The image's drawable must be an AnimationDrawable for this cast; one-shot makes it play
        // its frames once instead of looping.
        AnimationDrawable animationDrawable = (AnimationDrawable) this.transitionImage.getDrawable();
        animationDrawable.setOneShot(true);
        animationDrawable.start();

        // The image is hidden again 1500 ms after the animation starts.
        AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                transitionImage.setVisibility(View.INVISIBLE);
            }
        }, 1500, TimeUnit.MILLISECONDS);
    }

}
