/*
 * Builds the old player's controls from the player_controller layout, puts a KooVideoView into its
 * container and registers itself as all five media player listeners. The screen, reached through
 * PlaybackControlListener, supplies the title, menus, speed and the network check; play hands an
 * address to the video view. Media events update the seek bar, time and play button and are passed
 * on to the state listener, while errors go to the error listener, whose event is shown over the
 * video. A main-thread handler repeats progressUpdater once a second while the video plays; the
 * host has to forward onResume, onPause, onStop and onDestroy for it and for saved positions to
 * work.
 */
package com.ixleria.android.player.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixleria.android.R;
import com.ixleria.android.player.PlaybackControlListener;
import com.ixleria.android.player.ui.event.PlayerEvent;
import com.ixleria.android.player.ui.menu.item.MenuItem3;
import com.ixleria.android.player.ui.menu.item.MenuItemListener;
import com.ixleria.android.player.ui.util.DurationFormatter;
import com.ixleria.android.util.PlaySettings;
import com.ixleria.videoplayer.IMediaPlayer;
import com.ixleria.videoplayer.IMediaPlayer$OnBufferingUpdateListener;
import com.ixleria.videoplayer.IMediaPlayer$OnCompletionListener;
import com.ixleria.videoplayer.IMediaPlayer$OnErrorListener;
import com.ixleria.videoplayer.IMediaPlayer$OnInfoListener;
import com.ixleria.videoplayer.IMediaPlayer$OnPreparedListener;
import com.ixleria.videoplayer.KooVideoView;

import java.util.ArrayList;

/**
 * The old player screen's controls over the video view: title, back, playlist, site and speed
 * menus, play/pause, seek bar and time, the user id over the video, and the error message with
 * its action. Player events go to the screen's state and error listeners.
 */
public class PlayerController implements IMediaPlayer$OnPreparedListener, IMediaPlayer$OnCompletionListener,
        IMediaPlayer$OnBufferingUpdateListener, IMediaPlayer$OnInfoListener, IMediaPlayer$OnErrorListener {
    private final PlaybackControlListener control;
    private final PlayerStateListener stateListener;
    private final PlayerErrorListener errorListener;
    private final Activity activity;
    private final View rootView;
    private final KooVideoView videoView;
    private final TextView titleView;
    private final TextView timeView;
    private final TextView messageView;
    private final TextView watermarkView;
    private final Button playButton;
    private final Button speedButton;
    private final Button siteButton;
    private final SeekBar seekBar;
    /**
     * Bound to the main looper, so the posted progress loop always touches views on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The address last given to the video view and the key under which onPause saves the position;
     * play leaves it unchanged when the Wi-Fi check refuses.
     */
    private String currentUrl;
    /**
     * Set by onResume and cleared by onPause; onPrepared starts the progress loop only while it is
     * true.
     */
    private boolean resumed;

    /**
     * Reschedules itself every 1000 ms only while the video plays; after a pause or the end it
     * stops until a play click, onResume or onPrepared posts it again.
     */
    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            showProgress(videoView.getCurrentPosition());
            if (videoView.isPlaying()) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * @param live a live stream: no seek bar
     */
    public PlayerController(PlaybackControlListener control, PlayerStateListener stateListener,
                            PlayerErrorListener errorListener, boolean live) {
        this.control = control;
        this.stateListener = stateListener;
        this.errorListener = errorListener;
        this.activity = control.getActivity();
        // Inflated without a parent; the caller takes getRootView and adds it to its own layout.
        rootView = activity.getLayoutInflater().inflate(R.layout.player_controller, null);
        videoView = new KooVideoView(activity);
        ((ViewGroup) rootView.findViewById(R.id.player_video_container)).addView(videoView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Each cast picks the setter overload for one interface; the same object answers all five
        // events.
        videoView.setOnPreparedListener((IMediaPlayer$OnPreparedListener) this);
        videoView.setOnCompletionListener((IMediaPlayer$OnCompletionListener) this);
        videoView.setOnBufferingUpdateListener((IMediaPlayer$OnBufferingUpdateListener) this);
        videoView.setOnInfoListener((IMediaPlayer$OnInfoListener) this);
        videoView.setOnErrorListener((IMediaPlayer$OnErrorListener) this);
        videoView.setScreenOnWhilePlaying(true);
        titleView = (TextView) rootView.findViewById(R.id.player_title);
        timeView = (TextView) rootView.findViewById(R.id.player_time);
        messageView = (TextView) rootView.findViewById(R.id.player_message);
        watermarkView = (TextView) rootView.findViewById(R.id.player_watermark);
        playButton = (Button) rootView.findViewById(R.id.player_play);
        speedButton = (Button) rootView.findViewById(R.id.player_speed);
        siteButton = (Button) rootView.findViewById(R.id.player_site);
        seekBar = (SeekBar) rootView.findViewById(R.id.player_seek);
        // Live streams hide the seek bar, but showProgress still writes the time text.
        seekBar.setVisibility(live ? View.GONE : View.VISIBLE);
        rootView.findViewById(R.id.player_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starting playback posts the progress loop again, because the loop ended itself
                // when the video stopped.
                if (videoView.isPlaying()) {
                    videoView.pause();
                } else {
                    videoView.start();
                    handler.post(progressUpdater);
                }
                showPlayState();
            }
        });
        rootView.findViewById(R.id.player_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The playlist menu uses the line listener; entries are matched to the current one
                // by id in showMenu.
                showMenu(control.getMenuItems(), control.getCurrentMenuItem(), control.getLineListener());
            }
        });
        siteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu(control.getSiteItems(), control.getCurrentSite(), control.getSiteListener());
            }
        });
        speedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu(control.getSpeedItems(), control.getCurrentSpeed(), control.getSpeedListener());
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Only user drags seek the video; setProgress from showProgress arrives with
                // fromUser false, so it does not loop back into seekTo.
                if (fromUser) {
                    videoView.seekTo(progress);
                    showProgress(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
    }

    public View getRootView() {
        return rootView;
    }

    public IMediaPlayer getMediaPlayer() {
        return videoView;
    }

    /** Plays the address (a file path or a URL) as the current entry of the playlist. */
    public void play(String url) {
        MenuItem3 item = control.getCurrentMenuItem();
        // A null current entry leaves the title empty instead of failing.
        titleView.setText(item == null ? "" : item.getName());
        siteButton.setVisibility(control.isNetworkMode() ? View.VISIBLE : View.GONE);
        speedButton.setText(control.getCurrentSpeed().getName());
        messageView.setVisibility(View.GONE);
        // In network mode a refused Wi-Fi check returns after the title and buttons are updated
        // but before the address is set, so the video view keeps its previous source.
        if (control.isNetworkMode() && !control.checkWifiAllowed()) {
            return;
        }
        currentUrl = url;
        videoView.setVideoURI(Uri.parse(url));
    }

    public void setLastPosition(long lastPosition) {
        // Moves only the bar and time text to the position, without seeking; the value is narrowed
        // to int as the seek bar needs.
        seekBar.setProgress((int) lastPosition);
        showProgress((int) lastPosition);
    }

    public void setUserId(String userId) {
        watermarkView.setText(userId);
    }

    /**
     * The button text is taken from the screen's current speed item, so that item should already
     * be updated before this call.
     */
    public void setPlaybackSpeed(Float speed) {
        videoView.setSpeed(speed);
        speedButton.setText(control.getCurrentSpeed().getName());
    }

    public void onResume() {
        resumed = true;
        handler.post(progressUpdater);
    }

    public void onPause() {
        resumed = false;
        // Saves only when an address was played and playback got past 0, so pausing before the
        // first frame does not overwrite a saved position with 0.
        if (currentUrl != null && videoView.getCurrentPosition() > 0) {
            PlaySettings.setLastPosition(currentUrl, videoView.getCurrentPosition());
        }
        videoView.pause();
        showPlayState();
    }

    public void onStop() {
        // onStop ends only the progress loop; onDestroy clears every pending message and stops
        // playback.
        handler.removeCallbacks(progressUpdater);
    }

    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        videoView.stopPlayback();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        // the controls fill the screen in both orientations: nothing to lay out again
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key code finishes the activity, and returning true marks the key as consumed.
        activity.finish();
        return true;
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        // A negative duration, as an unknown length gives, is clamped to 0 so the seek bar's max
        // never goes below zero.
        seekBar.setMax(Math.max(mp.getDuration(), 0));
        stateListener.onPrepared(mp);
        showPlayState();
        // The progress loop starts only when the screen is resumed, so a video prepared in the
        // background does not poll.
        if (resumed) {
            handler.post(progressUpdater);
        }
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        stateListener.onCompletion(mp);
        showPlayState();
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
        // Example: a max of 120000 at 25 percent buffered sets the secondary progress to 120000 *
        // 25 / 100 = 30000.
        seekBar.setSecondaryProgress(seekBar.getMax() * percent / 100);
        stateListener.onBufferingUpdate(mp, percent);
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        stateListener.onInfo(mp, what, extra);
        // Info is always reported as handled after the state listener has seen it.
        return true;
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra, Object obj) {
        // A null event leaves the message hidden; the play button is refreshed either way.
        final PlayerEvent event = errorListener.onError(mp, what, extra, obj);
        if (event != null) {
            // The message is HTML, and the event's click listener becomes the action of tapping
            // it.
            messageView.setText(Html.fromHtml(event.getMessage()));
            messageView.setOnClickListener(event.getClickListener());
            messageView.setVisibility(View.VISIBLE);
        }
        showPlayState();
        return true;
    }

    private void showPlayState() {
        // The label follows isPlaying at the moment of the call, so it is refreshed after every
        // start, pause, completion and error.
        playButton.setText(videoView.isPlaying() ? R.string.player_pause_ov24b : R.string.player_play_ov24b);
    }

    private void showProgress(int position) {
        // An unknown or negative duration counts as 0 for the time text.
        int duration = Math.max(videoView.getDuration(), 0);
        // With duration 0 the bar is left as is, so it is not filled against a max of 0.
        if (duration > 0) {
            seekBar.setProgress(position);
        }
        timeView.setText(DurationFormatter.formatDuration(position) + "/" + DurationFormatter.formatDuration(duration));
    }

    private void showMenu(final ArrayList<MenuItem3> items, MenuItem3 current, final MenuItemListener listener) {
        if (items == null || items.isEmpty()) {
            return;
        }
        String[] names = new String[items.size()];
        // Stays -1 when there is no current entry or no id matches, and the dialog then shows
        // nothing checked.
        int checked = -1;
        for (int i = 0; i < names.length; i++) {
            names[i] = items.get(i).getName();
            // Entries are compared by id, not by name; the playlist ids are the videos' hash
            // codes.
            if (current != null && current.getId() == items.get(i).getId()) {
                checked = i;
            }
        }
        new AlertDialog.Builder(activity).setSingleChoiceItems(names, checked, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog closes before the listener runs; which indexes the same list the
                // names were built from.
                dialog.dismiss();
                listener.onMenuItemSelected(items.get(which));
            }
        }).show();
    }
}
