/*
 * User note holding a JSON content string and a tag; same shape as History, with no parsing or
 * checks.
 */
package cn.ixleria.type;

/**
 * 用户笔记
 */
public class Mark implements IxleriaType{
    private String mJsonContent;
    private String mTag;
    
	public String getJsonContent() {
		return mJsonContent;
	}


	public String getTag() {
		return mTag;
	}


	public void setJsonContent(String mJsonContent) {
		this.mJsonContent = mJsonContent;
	}


	public void setTag(String mTag) {
		this.mTag = mTag;
	}
	
}
