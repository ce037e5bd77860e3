/*
 * Shows per-word pronunciation scores after a word exercise. It reads the words and lesson
 * identifiers from the launching intent, averages the scores, and pops an animated result dialog
 * chosen by that average. It lists the words in a two-column grid and uploads the average through
 * WordsScorePresenter. Tapping a word replays its local recording with AIRecorder; the playing
 * flags in the shared word list drive the speaker icon the adapter draws, and recorder stop or
 * error callbacks clear them on the main thread. The screen finishes itself when message 1017
 * arrives on RxBus, and posts 1016 when going back.
 */
package com.ixleria.android.kouyu.spoken.score;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.chivox.AIRecorder;
import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.BaseActivity;
import com.ixleria.android.R;
import com.ixleria.android.listener.ItemClickListener;
import com.ixleria.android.message.BaseView;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.kouyu.spoken.model.UploadMaxScore;
import com.ixleria.android.kouyu.spoken.model.WordsBean;
import com.ixleria.android.kouyu.spoken.words.steady.WordsSteadyActivity;
import com.ixleria.android.utils.RxBus;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class WordsScoreActivity extends BaseActivity implements ItemClickListener, BaseView {

    private RecyclerView recyclerView;
    private TextView totalScoreView;
    /**
     * Shared by reference with WordsScoreAdapter, so isPlaying flags set here are the ones the
     * adapter reads when a row is rebound.
     */
    private List<WordsBean> words;
    private WordsScoreAdapter wordsAdapter;
    private WordsScorePresenter presenter;
    private String orderNo;
    private long productId;
    private int lessonId;
    /**
     * Ceiling of the mean word score; stays 0 when no words were passed, which selects the oops
     * dialog.
     */
    private int averageScore;
    /**
     * Built once by showScoreDialog and dismissed on tap, by the timer, or in onDestroy.
     */
    private Dialog dialog;
    /**
     * Created in initRecorder and used for playback in onItemClick; stopped and cleared in
     * onDestroy.
     */
    private AIRecorder recorder = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run first, because the average, the dialog choice, the adapter and the upload all
        // read the fields it fills; without extras, words stays null and the grid is empty.
        readIntentExtras();

        //计算平均分
        computeAverageScore();

        //初始化弹窗
        showScoreDialog();
        //初始化View
        initViews();
        //添加事件
        bindClickListeners();
        //初始化Presenter
        initPresenter();
        //展示总分
        showTotalScore();
        //初始化录音机
        initRecorder();
        //订阅消息
        subscribeFinishMessage();
    }

    private void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            words = (List<WordsBean>) bundle.getSerializable("intent_key_words");
            // orderNo defaults to an empty string, while productId and lessonId fall back to 0
            // when missing.
            orderNo = bundle.getString("orderNo", "");
            productId = bundle.getLong("product_id");
            lessonId = bundle.getInt("lessonId");
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_words_score;
    }

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        totalScoreView = (TextView) findViewById(R.id.tv_total_score);

        // Two columns; the two divider decorations use the same spacer drawable to space items in
        // both directions.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.HORIZONTAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.layout_recycler_space));
        DividerItemDecoration dividerItemDecoration2 = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        dividerItemDecoration2.setDrawable(ContextCompat.getDrawable(this, R.drawable.layout_recycler_space));
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.addItemDecoration(dividerItemDecoration2);
        // The adapter keeps this same list object, so later setPlaying calls in this class change
        // what it binds.
        wordsAdapter = new WordsScoreAdapter(words);
        recyclerView.setAdapter(wordsAdapter);
        wordsAdapter.setItemClickListener(this);
    }

    /**
     * Routes the close button and both training buttons to onClick below.
     */
    private void bindClickListeners() {
        findViewById(R.id.fl_close).setOnClickListener(this);
        findViewById(R.id.tv_train_jump).setOnClickListener(this);
        findViewById(R.id.tv_train_steady).setOnClickListener(this);
    }

    /**
     * Must be attached before showTotalScore, which calls presenter.uploadScores.
     */
    private void initPresenter() {
        presenter = new WordsScorePresenter();
        presenter.attachView(this);
    }

    /**
     * Sums the scores as a float and rounds the mean up, e.g. scores 80 and 81 give 161 / 2 =
     * 80.5, stored as 81; a null or empty list leaves averageScore at 0.
     */
    private void computeAverageScore() {
        if (words != null && words.size() > 0) {
            float totalScore = 0;
            for (WordsBean wordsBean : words) {
                totalScore += wordsBean.getScore();
            }
            averageScore = (int) Math.ceil(totalScore / words.size());
        }
    }

    private void showTotalScore() {
        totalScoreView.setText(String.valueOf(averageScore));
        // Uploads the same value that is displayed, once each time the screen is created.
        uploadScore();
    }

    /**
     * Wraps one UploadMaxScore record in a list and serializes it with Gson, so the server
     * receives a JSON array with one element carrying lesson, order, product and the average as
     * the word max score.
     */
    private void uploadScore() {
        List<UploadMaxScore> list = new ArrayList<>();
        UploadMaxScore maxScore = new UploadMaxScore();
        maxScore.setLessonId(lessonId);
        maxScore.setOrderNo(orderNo);
        maxScore.setProductId(productId);
        maxScore.setWordMaxScore(averageScore);
        list.add(maxScore);
        String datas = new Gson().toJson(list);
        presenter.uploadScores(datas);
    }

    private void initRecorder() {
        if (recorder == null) {
            recorder = new AIRecorder();
        }
    }

    //订阅消息处理器
    private void subscribeFinishMessage() {
        // An exception while subscribing is swallowed, and the screen then never reacts to message
        // 1017.
        try {
            RxBus.getInstance().toObservable(Message.class)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            // Hands the subscription to addSubscrebe, as the other streams in this
                            // class do.
                            addSubscrebe(disposable);
                        }
                    })
                    .subscribe(new Consumer<Message>() {
                        @Override
                        public void accept(Message message) throws Exception {
                            switch (message.what) {
                                // 1017 is posted by WordsSteadyScoreActivity.onBackPressed, so
                                // leaving the steady score screen closes this one too.
                                case 1017:
                                    finish();
                                    break;
                            }
                        }
                    });
        } catch (Exception e) {

        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        switch (id) {
            case R.id.fl_close:
                onBackPressed();
                break;
            // Skipping the training behaves the same as closing.
            case R.id.tv_train_jump:
                onBackPressed();
                break;
            // Opens the steady practice with the same order, product and lesson, and keeps this
            // screen open underneath.
            case R.id.tv_train_steady:
                Bundle bundle = new Bundle();
                bundle.putString("orderNo", orderNo);
                bundle.putLong("product_id", productId);
                bundle.putInt("lessonId", lessonId);
                getCommonPperation().openActivity(WordsSteadyActivity.class, bundle);
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // A negative position is rejected, which covers the -1 that getAdapterPosition reports for
        // a row that is not currently laid out.
        if (wordsAdapter != null && position >= 0 &&
                this.words != null && this.words.size() != 0) {
            WordsBean wordsBean = this.words.get(position);
            if (wordsBean != null) {
                String wordLocalUrl = wordsBean.getWordLocalUrl();
                // A word with no local recording path cannot be replayed, so only a toast is
                // shown.
                if (TextUtils.isEmpty(wordLocalUrl)) {
                    toast(getString(R.string.spoken_recorder_error));
                } else {
                    //清空原来的播放状态
                    for (int i = 0; i < this.words.size(); i++) {
                        // Any row still marked as playing is cleared and redrawn before the tapped
                        // row is marked; a row that was already playing is cleared and then set
                        // again, so its animation starts over.
                        if (this.words.get(i).isPlaying()) {
                            this.words.get(i).setPlaying(false);
                            wordsAdapter.notifyItemChanged(i);
                        }
                        if (i == position) {
                            this.words.get(i).setPlaying(true);
                            wordsAdapter.notifyItemChanged(i);
                        }
                    }
                    // Points the recorder at the word's file and replays it; recorderCallback
                    // clears the playing flags when playback stops or fails.
                    recorder.setLatestPath(wordLocalUrl);
                    recorder.playback(recorderCallback, 0);
                }
            }
        }
    }

    /**
     * Clears every playing flag and redraws those rows. The single emitted value is observed on
     * the main thread, so the adapter notifications run there whichever thread the recorder
     * callback came from; errors go to an empty consumer.
     */
    private void resetPlaybackState() {
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                e.onNext(0);
            }
        }).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                addSubscrebe(disposable);
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) {
                        if (wordsAdapter != null && words != null && words.size() != 0) {
                            //清空播放状态
                            for (int i = 0; i < words.size(); i++) {
                                if (words.get(i).isPlaying()) {
                                    words.get(i).setPlaying(false);
                                    wordsAdapter.notifyItemChanged(i);
                                }
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {

                    }
                });
    }

    /**
     * onStart needs no action because onItemClick has already marked the row as playing.
     */
    AIRecorder.RecorderCallback recorderCallback = new AIRecorder.RecorderCallback() {
        @Override
        public void onStart(int sessionCode) {

        }

        @Override
        public void onError() {
            resetPlaybackState();
        }

        @Override
        public void onStop() {
            resetPlaybackState();
        }
    };

    /**
     * Picks the dialog layout from averageScore: 0 gives the oops layout with a bouncing eye, 80
     * and above the excellent layout, and any other value the good layout, e.g. 79 shows good. The
     * dialog is built once, shown if not already visible, and closed by a tap or by the timer
     * below.
     */
    private void showScoreDialog() {
        if (dialog == null) {
            dialog = new Dialog(this, R.style.NormalDialog);
            if (averageScore == 0) {
                dialog.setContentView(R.layout.spoken_layout_oops);

                ImageView ivEye = (ImageView) dialog.findViewById(R.id.iv_oops_eye);
                // The eye moves down by the y5 dimension and back once, starting 600 ms after the
                // dialog is built and lasting 1300 ms.
                ValueAnimator translate = ObjectAnimator.ofFloat(ivEye, "translationY",
                        new float[]{0, getResources().getDimensionPixelSize(R.dimen.y5), 0});
                translate.setInterpolator(new AccelerateDecelerateInterpolator());
                translate.setDuration(1300);
                translate.setStartDelay(600);
                translate.start();
            } else {
                if (averageScore >= 80) {
                    dialog.setContentView(R.layout.spoken_layout_excellent);
                } else {
                    dialog.setContentView(R.layout.spoken_layout_good);
                }
                ImageView ivStar = (ImageView) dialog.findViewById(R.id.iv_star);
                ImageView ivLight = (ImageView) dialog.findViewById(R.id.iv_light);

                //星星放大效果
                ValueAnimator scaleX = ObjectAnimator.ofFloat(ivStar, "scaleX", new float[]{1, 1.18f, 1});
                // Both scale animators grow the star to 1.18 and back; with repeat count 6 each
                // plays 7 times, and because the set below gives every child 600 ms, the pulse
                // runs about 4.2 s.
                ValueAnimator scaleY = ObjectAnimator.ofFloat(ivStar, "scaleY", new float[]{1, 1.18f, 1});
                //设置循环次数,-1表示不停止
                scaleX.setRepeatCount(6);
                scaleY.setRepeatCount(6);

                //聚光灯旋转动画
                ValueAnimator rotationY = ObjectAnimator.ofFloat(ivLight, "rotation", new float[]{0, 359});
                // The light turns one full circle, 0 to 359 degrees, at constant speed over 3000
                // ms, and only once.
                rotationY.setInterpolator(new LinearInterpolator());
                rotationY.setDuration(3000);

                AnimatorSet set = new AnimatorSet();
                set.setDuration(600);
                set.setInterpolator(new DecelerateInterpolator());
                //和一起执行
                set.playTogether(scaleX, scaleY);
                set.start();
                rotationY.start();
            }
            // Tapping anywhere on the dialog content closes it early.
            dialog.findViewById(R.id.fl_content).setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    dismissDialog();
                }
            });
        }

        if (!dialog.isShowing()) {
            Dialog scoreDialog = dialog;
            if (!(scoreDialog instanceof Dialog)) {
                scoreDialog.show();
            } else {
                VdsAgent.showDialog((Dialog) scoreDialog);
            }
        }

        // interval(0, 1 s).take(4) emits at 0, 1, 2 and 3 seconds and then completes, so the
        // dialog is dismissed about 3 s after it is shown; the emitted values themselves are
        // ignored.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(4).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        addSubscrebe(disposable);
                    }
                })
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable subscription) {

                    }

                    @Override
                    public void onNext(Long o) {

                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onComplete() {
                        dismissDialog();
                    }
                });
    }

    /**
     * Only dismisses a dialog that is showing, so the tap, the timer and onDestroy can each call
     * it in any order.
     */
    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Posts message 1016 on RxBus before the normal back handling; the close and skip buttons also
     * come through here.
     */
    @Override
    public void onBackPressed() {
        Message message = new Message();
        message.what = 1016;
        RxBus.getInstance().post(message);
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog window from outliving the activity when the timer has
        // not fired yet.
        dismissDialog();
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
        // recorder.stop ends any playback still running before the reference is dropped.
        if (recorder != null) {
            recorder.stop();
            recorder = null;
        }
        if (recorderCallback != null) {
            recorderCallback = null;
        }
    }

    /**
     * No event messages are handled by this screen.
     */
    @Override
    public void handleMessage(EventMessage eventMessage) {

    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void toast(String msg) {
        getCommonPperation().showToast(msg);
    }
}
