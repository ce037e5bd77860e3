/*
 * Serializable coupon details: name, description, end date, a use-state string and an expiry flag,
 * with a fixed serialVersionUID of 1.
 */
package cn.ixleria.type;

import java.io.Serializable;

/**
 * 获取优惠券信息
 */
public class Coupon implements IxleriaType, Serializable {
	private static final long serialVersionUID = 1L;

	public static final String COUPON_FLAG = "COUPON_FLAG";

	private String name;

	private String description;

	private String endDate;

	/**
	 * Starts as an empty string, while the other String fields start as null.
	 */
	private String useState = "";

	private boolean isOverDate;

	/**
	 * getDesc and setDesc read and write the field named description. The accessor names differ
	 * from the field name.
	 */
	public String getDesc() {
		return description;
	}

	public String getEndDate() {
		return endDate;
	}

	/**
	 * Reads false until setIsOverDate sets it.
	 */
	public boolean getIsOverDate() {
		return isOverDate;
	}

	public String getName() {
		return name;
	}

	public String getUseState() {
		return useState;
	}

	public void setDesc(String description) {
		this.description = description;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public void setIsOverDate(boolean isOverDate) {
		this.isOverDate = isOverDate;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setUseState(String useState) {
		this.useState = useState;
	}
}
