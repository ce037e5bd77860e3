/*
 * Runs one lesson's practice pages in a pager. onCreate reads the lesson from the intent, creates
 * the speech engine if none exists yet, and asks the presenter for the practices, which arrive in
 * showWordsSteady. A page starts recording through startRecord. The recorder streams audio into
 * the engine, the engine's JSON answer is parsed on its own thread, and showWordResult applies it
 * on the UI thread to the current page's word. Both scored words and picked options call next,
 * which advances after one second or hands the practices to the result screen.
 */
package com.ixleria.android.kouyu.spoken.words.steady;

import android.Manifest;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.chivox.AIEngine;
import com.chivox.AIEngineHelper;
import com.chivox.AIRecorder;
import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.BaseApplication;
import com.ixleria.android.R;
import com.ixleria.android.kouyu.spoken.model.PracticesBean;
import com.ixleria.android.kouyu.spoken.model.WordResult;
import com.ixleria.android.kouyu.spoken.model.WordsBean;
import com.ixleria.android.kouyu.spoken.model.WordsSteady;
import com.ixleria.android.kouyu.spoken.score.WordsSteadyScoreActivity;
import com.ixleria.android.kouyu.spoken.words.train.PhoneticMapper;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.ThreadUtils;
import com.ixleria.android.view.CustomViewPager;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 专项练习-单词: the lesson's consolidation practices (follow-read, listen-and-choose,
 * choose-meaning), one per page; each answered page moves on, and after the last one the result
 * screen (WordsSteadyScoreActivity) opens with the answered practices.
 */
public class WordsSteadyActivity extends com.ixleria.android.BaseActivity implements WordsSteadyView,
        SteadyBaseFragment.SteadyListener {
    private CustomViewPager viewPager;
    private TextView progressText;
    private WordsSteadyPagerAdapter adapter;
    private WordsSteadyPresenter presenter;
    private List<PracticesBean> practices;
    private AIRecorder recorder;
    private String orderNo;
    private long productId;
    private int lessonId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getCommonPperation().setTitle("");
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            orderNo = extras.getString("orderNo", "");
            productId = extras.getLong("product_id");
            lessonId = extras.getInt("lessonId");
        }
        viewPager = findViewById(R.id.view_pager);
        viewPager.setScanScroll(false);
        progressText = findViewById(R.id.tv_progress);
        findViewById(R.id.fl_close).setOnClickListener(this);
        adapter = new WordsSteadyPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // Keeps the "n/total" label in step on every page change, including the moves made by
        // next.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showProgress(position);
            }
        });
        // The engine is created on a worker thread, so startRecord may still find it at 0 and
        // refuse.
        initEngine();
        presenter = new WordsSteadyPresenterImpl();
        presenter.attachView(this);
        // The loading view stays until the presenter answers through showWordsSteady or showEmpty.
        showLoading();
        presenter.selectPractice(lessonId);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_words_steady;
    }

    private void initEngine() {
        // AIEngine.engine is a static handle where 0 means none exists. Nothing here resets it, so
        // the engine is created once per process and reused by later screens.
        if (AIEngine.engine == 0) {
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    AIEngine.engine = AIEngine.aiengine_new(String.format("{\"appKey\": \"%s\", \"secretKey\": \"%s\", \"provision\": \"%s\", \"cloud\": {\"server\": \"ws://cloud.chivox.com:80\"}}",
                            "YOUR_APP_KEY", "YOUR_SECRET_KEY",
                            AIEngineHelper.extractResourceOnce(getApplicationContext(), "aiengine.provision", false)),
                            getApplicationContext());
                }
            });
        }
        // Each screen gets its own recorder, while the engine is shared.
        recorder = new AIRecorder();
    }

    @Override
    public void showWordsSteady(WordsSteady steady) {
        hideLoading();
        // This is the same list the adapter shows: currentPractice indexes it by the pager's
        // current item, and next sends it to the result screen.
        practices = steady.getConsolidPractices();
        adapter.setPractices(practices);
        showProgress(0);
    }

    @Override
    public void showEmpty() {
        hideLoading();
        getCommonPperation().showToast(getString(R.string.net_error));
    }

    private void showProgress(int position) {
        // Position 0 of 10 pages shows "1/10".
        progressText.setText((position + 1) + "/" + adapter.getCount());
    }

    private PracticesBean currentPractice() {
        // Null until the practices arrive, so recording is refused and score taps do nothing
        // before then.
        return practices == null ? null : practices.get(viewPager.getCurrentItem());
    }

    /** After a second, the next page, or the result screen after the last one. */
    private void next() {
        // Runs on the main thread one second later. The isFinishing check drops a pending move
        // once the screen is closing.
        AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                // With 5 pages, items 0 to 3 advance to the next page. Item 4 opens the result
                // screen with the practice list, whose words now carry their scores, and then
                // closes this screen.
                if (viewPager.getCurrentItem() < adapter.getCount() - 1) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("orderNo", orderNo);
                    bundle.putLong("product_id", productId);
                    bundle.putInt("lessonId", lessonId);
                    bundle.putSerializable("intent_key_practices", (Serializable) practices);
                    getCommonPperation().openActivity(WordsSteadyScoreActivity.class, bundle);
                    finish();
                }
            }
        }, 1, TimeUnit.SECONDS);
    }

    @Override
    public boolean startRecord() {
        // Without the record-audio permission it requests it and returns false. Nothing here
        // retries, so the page has to call startRecord again after the permission is granted.
        if (!new RxPermissions(this).isGranted(Manifest.permission.RECORD_AUDIO)) {
            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 1);
            return false;
        }
        // Refuses while the engine is still being created or before any practices are loaded.
        if (AIEngine.engine == 0 || currentPractice() == null) {
            getCommonPperation().showToast(getString(R.string.spoken_words_sdk_error));
            return false;
        }
        // Each take gets a new file named by the current millisecond, so earlier recordings are
        // kept. A return value of 0 from start means recording started.
        String path = AIEngineHelper.getFilesDir(BaseApplication.getBaseApplication()).getPath() + "/record/" + System.currentTimeMillis() + ".wav";
        return recorder.start(path, recorderCallback) == 0;
    }

    @Override
    public void stopRecord() {
        recorder.stop();
    }

    @Override
    public void onScoreClick() {
        PracticesBean practice = currentPractice();
        // Plays the file stored by showWordResult, so it does nothing until the current word has
        // been scored.
        if (practice != null && practice.getPracticeWord().getWordLocalUrl() != null) {
            recorder.setLatestPath(practice.getPracticeWord().getWordLocalUrl());
            recorder.playback(null, 0);
        }
    }

    @Override
    public void onOptionSelected() {
        next();
    }

    /**
     * Recorder events arrive here. The engine session opens when recording starts, audio chunks
     * are fed to it while recording runs, and stopping the recorder stops the session; the
     * engine's answer then comes to engineCallback.
     */
    private final AIRecorder.Callback recorderCallback = new AIRecorder.Callback() {
        @Override
        public void onStarted() {
            PracticesBean practice = currentPractice();
            // Asks for a word score with the current word as reference text. JSONObject.quote
            // escapes quotes and backslashes so the JSON stays valid. The audio block describes
            // the recorder's wav format and has to agree with it.
            String profile = "{\"coreProvideType\": \"cloud\", \"app\": {\"userId\": \"" + AppPrefs.getUserId() +
                    "\"}, \"audio\": {\"audioType\": \"wav\", \"channel\": 1, \"sampleBytes\": 2, \"sampleRate\": 16000}, \"request\": {\"coreType\": \"en.word.score\", \"res\": \"eng.wrd.G4.A6.N1\"," +
                    "\"refText\":" + org.json.JSONObject.quote(practice.getPracticeWord().getWordName()) + ", \"rank\": 100, \"attachAudioUrl\": 1}}";
            AIEngine.aiengine_start(AIEngine.engine, profile, new byte[64], engineCallback, this);
        }

        @Override
        public void onStopped() {
            AIEngine.aiengine_stop(AIEngine.engine);
        }

        @Override
        public void onError() {
            // Recorder errors can arrive off the UI thread, so the toast is posted to it.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getCommonPperation().showToast(getString(R.string.spoken_error_permission));
                }
            });
        }

        @Override
        public void onData(byte[] data, int size) {
            AIEngine.aiengine_feed(AIEngine.engine, data, size);
        }
    };

    private final AIEngine.aiengine_callback engineCallback = new AIEngine.aiengine_callback() {
        @Override
        public int run(byte[] id, int type, byte[] data, int size) {
            if (type == AIEngine.AIENGINE_MESSAGE_TYPE_JSON) {
                // Runs on the engine's thread. The answer is parsed here, and the latest recording
                // path is read now, before another take can replace it; both are then passed to
                // the UI thread.
                final WordResult result = new Gson().fromJson(new String(data, 0, size).trim(), WordResult.class);
                final String path = recorder.getLatestPath();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showWordResult(result, path);
                    }
                });
            }
            return 0;
        }
    };

    /** Stores the score on the current page's word (matched by refText) and shows it. */
    private void showWordResult(WordResult result, String path) {
        PracticesBean practice = currentPractice();
        // Drops a late answer for an earlier page: refText must equal the current word. If the
        // pager has moved on before the answer arrives, the new page is left untouched.
        if (practice == null || result.getResult() == null || !result.getRefText().equals(practice.getPracticeWord().getWordName())) {
            return;
        }
        WordsBean word = practice.getPracticeWord();
        word.setScore(result.getResult().getOverall());
        word.setWordLocalUrl(path);
        // Only the first detail's phones are kept. They pass through normalizePhonetics in place
        // before being stored, so the page and the result screen see them already normalized.
        PhoneticMapper.normalizePhonetics(result.getResult().getDetails().get(0).getPhone());
        word.setPhone(result.getResult().getDetails().get(0).getPhone());
        word.setHasScore(true);
        // Only a WordsSteadyType1Fragment page is refreshed; any other page type still moves on
        // through next.
        Fragment page = adapter.getFragment(viewPager, viewPager.getCurrentItem());
        if (page instanceof WordsSteadyType1Fragment) {
            ((WordsSteadyType1Fragment) page).updateScoreView(word);
            ((WordsSteadyType1Fragment) page).updatePhoneticView(word);
        }
        next();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The close button behaves like Back.
        if (v.getId() == R.id.fl_close) {
            onBackPressed();
        }
    }

    /**
     * This screen handles no event messages.
     */
    @Override
    public void handleMessage(EventMessage message) {
    }

    @Override
    public android.content.Context getContext() {
        return this;
    }

    @Override
    public void toast(String msg) {
        getCommonPperation().showToast(msg);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops a recording that is still running when the screen leaves the foreground. The null
        // check covers an onCreate that never reached initEngine.
        if (recorder != null) {
            recorder.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with attachView in onCreate.
        presenter.detachView();
    }
}
