/*
 * Turns deserialized playback maps and cut XML files into typed records. parsePlayBackInfo walks
 * each time entry, reads its indexed operations in order, and hands each one to
 * createPlayBackData, which builds the record for its type code or returns null so the entry is
 * dropped. Page changes also register their time with PlayBackPageTimeMap as they are parsed.
 * readCutFile opens an XML file and passes the pull parser to parseCuts, which collects one
 * CutRecord per cut element.
 */
package com.jalderen;

import android.util.Xml;

import com.rtmpt.playbackdata.CutRecord;
import com.rtmpt.playbackdata.InfoRecord;
import com.rtmpt.playbackdata.PlayBackData;
import com.rtmpt.playbackdata.PlayBackPageTimeMap;
import com.rtmpt.playbackdata.PlayBackData2;
import com.rtmpt.playbackdata.PlayBackVideo;
import com.rtmpt.playbackdata.PlayBackShape;
import com.rtmpt.playbackdata.PageChangeData;
import com.utils.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * 解析播放信息数据及剪辑文件。
 */
public class PlaybackParser
{
	
	public static boolean fileExists(String filename)
	{
		File file = new File(filename);
		return file.exists();
	}
	
	@SuppressWarnings("unchecked")
	public static HashMap<String, ArrayList<PlayBackData2>> parsePlayBackInfo(HashMap<String, Object> playData)
	{
		HashMap<String, ArrayList<PlayBackData2>> playBackInfo = new HashMap<String, ArrayList<PlayBackData2>>();
		
		Logger.logInfo("size:" + playData.size());
		
		// Each value must be a HashMap holding "time" and "data". A time that is not an integer
		// throws NumberFormatException out of this method. A negative time skips the entry.
		for (String time : playData.keySet()) {
			HashMap<String, Object> timeData = (HashMap<String, Object>) playData.get(time);
			
			Logger.logInfo(" --- time:" + timeData.get("time"));
			if(timeData.get("time") == null )
				continue;
			
			if(Integer.parseInt(String.valueOf(timeData.get("time"))) < 0)
				continue;
			
			if(timeData.get("data") == null)
				continue;
			
			HashMap<String, Object> timeDataMap = (HashMap<String, Object>)timeData.get("data");
			if(timeDataMap != null && timeDataMap.size() > 0){
				
				ArrayList<PlayBackData2> playBackdatas = new ArrayList<PlayBackData2>(); 
				
				int size = timeDataMap.size();
				// Operations are looked up by key "__index__value__0", "__index__value__1", and so
				// on, up to the map size, so playback order follows the index. For example, three
				// entries keyed 0 to 2 yield up to three records. Keys in any other form are never
				// read, and an index with no entry is skipped.
				for(int i = 0; i < size; i++){
					String key = "__index__value__" + i;
					if(timeDataMap.containsKey(key)) {
						HashMap<String, Object> timeMap = (HashMap<String, Object>)timeDataMap.get(key);
						if(timeMap == null)
							continue;
						
						PlayBackData2 playBackData = new PlayBackData2();
						
						if(!timeMap.containsKey("type") || timeMap.get("type") == null)
							continue;
						playBackData.setType(Integer.parseInt(String.valueOf(timeMap.get("type"))));
						
						// The outer time is passed on so that page changes can be placed on the
						// timeline.
						playBackData.setData(createPlayBackData(playBackData.getType(), timeMap.get("operation"), Long.parseLong(String.valueOf(timeData.get("time")))));
						if(playBackData.getData() == null)
							continue;
						playBackdatas.add(playBackData);
					}
				}
				
				// The list is stored even if every operation was dropped. Two entries with the
				// same time value share one key, and the one visited last replaces the other.
				playBackInfo.put(String.valueOf(timeData.get("time")), playBackdatas);
			}
		}
		
		return playBackInfo;
	}
	
	@SuppressWarnings("unchecked")
	public static PlayBackData createPlayBackData(int type, Object obj, long time)
	{
		PlayBackData result = null;
		Map<String, Object> dataMap = (Map<String, Object>)obj;
		
		// Type 1 is a page change, 2 a shape, 3, 4 and 8 a video stream, 5 info and 9 a shape
		// clear. Any other type yields null, and the caller skips it.
		switch (type) {
		case 1:
			PageChangeData pageChange = new PageChangeData();
			pageChange.setPageId(String.valueOf(dataMap.get("pageId")));
			PlayBackPageTimeMap.addPageTime(time, pageChange.getPageId());
			result = pageChange;
			break;
		case 2:
			PlayBackShape shape = new PlayBackShape();
			shape.setShapeData(dataMap.get("ShapeData"));
			shape.setPageId(String.valueOf(dataMap.get("pageId")));
			result = shape;
			break;
		case 3:
		case 4:
		case 8:
			PlayBackVideo video = new PlayBackVideo();
			video.setStreamName(String.valueOf(dataMap.get("streamName")));
			video.setStreamStartTime(String.valueOf(dataMap.get("streamStartTime")));
			video.setStreamTotalTime(String.valueOf(dataMap.get("streamTotalTime")));
			video.setPlayBeginTime(String.valueOf(dataMap.get("playBeginTime")));
			video.setPlayTotalTime(String.valueOf(dataMap.get("playTotalTime")));
			// A missing or non-numeric userType throws NumberFormatException, because only width
			// and height are checked before they are read.
			video.setUserType(Integer.parseInt(String.valueOf(dataMap.get("userType"))));
			video.setUserId(String.valueOf(dataMap.get("userId")));
			video.setUserName(String.valueOf(dataMap.get("userName")));
			if(dataMap.containsKey("width"))
			{
				video.setWidth(Double.parseDouble(String.valueOf(dataMap.get("width"))));
			}
			if(dataMap.containsKey("height"))
			{
				video.setHeight(Double.parseDouble(String.valueOf(dataMap.get("height"))));
			}
			
			// The video is built for every user type, but only userType 1 is returned. Any other
			// user type leaves the result null, so the caller drops the record.
			if(video.getUserType() == 1) {
				result = video;
			}
			break;
		case 5:
			InfoRecord info = new InfoRecord();
			info.setInfo(dataMap.get("info"));
			result = info;
			break;
		case 9:
			com.rtmpt.playbackdata.ClearShapeRecord clearShapeRecord = new com.rtmpt.playbackdata.ClearShapeRecord();
			clearShapeRecord.setClearShapeObj(dataMap.get("ClearShapeObj"));
			result = clearShapeRecord;
			break;
		default:
			break;
		}
		return result;
	}
	
	public static List<CutRecord> readCutFile(String filePath)
	{
		List<CutRecord> cuts = null;
		FileInputStream cutStream = null;
		try
		{
			// A missing file or a failure while opening the file leaves the result null. Errors
			// raised inside parseCuts are caught there, so they still return a list.
			if(fileExists(filePath))
			{
				cutStream = new FileInputStream(filePath);
				XmlPullParser cutParser = Xml.newPullParser();
				cutParser.setInput(cutStream, "UTF-8");
				cuts = parseCuts(cutParser);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			// The stream is closed here whether parsing finished or failed.
			if (cutStream != null)
			{
				try
				{
					cutStream.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		return cuts;
	}
	
	/**
	 * Returns null only for a null parser. Each start tag named "cut" gives one record, built from
	 * its id, startTime and endTime attributes, and all other tags are passed over. If an
	 * attribute is missing or not numeric, parseLong throws, the loop stops, and the list keeps
	 * only the cuts added before that tag.
	 */
	public static List<CutRecord> parseCuts(XmlPullParser parser)
	{
		List<CutRecord> cuts = null;
		
		if (parser != null)
		{
			CutRecord cut = null;
			cuts = new ArrayList<CutRecord>();
			
			try
			{
				int event_type = parser.getEventType();
				while (event_type != XmlPullParser.END_DOCUMENT)
				{
					switch (event_type)
					{
					case XmlPullParser.START_TAG:
						String name = parser.getName();
						if (name.equals("cut"))
						{
							cut = new CutRecord();
							cut.setId(parser.getAttributeValue(null, "id"));
							cut.setStartTime(Long.parseLong(parser.getAttributeValue(null, "startTime")));
							cut.setEndTime(Long.parseLong(parser.getAttributeValue(null, "endTime")));
							cuts.add(cut);
						}
						break;
					}
					event_type = parser.next();
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		
		return cuts;
	}
}
