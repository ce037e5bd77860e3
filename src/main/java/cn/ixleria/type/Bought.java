/*
 * Parcelable record of one purchased item, built either through setters or from a Parcel via
 * BoughtCreator. The Parcel constructor reads the fields in exactly the order writeToParcel writes
 * them: strings through ParcelUtil and numbers directly. The two methods must therefore change
 * together. Equality and hash code depend on productId alone. Two records for the same product
 * with different dates or status count as one in sets and as the same key in maps.
 */
package cn.ixleria.type;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixleria.android.util.ParcelUtil;

/**
 * 已购买信息
 */
public class Bought implements Parcelable, IxleriaType {

	public static final String TAG = "Bought";
	/**
	 * Used for setter-based building. The numeric fields keep their defaults, except boughtType
	 * and studyStatus, which start at -1.
	 */
	public Bought() {

	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Package-private and called only from BoughtCreator. It reads 19 values in writeToParcel's
	 * order. Reading one out of place shifts every later value, for example a float read where an
	 * int was written.
	 */
	Bought(Parcel parcel) {
		name = ParcelUtil.readString(parcel);
		productId = parcel.readInt();
		versionId = parcel.readInt();
		iconFileUrl = ParcelUtil.readString(parcel);
		accountId = ParcelUtil.readString(parcel);
		endDateString = ParcelUtil.readString(parcel);
		endDateInt = parcel.readInt();
		status = parcel.readInt();
		usefulLifeType = parcel.readInt();
		activeTime = ParcelUtil.readString(parcel);
		costType = parcel.readInt();
		activeDay = parcel.readInt();
		hasStudyedDays = parcel.readInt();
		studyStatus = parcel.readInt();
		suspendNum = parcel.readInt();
		accountUrl = ParcelUtil.readString(parcel);
		incoming = parcel.readFloat();
		outPay = parcel.readFloat();
		boughtType = parcel.readInt();
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Strings go through ParcelUtil.writeString rather than out.writeString, so the reader
		// must use ParcelUtil.readString for the same positions.
		ParcelUtil.writeString(out, name);
		out.writeInt(productId);
		out.writeInt(versionId);
		ParcelUtil.writeString(out, iconFileUrl);
		ParcelUtil.writeString(out, accountId);
		ParcelUtil.writeString(out, endDateString);
		out.writeInt(endDateInt);
		out.writeInt(status);
		out.writeInt(usefulLifeType);
		ParcelUtil.writeString(out, activeTime);
		out.writeInt(costType);
		out.writeInt(activeDay);
		out.writeInt(hasStudyedDays);
		out.writeInt(studyStatus);
		out.writeInt(suspendNum);
		ParcelUtil.writeString(out, accountUrl);
		out.writeFloat(incoming);
		out.writeFloat(outPay);
		out.writeInt(boughtType);

	}

	@Override
	public boolean equals(Object o) {
		// Equality is by productId alone. Null or an object that is not a Bought is never equal.
		if (!(o instanceof Bought)) {
			return false;
		}
		return productId == ((Bought) o).productId;
	}

	@Override
	public int hashCode() {
		// Adds the constant 17 * 31 = 527 to productId. For example, productId 10 gives 537. Equal
		// products give equal hashes, which keeps it consistent with equals.
		return productId + 17 * 31;
	}

	/**
	 * Android looks up this public static CREATOR to rebuild Bought objects from a Parcel. The
	 * work is delegated to BoughtCreator.
	 */
	public static final Parcelable.Creator<Bought> CREATOR=new BoughtCreator();
	
	/**
	 * Starts at -1, not 0, for objects made with the no-arg constructor. A Parcel round trip keeps
	 * whatever value was written.
	 */
	private int boughtType = -1;// 已购买的类型（直播、录播、面授）

	private String accountId;// 购买商品id

	private int status;// 购买状态
	private int usefulLifeType;// 有效期类型
	private String activeTime; // 开通时间
	private int costType; // 计费类型
	private int activeDay; // 时间(byDay)，为类型是可分类型的标记
	private int versionId; // 课程版本id
	private String name; // 课程名称
	private int hasStudyedDays; // 已购课程相对于开通时间，已上课程节数
	private String endDateString; // 有效期截止的时间
	private int endDateInt; // 有效期截止的时间 ，距离现在的天数
	
	private String iconFileUrl;// 购买图片
	private int productId;
	private String accountUrl = "";// 点击图片后所要打开的链接
	/**
	 * Both money fields are floats written with writeFloat and start at 0.
	 */
	private float incoming = 0;// 消费和充值
	private float outPay = 0;// 消费和充值
	private int studyStatus = -1;// 学习状态 0:已完成 1：学习中 未开始：< 0
	/**
	 * Sent as an int in the Parcel after studyStatus and before accountUrl.
	 */
	private int suspendNum;//暂停次数
	
	public String getAccountId() {
		return accountId;
	}

	public String getAccountUrl() {
		return accountUrl;
	}

	public int getActiveDay() {
		return activeDay;
	}

	public String getActiveTime() {
		return activeTime;
	}

	public int getBoughtType() {
		return boughtType;
	}

	public int getCostType() {
		return costType;
	}

	public int getEndDateInt() {
		return endDateInt;
	}

	public String getEndDateString() {
		return endDateString;
	}

	public int getHasStudyedDays() {
		return hasStudyedDays;
	}

	public String getIconFileUrl() {
		return iconFileUrl;
	}

	public float getIncoming() {
		return incoming;
	}

	public String getName() {
		return name;
	}

	public float getOutPay() {
		return outPay;
	}

	public int getProductId() {
		return productId;
	}

	public int getStatus() {
		return status;
	}

	public int getStudyStatus() {
		return studyStatus;
	}

	public int getSuspendNum() {
		return suspendNum;
	}

	public int getUsefulLifeType() {
		return usefulLifeType;
	}

	public int getVersionId() {
		return versionId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public void setAccountUrl(String accountUrl) {
		this.accountUrl = accountUrl;
	}

	public void setActiveDay(int activeDay) {
		this.activeDay = activeDay;
	}

	public void setActiveTime(String activeTime) {
		this.activeTime = activeTime;
	}

	public void setBoughtType(int boughtType) {
		this.boughtType = boughtType;
	}

	public void setCostType(int costType) {
		this.costType = costType;
	}

	public void setEndDateInt(int endDateInt) {
		this.endDateInt = endDateInt;
	}

	public void setEndDateString(String endDateString) {
		this.endDateString = endDateString;
	}

	public void setHasStudyedDays(int hasStudyedDays) {
		this.hasStudyedDays = hasStudyedDays;
	}

	public void setIconFileUrl(String iconFileUrl) {
		this.iconFileUrl = iconFileUrl;
	}

	public void setIncoming(float incoming) {
		this.incoming = incoming;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOutPay(float outPay) {
		this.outPay = outPay;
	}

	public void setProductId(int productId) {
		this.productId = productId;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setStudyStatus(int studyStatus) {
		this.studyStatus = studyStatus;
	}

	public void setSuspendNum(int suspendNum) {
		this.suspendNum = suspendNum;
	}

	public void setUsefulLifeType(int usefulLifeType) {
		this.usefulLifeType = usefulLifeType;
	}

	public void setVersionId(int versionId) {
		this.versionId = versionId;
	}

}
