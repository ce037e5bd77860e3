/*
 * Holds one process-wide instance that stores the streaming service handlers, the native media
 * adapter, the current whiteboard bitmap and page state, and a few UI references shared between
 * screens. Callers get it through getInstance, then read or replace each value through its getter
 * and setter. resetData clears the whiteboard and UI values but keeps the service handlers and
 * adapter, while free also drops the static instance. A static pair of getString methods turns a
 * ResStrID constant into the matching localized string, returning an empty string when no context
 * is given.
 */
package com.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.LinearLayout;

import com.ixleria.android.R;
import com.media.AdapterJni;
import com.renlania.rtmptclient.AppRtmptHandlerServer;
import com.renlania.rtmptclient.LiveVerRtmptHandlerServer;
import com.renlania.rtmptclient.PlayBackRtmptHandlerServer;

public class KooData {

	/**
	 * Created lazily by getInstance and set back to null by free, so the next getInstance after
	 * free builds a new, empty instance.
	 */
	private static KooData kooData = null;

	private AppRtmptHandlerServer service = null;
	private PlayBackRtmptHandlerServer vodService = null;
	private LiveVerRtmptHandlerServer liveVerServer = null;
	private AdapterJni avJni = null;
	private Bitmap wbBmp = null;
	private String sWBPageID = "";
	/**
	 * Starts true and is set back to true by free and resetData; only the two whiteboard setters
	 * change it.
	 */
	private boolean bWhiteBoard = true;

	private Handler handerMain;
	private LinearLayout sdlVideoPlayerId;
	private Object[] tempMediaObj = null;

	/**
	 * Synchronized so that two concurrent first calls cannot create two instances; after that the
	 * same object is returned until free runs.
	 */
	public static synchronized KooData getInstance() {
		if (kooData == null) {
			kooData = new KooData();
		}
		return kooData;
	}

	private KooData() {
	}

	/**
	 * Clears the static reference first, then the fields of this object; a caller still holding
	 * this object keeps it, now with its whiteboard, UI and service fields emptied.
	 */
	public void free() {
		kooData = null;

		wbBmp = null;
		sWBPageID = "";
		bWhiteBoard = true;

		handerMain = null;
		sdlVideoPlayerId = null;
		tempMediaObj = null;

		service = null;
		vodService = null;
		liveVerServer = null;
		tempMediaObj = null;
	}

	/**
	 * Unlike free, this leaves the singleton, the service handlers and the native adapter in
	 * place, so they stay available through getInstance while the whiteboard and UI state start
	 * over.
	 */
	public void resetData() {
		wbBmp = null;
		sWBPageID = "";
		bWhiteBoard = true;

		handerMain = null;
		sdlVideoPlayerId = null;
		tempMediaObj = null;
	}

	public AppRtmptHandlerServer getService() {
		return service;
	}

	public void setService(AppRtmptHandlerServer service) {
		this.service = service;
	}

	public AdapterJni getAvJni() {
		return avJni;
	}

	public void setAvJni(AdapterJni avJni) {
		this.avJni = avJni;
	}

	public Bitmap getWbBmp() {
		return wbBmp;
	}

	public String getWbPageID() {
		return sWBPageID;
	}

	public void setWBPageID(String wbPageID) {
		sWBPageID = wbPageID;
	}

	public boolean getbWhiteBoard() {
		return bWhiteBoard;
	}

	public void setWbData(Bitmap bmp, String pageid, boolean bWhiteBoard) {
		wbBmp = bmp;
		sWBPageID = pageid;
		this.bWhiteBoard = bWhiteBoard;
	}

	/**
	 * Writes the same three fields as setWbData, so live and playback whiteboard data share one
	 * slot and whichever call comes later wins.
	 */
	public void setPlayBackWbData(Bitmap bmp, String pageid, boolean bWhiteBoard) {
		wbBmp = bmp;
		sWBPageID = pageid;
		this.bWhiteBoard = bWhiteBoard;
	}

	public android.os.Handler getHanderMain() {
		return handerMain;
	}

	public void setHanderMain(android.os.Handler hanlder) {
		handerMain = hanlder;
	}

	public PlayBackRtmptHandlerServer getVodService() {
		return vodService;
	}

	public void setVodService(PlayBackRtmptHandlerServer vodService) {
		this.vodService = vodService;
	}

	public LinearLayout getSdlVideoPlayerId() {
		return sdlVideoPlayerId;
	}

	public void setSdlVideoPlayerId(LinearLayout sdlVideoPlayerId) {
		this.sdlVideoPlayerId = sdlVideoPlayerId;
	}

	public Object[] getTempMediaObj() {
		return tempMediaObj;
	}

	public void setTempMediaObj(Object[] tempMediaObj) {
		this.tempMediaObj = tempMediaObj;
	}

	public void setLiveVerServer(LiveVerRtmptHandlerServer liveVerServer) {
		this.liveVerServer = liveVerServer;
	}

	public LiveVerRtmptHandlerServer getLiveVerServer() {
		return liveVerServer;
	}

	public enum ResStrID {
		checkusererr,
		proxymgnull,
		mediamgnull,
		recodernostart,
		classoverdue,
		classrecoding,
		mainconnecterr,
		networkerror,
		loginerr3,
		serverdisconnectforoper,
		classnoexits,
		loginother,
		serverdisconnect,
		openMediaDocTip,
		noTeacherNoPraise,
		noTeacherNoTgif,
		loginvodother,
		hello,
		startswitchline,
		switchlineok,
		localPlayerror,
		nofindlocalpath,
		classerror,
		onlywifiplay,
		playmediaerror_local,
		playmediaerror_remote,
		roomparamserr
	}

	/**
	 * The switch maps each constant to its resource id. A constant with no case leaves res at 0
	 * and yields an empty string without a resource lookup. A null type throws
	 * NullPointerException at the switch.
	 */
	public static String getString(Context context, ResStrID type) {
		int res = 0;
		switch (type) {
		case checkusererr:
			res = R.string.checkusererr;
			break;
		case proxymgnull:
			res = R.string.proxymgnull;
			break;
		case mediamgnull:
			res = R.string.mediamgnull;
			break;
		case recodernostart:
			res = R.string.recodernostart;
			break;
		case classoverdue:
			res = R.string.classoverdue;
			break;
		case classrecoding:
			res = R.string.classrecoding;
			break;
		case mainconnecterr:
			res = R.string.mainconnecterr;
			break;
		case networkerror:
			res = R.string.networkerror;
			break;
		case loginerr3:
			res = R.string.loginerr3;
			break;
		case serverdisconnectforoper:
			res = R.string.serverdisconnectforoper;
			break;
		case classnoexits:
			res = R.string.classnoexits;
			break;
		case loginother:
			res = R.string.loginother;
			break;
		case serverdisconnect:
			res = R.string.serverdisconnect;
			break;
		case openMediaDocTip:
			res = R.string.openMediaDocTip;
			break;
		case noTeacherNoPraise:
			res = R.string.noTeacherNoPraise;
			break;
		case noTeacherNoTgif:
			res = R.string.noTeacherNoTgif;
			break;
		case loginvodother:
			res = R.string.loginvodother;
			break;
		case hello:
			res = R.string.hello;
			break;
		case startswitchline:
			res = R.string.startswitchline;
			break;
		case switchlineok:
			res = R.string.switchlineok;
			break;
		case localPlayerror:
			res = R.string.localPlayerror;
			break;
		case nofindlocalpath:
			res = R.string.nofindlocalpath;
			break;
		case roomparamserr:
			res = R.string.roomparamserr;
			break;
		case classerror:
			res = R.string.classerror;
			break;
		case onlywifiplay:
			res = R.string.onlywifiplay;
			break;
		case playmediaerror_local:
			res = R.string.playmediaerror_local;
			break;
		case playmediaerror_remote:
			res = R.string.playmediaerror_remote;
			break;
		}

		return res == 0 ? "" : getString(context, res);
	}

	/**
	 * Returns an empty string when context is null, so callers without a context still get a
	 * non-null result.
	 */
	public static String getString(Context context, int resId) {
		if (context != null)
			return context.getString(resId);
		return "";
	}

}
