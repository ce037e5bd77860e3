/*
 * Shows a lesson's words for preview, plays each word's audio on tap, and hands the list on to the
 * training screen. onCreate reads orderNo, product_id and lessonId from the intent, builds the
 * list, attaches a WordsPresenterImpl and asks it for the words. The presenter answers through
 * showWords or showLoadError, which switch between the loading, error and content panels. Tapping
 * a row marks it as playing and starts an AudioPlayer registered with PlayerManager, and the
 * player's end callbacks clear that mark. The start button passes the loaded words and intent
 * values to WordsTrainActivity and closes this screen.
 */
package com.ixleria.android.kouyu.spoken.words;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.BaseActivity;
import com.ixleria.android.R;
import com.ixleria.android.listener.ItemClickListener;
import com.ixleria.android.kouyu.spoken.model.LessonWordsData;
import com.ixleria.android.kouyu.spoken.model.WordsBean;
import com.ixleria.android.kouyu.spoken.player.AudioPlayer;
import com.ixleria.android.kouyu.spoken.player.Player;
import com.ixleria.android.kouyu.spoken.player.PlayerCallback;
import com.ixleria.android.kouyu.spoken.player.PlayerManager;
import com.ixleria.android.kouyu.spoken.words.train.WordsTrainActivity;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.view.PeriodicLoadingView;
import com.ixleria.android.view.TryCatchLayoutManager;

import java.io.Serializable;
import java.util.List;

/**
 * 预习单词列表界面
 */
public class WordsPreviewActivity extends BaseActivity implements ItemClickListener, PlayerCallback, WordsView {

    private RecyclerView recyclerView;
    private WordsPreviewAdapter adapter;

    private LinearLayout netErrorLayout;
    private PeriodicLoadingView loadingView;
    private Button btnStart;

    /**
     * These three come from the intent extras and are forwarded unchanged to WordsTrainActivity;
     * if no extras were passed, they keep their defaults (null, 0, 0).
     */
    private String orderNo;
    private long productId;
    private int lessonId;

    /**
     * Set only by showWords and null until a load succeeds; each item's playing flag decides which
     * speaker icon the adapter draws.
     */
    private List<WordsBean> words;
    /**
     * The player most recently started by onItemClick; onDestroy uses it only to drop its
     * listener.
     */
    private Player currentPlayer;

    private WordsPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getCommonPperation().setTitle2(getString(R.string.spoken_words_preview));
        // Extras must be read before loadWords because the request uses lessonId, and initViews
        // must run first because showLoading changes the panels.
        readIntentExtras();
        initViews();
        initReloadButton();
        initPresenter();
        loadWords();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_words_preview;
    }

    private void initViews() {
        btnStart = (Button) findViewById(R.id.btn_start);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        loadingView = (PeriodicLoadingView) findViewById(R.id.loading);
        netErrorLayout = (LinearLayout) findViewById(R.id.ll_net_error);

        TryCatchLayoutManager layoutManager = new TryCatchLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        DividerItemDecoration divider = new DividerItemDecoration(getContext(),layoutManager.getOrientation());
        divider.setDrawable(ContextCompat.getDrawable(getContext(),R.drawable.layout_recycler_space));
        recyclerView.addItemDecoration(divider);

        adapter = new WordsPreviewAdapter();
        recyclerView.setAdapter(adapter);

        adapter.setItemClickListener(this);

        // The activity listens to both the start and reload buttons; onClick tells them apart by
        // view id.
        btnStart.setOnClickListener(this);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                onBackPressed();
            }
        });
    }

    private void initReloadButton() {
        findViewById(R.id.btn_reload).setOnClickListener(this);
    }

    private void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            orderNo = bundle.getString("orderNo","");
            productId = bundle.getLong("product_id");
            lessonId = bundle.getInt("lessonId");
        }
    }

    private void initPresenter() {
        presenter = new WordsPresenterImpl();
        presenter.attachView(this);
    }

    /**
     * Used both on create and from the reload button, so each attempt starts again from the
     * loading panel.
     */
    private void loadWords() {
        showLoading();
        presenter.loadWords(lessonId);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        if (id == R.id.btn_reload) {
            loadWords();
        } else if (id == R.id.btn_start) {
            Bundle bundle = new Bundle();
            bundle.putString("orderNo",orderNo);
            bundle.putLong("product_id",productId);
            // The cast to Serializable needs the list object returned by getWords to implement it,
            // or a ClassCastException is thrown here.
            bundle.putSerializable("intent_key_words", (Serializable) words);
            bundle.putInt("lessonId",lessonId);
            getCommonPperation().startActivityWithBundle(WordsTrainActivity.class,bundle);
            // Finishing here means going back from the training screen does not return to this
            // preview.
            finish();
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void handleMessage(EventMessage message) {

    }

    @Override
    public void toast(String msg) {
        getCommonPperation().showToast(msg);
    }

    @Override
    public void showWords(LessonWordsData data) {
        showWordsContent();
        // The adapter is given this same list object, so playing flags changed here show up when
        // the adapter rebinds a row.
        words = data.getWords();
        adapter.setWords(words);
    }

    @Override
    public void showLoadError() {
        showErrorView();
    }

    @Override
    public void showLoading() {
        netErrorLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        btnStart.setVisibility(View.GONE);
    }

    private void showWordsContent() {
        loadingView.setVisibility(View.GONE);
        netErrorLayout.setVisibility(View.GONE);

        // One y49 dimension, in pixels, is the distance the start button slides up from.
        final float unit = getResources().getDimensionPixelSize(R.dimen.y49);

        // Both animations run for 260 ms with deceleration: the list fades from transparent to
        // opaque while the start button slides from unit pixels below its place to its resting
        // position.
        ValueAnimator alphaAnimator = ObjectAnimator.ofFloat(recyclerView,"alpha",0f,1f);
        alphaAnimator.setInterpolator(new DecelerateInterpolator());
        alphaAnimator.setDuration(260);

        ValueAnimator startButtonTranslateAnimator = ObjectAnimator.ofFloat(btnStart,"translationY",unit,0f);
        startButtonTranslateAnimator.setInterpolator(new DecelerateInterpolator());
        startButtonTranslateAnimator.setDuration(260);

        alphaAnimator.start();
        recyclerView.setVisibility(View.VISIBLE);
        startButtonTranslateAnimator.start();
        btnStart.setVisibility(View.VISIBLE);
    }

    private void showErrorView() {
        loadingView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        netErrorLayout.setVisibility(View.VISIBLE);
        btnStart.setVisibility(View.GONE);
    }


    @Override
    public void onItemClick(View view, int pos) {
        // Guards against taps before any load (words is null) and against NO_POSITION, which
        // getAdapterPosition reports as -1 while a row is being laid out.
        if (adapter == null || pos < 0 || words == null || words.size() == 0) return;
        WordsBean wordsBean = words.get(pos);
        if (wordsBean == null) return;
        String url = wordsBean.getWordVoiceUrl();
        int wordId = wordsBean.getWordId();
        // A missing URL only shows a toast, and the current playback and marks are left as they
        // are.
        if (TextUtils.isEmpty(url)) {
            toast(getString(R.string.spoken_words_play_url_error));
            return;
        }
        // Stops whatever player PlayerManager reports as current before a new one is started.
        pausePlayback();
        // A single pass clears every row still marked as playing, marks the tapped row and
        // refreshes only the rows that change. For example, with row 1 playing and row 3 tapped,
        // rows 1 and 3 are rebound. A tapped row that was already playing is cleared and then set
        // again, so it keeps its mark.
        for (int i =0; i< words.size(); i++){
            WordsBean bean = words.get(i);
            if (bean.isPlaying()) {
                bean.setPlaying(false);
                adapter.notifyItemChanged(i);
            }
            if(i==pos) {
                bean.setPlaying(true);
                adapter.notifyItemChanged(i);
            }
        }
        // A new player is made for each tap, keyed by the word id, and registered with
        // PlayerManager so that pausePlayback can find it later.
        currentPlayer = new AudioPlayer(url, wordId);
        currentPlayer.setListener(this);
        PlayerManager.getInstance().addPlayer(currentPlayer);
        currentPlayer.start();
    }

    /**
     * Clears the playing mark on every word so no speaker icon stays animated; each player end
     * callback calls this.
     */
    private void stopPlayingItem() {
        if (adapter == null || words == null||words.size() == 0) return;
        for (int i = 0; i < words.size(); i++) {
            WordsBean wordsBean = words.get(i);
            if (wordsBean.isPlaying()) {
                wordsBean.setPlaying(false);
                adapter.notifyItemChanged(i);
            }
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    @Override
    public void onProgress(Player player, int progress) {

    }

    @Override
    public void onPrepared(Player player) {

    }

    /**
     * Stop, completion and error all clear the marks and unregister the player from PlayerManager
     * by its play id.
     */
    @Override
    public void onStop(Player player) {
        stopPlayingItem();
        PlayerManager.getInstance().removePlayer(player.getPlayId());
    }

    @Override
    public void onCompletion(Player mp) {
        stopPlayingItem();
        PlayerManager.getInstance().removePlayer(mp.getPlayId());
    }

    @Override
    public void onError(Player player, int what, int extra) {
        stopPlayingItem();
        toast(getString(R.string.spoken_error));
        PlayerManager.getInstance().removePlayer(player.getPlayId());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Audio is stopped whenever the activity is paused, for example when the training screen
        // opens or the app goes to the background.
        pausePlayback();
    }

    private void pausePlayback() {
        Player player = PlayerManager.getInstance().getCurrentPlayer();
        if (player == null) return;
        player.stop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching before the presenter is dropped lets the presenter's getView checks find no
        // view.
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
        // Only the listener is cleared here; stopping the audio is left to onPause, which runs
        // before onDestroy.
        if (currentPlayer != null) {
            currentPlayer.setListener(null);
            currentPlayer = null;
        }
    }
}
