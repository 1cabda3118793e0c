/*
 * Holds the server's answer to a registration upload with the same seven fields as ResponseBean,
 * each with a getter and setter. Callers read code and isSuccess to decide the outcome and msg to
 * show why.
 */
package com.mimevio.bean.login;

/**
 * Answer of the server to MQ_ServiceImpl.uploadInfo, with the same keys as ResponseBean.
 */
public class RequestVerifyBean {

	private String code;
	private String functionCode;
	private String msg;
	/**
	 * Raw text of the returned record; null when the answer has none, so check before parsing.
	 */
	private String record;
	/**
	 * Getter isSuccess() and setter setSuccess() wrap this field; it defaults to false.
	 */
	private boolean isSuccess;
	/**
	 * A primitive int, so it is 0 when the answer does not set it.
	 */
	private int total;
	private String version;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getFunctionCode() {
		return functionCode;
	}

	public void setFunctionCode(String functionCode) {
		this.functionCode = functionCode;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getRecord() {
		return record;
	}

	public void setRecord(String record) {
		this.record = record;
	}

	public boolean isSuccess() {
		return isSuccess;
	}

	public void setSuccess(boolean isSuccess) {
		this.isSuccess = isSuccess;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

}
