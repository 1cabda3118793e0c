package com.mimevio.bean.login;

/**
 * Data of a new user sent by MQ_ServiceImpl.uploadInfo: nick name, password, mobile number,
 * sex code and the URL of the head picture.
 */
public class RegisterUserInfoBean {

	private String nikeName;
	private String pwd;
	private String celephone;
	private String sex;
	private String picURL;

	public String getNikeName() {
		return nikeName;
	}

	public void setNikeName(String nikeName) {
		this.nikeName = nikeName;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getCelephone() {
		return celephone;
	}

	public void setCelephone(String celephone) {
		this.celephone = celephone;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getPicURL() {
		return picURL;
	}

	public void setPicURL(String picURL) {
		this.picURL = picURL;
	}

}
