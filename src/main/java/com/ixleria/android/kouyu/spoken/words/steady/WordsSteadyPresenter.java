/*
 * Abstract presenter bound to WordsSteadyView that must handle choosing a practice by position.
 */
package com.ixleria.android.kouyu.spoken.words.steady;

import com.ixleria.android.message.BasePresenter;

/**
 * 专项练习-单词presenter
 */
public abstract class WordsSteadyPresenter extends BasePresenter<WordsSteadyView> {

    public abstract void selectPractice(int position);

}
