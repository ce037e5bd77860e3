/*
 * Wraps a Group of FitCoupon with a code, a message and a result string.
 */
package cn.ixleria.type;

public class FitCouponList implements IxleriaType{
	private int mCode;
	private Group<FitCoupon> mFits;
	private String mMsg;
	private String mResult;

	/**
	 * Starts with code 1 and an empty message and result, so those getters return non-null until a
	 * setter changes them. mFits stays null until set.
	 */
	public FitCouponList() {
		setCode(1);
		setMsg("");
		setResult("");
	}

	public int getCode() {
		return mCode;
	}

	public Group<FitCoupon> getFits() {
		return mFits;
	}

	public String getMsg() {
		return mMsg;
	}

	public String getResult() {
		return mResult;
	}

	public void setCode(int mCode) {
		this.mCode = mCode;
	}

	public void setFits(Group<FitCoupon> mFits) {
		this.mFits = mFits;
	}

	public void setMsg(String mMsg) {
		this.mMsg = mMsg;
	}

	public void setResult(String mResult) {
		this.mResult = mResult;
	}
}
