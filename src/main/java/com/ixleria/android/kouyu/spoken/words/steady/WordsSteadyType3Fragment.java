/*
 * Shows one see-word-choose-meaning practice: the target word and up to four translation options.
 * Choices fill the buttons by index and missing slots are hidden. An already answered practice is
 * redrawn from its stored index without animation or listeners. A tap stores the answer in the
 * practice bean, sets the word's score to 100 or 0, and colours the chosen and correct buttons
 * green or red.
 */
package com.ixleria.android.kouyu.spoken.words.steady;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.R;
import com.ixleria.android.kouyu.spoken.model.PracticesBean;
import com.ixleria.android.kouyu.spoken.model.PracticesBean.PracticeChoiceWordsBean;
import com.ixleria.android.kouyu.spoken.model.WordsBean;

import java.util.List;

/**
 * 专项练习单词类型3Fragment：看词选释义
 */
public class WordsSteadyType3Fragment extends SteadyBaseFragment {
    private WordsBean wordBean;
    private Button option0Button, option1Button, option2Button, option3Button;
    private TextView wordNameText;
    private PracticesBean practice;
    private List<PracticeChoiceWordsBean> choiceWords;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_words_steady3, container, false);

        option0Button = (Button) view.findViewById(R.id.btn_option0);
        option1Button = (Button) view.findViewById(R.id.btn_option1);
        option2Button = (Button) view.findViewById(R.id.btn_option2);
        option3Button = (Button) view.findViewById(R.id.btn_option3);
        wordNameText = (TextView) view.findViewById(R.id.tv_word_name);

        practice = (PracticesBean) getArguments().getSerializable("arg_object");

        if (practice != null) {
            wordBean = practice.getPracticeWord();
            choiceWords = practice.getPracticeChoiceWords();
            // Both the choices and the word are required. If either is missing, the page keeps its
            // layout defaults, shows no word and attaches no option listeners.
            if (choiceWords != null && practice.getPracticeWord() != null) {
                int choiceCount = choiceWords.size();
                PracticeChoiceWordsBean choice0 = null;
                PracticeChoiceWordsBean choice1 = null;
                PracticeChoiceWordsBean choice2 = null;
                PracticeChoiceWordsBean choice3 = null;
                // Positions past the list size stay null. For example, with two choices only the
                // first two buttons show text.
                if (choiceCount >= 1) {
                    choice0 = choiceWords.get(0);
                }

                if (choiceCount >= 2) {
                    choice1 = choiceWords.get(1);
                }

                if (choiceCount >= 3) {
                    choice2 = choiceWords.get(2);
                }

                if (choiceCount >= 4) {
                    choice3 = choiceWords.get(3);
                }

                if (choice0 != null) {
                    option0Button.setVisibility(View.VISIBLE);
                    // Options show each choice's translation rather than its word name.
                    option0Button.setText(choice0.getWordTranslate());
                } else {
                    // INVISIBLE keeps the slot's space, so the visible options keep their
                    // positions.
                    option0Button.setVisibility(View.INVISIBLE);
                }

                if (choice1 != null) {
                    option1Button.setVisibility(View.VISIBLE);
                    option1Button.setText(choice1.getWordTranslate());
                } else {
                    option1Button.setVisibility(View.INVISIBLE);
                }

                if (choice2 != null) {
                    option2Button.setVisibility(View.VISIBLE);
                    option2Button.setText(choice2.getWordTranslate());
                } else {
                    option2Button.setVisibility(View.INVISIBLE);
                }

                if (choice3 != null) {
                    option3Button.setVisibility(View.VISIBLE);
                    option3Button.setText(choice3.getWordTranslate());
                } else {
                    option3Button.setVisibility(View.INVISIBLE);
                }

                wordNameText.setText(practice.getPracticeWord().getWordName());

                // An answered practice is redrawn without animation and gets no listeners, so it
                // cannot be answered again.
                if (practice.isSelect()) {
                    selectOption(practice.getSelectOption(), false);
                } else {
                    option0Button.setOnClickListener(this);
                    option1Button.setOnClickListener(this);
                    option2Button.setOnClickListener(this);
                    option3Button.setOnClickListener(this);
                }

            }
        }

        return view;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The bean is checked again because listeners stay attached after the first answer.
        if (!practice.isSelect()) {
            if (listener != null) {
                listener.onOptionSelected();
            }
            int id = v.getId();
            if (id == R.id.btn_option0) {
                selectOption(0, true);
            } else if (id == R.id.btn_option1) {
                selectOption(1, true);
            } else if (id == R.id.btn_option2) {
                selectOption(2, true);
            } else if (id == R.id.btn_option3) {
                selectOption(3, true);
            }
        }
    }

    /**
     * Stores the answer in the practice before styling. Every choice is visited. The selected one
     * becomes green with score 100 if right, or red with score 0 if wrong, and any other right
     * choice becomes green. For example, selecting index 0 when index 3 is right makes button 0
     * red and button 3 green, leaves buttons 1 and 2 unchanged, and scores 0.
     */
    private void selectOption(int selectIndex, boolean withAnim) {
        practice.setSelect(true);
        practice.setSelectOption(selectIndex);
        for (int i = 0; i < choiceWords.size(); i++) {
            PracticeChoiceWordsBean choiceWord = choiceWords.get(i);
            if (i == selectIndex) {
                if (choiceWord.isRightChoice()) {// 选择正确
                    applyOptionState(i, true, withAnim);
                    wordBean.setHasScore(true);
                    wordBean.setScore(100);
                } else {// 选择错误
                    applyOptionState(i, false, withAnim);
                    wordBean.setHasScore(true);
                    wordBean.setScore(0);
                }
            } else {
                if (choiceWord.isRightChoice()) {
                    applyOptionState(i, true, withAnim);
                }
            }
        }
    }

    /**
     * An index above 3 has no button and is skipped.
     */
    private void applyOptionState(int i, boolean right, boolean withAnim) {
        if (i == 0) {
            styleOption(option0Button, right, withAnim);
        } else if (i == 1) {
            styleOption(option1Button, right, withAnim);
        } else if (i == 2) {
            styleOption(option2Button, right, withAnim);
        } else if (i == 3) {
            styleOption(option3Button, right, withAnim);
        }
    }

    /**
     * A right option turns green with an optional 375 ms pulse through 0.97, 1, 1.03 and 1. A
     * wrong option turns red without animation.
     */
    private void styleOption(Button button, boolean right, boolean withAnim) {
        if (right) {
            button.setBackgroundResource(R.drawable.spoken_steady_btn_green_bg);
            button.setTextColor(getResources().getColor(R.color.white));
            if (withAnim) {
                ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(button, "scaleX", 0.97f, 1f, 1.03f, 1f);
                ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(button, "scaleY", 0.97f, 1f, 1.03f, 1f);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.setInterpolator(new DecelerateInterpolator());
                animatorSet.setDuration(375);
                animatorSet.playTogether(scaleXAnim, scaleYAnim);
                animatorSet.start();
            }
        } else {
            button.setBackgroundResource(R.drawable.spoken_steady_btn_red_bg);
            button.setTextColor(getResources().getColor(R.color.white));
        }
    }
}
