/*
 * Checks how a speech-engine word answer reaches the word page. Gson parses the JSON into
 * WordResult, PhoneticMapper.normalizePhonetics works on the detail's phone list that the word
 * then takes, and WordsTrainFragment, given the WordsBean under arg_object, colours each phonetic
 * character. Two more tests open WordsSteadyType1Fragment and WordsTrainFragment with a scored
 * word whose phonetic is empty, and check that the score and the word text show. Each fragment is
 * added to a bare FragmentActivity with commitNow, so its view exists when the assertions run.
 */
package com.ixleria.android.kouyu.spoken.words.train;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixleria.android.R;
import com.ixleria.android.kouyu.spoken.model.WordResult;
import com.ixleria.android.kouyu.spoken.model.WordsBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A word's score as the speech engine answers it: parsed into WordResult, its phone codes turned
 * into phonetic symbols, and each phone coloured by its score (below 60 red, 60 to 89 black, 90
 * and above green) in the word's page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WordScoreTest {
    /**
     * The answer's single detail has overall 72 and three phone entries scored 40, 75 and 95, one
     * in each colour band.
     */
    private static final String ANSWER = "{\"refText\":\"thick\",\"audioUrl\":\"http://example.invalid/a.mp3\","
            + "\"result\":{\"overall\":72,\"details\":[{\"char\":\"thick\",\"score\":72,"
            + "\"phone\":[{\"char\":\"th\",\"score\":40},{\"char\":\"ih\",\"score\":75},{\"char\":\"k\",\"score\":95}]}]}}";

    @Test
    public void phonesAreMappedAndColouredByScore() {
        WordResult result = new Gson().fromJson(ANSWER, WordResult.class);
        assertEquals("thick", result.getRefText());
        assertEquals(72, result.getResult().getOverall());
        WordsBean word = new WordsBean();
        word.setWordName("thick");
        word.setWordPhone("[θɪk]");
        word.setScore(result.getResult().getOverall());
        // Normalizing runs before setPhone, so the word stores the normalized phone list.
        PhoneticMapper.normalizePhonetics(result.getResult().getDetails().get(0).getPhone());
        word.setPhone(result.getResult().getDetails().get(0).getPhone());
        word.setHasScore(true);

        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        WordsTrainFragment fragment = new WordsTrainFragment();
        Bundle args = new Bundle();
        args.putSerializable("arg_object", word);
        fragment.setArguments(args);
        // commitNow runs the transaction synchronously, so getView() is not null on the next
        // lines.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        TextView phonetic = fragment.getView().findViewById(R.id.tv_phonetic);
        Spanned text = (Spanned) phonetic.getText();
        // Position 0 is the opening bracket, so the three phones sit at indexes 1, 2 and 3: 40
        // gives red, 75 black and 95 green.
        assertEquals("[\u03b8\u026ak]", text.toString());
        assertEquals(activity.getResources().getColor(R.color.red6), colourAt(text, 1));
        assertEquals(activity.getResources().getColor(R.color.black0), colourAt(text, 2));
        assertEquals(activity.getResources().getColor(R.color.green7), colourAt(text, 3));
    }

    @Test
    public void scoredSteadyWordWithoutPhoneticOpens() {
        WordsBean word = new WordsBean();
        word.setWordName("hello");
        word.setWordPhone("");
        word.setScore(72);
        word.setHasScore(true);
        com.ixleria.android.kouyu.spoken.model.PracticesBean practice = new com.ixleria.android.kouyu.spoken.model.PracticesBean();
        practice.setPracticeWord(word);

        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        com.ixleria.android.kouyu.spoken.words.steady.WordsSteadyType1Fragment fragment = new com.ixleria.android.kouyu.spoken.words.steady.WordsSteadyType1Fragment();
        Bundle args = new Bundle();
        args.putSerializable("arg_object", practice);
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        assertEquals("72", ((TextView) fragment.getView().findViewById(R.id.btn_score)).getText().toString());
        assertEquals("", ((TextView) fragment.getView().findViewById(R.id.tv_phonetic)).getText().toString());
    }

    @Test
    public void scoredTrainWordWithoutPhoneticOpens() {
        WordsBean word = new WordsBean();
        word.setWordName("hello");
        word.setWordPhone("");
        word.setScore(72);
        word.setHasScore(true);

        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        WordsTrainFragment fragment = new WordsTrainFragment();
        Bundle args = new Bundle();
        args.putSerializable("arg_object", word);
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        assertEquals("hello", ((TextView) fragment.getView().findViewById(R.id.tv_words)).getText().toString());
    }

    /**
     * Returns the colour of the first ForegroundColorSpan covering the character at index; when no
     * span covers it, the array access throws.
     */
    private static int colourAt(Spanned text, int index) {
        return text.getSpans(index, index + 1, ForegroundColorSpan.class)[0].getForegroundColor();
    }
}
