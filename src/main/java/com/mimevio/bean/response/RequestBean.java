package com.mimevio.bean.response;

import org.json.JSONObject;

/**
 * Request for MQ_ServiceImpl.requestService: the URL to post to, the user id and the data
 * object sent as "data".
 */
public class RequestBean {

	private String serviceURL;
	private String userId;
	private JSONObject data;

	public String getServiceURL() {
		return serviceURL;
	}

	public void setServiceURL(String serviceURL) {
		this.serviceURL = serviceURL;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public JSONObject getData() {
		return data;
	}

	public void setData(JSONObject data) {
		this.data = data;
	}

}
