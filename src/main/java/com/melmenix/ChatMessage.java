package com.melmenix;

/**
 * A chat line of the live class. type: -1 sent by this user, -2 system, 1 teacher, 2 assistant,
 * other values students (their user type).
 */
public class ChatMessage {
	private final String name;
	private final String content;
	private final int type;
	private final int vipLevel;
	private final String sendTime;

	public ChatMessage(String name, String content, int type, int vipLevel, String sendTime) {
		this.name = name;
		this.content = content;
		this.type = type;
		this.vipLevel = vipLevel;
		this.sendTime = sendTime;
	}

	public String getName() { return name; }
	public String getUserName() { return name; }
	public String getSenderName() { return name; }
	public String getContent() { return content; }
	public int getType() { return type; }
	public int getVipLevel() { return vipLevel; }
	public String getSendTime() { return sendTime; }
	public boolean isTeacher() { return type == 1; }
	public boolean isAssistant() { return type == 2; }
	public boolean isSystemMsg() { return type == -2; }
	/** Every chat line except system lines also flies over the video as a barrage. */
	public boolean isBarrage() { return type != -2; }
	public boolean canShowBarrage() { return isBarrage(); }
	public String getDisplayText() { return content; }
	public int getBarrageType() { return type; }
}
