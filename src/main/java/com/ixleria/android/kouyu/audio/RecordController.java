/*
 * Drives press-and-hold recording: a long press starts an AIRecorder writing a new WAV file and
 * animates the RecorderView outward. The session ends on the click that follows the release, or
 * when RecorderView calls onFinish. The recording flag, shared by these entry points, keeps a
 * plain tap from stopping anything. While recording, SenViewPager scrolling is off and the play
 * and aux buttons shrink behind the recorder; ending the session reverses both.
 */
package com.ixleria.android.kouyu.audio;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.chivox.AIEngineHelper;
import com.chivox.AIRecorder;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.R;
import com.ixleria.android.kouyu.sentence.SenViewPager;
import com.ixleria.android.utils.RxBus;
import com.ixleria.android.view.RecorderView;

public class RecordController implements View.OnClickListener, View.OnLongClickListener, RecorderView.ProgressChangeListener {

    /**
     * True from onLongClick until onClick or onFinish ends the session.
     */
    private boolean recording;
    private TextView hintText;
    private SenViewPager viewPager;
    private AudioPlayer player;
    private AIRecorder recorder;
    private AIRecorder.Callback callback;
    private ImageView icon;
    private Button playButton, auxButton;
    private RecorderView recorderView;

    public RecordController(AIRecorder recorder, AIRecorder.Callback callback,
                            final SenViewPager viewPager, final TextView tv,
                            ImageView anim, final Button playButton, final Button auxButton,
                            AudioPlayer audioPlayer, RecorderView recorderView) {

        this.recorder = recorder;
        this.callback = callback;
        this.viewPager = viewPager;
        this.hintText = tv;
        this.icon = anim;
        this.playButton = playButton;
        this.auxButton = auxButton;
        this.player = audioPlayer;
        this.recorderView = recorderView;
    }

    @Override
    public boolean onLongClick(View v) {
        Log.d("=T=", "onLongClick: ");
        Message message = new Message();
        message.what = 0;
        RxBus.getInstance().post(message);
        recording = true;

        // Ongoing playback is paused, and its button is reset to the play icon.
        if (this.player.isPlaying()) {
            player.pause();
            this.playButton.setBackgroundResource(R.drawable.spoken_play);
        }

        viewPager.setIsCanScroll(false);
        animateExpand();
        String filesDir = AIEngineHelper.getFilesDir(v.getContext()).getPath();
        // Name is the current milliseconds under filesDir/record, e.g.
        // filesDir/record/<millis>.wav, so each press writes a fresh file.
        String file = filesDir + "/record/" + System.currentTimeMillis() + ".wav";
        recorder.start(file, callback);
        // Playback, already paused above, is now also stopped and reset, but the player is kept
        // for reuse.
        player.stop(false);
        // Returning false leaves the long press unconsumed, so Android still delivers a click when
        // the finger lifts, and that click reaches onClick and stops the recording.
        return false;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        Log.d("=T=", "onClick: ");
        // A plain tap with no long press before it, or a tap after the recorder has already
        // stopped, does nothing.
        if (recording && recorder.isRunning()) {
            viewPager.setIsCanScroll(true);
            animateCollapse();
            recorder.stop();
            recording = false;
        }
    }

    @Override
    public void onFinish() {
        viewPager.setIsCanScroll(true);
        if (recorderView.getProgress() != 0) {
            animateCollapse();
        }
        recorder.stop();
        recording = false;
    }

    private void animateExpand() {
        Log.d("=T=", "startExpandAnimation: ");
        ObjectAnimator elasticityX = ObjectAnimator.ofFloat(recorderView, "scaleX", 1, 1.46f);
        ObjectAnimator elasticityY = ObjectAnimator.ofFloat(recorderView, "scaleY", 1, 1.46f);

        ObjectAnimator alpha = ObjectAnimator.ofFloat(hintText, "alpha", 1, 0);

        ObjectAnimator playScaleX = ObjectAnimator.ofFloat(playButton, "scaleX", 1f, 0);
        ObjectAnimator playScaleY = ObjectAnimator.ofFloat(playButton, "scaleY", 1f, 0);
        ObjectAnimator auxScaleX = ObjectAnimator.ofFloat(auxButton, "scaleX", 1f, 0);
        ObjectAnimator auxScaleY = ObjectAnimator.ofFloat(auxButton, "scaleY", 1f, 0);
        // getLeft is the layout position and ignores translationX, so animateCollapse recomputes
        // the same value. Example: recorder left 400 and play left 100 give deltaX 300, so play
        // slides 300 px right and aux 300 px left while both shrink to zero.
        int deltaX = recorderView.getLeft() - playButton.getLeft();
        ObjectAnimator playMove = ObjectAnimator.ofFloat(playButton, "translationX", 0, deltaX);
        ObjectAnimator auxMove = ObjectAnimator.ofFloat(auxButton, "translationX", 0, -deltaX);


        AnimatorSet animatorSet = new AnimatorSet();
        // All nine animators share one 300 ms decelerating timeline.
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.setDuration(300);
        animatorSet.playTogether(elasticityX, elasticityY, playScaleX, playScaleY, auxScaleX, auxScaleY,
                playMove, auxMove, alpha);
        animatorSet.start();

        // The progress ring restarts from 0 each time recording begins.
        recorderView.setProgress(0);
        recorderView.start();
    }

    private void animateCollapse() {
        ObjectAnimator elasticityX = ObjectAnimator.ofFloat(recorderView, "scaleX", 1.46f, 1);
        ObjectAnimator elasticityY = ObjectAnimator.ofFloat(recorderView, "scaleY", 1.46f, 1);

        ObjectAnimator alpha = ObjectAnimator.ofFloat(hintText, "alpha", 0, 1);

        ObjectAnimator playScaleX = ObjectAnimator.ofFloat(playButton, "scaleX", 0, 1f);
        ObjectAnimator playScaleY = ObjectAnimator.ofFloat(playButton, "scaleY", 0, 1f);
        ObjectAnimator auxScaleX = ObjectAnimator.ofFloat(auxButton, "scaleX", 0, 1f);
        ObjectAnimator auxScaleY = ObjectAnimator.ofFloat(auxButton, "scaleY", 0, 1f);


        int deltaX = recorderView.getLeft() - playButton.getLeft();
        ObjectAnimator playMove = ObjectAnimator.ofFloat(playButton, "translationX", deltaX, 0);
        ObjectAnimator auxMove = ObjectAnimator.ofFloat(auxButton, "translationX", -deltaX, 0);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.setDuration(300);
        animatorSet.playTogether(elasticityX, elasticityY, playScaleX, playScaleY, auxScaleX, auxScaleY,
                playMove, auxMove, alpha);
        animatorSet.start();

        // Zeroing progress here is what onFinish reads to tell that collapse has already run.
        recorderView.stop();
        recorderView.setProgress(0);
    }
}
