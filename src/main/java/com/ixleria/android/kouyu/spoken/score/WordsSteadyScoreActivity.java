/*
 * Shows the result of the steady practice. Practices from the intent are split by word score into
 * a mastered grid and a fuzzy grid, and each grid is hidden with its header and divider line when
 * empty, while two stars bob above. Close and complete both go through onBackPressed, which posts
 * 1017 so WordsScoreActivity finishes too, then 1016. Practising again reopens WordsSteadyActivity
 * with the same order, product and lesson and finishes this screen.
 */
package com.ixleria.android.kouyu.spoken.score;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.BaseActivity;
import com.ixleria.android.R;
import com.ixleria.android.kouyu.spoken.model.PracticesBean;
import com.ixleria.android.kouyu.spoken.model.WordsBean;
import com.ixleria.android.kouyu.spoken.words.steady.WordsSteadyActivity;
import com.ixleria.android.utils.RxBus;

import java.util.ArrayList;
import java.util.List;

public class WordsSteadyScoreActivity extends BaseActivity {

    private RecyclerView masteredRecycler;
    private LinearLayout masteredLayout;
    private ImageView starOne;
    private ImageView starTwo;
    private View line2;
    private RecyclerView fuzzyRecycler;
    private LinearLayout fuzzyLayout;
    private View line3;
    /**
     * Filled only from the intent; showPracticeLists iterates it directly.
     */
    private List<PracticesBean> practices;
    private String orderNo;
    private long productId;
    private int lessonId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Intent extras must be read before showPracticeLists, which iterates practices.
        readIntentExtras();
        // Views are looked up before showPracticeLists toggles their visibility and attaches
        // adapters.
        initViews();
        bindClickListeners();
        showPracticeLists();
        startStarAnimation();
    }

    private void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            orderNo = bundle.getString("orderNo", "");
            productId = bundle.getLong("product_id");
            practices = (List<PracticesBean>) bundle.getSerializable("intent_key_practices");
            lessonId = bundle.getInt("lessonId");
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_words_steady_score;
    }

    private void initViews() {
        //已掌握单词
        masteredRecycler = (RecyclerView) findViewById(R.id.rv_mastered);
        masteredLayout = (LinearLayout) findViewById(R.id.ll_mastered);
        starOne = (ImageView) findViewById(R.id.iv_star_one);
        starTwo = (ImageView) findViewById(R.id.iv_star_two);
        line2 = findViewById(R.id.view_line2);

        //模糊单词
        fuzzyRecycler = (RecyclerView) findViewById(R.id.rv_fuzzy);
        fuzzyLayout = (LinearLayout) findViewById(R.id.ll_fuzzy);
        line3 = findViewById(R.id.view_line3);
    }

    private void bindClickListeners() {
        findViewById(R.id.fl_close).setOnClickListener(this);
        findViewById(R.id.tv_steady_again).setOnClickListener(this);
        findViewById(R.id.tv_steady_complete).setOnClickListener(this);
    }

    /**
     * A practice whose word scores 70 or more counts as mastered and one below 70 as fuzzy, e.g.
     * 70 is mastered and 69 fuzzy; practices with no word are left out of both lists.
     */
    private void showPracticeLists() {
        List<PracticesBean> masteredList = new ArrayList<>();
        List<PracticesBean> fuzzyList = new ArrayList<>();
        for (PracticesBean practicesBean : practices) {
            WordsBean practiceWord = practicesBean.getPracticeWord();
            if (practiceWord != null) {
                if (practiceWord.getScore() >= 70) {
                    masteredList.add(practicesBean);
                } else {
                    fuzzyList.add(practicesBean);
                }
            }
        }
        // The same two decoration objects are added to both grids, spacing items horizontally and
        // vertically with one spacer drawable.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.HORIZONTAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.layout_recycler_space));
        DividerItemDecoration dividerItemDecoration2 = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        dividerItemDecoration2.setDrawable(ContextCompat.getDrawable(this, R.drawable.layout_recycler_space));

        //已掌握
        if (masteredList.size() == 0) {
            // An empty section hides its grid, its header layout and the divider line beneath it
            // together.
            masteredRecycler.setVisibility(View.GONE);
            masteredLayout.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
        } else {
            masteredRecycler.setVisibility(View.VISIBLE);
            masteredLayout.setVisibility(View.VISIBLE);
            line2.setVisibility(View.VISIBLE);

            GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
            masteredRecycler.setLayoutManager(layoutManager);
            masteredRecycler.addItemDecoration(dividerItemDecoration);
            masteredRecycler.addItemDecoration(dividerItemDecoration2);
            PracticeWordsAdapter wordsAdapter = new PracticeWordsAdapter(masteredList);
            masteredRecycler.setAdapter(wordsAdapter);
        }

        //模糊单词
        if (fuzzyList.size() == 0) {
            fuzzyRecycler.setVisibility(View.GONE);
            fuzzyLayout.setVisibility(View.GONE);
            line3.setVisibility(View.GONE);
        } else {
            fuzzyRecycler.setVisibility(View.VISIBLE);
            fuzzyLayout.setVisibility(View.VISIBLE);
            line3.setVisibility(View.VISIBLE);

            GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
            fuzzyRecycler.setLayoutManager(layoutManager);
            fuzzyRecycler.addItemDecoration(dividerItemDecoration);
            fuzzyRecycler.addItemDecoration(dividerItemDecoration2);
            PracticeWordsAdapter wordsAdapter = new PracticeWordsAdapter(fuzzyList);
            fuzzyRecycler.setAdapter(wordsAdapter);
        }
    }

    /**
     * Both stars move down by the y5 dimension and back. The set gives each child 1000 ms with
     * deceleration, and repeat count 100 makes each star play 101 times, about 101 s in all.
     */
    private void startStarAnimation() {
        //动画效果
        ValueAnimator translate = ObjectAnimator.ofFloat(starOne, "translationY",
                new float[]{0, getResources().getDimensionPixelSize(R.dimen.y5), 0});

        ValueAnimator translate1 = ObjectAnimator.ofFloat(starTwo, "translationY",
                new float[]{0, getResources().getDimensionPixelSize(R.dimen.y5), 0});

        translate.setRepeatCount(100);
        translate1.setRepeatCount(100);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.setDuration(1000);
        //和一起执行
        animatorSet.playTogether(translate, translate1);
        animatorSet.start();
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
            // Reopens the practice with the same identifiers and finishes this screen so it does
            // not stay under the new one; nothing is posted, so WordsScoreActivity stays open.
            case R.id.tv_steady_again:
                Bundle bundle = new Bundle();
                bundle.putString("orderNo", orderNo);
                bundle.putLong("product_id", productId);
                bundle.putInt("lessonId", lessonId);
                getCommonPperation().openActivity(WordsSteadyActivity.class, bundle);
                finish();
                break;
            case R.id.tv_steady_complete:
                onBackPressed();
                break;
        }
    }

    /**
     * 1017 is consumed by WordsScoreActivity, which finishes itself; 1016 is posted after it, and
     * then this screen closes.
     */
    @Override
    public void onBackPressed() {
        Message message = new Message();
        message.what = 1017;
        RxBus.getInstance().post(message);

        Message message2 = new Message();
        message2.what = 1016;
        RxBus.getInstance().post(message2);

        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
