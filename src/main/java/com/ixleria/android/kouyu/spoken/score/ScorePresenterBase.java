/*
 * Common parent for the score presenters, tying them to BaseView.
 */
package com.ixleria.android.kouyu.spoken.score;

import com.ixleria.android.message.BasePresenter;
import com.ixleria.android.message.BaseView;

public abstract class ScorePresenterBase extends BasePresenter<BaseView> {
}
