/*
 * Abstract presenter, bound to a WordsView, that loads one lesson's word list.
 */
package com.ixleria.android.kouyu.spoken.words;

import com.ixleria.android.message.BasePresenter;

public abstract class WordsPresenter extends BasePresenter<WordsView> {

    public abstract void loadWords(int lessonId);
}
