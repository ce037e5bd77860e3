/*
 * Carries the details of one bought item of this kind: order and product identifiers, buy time,
 * status and type codes, progress, expiry and finish flags, and signing links. It is Serializable,
 * and every field is a primitive or a String, so Java serialization needs no other type to be
 * serializable. Getters and setters do no checks or conversions.
 */
package com.ixleria.android.model;

import java.io.Serializable;

/**
 * 托福
 *
 */
public class BoughtTf implements Serializable {
	/**
	 * Held as a long, so values beyond the int range fit without overflow.
	 */
	private long buyTime;
	/**
	 * Every String field starts as an empty string, so a fresh object returns "" rather than null;
	 * a getter returns null only if null was passed to its setter.
	 */
	private String classHour="";
	/**
	 * The int and boolean fields default to 0 and false, so an unset status or type reads the same
	 * as an explicit 0 or false.
	 */
	private int classType;
	private int courseStatus;
	private int courseType;
	private String endDateString="";
	private boolean expired;
	private boolean finished;
	private int learningSubjectId;
	private String name="";
	private boolean needSign;
	private String orderNo="";
	private int process;
	/**
	 * productId is a long while learningSubjectId is an int, so only productId can hold values
	 * above the int range.
	 */
	private long productId;
	private int productLine;
	private int productType;
	private String signName="";
	private String signURL="";
	private String appIconUrl="";
	/**
	 * An int, so any fractional average must be rounded or cut before setAvgScore is called.
	 */
	private int avgScore;

	public String getAppIconUrl() {
		return appIconUrl;
	}

	public void setAppIconUrl(String appIconUrl) {
		this.appIconUrl = appIconUrl;
	}

	public int getAvgScore() {
		return avgScore;
	}

	public void setAvgScore(int avgScore) {
		this.avgScore = avgScore;
	}

	public long getBuyTime() {
		return buyTime;
	}
	public void setBuyTime(long buyTime) {
		this.buyTime = buyTime;
	}
	public String getClassHour() {
		return classHour;
	}
	public void setClassHour(String classHour) {
		this.classHour = classHour;
	}
	public int getClassType() {
		return classType;
	}
	public void setClassType(int classType) {
		this.classType = classType;
	}
	public int getCourseStatus() {
		return courseStatus;
	}
	public void setCourseStatus(int courseStatus) {
		this.courseStatus = courseStatus;
	}
	public int getCourseType() {
		return courseType;
	}
	public void setCourseType(int courseType) {
		this.courseType = courseType;
	}
	public String getEndDateString() {
		return endDateString;
	}
	public void setEndDateString(String endDateString) {
		this.endDateString = endDateString;
	}
	public boolean isExpired() {
		return expired;
	}
	public void setExpired(boolean expired) {
		this.expired = expired;
	}
	public boolean isFinished() {
		return finished;
	}
	public void setFinished(boolean finished) {
		this.finished = finished;
	}
	public int getLearningSubjectId() {
		return learningSubjectId;
	}
	public void setLearningSubjectId(int learningSubjectId) {
		this.learningSubjectId = learningSubjectId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public boolean isNeedSign() {
		return needSign;
	}
	public void setNeedSign(boolean needSign) {
		this.needSign = needSign;
	}
	public String getOrderNo() {
		return orderNo;
	}
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
	public int getProcess() {
		return process;
	}
	public void setProcess(int process) {
		this.process = process;
	}
	public long getProductId() {
		return productId;
	}
	public void setProductId(long productId) {
		this.productId = productId;
	}
	public int getProductLine() {
		return productLine;
	}
	public void setProductLine(int productLine) {
		this.productLine = productLine;
	}
	public int getProductType() {
		return productType;
	}
	public void setProductType(int productType) {
		this.productType = productType;
	}
	public String getSignName() {
		return signName;
	}
	public void setSignName(String signName) {
		this.signName = signName;
	}
	public String getSignURL() {
		return signURL;
	}
	public void setSignURL(String signURL) {
		this.signURL = signURL;
	}
	
}
