/*
 * Shows one practice sentence with its translation. Once a scoring result arrives, it colours each
 * scored part of the sentence and may show a grid of up to four keywords whose audio can be
 * played. The sentence bean comes from the arguments set by newInstance and is read in
 * onViewCreated before the views are filled. setResult stores a result and hands it to showResult,
 * which decides whether the keyword tips fit and builds the highlighted text. A keyword tap clears
 * every playing flag, marks the tapped keyword, refreshes the grid and asks the hosting practice
 * activity to play the word's audio.
 */
package com.ixleria.android.kouyu.sentence;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.BaseFragment;
import com.ixleria.android.R;
import com.ixleria.android.kouyu.model.SenDetailResponse;
import com.ixleria.android.kouyu.model.SentResult;
import com.ixleria.android.view.LineGridView;

import java.util.ArrayList;
import java.util.List;

public class SenFragment extends BaseFragment{
    private SentResult result;
    private SenDetailResponse.ObjBean.SentencesBean sentence;
    private SenPracticeActivity practiceActivity;
    private TextView sentenceView, translateView, tipsView;
    private RelativeLayout tipsLayout;
    private LineGridView keyWordsGrid;
    private KeywordAdapter adapter;

    /**
     * The sentence travels as a serializable argument, so it is still available when the system
     * recreates the fragment.
     */
    public static SenFragment newInstance(SenDetailResponse.ObjBean.SentencesBean sentencesBean){
        SenFragment senFragment=new SenFragment();
        Bundle bundle=new Bundle();
        bundle.putSerializable("sentence",sentencesBean);
        senFragment.setArguments(bundle);
        return senFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This casts the host, so the fragment may only be attached to SenPracticeActivity; the
        // reference is used to play keyword audio.
        practiceActivity= (SenPracticeActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_sen,container,false);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews reads the sentence right away, so this fragment must be created through
        // newInstance.
        if (getArguments()!=null){
            sentence= (SenDetailResponse.ObjBean.SentencesBean) getArguments().getSerializable("sentence");
        }
        initViews(view);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews(View view) {
        sentenceView=view.findViewById(R.id.tv_sentence);
        translateView=view.findViewById(R.id.tv_sentence_translate);
        sentenceView.setText(sentence.getSentenceName());
        translateView.setText(sentence.getSentenceTranslate());
        tipsLayout= view.findViewById(R.id.rl_tips);
        keyWordsGrid= view.findViewById(R.id.gv_key_words);
        tipsView=view.findViewById(R.id.tv_tips);
        // The grid adapter is only created in showResult. Taps that arrive before then skip the
        // refresh, but the flag and the audio request still happen.
        keyWordsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                VdsAgent.onItemClick(this, adapterView, view, i, l);
                // Clearing before marking keeps a single keyword flagged. The tap index matches
                // the keyword list because the grid shows keywords in list order.
                clearPlaying();
                markPlaying(i);
                if (adapter!=null){
                    adapter.notifyDataSetChanged();
                }
                String url=sentence.getKeywords().get(i).getWord().getWordVoiceUrl();
                // A keyword with an empty voice URL updates its icon but plays nothing.
                if (!TextUtils.isEmpty(url)) {
                    practiceActivity.playAudio(url);
                }
            }
        });

    }

    private void markPlaying(int i){
        sentence.getKeywords().get(i).setPlaying(true);
    }

    private void clearPlaying(){
        for (SenDetailResponse.ObjBean.SentencesBean.KeywordsBeanX bean:sentence.getKeywords()) {
            if (bean.isPlaying()){
                bean.setPlaying(false);
            }
        }
    }

    /**
     * This is called from outside the fragment, so it checks for a finishing or absent host and a
     * missing keyword list before touching any flags.
     */
    public void resetPlaying(){
        if (getActivity()==null||getActivity().isFinishing()||sentence==null||sentence.getKeywords()==null){
            return;
        }
        clearPlaying();
        if (adapter!=null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The tips are hidden when the tips view starts above the bottom edge of the translation in
     * window coordinates. For example, a translation at y 400 with height 120 ends at 520, so tips
     * at 500 are hidden, while tips at 540 get a keyword grid. Positions come from laid-out views,
     * so this must run after layout.
     */
    private void showResult(SentResult result){
        int[] location=new int[2];
        translateView.getLocationInWindow(location);
        int translateY=location[1];

        int[] tipsLocation=new int[2];
        tipsView.getLocationInWindow(tipsLocation);
        int tipsY=tipsLocation[1];

        if (tipsY<(translateY+translateView.getHeight())){
            tipsLayout.setVisibility(View.INVISIBLE);
        }else {
            // A new adapter is built for each result. With no keywords, the tips layout is left as
            // it was.
            if (sentence.getKeywords()!=null&&sentence.getKeywords().size()>0) {
                adapter=new KeywordAdapter(sentence.getKeywords());
                keyWordsGrid.setAdapter(adapter);
                tipsLayout.setVisibility(View.VISIBLE);
            }
        }
        SpannableString span=buildHighlightedText(result);
        if (span!=null){
            sentenceView.setText(span);
        }
    }

    /**
     * Returns null when there is no result or reference text, or when spanning throws, and the
     * caller then keeps the plain sentence text.
     */
    private SpannableString buildHighlightedText(SentResult result) {
        SpannableString span=null;
        if (result==null || TextUtils.isEmpty(result.getRefText())){
            return span;
        }
        try {
            span=new SpannableString(result.getRefText());
            Log.d("=T=SenFragment",result.getRefText());
            List<SentResult.ResultBean.DetailsBean> details=result.getResult().getDetails();
            for (SentResult.ResultBean.DetailsBean detailBean : details) {
                Log.d("=T=SenFragment", "detailBean: " + detailBean);
                // The score bands are 0–59 red1, 60–79 gray16, 80–89 blue and 90–100 green1; a
                // score outside 0–100 leaves that part uncoloured. The end index is inclusive,
                // hence the +1, so begin 0 and end 4 colour five characters.
                if (detailBean.getScore() <= 59 && detailBean.getScore() >= 0) {
                    span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red1)), detailBean.getBeginindex(), detailBean.getEndindex() + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                } else if (detailBean.getScore() <= 79 && detailBean.getScore() >= 60) {
                    span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray16)), detailBean.getBeginindex(), detailBean.getEndindex() + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                } else if (detailBean.getScore() <= 89 && detailBean.getScore() >= 80) {
                    span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)), detailBean.getBeginindex(), detailBean.getEndindex() + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                } else if (detailBean.getScore() <= 100 && detailBean.getScore() >= 90) {
                    span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.green1)), detailBean.getBeginindex(), detailBean.getEndindex() + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            span=null;
        }
        return span;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public SentResult getResult() {
        return result;
    }

    public void setResult(SentResult result) {
        this.result = result;
        showResult(result);
    }

    private class KeywordAdapter extends BaseAdapter{
        private List keywords=new ArrayList();

        public KeywordAdapter(List keywords) {
            this.keywords = keywords;
        }

        @Override
        public int getCount() {
            // The grid is capped at four cells, so a list of six keywords shows only the first
            // four.
            return keywords.size()<=4?keywords.size():4;
        }

        @Override
        public Object getItem(int i) {
            return keywords.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            KeywordHolder holder;
            if (view==null){
                holder=new KeywordHolder();
                view=LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.sen_tips_item_layout,null);
                holder.container=view.findViewById(R.id.rl_container);
                holder.wordName=view.findViewById(R.id.tv_word_name);
                holder.wordSymbols=view.findViewById(R.id.tv_word_symbols);
                holder.voiceIcon=view.findViewById(R.id.iv_voice);
                view.setTag(holder);
            }else {
                holder= (KeywordHolder) view.getTag();
            }
            // Rows read from the fragment's sentence, the same source the tap handler flags, so
            // the playing state shows here.
            SenDetailResponse.ObjBean.SentencesBean.KeywordsBeanX keyword=sentence.getKeywords().get(i);
            holder.wordName.setText(keyword.getWord().getWordName());
            holder.wordSymbols.setText(keyword.getWord().getWordPhone());
            if (keyword.isPlaying()){
                holder.voiceIcon.setImageResource(R.drawable.spoken_green_bugle);
                AnimationDrawable rocketAnimation= (AnimationDrawable) holder.voiceIcon.getDrawable();
                rocketAnimation.start();
            }else {
                holder.voiceIcon.setImageResource(R.drawable.spoken_green_bugle3);
            }

            return view;
        }

        class KeywordHolder{
            RelativeLayout container;
            TextView wordName,wordSymbols;
            ImageView voiceIcon;
        }
    }

}
