/*
 * Shows one word of the training pager: its spelling, phonetic text and translation, read from the
 * WordsBean serialized under "arg_object". In guide mode, fixed guide strings replace all three
 * texts. Otherwise the word's own texts are shown and the phonetic line is then recoloured by
 * showPhonetic. guideMode is shared between onCreateView and setGuideMode. If setGuideMode is
 * called before the views exist, it only stores the flag, which onCreateView applies later; if
 * called after, it redraws at once. onDetach resets the flag to false. The remaining lifecycle
 * overrides forward hidden, pause, resume and visibility changes to VdsAgent.
 */
package com.ixleria.android.kouyu.spoken.words.train;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.R;
import com.ixleria.android.kouyu.spoken.model.PhoneBean;
import com.ixleria.android.kouyu.spoken.model.WordsBean;

import java.util.List;

@Instrumented
public class WordsTrainFragment extends Fragment {

    private WordsBean word;
    private TextView wordView;
    private TextView phoneticView;
    private TextView translateView;
    /**
     * Read by onCreateView and setGuideMode. It is false unless setGuideMode(true) was called, and
     * false again after onDetach.
     */
    private boolean guideMode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_words_train, container, false);
        wordView = root.findViewById(R.id.tv_words);
        phoneticView = root.findViewById(R.id.tv_phonetic);
        translateView = root.findViewById(R.id.tv_translate);
        // getArguments() must be non-null here; WordsTrainPagerAdapter always sets a Bundle
        // holding the word under this key.
        word = (WordsBean) getArguments().getSerializable("arg_object");

        // With a null word nothing is set, not even the guide texts, so the views keep the
        // layout's own text.
        if (word != null) {
            if (guideMode) {
                wordView.setText(getString(R.string.spoken_guide_word_name));
                phoneticView.setText(getString(R.string.spoken_guide_word_phone));
                translateView.setText(getString(R.string.spoken_guide_word_translate));
            } else {
                wordView.setText(word.getWordName());
                // The plain phonetic text is set before showPhonetic runs. The placeholder branch
                // of showPhonetic colours whatever phoneticView currently shows, so reversing this
                // order would colour stale text.
                phoneticView.setText(word.getWordPhone());
                translateView.setText(word.getWordTranslate());

                showPhonetic(word);
            }
        }
        return root;
    }

    /**
     * 显示音标的高亮展示
     */
    public void showPhonetic(WordsBean word) {
        // Calls made before onCreateView has created the views, or made with no word, do nothing.
        if (phoneticView == null || word == null) return;
        List<PhoneBean> phones = word.getPhone();
        // A non-empty phone list replaces the phonetic text entirely with the coloured, bracketed
        // phones.
        if (phones != null && phones.size() > 0) {

            phoneticView.setText(buildColoredPhonetic(phones));

        } else {

            // Without phones, the text is recoloured only for a scored word. An unscored word
            // keeps its plain getWordPhone text.
            if (word.isHasScore()) {
                phoneticView.setText(buildPlaceholderPhonetic());
            }

        }
    }


    public void setGuideMode(boolean guideMode) {
        this.guideMode = guideMode;
        // Before onCreateView has run, only the flag is stored; onCreateView reads it when the
        // views are built.
        if (wordView == null || phoneticView == null || translateView == null) {
            return;
        }

        if (guideMode) {
            wordView.setText(getString(R.string.spoken_guide_word_name));
            phoneticView.setText(getString(R.string.spoken_guide_word_phone));
            translateView.setText(getString(R.string.spoken_guide_word_translate));
        } else if (word != null) {
            wordView.setText(word.getWordName());
            phoneticView.setText(word.getWordPhone());
            translateView.setText(word.getWordTranslate());

            showPhonetic(word);
        }
    }

    /**
     * Builds "[" + each phone's charX + "]", colouring each phone by score. Below 60 is red6, 90
     * and above is green7, and anything else, including exactly 60 and 89, is black0. For example,
     * phones "k" with score 55 and "t" with score 95 give "[kt]": "k" is red over indices 1 to 2
     * and "t" is green over 2 to 3. Every phone needs a non-null charX.
     */
    private SpannableStringBuilder buildColoredPhonetic(List<PhoneBean> phones) {
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        spannable.append("[");
        for (PhoneBean phone : phones) {
            // start is read before appending, so the span covers exactly this phone's characters.
            // The first phone starts at 1 because "[" occupies index 0.
            int start = spannable.length();
            int count = phone.getCharX().length();
            spannable.append(phone.getCharX());
            spannable.setSpan(
                    phone.getScore() < 60 ? new ForegroundColorSpan(getResources().getColor(R.color.red6)) : phone.getScore() >= 90 ? new ForegroundColorSpan(getResources().getColor(R.color.green7)) : new ForegroundColorSpan(getResources().getColor(R.color.black0)),
                    start,
                    start + count,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        spannable.append("]");
        return spannable;
    }

    private SpannableString buildPlaceholderPhonetic() {
        // The span skips the first and the last character; text shorter than two characters is
        // left uncoloured. For example, "[kt]" colours only "kt".
        String src = phoneticView.getText().toString();
        SpannableString placeHolder = new SpannableString(src);
        if (placeHolder.length() >= 2) {
            placeHolder.setSpan(
                    new ForegroundColorSpan(getResources().getColor(R.color.red6)),
                    1,
                    placeHolder.length() - 1,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return placeHolder;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Cleared so that a fragment re-attached later starts outside guide mode unless
        // setGuideMode is called again.
        guideMode = false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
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
}
