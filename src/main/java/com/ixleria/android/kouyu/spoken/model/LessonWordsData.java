package com.ixleria.android.kouyu.spoken.model;

import java.util.List;

/**
 * The words of a lesson (/ixleria/phonetic/lesson/words/{lessonId}).
 */
public class LessonWordsData {
    private List<WordsBean> words;

    public List<WordsBean> getWords() {
        return words;
    }
}
