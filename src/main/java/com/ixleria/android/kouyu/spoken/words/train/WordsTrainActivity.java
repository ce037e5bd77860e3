/*
 * Runs the word pronunciation practice screen: a pager shows one word per page, the left icon
 * plays the reference audio, a long press on the recorder icon records the learner, and the right
 * button shows the score and replays the recording. Recording data passes from the recorder
 * callback into the speech engine, whose JSON result is parsed off the main thread, written back
 * into the matching words, and then shown on the main thread. Playback, recording and engine
 * sessions share the fields currentIndex, recording and currentPlayer, and the PlayerManager
 * singleton. Dragging past the last page opens the score screen with the updated word list.
 */
package com.ixleria.android.kouyu.spoken.words.train;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.chivox.AIEngine;
import com.chivox.AIEngineHelper;
import com.chivox.AIRecorder;
import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.BaseActivity;
import com.ixleria.android.BaseApplication;
import com.ixleria.android.R;
import com.ixleria.android.kouyu.spoken.player.AudioPlayer;
import com.ixleria.android.kouyu.spoken.player.Player;
import com.ixleria.android.kouyu.spoken.player.PlayerCallback;
import com.ixleria.android.kouyu.spoken.player.PlayerManager;
import com.ixleria.android.kouyu.spoken.model.PhoneBean;
import com.ixleria.android.kouyu.spoken.model.WordResult;
import com.ixleria.android.kouyu.spoken.model.WordsBean;
import com.ixleria.android.kouyu.spoken.score.WordsScoreActivity;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.AppUtils;
import com.ixleria.android.utils.LogUtils;
import com.ixleria.android.utils.ThreadUtils;
import com.ixleria.android.utils.ToastUtils;
import com.ixleria.android.view.CustomViewPager;
import com.ixleria.android.view.RecorderView;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.Serializable;
import java.util.List;

/**
 * @desc 练单词
 */
public class WordsTrainActivity extends BaseActivity implements PlayerCallback {

    private ImageView leftIcon, recorderIcon;
    private CustomViewPager viewPager;
    private Button rightButton;
    private SeekBar progressBar;
    private TextView progressText, hintText;
    private RecorderView recorderView;
    private int lessonId;//课程id
    private long productId; // 购课id

    private String orderNo;
    /**
     * True only between a successful startRecording and the first stop, whether the finger lifts
     * or the recorder view times out; both paths clear it before calling stopRecording, so the
     * stop runs once per recording.
     */
    private boolean recording;
    /**
     * currentIndex is the selected pager page and the only index getCurrentWord reads; wordCount
     * is fixed at the list size read from the intent, or 0 when no list arrives.
     */
    private int wordCount, currentIndex;
    private List<WordsBean> words;
    private WordsTrainPagerAdapter adapter;

    private AIRecorder recorder = null;

    /**
     * playFailed blocks the left icon after a reference-audio error until the page changes.
     * pagerDragging mirrors the pager's drag state. scoreSubmitted makes sure the score screen
     * opens only once.
     */
    private boolean playFailed, pagerDragging, scoreSubmitted;

    /**
     * The last AudioPlayer this activity started. refreshCurrentWord compares it before and after
     * preparing a word to tell whether playback actually began.
     */
    private Player currentPlayer;

    /**
     * The setup order matters: the word list must be read before the pager and progress use
     * wordCount. The views must be bound before any icon or animation is touched. The recorder
     * must exist before the guide can request permission, since a grant leads into playback.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getCommonPperation().setTitle("");
        readIntentExtras();
        findViews();
        bindListeners();
        initPager();
        showFirstProgress();
        initEngine();
        showGuideIfNeeded();
        animateControlsIn(true);
    }

    /**
     * read info from intent
     */
    private void readIntentExtras() {
        // If no extras arrive, words stays null and wordCount stays 0, so updateProgress draws
        // nothing and getCurrentWord returns null everywhere.
        Bundle extras = getIntent().getExtras();
        if(null != extras){
            words = (List<WordsBean>) extras.getSerializable("intent_key_words");
            orderNo = extras.getString("orderNo", "");
            //产品Id 购课id
            productId=extras.getLong("product_id");
            lessonId = extras.getInt("lessonId");

            if(null != words){
                wordCount = words.size();
            }
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_words_train;
    }

    /**
     * find all views
     */
    private void findViews(){
        viewPager = findViewById(R.id.view_pager);
        progressText = findViewById(R.id.tv_progress);
        progressBar = findViewById(R.id.sb_progress);
        hintText = findViewById(R.id.tv_hint);
        leftIcon = findViewById(R.id.iv_left);
        rightButton = findViewById(R.id.btn_right);
        recorderIcon = findViewById(R.id.iv_recorder);
        recorderView = findViewById(R.id.iv_recorder_bg);
    }

    /**
     * bind listeners
     */
    private void bindListeners(){
        leftIcon.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        recorderIcon.setOnTouchListener(touchListener);
        recorderIcon.setOnLongClickListener(longClickListener);
        // Consuming every touch keeps the seek bar display-only; progress changes only through
        // updateProgress.
        progressBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;// 禁止滑动
            }
        });
        recorderView.setProgressChangeListener(progressListener);
    }

    /**
     * init pager & adapter
     */
    private void initPager(){
        adapter = new WordsTrainPagerAdapter(getSupportFragmentManager(), words);
        viewPager.setAdapter(adapter);
        // Page changes drive the per-word state: a selection resets the index, progress, icons and
        // playback, and a drag on the last page ends the session.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int position) {
                // Fires only on the last page (index wordCount - 1) while the user is dragging and
                // the third argument, which ViewPager passes as the pixel offset, is 0, meaning
                // the page has not moved. In practice this is a swipe toward a page that does not
                // exist. For wordCount 5, this means page 4 with a drag in progress.
                if(i == wordCount - 1 && pagerDragging && position == 0 && !scoreSubmitted){
                    // Set before starting the activity, because onPageScrolled can fire repeatedly
                    // during the same drag and would otherwise launch the score screen several
                    // times.
                    scoreSubmitted = true;
                    Bundle bundle = new Bundle();
                    bundle.putString("orderNo", orderNo);
                    bundle.putLong("product_id", productId);
                    bundle.putSerializable("intent_key_words", (Serializable) words);
                    bundle.putInt("lessonId", lessonId);
                    getCommonPperation().startActivity(WordsScoreActivity.class, bundle);
                    // The words list carries the scores, audio URLs and phones written by the
                    // engine callback, so the score screen sees every result gathered here.
                    finish();
                }
            }

            @Override
            public void onPageSelected(int i) {
                // Must be updated first, because refreshCurrentWord and showWordOnFragment both
                // read the word through getCurrentWord.
                currentIndex = i;
                updateProgress(i + 1);//i+1 转换为显示顺序下标的值
                refreshCurrentWord();
                showWordOnFragment();
                // Cleared after refreshing, so a new page starts with the left icon usable even if
                // the previous word's audio failed.
                playFailed = false;
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                // Any state other than dragging (idle or settling) clears the flag, so the finish
                // check in onPageScrolled needs an active finger drag.
                pagerDragging = (i == ViewPager.SCROLL_STATE_DRAGGING);
            }
        });
    }

    /**
     * show first word progress
     */
    private void showFirstProgress(){
        updateProgress(1);
    }

    /**
     * initialize engine
     */
    private void initEngine() {
        // The engine handle is a static field shared by every instance and is created only while
        // it is 0. Creation runs on a background thread, so a long press made before it finishes
        // reaches the SDK error toast in startRecording.
        if (AIEngine.engine == 0) {
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    // The configuration JSON is built with String.format from the key strings and
                    // the path of the provision resource, which is extracted from the app's files
                    // once. The cloud server address is fixed.
                    AIEngine.engine = AIEngine.aiengine_new(String.format("{\"appKey\": \"%s\", \"secretKey\": \"%s\", \"provision\": \"%s\", \"cloud\": {\"server\": \"ws://cloud.chivox.com:80\"}}",
                            "YOUR_APP_KEY",
                            "YOUR_SECRET_KEY",
                            AIEngineHelper.extractResourceOnce(WordsTrainActivity.this.getApplicationContext(), "aiengine.provision", false)),
                            WordsTrainActivity.this.getApplicationContext());
                }
            });
        }
        // The recorder is created on the calling thread and kept until onDestroy.
        if (recorder == null) {
            recorder = new AIRecorder();
        }
    }

    /**
     * prepare current word
     * @return 1 playing word voice, 2 scored, 3 record error or no word
     */
    private int prepareCurrentWord(){
        // Defaults to 3, so a missing current word reports the disabled state. Any running
        // recorder playback or player is stopped before a new word starts.
        int type = 3;

        // stop records first
        stopPlayback();

        WordsBean bean = getCurrentWord();
        if(null != bean){
            // The checks run in priority order: a scored word whose reference audio failed is
            // disabled (3), any other scored word is not auto-played (2), and only an unscored
            // word plays its reference audio automatically (1).
            if(bean.isErrorUrl() && bean.isHasScore()){
                type = 3;
                leftIcon.setImageResource(R.drawable.spoken_play_unclick);
            } else if(bean.isHasScore()){
                type = 2;
            } else {
                type = 1;
                playWordVoice();
            }
        }
        return type;
    }

    /**
     * play word voice
     */
    private void playWordVoice(){
        // Plays the current word's reference audio through a fresh AudioPlayer registered with
        // PlayerManager. Nothing plays when offline, when the URL is empty, or when the word is
        // scored but its audio previously failed.
        WordsBean bean = getCurrentWord();
        if(null != bean){
            if (!AppUtils.isNetworkConnected()) {
                ToastUtils.showToast(getString(R.string.net_error));
            } else {
                String url = bean.getWordVoiceUrl();
                int playId = bean.getWordId();
                // 需要判断是否录音失败
                if (bean.isErrorUrl() && bean.isHasScore()) {
                    return;
                }
                if (TextUtils.isEmpty(url)) {
                    ToastUtils.showToast(getString(R.string.spoken_words_play_url_error));
                } else {
                    // The manager's current player may belong to this word or to another one. It
                    // is always stopped before a new player starts, so at most one clip plays at a
                    // time.
                    Player _player = PlayerManager.getInstance().getCurrentPlayer();
                    if (null != _player) {
                        int status = PlayerManager.getInstance().getStatus(playId);
                        if (_player.getPlayId() == playId) {
                            // For the same word id, a manager status of 2 or 3 makes this call
                            // stop the player and return without restarting, so tapping the icon
                            // again acts as a stop.
                            if (status == 2 || status == 3) {
                                _player.stop();
                                return;
                            }
                        }
                        _player.stop();
                    }
                    // Only this branch assigns currentPlayer. refreshCurrentWord relies on that to
                    // know playback really started; the icon is set to playing here and again in
                    // onPrepared.
                    currentPlayer = new AudioPlayer(url, playId);
                    currentPlayer.setListener(this);
                    PlayerManager.getInstance().addPlayer(currentPlayer);
                    currentPlayer.start();
                    leftIcon.setImageResource(R.drawable.spoken_playing);
                }
            }
        }
    }

    /**
     * play recorded voice
     */
    private void playRecordedVoice(){
        // Replays the learner's own recording for the current word. The local path is written only
        // when the engine result is stored, so unscored words show the no-recording toast.
        WordsBean bean = getCurrentWord();
        if(null != bean){
            String path = bean.getWordLocalUrl();
            if(TextUtils.isEmpty(path)){
                showToast(getString(R.string.spoken_no_recorder_error));
            } else {
                stopPlayback();
                // The recorder plays back whatever its latest path is, so the path is pointed at
                // this word's file first. Otherwise it would replay the most recent recording of
                // any word.
                recorder.setLatestPath(path);
                recorder.playback(null, 0);
            }
        }
    }

    /**
     * 获取当前的单词
     * @return current word
     */
    public synchronized WordsBean getCurrentWord() {
        // Synchronized because both the main thread and the engine callback's thread call it. It
        // returns null for a negative index, a null list, or an index past the end, and callers
        // must handle null.
        WordsBean word = null;
        if(currentIndex >= 0 && null != words && words.size() > currentIndex){
            word = words.get(currentIndex);
        }
        return word;
    }

    /**
     * update current word
     */
    private void refreshCurrentWord(){
        // currentPlayer changes only when playWordVoice starts a new player, so comparing the
        // reference taken before prepareCurrentWord with the one after shows whether type 1 is
        // actually playing. For example, when offline no player is created and the icon falls back
        // to the play image.
        Player previousPlayer = currentPlayer;
        int type = prepareCurrentWord();
        // The icon follows prepareCurrentWord: type 1 is playing if a player was started, type 2 is
        // scored and replayable, and type 3 is disabled.
        if(type == 2){ // 已评分
            leftIcon.setImageResource(R.drawable.spoken_play);
        } else if(type == 3){ // 录音失败
            leftIcon.setImageResource(R.drawable.spoken_play_unclick);
        } else { // 未评分
            leftIcon.setImageResource(currentPlayer != previousPlayer ? R.drawable.spoken_playing : R.drawable.spoken_play);
        }
        animateControlsIn(false);
    }

    /**
     * Pops the left icon, recorder and right button in from zero scale and alpha. Passing false
     * means a page change, where the score button is refreshed as its animation starts. Passing
     * true at creation leaves the button as laid out.
     */
    private void animateControlsIn(boolean delay){
        final boolean finalDelay = delay;
        ObjectAnimator icon_sx = ObjectAnimator.ofFloat(leftIcon, "scaleX", 0.0f, 1.0f);
        ObjectAnimator icon_sy = ObjectAnimator.ofFloat(leftIcon, "scaleY", 0.0f, 1.0f);
        ObjectAnimator icon_alpha = ObjectAnimator.ofFloat(leftIcon, "alpha", 0.0f, 1.0f);

        ObjectAnimator recorder_icon_sx = ObjectAnimator.ofFloat(recorderIcon, "scaleX", 0.0f, 1.0f);
        ObjectAnimator recorder_icon_sy = ObjectAnimator.ofFloat(recorderIcon, "scaleY", 0.0f, 1.0f);
        ObjectAnimator recorder_icon_alpha = ObjectAnimator.ofFloat(recorderIcon, "alpha", 0.0f, 1.0f);

        ObjectAnimator recorder_bg_sx = ObjectAnimator.ofFloat(recorderView, "scaleX", 0.0f, 1.0f);
        ObjectAnimator recorder_bg_sy = ObjectAnimator.ofFloat(recorderView, "scaleY", 0.0f, 1.0f);
        ObjectAnimator recorder_bg_alpha = ObjectAnimator.ofFloat(recorderView, "alpha", 0.0f, 1.0f);

        ObjectAnimator right_sx = ObjectAnimator.ofFloat(rightButton, "scaleX", 0.0f, 1.0f);
        ObjectAnimator right_sy = ObjectAnimator.ofFloat(rightButton, "scaleY", 0.0f, 1.0f);
        ObjectAnimator right_alpha = ObjectAnimator.ofFloat(rightButton, "alpha", 0.0f, 1.0f);

        // Staggered starts: the left icon begins at 0 ms, the recorder icon and background at 130
        // ms, and the right button at 239 ms. Each then runs for the set's 390 ms.
        recorder_icon_sx.setStartDelay(130);
        recorder_icon_sy.setStartDelay(130);
        recorder_icon_alpha.setStartDelay(130);
        recorder_bg_sx.setStartDelay(130);
        recorder_bg_sy.setStartDelay(130);
        recorder_bg_alpha.setStartDelay(130);
        right_sx.setStartDelay(239);
        right_sy.setStartDelay(239);
        right_alpha.setStartDelay(239);

        // The listener sits on one of the right button's three animators, so the button contents
        // change once, as it begins to grow from zero. The old score is never visible at full
        // size.
        right_sx.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if(!finalDelay){ // 视图重新进入时需要延迟更新按钮
                    updateScoreButton();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        AnimatorSet set = new AnimatorSet();
        set.setInterpolator(new DecelerateInterpolator());
        // The set-wide duration overrides each child's own duration but keeps their start delays.
        set.setDuration(390);
        set.playTogether(icon_alpha, icon_sx, icon_sy, // 左图标
                recorder_icon_alpha, recorder_icon_sx, recorder_icon_sy, // 录音图标
                recorder_bg_alpha, recorder_bg_sx, recorder_bg_sy, // 录音背景
                right_alpha, right_sx, right_sy);// 右按钮

        set.start();
    }

    /**
     * update progress
     * @param index
     */
    private void updateProgress(int index) {
        // Shows "index of wordCount" and fills the bar with integer percent: for index 3 of 8, 3 *
        // 100 / 8 = 37. Indices are 1-based, and a count of 0 is skipped to avoid dividing by
        // zero.
        if (index >= 0 && wordCount != 0) {
            progressBar.setProgress(index * 100 / wordCount);
            progressText.setText(getString(R.string.spoken_words_progress, String.valueOf(index), String.valueOf(wordCount)));

            // (wordCount + 1) / 2 is the midpoint page in integer math. For an even count such as
            // 8, the midpoint is 4. On that exact page the text turns green, and only the part up
            // to and including the slash is spanned white. From the midpoint on, the text is
            // white; before it, green. For an odd count such as 7, page 4 is simply white.
            if (index == (wordCount + 1) / 2 && wordCount % 2 == 0) {
                progressText.setTextColor(getResources().getColor(R.color.green1));
                String s = progressText.getText().toString();
                int slashIndex = s.indexOf("/");
                SpannableStringBuilder sp = new SpannableStringBuilder(progressText.getText().toString());
                ForegroundColorSpan fcs = new ForegroundColorSpan(getResources().getColor(R.color.white));
                // slashIndex + 1 makes the span cover the slash itself. If the formatted string
                // has no slash, indexOf returns -1 and the span is empty.
                sp.setSpan(fcs, 0, slashIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                progressText.setText(sp);
            } else if (index >= (wordCount + 1) / 2) {
                progressText.setTextColor(getResources().getColor(R.color.white));
            } else {
                progressText.setTextColor(getResources().getColor(R.color.green1));
            }
        }
    }

    /**
     * update score button
     */
    private void updateScoreButton(){
        // The button shows the current word's score as text, with a background chosen by range.
        // Unscored words get empty text and the not-recorded background. With no current word,
        // only the background is changed.
        if(null != rightButton){
            WordsBean bean = getCurrentWord();
            if(null == bean){
                rightButton.setBackgroundResource(R.drawable.spoken_not_record);
            } else if(bean.isHasScore()) {
                int score = bean.getScore();
                rightButton.setText(String.valueOf(score));
                // The ranges are 0–59 red, 60–79 gray, 80–89 blue and 90–100 green. A score
                // outside 0–100 still sets the text but leaves the previous background.
                if(score >= 0 && score <= 59){
                    rightButton.setBackgroundResource(R.drawable.spoken_circle_red_bg);
                } else if(score >= 60 && score <= 79){
                    rightButton.setBackgroundResource(R.drawable.spoken_circle_gray_bg);
                } else if(score >= 80 && score <= 89){
                    rightButton.setBackgroundResource(R.drawable.spoken_circle_blue_bg);
                } else if(score >= 90 && score <= 100){
                    rightButton.setBackgroundResource(R.drawable.spoken_circle_green_bg);
                }
            } else {
                rightButton.setText("");
                rightButton.setBackgroundResource(R.drawable.spoken_not_record);
            }
        }
    }

    /**
     * show word on fragment
     */
    private void showWordOnFragment(){
        // Asks the adapter for the live fragment at the current page and has it render the word's
        // phonetics, including any phones stored by the engine result. If the fragment is not
        // found, nothing happens.
        if(null != adapter && null != viewPager){
            WordsBean bean = getCurrentWord();
            if(null != bean){
                WordsTrainFragment fragment = adapter.getFragmentAt(viewPager, currentIndex);
                if(null != fragment){
                    fragment.showPhonetic(bean);
                }
            }
        }
    }

    /**
     * Puts the current page's fragment in or out of guide mode; the guide overlay turns it on
     * while showing and off when dismissed.
     */
    private void setFragmentEnabled(boolean enabled){
        if(null != adapter && null != viewPager){
            WordsTrainFragment fragment = adapter.getFragmentAt(viewPager, currentIndex);
            if(null != fragment){
                fragment.setGuideMode(enabled);
            }
        }
    }

    /**
     * set viewpager scrollable
     * @param scrollable
     */
    public void setPagerScrollable(boolean scrollable){
        // Used to lock paging during a recording so the recorded audio stays tied to the word on
        // screen, and to unlock it when recording stops.
        if(null != viewPager){
            viewPager.setScanScroll(scrollable);
        }
    }

    /**
     * A long press starts recording. Returning true consumes the press, and the result decides
     * whether the touch-up listener will stop anything.
     */
    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            recording = startRecording();
            return true;
        }
    };

    /**
     *
     * @return true-start,false-not start
     */
    private boolean startRecording(){
        // Recording needs both the static engine handle and the recorder. When either is missing,
        // the user gets a toast and recording stays false.
        boolean started = false;
        // Any playback is stopped first so the reference audio is not captured in the learner's
        // recording.
        if(AIEngine.engine != 0 && recorder != null){
            // stop playback first
            stopPlayback();

            animateRecordStart();

            // disable pager scrolling while recording
            setPagerScrollable(false);

            // Each recording gets a new WAV file named by the current time in milliseconds, under
            // a record folder in the engine helper's files directory. Older files are not
            // overwritten.
            String path = AIEngineHelper.getFilesDir(BaseApplication.getBaseApplication()).getPath() + "/record" + "/" + System.currentTimeMillis() + ".wav";
            recorder.start(path, recorderCallback);
            started = true;
        } else {
            showToast(getString(R.string.spoken_words_sdk_error));
        }

        return started;
    }

    /**
     * Reverses the recording UI and unlocks paging before stopping the recorder. Its onStopped
     * callback then closes the engine session, and the result arrives later through
     * engineCallback.
     */
    private void stopRecording(){
        animateRecordStop();

        setPagerScrollable(true);

        // Keeps the left icon disabled after the restore animation if this word's reference audio
        // failed earlier, even when the word is not yet scored.
        WordsBean bean = getCurrentWord();
        if (bean!=null){
            boolean errorUrl = bean.isErrorUrl();
            if (errorUrl){
                leftIcon.setImageResource(R.drawable.spoken_play_unclick);
            }
        }

        // Stopping the recorder is what triggers recorderCallback.onStopped, and with it
        // aiengine_stop.
        if(null != recorder){
            recorder.stop();
        }
    }

    /**
     * The left icon and right button slide toward each other by the distance between the left icon
     * and the recorder view, shrinking to zero. Meanwhile the recorder background grows to 1.46
     * times its size and the hint fades out. The recorder view's own progress restarts from 0.
     */
    private void animateRecordStart(){
        // Measured from layout positions at call time, so the views must already be laid out;
        // animateRecordStop measures the same distance to slide back.
        int left = recorderView.getLeft() - leftIcon.getLeft();
        ObjectAnimator bg_sx = ObjectAnimator.ofFloat(recorderView, "scaleX", 1.0f, 1.46f);
        ObjectAnimator bg_sy = ObjectAnimator.ofFloat(recorderView, "scaleY", 1.0f, 1.46f);
        ObjectAnimator text_alpha = ObjectAnimator.ofFloat(hintText, "alpha", 1.0f, 0.0f);
        ObjectAnimator left_sx = ObjectAnimator.ofFloat(leftIcon, "scaleX", 1.0f, 0.0f);
        ObjectAnimator left_sy = ObjectAnimator.ofFloat(leftIcon, "scaleY", 1.0f, 0.0f);
        ObjectAnimator right_sx = ObjectAnimator.ofFloat(rightButton, "scaleX", 1.0f, 0.0f);
        ObjectAnimator right_sy = ObjectAnimator.ofFloat(rightButton, "scaleY", 1.0f, 0.0f);
        ObjectAnimator left_to_right = ObjectAnimator.ofFloat(leftIcon, "translationX", 0.0f, left);
        ObjectAnimator right_to_left = ObjectAnimator.ofFloat(rightButton, "translationX", 0, -left);
        AnimatorSet set = new AnimatorSet();
        set.setInterpolator(new DecelerateInterpolator());
        set.setDuration(300);
        set.playTogether(bg_sx, bg_sy, left_sx, left_sy, right_sx, right_sy, left_to_right, right_to_left, text_alpha);
        set.start();
        recorderView.setProgress(0);
        recorderView.start();
    }

    /**
     * The exact inverse of animateRecordStart, using the same 300 ms duration and distance.
     * Stopping the recorder view's progress here keeps onFinish from firing for a recording that
     * has already ended.
     */
    private void animateRecordStop(){
        int left = recorderView.getLeft() - leftIcon.getLeft();
        ObjectAnimator bg_sx = ObjectAnimator.ofFloat(recorderView, "scaleX", 1.46f, 1.0f);
        ObjectAnimator bg_sy = ObjectAnimator.ofFloat(recorderView, "scaleY", 1.46f, 1.0f);
        ObjectAnimator text_alpha = ObjectAnimator.ofFloat(hintText, "alpha", 0.0f, 1.0f);
        ObjectAnimator left_sx = ObjectAnimator.ofFloat(leftIcon, "scaleX", 0.0f, 1.0f);
        ObjectAnimator left_sy = ObjectAnimator.ofFloat(leftIcon, "scaleY", 0.0f, 1.0f);
        ObjectAnimator right_sx = ObjectAnimator.ofFloat(rightButton, "scaleX", 0, 1.0f);
        ObjectAnimator right_sy = ObjectAnimator.ofFloat(rightButton, "scaleY", 0, 1.0f);
        ObjectAnimator left_to_right = ObjectAnimator.ofFloat(leftIcon, "translationX", left, 0.0f);
        ObjectAnimator right_to_left = ObjectAnimator.ofFloat(rightButton, "translationX", -left, 0);
        AnimatorSet set = new AnimatorSet();
        set.setInterpolator(new DecelerateInterpolator());
        set.setDuration(300);
        set.playTogether(bg_sx, bg_sy, left_sx, left_sy, right_sx, right_sy, left_to_right, right_to_left, text_alpha);
        set.start();
        recorderView.stop();
        recorderView.setProgress(0);
    }

    /**
     * stop record when recording timeout
     */
    private RecorderView.ProgressChangeListener progressListener = new RecorderView.ProgressChangeListener() {
        @Override
        public void onFinish() {
            // Reached when the recorder view's progress runs out, which caps recording length.
            // Checking and clearing the flag keeps a later touch-up from stopping a second time.
            if(recording){
                recording = false;
                stopRecording();
            }
        }
    };

    /**
     * stop record when the finger is lifted
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, final MotionEvent event) {
            // Only the lift of the finger matters. It ends a recording started by the long press,
            // and performClick is called because the listener handles the touch itself.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                v.performClick();
                if(recording){
                    recording = false;
                    stopRecording();
                }
            }
            // Returning false lets the view keep its own touch handling, which the long-click
            // listener depends on to detect the press.
            return false;
        }
    };

    @Override
    @Instrumented
    public void onClick(View v) {
        // Left icon taps replay the reference audio unless it failed on this page. Right button
        // taps replay the learner's recording.
        VdsAgent.onClick(this, v);
        switch (v.getId()){
            case R.id.iv_left: // play
                // playFailed is set only by onError for the current word and cleared on page
                // change, so a broken URL is not retried on every tap.
                if(playFailed){
                    return;
                }
                playWordVoice();
                // Stops any recorder playback of the learner's audio, so it does not overlap the
                // reference clip.
                if(recorder != null){
                    recorder.stop();
                }
                break;
            case R.id.btn_right: // play recorded voice
                playRecordedVoice();
                break;
        }
    }

    /**
     * play callback
     */
    @Override
    public void onProgress(Player controller, int progress) {}

    @Override
    public void onPrepared(Player _player) {
        // The playback callbacks only swap the left icon. onStop and onCompletion also unregister
        // the player from PlayerManager by its play id.
        leftIcon.setImageResource(R.drawable.spoken_playing);
    }

    @Override
    public void onStop(Player _player) {
        leftIcon.setImageResource(R.drawable.spoken_play);
        PlayerManager.getInstance().removePlayer(_player.getPlayId());
    }

    @Override
    public void onCompletion(Player _player) {
        leftIcon.setImageResource(R.drawable.spoken_play);
        PlayerManager.getInstance().removePlayer(_player.getPlayId());
    }

    @Override
    public void onError(Player _player, int errType, int errMsg) {
        // Ignores errors from players whose id is not the current word's, such as a clip from a
        // page already left. For the current word, it disables the icon, marks the URL as failed,
        // and blocks further taps until the page changes.
        WordsBean bean = getCurrentWord();
        if(null != bean && _player.getPlayId() == bean.getWordId()){
            showToast(getString(R.string.spoken_play_error));
            leftIcon.setImageResource(R.drawable.spoken_play_unclick);
            PlayerManager.getInstance().removePlayer(_player.getPlayId());
            // Marking the word makes prepareCurrentWord return type 3 for it once it is scored,
            // and makes playWordVoice skip it.
            bean.setErrorUrl(true);
            playFailed = true;
        }
    }

    private void showToast(String msg){
        getCommonPperation().showToast(msg);
    }

    /**
     * recorder callback
     */
    AIRecorder.Callback recorderCallback = new AIRecorder.Callback() {
        @Override
        public void onStarted() {
            // Runs when the recorder begins capturing. It opens an engine session for the current
            // word, and the word name in refText is later used to route the result back to the
            // right word.
            WordsBean bean = getCurrentWord();
            if(null != bean){
                // The audio description must match what the recorder captures: wav, mono, 2 bytes
                // per sample, 16000 Hz. The word name is JSON-quoted into refText, and the
                // engine echoes it back as the refText used to match results.
                String profile = "{\"coreProvideType\": \"cloud\", \"app\": {\"userId\": \"" + AppPrefs.getUserId() +
                        "\"}, \"audio\": {\"audioType\": \"wav\", \"channel\": 1, \"sampleBytes\": 2, \"sampleRate\": 16000}, \"request\": {\"coreType\": \"en.word.score\", \"res\": \"eng.wrd.G4.A6.N1\"," +
                        "\"refText\":" + org.json.JSONObject.quote(bean.getWordName()) + ", \"rank\": 100, \"attachAudioUrl\": 1}}";
                // The engine fills this 64-byte buffer with the session id. The return code is
                // only logged, so a failed start shows up only in the debug log.
                byte[] sessionId = new byte[64];
                int ret = AIEngine.aiengine_start(AIEngine.engine, profile, sessionId, engineCallback, this);
                LogUtils.debug("engine start: " + ret);
                LogUtils.debug("engine param: " + profile);
            }
        }

        @Override
        public void onStopped() {
            // Closes the engine session so it produces its final result, then hops to the main
            // thread to show the loading hint until engineCallback replaces it.
            LogUtils.debug("engine stopped");
            AIEngine.aiengine_stop(AIEngine.engine);

            // A single-item Observable with no subscribeOn emits on the calling thread; observeOn
            // moves the view update onto the Android main thread. The subscription is handed to
            // addSubscrebe.
            Observable.create(new ObservableOnSubscribe<Integer>() {
                @Override
                public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                    e.onNext(0);
                }
            }).doOnSubscribe(new Consumer<io.reactivex.disposables.Disposable>() {
                @Override
                public void accept(io.reactivex.disposables.Disposable disposable) throws Exception {
                    addSubscrebe(disposable);
                }
            }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
                @Override
                public void accept(Integer integer) throws Exception {
                    if(null != hintText){
                        hintText.setText(getString(R.string.spoken_words_hint_loading));
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    if(null != hintText){
                        hintText.setText(getString(R.string.spoken_words_hint));
                    }
                }
            });
        }

        @Override
        public void onError() {
            // A recorder error is treated as missing microphone permission and triggers the
            // permission request flow.
            requestRecordPermission();
        }

        @Override
        public void onData(byte[] data, int dataLen) {
            // Each captured PCM chunk goes straight to the open engine session, in the order the
            // recorder delivers it.
            AIEngine.aiengine_feed(AIEngine.engine, data, dataLen);
        }
    };

    /**
     * engine callback
     */
    AIEngine.aiengine_callback engineCallback = new AIEngine.aiengine_callback() {
        @Override
        public int run(byte[] sessionId, int msgtype, byte[] feedback, int offset) {
            // Called by the engine on its own thread. Only JSON messages are handled, other types
            // are ignored, and the return value is always 0.
            int flag = 0;

            if (msgtype == AIEngine.AIENGINE_MESSAGE_TYPE_JSON) {
                // The first offset bytes of feedback hold the message, decoded with the platform
                // default charset and trimmed.
                final String json = new String(feedback, 0, offset).trim();
                LogUtils.debug(json);

                // Without subscribeOn, parsing and updating the word list run on the engine's
                // thread. Any exception, such as an empty details list or a null refText, goes to
                // the error consumer, which restores the hint and shows the score-error toast.
                Observable.create(new ObservableOnSubscribe<Integer>() {
                    @Override
                    public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                        WordResult result = new Gson().fromJson(json, WordResult.class);
                        // A result can arrive while the recorder is still running, and then
                        // capture is stopped here.
                        if (recorder.isRunning()) {
                            recorder.stop();
                        }

                        WordsBean currentWord = getCurrentWord();
                        WordResult.ResultBean resultBean = result.getResult();
                        WordResult.ResultBean.DetailsBean detailsBean = resultBean.getDetails().get(0);
                        List<PhoneBean> phoneBeans = detailsBean.getPhone();
                        String wordName = result.getRefText();
                        // Paging is unlocked before the result arrives, so the user may already be
                        // on another word. Only when refText equals the current word's name is the
                        // current word updated and a UI refresh requested, with signal 0.
                        if (wordName.equals(currentWord.getWordName())) {
                            currentWord.setScore(resultBean.getOverall());
                            currentWord.setWordNetUrl(result.getAudioUrl());
                            currentWord.setWordLocalUrl(recorder.getLatestPath());
                            PhoneticMapper.normalizePhonetics(phoneBeans);
                            currentWord.setPhone(phoneBeans);
                            currentWord.setHasScore(true);

                            e.onNext(0);
                        } else {
                            // Otherwise every word in the list with the same name receives the
                            // score, audio URL, local path and phones. Signal 1 then only resets
                            // the hint, since that word is not on screen.
                            for (WordsBean word : words) {
                                if (wordName.equals(word.getWordName())) {
                                    word.setScore(resultBean.getOverall());
                                    word.setWordNetUrl(result.getAudioUrl());
                                    word.setWordLocalUrl(recorder.getLatestPath());
                                    PhoneticMapper.normalizePhonetics(phoneBeans);
                                    word.setPhone(phoneBeans);
                                    word.setHasScore(true);
                                }
                            }

                            e.onNext(1);
                        }
                    }
                }).doOnSubscribe(new Consumer<io.reactivex.disposables.Disposable>() {
                    @Override
                    public void accept(io.reactivex.disposables.Disposable disposable) throws Exception {
                        addSubscrebe(disposable);
                    }
                }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        if(null != hintText){
                            hintText.setText(getString(R.string.spoken_words_hint));
                        }
                        // Only signal 0 redraws the score button and the fragment; both read the
                        // current word, which was just updated.
                        if(integer == 0){
                            updateScoreButton();
                            showWordOnFragment();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.error(throwable.getMessage());
                        if(null != hintText){
                            hintText.setText(getString(R.string.spoken_words_hint));
                        }
                        showToast(getString(R.string.spoken_words_score_error));
                    }
                });
            }

            return flag;
        }
    };

    /**
     * request record audio permission
     */
    private void requestRecordPermission() {
        // Requests microphone permission. The result is observed on the main thread and always
        // resets the hint. A grant plays the current word's reference audio, and a denial or error
        // shows the permission toast.
        com.tbruyelle.rxpermissions2.RxPermissions rxPermissions = new com.tbruyelle.rxpermissions2.RxPermissions(WordsTrainActivity.this);
        rxPermissions
                .request(Manifest.permission.RECORD_AUDIO)
                .doOnSubscribe(new Consumer<io.reactivex.disposables.Disposable>() {
                    @Override
                    public void accept(io.reactivex.disposables.Disposable disposable) throws Exception {
                        addSubscrebe(disposable);
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if(null != hintText){
                            hintText.setText(getString(R.string.spoken_words_hint));
                        }
                        if (aBoolean) {
                            playWordVoice();
                        } else {
                            showToast(getString(R.string.spoken_error_permission));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        showToast(getString(R.string.spoken_error_permission));
                        if(null != hintText){
                            hintText.setText(getString(R.string.spoken_words_hint));
                        }
                    }
                });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopping playback on pause also stops the recorder, so neither keeps running while the
        // screen is not in front.
        stopPlayback();
    }

    private void stopPlayback(){
        // Stops the recorder first, then whichever player PlayerManager reports as current, which
        // may belong to a different word than currentPlayer.
        if(null != recorder){
            recorder.stop();
        }
        Player player = PlayerManager.getInstance().getCurrentPlayer();
        if(null != player){
            player.stop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The engine handle is static and is not deleted here, so a later instance skips creation
        // in initEngine. This method stops all players, detaches the listeners and callbacks, and
        // stops and drops the recorder.
        PlayerManager.getInstance().stopAll();
        recorderView.clearProgressChangeListener();
        if(null != currentPlayer){
            currentPlayer.setListener(null);
            currentPlayer = null;
        }
        // Nulling the callbacks drops this activity's references to them.
        recorderCallback = null;
        engineCallback = null;
        if (null != recorder) {
            recorder.stop();
            recorder = null;
        }
    }

    private RelativeLayout guideRoot;
    private View guideView;
    private void showGuideIfNeeded(){
        // When the guide pref is false, microphone permission is requested at once. Otherwise a
        // three-step overlay is shown, and permission is requested only after the last tap
        // dismisses it.
        if(!AppPrefs.getIsShowSpokenWordsGuide()){
            requestRecordPermission();
        } else {
            guideRoot = findViewById(R.id.rl_main);
            // Inflated against the main layout for its layout params but attached manually at the
            // end, so the overlay covers the training screen.
            guideView = LayoutInflater.from(this).inflate(R.layout.spoken_words_guide, guideRoot, false);
            final TextView step1Text = guideView.findViewById(R.id.tv_step1);
            final TextView step2Text = guideView.findViewById(R.id.tv_step2);
            final TextView step3Text = guideView.findViewById(R.id.tv_step3);
            final Button step3Button = guideView.findViewById(R.id.btn_right);
            final TextView step3RightText = guideView.findViewById(R.id.tv_step3_right);
            final TextView step3WordsText = guideView.findViewById(R.id.tv_step3_words);
            final TextView wordsText = guideView.findViewById(R.id.tv_words);
            final TextView phoneticText = guideView.findViewById(R.id.tv_phonetic);
            ImageView step1Icon = guideView.findViewById(R.id.iv_step1);
            ImageView leftIcon = guideView.findViewById(R.id.iv_left);
            ImageView step2Icon = guideView.findViewById(R.id.iv_step2);
            ImageView recorderIcon = guideView.findViewById(R.id.iv_recorder);
            final RecorderView recorderBg = guideView.findViewById(R.id.iv_recorder_bg);
            final ImageView step3Icon = guideView.findViewById(R.id.iv_step3);
            final ImageView step3Hand = guideView.findViewById(R.id.tv_step3_hand);
            ImageView step3ArrowUp = guideView.findViewById(R.id.iv_step3_arrow_up);
            ImageView step1Arrow = guideView.findViewById(R.id.iv_step1_arrow);
            ImageView step2Arrow = guideView.findViewById(R.id.iv_step2_arrow);
            ImageView step3ArrowDown = guideView.findViewById(R.id.iv_step3_arrow_down);
            final RelativeLayout wordsRow = guideView.findViewById(R.id.rl_words);

            // The guide view's own icons shadow the activity fields of the same names. These final
            // aliases let the click listener reach them, and both step2Arrow aliases refer to the
            // same view.
            final ImageView recorderView_ = recorderIcon;
            final ImageView leftIcon_ = leftIcon;
            final ImageView step2Icon_ = step2Icon;
            final ImageView step1Icon_ = step1Icon;
            final ImageView step2Arrow_ = step2Arrow;
            final ImageView step3ArrowUp_ = step3ArrowUp;
            final ImageView step3ArrowDown_ = step3ArrowDown;
            final ImageView step1Arrow_ = step1Arrow;
            final ImageView step2Arrow2_ = step2Arrow;

            // The current fragment is put in guide mode for as long as the overlay is showing.
            setFragmentEnabled(true);

            guideView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if(null == guideView){
                        return;
                    }

                    // The step is read from the visibility of the views, so the guide layout must
                    // start with step2Text and step3Icon invisible. Each tap swaps one step's
                    // views for the next step's.
                    if(step2Text.getVisibility() == View.INVISIBLE && step3Icon.getVisibility() == View.INVISIBLE){ // first step
                        step1Text.setVisibility(View.INVISIBLE);
                        step1Icon_.setVisibility(View.INVISIBLE);
                        leftIcon_.setVisibility(View.INVISIBLE);
                        step1Arrow_.setVisibility(View.INVISIBLE);

                        step2Text.setVisibility(View.VISIBLE);
                        recorderView_.setVisibility(View.VISIBLE);
                        recorderBg.setVisibility(View.VISIBLE);
                        step2Icon_.setVisibility(View.VISIBLE);
                        step2Arrow_.setVisibility(View.VISIBLE);
                    } else if(step3Icon.getVisibility() == View.INVISIBLE){ // second step
                        step2Text.setVisibility(View.INVISIBLE);
                        recorderView_.setVisibility(View.INVISIBLE);
                        recorderBg.setVisibility(View.INVISIBLE);
                        step2Icon_.setVisibility(View.INVISIBLE);
                        step2Arrow2_.setVisibility(View.INVISIBLE);

                        SpannableString span = new SpannableString(getString(R.string.spoken_guide_word_phone));
                        ForegroundColorSpan s1 = new ForegroundColorSpan(getResources().getColor(R.color.green7));
                        ForegroundColorSpan s2 = new ForegroundColorSpan(getResources().getColor(R.color.red6));
                        span.setSpan(s1, 2, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        span.setSpan(s2, 4, 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        phoneticText.setText(span);

                        step3Icon.setVisibility(View.VISIBLE);
                        step3Text.setVisibility(View.VISIBLE);
                        step3Button.setVisibility(View.VISIBLE);
                        step3RightText.setVisibility(View.VISIBLE);
                        step3WordsText.setVisibility(View.VISIBLE);
                        step3Hand.setVisibility(View.VISIBLE);
                        step3ArrowUp_.setVisibility(View.VISIBLE);
                        step3ArrowDown_.setVisibility(View.VISIBLE);
                        wordsRow.setVisibility(View.VISIBLE);
                    } else {
                        // The third tap saves the pref so the guide is not shown again, removes
                        // the overlay, leaves guide mode and then requests permission. Clearing
                        // guideView makes any late tap return early.
                        AppPrefs.setIsShowSpokenWordsGuide(false);
                        guideRoot.removeView(guideView);
                        guideView = null;
                        setFragmentEnabled(false);
                        requestRecordPermission();
                    }
                }
            });
            // The overlay is added last, so it sits on top of the training views and receives the
            // taps.
            guideRoot.addView(guideView);
        }
    }


}
