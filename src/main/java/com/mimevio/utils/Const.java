/*
 * Builds every server endpoint URL by appending a fixed path to one base address, and builds the
 * local picture folders under one root on external storage. The base comes from the system
 * property dese.server when it is set, and otherwise from the default written here. It is read
 * once, when the class is initialised, and all URL constants are built from it at that moment.
 * Setting the property before Const is first used moves every endpoint to another backend; setting
 * it later changes nothing.
 */
package com.mimevio.utils;

import android.os.Environment;

/**
 * 服务器地址与本地图片目录
 */
public class Const {
	/**
	 * 服务器地址，取自系统属性 dese.server（指向本机的后台）
	 */
	public static final String SERVER = System.getProperty("dese.server", "http://localhost:8480");

	/** 加载省、市、区数据 */
	public static final String LOAD_AREA = SERVER + "/area/load";
	/** 注册用户信息 */
	public static final String UPDATE_USERIFO = SERVER + "/user/register";
	/** 登录 */
	public static final String LOGIN_URL = SERVER + "/user/login";
	/** 找回密码：发送验证码 */
	public static final String FORGET_LOAD_VERIFY_CODE = SERVER + "/user/password/code";
	/** 找回密码：校验验证码 */
	public static final String FORGET_CHECK_VERIFY_CODE = SERVER + "/user/password/check";
	/** 找回密码：设置新密码 */
	public static final String FORGET_UPDATE_PWD = SERVER + "/user/password/update";
	/** 退出登录 */
	public static final String LOGIN_OUT = SERVER + "/user/logout";
	/** 德色动态列表 */
	public static final String LOAD_DESE_DATA = SERVER + "/dynamic/dese";
	/** 亮点（带光圈的）动态列表 */
	public static final String LOAD_DAMA_DATA = SERVER + "/dynamic/lighter";
	/** 版本信息 */
	public static final String LOAD_VERSION_INFO = SERVER + "/version";
	/** 首页动态 */
	public static final String MAIN_VIEW_DYNAMIC = SERVER + "/dynamic/main";
	/** 动态详情 */
	public static final String DYNAMIC_DETAIL = SERVER + "/dynamic/detail";
	/** 评论、回复动态 */
	public static final String Q_DYNIMIC_COMMENT = SERVER + "/dynamic/comment";
	/** 删除评论 */
	public static final String DELECT_COMMENT = SERVER + "/dynamic/comment/delete";
	/** 表态（赞） */
	public static final String Q_DYNIMIC_PRIZE = SERVER + "/dynamic/praise";
	/** 发布标签动态 */
	public static final String POUBLISH_DYNAMIC = SERVER + "/dynamic/publish";
	/** 发布亮点动态 */
	public static final String POUBLISH_DYNAMIC_LIGHT = SERVER + "/dynamic/publish/light";
	/** 标签搜索 */
	public static final String LABLE_QUARY_SEARCH = SERVER + "/lable/search";
	/** 贴纸列表 */
	public static final String LOAD_PAPER = SERVER + "/paster/list";
	/** 话题搜索 */
	public static final String SUBJECT_QUARY = SERVER + "/subject/search";
	/** 我的圈子 */
	public static final String QUARY_MY_CIRCLE = SERVER + "/circle/mine";
	/** 校验私密圈邀请码 */
	public static final String CHECK_SECRETCIRCLE_CODE = SERVER + "/circle/code/check";
	/** 生成私密圈邀请码 */
	public static final String CREATE_SECRETCIRCLE_CODE = SERVER + "/circle/code/create";
	/** 上传圈子背景图 */
	public static final String UPDATE_BACKGROUND_LOG = SERVER + "/circle/background/upload";
	/** 修改圈子背景图 */
	public static final String MODIFY_BACKGROUND_LOG = SERVER + "/circle/background/modify";
	/** 我的动态 */
	public static final String ME_QUERY_MY_DYNAMIC = SERVER + "/personal/dynamic/mine";
	/** 他人的动态 */
	public static final String ME_QUERY_OTHER_DYNAMIC = SERVER + "/personal/dynamic/other";
	/** 他人的个人信息 */
	public static final String ME_QUERY_OTHER_PERSON = SERVER + "/personal/other/info";
	/** 修改个人资料 */
	public static final String PERSONAL_UPDATE = SERVER + "/personal/update";
	/** 修改个人背景、头像 */
	public static final String PERSONAL_PIC_UPDATE = SERVER + "/personal/pic/update";
	/** 意见反馈 */
	public static final String PERSONAL_FEEDBACK = SERVER + "/personal/feedback";
	/** 圈子简介 */
	public static final String LOAD_CIRCLE_DATAS = SERVER + "/circle/info";
	/** 用户在圈子中的角色 */
	public static final String CIRCLE_ROLE = SERVER + "/circle/role";
	/** 圈子的动态 */
	public static final String CIRCLE_DYNAMIC = SERVER + "/circle/dynamic";
	/** 圈子成员 */
	public static final String Q_QUARY_MEMEBER = SERVER + "/circle/member";
	/** 按昵称搜索圈子成员 */
	public static final String Q_SEARCH_MEMEBER = SERVER + "/circle/member/search";
	/** 加入圈子 */
	public static final String Q_JOIN = SERVER + "/circle/join";
	/** 退出圈子 */
	public static final String Q_MEMEBER_OUT = SERVER + "/circle/quit";
	/** 解散圈子 */
	public static final String Q_MEMEBER_LOSE = SERVER + "/circle/lose";
	/** 设为管理员 */
	public static final String Q_MEMEBER_SET = SERVER + "/circle/admin/set";
	/** 取消管理员 */
	public static final String Q_MEMEBER_CANCEL = SERVER + "/circle/admin/cancel";
	/** 移出成员 */
	public static final String Q_MEMEBER_TAKEOUT = SERVER + "/circle/member/remove";
	/** 修改圈子名称、宣言和标签 */
	public static final String UPDATE_CIRCLE_INFO = SERVER + "/circle/update";
	/** 修改圈子头像 */
	public static final String UPDATE_Q_LOGO = SERVER + "/circle/logo";
	/** 热门圈子 */
	public static final String LOAD_HOTCIRCLE_DATAS = SERVER + "/search/circle/hot";
	/** 按关键字搜索圈子 */
	public static final String SEARCH_CIRCLE = SERVER + "/search/circle";
	/** 按关键字搜索标签 */
	public static final String SEARCH_TAG = SERVER + "/search/tag";
	/** 带某个标签（话题）的动态 */
	public static final String SEARCH_DYNAMIC_BY_TAG = SERVER + "/search/tag/dynamic";

	/**
	 * The root is the external storage path plus a dese folder, computed as a static field when
	 * the class loads, so using Const only for a URL still evaluates the storage path. Each folder
	 * constant appends one subfolder and ends with a slash, so a file name can be appended
	 * directly, as in root + "create/" + "a.png". None of this code creates the folders.
	 */
	private static final String PIC_ROOT = Environment.getExternalStorageDirectory().getPath() + "/dese/";
	/** 剪裁、拍照的图片目录 */
	public static final String ACT_CREATE_PIC_PATH = PIC_ROOT + "create/";
	/** 发布前处理后的图片目录 */
	public static final String Q_CREATE_PIC_PATH = PIC_ROOT + "publish/";
	/** 编辑中的图片目录 */
	public static final String HEAD_PIC_PATH = PIC_ROOT + "head/";
}
