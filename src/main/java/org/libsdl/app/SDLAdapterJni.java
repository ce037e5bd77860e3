/*
 * Static bridge between Java and the native SDL and media libraries, which the static blocks load
 * when the class initializes. An Add method fills the single shared userMedia record and builds
 * its stream URL from the current IpSelector node. StartPlayMedia (live) or StartPlayVodMedia
 * (VOD) then hands that URL to nativeStartMedia, stores the reported video size and posts the
 * outcome to the main handler from KooData. On a failed start, switchMG and playerAgain move to
 * the next node and try again, with PlayerConfig.retryCount bounding the retries until an error
 * message is posted. An Add method must run before StartPlayVodMedia, switchMG or getLiveUrl,
 * which read userMedia without a null check.
 */
package org.libsdl.app;

import android.content.Context;
import android.hardware.Sensor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.Surface;
import android.widget.LinearLayout;

import com.ixleria.android.R;
import com.lanmelia.ipselect.IpNode;
import com.lanmelia.ipselect.IpSelector;
import com.media.StreamInfo;
import com.media.VideoPlayer;
import com.soltedor.Flags;
import com.renlania.BaseClass.BasePlayBackClassParams;
import com.renlania.BaseClass.PlayerConfig;
import com.utils.Logger;
import com.utils.ServerListParser;
import com.utils.ToolsUtils;
import com.widget.KooData;

import java.util.Arrays;
import java.util.concurrent.Semaphore;

public class SDLAdapterJni {
    /**
     * Supplies the native Surface and the accelerometer switch. initSDMMain, handlePause and
     * handleResume call it without a null check, so it must be assigned before any of them runs.
     */
    public static SDLSurface mSurface;
    public static LinearLayout relativeLayout;
    /**
     * Non-null once initSDMMain has started the native thread. The stop, pause and resize methods
     * act only while it is set, and both destroy methods clear it before quitting, so a repeated
     * destroy does nothing.
     */
    public static Thread mSDLThread;
    public static Handler mHandler;

    /**
     * Initial size only; each successful start overwrites both fields with the width and height
     * held in w and h after nativeStartMedia returns.
     */
    public static int videoWidth = 400;
    public static int videoHeight = 300;

    /**
     * 1 after AddVODMediaPlayer and 0 after AddLiveMediaPlayer; switchMG uses it to choose between
     * the VOD retry and the live retry.
     */
    public static int mediaType = 0;
    public static boolean isPlaying = false;

    public final static int VIDEO_CACHE_PROGRESS = android.R.bool.config_perDisplayFocusEnabled;
    public final static Semaphore sempPlayVod = new Semaphore(1);

    // for usermedia
    private static StreamInfo userMedia = null;

    /**
     * Fills the shared userMedia for VOD and sets mediaType to 1, which sends switchMG down its
     * VOD branch. An existing record is reused, so fields not assigned here (extra,
     * paused) keep their earlier values.
     */
    public static boolean AddVODMediaPlayer(String pcStreamId,
                                            String Id, int userCount, int width, int height, String headerUrl,
                                            VideoPlayer player, String type, boolean enabled,
                                            int protocolVersion, int index, Handler handler) {
        // The handler is stored before any field is set, so it is replaced even though the method
        // does nothing else to it.
        mHandler = handler;
        mediaType = 1;
        // A null type falls back to "liveV", and that same value is stored as streamType for later
        // URL rebuilds in switchMG.
        String streamtype = type;
        if (type == null) {
            streamtype = "liveV";
        }
        if (userMedia == null) {
            userMedia = new StreamInfo();
        }
        userMedia.width = width;
        userMedia.height = height;
        userMedia.code = headerUrl;
        userMedia.player = player;
        userMedia.streamType = streamtype;
        userMedia.enabled = enabled;
        userMedia.protocolVersion = protocolVersion;
        userMedia.index = index;
        userMedia.streamId = pcStreamId;
        // With serverMode 2 the URL is built from an empty host and fixed port 100 rather than
        // from the selected node; any other mode uses the node IpSelector currently points at.
        if (BasePlayBackClassParams.serverMode == 2) {
            userMedia.headerUrl = ServerListParser.buildRtmpUrl("", 100, userMedia.streamId, userMedia.code, streamtype, index, ToolsUtils.getAudioOnlyQueryForC());
        } else {
            IpNode ipNode = IpSelector.getInstance().getCurrent();
            String ip = ipNode.getIp();
            int port = ipNode.getPort();
            userMedia.headerUrl = ServerListParser.buildRtmpUrl(ip, port, userMedia.streamId, userMedia.code, streamtype, index, ToolsUtils.getAudioOnlyQueryForC());
        }
        // Always true; nothing above reports failure.
        return true;
    }

    /**
     * Live counterpart of AddVODMediaPlayer: it sets mediaType 0 and ignores serverMode and index
     * when building URLs. It stores two forms of the URL, headerUrl from buildRtmpUrlWithHost and
     * extra from buildRtmpUrl, and getLiveUrl later picks one of them. Always returns true.
     */
    public static boolean AddLiveMediaPlayer(String pcStreamId,
                                             String Id, int userCount, int width, int height, String headerUrl,
                                             VideoPlayer player, String type, boolean enabled,
                                             int protocolVersion, int index, Handler handler) {
        mediaType = 0;
        mHandler = handler;

        String streamtype = type;
        if (type == null) {
            streamtype = "liveV";
        }

        if (userMedia == null) {
            userMedia = new StreamInfo();
        }
        userMedia.width = width;
        userMedia.height = height;
        userMedia.code = headerUrl;
        userMedia.player = player;
        userMedia.streamType = streamtype;
        userMedia.enabled = enabled;
        userMedia.protocolVersion = protocolVersion;
        userMedia.index = index;
        userMedia.streamId = pcStreamId;
        IpNode ipNode = IpSelector.getInstance().getCurrent();
        String ip = ipNode.getIp();
        int port = ipNode.getPort();
        userMedia.headerUrl = ToolsUtils.buildRtmpUrlWithHost(ip, port, userMedia.streamId, userMedia.code, streamtype, ToolsUtils.getAudioOnlyQuery());
        userMedia.extra = ToolsUtils.buildRtmpUrl(ip, port, userMedia.streamId, userMedia.code, streamtype, ToolsUtils.getAudioOnlyQuery());
        return true;
    }

    /**
     * Called by the native side to present a frame; it simply forwards to nativeFlipBuffers.
     */
    public static void flipBuffers() {
        SDLAdapterJni.nativeFlipBuffers();
    }

    /**
     * Like sendMessage and showTextInput, it reports success to the native caller without doing
     * anything; getContext likewise always returns null.
     */
    public static boolean setActivityTitle(String title) {
        return true;
    }

    public static boolean sendMessage(int command, int param) {
        return true;
    }

    public static Context getContext() {
        return null;
    }

    public static boolean showTextInput(int x, int y, int w, int h) {
        return true;
    }

    /**
     * Null until mSurface is assigned, so the native side gets no surface before then.
     */
    public static Surface getNativeSurface() {
        if (mSurface != null) {
            return mSurface.getNativeSurface();
        }
        return null;
    }

    // Audio
    public static int audioInit(int sampleRate, boolean is16Bit, boolean isStereo, int desiredFrames) {
        // Delegates to SDLAudio, which returns 0 when a track exists or was created and -1 when
        // the new track failed to initialize.
        Logger.logInfo("audioInit");
        return SDLAudio.audioInit(sampleRate, is16Bit, isStereo, desiredFrames);
    }

    public static void audioWriteShortBuffer(short[] buffer) {
        SDLAudio.audioWriteShortBuffer(buffer);
    }

    public static void audioWriteByteBuffer(byte[] buffer) {
        SDLAudio.audioWriteByteBuffer(buffer);
    }

    public static void audioQuit() {
        SDLAudio.audioQuit();
    }

    // Input
    public static int[] inputGetInputDeviceIds(int sources) {
        // Keeps only the devices whose source bits overlap the requested mask. An id whose device
        // has vanished since getDeviceIds (getDevice returns null) is skipped. The oversized array
        // is then cut to the number kept; for example, five ids with two matches give an array of
        // length 2.
        int[] ids = InputDevice.getDeviceIds();
        int[] filtered = new int[ids.length];
        int used = 0;
        for (int i = 0; i < ids.length; ++i) {
            InputDevice device = InputDevice.getDevice(ids[i]);
            if ((device != null) && ((device.getSources() & sources) != 0)) {
                filtered[used++] = device.getId();
            }
        }
        return Arrays.copyOf(filtered, used);
    }

    // joystick
    public static boolean handleJoystickMotionEvent(MotionEvent event) {
        // Always reports the event as handled.
        return true;
    }

    public static void pollInputDevices() {
    }

    /**
     * Pause is sent to the native side before the accelerometer is turned off; handleResume
     * reverses both in the same order.
     */
    public static void handlePause() {
        nativePause();
        mSurface.enableSensor(Sensor.TYPE_ACCELEROMETER, false);
    }

    public static void handleResume() {
        nativeResume();
        mSurface.enableSensor(Sensor.TYPE_ACCELEROMETER, true);
    }

    /**
     * Body of the SDL thread: nativeInit runs the native side on this thread, and the thread ends
     * when that call returns.
     */
    static class SDLMain implements Runnable {
        @Override
        public void run() {
            SDLAdapterJni.nativeInit();
            Log.v("SDL", "SDL thread terminated...");
        }
    }

    /* Starts the native SDL thread and a thread that waits for it to finish */
    public static void initSDMMain() {
        // The null check lets only one SDL thread be created; later calls do nothing until a
        // destroy method clears mSDLThread. The accelerometer is enabled before the thread starts.
        // The second thread only waits for the SDL thread to end and discards any exception.
        if (mSDLThread == null) {
            mSDLThread = new Thread(new SDLMain(), "SDLThread");
            mSurface.enableSensor(Sensor.TYPE_ACCELEROMETER, true);
            mSDLThread.start();
            new Thread(new Runnable() {
                public void run() {
                    try {
                        SDLAdapterJni.mSDLThread.join();
                    } catch (Exception e) {
                    }
                }
            }).start();
        }
    }

    /**
     * mSDLThread is cleared first so later stop and pause calls skip the native side; media is
     * then stopped before the native quit. destoryLiveSDLMain below quits without the media stop.
     */
    public static void destorySDLMain() {
        if (mSDLThread != null) {
            mSDLThread = null;
            nativeStopMedia();
            nativeQuit();
        }
    }

    /**
     * 销毁
     */
    public static void destoryLiveSDLMain() {
        if (mSDLThread != null) {
            mSDLThread = null;
            nativeQuit();
        }
    }

    /**
     * Synchronized on the class together with StartPlayMedia and both stop methods, so these never
     * overlap. An empty or null headerUrl returns false without a native call. On a native result
     * of 0, play status 2 is set, paused is set to true and the size from w and h is stored. On
     * failure, only the retry limit is checked here; the count is raised by switchMG before each
     * retry.
     */
    public static synchronized boolean StartPlayVodMedia(String tpid) {
        if (userMedia.headerUrl == null || userMedia.headerUrl.isEmpty()) {
            Log.i("java_ffmpeg", "Start video failed, sVideoUrl is empty!");
            return false;
        }

        Integer w = new Integer(0);
        Integer h = new Integer(0);
        int nret = SDLAdapterJni.nativeStartMedia(userMedia.headerUrl, userMedia.index, w, h);
        if (nret == 0) {
            ToolsUtils.setPlayStatus(2);
            if (w == 0 || h == 0) {
                Logger.logInfo("w h is 0");
            }
            Log.v("AVTag", w + "  " + h + " time:" + userMedia.index);
            userMedia.paused = true;
            Logger.logInfo(w + ":" + h);
            videoWidth = w;
            videoHeight = h;
            Logger.logInfo("Adapter [StartPlayMedia] play media success" + userMedia.headerUrl);
            return true;
        } else {
            Log.v("AVTag", "nativeStartMedia error");
            // With VOD retry enabled, the 21st retry (retryCount 21 > 20) sets state 3, posts the
            // connect error as what 7 and resets the count. Below that, or with retry disabled,
            // the method just returns false.
            if (PlayerConfig.vodRetryEnabled) {
                if (PlayerConfig.retryCount > 20) {
                    PlayerConfig.mediaState = 3;
                    Message msg = new Message();
                    msg.what = 7;
                    Bundle data = new Bundle();
                    data.putInt("StringId", R.string.mediaconnecterror);
                    msg.setData(data);
                    if (KooData.getInstance().getHanderMain() != null)
                        KooData.getInstance().getHanderMain().sendMessage(msg);
                    PlayerConfig.retryCount = 0;
                    return false;
                }
            }
            return false;
        }
    }

    /**
     * Retries after a failed start. VOD in playMode 2 retries the same URL; other VOD modes first
     * advance to the next node and rebuild the URL including index. Live retries only while
     * isPlayMedia holds: the node advances and only headerUrl is rebuilt, while extra keeps the
     * value from AddLiveMediaPlayer. retryCount is always raised before the start call, so the
     * start method sees the new count.
     */
    public static void switchMG() {
        if (mediaType == 1) {
            if (BasePlayBackClassParams.playMode == 2) {
                PlayerConfig.retryCount++;
                StartPlayVodMedia(userMedia.streamId);
            } else {
                IpSelector.getInstance().nextNode();
                IpNode ipNode = IpSelector.getInstance().getCurrent();
                String ip = ipNode.getIp();
                int port = ipNode.getPort();
                userMedia.headerUrl = ServerListParser.buildRtmpUrl(ip, port, userMedia.streamId, userMedia.code, userMedia.streamType, userMedia.index, ToolsUtils.getAudioOnlyQueryForC());
                PlayerConfig.retryCount++;
                StartPlayVodMedia(userMedia.streamId);
            }
        } else {
            if (ToolsUtils.isPlayMedia()) {
                IpSelector.getInstance().nextNode();
                IpNode ipNode = IpSelector.getInstance().getCurrent();
                String ip = ipNode.getIp();
                int port = ipNode.getPort();
                userMedia.headerUrl = ToolsUtils.buildRtmpUrlWithHost(ip, port, userMedia.streamId, userMedia.code, userMedia.streamType, ToolsUtils.getAudioOnlyQuery());
                PlayerConfig.retryCount++;
                StartPlayMedia(userMedia.streamId);
            }
        }
    }

    public static void mgFail() {

    }

    /**
     * Flips PlayerConfig.avSwitched; both branches otherwise match. A live stream that is playing
     * in mode one is restarted on the current node, which is not advanced, after its headerUrl is
     * rebuilt. Message what 9 with an empty bundle is posted whether or not a restart happened,
     * and the result is always true.
     */
    public static boolean startSwitchAVEvent() {
        if (PlayerConfig.avSwitched) {
            PlayerConfig.avSwitched = false;
            if (ToolsUtils.isModeOne() && ToolsUtils.isPlayMedia()) {
                IpNode ipNode = IpSelector.getInstance().getCurrent();
                String ip = ipNode.getIp();
                int port = ipNode.getPort();

                if (userMedia != null) {
                    userMedia.headerUrl = ToolsUtils.buildRtmpUrlWithHost(ip, port, userMedia.streamId, userMedia.code, userMedia.streamType, ToolsUtils.getAudioOnlyQuery());
                    StartPlayMedia(userMedia.streamId);
                }
            }
        } else {
            PlayerConfig.avSwitched = true;
            if (ToolsUtils.isModeOne() && ToolsUtils.isPlayMedia()) {
                IpNode ipNode = IpSelector.getInstance().getCurrent();
                String ip = ipNode.getIp();
                int port = ipNode.getPort();

                if (userMedia != null) {
                    userMedia.headerUrl = ToolsUtils.buildRtmpUrlWithHost(ip, port, userMedia.streamId, userMedia.code, userMedia.streamType, ToolsUtils.getAudioOnlyQuery());
                    StartPlayMedia(userMedia.streamId);
                }
            }
        }
        Message msg = new Message();
        msg.what = 9;
        Bundle data = new Bundle();
        msg.setData(data);
        if (KooData.getInstance().getHanderMain() != null)
            KooData.getInstance().getHanderMain().sendMessage(msg);
        return true;
    }

    /**
     * Advances the selector at most count times. It stops with true at the first node whose ip
     * passes containsAnyKeyword, and with false at an empty ip. The selector stays on the last
     * node visited. Example: count 3 and the second node matches gives two advances and true;
     * count 0 gives false without moving.
     */
    public static boolean switchToCanAudioUrl() {
        boolean canAudio = false;
        int count = IpSelector.getInstance().getCount();
        for (int i = 0; i < count; ++i) {
            IpSelector.getInstance().nextNode();
            String ip = IpSelector.getInstance().getCurrent().getIp();
            if (ToolsUtils.isEmpty(ip)) {
                break;
            }
            if (ToolsUtils.containsAnyKeyword(ip)) {
                canAudio = true;
                break;
            }
        }
        return canAudio;
    }

    public static synchronized boolean StartPlayMedia(String tpid) {
        // While Flags.enabled is set, no native start happens: the flag is marked active and
        // success is reported.
        if (Flags.enabled == true) {
            Flags.active = true;
            return true;
        } else {
            Flags.active = false;
            if (userMedia == null) {
                return false;
            }
            Logger.logInfo("BaseClassParams.mediaIndex" + PlayerConfig.mediaIndex + " userMedia.mediaIndex" + userMedia.code);
            Integer w = new Integer(0);
            Integer h = new Integer(0);
            // Start time of the native call, used below to measure how long the start took.
            long begin = System.currentTimeMillis();

            // getLiveUrl may return extra rather than headerUrl, so the logged headerUrl can
            // differ from the URL actually opened.
            String url = getLiveUrl();
            Log.d("SDLAdapterJni", "log for test isfreeflow " + url);
            int nret = SDLAdapterJni.nativeStartMedia(url, userMedia.index, w, h);
            if (nret == 0) {
                ToolsUtils.setPlayStatus(2);
                if (userMedia != null) {
                    userMedia.paused = true;
                }
                videoWidth = w;
                videoHeight = h;
                // The start time is capped at 6000 ms; for example, 7200 ms elapsed is stored as
                // 6000, and 1500 ms is stored unchanged.
                PlayerConfig.delayInvoke = (int) (System.currentTimeMillis() - begin);
                if (PlayerConfig.delayInvoke > 6000) {
                    PlayerConfig.delayInvoke = 6000;
                }
                Logger.logInfo("BaseClassParams.delayInvoke:" + PlayerConfig.delayInvoke);
                Logger.logInfo("Adapter [StartPlayMedia] play media success" + userMedia.headerUrl);

                // SDLREADY carries the new width and height to the main handler, and only if that
                // handler exists.
                Message msg = new Message();
                msg.what = SDLREADY;
                Bundle data = new Bundle();
                data.putInt("w", w);
                data.putInt("h", h);
                msg.setData(data);
                if (KooData.getInstance().getHanderMain() != null)
                    KooData.getInstance().getHanderMain().sendMessage(msg);
                return true;
            } else {
                // Both liveMode branches apply the same rules. Past 200 failures, or when
                // isGreaterThan500(mediaIndex) holds, the state becomes 3, the connect error (what
                // 7) goes to the main handler if present, and the count resets. Without a service,
                // failures retry through playerAgain until retryCount reaches 4, which ends the
                // same way. The result is false in every case.
                if (PlayerConfig.liveRetryEnabled) {
                    Logger.logInfo("error:" + PlayerConfig.retryCount);
                    if (PlayerConfig.liveMode == 0) {
                        if (PlayerConfig.retryCount > 200 || ToolsUtils.isGreaterThan500(PlayerConfig.mediaIndex)) {
                            PlayerConfig.mediaState = 3;
                            Message msg = new Message();
                            msg.what = 7;
                            Bundle data = new Bundle();
                            data.putInt("StringId", R.string.mediaconnecterror);
                            msg.setData(data);
                            if (KooData.getInstance().getHanderMain() != null)
                                KooData.getInstance().getHanderMain().sendMessage(msg);
                            PlayerConfig.retryCount = 0;
                        } else {
                            if (KooData.getInstance().getService() == null) {
                                if (PlayerConfig.retryCount >= 4) {
                                    PlayerConfig.mediaState = 3;
                                    Message msg = new Message();
                                    msg.what = 7;
                                    Bundle data = new Bundle();
                                    data.putInt("StringId", R.string.mediaconnecterror);
                                    msg.setData(data);
                                    if (KooData.getInstance().getHanderMain() != null)
                                        KooData.getInstance().getHanderMain().sendMessage(msg);
                                    PlayerConfig.retryCount = 0;
                                } else {
                                    playerAgain();
                                }
                            } else {
                                playerAgain();
                            }
                        }
                    } else {
                        if (PlayerConfig.retryCount > 200 || ToolsUtils.isGreaterThan500(PlayerConfig.mediaIndex)) {
                            PlayerConfig.mediaState = 3;
                            Message msg = new Message();
                            msg.what = 7;
                            Bundle data = new Bundle();
                            data.putInt("StringId", R.string.mediaconnecterror);
                            msg.setData(data);
                            if (KooData.getInstance().getHanderMain() != null)
                                KooData.getInstance().getHanderMain().sendMessage(msg);
                            PlayerConfig.retryCount = 0;
                        } else {
                            if (KooData.getInstance().getService() == null) {
                                if (PlayerConfig.retryCount >= 4) {
                                    PlayerConfig.mediaState = 3;
                                    Message msg = new Message();
                                    msg.what = 7;
                                    Bundle data = new Bundle();
                                    data.putInt("StringId", R.string.mediaconnecterror);
                                    msg.setData(data);
                                    if (KooData.getInstance().getHanderMain() != null)
                                        KooData.getInstance().getHanderMain().sendMessage(msg);
                                    PlayerConfig.retryCount = 0;
                                } else {
                                    playerAgain();
                                }
                            } else {
                                playerAgain();
                            }
                        }
                    }
                    return false;
                } else {
                    return false;
                }
            }
        }
    }

    /**
     * Allows one node switch per failure cycle. With retryCount 0, switchMG raises it to 1 and
     * retries; if that retry fails again, the nested playerAgain finds 1, calls livePlayError
     * (reset to 0), and the outer call then adds 1. The nested StartPlayMedia call holds the same
     * class lock, which Java allows because monitors are reentrant.
     */
    public static void playerAgain() {
        if (ToolsUtils.isPlaying() && ToolsUtils.isModeOne()) {
            if (PlayerConfig.retryCount < 1) {
                switchMG();
                PlayerConfig.retryCount++;
            } else {
                livePlayError();
            }
        } else {
            livePlayError();
        }
    }

    /**
     * Ends live retries: the count is reset, state becomes 3 and the connect error is posted as
     * what 32, unlike the what 7 used by the start methods.
     */
    public static void livePlayError() {
        PlayerConfig.retryCount = 0;
        PlayerConfig.mediaState = 3;
        Message msg = new Message();
        msg.what = 32;
        Bundle data = new Bundle();
        data.putInt("StringId", R.string.mediaconnecterror);
        msg.setData(data);
        if (KooData.getInstance().getHanderMain() != null)
            KooData.getInstance().getHanderMain().sendMessage(msg);
        PlayerConfig.retryCount = 0;
    }

    /**
     * Sets play status 4 and marks Flags.active only when a record exists, whereas StopVodMedia
     * clears the flag. The native stop runs on a new thread so the caller does not wait for it,
     * and it is started only while an SDL thread is recorded.
     */
    public static synchronized void StopVodMediaForOnStop(String streamid) {
        ToolsUtils.setPlayStatus(4);
        Logger.logInfo("StopVodMedia");
        if (userMedia != null) {
            Flags.active = true;
        }
        if (mSDLThread != null) {
            new Thread() {
                @Override
                public void run() {
                    SDLAdapterJni.nativeStopMedia();
                }
            }.start();
        }
    }

    public static synchronized void StopVodMedia(String tpid) {
        Flags.active = false;
        ToolsUtils.setPlayStatus(4);
        Logger.logInfo("StopVodMedia");
        if (mSDLThread != null) {
            new Thread() {
                @Override
                public void run() {
                    SDLAdapterJni.nativeStopMedia();
                }
            }.start();
        }
    }

    /**
     * Calls nativeQuit only when no SDL thread is recorded, which is the case before initSDMMain
     * or after a destroy method.
     */
    public static void exitSDLMain() {
        if (mSDLThread == null) {
            nativeQuit();
        }
    }

    /**
     * Sets play status 5 at once; the native pause runs later on its own thread and only while an
     * SDL thread exists.
     */
    public static void pauseMedia() {
        ToolsUtils.setPlayStatus(5);
        if (mSDLThread != null) {
            new Thread() {
                @Override
                public void run() {
                    SDLAdapterJni.nativePauseMedia();
                }
            }.start();
        }
    }

    public static void resumeMedia() {
        // Unlike pauseMedia, this runs on the caller's thread and is not gated on mSDLThread.
        nativeResumeMedia();
    }

    public static void resumeVideoSize() {
        // Sends a fixed size and format to the native side, only while the SDL thread exists.
        if (mSDLThread != null) {
            SDLAdapterJni.onNativeResize(1440, 1080, 0x15151002);
        }
    }

    public static void clean() {
        // After this, StartPlayMedia returns false and startSwitchAVEvent skips its restart until
        // an Add method creates a new record.
        userMedia = null;
    }

    public static native int nativeAddJoystick(int device_id, String name, int is_accelerometer, int nbuttons,
                                               int naxes, int nhats, int nballs);

    public static native int nativeRemoveJoystick(int device_id);

    public static native void onNativeAccel(float x, float y, float z);

    public static native void onNativeHat(int device_id, int hat_id, int x, int y);

    public static native void onNativeJoy(int device_id, int axis, float value);

    public static native void onNativeKeyDown(int keycode);

    public static native void onNativeKeyUp(int keycode);

    public static native void onNativeKeyboardFocusLost();

    public static native int onNativePadDown(int device_id, int keycode);

    public static native int onNativePadUp(int device_id, int keycode);

    public static native void onNativeResize(int x, int y, int format);

    public static native void onNativeSurfaceChanged();

    public static native void onNativeSurfaceDestroyed();

    public static native void onNativeTouch(int touchDevId, int pointerFingerId, int action, float x, float y,
                                            float p);

    public static native void nativeSetComposingText(String text, int newCursorPosition);

    public static native void nativeCommitText(String text, int newCursorPosition);

    public static native void nativeLowMemory();

    public static native void nativeQuit();

    public static native void nativePause();

    public static native void nativeResume();

    public static native void nativeFlipBuffers();

    /**
     * Callers treat a return of 0 as success and take the video size from the width and height
     * arguments afterwards.
     */
    public static native int nativeStartMedia(String streamid, int running, Integer width, Integer heigth);

    public static native void nativeStopMedia();

    public static native void nativeInit();

    public static native void nativePauseMedia();

    public static native void nativeResumeMedia();

    public static native void nativeSeekPos(int sec);

    public static String getLiveUrl() {
        // isAwModeOneOnly selects extra, the buildRtmpUrl form set only by AddLiveMediaPlayer;
        // otherwise headerUrl is used.
        if (ToolsUtils.isAwModeOneOnly()) {
            return userMedia.extra;
        } else {
            return userMedia.headerUrl;
        }
    }

    static {
        // Static blocks run in source order when the class initializes, so "sdl" is loaded before
        // "vod", and both are loaded before any native method here can be called.
        System.loadLibrary("sdl");
    }

    static {
        System.loadLibrary("vod");
    }

    public static final int PPTLOADING = 0x111103;
    /**
     * Message what code posted to the main handler after a successful live start.
     */
    public static final int SDLREADY = 0x111002;

}
