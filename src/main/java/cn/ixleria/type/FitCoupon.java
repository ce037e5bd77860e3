/*
 * Plain holder for one coupon's id, promotion id, name, description and end date. Fields carry an
 * m prefix that the accessors drop, so a binder matching JSON keys to field names looks for keys
 * such as mCouponId.
 */
package cn.ixleria.type;

public class FitCoupon implements IxleriaType {

	private int mCouponId;
	private String mDescription;
	/**
	 * End date is kept as text; nothing here parses it.
	 */
	private String mEndDate;
	private String mName;
	private int mPromotionId;

	public int getCouponId() {
		return mCouponId;
	}

	public String getDescription() {
		return mDescription;
	}

	public String getEndDate() {
		return mEndDate;
	}

	public String getName() {
		return mName;
	}

	public int getPromotionId() {
		return mPromotionId;
	}

	public void setCouponId(int mCouponId) {
		this.mCouponId = mCouponId;
	}

	public void setDescription(String mDescription) {
		this.mDescription = mDescription;
	}

	public void setEndDate(String mEndDate) {
		this.mEndDate = mEndDate;
	}

	public void setName(String mName) {
		this.mName = mName;
	}

	public void setPromotionId(int mPromotionId) {
		this.mPromotionId = mPromotionId;
	}
}
