package com.mimevio.dese.networkutils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mimevio.bean.response.RequestBean;
import com.mimevio.bean.response.ResponseBean;
import com.mimevio.dese.LauncherActivity;
import com.mimevio.request.RequestFromService;
import com.mimevio.utils.Const;
import com.mimevio.utils.ConstURLLable;
import com.mimevio.utils.UserHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 各界面共用的网络请求，应答由请求时给出的Handler接收
 */
public class NetService {

	/** 每页的条数 */
	public static final int PAGE_SIZE = 20;

	private static NetService instance;

	public static synchronized NetService getInstance() {
		if (instance == null) {
			instance = new NetService();
		}
		return instance;
	}

	private void request(Handler handler, String url, String userId, JSONObject data, int what) {
		RequestBean item = new RequestBean();
		item.setData(data);
		item.setServiceURL(url);
		item.setUserId(userId);
		new RequestFromService(handler, item, what).execute();
	}

	/**
	 * 加载德色动态列表，应答为消息109
	 *
	 * @param id 未登录时为推送客户端ID，登录后为用户ID
	 */
	public void requestDeseData(Handler handler, String id, int pageIndex, Context context) {
		try {
			JSONObject data = new JSONObject().put("userId", id).put("pageIndex", pageIndex).put("pageSize", PAGE_SIZE);
			request(handler, Const.LOAD_DESE_DATA, id, data, ConstURLLable.LOAD_DESE_DATAS);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 加载亮点（带光圈的）动态列表，应答为消息110
	 *
	 * @param id 未登录时为推送客户端ID，登录后为用户ID
	 */
	public void requestDamaData(Handler handler, String id, int pageIndex, Context context) {
		try {
			JSONObject data = new JSONObject().put("userId", id).put("pageIndex", pageIndex).put("pageSize", PAGE_SIZE);
			request(handler, Const.LOAD_DAMA_DATA, id, data, ConstURLLable.LOAD_LIGHTER_DATAS);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 表态（赞）：replyType 为 "2".."6" 时存下当前用户的表态，"-1" 时取消；调用方不读应答
	 */
	public void requestPraise(Activity activity, Integer dynamicId, int replyToUserId, String replyType) {
		String userId = UserHelper.getUserId(activity);
		try {
			JSONObject data = new JSONObject().put("dynamicId", dynamicId).put("replyToUserId", replyToUserId)
					.put("replyUserId", userId).put("replyType", replyType);
			request(new Handler(Looper.getMainLooper()), Const.Q_DYNIMIC_PRIZE, userId, data, ConstURLLable.Q_DYNIMIC_PRIZE);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 检查新版本：服务器的版本号大于本应用时，记下下载地址，LauncherActivity.ifLastVersionFlag置为1
	 */
	public void checkUpdateApk(final Context context) {
		final int versionCode;
		try {
			versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return;
		}
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				ResponseBean response = (ResponseBean) msg.obj;
				if (response == null || !"0000".equals(response.getCode()) || response.getRecord() == null) {
					return;
				}
				try {
					JSONObject version = new JSONObject(response.getRecord());
					if (Integer.parseInt(version.getString("versionIn")) > versionCode) {
						LauncherActivity.apkUrl = version.getString("apkUrl");
						LauncherActivity.ifLastVersionFlag = LauncherActivity.lastestVersion;
					} else {
						LauncherActivity.ifLastVersionFlag = LauncherActivity.normalVersion;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		try {
			request(handler, Const.LOAD_VERSION_INFO, null, new JSONObject().put("versionIn", String.valueOf(versionCode)),
					ConstURLLable.CONST_UpdateApk);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
