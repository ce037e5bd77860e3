/*
 * Serializable record of one consumption entry. Its amount, payment type, order id and time are
 * all kept as strings.
 */
package cn.ixleria.type;

import java.io.Serializable;

/**
 * 消费记录
 */
public class ConsumeRecord implements IxleriaType,Serializable{
	
	/**
	 * A public constant whose value equals its own name, usable as a shared key string.
	 */
	public static final String CONSUMERECORD_FLAG = "CONSUMERECORD_FLAG";
	
	/**
	 * Kept as text, so summing several records requires parsing each amount first.
	 */
	private String amount;// 消费金额
	private String amount_type;// 类型 已喵币支付 还是 已现金支付
	private String orderId;// 订单号
	private String time;// 消费时间

	public String getAmount() {
		return amount;
	}

	public String getAmount_type() {
		return amount_type;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getTime() {
		return time;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setAmount_type(String amount_type) {
		this.amount_type = amount_type;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setTime(String time) {
		this.time = time;
	}

}
