/*
 * Builds one module card of the training home from two bundle arguments set by the pager adapter:
 * a detail tag and the lesson difficulty. The tag type picks the words or sentences backgrounds
 * and colours. The star flag picks a lit or dark star, and the best score picks one of three
 * challenge states. A tap on the card reports the tag type to the host, and taps on the star or
 * progress bar replay their animations.
 */
package com.ixleria.android.kouyu.spoken.trainhome;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.R;
import com.ixleria.android.kouyu.spoken.model.TrainHomeData;
import com.ixleria.android.view.LevelProgressBar;

@Instrumented
public class TrainHomeFragment extends Fragment {

    /**
     * The host activity if it implements OnModuleSelectListener. It is null otherwise and after
     * onDetach, and card taps then do nothing.
     */
    private OnModuleSelectListener listener;

    private ImageView starIcon;
    private LevelProgressBar levelProgress;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_train_home_item, container, false);

        RelativeLayout contentLayout = (RelativeLayout) rootView.findViewById(R.id.rl_content);
        RelativeLayout shadowContentLayout = (RelativeLayout) rootView.findViewById(R.id.rl_shadow_content);
        LinearLayout toChallengeLayout = (LinearLayout) rootView.findViewById(R.id.ll_to_challenge);
        levelProgress = (LevelProgressBar) rootView.findViewById(R.id.cp_level);
        starIcon = (ImageView) rootView.findViewById(R.id.iv_tag_star);
        ImageView reChallengeIcon = (ImageView) rootView.findViewById(R.id.iv_re_challenge);
        TextView tvTitlrNumber = (TextView) rootView.findViewById(R.id.tv_tag_number);
        TextView tvTitle = (TextView) rootView.findViewById(R.id.tv_tag_title);
        TextView tvTagDesc = (TextView) rootView.findViewById(R.id.tv_tag_desc);
        TextView tvToChallenge = (TextView) rootView.findViewById(R.id.tv_tag_challenge);
        TextView tvChallengeScore = (TextView) rootView.findViewById(R.id.tv_challenge_score);
        TextView tvChallengeScoreUnit = (TextView) rootView.findViewById(R.id.tv_challenge_score_unit);
        View lineLeft = rootView.findViewById(R.id.view_line_left);
        View lineRight = rootView.findViewById(R.id.view_line_right);

        Bundle args = getArguments();

        // Both keys are set by TrainHomePagerAdapter.getItem; a missing difficulty reads as 0,
        // which gives a zero progress maximum.
        final int difficulty = args.getInt("arg_difficulty");

        //词汇或句子
        final TrainHomeData.DetailTagsBean tag = (TrainHomeData.DetailTagsBean) args.getSerializable("arg_object");
        // With no tag the card falls back to type 1, the words styling, and shows 1 as its number.
        int tagType = 1;
        if (tag != null) tagType = tag.getTagType();
        tvTitlrNumber.setText(String.valueOf(tagType));

        if (tag != null) {
            tvTitle.setText(tag.getTagTitle());
            tvTagDesc.setText(tag.getTagDesc());
        }

        // Any type other than 1 gets the sentences look.
        if (tagType == 1) {
            //词汇
            contentLayout.setBackgroundResource(R.drawable.bg_spoken_words);
            shadowContentLayout.setBackgroundResource(R.drawable.spoken_words_light_bg);
        } else {
            //句子
            contentLayout.setBackgroundResource(R.drawable.bg_spoken_sentences);
            shadowContentLayout.setBackgroundResource(R.drawable.spoken_sentences_light_bg);
        }

        //根据星星切换明暗
        if (tag != null) {
            starIcon.setImageResource(tag.isHasStar() ? R.drawable.spoken_star_light : R.drawable.spoken_star_dark);

            //根据pass状态处理颜色等
            if (tag.getMaxScore() == 0) {//还没有评分
                // A best score of zero means no score yet. The score block is hidden, the
                // re-challenge icon is shown and the lines stay grey, while the prompt is purple
                // for words and orange otherwise.
                toChallengeLayout.setVisibility(View.GONE);
                reChallengeIcon.setVisibility(View.VISIBLE);
                tvToChallenge.setText(R.string.spoken_train_home_to_challenge);
                lineLeft.setBackgroundColor(getResources().getColor(R.color.gray4));
                lineRight.setBackgroundColor(getResources().getColor(R.color.gray4));
                if (tagType == 1) {
                    tvToChallenge.setTextColor(getResources().getColor(R.color.purple0));
                } else {
                    tvToChallenge.setTextColor(getResources().getColor(R.color.orange1));
                }
            } else if (tag.getMaxScore() < 60) {//没有 pass 但是有评分记录
                // Scores from 1 to 59, and any negative score, land here. The look matches the
                // no-score state but uses the re-challenge wording.
                toChallengeLayout.setVisibility(View.GONE);
                reChallengeIcon.setVisibility(View.VISIBLE);
                tvToChallenge.setText(R.string.spoken_train_home_re_challenge);
                lineLeft.setBackgroundColor(getResources().getColor(R.color.gray4));
                lineRight.setBackgroundColor(getResources().getColor(R.color.gray4));
                if (tagType == 1) {
                    tvToChallenge.setTextColor(getResources().getColor(R.color.purple0));
                } else {
                    tvToChallenge.setTextColor(getResources().getColor(R.color.orange1));
                }
            } else {//有 Pass
                // Scores of 60 or more show the best score, for example 85, with the lines, prompt
                // and score all in the module colour.
                toChallengeLayout.setVisibility(View.VISIBLE);
                reChallengeIcon.setVisibility(View.GONE);
                tvToChallenge.setText(R.string.spoken_train_home_re_challenge);
                tvChallengeScore.setText(String.valueOf(tag.getMaxScore()));
                if (tagType == 1) {
                    lineLeft.setBackgroundColor(getResources().getColor(R.color.purple0));
                    lineRight.setBackgroundColor(getResources().getColor(R.color.purple0));
                    tvToChallenge.setTextColor(getResources().getColor(R.color.purple0));
                    tvChallengeScore.setTextColor(getResources().getColor(R.color.purple0));
                    tvChallengeScoreUnit.setTextColor(getResources().getColor(R.color.purple0));
                } else {
                    lineLeft.setBackgroundColor(getResources().getColor(R.color.orange1));
                    lineRight.setBackgroundColor(getResources().getColor(R.color.orange1));
                    tvToChallenge.setTextColor(getResources().getColor(R.color.orange1));
                    tvChallengeScore.setTextColor(getResources().getColor(R.color.orange1));
                    tvChallengeScoreUnit.setTextColor(getResources().getColor(R.color.orange1));
                }
            }
        }

        // The maximum is a quarter of difficulty × 100, so difficulty 3 gives 75 and difficulty 4
        // gives 100.
        int totalProgress = (int) (difficulty * 100 * .25f);
        levelProgress.setMaxProgress(totalProgress);
        levelProgress.start();

        // A star tap replays the scale pulse at once, without the first-show delay.
        starIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                animateStar(false);
            }
        });

        // A tap on the progress bar restarts its fill from the beginning.
        levelProgress.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                levelProgress.start();
            }
        });

        shadowContentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Reports the tag type, not the page index; the activity opens words for 1 and
                // sentences for 2.
                if (listener != null && tag != null) listener.onModuleSelected(tag.getTagType());
            }
        });

        // Runs on every view creation, so a card rebuilt by the pager pulses again after one
        // second.
        animateStar(true);

        return rootView;
    }

    /**
     * 星星缩放动画
     */
    private void animateStar(boolean delay) {
        // Scales the star to 0.75 and back to full size on both axes over 360 ms, slowing toward
        // the end. With delay set, the start waits 1000 ms. It does nothing before onCreateView
        // has set starIcon.
        if (starIcon != null) {
            AnimatorSet set = new AnimatorSet();
            ObjectAnimator animatorX = ObjectAnimator.ofFloat(starIcon, "scaleX", 1f, 0.75f, 1f);
            ObjectAnimator animatorY = ObjectAnimator.ofFloat(starIcon, "scaleY", 1f, 0.75f, 1f);
            set.setInterpolator(new DecelerateInterpolator());
            set.setDuration(360);
            if (delay) set.setStartDelay(1000);
            set.playTogether(animatorX, animatorY);
            set.start();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface leaves listener null, so card taps are
        // ignored instead of failing.
        if (context instanceof OnModuleSelectListener) {
            listener = (OnModuleSelectListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so a click after detaching cannot reach the old activity.
        listener = null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // This override and the next three also report each lifecycle or visibility change to
        // VdsAgent.
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        VdsAgent.onFragmentResume(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }

    public interface OnModuleSelectListener {
        /**
         * index receives the tag type of the tapped card.
         */
        void onModuleSelected(int index);
    }
}
