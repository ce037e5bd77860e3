/*
 * Shows one listen-and-choose practice: up to four word options and a play button for the target
 * word's audio. Tapping an option stores the choice in the practice bean, scores the word 100 or
 * 0, and colours the chosen and correct buttons. A page built for an already answered practice
 * redraws that state without animation and without option listeners. Audio goes through the shared
 * PlayerManager, with this fragment as the callback that swaps the play icon and unregisters
 * finished players. A playback error flags the word's URL, and further taps on the play icon are
 * ignored until retryPlay clears playErrorFlag.
 */
package com.ixleria.android.kouyu.spoken.words.steady;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.R;
import com.ixleria.android.kouyu.spoken.player.AudioPlayer;
import com.ixleria.android.kouyu.spoken.player.Player;
import com.ixleria.android.kouyu.spoken.player.PlayerCallback;
import com.ixleria.android.kouyu.spoken.player.PlayerManager;
import com.ixleria.android.kouyu.spoken.model.PracticesBean;
import com.ixleria.android.kouyu.spoken.model.PracticesBean.PracticeChoiceWordsBean;
import com.ixleria.android.kouyu.spoken.model.WordsBean;
import com.ixleria.android.utils.AppUtils;
import com.ixleria.android.utils.ToastUtils;

import java.util.List;

/**
 * 专项练习单词类型2Fragment：听音选词
 */
public class WordsSteadyType2Fragment extends SteadyBaseFragment implements PlayerCallback {
    private WordsBean wordBean;
    private Button option0Button, option1Button, option2Button, option3Button;
    private PracticesBean practice;
    private ImageView playIcon;
    /**
     * Set only by onError for this word. While it is true, taps on the play icon are ignored;
     * retryPlay resets it.
     */
    private boolean playErrorFlag;
    private List<PracticeChoiceWordsBean> choiceWords;
    /**
     * The last player this fragment started, kept so onDestroy can detach the listener from it.
     */
    private Player player;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_words_steady2, container, false);


        option0Button = (Button) view.findViewById(R.id.btn_option0);
        option1Button = (Button) view.findViewById(R.id.btn_option1);
        option2Button = (Button) view.findViewById(R.id.btn_option2);
        option3Button = (Button) view.findViewById(R.id.btn_option3);
        playIcon = (ImageView) view.findViewById(R.id.iv_play);

        practice = (PracticesBean) getArguments().
                getSerializable("arg_object");

        if (practice != null) {
            wordBean = practice.getPracticeWord();
            choiceWords = practice.getPracticeChoiceWords();
            // Without a choice list, the buttons keep their layout defaults and no listeners are
            // attached, including the play icon's.
            if (choiceWords != null) {
                int choiceCount = choiceWords.size();
                PracticeChoiceWordsBean choice0 = null;
                PracticeChoiceWordsBean choice1 = null;
                PracticeChoiceWordsBean choice2 = null;
                PracticeChoiceWordsBean choice3 = null;
                // Positions past the list size stay null. For example, with three choices choice3
                // is null and the fourth button is hidden.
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
                    option0Button.setText(choice0.getWordName());
                } else {
                    // INVISIBLE rather than GONE keeps the slot's space, so the remaining buttons
                    // do not move.
                    option0Button.setVisibility(View.INVISIBLE);
                }

                if (choice1 != null) {
                    option1Button.setVisibility(View.VISIBLE);
                    option1Button.setText(choice1.getWordName());
                } else {
                    option1Button.setVisibility(View.INVISIBLE);
                }

                if (choice2 != null) {
                    option2Button.setVisibility(View.VISIBLE);
                    option2Button.setText(choice2.getWordName());
                } else {
                    option2Button.setVisibility(View.INVISIBLE);
                }

                if (choice3 != null) {
                    option3Button.setVisibility(View.VISIBLE);
                    option3Button.setText(choice3.getWordName());
                } else {
                    option3Button.setVisibility(View.INVISIBLE);
                }

                // An answered practice is redrawn from its stored index without animation, and no
                // option listeners are attached, so it cannot be answered twice.
                if (practice.isSelect()) {
                    selectOption(practice.getSelectOption(), false);
                } else {
                    option0Button.setOnClickListener(this);
                    option1Button.setOnClickListener(this);
                    option2Button.setOnClickListener(this);
                    option3Button.setOnClickListener(this);
                }

                playIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        if (!playErrorFlag) {
                            playWordVoice();
                        }
                    }
                });
                // A scored word whose audio already failed starts with the disabled play icon.
                if (wordBean != null && wordBean.isErrorUrl() && wordBean.isHasScore()) {
                    setPlayIcon(R.drawable.spoken_play_unclick);
                }

            }
        }

        return view;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The bean is checked again because listeners attached before the first tap stay attached
        // after it.
        if (!practice.isSelect()) {
            if (listener != null) {
                // The listener is notified before the choice is applied and styled.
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
     * Marks the practice answered and stores the index before styling, so the bean carries the
     * answer if the page is rebuilt. Every choice is visited. The selected one turns green and
     * scores 100 if right, or red and scores 0 if wrong, and any unselected right choice also
     * turns green. For example, picking index 1 when index 2 is right makes button 1 red and
     * button 2 green, and scores 0.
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

        // After scoring, a word whose URL already failed gets the disabled play icon.
        if (wordBean != null && wordBean.isErrorUrl() && wordBean.isHasScore()) {
            setPlayIcon(R.drawable.spoken_play_unclick);
        }
    }

    /**
     * An index above 3 matches no button and is ignored.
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
     * A right button turns green and, when animated, pulses 0.97, 1, 1.03, 1 over 376 ms. A wrong
     * button turns red with no animation.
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
                animatorSet.setDuration(376);
                animatorSet.playTogether(scaleXAnim, scaleYAnim);
                animatorSet.start();
            }
        } else {
            button.setBackgroundResource(R.drawable.spoken_steady_btn_red_bg);
            button.setTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * Does nothing before onCreateView has found the icon.
     */
    public void setPlayIcon(@DrawableRes int resId) {
        if (playIcon != null) {
            playIcon.setImageResource(resId);
        }
    }

    /**
     * Clears the error flag first. A scored word with a failed URL then shows the disabled icon,
     * and an unscored word plays its audio again. A scored word with a working URL is left as it
     * is.
     */
    public void retryPlay() {
        playErrorFlag = false;
        if (wordBean != null) {
            if (wordBean.isErrorUrl() && wordBean.isHasScore()) {
                setPlayIcon(R.drawable.spoken_play_unclick);
            } else if (!wordBean.isHasScore()) {
                playWordVoice();
            }
        }
    }

    private void playWordVoice() {
        if (wordBean != null) {
            // With no network, a toast is shown and any current player keeps running.
            if (!AppUtils.isNetworkConnected()) {
                ToastUtils.showToast(getString(R.string.net_error));
                return;
            }
            String wordVoiceUrl = wordBean.getWordVoiceUrl();
            int playId = wordBean.getWordId();
            // Matches the disabled icon: a scored word with a failed URL never starts playback.
            if (wordBean.isErrorUrl() && wordBean.isHasScore()) {
                // 不能点击播放图标
                return;
            }
            if (TextUtils.isEmpty(wordVoiceUrl)) {
                ToastUtils.showToast(getString(R.string.spoken_words_play_url_error));
            } else {
                // Only one player runs at a time, so any current player is stopped before a new
                // one starts.
                Player currentPlayer = PlayerManager.getInstance().getCurrentPlayer();
                if (currentPlayer != null) {
                    int status = PlayerManager.getInstance().getStatus(playId);
                    // 同一单词的音频处于状态2或3时，再次点击只停止播放
                    if (currentPlayer.getPlayId() == playId &&
                            (status == 2 || status == 3)) {
                        currentPlayer.stop();
                        return;
                    } else {
                        // A different word, or the same word in any other status, is stopped, and
                        // a fresh player is started below.
                        currentPlayer.stop();
                    }
                }
                // The new player is registered with the manager and started. The icon switches to
                // playing at once, and onPrepared sets it again.
                player = new AudioPlayer(wordVoiceUrl, playId);
                player.setListener(this);
                PlayerManager.getInstance().addPlayer(player);
                player.start();
                setPlayIcon(R.drawable.spoken_playing_max);
            }
        }
    }

    @Override
    public void onProgress(Player player, int progress) {
    }

    @Override
    public void onPrepared(Player player) {
        setPlayIcon(R.drawable.spoken_playing_max);
    }

    @Override
    public void onStop(Player player) {
        // Stopping and completion both restore the play icon and unregister the player by its id.
        setPlayIcon(R.drawable.spoken_play_max);
        PlayerManager.getInstance().removePlayer(player.getPlayId());
    }

    @Override
    public void onCompletion(Player player) {
        setPlayIcon(R.drawable.spoken_play_max);
        PlayerManager.getInstance().removePlayer(player.getPlayId());
    }

    @Override
    public void onError(Player player, int what, int extra) {
        // Errors from players for other words are ignored. For this word, play is disabled, the
        // URL is flagged on the word bean, and playErrorFlag blocks taps until retryPlay.
        if (wordBean != null && player.getPlayId() == wordBean.getWordId()) {
            ToastUtils.showToast(getString(R.string.spoken_play_error));
            setPlayIcon(R.drawable.spoken_play_unclick);
            PlayerManager.getInstance().removePlayer(player.getPlayId());
            wordBean.setErrorUrl(true);
            playErrorFlag = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches this fragment from its last player so later callbacks do not reach it; the
        // player itself is not stopped here.
        if (player != null) {
            player.setListener(null);
            player = null;
        }
    }
}
