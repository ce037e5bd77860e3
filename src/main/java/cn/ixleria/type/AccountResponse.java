package cn.ixleria.type;

/**
 * Response wrapper whose payload is a single Account.
 */
public class AccountResponse extends BaseResponse {
	private Account obj;
	public Account getObj() {
		return obj;
	}

	public void setObj(Account obj) {
		this.obj = obj;
	}
}
