/*
 * Shows one read-aloud word practice: the word, its translation, its phonetic text, and a
 * hold-to-record button that becomes a coloured score badge once the word is scored. A long press
 * on the record icon asks the shared listener to start recording. If the listener agrees, the page
 * plays an expand animation and starts the progress ring. Recording ends on finger release or when
 * the ring finishes, whichever comes first, and the longPressed flag ensures stopRecord is sent
 * only once. updateScoreView and updatePhoneticView are public and can be called again with a
 * scored word to switch the page into its scored state.
 */
package com.ixleria.android.kouyu.spoken.words.steady;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.R;
import com.ixleria.android.kouyu.spoken.model.PhoneBean;
import com.ixleria.android.kouyu.spoken.model.PracticesBean;
import com.ixleria.android.kouyu.spoken.model.WordsBean;
import com.ixleria.android.view.RecorderView;

import java.util.List;

/**
 * 专项练习单词跟读类型1Fragment
 */
public class WordsSteadyType1Fragment extends SteadyBaseFragment {
    private TextView phoneticText;
    private TextView hintText;
    private ImageView recorderIcon;
    /**
     * Ring behind the record icon; it grows during recording, and its onFinish callback also ends
     * a recording.
     */
    private RecorderView recorderView;
    private Button scoreButton;
    private WordsBean wordBean;
    /**
     * True only between a recording that actually started and the first stop trigger. Both stop
     * paths clear it before stopping, so whichever fires second does nothing.
     */
    private boolean longPressed;
    /**
     * Shown in place of the record icon once the word has a score.
     */
    private ImageView unclickIcon;

    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // Stores whether recording really started, so if the listener refused, a later release
            // sends no stopRecord; returning true marks the long click as handled.
            longPressed = tryStartRecording();
            return true;
        }
    };

    private RecorderView.ProgressChangeListener progressListener = new RecorderView.ProgressChangeListener() {
        @Override
        public void onFinish() {
            // The ring finished while the finger is still down, so recording is stopped here and
            // the later touch-up becomes a no-op.
            if (longPressed) {
                longPressed = false;
                finishRecording();
            }
        }
    };

    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only ACTION_UP is acted on. Returning false lets the view's own touch handling,
            // which detects the long press, run as usual.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                v.performClick();
                if (longPressed) {
                    longPressed = false;
                    finishRecording();
                }
            }
            return false;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_words_steady1, container, false);

        TextView wordTitleText = (TextView) view.findViewById(R.id.tv_words);
        TextView translateText = (TextView) view.findViewById(R.id.tv_translate);
        phoneticText = (TextView) view.findViewById(R.id.tv_phonetic);
        hintText = (TextView) view.findViewById(R.id.tv_hint);
        recorderIcon = (ImageView) view.findViewById(R.id.iv_recorder);
        recorderView = (RecorderView) view.findViewById(R.id.iv_recorder_bg);
        scoreButton = (Button) view.findViewById(R.id.btn_score);
        unclickIcon = (ImageView) view.findViewById(R.id.iv_recorder_unclick);
        // The argument is stored by the pager adapter under this same key.
        PracticesBean practice = (PracticesBean) getArguments().
                getSerializable("arg_object");
        wordBean = practice.getPracticeWord();

        if (practice != null && wordBean != null) {
            wordTitleText.setText(wordBean.getWordName());
            phoneticText.setText(wordBean.getWordPhone());
            translateText.setText(wordBean.getWordTranslate());
            // Both updates check the scored state, so a page rebuilt after scoring shows the badge
            // and the coloured phonetics immediately.
            updateScoreView(wordBean);
            updatePhoneticView(wordBean);
        }

        // The long click on this icon starts recording and the touch-up ends it, so both listeners
        // are needed.
        recorderIcon.setOnTouchListener(touchListener);
        recorderIcon.setOnLongClickListener(longClickListener);
        recorderView.setProgressChangeListener(progressListener);
        scoreButton.setOnClickListener(this);

        return view;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Only the score badge is wired to this handler; a tap on it is forwarded to the listener
        // if one is set.
        if (v.getId() == R.id.btn_score) {
            if (listener != null) {
                listener.onScoreClick();
            }
        }
    }


    /**
     * Returns true only when a listener exists and its startRecord accepts; the start animation
     * runs only in that case.
     */
    private boolean tryStartRecording() {
        boolean result = false;
        if (listener != null && listener.startRecord()) {
            showRecordingAnimation();
            result = true;
        }
        return result;
    }

    /**
     * The UI is reset even when there is no listener to notify.
     */
    private void finishRecording() {
        hideRecordingAnimation();
        if (listener != null) {
            listener.stopRecord();
        }
    }

    /**
     * Fades the hint out and scales the ring from 1 to 1.46 over 300 ms with deceleration, then
     * restarts the ring's progress from 0.
     */
    private void showRecordingAnimation() {
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(hintText, "alpha", 1, 0);
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(recorderView, "scaleX", 1f, 1.46f);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(recorderView, "scaleY", 1f, 1.46f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.setDuration(300);
        animatorSet.playTogether(alphaAnim, scaleXAnim, scaleYAnim);
        animatorSet.start();
        recorderView.setProgress(0);
        recorderView.start();
    }

    private void hideRecordingAnimation() {
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(hintText, "alpha", 0f, 1f);
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(recorderView, "scaleX", 1.46f, 1f);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(recorderView, "scaleY", 1.46f, 1f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.setDuration(300);
        animatorSet.playTogether(alphaAnim, scaleXAnim, scaleYAnim);
        animatorSet.start();
        // Stopping the ring and clearing its progress means the next recording starts from an
        // empty ring.
        recorderView.stop();
        recorderView.setProgress(0);
    }

    /**
     * Does nothing until onCreateView has found the views, or when bean is null. Otherwise it
     * switches between the recording controls and the score badge.
     */
    public void updateScoreView(WordsBean bean) {
        if (scoreButton == null || bean == null) {
            return;
        }
        if (bean.isHasScore()) {
            hintText.setVisibility(View.GONE);
            recorderIcon.setVisibility(View.GONE);
            recorderView.setVisibility(View.GONE);
            unclickIcon.setVisibility(View.VISIBLE);
            scoreButton.setVisibility(View.VISIBLE);
            int wordScore = bean.getScore();
            scoreButton.setText(String.valueOf(wordScore));
            // Score bands are 0-59 red, 60-79 gray, 80-89 blue and 90-100 green, so a score of 85
            // gets the blue background. A score outside 0-100 keeps whatever background the button
            // already had.
            if (wordScore >= 0 && wordScore <= 59) {
                scoreButton.setBackgroundResource(R.drawable.spoken_circle_red_bg);
            } else if (wordScore >= 60 && wordScore <= 79) {
                scoreButton.setBackgroundResource(R.drawable.spoken_circle_gray_bg);
            } else if (wordScore >= 80 && wordScore <= 89) {
                scoreButton.setBackgroundResource(R.drawable.spoken_circle_blue_bg);
            } else if (wordScore >= 90 && wordScore <= 100) {
                scoreButton.setBackgroundResource(R.drawable.spoken_circle_green_bg);
            }
        } else {
            scoreButton.setVisibility(View.GONE);
            hintText.setVisibility(View.VISIBLE);
            recorderIcon.setVisibility(View.VISIBLE);
            recorderView.setVisibility(View.VISIBLE);
            unclickIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Per-phoneme scores take priority. Without them, a scored word gets the whole-string
     * colouring. An unscored word with no phonemes keeps the plain phonetic text set in
     * onCreateView.
     */
    public void updatePhoneticView(WordsBean bean) {
        if (phoneticText == null || bean == null) {
            return;
        }
        List<PhoneBean> phones = bean.getPhone();
        if (phones != null && phones.size() > 0) {
            phoneticText.setVisibility(View.VISIBLE);
            phoneticText.setText(buildPhoneSpans(phones));
        } else if (bean.isHasScore()){
            phoneticText.setVisibility(View.VISIBLE);
            // buildPhoneticScore reads the text already shown, so it depends on the phonetic
            // having been set first.
            phoneticText.setText(buildPhoneticScore());
        }
    }

    /**
     * Wraps the phonemes' characters in brackets and colours each phoneme by its score: below 60
     * red, 90 and above green, 60-89 black. For phonemes a scored 50 and b scored 95, the result
     * is [ab] with a red and b green.
     */
    private SpannableStringBuilder buildPhoneSpans(List<PhoneBean> phones) {
        SpannableStringBuilder result = new SpannableStringBuilder();
        result.append("[");
        for (PhoneBean phoneBean : phones) {
            // start is read before appending, so the span covers exactly this phoneme's
            // characters. The leading bracket shifts every span by one, so the first phoneme
            // starts at index 1.
            int start = result.length();
            int charLength = phoneBean.getCharX().length();
            result.append(phoneBean.getCharX());
            ForegroundColorSpan fontStyleSpan;
            if (phoneBean.getScore() < 60) {
                fontStyleSpan = new ForegroundColorSpan(getResources().getColor(R.color.red6));
            } else if (phoneBean.getScore() >= 90) {
                fontStyleSpan = new ForegroundColorSpan(getResources().getColor(R.color.green7));
            } else {
                fontStyleSpan = new ForegroundColorSpan(getResources().getColor(R.color.black0));
            }
            // With INCLUSIVE_EXCLUSIVE, text inserted at the span's start would take its colour,
            // while text inserted at its end would not.
            result.setSpan(fontStyleSpan, start, start + charLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        result.append("]");
        return result;
    }

    private SpannableString buildPhoneticScore() {
        // The local name shadows the field, which is why the view is reached through
        // this.phoneticText.
        String phoneticText = this.phoneticText.getText().toString();
        SpannableString result = new SpannableString(phoneticText);
        ForegroundColorSpan fontStyleSpan = new ForegroundColorSpan(getResources().getColor(R.color.red6));
        // Colours everything except the first and last character. Text shorter than two
        // characters is left uncoloured.
        if (result.length() >= 2) {
            result.setSpan(fontStyleSpan, 1, result.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return result;
    }
}
