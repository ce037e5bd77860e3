package com.renlania.BaseClass;

import java.util.HashMap;

/** Server-call name -> handler method name, for the live (methodMap) and chat (chatMethodMap) connections. */
public class ClientMethodMap {
	public static HashMap<String, String> methodMap = new HashMap<String, String>();
	public static HashMap<String, String> chatMethodMap = new HashMap<String, String>();
}
