/*
 * Acts as a playback control bar: it wires a play/pause button, a next button and a seek bar to
 * the KoolVideoView and PlayerController given by setPlayer. A Timer posts to progressHandler once
 * a second while the player plays and the bar is not pressed, and the handler moves the bar and
 * labels on the main thread. Seek bar units are scaled against totalTime, so setTotalTime must
 * come before progress or seeking give sensible positions.
 */
package com.ixleria.android.player.ui.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.R;
import com.ixleria.android.player.ui.control.PlayerController;
import com.ixleria.android.player.ui.util.TimeFormatter;
import com.ixleria.stats.StatsTracker;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import org.ixleria.mediaplayer.KoolVideoView;

public class MediaController extends RelativeLayout {
    
    private ImageView nextButton;
    private ImageView pauseButton;
    
    private SeekBar seekBar;
    private TextView endTimeView;
    private TextView currentTimeView;
    
    private PlayerController playbackControl;
    private PauseStartListener pauseStartListener;

    private boolean seeking = false;
    public boolean paused = false;

    private KoolVideoView player;
    
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // The pause button goes through handlePlayClick so resuming can be refused; the next
            // button does nothing until setPlayer has supplied a controller.
            if (v == pauseButton) {
                handlePlayClick();
            } else if (v == nextButton) {
                if (playbackControl != null) {
                    playbackControl.playNext();
                }
            }
        }
    };

    public MediaController(Context context) {
        super(context);
        setupFocus();
    }

    public MediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupFocus();

    }

    public MediaController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupFocus();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // The inflated layout must contain all five ids. The timer starts here, before setPlayer,
        // but its task posts nothing while player is null.
        pauseButton = (ImageView) findViewById(R.id.iv_pause);
        nextButton = (ImageView) findViewById(R.id.iv_next);
        seekBar = (SeekBar) findViewById(R.id.sb_progress);
        endTimeView = (TextView) findViewById(R.id.tv_end_time);
        currentTimeView = (TextView) findViewById(R.id.tv_cur_time);
        nextButton.setOnClickListener(clickListener);
        pauseButton.setOnClickListener(clickListener);
        seekBar.setOnSeekBarChangeListener(new SeekListener());
        startTimer();
    }
    
    /** 
     * 播放下一条 
     */  
    public void playNext() {
        if (playbackControl != null) {
            playbackControl.playNext();
        }
    }

    public int getProgress() {
        return progress;
    }

    public int getCurrentTime() {
        return currentTime;
    }

    public int getTotalTime() {
        return totalTime;
    }
    /**
     * Holds a playback position in totalTime's unit, not seek bar units; set by SeekListener and
     * setSeekPosition and read when seeking.
     */
    int progress;
    private int totalTime;
    private int currentTime;
    private int visibility;//0：可见

    public void startTimer() {
        if (timer == null) {
            timer = new Timer();
            // First run after 100 ms, then every 1000 ms on the Timer thread, which only posts a
            // message. Skipping while pressed keeps updates from fighting a drag.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    //刷新UI，必须在主线程中进行
                    if (player != null && seekBar != null && player.isPlaying() && !seekBar.isPressed()) {
                        progressHandler.sendEmptyMessage(0);
                    }
                }
            }, 100, 1000);
        }
    }

    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
            // A cancelled Timer cannot schedule again, so clearing the field lets startTimer build
            // a new one.
            timer = null;
        }
    }

    private Timer timer;

    public void updateSecondaryProgress(int second) {
        // Only updates while the last reported visibility is VISIBLE, and never divides by a zero
        // totalTime.
        if (seekBar != null && visibility == 0) {
            if (totalTime > 0) {
                // Treats totalTime as milliseconds: max 1000, second 30 and totalTime 120000 give
                // 250. The long cast keeps the product from overflowing int.
                int secondProgress = (int) (((long) seekBar.getMax() * second * 1000) / totalTime);
                seekBar.setSecondaryProgress(secondProgress + 1);
            }
        }
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public void updateTime(int current, int duration) {
        // Clamps the shown position to the duration; the seek bar itself is moved by
        // ProgressHandler, not here.
        if (current > duration) {
            current = duration;
        }
        this.currentTime = current;
        currentTimeView.setText(TimeFormatter.getInstance().format(current));
        endTimeView.setText(TimeFormatter.getInstance().format(duration));
    }

    //视频播放结束
    public void showCompleted() {
        seekBar.setProgress(seekBar.getMax());
        currentTimeView.setText(TimeFormatter.getInstance().format(totalTime));
        endTimeView.setText(TimeFormatter.getInstance().format(totalTime));
    }

    /**
     * 重置进度条
     */
    public void resetProgress() {
        progress = 0;
        seekBar.setProgress(0);
        seekBar.setSecondaryProgress(0);
        currentTimeView.setText(TimeFormatter.getInstance().format(0));
        endTimeView.setText(TimeFormatter.getInstance().format(0));
    }

    private void setupFocus() {
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public void setPlayer(KoolVideoView player, PlayerController playerControl) {
        this.player = player;
        playbackControl = playerControl;
    }

    public int getDuration() {
        return player != null ? player.getDuration() : -1;
    }

    public KoolVideoView getPlayer() {
        return player != null ? player : null;
    }

    public void togglePlayback() {
        // Chooses the action from the paused flag, not player.isPlaying, and notifies
        // pauseStartListener only after the player call.
        if (player != null) {
            if (paused) {
                StatsTracker.trackEvent("video_start");
                start();
                if (pauseStartListener != null) {
                    pauseStartListener.onStart();
                }
            } else {
                StatsTracker.trackEvent("video_pause");
                pause();
                if (pauseStartListener != null) {
                    pauseStartListener.onPause();
                }
            }
        }
    }

    public void handlePlayClick() {
        // Resuming needs a controller whose canPlay returns true, so without setPlayer's
        // controller a paused video cannot restart from the button; pausing is never gated.
        if (paused) {
            if (playbackControl != null) {
                if (playbackControl.canPlay()) {
                    togglePlayback();
                }
            }
        } else {
            togglePlayback();
        }
    }

    public void setSeekBarEnable(boolean enable) {
        seekBar.setEnabled(enable);
    }

    public void pause() {
        if (player != null) {
            // The flag is set before switchPlayState so the controller receives the new state; the
            // icon is refreshed last.
            paused = true;
            if (playbackControl != null) {
                playbackControl.switchPlayState(paused);
            }
            player.pause();
            updatePlayIcon();
        }
    }

    public void start() {
        if (player != null) {
            paused = false;
            if (playbackControl != null) {
                playbackControl.switchPlayState(paused);
            }
            player.start();
            updatePlayIcon();
        }
    }

    private void updatePlayIcon() {
        if (pauseButton != null) {
            // Shows the action the button will take: the play icon while paused, the pause icon
            // while playing.
            if (paused) {
                pauseButton.setImageResource(R.drawable.player_icon_play);
            } else {
                pauseButton.setImageResource(R.drawable.player_icon_pause);
            }
        }
    }

    public void seekTo(int pos) {
        if (player != null) {
            // Only the first call of a seek run records whether the player was playing; later
            // calls just move progress until finishSeek clears seeking.
            if (!seeking) {
                updatePausedState();
            }
            seeking = true;
            setSeekPosition(pos);
            
        }
    }

    public void finishSeek() {
        if (player != null) {
            seeking = false;
            // Applies the stored position right away on the calling thread rather than posting
            // seekRunnable.
            seekRunnable.run();
        }
    }

    private Runnable seekRunnable = new Runnable() {
        public void run() {
            if (player != null && progress >= 0) {
                // A finished seek resumes playback if the player was stopped; a negative progress
                // is ignored.
                if (!player.isPlaying()) {
                    start();
                }
                player.seekTo(progress);
                StatsTracker.trackEvent("video_seek");
            }
        }
    };

    private void setSeekPosition(int position) {
        // Positions past totalTime are dropped: with totalTime 60000, a call with 70000 leaves
        // progress at its old value.
        if (position <= totalTime) {
            progress = position;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    private void updatePausedState() {
        if (player != null && !player.isPlaying()) {
            paused = true;
        } else {
            paused = false;
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Records visibility for any change, including an ancestor's, but resyncs paused and the
        // icon only when this view itself turns visible.
        this.visibility = visibility;
        if (changedView == this && visibility == View.VISIBLE) {
            updatePausedState();
            updatePlayIcon();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
    
    public interface PauseStartListener{
        public void onPause();
        public void onStart();
    }
    
    public void setOnPauseOrStartListener(PauseStartListener pauseStartListener) {
        this.pauseStartListener = pauseStartListener;
    }

    class SeekListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Converts bar units to a position: 500 of max 1000 with totalTime 120000 gives 60000.
            // Also runs for the handler's setProgress, so the label follows playback.
            MediaController.this.progress = (int) ((long) progress * totalTime / seekBar.getMax());
            currentTimeView.setText(TimeFormatter.getInstance().format(MediaController.this.progress));
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        @Instrumented
        public void onStopTrackingTouch(SeekBar seekBar) {
            VdsAgent.onStopTrackingTouch(this, seekBar);
            // Resumes a stopped player before seeking; player must already be set. Clearing the
            // pressed state lets the timer post updates again.
            if (!player.isPlaying()) {
                start();
            }
            player.seekTo(progress);
            if (MediaController.this.seekBar.isPressed()) {
                MediaController.this.seekBar.setPressed(false);
            }
            StatsTracker.trackEvent("video_seek");
        }
    }

    /**
     * Built during field initialization, so it binds to the looper of the thread constructing the
     * view, where handleMessage runs.
     */
    class ProgressHandler extends Handler {
        private WeakReference<MediaController> controllerRef;

        public ProgressHandler(MediaController controller) {
            controllerRef = new WeakReference<MediaController>(controller);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MediaController controller = controllerRef.get();
            int currentTime = player.getCurrentPosition();
            // Skipping when totalTime or the position is 0 avoids dividing by zero; max 1000,
            // position 30000 and totalTime 120000 give 250.
            if (totalTime > 0 && currentTime > 0) {
                long pos = (long) controller.seekBar.getMax() * currentTime / totalTime;
                controller.seekBar.setProgress((int) pos);
                controller.updateTime(currentTime, totalTime);
            }
        }
    }

    private ProgressHandler progressHandler = new ProgressHandler(this);
}
