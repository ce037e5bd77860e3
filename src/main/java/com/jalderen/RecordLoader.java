package com.jalderen;

import com.renlania.BaseClass.BasePlayBackClassParams;
import com.rtmpt.playbackdata.PlayBackData2;
import com.utils.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 加载房间录像数据文件。
 */
public class RecordLoader
{
	/**
	 * Holds the map from the last successful loadRoomInfo. It keeps its earlier value when a load
	 * fails.
	 */
	private HashMap<String, Object> loadedData = null;
	private Map<String, Object> overrides = null;
	private String roomInfoSuffix = "_roominfo";
	private Map<String, Object> cache = new HashMap<String, Object>();

	
	/**
	 * 加载房间信息文件。
	 * @param roomname
	 * @return boolean 加载成功返回true
	 */
	public boolean loadRoomInfo(String roomname)
	{
		try
		{
			// For example, room "r1" resolves to the path ".../r1/r1_roominfo".
			String filePath = BasePlayBackClassParams.localCacheFileRoomPath + "/" + roomname + "/" + roomname + this.roomInfoSuffix;
			
			Logger.logInfo("loadData------" + filePath);
			File dataFile = new File(filePath);
			
			FileInputStream fis = new FileInputStream(dataFile);
			try
			{
				ObjectInputStream ois = new ObjectInputStream(fis);
				// The file must contain a serialized HashMap. Any other object fails the cast, and
				// the method returns false.
				this.loadedData = (HashMap<String, Object>)ois.readObject();
				ois.close();
			}
			finally
			{
				fis.close();
			}
			
			return true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * 加载房间目录下的录像数据文件。
	 * @param roomname
	 * @param recordname
	 * @return Object 加载失败返回null
	 */
	public Object loadObject(String roomname, String recordname)
	{
		Object obj = null;
		try
		{
			String filePath = BasePlayBackClassParams.localCacheFileRoomPath + "/" + roomname + "/" + recordname;
			
			Logger.logInfo("loadData------" + filePath);
			File dataFile = new File(filePath);
			
			FileInputStream fis = new FileInputStream(dataFile);
			try
			{
				ObjectInputStream ois = new ObjectInputStream(fis);
				obj = ois.readObject();
				ois.close();
			}
			finally
			{
				fis.close();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return obj;
	}
	
	@SuppressWarnings("unchecked")
	public HashMap<String, ArrayList<PlayBackData2>> getPlayBackInfo()
	{
		// Passes the "playBackInfo" section through PlaybackParser, which gives one list of
		// records for each time key.
		return PlaybackParser.parsePlayBackInfo((HashMap<String, Object>)this.loadedData.get("playBackInfo"));
	}
	
	/**
	 * 获取记录文件中的录像信息。
	 */
	@SuppressWarnings("unchecked")
	public HashMap<String, Object> getRecordInfo()
	{
		return (HashMap<String, Object>)this.loadedData.get("recordinfo");
	}
	
	/**
	 * 获取房间信息
	 * @return HashMap<String,Object>
	 */
	@SuppressWarnings("unchecked")
	public HashMap<String, Object> getRoomInfo()
	{
		HashMap<String, Object> roomInfo = (HashMap<String, Object>)this.loadedData.get("roominfo");
		// Returns the first entry that is neither null nor the string "null". The order comes from
		// the HashMap, so when several entries are usable, which one is returned is not fixed.
		for (String roomId : (Set<String>) roomInfo.keySet()) {
			if (roomInfo.get(roomId) == null || "null".equals(roomInfo.get(roomId))){
				continue;
			}

			HashMap<String, Object> roomIdInfo = (HashMap<String, Object>)roomInfo.get(roomId);// 得到房间信息
			return roomIdInfo;
		}
		return null;
	}
	
	/**
	 * 加载当前房间中使用的图形键值内容。
	 * @return HashMap<Object,Object>
	 */
	@SuppressWarnings("unchecked")
	public HashMap<Object, Object> getShapeIndex() {
		HashMap<Object, Object> resultIndex = null;
		
		HashMap<String, Object> shapeIndexInfo = (HashMap<String, Object>)this.loadedData.get("shapeIndex");
		if(shapeIndexInfo == null)
			return resultIndex;
		
		// When "pageId" holds a String, there is no index, and null is returned.
		Object obj = shapeIndexInfo.get("pageId");
		if(obj instanceof String ) {
			return resultIndex;
		}

		HashMap<String, Object> indexMap = (HashMap<String, Object>)shapeIndexInfo.get("pageId");
		if(indexMap == null) {
			return resultIndex;
		}
		
		resultIndex = new HashMap<Object, Object>();
		// Only the values of the pageId map are kept, each stored as a string mapped to itself.
		// For example, {"a": 5} becomes {"5": "5"}.
		for (String keyStr : indexMap.keySet()) {
			String key = String.valueOf(indexMap.get(keyStr));
			resultIndex.put(key, key);
		}
		
		return resultIndex;
	}
	
	/**
	 * 获取所有文档。
	 * @return ArrayList<Object>
	 */
	@SuppressWarnings("unchecked")
	public ArrayList<Object> getDocs()
	{
		HashMap<String, Object> docs = (HashMap<String, Object>)loadedData.get("docsall");
		ArrayList<Object> docarray = new ArrayList<Object>();
		
		// The document values come back in the map's iteration order, not in any sorted order.
		for (String key : docs.keySet())
		{
			docarray.add(docs.get(key));
		}
		
		return docarray;
	}
	
}
