/*
 * Shows one teacher's profile, fetched by id, with an optional inline video and an optional audio
 * introduction. onCreate reads the id from the intent, builds the audio player, wires the views
 * and asks the presenter for the details. The reply arrives through handleMessage, is kept in
 * mResponse, and decides which sections are visible. Video plays in the VideoView with a seek bar,
 * while audio goes through AudioPlayer and a circular progress bar. Both progress displays are
 * refreshed once a second by MyHandler messages that reschedule themselves. onPause stops the
 * audio, and onDestroy clears pending ticks and releases the player.
 */
package com.ixleria.android.fudaofuwu;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.design.widget.AppBarLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.BaseActivity;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.R;
import com.ixleria.android.message.BaseView;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.fudaofuwu.buke.AbsRemediaRecordListPresenter;
import com.ixleria.android.fudaofuwu.buke.RemediaRecordListPresenterImpl;
import com.ixleria.android.fudaofuwu.model.TeacherDetailResponse;
import com.ixleria.android.kouyu.audio.AudioPlayer;
import com.ixleria.android.player.ui.util.TimeFormatter;
import com.ixleria.android.view.LoadingView;
import com.ixleria.android.view.CustomCircleProgressBar;
import com.ixleria.android.view.recyclerview.AppBarStateChangeListener;
import com.ixleria.android.view.roundimageview.RoundedImageView;

import java.lang.ref.WeakReference;

public class TeacherDetailActivity extends BaseActivity implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, BaseView {

    private RelativeLayout mAudioProcessBarLayout;

    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }

    /**
     * Shared by the video and audio tick loops. Each loop is started by its prepared callback and
     * runs until onDestroy removes every pending message.
     */
    private MyHandler myHandler = new MyHandler(this);
    protected static final int PROCESS_CODE = 0;
    protected static final int AUDIO_PROCESS_CODE = 1;

    /**
     * Static with a weak reference, so queued delayed messages do not keep a finished activity
     * alive. Each handled message redraws one progress display and posts the same code again 1000
     * ms later, so a single send starts a repeating one-second loop.
     */
    static class MyHandler extends Handler {
        WeakReference<TeacherDetailActivity> act;

        public MyHandler(TeacherDetailActivity teacherDetailActivity) {
            act = new WeakReference<>(teacherDetailActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case PROCESS_CODE:
                    act.get().updateProgress();
                    sendEmptyMessageDelayed(PROCESS_CODE, 1000);
                    break;
                case AUDIO_PROCESS_CODE:
                    act.get().updateAudioProcess();
                    sendEmptyMessageDelayed(AUDIO_PROCESS_CODE, 1000);
                    break;
                default:
                    break;
            }
        }
    }

    private AudioPlayer audioPlayer;
    private LoadingView mLoadingView;
    private CustomCircleProgressBar mAudioProcessBar;
    private ImageView mImgPlay;
    private RelativeLayout mControllerLayout;
    private ImageView mImgPause;
    private ImageView mImgPlayAudio;
    private SeekBar mSeekBar;
    private TextView mTxtCurrentTime;
    private TextView mTxtAllTime;
    private RoundedImageView mAvatar;
    private AppBarLayout mAppbarLayout;
    private VideoView mVideoView;
    private TextView mTeacherBriefKey;
    private TextView mTeacherBriefValue;
    private TextView mAudioBriefKey;
    private RelativeLayout mAudioBriefValueContainer;
    private TextView mVideoBriefKey;
    private RelativeLayout mVideoBriefValueContainer;
    private ImageView mImgAudioProcessBarPlay;

    private long teacherId;
    private TeacherDetailResponse mResponse;
    private AbsRemediaRecordListPresenter mPresenter;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The id defaults to 0 when the intent has no teacherId extra; getValue sends it to the
        // presenter.
        teacherId = getIntent().getLongExtra("teacherId", 0l);
        // The audio player is created before the views are wired and before the request is made,
        // so it exists by the time any audio click or audio callback can run.
        initPlayer();
        initView();
        getValue();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_teacher_detail;
    }

    private void initPlayer() {
        // The activity is passed in all four argument positions and implements the buffering,
        // completion, error and prepared listener interfaces. The prepared and completion
        // callbacks further down are written for the audio track; the VideoView has its own
        // listeners set in initView.
        audioPlayer = new AudioPlayer(this, this, this, this);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void initView() {
        mToolbar.setNavigationIcon(R.drawable.icon_back_white);
        mAudioProcessBarLayout = (RelativeLayout) findViewById(R.id.layout_audio_paocess_bar);
        mImgAudioProcessBarPlay = (ImageView) findViewById(R.id.img_prcess_bar_play);
        mAudioProcessBar = (CustomCircleProgressBar) findViewById(R.id.audio_process_bar);
        mImgPlayAudio = (ImageView) findViewById(R.id.img_play_audio);
        mLoadingView = (LoadingView) findViewById(R.id.lv_loading);
        mImgPlay = (ImageView) findViewById(R.id.img_start);
        mControllerLayout = (RelativeLayout) findViewById(R.id.layout_controller);
        mImgPause = (ImageView) findViewById(R.id.iv_pause);
        mSeekBar = (SeekBar) findViewById(R.id.sb_progress);
        mTxtCurrentTime = (TextView) findViewById(R.id.tv_cur_time);
        mTxtAllTime = (TextView) findViewById(R.id.tv_end_time);
        mAvatar = (RoundedImageView) findViewById(R.id.img_avatar);
        mAppbarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        // The title shows only while the bar is collapsed. Expanding clears it, collapsing fills
        // in the teacher name once details have arrived, and the idle state leaves whatever was
        // last set.
        mAppbarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, AppBarStateChangeListener.State state) {
                if (state == AppBarStateChangeListener.State.EXPANDED) {
                    ((TextView) findViewById(R.id.txt_title)).setText("");
                } else if (state == AppBarStateChangeListener.State.COLLAPSED){
                    if (mResponse != null && mResponse.getObj() != null) {
                        ((TextView) findViewById(R.id.txt_title)).setText(mResponse.getObj().getName());
                    }
                }
            }
        });

        mVideoView = (VideoView) findViewById(R.id.video_view);
        mTeacherBriefKey = (TextView) findViewById(R.id.tv_teacher_brief_key);
        mTeacherBriefValue = (TextView) findViewById(R.id.txt_jianjie);
        mAudioBriefKey = (TextView) findViewById(R.id.tv_audio_brief_key);
        mAudioBriefValueContainer = (RelativeLayout) findViewById(R.id.rl_audio_brief_value_container);
        mVideoBriefKey = (TextView) findViewById(R.id.tv_video_brief_key);
        mVideoBriefValueContainer = (RelativeLayout) findViewById(R.id.rl_video_brief_value_container);

        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // Seek bar units are milliseconds. For a 90000 ms video the max is 90000, and a
                // position of 30000 puts the thumb one third of the way along.
                mSeekBar.setMax(mVideoView.getDuration());
                // Starts the one-second video refresh loop in MyHandler.
                myHandler.sendEmptyMessage(PROCESS_CODE);

                mControllerLayout.setVisibility(View.VISIBLE);
                mLoadingView.setVisibility(View.GONE);
            }
        });

        mVideoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
                // Shows the spinner while the stream buffers. When buffering ends, the spinner is
                // hidden only if playback actually resumed. Returning true marks the info event as
                // handled.
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    mLoadingView.setVisibility(View.VISIBLE);
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    if (mediaPlayer.isPlaying()) {
                        mLoadingView.setVisibility(View.GONE);
                    }
                }
                return true;
            }
        });

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Holds the last progress value reported, whether it came from the user's drag or from
            // updateProgress setting it each second. The video seeks to this value when the drag
            // ends.
            int mProgress;

            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                mProgress = i;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            @Instrumented
            public void onStopTrackingTouch(SeekBar seekBar) {
                VdsAgent.onStopTrackingTouch(this, seekBar);
                mVideoView.seekTo(mProgress);
                if (mSeekBar.isPressed()) {
                    mSeekBar.setPressed(false);
                }
            }
        });

        mImgPause.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Toggles between pause and play and swaps the icon to show the next action.
                updatePlayingState();
            }
        });

        mImgPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Video plays only when the loaded details carry a non-empty video URL. Otherwise
                // a toast reports that there is no video introduction, which also covers taps made
                // before the request returns.
                if (mResponse == null || mResponse.getObj() == null || TextUtils.isEmpty(mResponse.getObj().getVideoUrl())) {
                    toast("该老师暂无视频介绍");
                } else {
                    // Hides the play overlay and shows the spinner. The VideoView prepared
                    // listener later hides the spinner and reveals the controller.
                    mImgPlay.setVisibility(View.GONE);
                    mLoadingView.setVisibility(View.VISIBLE);
                    playVideo(mResponse.getObj().getVideoUrl());
                }
            }
        });
        mImgPlayAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // The same guard as for video: audio loads only when the details include a
                // non-empty audio URL; otherwise a toast reports that there is no audio
                // introduction.
                if (mResponse == null || mResponse.getObj() == null || TextUtils.isEmpty(mResponse.getObj().getAudioUrl())) {
                    toast("该老师暂无音频介绍");
                } else {
                    playAudio();
                }
            }
        });
        mAudioProcessBarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Tapping the circular bar pauses or resumes the audio.
                updateAudioPlayingState();
            }
        });
    }

    private void playAudio() {
        // The loading indicator shown here is hidden by onPrepared once the source is ready, and
        // that callback also starts playback.
        showLoading();
        audioPlayer.loadSource(mResponse.getObj().getAudioUrl());
    }

    private void updateAudioProcess() {
        // The circular bar's progress is the audio position in ms; its maximum is the duration set
        // in onPrepared.
        mAudioProcessBar.setProgress(audioPlayer.player.getCurrentPosition());
    }

    private void playVideo(String path) {
        // Setting the path and then starting lets the VideoView prepare the stream asynchronously.
        // Playback and the prepared listener follow once the stream is ready.
        mVideoView.setVideoPath(path);
        mVideoView.requestFocus();
        mVideoView.start();

    }

    public void updateProgress() {
        // Called by MyHandler each second. Both labels are formatted from milliseconds, and the
        // bar's progress uses the same units as the max set from the duration.
        mTxtCurrentTime.setText(TimeFormatter.getInstance().formatTime(mVideoView.getCurrentPosition()));
        mTxtAllTime.setText(TimeFormatter.getInstance().formatTime(mVideoView.getDuration()));
        mSeekBar.setProgress(mVideoView.getCurrentPosition());
    }

    private void updatePlayingState() {
        // Each icon shows the action the next tap will take: when playing video is paused, it gets
        // the play icon.
        if (mVideoView.isPlaying()) {
            mImgPause.setImageResource(R.drawable.player_icon_play);
            mVideoView.pause();
        } else {
            mImgPause.setImageResource(R.drawable.player_icon_pause);
            mVideoView.start();
        }
    }

    private void updateAudioPlayingState() {
        // Same pattern for audio: the icon shows the next action, and playback is paused or
        // resumed on the player held by AudioPlayer.
        if (audioPlayer.player.isPlaying()) {
            mImgAudioProcessBarPlay.setImageResource(R.drawable.icon_audio_play);
            audioPlayer.player.pause();
        } else {
            mImgAudioProcessBarPlay.setImageResource(R.drawable.icon_audio_pause);
            audioPlayer.player.start();
        }
    }

    private void getValue() {
        // The presenter is attached to this view before the request is made, so its reply can
        // reach handleMessage.
        mPresenter = new RemediaRecordListPresenterImpl();
        mPresenter.attachView(this);
        showLoading();
        mPresenter.getTeacherDetail(teacherId);
    }

    @Override
    protected boolean isImmersionBar() {
        return true;
    }

    @Override
    protected boolean isBlackFont() {
        return false;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void toast(String msg) {
        IxleriaApp.toast(msg);
    }

    @Override
    public void handleMessage(EventMessage eventMessage) {
        // Only the event whose what is 40008 is handled, and its obj is taken as the teacher
        // details. A reply without an obj still replaces mResponse but leaves the page sections as
        // they are laid out.
        switch (eventMessage.what) {
            case 40008:
                mResponse = (TeacherDetailResponse) eventMessage.obj;
                if (mResponse != null && mResponse.getObj() != null) {
                    updateValue();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Fills in the name, highlight and profile, then shows or hides each of the profile, audio and
     * video sections together with its heading, depending on whether that field is empty. For
     * example, a teacher with a video URL but no audio URL keeps the video section and loses the
     * audio one.
     */
    private void updateValue() {
        ((TextView) findViewById(R.id.txt_name)).setText(mResponse.getObj().getName());
        ((TextView)findViewById(R.id.txt_highlight)).setText(mResponse.getObj().getHighlight());
        mTeacherBriefValue.setText(mResponse.getObj().getProfile());
        
        // The avatar is loaded only for a non-empty photo URL, with the default avatar as
        // placeholder; otherwise the layout's image stays. Glide is bound to the application
        // instance rather than to this activity.
        if (!TextUtils.isEmpty(mResponse.getObj().getMinPhoto())) {
            Glide.with(IxleriaApp.getInstance()).load(mResponse.getObj().getMinPhoto()).placeholder(R.drawable.icon_default_avatar).centerCrop().into(mAvatar);
        }

        if (TextUtils.isEmpty(mResponse.getObj().getProfile())) {
            mTeacherBriefKey.setVisibility(View.GONE);
            mTeacherBriefValue.setVisibility(View.GONE);
        } else {
            mTeacherBriefKey.setVisibility(View.VISIBLE);
            mTeacherBriefValue.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(mResponse.getObj().getAudioUrl())) {
            mAudioBriefKey.setVisibility(View.GONE);
            mAudioBriefValueContainer.setVisibility(View.GONE);
        } else {
            mAudioBriefKey.setVisibility(View.VISIBLE);
            mAudioBriefValueContainer.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(mResponse.getObj().getVideoUrl())) {
            mVideoBriefKey.setVisibility(View.GONE);
            mVideoBriefValueContainer.setVisibility(View.GONE);
        } else {
            mVideoBriefKey.setVisibility(View.VISIBLE);
            mVideoBriefValueContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int i) {

    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // When the audio ends, the circular bar is swapped back for the play button. A later tap
        // then calls playAudio and loads the source again.
        mAudioProcessBarLayout.setVisibility(View.GONE);
        mImgPlayAudio.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        // Returning false tells MediaPlayer the error is not handled, so it goes on to call
        // onCompletion, which restores the audio play button.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // Sets the circular bar's range to the audio duration in ms before starting the one-second
        // audio tick. It then swaps the play button for the bar and starts playback.
        mAudioProcessBar.setMaxProgress(mediaPlayer.getDuration());
        myHandler.sendEmptyMessage(AUDIO_PROCESS_CODE);
        hideLoading();
        mImgPlayAudio.setVisibility(View.GONE);
        mAudioProcessBarLayout.setVisibility(View.VISIBLE);
        mediaPlayer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending message, ending both tick loops so no tick runs after
        // the activity is destroyed.
        myHandler.removeCallbacksAndMessages(null);
        if (audioPlayer != null) {
            audioPlayer.release();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (audioPlayer != null) {
            // Audio is stopped whenever the page leaves the foreground.
            audioPlayer.stop(false);
        }
    }
}
