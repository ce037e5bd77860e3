/*
 * Plain holder for six text fields of a service entry, each starting as an empty string instead of
 * null. detail and label have setters but no getters, so nothing here reads them back.
 */
package com.lanmelia.info;

public class ServiceInfo {
	private String code = "";
	private String label = "";
	private String summary = "";
	private String detail = "";
	private String note = "";
	private String caption = "";
	
	
	public String getCaption() {
		return caption;
	}
	public void setCaption(String caption) {
		this.caption = caption;
	}
	public String getNote() {
		return note;
	}
	public void setNote(String note) {
		this.note = note;
	}
	public void setDetail(String detail) {
		this.detail = detail;
	}
	public String getSummary() {
		return summary;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public void setLabel(String label) {
		this.label = label;
	}

}
