/*
 * Holds a payment order's fields, such as order and recharge ids, amounts, pay way, status, result
 * code and message, and passes between Android components as a Parcelable. writeToParcel and
 * NetOrder(Parcel) handle fourteen fields in one fixed order. Most strings go through ParcelUtil
 * helpers, while isComposeOrder and tn use Parcel's own writeString and readString, so each field
 * must use the matching pair on both sides.
 */
package cn.ixleria.type;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixleria.android.util.ParcelUtil;

public class NetOrder implements Parcelable, IxleriaType {
	private String paywayId;

	private String msg;

	private String code;

	private String result;

	private String orderId;

	/**
	 * Kept as float, while amountForRecharge and amountPayed are strings, so arithmetic across
	 * them needs an explicit conversion.
	 */
	private float amount;

	private String userId;

	private String payway;

	/**
	 * The field name is all lower case but its accessors are getOrderStatus and setOrderStatus; a
	 * binder that maps JSON by field name uses orderstatus.
	 */
	private String orderstatus;

	private String amountForRecharge;

	private String amountPayed;

	private String isComposeOrder;

	/**
	 * Exposed through getTN and setTN, so bean-style names differ from the field name.
	 */
	private String tn;
	
	private int rechargeOrderId;
	/**
	 * Public constant whose value equals its own name.
	 */
	public static final String NETORDER_FLAG = "NETORDER_FLAG"; 

	

	public float getAmount() {
		return amount;
	}

	public String getAmountForRecharge() {
		return amountForRecharge;
	}

	public String getAmountPayed() {
		return amountPayed;
	}

	public String getCode() {
		return code;
	}

	public String getIsComposeOrder() {
		return isComposeOrder;
	}

	public String getMsg() {
		return msg;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getOrderStatus() {
		return orderstatus;
	}

	public String getPayWay() {
		return payway;
	}

	public String getPaywayId() {
		return paywayId;
	}

	public int getRechargeOrderId() {
		return rechargeOrderId;
	}

	public String getResult() {
		return result;
	}

	public String getTN() {
		return tn;
	}

	public String getUserId() {
		return userId;
	}

	public void setAmount(float amount) {
		this.amount = amount;
	}

	public void setAmountForRecharge(String amountForRecharge) {
		this.amountForRecharge = amountForRecharge;
	}

	public void setAmountPayed(String amountPayed) {
		this.amountPayed = amountPayed;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setIsComposeOrder(String isComposeOrder) {
		this.isComposeOrder = isComposeOrder;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setOrderStatus(String orderstatus) {
		this.orderstatus = orderstatus;
	}

	public void setPayWay(String payway) {
		this.payway = payway;
	}

	public void setPaywayId(String paywayId) {
		this.paywayId = paywayId;
	}

	public void setRechargeOrderId(int rechargeOrderId) {
		this.rechargeOrderId = rechargeOrderId;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public void setTN(String tn) {
		this.tn = tn;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order must stay the same as the read order in NetOrder(Parcel); moving one line
		// shifts every later value.
		ParcelUtil.writeString(dest, paywayId);
		ParcelUtil.writeString(dest, msg);
		ParcelUtil.writeString(dest, code);
		ParcelUtil.writeString(dest, result);
		ParcelUtil.writeString(dest, orderId);
		// The float sits between strings in the stream, so its position matters as much as its
		// type.
		dest.writeFloat(amount);
		ParcelUtil.writeString(dest, userId);
		ParcelUtil.writeString(dest, payway);
		ParcelUtil.writeString(dest, orderstatus);
		ParcelUtil.writeString(dest, amountForRecharge);
		ParcelUtil.writeString(dest, amountPayed);
		// These two use Parcel.writeString and are read with Parcel.readString; changing one side
		// alone misaligns the stream.
		dest.writeString(isComposeOrder);
		dest.writeString(tn);
		dest.writeInt(rechargeOrderId);
	}

	public NetOrder() {
		super();
	}

	/**
	 * Package-private; CREATOR calls it to rebuild an order, reading fields in the written order.
	 */
	NetOrder(Parcel parcel) {
		paywayId = ParcelUtil.readString(parcel);
		msg = ParcelUtil.readString(parcel);
		code = ParcelUtil.readString(parcel);
		result = ParcelUtil.readString(parcel);
		orderId = ParcelUtil.readString(parcel);
		amount = parcel.readFloat();
		userId = ParcelUtil.readString(parcel);
		payway = ParcelUtil.readString(parcel);
		orderstatus = ParcelUtil.readString(parcel);
		amountForRecharge = ParcelUtil.readString(parcel);
		amountPayed = ParcelUtil.readString(parcel);
		isComposeOrder = parcel.readString();
		tn = parcel.readString();
		rechargeOrderId = parcel.readInt();
	}

	/**
	 * Android looks up this static field by the name CREATOR to unparcel NetOrder.
	 */
	public static final Parcelable.Creator<NetOrder> CREATOR = new Parcelable.Creator<NetOrder>() {
		@Override
		public NetOrder createFromParcel(Parcel parcel) {
			return new NetOrder(parcel);
		}

		@Override
		public NetOrder[] newArray(int size) {
			return new NetOrder[size];
		}
	};
}
