/*
 * Reads server settings from a configuration XML stream into the shared ServerConfig singleton,
 * and turns a recording's XML into a list of CutRecord time ranges. parseSysConfig walks
 * pull-parser events. For each element name it handles, it steps to the following event and stores
 * that event's text through the matching setter, and it passes over unhandled elements.
 * parsePlaybackCuts collects the id, startTime and endTime attributes of every cut element in
 * document order.
 */
package com.utils;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import com.renlania.BaseClass.ServerConfig;
import com.rtmpt.playbackdata.CutRecord;

public class ConfigXmlParser {

	/**
	 * Reading or parsing errors propagate to the caller. Values written before a failure stay in
	 * the process-wide ServerConfig, and a later call overwrites only the keys its document
	 * contains.
	 */
	public static void parseSysConfig(InputStream xmlTwo) throws IOException, XmlPullParserException {
		XmlPullParser pullParser = Xml.newPullParser();
		pullParser.setInput(xmlTwo, "utf-8");
		int eventType = pullParser.getEventType();
		ServerConfig config = ServerConfig.getInstance();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_TAG:
				// For each handled tag, next() moves from the start tag to the element's content
				// event, and getText() reads that event, normally the text node.
				if (pullParser.getName().equals("RandomKey")) {
					eventType = pullParser.next();
					// RandomKey must be a decimal integer; anything else makes Integer.parseInt
					// throw NumberFormatException out of this method.
					config.setRandomKey(Integer.parseInt(pullParser.getText()));
				}else if (pullParser.getName().equals("assetsUrl")) {
					eventType = pullParser.next();
					config.setAssetsUrl(pullParser.getText());	
				}else if (pullParser.getName().equals("ProxyUrl")) {
					eventType = pullParser.next();
					config.setProxyUrl(pullParser.getText());	
				}else if (pullParser.getName().equals("MGUrl")) {
					eventType = pullParser.next();
					config.setMgUrl(pullParser.getText());	
				}else if (pullParser.getName().equals("proxyProtocolType")) {
					eventType = pullParser.next();
					config.setProxyProtocolType(pullParser.getText());	
				}else if (pullParser.getName().equals("logServer")) {
					eventType = pullParser.next();
					config.setLogServer(pullParser.getText());	
				}else if (pullParser.getName().equals("apiurl")) {
					eventType = pullParser.next();
					config.setApiUrl(pullParser.getText());	
				}else if (pullParser.getName().equals("isCheck")) {
					eventType = pullParser.next();
					config.setIsCheck(pullParser.getText());	
				}else if (pullParser.getName().equals("PlayBackMcuUrl")) {
					eventType = pullParser.next();
					config.setPlayBackMcuUrl(pullParser.getText());	
				}else if (pullParser.getName().equals("suportOnlyAudioUrls")) {
					// 该节点不做处理
				}else if (pullParser.getName().equals("liveVarProxyUrl")) {
					eventType = pullParser.next();
					config.setLiveVarProxyUrl(pullParser.getText());	
					ToolsUtils.logDebug("liveVer---: " + "sysConfig get " + config.getLiveVarProxyUrl());
				}else if(pullParser.getName().equals("chatProxyUrl")){
					eventType = pullParser.next();
					config.setChatProxyUrl(pullParser.getText());
				}else if(pullParser.getName().equals("chatTeamUrl")){
					eventType = pullParser.next();
					config.setChatTeamUrl(pullParser.getText());
				}else if(pullParser.getName().equals("classModeUrl")){
					eventType = pullParser.next();
					config.setClassModeUrl(pullParser.getText());
				}else if(pullParser.getName().equals("roomInfoUrl")){
					eventType = pullParser.next();
					config.setRoomInfoUrl(pullParser.getText());
				}else if(pullParser.getName().equals("streamUrl")){
					eventType = pullParser.next();
					config.setStreamUrl(pullParser.getText());
				}else if(pullParser.getName().equals("chatEnableUrl")){
					eventType = pullParser.next();
					config.setChatEnableUrl(pullParser.getText());
				}else  if (pullParser.getName().equals("advertisInfoUrl")) {
					eventType = pullParser.next();
					config.setAdvertisInfoUrl(pullParser.getText());	
				}
			// START_TAG has no break of its own and falls into default, which only breaks.
			default:
				break;
			}
			
			// After a handled tag this skips the text event already read, so the loop next sees
			// that element's end tag.
			eventType = pullParser.next();
		}
	}

	/**
	 * @param xml 录制信息xml文本
	 */
	public static List<CutRecord> parsePlaybackCuts(String xml) {
		List<CutRecord> cutList = new ArrayList<CutRecord>();
		// Null or whitespace-only input yields null rather than an empty list.
		if(xml == null || xml.trim().isEmpty()){
			return null;
		}
		
		try {
			XmlPullParser pullParser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
			InputStream is = new ByteArrayInputStream(xml.getBytes());

			int eventType = pullParser.getEventType(); // 产生第一个事件
			pullParser.setInput(is, "utf-8"); // 设置输入流并指明编码方式

			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					// Only cut elements count; their attributes are read with no namespace.
					if (pullParser.getName().equals("cut")) {
						CutRecord cr = new CutRecord();
						cr.setId(pullParser.getAttributeValue(null, "id"));
						// A missing or non-numeric startTime or endTime throws here, and the catch
						// below stops parsing, so the list returned holds only the cuts added
						// before the bad one.
						cr.setStartTime(Long.parseLong(pullParser.getAttributeValue(null, "startTime")));
						cr.setEndTime(Long.parseLong(pullParser.getAttributeValue(null, "endTime")));
						cutList.add(cr);
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				}

				eventType = pullParser.next(); // 下一事件类型
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return cutList;
	}

}
