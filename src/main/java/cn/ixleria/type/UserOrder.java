/*
 * Holds one purchase order's display fields, filled by setters, by the full constructor, or by
 * reading a Parcel. writeToParcel and the Parcel constructor walk the same eighteen fields in the
 * same order, and CREATOR routes unparcelling back to that constructor through UserOrderCreator.
 * Several accessor pairs are aliases for one field: getProducts/getProductList, the getm/setm
 * variants of the order state and pay way id, and both spellings of the com pay way name
 * accessors. A write through one alias is therefore seen through the other.
 */
package cn.ixleria.type;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class UserOrder implements Parcelable, IxleriaType {

	private String orderId;// 订单ID

	private String productName;// 产品名称

	private float amount;// 用户应该支付金额

	private String paywayName;// 支付方式

	/**
	 * Kept apart from paywayName. It is written by either setComPaywayName or setCom_paywayName
	 * and read by either matching getter.
	 */
	private String com_paywayName;// 支付方式

	private String orderTime;// 购买/创建时间

	private String orderStateName;// 订单状态

	/**
	 * Starts as an empty string rather than null, so a default-constructed order returns "" here
	 * until it is set. The Parcel constructor overwrites it with whatever string was written.
	 */
	private String payTime = "";// 支付时间

	/**
	 * Must be non-null before the Parcel constructor runs, because readTypedList fills this
	 * existing list instead of creating one.
	 */
	private List<Product> productList = new ArrayList<Product>();

	/**
	 * Like productList, this list is allocated up front so that readStringList in the Parcel
	 * constructor has a list to fill.
	 */
	private List<String> gift = new ArrayList<String>();
	
	/**
	 * Held as a string, not a boolean. Callers compare its text.
	 */
	private String isComposeOrder;

	/**
	 * Both recharge and paid amounts are kept as strings, while amount is a float.
	 */
	private String amountForRecharge;
	
	private String amountPayed;
	
	private int payWayId;
	
	private int com_payWayId;
	
	/**
	 * Shared by getOrderState/setOrderState and getmOrderState/setmOrderState.
	 */
	private int orderState;
	
	private int orderStateId2;
	
	private int rechargeOrderId;


	public UserOrder() {
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them. If a field is added in one
	 * place but at a different position in the other, every read after it is shifted. For example,
	 * a new string read after amount but written after orderTime would land in paywayName.
	 */
	public UserOrder(Parcel in) {
		orderId = in.readString();
		productName = in.readString();
		amount = in.readFloat();
		paywayName = in.readString();
		com_paywayName = in.readString();
		orderTime = in.readString();
		orderStateName = in.readString();
		payTime = in.readString();
		// Each Product is rebuilt with Product.CREATOR. This pairs with writeTypedList in
		// writeToParcel, which writes each element through its own writeToParcel.
		in.readTypedList(productList, Product.CREATOR);
		in.readStringList(gift);
		isComposeOrder = in.readString();
		amountForRecharge = in.readString();
		amountPayed = in.readString();
		payWayId = in.readInt();
		com_payWayId = in.readInt();
		orderState = in.readInt();
		orderStateId2 = in.readInt();
		rechargeOrderId = in.readInt();
	}

	/**
	 * The lists are stored by reference, so later changes the caller makes to productList or gift
	 * show up in this order, and the reverse.
	 */
	public UserOrder(String orderId, String productName, float amount,
			String paywayName, String com_paywayName, String orderTime,
			String orderStateName, String payTime, List<Product> productList,
			List<String> gift, String isComposeOrder,
			String amountForRecharge, String amountPayed, int payWayId,
			int com_payWayId, int orderState, int orderStateId2,
			int rechargeOrderId) {

		this.orderId = orderId;
		this.productName = productName;
		this.amount = amount;
		this.paywayName = paywayName;
		this.com_paywayName = com_paywayName;
		this.orderTime = orderTime;
		this.orderStateName = orderStateName;
		this.payTime = payTime;
		this.productList = productList;
		this.gift = gift;
		this.isComposeOrder = isComposeOrder;
		this.amountForRecharge = amountForRecharge;
		this.amountPayed = amountPayed;
		this.payWayId = payWayId;
		this.com_payWayId = com_payWayId;
		this.orderState = orderState;
		this.orderStateId2 = orderStateId2;
		this.rechargeOrderId = rechargeOrderId;

	}

	@Override
	public int describeContents() {
		// Zero tells Android the parcel holds no file descriptors.
		return 0;
	}

	public float getAmount() {
		return amount;
	}

	public String getAmountForRecharge() {
		return amountForRecharge;
	}

	public String getAmountPayed() {
		return amountPayed;
	}

	/**
	 * Returns the same field as getCom_paywayName below.
	 */
	public String getComPaywayName() {
		return com_paywayName;
	}

	public int getCom_payWayId() {
		return com_payWayId;
	}

	public String getCom_paywayName() {
		return com_paywayName;
	}

	public List<String> getGift() {
		return gift;
	}

	public String getIsComposeOrder() {
		return isComposeOrder;
	}

	public String getOrderId() {
		return orderId;
	}

	public int getOrderState() {
		return orderState;
	}

	public int getOrderStateId2() {
		return orderStateId2;
	}

	public String getOrderStateName() {
		return orderStateName;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public String getPayTime() {
		return payTime;
	}

	public int getPayWayId() {
		return payWayId;
	}

	public String getPaywayName() {
		return paywayName;
	}

	public List<Product> getProductList() {
		return productList;
	}

	public String getProductName() {
		return productName;
	}

	/**
	 * Alias of getProductList; both return the same list object.
	 */
	public List<Product> getProducts() {
		return productList;
	}

	public int getRechargeOrderId() {
		return rechargeOrderId;
	}

	/**
	 * Alias of getOrderState; both read orderState.
	 */
	public int getmOrderState() {
		return orderState;
	}

	public int getmOrderStateId2() {
		return orderStateId2;
	}

	public int getmPayWayId() {
		return payWayId;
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

	public void setComPaywayName(String comPaywayName) {
		com_paywayName = comPaywayName;
	}

	public void setCom_payWayId(int comPayWayId) {
		com_payWayId = comPayWayId;
	}

	public void setCom_paywayName(String com_paywayName) {
		this.com_paywayName = com_paywayName;
	}

	public void setGift(List<String> gift) {
		this.gift = gift;
	}

	public void setIsComposeOrder(String isComposeOrder) {
		this.isComposeOrder = isComposeOrder;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setOrderState(int orderState) {
		this.orderState = orderState;
	}

	public void setOrderStateId2(int orderStateId2) {
		this.orderStateId2 = orderStateId2;
	}

	public void setOrderStateName(String orderStateName) {
		this.orderStateName = orderStateName;
	}

	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}

	public void setPayTime(String payTime) {
		this.payTime = payTime;
	}

	public void setPayWayId(int payWayId) {
		this.payWayId = payWayId;
	}

	public void setPaywayName(String paywayName) {
		this.paywayName = paywayName;
	}

	public void setProductList(List<Product> productList) {
		this.productList = productList;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	/**
	 * The assignment compiles only because Group<Product> is a List<Product> subtype. The group
	 * object itself becomes productList, and getProducts then returns that same object.
	 */
	public void setProducts(Group<Product> products) {
		productList = products;
	}

	public void setRechargeOrderId(int rechargeOrderId) {
		this.rechargeOrderId = rechargeOrderId;
	}

	public void setmOrderState(int orderState) {
		this.orderState = orderState;
	}

	public void setmOrderStateId2(int orderStateId2) {
		this.orderStateId2 = orderStateId2;
	}

	public void setmPayWayId(int payWayId) {
		this.payWayId = payWayId;
	}

	/**
	 * The write order here is the contract the Parcel constructor reads back, so both must change
	 * together.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(orderId);
		dest.writeString(productName);
		dest.writeFloat(amount);
		dest.writeString(paywayName);
		dest.writeString(com_paywayName);
		dest.writeString(orderTime);
		dest.writeString(orderStateName);
		dest.writeString(payTime);
		dest.writeTypedList(productList);
		dest.writeStringList(gift);
		dest.writeString(isComposeOrder);
		dest.writeString(amountForRecharge);
		dest.writeString(amountPayed);
		dest.writeInt(payWayId);
		dest.writeInt(com_payWayId);
		dest.writeInt(orderState);
		dest.writeInt(orderStateId2);
		dest.writeInt(rechargeOrderId);
	}

	/**
	 * Android finds this static field by name when unparcelling; it hands the work to
	 * UserOrderCreator.
	 */
	public static final Parcelable.Creator<UserOrder> CREATOR = new UserOrderCreator();

}
