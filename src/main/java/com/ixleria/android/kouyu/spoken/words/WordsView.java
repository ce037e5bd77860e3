/*
 * Callbacks the words presenter uses to show a lesson's word list or a load failure.
 */
package com.ixleria.android.kouyu.spoken.words;

import com.ixleria.android.kouyu.spoken.model.LessonWordsData;

import com.ixleria.android.message.BaseView;

public interface WordsView extends BaseView {

    void showWords(LessonWordsData data);

    void showLoadError();

}
