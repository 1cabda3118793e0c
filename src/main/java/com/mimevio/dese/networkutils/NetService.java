/*
 * A singleton that turns each screen's call into a RequestBean and hands it to RequestFromService
 * through the private request helper. Each public method builds a JSON body, picks a service URL
 * from Const and a message code from ConstURLLable, and passes the caller's Handler along with
 * them. Paged calls send pageIndex with the fixed PAGE_SIZE. When building the JSON throws, the
 * error is only printed and no request is sent. requestPraise and checkUpdateApk create their own
 * main-looper Handler instead of taking one.
 */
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

	/**
	 * Created lazily under the class lock in getInstance; it holds no other state, so one instance
	 * serves every screen.
	 */
	private static NetService instance;

	public static synchronized NetService getInstance() {
		if (instance == null) {
			instance = new NetService();
		}
		return instance;
	}

	/**
	 * userId here becomes the request bean's user, which can differ from the userId inside the
	 * JSON body, as in loadOtherDynamics.
	 */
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
			// The same id is both the request user and the body's userId, and each page holds
			// PAGE_SIZE, that is 20, items.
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
			// Same body as requestDeseData; only the URL and the message code differ.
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
		// The current user is the request user and replyUserId, and replyType is sent as the given
		// string.
		String userId = UserHelper.getUserId(activity);
		try {
			JSONObject data = new JSONObject().put("dynamicId", dynamicId).put("replyToUserId", replyToUserId)
					.put("replyUserId", userId).put("replyType", replyType);
			// A new main-looper Handler is made on each call, so the reply arrives on the main
			// thread and Handler's default handleMessage discards it.
			request(new Handler(Looper.getMainLooper()), Const.Q_DYNIMIC_PRIZE, userId, data, ConstURLLable.Q_DYNIMIC_PRIZE);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 圈子简介，应答为消息114
	 */
	public void requestSquareInfoData(Handler handler, int circleId, Context context) {
		try {
			request(handler, Const.LOAD_CIRCLE_DATAS, UserHelper.getUserId(context), new JSONObject().put("circleId", circleId),
					ConstURLLable.LOAD_CIRCLE_DATAS);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 用户在圈子中的角色（1圈主，2管理员，3成员），应答为消息311
	 */
	public void requestSquareRoleData(Handler handler, int circleId, int userId, Context context) {
		try {
			// The userId argument, as text, is the request user and is also put in the body.
			request(handler, Const.CIRCLE_ROLE, String.valueOf(userId),
					new JSONObject().put("circleId", circleId).put("userId", userId), ConstURLLable.CONST_RoleIdCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 圈子的动态（浏览圈子），应答为消息90
	 */
	public void requestSquareDynamicData(Handler handler, int pageIndex, int circleId, Context context) {
		// A fixed fromType of 0, so browsing a circle gets posts only.
		requestSquareDataData(handler, circleId, 0, pageIndex, context);
	}

	/**
	 * 圈子的动态，应答为消息90
	 *
	 * @param fromType 0只要动态，2连同加入圈子的通知
	 */
	public void requestSquareDataData(Handler handler, int circleId, int fromType, int pageIndex, Context context) {
		try {
			JSONObject data = new JSONObject().put("circleId", circleId).put("fromType", fromType).put("pageIndex", pageIndex)
					.put("pageSize", PAGE_SIZE);
			request(handler, Const.CIRCLE_DYNAMIC, UserHelper.getUserId(context), data, ConstURLLable.CIRCLE_DYNAMIC);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 圈子成员，应答为消息14
	 */
	public void requestSquareMemData(Handler handler, int circleId, Context context) {
		try {
			request(handler, Const.Q_QUARY_MEMEBER, UserHelper.getUserId(context), new JSONObject().put("circleId", circleId),
					ConstURLLable.CONST_Q_QUARY_MEMEBER);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 按昵称搜索圈子成员，应答为消息15
	 */
	public void requestSquareSearchMemData(Handler handler, int circleId, String keyword, Context context) {
		try {
			request(handler, Const.Q_SEARCH_MEMEBER, UserHelper.getUserId(context),
					new JSONObject().put("circleId", circleId).put("keyword", keyword), ConstURLLable.CONST_Q_SEARCH_MEMEBER);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 加入圈子，应答为消息31
	 */
	public void requestSquareJoinData(Handler handler, int circleId, int memberId, Context context) {
		try {
			// memberId, not the user from UserHelper, is sent as the request user.
			request(handler, Const.Q_JOIN, String.valueOf(memberId),
					new JSONObject().put("circleId", circleId).put("memberId", memberId), ConstURLLable.CONST_Q_JOIN);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 退出圈子，应答为消息23
	 */
	public void requestSquareQuitData(Handler handler, int userId, int circleId, Context context) {
		try {
			request(handler, Const.Q_MEMEBER_OUT, String.valueOf(userId),
					new JSONObject().put("circleId", circleId).put("userId", userId), ConstURLLable.CONST_Q_MEMEBER_OUT);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 圈主解散圈子，应答为消息24
	 */
	public void requestSquareLoseData(Handler handler, int circleId, int userId, Context context) {
		try {
			request(handler, Const.Q_MEMEBER_LOSE, String.valueOf(userId),
					new JSONObject().put("circleId", circleId).put("userId", userId), ConstURLLable.CONST_Q_MEMEBER_LOSE);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 加载贴纸列表，应答为消息106
	 */
	public void requestMarkData(Handler handler, Context context) {
		// The body is an empty JSONObject with no put, so there is no JSONException to catch.
		request(handler, Const.LOAD_PAPER, UserHelper.getUserId(context), new JSONObject(), ConstURLLable.LOAD_PAPER);
	}

	/**
	 * 检查新版本：服务器的版本号大于本应用时，记下下载地址，LauncherActivity.ifLastVersionFlag置为1
	 */
	public void checkUpdateApk(final Context context) {
		// Final so the anonymous Handler below can compare the server's version against it.
		final int versionCode;
		try {
			// If the package can't be found, the check is skipped without notice.
			versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return;
		}
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				ResponseBean response = (ResponseBean) msg.obj;
				// A missing reply, a code other than "0000" or a null record leaves the
				// LauncherActivity fields unchanged.
				if (response == null || !"0000".equals(response.getCode()) || response.getRecord() == null) {
					return;
				}
				try {
					JSONObject version = new JSONObject(response.getRecord());
					// versionIn is read as text and parsed; e.g. server "12" against local 11
					// stores apkUrl and sets lastestVersion, while "11" sets normalVersion, and
					// non-numeric text throws and is caught below before any field changes.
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
			// Passes null as the request user and sends the local versionCode as text.
			request(handler, Const.LOAD_VERSION_INFO, null, new JSONObject().put("versionIn", String.valueOf(versionCode)),
					ConstURLLable.CONST_UpdateApk);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 加载自己的动态，应答为消息301
	 */
	public void loadMyDynamics(Handler handler, String userId, int pageIndex) {
		try {
			// userId serves as both the request user and the body's userId.
			JSONObject data = new JSONObject().put("userId", userId).put("pageIndex", pageIndex).put("pageSize", PAGE_SIZE);
			request(handler, Const.ME_QUERY_MY_DYNAMIC, userId, data, ConstURLLable.ME_QUERY_MY_DYNAMIC_ID_CODE);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 加载他人的动态，应答为消息302
	 */
	public void loadOtherDynamics(Handler handler, String userId, String otherUserId, int pageIndex) {
		try {
			// The body's userId is the other person, while the request user is the caller.
			JSONObject data = new JSONObject().put("userId", otherUserId).put("pageIndex", pageIndex).put("pageSize", PAGE_SIZE);
			request(handler, Const.ME_QUERY_OTHER_DYNAMIC, userId, data, ConstURLLable.ME_QUERY_OTHER_DYNAMIC_ID_CODE);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 加载他人的个人信息，应答为消息303
	 */
	public void loadOtherInfo(Handler handler, String userId, String otherUserId) {
		try {
			request(handler, Const.ME_QUERY_OTHER_PERSON, userId, new JSONObject().put("userId", otherUserId),
					ConstURLLable.ME_QUERY_OTHER_PERSON_ID_CODE);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 修改个人资料，应答为消息54
	 *
	 * @param sex      性别代码（UserHelper.getUserSexCodeByName）
	 * @param province 省份代码
	 * @param city     城市代码
	 */
	public void updatePersonalInfo(Handler handler, String userId, String userAlias, String userSign, String sex,
			String province, String city) {
		try {
			JSONObject data = new JSONObject().put("userAlias", userAlias).put("userSign", userSign).put("userSex", sex)
					.put("province", province).put("city", city);
			request(handler, Const.PERSONAL_UPDATE, userId, data, ConstURLLable.PERSONAL_UPDATE);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 修改个人背景或头像，应答为消息54
	 *
	 * @param picType "1"背景，"2"头像
	 * @param picUrl  已上传图片的地址
	 */
	public void updatePersonalPic(Handler handler, String userId, String picType, String picUrl) {
		try {
			// Uses the same message code as updatePersonalInfo, so a handler can't tell the two
			// replies apart by msg.what.
			request(handler, Const.PERSONAL_PIC_UPDATE, userId, new JSONObject().put("picType", picType).put("picUrl", picUrl),
					ConstURLLable.PERSONAL_UPDATE);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 意见反馈，应答为消息53
	 */
	public void sendFeedback(Handler handler, String userId, String content) {
		try {
			request(handler, Const.PERSONAL_FEEDBACK, userId, new JSONObject().put("content", content),
					ConstURLLable.PERSONAL_FEEDBACK);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 热门圈子，应答为消息113
	 */
	public void requestHotCircleData(Handler handler, Context context) {
		String userId = UserHelper.getUserId(context);
		try {
			// userId serves as both the request user and the body's userId.
			request(handler, Const.LOAD_HOTCIRCLE_DATAS, userId, new JSONObject().put("userId", userId),
					ConstURLLable.LOAD_HOTCIRCLE_DATAS);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 按关键字搜索圈子，应答为消息200
	 */
	public void requestSearchCircleData(Handler handler, String keyword, Context context) {
		String userId = UserHelper.getUserId(context);
		try {
			request(handler, Const.SEARCH_CIRCLE, userId, new JSONObject().put("userId", userId).put("keyword", keyword),
					ConstURLLable.SEARCH_CIRCLE_ID_CODE);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 按关键字搜索标签，应答为消息201
	 */
	public void requestSearchTagData(Handler handler, String keyword, Context context) {
		try {
			request(handler, Const.SEARCH_TAG, UserHelper.getUserId(context), new JSONObject().put("keyword", keyword),
					ConstURLLable.SEARCH_TAG_ID_CODE);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 带某个标签（话题）的动态，应答为消息202
	 */
	public void requestDynamicByTagData(Handler handler, String tagName, int pageIndex, Context context) {
		try {
			// Paged like the feeds, with PAGE_SIZE items per page.
			JSONObject data = new JSONObject().put("tagName", tagName).put("pageIndex", pageIndex).put("pageSize", PAGE_SIZE);
			request(handler, Const.SEARCH_DYNAMIC_BY_TAG, UserHelper.getUserId(context), data,
					ConstURLLable.SEARCH_DYNAMIC_BY_TAG_ID_CODE);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
