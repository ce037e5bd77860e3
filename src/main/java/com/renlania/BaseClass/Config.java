package com.renlania.BaseClass;

/** Where the replay record files of a class are kept (recordPath/room/record). */
public class Config {
	public static String recordPath = "";
}
