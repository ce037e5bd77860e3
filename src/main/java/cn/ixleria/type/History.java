/*
 * Browsing-history entry kept for persistence: a JSON text payload and a tag, both stored exactly
 * as given and never parsed here.
 */
package cn.ixleria.type;

/**
 * 浏览历史的持久封装对象
 */
public class History implements IxleriaType {
	// 记录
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
