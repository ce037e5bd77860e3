package com.renlania.BaseClass;

import java.util.HashMap;

/** The replay (playback) screen's shared state, paths and constants. Written from its callers. */
public class BasePlayBackClassParams {
	/** Results of seeking in the replay data. */
	public static final int seekNone = 0;
	public static final int seekMatched = 1;
	public static final int seekFoundRight = 2;
	public static final int seekInMedia = 3;
	public static final int seekNotFound = 4;
	public static final int seekToEnd = 5;
	/** States of the replay's video track. */
	public static final int stateIdle = 0;
	public static final int stateInVideo = 1;
	public static final int stateNextVideo = 2;
	public static final int stateNoVideo = 3;
	public static final int stateVideoPlaying = 4;
	public static final int stateEnd = 5;
	/** RTMPT connection states. */
	public static final int connectStatusIdle = 0;
	public static final int connectStatusConnected = 1;

	public static long reconnectDelay = 3000;
	public static long resumeDelay = 500;

	public static HashMap<String, String> invokeMethodMap = new HashMap<String, String>();
	public static String classId;
	public static int classMode;
	/** 1 RTMPT replay, 2 local replay files. */
	public static int dataSourceType = 1;
	/** RoomParams.playMode: 1 normal, 2 local. */
	public static int playMode = 1;
	public static int serverMode;
	public static int templateType;
	public static long currentProgress;
	public static boolean audioOnly, isAudioMode, autoPlay, exiting, isSwitchLine, loading,
			reconnectDisabled, switchPending, vodReady, wbSyncPending;
	/** False once a seek from 0 finds no media to the end. */
	public static boolean vodHasMedia = true;
	public static String rootDir = "";
	public static String localRootPath = "";
	public static String localCacheFileRoomPath;
	public static String resourceRoot = "";
	public static String flvBaseUrl = "";
	public static String flvPath = "";
}
