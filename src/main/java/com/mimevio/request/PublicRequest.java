/*
 * Builds an area-loading request with an empty JSON body and the current user's id, then starts it
 * as a background RequestFromService task. The two overloads differ only in where the result
 * Message goes: to a supplied Handler, or to a Handler built around the Context, which must then
 * act as its Handler.Callback.
 */
package com.mimevio.request;

import android.content.Context;
import android.os.Handler;

import com.mimevio.bean.response.RequestBean;
import com.mimevio.utils.Const;
import com.mimevio.utils.ConstURLLable;
import com.mimevio.utils.UserHelper;

import org.json.JSONObject;

/**
 * 网络数据请求公用类
 */
public class PublicRequest {
	/**
	 * 请求省、市&区、郡数据
	 * @param activity
	 * @param handler
	 */
	public static void loadProviceCity(Context activity, Handler handler){
		RequestBean item = new RequestBean();
	    JSONObject mJson = new JSONObject();
	    try {
	    	item.setData(mJson);
		} catch (Exception e) {
			e.printStackTrace();
		}
	    item.setServiceURL(Const.LOAD_AREA);
	    item.setUserId(UserHelper.getUserId(activity));
	    // The Message's what is ConstURLLable.LOAD_AREA, so the receiver can tell this reply apart
	    // from others.
	    RequestFromService task = new RequestFromService(handler, item, ConstURLLable.LOAD_AREA);
	    task.execute();
	}

	/**
	 * 加载省、市&区、郡数据
	 * @param context
	 */
	public static void loadProviceCity(Context context){
		RequestBean item = new RequestBean();
		JSONObject mJson = new JSONObject();
		try {
			item.setData(mJson);
		} catch (Exception e) {
			e.printStackTrace();
		}
		item.setServiceURL(Const.LOAD_AREA);
		item.setUserId(UserHelper.getUserId(context));
		RequestFromService task = new RequestFromService(context, item, ConstURLLable.LOAD_AREA);
		task.execute();
	}
}
