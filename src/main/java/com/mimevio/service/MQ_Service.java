/*
 * Declares the three server calls the request layer uses: registering user info, uploading a
 * picture from a file path, and sending a generic RequestBean to its service URL for a parsed
 * ResponseBean.
 */
package com.mimevio.service;

import com.mimevio.bean.login.RegisterUserInfoBean;
import com.mimevio.bean.login.RequestVerifyBean;
import com.mimevio.bean.response.RequestBean;
import com.mimevio.bean.response.ResponseBean;

import java.io.IOException;

import org.json.JSONException;

/**
 * 服务接口
 */
public interface MQ_Service {
	RequestVerifyBean uploadInfo(RegisterUserInfoBean infoBean) throws JSONException, IOException;

	String uploadPic(String dir) throws Exception;

	ResponseBean requestService(RequestBean requestBean) throws JSONException, IOException;
}
