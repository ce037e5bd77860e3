/*
 * Describes one course entry together with its subject-choice state, as plain fields with
 * accessors, plus two checks that compare subjectAlias with fixed codes. Callers fill it through
 * the setters and read it back, and each setter changes only its own field. Nothing ties related
 * fields together, such as subjectId, subjectName and subjectAlias, or hasMultiSubject,
 * remainChooseSize and the subjectProducts list. It implements Serializable, so a non-null
 * subjectProducts must also hold serializable elements for serialization to succeed.
 */
package com.ixleria.android.model;

import com.ixleria.android.model.entry.SubjectProduct;

import java.io.Serializable;
import java.util.List;

public class KaoYanCourse implements Serializable {
	private String name;
	private String orderNo;
	/**
	 * Starts as the empty string rather than null, so isShuXue and isYngYu return false until an
	 * alias is set. Setting null gives the same false result, because equals is called on the
	 * literal and not on the field.
	 */
	private String subjectAlias = "";
	private long courseId;
	private long productId;
	private boolean needSign;
	private boolean mustChoose;
	private int process;
	private int seasonId;
	private long subjectId;
	private String chooseUrl;
	private String seasonCode;
	private String chooseSubjectUrl;
	/**
	 * Public, unlike the other fields, so it can be read or written directly as well as through
	 * isXuanXiuKe and setXuanXiuKe; both routes touch the same field.
	 */
	public boolean isXuanXiuKe;

	private int productLine;

	private long userProductId;

	/**
	 * courseStatus, lastNodeId, lastScheduleId and process are plain numbers with no range check,
	 * and zero is the value until a setter runs.
	 */
	private int courseStatus;
	private long lastNodeId;
	private int lastScheduleId;
	private boolean canReChoose;

	private boolean isLive;
	/**
	 * An int, while the neighbouring isLive and isTaped are booleans; getIsLiveTaped and
	 * setIsLiveTaped pass the value through with no range check.
	 */
	private int isLiveTaped;
	private boolean isTaped;

	private String subjectName;
	private boolean sureChooseSubject;
	private boolean hasMultiSubject;
	private int remainChooseSize;
	private boolean hasSelectedSubject;
	/**
	 * May be null until set; the getter returns the stored list itself, so adding to or removing
	 * from the returned list changes this object's list.
	 */
	private List<SubjectProduct> subjectProducts;

	public String getChooseUrl() {
		return chooseUrl;
	}

	public void setChooseUrl(String chooseUrl) {
		this.chooseUrl = chooseUrl;
	}

	public boolean isCanReChoose() {
		return canReChoose;
	}

	public void setCanReChoose(boolean canReChoose) {
		this.canReChoose = canReChoose;
	}

	public int getCourseStatus() {
		return courseStatus;
	}

	public void setCourseStatus(int courseStatus) {
		this.courseStatus = courseStatus;
	}

	public long getLastNodeId() {
		return lastNodeId;
	}

	public void setLastNodeId(long lastNodeId) {
		this.lastNodeId = lastNodeId;
	}

	public int getLastScheduleId() {
		return lastScheduleId;
	}

	public void setLastScheduleId(int lastScheduleId) {
		this.lastScheduleId = lastScheduleId;
	}

	public boolean isMustChoose() {
		return mustChoose;
	}

	public void setMustChoose(boolean mustChoose) {
		this.mustChoose = mustChoose;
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

	public long getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(long subjectId) {
		this.subjectId = subjectId;
	}

	public List<SubjectProduct> getSubjectProducts() {
		return subjectProducts;
	}

	public void setSubjectProducts(List<SubjectProduct> subjectProducts) {
		this.subjectProducts = subjectProducts;
	}

	public long getCourseId() {
		return courseId;
	}

	public void setCourseId(long courseId) {
		this.courseId = courseId;
	}

	public String getSubjectAlias() {
		return subjectAlias;
	}

	public void setSubjectAlias(String subjectAlias) {
		this.subjectAlias = subjectAlias;
	}

	public String getSeasonCode() {
		return seasonCode;
	}

	public void setSeasonCode(String seasonCode) {
		this.seasonCode = seasonCode;
	}

	public int getProductLine() {
		return productLine;
	}

	public void setProductLine(int productLine) {
		this.productLine = productLine;
	}

	public int getSeasonId() {
		return seasonId;
	}

	public void setSeasonId(int seasonId) {
		this.seasonId = seasonId;
	}

	public long getUserProductId() {
		return userProductId;
	}

	public void setUserProductId(long userProductId) {
		this.userProductId = userProductId;
	}

	public boolean isXuanXiuKe() {
		return isXuanXiuKe;
	}

	public void setXuanXiuKe(boolean isXuanXiuKe) {
		this.isXuanXiuKe = isXuanXiuKe;
	}

	public String getChooseSubjectUrl() {
		return chooseSubjectUrl;
	}

	public void setChooseSubjectUrl(String chooseSubjectUrl) {
		this.chooseSubjectUrl = chooseSubjectUrl;
	}

	/**
	 * The accessor names drop the field's is prefix: isLive and setLive read and write the field
	 * isLive, and the same holds for isTaped and setTaped below.
	 */
	public boolean isLive() {
		return isLive;
	}

	public void setLive(boolean isLive) {
		this.isLive = isLive;
	}

	public int getIsLiveTaped() {
		return isLiveTaped;
	}

	public void setIsLiveTaped(int isLiveTaped) {
		this.isLiveTaped = isLiveTaped;
	}

	public boolean isTaped() {
		return isTaped;
	}

	public void setTaped(boolean isTaped) {
		this.isTaped = isTaped;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	public boolean isSureChooseSubject() {
		return sureChooseSubject;
	}

	public void setSureChooseSubject(boolean sureChooseSubject) {
		this.sureChooseSubject = sureChooseSubject;
	}

	public boolean isHasMultiSubject() {
		return hasMultiSubject;
	}

	public void setHasMultiSubject(boolean hasMultiSubject) {
		this.hasMultiSubject = hasMultiSubject;
	}

	public int getRemainChooseSize() {
		return remainChooseSize;
	}

	public void setRemainChooseSize(int remainChooseSize) {
		this.remainChooseSize = remainChooseSize;
	}

	public boolean isHasSelectedSubject() {
		return hasSelectedSubject;
	}

	public void setHasSelectedSubject(boolean hasSelectedSubject) {
		this.hasSelectedSubject = hasSelectedSubject;
	}

	/** Math: the subject alias "SX". */
	public boolean isShuXue() {
		return "SX".equals(subjectAlias);
	}

	/** English: the subject alias "YY". */
	public boolean isYngYu() {
		return "YY".equals(subjectAlias);
	}
}
