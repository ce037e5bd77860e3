/*
 * Runs a paged sentence-speaking drill: each page holds one sentence, plays its reference audio,
 * records the learner reading it, and shows the returned score as a coloured badge.
 * RecordController drives the AIRecorder through recorderCallback, which starts the scoring
 * engine, streams audio chunks into it and stops it. The engine reports back on its own thread
 * through engineCallback, which moves every view change onto the UI thread. The result and
 * recording path are stored under recordedIndex, the page where recording began, while
 * currentIndex tracks the page now shown. On finish, all per-page results, recording paths and the
 * sentence list go to SentenceResultActivity.
 */
package com.ixleria.android.kouyu.sentence;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chivox.AIEngine;
import com.chivox.AIRecorder;
import com.google.gson.Gson;
import com.ixleria.android.BaseActivity;
import com.ixleria.android.R;
import com.ixleria.android.kouyu.audio.AudioPlayer;
import com.ixleria.android.kouyu.audio.RecordController;
import com.ixleria.android.kouyu.audio.SentencePageListener;
import com.ixleria.android.kouyu.model.SenDetailResponse;
import com.ixleria.android.kouyu.model.SentResult;
import com.ixleria.android.kouyu.sent_result.SentenceResultActivity;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.RxBus;
import com.ixleria.android.utils.ThreadUtils;
import com.ixleria.android.view.RecorderView;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SenPracticeActivity extends BaseActivity implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {
    /**
     * Its progress is the one-based page number, so several methods use getProgress() - 1 as the
     * index of the current fragment.
     */
    private ProgressBar progressBar;
    private TextView progressText;

    private RecordController recordController;
    private SenViewPager viewPager;
    /**
     * One SenFragment per sentence, in the same order as sentences, so a page index selects both;
     * each fragment keeps its page's latest SentResult.
     */
    private List<Fragment> fragments;

    private RelativeLayout guideLayout;
    private View firstGuideView;
    private View secondGuideView;
    private View thirdGuideView;
    private TextView guideTextView;

    private RelativeLayout controlBar;
    private TextView hintText;
    private Button playButton;
    private Button replayButton;
    private RecorderView recorderView;
    private ImageView recorderIcon;
    /**
     * Created in onCreate before initViews so RecordController receives a live instance; set back
     * to null in onDestroy.
     */
    private AIRecorder recorder = null;
    private SentResult sentResult;
    private AudioPlayer audioPlayer;
    /**
     * True once playAudio has started loading a URL; cleared on completion, error, bus message or
     * replay. The play button uses it to reload the sentence's own audio instead of pausing, and
     * onError uses it to decide whether to flag the sentence URL as bad.
     */
    private boolean isPlaying;
    private List<SenDetailResponse.ObjBean.SentencesBean> sentences;
    /**
     * Maps a zero-based page index to the path of that page's latest scored recording; replay
     * reads it and finishWithResults passes it on.
     */
    private Map<Integer, String> pathMap = new HashMap();
    private String orderNo;
    private long productId;
    private int lessonId;

    private String sampleText = "I want to know the past and present of Hong Kong.";
    /**
     * Recorder hooks: onStarted opens an engine session, onData feeds it, onStopped closes it so
     * the engine produces a score, and onError falls back to the permission request.
     */
    private AIRecorder.Callback recorderCallback = new AIRecorder.Callback() {
        @Override
        public void onStarted() {
            // Builds the request JSON by concatenation; JSONObject.quote escapes the sentence so
            // quotes or backslashes in it cannot break the JSON. The audio block declares 16 kHz,
            // mono, 2-byte samples, the format the fed chunks are described as having.
            String param = "{"
                    + "\"coreProvideType\": " + "\"cloud\"" + ", "
                    + "\"app\": {"
                    + "\"userId\": " + "\"" + AppPrefs.getUserId() + "\""
                    + "}, "
                    + "\"audio\": {"
                    + "\"audioType\": \"wav\", "
                    + "\"channel\": " + "1" + ", "
                    + "\"sampleBytes\": 2, "
                    + "\"sampleRate\": 16000"
                    + "}, "
                    + "\"request\": {"
                    + "\"coreType\": \"en.sent.score\","
                    + "\"res\": \"eng.snt.G4.A6.N1\", "
                    + "\"refText\":" + JSONObject.quote(sentences.get(currentIndex).getSentenceName()) + ", "
                    + "\"rank\": 100" + "},"
                    + " \"result\":{"
                    + "       \"details\":{"
                    + "           \"raw\":1,"
                    + "           \"sym\":1"
                    + "       }"
                    + "}"
                    + "}";
            // Captured at start because the user can swipe to another page before the score comes
            // back; the result must still be stored for this page.
            recordedIndex = currentIndex;
            // The engine writes a token id into this 64-byte buffer; the loop below counts bytes
            // up to the first zero, so a buffer starting "ab" then zero gives length 2, and a
            // buffer with no zero gives 64.
            byte[] idInfo = new byte[64];
            int status = AIEngine.aiengine_start(AIEngine.engine, param, idInfo, engineCallback, getApplicationContext());
            Log.d("=T=", "engine start: " + status);
            Log.d("=T=", "engine param: " + param);
            Log.d("=T=", "id: " + idInfo);
            int length = 0;
            for (byte b : idInfo) {
                if (b == 0) {
                    break;
                }
                ++length;
            }
            Log.d("=T=", "token id: " + new String(idInfo, 0, length));
        }

        @Override
        public void onStopped() {
            // Stopping the engine ends the session, after which the engine callback delivers the
            // score.
            AIEngine.aiengine_stop(AIEngine.engine);
            Log.d("=T=", "engine stopped");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // suppressLoading is set when the engine reported an error; it is consumed
                    // here so it skips the spinner for one stop only.
                    if (!suppressLoading) {
                        showLoading();
                    } else {
                        suppressLoading = false;
                    }
                }
            });
        }

        @Override
        public void onError() {
            Log.d("=T=SenPracticeActivity", "onError: ");
            // Any recorder error is handled as a possible missing microphone permission.
            requestRecordPermission();
        }

        @Override
        public void onData(byte[] data, int size) {
            // Forwards each captured chunk to the engine session opened in onStarted.
            AIEngine.aiengine_feed(AIEngine.engine, data, size);
        }

    };

    /**
     * Set on the UI thread after an error response, read and reset by the next onStopped.
     */
    private boolean suppressLoading;

    /**
     * Runs on the engine's thread, so every view change below is posted with runOnUiThread. Only
     * JSON messages are handled, and the method returns 0 in every case.
     */
    private AIEngine.aiengine_callback engineCallback = new AIEngine.aiengine_callback() {
        @Override
        public int run(byte[] id, int type, byte[] data, int size) {
            if (type == AIEngine.AIENGINE_MESSAGE_TYPE_JSON) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                    }
                });
                Log.d("=T=", "call back token id: " + new String(id));
                final String json = new String(data, 0, size).trim();
                try {
                    // If a result arrives while the recorder is still capturing, the controller is
                    // told to finish so the UI leaves the recording state.
                    if (recorder.isRunning()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoading();
                                recordController.onFinish();
                            }
                        });
                    }
                    JSONObject object = new JSONObject(json);
                    Log.d("=T=", "json: " + object);
                    // An "error" key means no score; the network toast is shown and
                    // suppressLoading stops the next stop from showing a spinner that no result
                    // would ever hide.
                    if (object.has("error")) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoading();
                                showMessage("网络不稳定，请稍后重试");
                                suppressLoading = true;
                            }
                        });
                    } else {
                        sentResult = new Gson().fromJson(json, SentResult.class);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The result and path always go to the page where recording began,
                                // but the badge is only updated if that page is still shown:
                                // record on page 2, swipe to page 3 before the reply, and page 2's
                                // fragment gets the result while page 3's badge stays as it was.
                                onSentenceResult(sentResult, recorder.getLatestPath());
                                if (recordedIndex == currentIndex) {
                                    showScore(sentResult);
                                }
                                Log.d("=T=", json);
                            }
                        });
                    }
                } catch (JSONException e) {
                } catch (Exception e) {
                    Log.e("=T=SenFragment", "run: " + e.getMessage());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showMessage("解析失败了，请稍后再试");
                        }
                    });
                }
            }

            return 0;
        }
    };
    /**
     * Zero-based index of the page now shown; starts at 0 and is updated in onPageSelected.
     */
    private int currentIndex;
    // Page index the running recording belongs to, set when recording starts.
    private int recordedIndex;

    /**
     * First posts a UI reset to the main thread (hide the spinner, then finish an active recording
     * or replay the control entrance animation), then asks for RECORD_AUDIO. The subscription is
     * registered with addSubscrebe. On grant the play button is clicked, which starts the current
     * sentence's reference audio; on denial or error a toast explains the permission is needed.
     */
    private void requestRecordPermission() {
        AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
            public void run() {
                hideLoading();
                if (recordController != null) {
                    if (recorder.isRunning()) {
                        recordController.onFinish();
                    } else {
                        animateControls();
                    }
                }
            }
        });
        new RxPermissions(this).request(Manifest.permission.RECORD_AUDIO)
                .doOnSubscribe(new Consumer() {
                    @Override
                    public void accept(Object disposable) {
                        onSubscribe((Disposable) disposable);
                    }

                    public void onSubscribe(Disposable d) {
                        addSubscrebe(d);
                    }

                })
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object aBoolean) {
                        onPermission((Boolean) aBoolean);
                    }

                    public void onPermission(Boolean aBoolean) {
                        hideLoading();
                        if (aBoolean) {
                            playButton.performClick();
                        } else {
                            showMessage(getString(R.string.spoken_error_permission));
                        }
                    }
                }, new Consumer() {
                    @Override
                    public void accept(Object throwable) {
                        onPermissionError((Throwable) throwable);
                    }

                    public void onPermissionError(Throwable throwable) {
                        showMessage(getString(R.string.spoken_error_permission));
                    }
                });
    }

    /**
     * No result clears the badge text and shows the not-recorded background. A score picks a
     * colour band: 0–59 red, 60–79 grey, 80–89 blue, 90–100 green, so 85 shows "85" on blue. A
     * score outside 0–100 sets the text but leaves the previous background. The empty text in the
     * no-result case is what loadSentence checks before auto-playing.
     */
    private void showScore(SentResult sentResult) {
        if (null == sentResult) {
            replayButton.setText("");
            replayButton.setBackgroundResource(R.drawable.spoken_not_record);
        } else {
            int overall = sentResult.getResult().getOverall();
            replayButton.setText(overall + "");
            if (overall >= 0 && overall <= 59) {
                replayButton.setBackgroundResource(R.drawable.bg_circle_red);
            } else if (overall >= 60 && overall <= 79) {
                replayButton.setBackgroundResource(R.drawable.bg_circle_grey);
            } else if (overall >= 80 && overall <= 89) {
                replayButton.setBackgroundResource(R.drawable.bg_circle_blue);
            } else if (overall >= 90 && overall <= 100) {
                replayButton.setBackgroundResource(R.drawable.bg_circle_green);
            }
        }
    }

    /**
     * Called on the UI thread from engineCallback once a score has been parsed.
     */
    private void onSentenceResult(SentResult sentResult, String latestPath) {
        // recordedIndex is the zero-based page index the recording started on. It matches
        // currentIndex on that page, which the replay button uses to look up the recording.
        pathMap.put(recordedIndex, latestPath);
        ((SenFragment) fragments.get(recordedIndex)).setResult(sentResult);
    }

    /**
     * The order matters: the recorder and audio player must exist before initViews hands them to
     * RecordController, the extras must be read before fragments are built from sentences, and the
     * guide comes last because it may request permission, which clicks the play button.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initRecorder();
        initAudioPlayer();
        readIntentExtras();
        initViews();
        initGuide();
        subscribeMessages();
    }

    /**
     * Listens on the RxBus for Message objects on the main thread; a message with what 0 clears
     * isPlaying, resets the current fragment's playing state and restores the play icon.
     */
    private void subscribeMessages() {
        try {
            RxBus.getInstance().toObservable(Message.class).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Consumer() {
                @Override
                public void accept(Object disposable) {
                    onSubscribe((Disposable) disposable);
                }

                public void onSubscribe(Disposable d) {
                    addSubscrebe(d);
                }
            }).subscribe(new Consumer() {
                @Override
                public void accept(Object message) {
                    onMessage((Message) message);
                }

                public void onMessage(Message message) {
                    switch (message.what) {
                        case 0:
                            isPlaying = false;
                            ((SenFragment) fragments.get(progressBar.getProgress() - 1)).resetPlaying();
                            playButton.setBackgroundResource(R.drawable.spoken_play);
                            break;
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    private void initAudioPlayer() {
        // The activity is passed for all four parameters; it implements the buffering, completion,
        // error and prepared listeners defined at the end of this class.
        audioPlayer = new AudioPlayer(
                this, this, this, this);
    }

    /**
     * Expects the starting intent to carry extras. A missing product_id or lessonId reads as 0,
     * and a missing orderNo reads as empty; all three are only passed on to the result screen.
     */
    private void readIntentExtras() {
        sentences = (List<SenDetailResponse.ObjBean.SentencesBean>) getIntent().getExtras().getSerializable("sentences");
        orderNo = getIntent().getExtras().getString("orderNo", "");
        productId = getIntent().getExtras().getLong("product_id");
        lessonId= getIntent().getExtras().getInt("lessonId");
    }

    private void showMessage(String showMessage) {
        getCommonPperation().showToast(showMessage);
    }

    /**
     * Pauses reference audio and resets its UI state, and stops an active recording so nothing is
     * captured while the activity is in the background.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (audioPlayer.isPlaying()) {
            audioPlayer.pause();
            isPlaying = false;
            ((SenFragment) fragments.get(progressBar.getProgress() - 1)).resetPlaying();
            playButton.setBackgroundResource(R.drawable.spoken_play);
        }
        if (recorder.isRunning()) {
            recorder.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (recorder != null) {
            recorder.stop();
            recorder = null;
        }
        if (audioPlayer != null) {
            audioPlayer.release();
            audioPlayer = null;
        }
    }

    private void initRecorder() {
        if (recorder == null) {
            recorder = new AIRecorder();
        }
    }

    /**
     * Sets the progress maximum to the sentence count, shows page 1, and wires the pager to
     * SentencePageListener, which receives the activity and the page count. RecordController is
     * given the recorder, its callback and the views it drives, and it handles click, long click
     * and progress on the recorder view.
     */
    private void initViews() {
        getCommonPperation().setTitle2("");
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        progressText = (TextView) findViewById(R.id.tv_progress);
        viewPager = (SenViewPager) findViewById(R.id.vp_container);

        this.fragments = createFragments();
        progressBar.setMax(fragments.size());
        updateProgress(1);
        viewPager.setAdapter(new SenPagerAdapter(getSupportFragmentManager(), fragments));
        viewPager.addOnPageChangeListener(new SentencePageListener(this, fragments.size()));
        viewPager.setIsCanScroll(true);

        hintText = (TextView) findViewById(R.id.tv_hint);
        controlBar = (RelativeLayout) findViewById(R.id.control_bar);
        playButton = (Button) findViewById(R.id.btn_play);
        playButton.setOnClickListener(this);

        replayButton = (Button) findViewById(R.id.btn_replay);
        replayButton.setOnClickListener(this);

        recorderView = (RecorderView) findViewById(R.id.cpb_record);
        recorderIcon = (ImageView) findViewById(R.id.iv_recorder);

        recordController = new RecordController(recorder, recorderCallback, viewPager, hintText, recorderIcon, playButton, replayButton,
                audioPlayer, recorderView);
        recorderView.setOnClickListener(recordController);
        recorderView.setOnLongClickListener(recordController);
        recorderView.setProgressChangeListener(recordController);

        // Countdown is one second per space-separated word, clamped to 5–30 s: 3 words give 5000
        // ms, 12 give 12000 ms, 40 give 30000 ms. This covers the first sentence; onPageSelected
        // applies the same rule on later pages.
        int length = sentences.get(0).getSentenceName().split(" ").length;
        if (length <= 5) {
            recorderView.setCountDownTimeMillis(5 * 1000);
        } else if (length >= 30) {
            recorderView.setCountDownTimeMillis(30 * 1000);
        } else {
            recorderView.setCountDownTimeMillis(length * 1000);
        }
    }

    private void initGuide() {
        // When the guide flag is off, permission is requested at once. Otherwise the flag is
        // cleared so the guide shows a single time, and three guide views are shown one after
        // another, each click replacing the current one with the next.
        if (!AppPrefs.getIsShowSpokenWordsGuide()) {
            requestRecordPermission();
        } else {
            AppPrefs.setIsShowSpokenWordsGuide(false);
            guideLayout = (RelativeLayout) findViewById(R.id.rl_main);
            firstGuideView = LayoutInflater.from(this).inflate(R.layout.sentence_guide_first, guideLayout, false);
            secondGuideView = LayoutInflater.from(this).inflate(R.layout.sentence_guide_second, guideLayout, false);
            thirdGuideView = LayoutInflater.from(this).inflate(R.layout.sentence_guide_third, guideLayout, false);
            guideTextView = (TextView) thirdGuideView.findViewById(R.id.zhaiwei_sentence2);
            guideTextView.setText(buildHighlightedText("To strive, to seek, to find, and not to yield."));
            guideLayout.addView(firstGuideView);
            firstGuideView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    guideLayout.removeView(firstGuideView);
                    firstGuideView = null;
                    guideLayout.addView(secondGuideView);
                }
            });
            secondGuideView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    guideLayout.removeView(secondGuideView);
                    secondGuideView = null;
                    guideLayout.addView(thirdGuideView);
                }
            });

            thirdGuideView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    guideLayout.removeView(thirdGuideView);
                    guideTextView = null;
                    thirdGuideView = null;
                    // Dismissing the last guide view is what triggers the permission request, so
                    // the permission prompt and auto-play wait until the guide is done.
                    requestRecordPermission();
                }
            });
        }
    }

    /**
     * Character ranges are fixed for the guide sentence: 0–2 "To", 3–9 "strive", 11–18 "to seek",
     * 20–27 "to find", 29–32 "and", 33–45 "not to yield". Changing the text needs new ranges, and
     * an end past the text length would make setSpan throw.
     */
    private SpannableString buildHighlightedText(String s) {
        SpannableString spannable = new SpannableString(s);
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)),
                0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red1)),
                3, 9, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.green1)),
                11, 18, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)),
                20, 27, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)),
                29, 32, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray16)),
                33, 45, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * Takes the one-based page number. The midpoint is (size + 1) / 2 in integer division. With 7
     * sentences it is 4: pages 1–3 are green and 4–7 white. With 10 it is 5: pages 1–4 are green,
     * page 5 is green with the part up to "/" white, and pages 6–10 are white.
     */
    private void updateProgress(int progress) {
        if (progress < 0 || fragments.size() == 0) {
            return;
        }
        progressBar.setProgress(progress);
        progressText.setText(progress + "/" + fragments.size());

        progressText.setText(getString(R.string.spoken_words_progress, String.valueOf(progress), String.valueOf(fragments.size())));
        if (progress == (fragments.size() + 1) / 2 && fragments.size() % 2 == 0) {
            progressText.setTextColor(getResources().getColor(R.color.green1));
            String strProgress = progressText.getText().toString();
            // If the formatted string has no "/", indexOf returns -1 and the white span covers
            // nothing.
            int index = strProgress.indexOf("/");
            SpannableStringBuilder builder = new SpannableStringBuilder(strProgress);
            builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)), 0, index + 1, Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
            progressText.setText(builder);
        } else if (progress >= (fragments.size() + 1) / 2) {
            progressText.setTextColor(getResources().getColor(R.color.white));
        } else {
            progressText.setTextColor(getResources().getColor(R.color.green1));
        }
    }

    /**
     * Builds one fragment per sentence in list order, which keeps page indices, fragment indices
     * and sentence indices aligned.
     */
    private List<Fragment> createFragments() {
        List<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < sentences.size(); i++) {
            fragments.add(SenFragment.newInstance(sentences.get(i)));
        }
        return fragments;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_sen_practice;
    }

    /**
     * Handles both the play and replay buttons, which use the activity as their click listener.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_play) {
            //播放
            if ((null != recorder) && recorder.isRunning()) {
                recorder.stop();
            }

            if (audioPlayer != null) {
                ((SenFragment) fragments.get(progressBar.getProgress() - 1)).resetPlaying();

                // Loading runs off the UI thread, and onPrepared starts playback. Pressing play
                // during playback pauses it, and the next press reloads from the start, because a
                // paused player reports not playing.
                if (!audioPlayer.isPlaying()) {
                    ThreadUtils.execute(
                            new Runnable() {
                                public void run() {
                                    audioPlayer.loadSource(sentences.get(currentIndex).getSentenceVoiceUrl());
                                }
                            });
                    playButton.setBackgroundResource(R.drawable.spoken_playing);
                } else {
                    // Audio started by playAudio is replaced by this sentence's own reference
                    // audio instead of being paused.
                    if (isPlaying) {
                        isPlaying = false;
                        ((SenFragment) fragments.get(progressBar.getProgress() - 1)).resetPlaying();
                        ThreadUtils.execute(
                                new Runnable() {
                                    public void run() {
                                        audioPlayer.loadSource(sentences.get(currentIndex).getSentenceVoiceUrl());
                                    }
                                });
                        playButton.setBackgroundResource(R.drawable.spoken_playing);
                    } else {
                        audioPlayer.pause();
                        playButton.setBackgroundResource(R.drawable.spoken_play);
                    }
                }
            }
        } else if (id == R.id.btn_replay) {
            // Replay first stops any reference audio, then plays back the recording stored for the
            // current page through the recorder. A page with no stored recording shows a toast
            // asking the user to record first.
            if (audioPlayer != null) {
                isPlaying = false;
                ((SenFragment) fragments.get(progressBar.getProgress() - 1)).resetPlaying();
                audioPlayer.stop(false);
            }

            if (audioPlayer.isPlaying()) {
                isPlaying = false;
                ((SenFragment) fragments.get(progressBar.getProgress() - 1)).resetPlaying();
                audioPlayer.pause();
                playButton.setBackgroundResource(R.drawable.spoken_play);
            }

            if (null != pathMap.get(currentIndex)) {
                recorder.setLatestPath(pathMap.get(currentIndex));
                recorder.playback(null, 0);
            } else {
                Toast.makeText(getApplicationContext(), "先录音再试听回放", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Receives the zero-based page position. currentIndex is set before loadSentence because
     * loadSentence reads it to check the new sentence's bad-URL flag. The countdown follows the
     * same word rule as initViews, and the play button is disabled for a sentence whose audio
     * previously failed.
     */
    public void onPageSelected(int position, int headSize) {
        updateProgress(position + 1);

        currentIndex = position;
        loadSentence(position);

        int length = sentences.get(position).getSentenceName().split(" ").length;
        if (length <= 5) {
            recorderView.setCountDownTimeMillis(5 * 1000);
        } else if (length >= 30) {
            recorderView.setCountDownTimeMillis(30 * 1000);
        } else {
            recorderView.setCountDownTimeMillis(length * 1000);
        }

        if (!sentences.get(currentIndex).isBadUrl()) {
            playButton.setEnabled(true);
            playButton.setBackgroundResource(R.drawable.spoken_play);
        } else {
            playButton.setEnabled(false);
            playButton.setBackgroundResource(R.drawable.spoken_play_unclick);
        }
    }

    /**
     * Stops recording, then collects every fragment's result in page order. It bundles the results
     * with the path map, the sentences and the pass-through ids for the result screen, and calls
     * finish so going back does not return to this drill.
     */
    public void finishWithResults() {
        if (recorder.isRunning()) {
            recorder.stop();
        }

        Bundle bundle = new Bundle();
        List<SentResult> results = new ArrayList<>();
        for (int i = 0; i < fragments.size(); i++) {
            results.add(((SenFragment) fragments.get(i)).getResult());
        }
        bundle.putSerializable("senResults", (Serializable) results);
        bundle.putSerializable("pathMap", (Serializable) pathMap);
        bundle.putSerializable("sentences", (Serializable) sentences);
        bundle.putString("orderNo", orderNo);
        bundle.putLong("product_id", productId);
        bundle.putInt("lessonId", lessonId);
        getCommonPperation().startActivityWithBundle(SentenceResultActivity.class, bundle);
        finish();
    }

    /**
     * Stops capture and playback left from the previous page, then shows the new page's stored
     * score and replays the control animation. The reference audio auto-plays only when the page
     * has no score yet (empty badge text) and its URL is not flagged bad, so revisiting a scored
     * page stays silent.
     */
    private void loadSentence(int index) {
        if (recorder.isRunning()) {
            recorder.stop();
        }
        if (audioPlayer.isPlaying()) {
            audioPlayer.pause();
            if (!sentences.get(currentIndex).isBadUrl()) {
                playButton.setBackgroundResource(R.drawable.spoken_play);
            }
        }
        showScore(((SenFragment) fragments.get(index)).getResult());

        animateControls();

        if (TextUtils.isEmpty(replayButton.getText()) && !sentences.get(currentIndex).isBadUrl()) {
            playButton.performClick();
        }
    }

    /**
     * Scales and fades each control from 0 to 1: the play button first, the recorder view and icon
     * 130 ms later, and the replay button 239 ms later. The set's 390 ms duration and decelerate
     * interpolator apply to every child.
     */
    private void animateControls() {
        ObjectAnimator playBtn1 = ObjectAnimator.ofFloat(playButton, "scaleX", 0, 1);
        ObjectAnimator playBtn2 = ObjectAnimator.ofFloat(playButton, "scaleY", 0, 1);
        ObjectAnimator playBtn3 = ObjectAnimator.ofFloat(playButton, "alpha", 0, 1);

        ValueAnimator reBtn1 = ObjectAnimator.ofFloat(recorderView, "scaleX", 0, 1);
        ValueAnimator reBtn2 = ObjectAnimator.ofFloat(recorderView, "scaleY", 0, 1);
        ValueAnimator reBtn3 = ObjectAnimator.ofFloat(recorderView, "alpha", 0, 1);

        ValueAnimator iconBtn1 = ObjectAnimator.ofFloat(recorderIcon, "scaleX", 0, 1);
        ValueAnimator iconBtn2 = ObjectAnimator.ofFloat(recorderIcon, "scaleY", 0, 1);
        ValueAnimator iconBtn3 = ObjectAnimator.ofFloat(recorderIcon, "alpha", 0, 1);

        ValueAnimator replayBtn1 = ObjectAnimator.ofFloat(replayButton, "scaleX", 0, 1);
        ValueAnimator replayBtn2 = ObjectAnimator.ofFloat(replayButton, "scaleY", 0, 1);
        ValueAnimator replayBtn3 = ObjectAnimator.ofFloat(replayButton, "alpha", 0, 1);

        reBtn1.setStartDelay(130);
        reBtn2.setStartDelay(130);
        reBtn3.setStartDelay(130);
        iconBtn1.setStartDelay(130);
        iconBtn2.setStartDelay(130);
        iconBtn3.setStartDelay(130);
        replayBtn1.setStartDelay(239);
        replayBtn2.setStartDelay(239);
        replayBtn3.setStartDelay(239);

        AnimatorSet set = new AnimatorSet();
        set.setInterpolator(new DecelerateInterpolator());
        set.setDuration(390);
        set.playTogether(playBtn3, playBtn1, playBtn2, reBtn3, reBtn1, reBtn2,
                iconBtn3, iconBtn1, iconBtn2, replayBtn3, replayBtn1, replayBtn2);
        set.start();
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int i) {
    }

    /**
     * Restores the play button unless the sentence is flagged bad, so a disabled button stays
     * disabled, and clears the playing state on the current fragment.
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        Log.d("=T=SenPracticeActivity", "onCompletion: ");
        if (!sentences.get(currentIndex).isBadUrl()) {
            playButton.setBackgroundResource(R.drawable.spoken_play);
            playButton.setEnabled(true);
        }
        isPlaying = false;
        ((SenFragment) fragments.get(progressBar.getProgress() - 1)).resetPlaying();
    }

    /**
     * Starts playback as soon as the source is ready, so loadSource only needs to prepare.
     */
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        Log.d("=T=SenPracticeActivity", "onPrepared: ");
        mediaPlayer.start();
    }

    /**
     * One specific what/extra pair is ignored. For other errors, if the failing audio was the
     * sentence's own (isPlaying false), the sentence is flagged bad, which keeps its play button
     * disabled and stops auto-play on later visits. Returning true marks the error handled, so
     * MediaPlayer does not also call onCompletion.
     */
    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        Log.d("=T=SenPracticeActivity", "onError: " + what + "  " + extra);
        if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN && extra == -107) {
            // ignore it, do nothing;
        } else {
            showMessage("啊哦出错了，试试下一题！");
            if (!isPlaying) {
                sentences.get(currentIndex).setBadUrl(true);
                playButton.setBackgroundResource(R.drawable.spoken_play_unclick);
                playButton.setEnabled(false);
            }

            isPlaying = false;
            ((SenFragment) fragments.get(progressBar.getProgress() - 1)).resetPlaying();
        }
        return true;
    }

    /**
     * Plays an arbitrary URL. isPlaying is set first so that an error does not flag the sentence
     * URL and a play-button press switches back to the sentence audio. Current audio is paused,
     * and the play icon is reset only if the button is enabled, which keeps the disabled icon for
     * bad URLs. An active recording is finished through the controller, and the new source is
     * loaded off the UI thread.
     */
    public void playAudio(final String url) {
        isPlaying = true;
        if (audioPlayer != null && audioPlayer.isPlaying()) {
            audioPlayer.pause();
            if (playButton.isEnabled()) {
                playButton.setBackgroundResource(R.drawable.spoken_play);
            }
        }
        if (recorder != null && recorder.isRunning()) {
            recordController.onFinish();
        }

        ThreadUtils.execute(
                new Runnable() {
                    public void run() {
                        audioPlayer.loadSource(url);
                    }
                });
    }

}
