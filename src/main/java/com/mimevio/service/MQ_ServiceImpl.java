/*
 * Talks to the server through RequestService.doPostRequest, wrapping each payload in a JSON
 * envelope with a constant code, the current timestamp and version "2.0". The reply's status
 * fields are then mapped into a bean, and an empty reply yields null. Picture upload goes through
 * UploadImageService instead.
 */
package com.mimevio.service;

import android.text.TextUtils;

import com.mimevio.bean.login.RegisterUserInfoBean;
import com.mimevio.bean.login.RequestVerifyBean;
import com.mimevio.bean.response.RequestBean;
import com.mimevio.bean.response.ResponseBean;
import com.mimevio.upload.UploadImageService;
import com.mimevio.utils.Const;
import com.mimevio.utils.RequestService;
import com.braralix.codec.binary.Base64;
import com.braralix.codec.digest.DigestUtils;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务接口实现类
 */
public class MQ_ServiceImpl implements MQ_Service {

	public MQ_ServiceImpl(){
		
	}
	
	@Override
	public RequestVerifyBean uploadInfo(RegisterUserInfoBean infoBean) throws JSONException,
			IOException {
		RequestVerifyBean item = null;
		JSONObject json = new JSONObject();
		json.put("userAlias", infoBean.getNikeName());
		// The password is UTF-8 encoded, then Base64 encoded, and the hex MD5 of those Base64
		// bytes is sent, so the server receives the digest rather than the password text.
		json.put("loginPwd", DigestUtils.md5Hex(new Base64().encode(infoBean.getPwd().getBytes("UTF-8"))));
		json.put("userMobile", infoBean.getCelephone());
		json.put("fromType", "3");
		json.put("userSex", infoBean.getSex());
		json.put("userImage", infoBean.getPicURL());// 头像的地址访问
		JSONObject jsonFinal = new JSONObject();
		jsonFinal.put("code", "0000");
		jsonFinal.put("timeStamp", System.currentTimeMillis());
		jsonFinal.put("data", json);
		jsonFinal.put("version", "2.0");
		String responseBody = RequestService.doPostRequest(Const.UPDATE_USERIFO, jsonFinal.toString());
		// Each getString, getBoolean or getInt throws JSONException if its key is missing or has
		// the wrong type, and that exception escapes to the caller instead of yielding a partial
		// bean.
		if(!TextUtils.isEmpty(responseBody)){
			JSONObject jsonResult = new JSONObject(responseBody);
			item = new RequestVerifyBean();
			item.setCode(jsonResult.getString("code"));//返回状态码
			item.setFunctionCode(jsonResult.getString("functionCode"));//功能码
			item.setMsg(jsonResult.getString("msg"));//返回提示信息
			item.setRecord(jsonResult.getString("record"));
			item.setSuccess(jsonResult.getBoolean("isSuccess"));//返回是否成功
			item.setTotal(jsonResult.getInt("total"));
			item.setVersion(jsonResult.getString("version"));// 接口版本
		}
		return item;
	}

	@Override
	public String uploadPic(String dir) throws Exception{
		String picUrl = null;
		UploadImageService upload = new UploadImageService();
		File file = new File(dir);
		try{
			picUrl = upload.doPutUploadImage(file);
		}catch (Exception e){
			e.printStackTrace();
		}
		return picUrl;
	}

	@Override
	public ResponseBean requestService(RequestBean requestBean) throws JSONException,
			IOException {
		ResponseBean item = null;
		JSONObject json = new JSONObject();
		json.put("code", "0000");
		json.put("timeStamp", System.currentTimeMillis());
		json.put("data", requestBean.getData());
		json.put("version", "2.0");
		// Unlike uploadInfo, this envelope also carries the user id at the top level beside data.
		json.put("userId", requestBean.getUserId());
		String responseBody = RequestService.doPostRequest(requestBean.getServiceURL(), json.toString());
		if(!TextUtils.isEmpty(responseBody)){
			JSONObject jsonResult = new JSONObject(responseBody);
			item = new ResponseBean();
			item.setCode(jsonResult.getString("code"));//返回状态码
			item.setFunctionCode(jsonResult.getString("functionCode"));//功能码
			item.setMsg(jsonResult.getString("msg"));
			// org.json's getString returns the text "null" for a JSON null, so a null record
			// leaves the bean's record unset instead of holding that string.
			if(!"null".equals(jsonResult.getString("record"))){
				item.setRecord(jsonResult.getString("record"));
			}
			item.setSuccess(jsonResult.getBoolean("isSuccess"));
			item.setTotal(jsonResult.getInt("total"));
			item.setVersion(jsonResult.getString("version"));
		}
		return item;
	}

}
