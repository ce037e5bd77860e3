/*
 * Contract the word practice screen implements: render loaded practice data, or an empty state
 * when there is none.
 */
package com.ixleria.android.kouyu.spoken.words.steady;

import com.ixleria.android.kouyu.spoken.model.WordsSteady;
import com.ixleria.android.message.BaseView;

/**
 * 专项练习-单词view
 */
public interface WordsSteadyView extends BaseView {

    // 展示单词数据
    void showWordsSteady(WordsSteady steady);

    void showEmpty();
}
