/*
 * Lazily built singleton that defines the four bottom-menu buttons and the integer codes that tell
 * their types apart. getInstance creates the instance and fills items on its first call. reset
 * drops the instance, so the next getInstance builds new BottomItem objects, while callers still
 * holding the old list keep the old items. The list order is line, video, pingjia, chat, not the
 * order in which the items are created.
 */
package com.lanmelia.bottommenu;

import com.ixleria.android.R;

import java.util.ArrayList;
import java.util.List;

public class BottomMenuConfig {
	private List<BottomItem> items ; 
	private static BottomMenuConfig instance;

	private BottomMenuConfig() {
	}

	private void initItems(){
		BottomItem item = new BottomItem();
		item.setType(BottomMenuConfig.LINE_TYPE);
		item.setNameRes(R.string.linebtn);
		item.setIconRes(R.drawable.lingbtn);
		
		BottomItem chat = new BottomItem();
		chat.setType(BottomMenuConfig.CHAT_TYPE);
		chat.setNameRes(R.string.chatBtn);
		chat.setIconRes(R.drawable.chatbtn);
		// The selected name stays equal to the normal one, because setNameRes copied it, so
		// selecting chat only swaps the icon.
		chat.setSelectedIconRes(R.drawable.enchat);
		
		
		BottomItem item2 = new BottomItem();
		item2.setType(BottomMenuConfig.VIDEO_TYPE);
		item2.setNameRes(R.string.videobtn);
		item2.setIconRes(R.drawable.videobtn);
		// Set after setNameRes and setIconRes so these selected values are not overwritten.
		item2.setSelectedNameRes(R.string.audiobtn);
		item2.setSelectedIconRes(R.drawable.audiobtn);
		item2.setDisabledIconRes(R.drawable.envideobtn);
		
		
		BottomItem item3 = new BottomItem();
		item3.setType(BottomMenuConfig.PINGJIA_TYPE);
		item3.setNameRes(R.string.pingjiabtn);
		item3.setIconRes(R.drawable.pingjiabtn);
		
		items = new ArrayList<BottomItem>();
		items.add(item);
		items.add(item2);
		items.add(item3);
		items.add(chat);
	}
	
	/**
	 * Synchronized so that two threads calling at once cannot each build an instance.
	 */
	public static synchronized BottomMenuConfig getInstance(){
		if(instance==null){
			instance = new BottomMenuConfig();
			instance.initItems();
		}
		return instance;
	}

	public List<BottomItem> getItems() {
		return items;
	}
	
	public static final int LINE_TYPE = 1;
	public static final int VIDEO_TYPE = 2;
	public static final int PINGJIA_TYPE = 3;
	public static final int CHAT_TYPE = 4;
	
	public void reset(){
		// Clears the static field even though it is called on an instance.
		instance = null;
	}
	
	public boolean isVideoType(int type){
		return type == VIDEO_TYPE;
	}
	
	public boolean isLineType(int type){
		return type == LINE_TYPE;
	}
	
	public boolean isPingjiaType(int type){
		return type == PINGJIA_TYPE;
	}
	
	public boolean isChatType(int type){
		return type == CHAT_TYPE;
	}

}
