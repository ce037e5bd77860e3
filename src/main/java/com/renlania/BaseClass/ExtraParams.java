package com.renlania.BaseClass;

import java.util.Map;

/** The extra parameters a class is entered with (RoomParams.exparam) and the try-listen limits read from them. */
public class ExtraParams {
	private static ExtraParams instance;

	public static synchronized ExtraParams getInstance() {
		if (instance == null) instance = new ExtraParams();
		return instance;
	}

	public Map<String, Integer> paramMap;
	public static String exParam;
	public static String exparam;
	public static String rawParams;
	public static String extraInfo;
	public static String userInfoEx;
	/** Try-listen limits (seconds; 0 = no limit) per feature. */
	public static int tryListenFlag;
	public static int tryListenChat;
	public static int chatTryLimit;
	public static int tryListenRedBag;
	public static int redBagTryLimit;
}
