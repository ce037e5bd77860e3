/*
 * Plain mutable holder for a user's account, contact and linked-account name fields. It has no
 * database mapping code of its own, and the constructors and setters assign every field directly
 * without checks.
 */
package com.ixleria.greendao.dao;

public class Green_UserInfo {
    /**
     * Primitive long, so an instance built with the no-argument constructor has id 0 rather than
     * null; all String fields start as null.
     */
    private long user_id;

    private String password;
    
    private String email;
    
    private String sid;
    
    private String user_name;
    
    private String head_img;
    
    private String mobile_number;
    
    /**
     * The binding fields are stored separately from email and mobile_number, and nothing in this
     * class links or syncs them.
     */
    private String binding_email;
    private String binding_mobile;
    private String qq_number;
    private String real_name;
    
    private String qq_name;
    private String xinlang_name;
    private String baidu_name;
    private String renren_name;
    private String weixin_name;
    
    public Green_UserInfo(){}
    
    /**
     * Sets only the id; the other fields stay null until their setters run.
     */
    public Green_UserInfo(long user_id){
    	this.user_id = user_id;
    }
    
    /**
     * Takes fifteen String values after the id, in the order the fields are declared. Adjacent
     * arguments share the String type, so a swapped pair still compiles and stores values in the
     * wrong fields, and callers must follow this order exactly.
     */
    public Green_UserInfo(long user_id, String password, String email,String sid, String user_name, 
    		String head_img, String mobile_number, String binding_email, String binding_mobile, 
    		String qq_number, String real_name, String qq_name, 
    		String xinlang_name, String baidu_name,String renren_name,String weixin_name) {
        this.user_id = user_id;
        this.password = password;
        this.email = email;
        this.sid= sid;
        this.user_name = user_name;
        this.head_img = head_img;
        this.mobile_number = mobile_number;
        this.binding_email = binding_email;
        this.binding_mobile = binding_mobile;
        this.qq_number = qq_number;
        this.real_name = real_name;
        this.qq_name = qq_name;
        this.xinlang_name = xinlang_name;
        this.baidu_name = baidu_name;
        this.renren_name = renren_name;
        this.weixin_name = weixin_name;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public String getPassword() {
        return password;
    }

    /**
     * Stores the given value as is; nothing here transforms or checks it.
     */
    public void setPassword(String password) {
        this.password = password;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public String getMobile_number() {
        return mobile_number;
    }

    public void setMobile_number(String mobile_number) {
        this.mobile_number = mobile_number;
    }

    public String getBinding_email() {
        return binding_email;
    }

    public void setBinding_email(String binding_email) {
        this.binding_email = binding_email;
    }

    public String getBinding_mobile() {
        return binding_mobile;
    }

    public void setBinding_mobile(String binding_mobile) {
        this.binding_mobile = binding_mobile;
    }

    public String getQq_number() {
        return qq_number;
    }

    public void setQq_number(String qq_number) {
        this.qq_number = qq_number;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getQq_name() {
        return qq_name;
    }

    public void setQq_name(String qq_name) {
        this.qq_name= qq_name;
    }

    public String getXinlang_name() {
        return xinlang_name;
    }

    public void setXinlang_name(String xinlang_name) {
        this.xinlang_name = xinlang_name;
    }

	public String getBaidu_name() {
		return baidu_name;
	}

	public void setBaidu_name(String baidu_name) {
		this.baidu_name = baidu_name;
	}

	public String getRenren_name() {
		return renren_name;
	}

	public void setRenren_name(String renren_name) {
		this.renren_name = renren_name;
	}

	public String getWeixin_name() {
		return weixin_name;
	}

	public void setWeixin_name(String weixin_name) {
		this.weixin_name = weixin_name;
	}

    
    
}
