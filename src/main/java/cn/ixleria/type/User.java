/*
 * User account record that extends BaseResponse and is Serializable, so Java serialization writes
 * its fields, including the nested openPlatFormInfo, as one object graph. Alongside profile,
 * binding, region and session fields with plain get/set pairs, it declares string constants for
 * key names and for the values of the use key. Some accessors are named apart from the fields they
 * wrap.
 */
package cn.ixleria.type;

import com.ixleria.android.BaseResponse;

import java.io.Serializable;

public class User extends BaseResponse implements IxleriaType, Serializable {

	/**
	 * Pinned so recompiling does not change the UID that Java deserialization checks; stored
	 * objects still load as long as field changes stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Key constants: NEEDCONNECT, ROLE, EMAIL, PASSWORD and SID match field names exactly, while
	 * MOBILE and USERNAME do not match mobile_number or user_name, and VERIFY_CODE and USE have no
	 * field.
	 */
	public static final String NEEDCONNECT = "needConnect";

	public static final String ROLE = "role";

	public static final String EMAIL = "email";

	public static final String MOBILE = "mobile";

	public static final String USERNAME = "username";

	public static final String PASSWORD = "password";

	public static final String SID = "sid";

	public static final String VERIFY_CODE = "verify_code";

	public static final String USE = "use";

	/**
	 * Values for the USE key are the strings "2" and "1", so compare them with equals, not as
	 * ints.
	 */
	public static final String USE_FOR_REGISTER = "2";

	public static final String USE_FOR_RETRIEVE_PASSWORD = "1";

	/**
	 * No field has an initializer, so unset strings read as null, ints as 0 and needConnect as
	 * false.
	 */
	private String address; // 地址

	private int bind_num; // 已绑定账号数量
	private String binding_email; // 绑定邮箱
	private String binding_mobile; // 绑定手机

	private String company; // 公司

	private String domain_name; // 当前用户登录用户域名
	private int domaintimes;
	private String email;
	private int finish_newertask; // 是否完成新手任务

	private int flowers;

	private String grade; // 年级

	private String headimg;// 头像

	private String image1;
	private String image2;

	private String image3;

	private String image4;
	/**
	 * An int rather than a boolean, read through getIsBind.
	 */
	private int isBind; // 是否已经绑定帐号

	private boolean needConnect;

	/**
	 * Serialized with the User, so writeObject throws NotSerializableException if this holds an
	 * object whose class is not Serializable.
	 */
	private OpenPlatFormInfo openPlatFormInfo;

	private String mobile_number;
	private String password;

	private String position; // 职位
	private String qq_number; // qq
	private int random_num;
	private String real_name;
	private String region; // 地域

	private String region1;
	private String region2;

	private String regist_time; // 注册时间
	private String register_type;
	private int relnum;
	private int role;

	private String school;
	private int sex; // 性别
	private int show_newertask; // 是否可以完成新手任务

	private int shutup;
	private String sid;

	private String twitter; // 微博
	private String user_id;
	private int userLevel;
	private String user_name;

	private String wend_date;
	private String wstart_date;

	public String getAddress() {
		return address;
	}

	/**
	 * Avatar accessors wrap headimg; searching for the field name will not find them.
	 */
	public String getAvatar() {
		return headimg;
	}

	public int getBind_num() {
		return bind_num;
	}

	public String getBinding_email() {
		return binding_email;
	}

	public String getBinding_mobile() {
		return binding_mobile;
	}

	public String getCompany() {
		return company;
	}

	public String getDomain_name() {
		return domain_name;
	}

	public int getDomaintimes() {
		return domaintimes;
	}

	public String getEmail() {
		return email;
	}

	public int getFinish_newertask() {
		return finish_newertask;
	}

	public int getFlowers() {
		return flowers;
	}

	public String getGrade() {
		return grade;
	}

	public String getImage1() {
		return image1;
	}

	public String getImage2() {
		return image2;
	}

	public String getImage3() {
		return image3;
	}

	public String getImage4() {
		return image4;
	}

	public int getIsBind() {
		return isBind;
	}

	/**
	 * Wraps mobile_number, as does setMobile.
	 */
	public String getMobile() {
		return mobile_number;
	}

	public OpenPlatFormInfo getOpenPlatFormInfo() {
		return openPlatFormInfo;
	}

	public String getPassword() {
		return password;
	}

	public String getPosition() {
		return position;
	}

	public String getQq_number() {
		return qq_number;
	}

	public int getRandom_num() {
		return random_num;
	}

	public String getReal_name() {
		return real_name;
	}

	public String getRegion() {
		return region;
	}

	public String getRegion1() {
		return region1;
	}

	public String getRegion2() {
		return region2;
	}

	public String getRegist_time() {
		return regist_time;
	}

	public String getRegister_type() {
		return register_type;
	}

	public int getRelnum() {
		return relnum;
	}

	public int getRole() {
		return role;
	}

	public String getSchool() {
		return school;
	}

	public int getSex() {
		return sex;
	}

	public int getShow_newertask() {
		return show_newertask;
	}

	public int getShutup() {
		return shutup;
	}

	public String getSid() {
		return sid;
	}

	public String getTwitter() {
		return twitter;
	}

	/**
	 * Wraps user_id; setUserId is its setter.
	 */
	public String getUserId() {
		return user_id;
	}

	public int getUserLevel() {
		return userLevel;
	}

	/**
	 * Wraps user_name; its setter is setUsername with a lowercase n.
	 */
	public String getUserName() {
		return user_name;
	}

	public String getWend_date() {
		return wend_date;
	}

	public String getWstart_date() {
		return wstart_date;
	}

	/**
	 * The boolean getter uses the is prefix, so the needConnect pair is isNeedConnect and
	 * setNeedConnect.
	 */
	public boolean isNeedConnect() {
		return needConnect;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * Takes the value for headimg, read back through getAvatar.
	 */
	public void setAvatar(String headimg) {
		this.headimg = headimg;
	}

	public void setBind_num(int bind_num) {
		this.bind_num = bind_num;
	}

	public void setBinding_email(String binding_email) {
		this.binding_email = binding_email;
	}

	public void setBinding_mobile(String binding_mobile) {
		this.binding_mobile = binding_mobile;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public void setDomain_name(String domain_name) {
		this.domain_name = domain_name;
	}

	public void setDomaintimes(int domaintimes) {
		this.domaintimes = domaintimes;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setFinish_newertask(int finish_newertask) {
		this.finish_newertask = finish_newertask;
	}

	public void setFlowers(int flowers) {
		this.flowers = flowers;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public void setImage1(String image1) {
		this.image1 = image1;
	}

	public void setImage2(String image2) {
		this.image2 = image2;
	}

	public void setImage3(String image3) {
		this.image3 = image3;
	}

	public void setImage4(String image4) {
		this.image4 = image4;
	}

	public void setIsBind(int isBind) {
		this.isBind = isBind;
	}

	/**
	 * Sets mobile_number, read back through getMobile.
	 */
	public void setMobile(String mobile_number) {
		this.mobile_number = mobile_number;
	}

	public void setNeedConnect(boolean needConnect) {
		this.needConnect = needConnect;
	}

	public void setOpenPlatFormInfo(OpenPlatFormInfo openPlatFormInfo) {
		this.openPlatFormInfo = openPlatFormInfo;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public void setQq_number(String qq_number) {
		this.qq_number = qq_number;
	}

	public void setRandom_num(int random_num) {
		this.random_num = random_num;
	}

	public void setReal_name(String real_name) {
		this.real_name = real_name;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public void setRegion1(String region1) {
		this.region1 = region1;
	}

	public void setRegion2(String region2) {
		this.region2 = region2;
	}

	public void setRegist_time(String regist_time) {
		this.regist_time = regist_time;
	}

	public void setRegister_type(String register_type) {
		this.register_type = register_type;
	}

	public void setRelnum(int relnum) {
		this.relnum = relnum;
	}

	public void setRole(int role) {
		this.role = role;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public void setShow_newertask(int show_newertask) {
		this.show_newertask = show_newertask;
	}

	public void setShutup(int shutup) {
		this.shutup = shutup;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public void setTwitter(String twitter) {
		this.twitter = twitter;
	}

	/**
	 * Sets user_id, read back through getUserId.
	 */
	public void setUserId(String user_id) {
		this.user_id = user_id;
	}

	public void setUserLevel(int userLevel) {
		this.userLevel = userLevel;
	}

	/**
	 * Named setUsername while the getter is getUserName, so JavaBeans introspection sees a
	 * write-only username property and a read-only userName property.
	 */
	public void setUsername(String user_name) {
		this.user_name = user_name;
	}

	public void setWend_date(String wend_date) {
		this.wend_date = wend_date;
	}

	/**
	 * Both date fields are plain strings; neither is parsed or compared with the other here.
	 */
	public void setWstart_date(String wstart_date) {
		this.wstart_date = wstart_date;
	}

}
