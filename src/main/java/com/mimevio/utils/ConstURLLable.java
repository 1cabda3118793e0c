/*
 * Defines only public static final int codes and no behavior; the values fall into a run from 0 to
 * 115 with gaps at 8–10, 18–19 and 28–29, a run from 200 to 202, and a run from 300 to 311, plus
 * TIMER_OUT. Each is a compile-time constant, so Java copies its value into every class that reads
 * it, and changing a number here means recompiling those classes. Some names share a value, so a
 * value alone does not always map back to one name.
 */
package com.mimevio.utils;

/**
 * All members are static, so an instance of this class carries nothing.
 */
public class ConstURLLable {
	/**
	 * Value 0 is the lowest code. It is separate from TIMER_OUT, which holds the unrelated value
	 * 5000 further down.
	 */
	public static final int CONST_TIME_OUT = 0;

	public static final int CONST_LOGIN = 1;
	/**
	 * 验证码验证
	 */
	public static final int CONST_commitVerify_Pwd = 2;
	/**
	 * 加载验证码
	 */
	public static final int CONST_loadVerifyCode = 3;

	/**
	 * 加载验证码
	 */
	public static final int CONST_FORGET_loadVerifyCode = 4;
	/**
	 * 验证码验证
	 */
	public static final int CONST_FORGET_commitVerify_Pwd = 5;
	/**
	 * 更新密码
	 */
	public static final int CONST_FORGET_updatePwd = 6;
	/**
	 * 加载社区类别
	 */
	public static final int CONST_loadCommunityType = 7;

	/**
	 * 5 * 1000 = 5000. This value lies outside every numbered run, so it cannot equal any code
	 * defined here.
	 */
	public static final int TIMER_OUT = 5 * 1000;

	/**
	 * Codes resume at 11 after the unused 8–10. CONST_FINISH_EDITOR takes 13 because 12 is held by
	 * the two query codes.
	 */
	public static final int CONST_FINISH_CREATE = 11;
	public static final int CONST_FINISH_EDITOR = 13;
	public static final int CONST_QUARY_DETAIL_COMMUNITY = 12;

	/**
	 * This has the same value, 12, as CONST_QUARY_DETAIL_COMMUNITY. Comparing a code against
	 * either name matches both, and Java rejects the two names as case labels in one switch.
	 */
	public static final int CONST_QUARY_COMMUNITY = 12;

	/**
	 * The member codes run 14–17 and continue at 20, leaving 18 and 19 unassigned.
	 */
	public static final int CONST_Q_QUARY_MEMEBER = 14;
	public static final int CONST_Q_SEARCH_MEMEBER = 15;
	public static final int CONST_Q_MEMEBER_CANCEL = 16;
	public static final int CONST_Q_MEMEBER_SET = 17;
	public static final int CONST_Q_MEMEBER_TRANS = 20;
	public static final int CONST_Q_MEMEBER_REPORT = 21;
	public static final int CONST_Q_MEMEBER_TAKEOUT = 22;
	public static final int CONST_Q_MEMEBER_OUT = 23;
	public static final int CONST_Q_MEMEBER_LOSE = 24;
	public static final int LOAD_AREA = 25;
	public static final int CONST_Q_MEMEBER_Join_power = 26;
	public static final int CONST_Q_MEMEBER_Brower_power = 27;

	/**
	 * 28 and 29 are unassigned, and the join codes start at 30.
	 */
	public static final int CONST_Q_JOIN_SEARCH = 30;
	public static final int CONST_Q_JOIN = 31;

	public static final int QUARY_USERINFO_BYUSERID = 32;

	public static final int ACTION_PUBLIC = 33;
	public static final int APPLICATION_USER = 34;
	public static final int APPLICATION_CIRCLE = 35;
	public static final int APPLICATION_ACCEPT = 36;
	public static final int APPLICATION_HOT = 37;
	public static final int APPLICATION_MY = 38;
	public static final int APPLICATION_FRIEND = 39;
	public static final int ACTION_LABLE = 40;
	public static final int ACTION_SEARCH = 41;
	public static final int ACTION_DETAIL = 42;
	public static final int ACTION_TYPE = 43;
	public static final int CIRCOL_QURAY = 44;
	public static final int ACT_UPLOAD = 45;
	public static final int ACT_EDITOR = 46;
	public static final int ACT_MANAGMENT = 47;
	public static final int ACT_DELE = 48;
	public static final int CIRCOL_QURAY_EDITOR = 49;
	public static final int ACTION_TYPE_EDITOR = 50;
	public static final int MY_ALL_ACTION = 51;
	public static final int Q_DYNIMIC = 52;
	public static final int PERSONAL_FEEDBACK = 53;
	public static final int PERSONAL_UPDATE = 54;
	public static final int MAIN_VIEW_DYNAMIC = 55;
	public static final int ACT_SIGNED = 56;
	public static final int ACT_UNSIGNED = 57;
	public static final int ACT_UNPAY = 58;
	public static final int ACT_UNPAY_ONLINE = 59;
	public static final int ACT_UNPAY_OFFLINE = 60;
	public static final int ACT_COUNT_REPORTER = 61;
	public static final int Q_QURY_ALL = 62;
	public static final int A_QURY_ALL = 63;
	public static final int MY_GUAN_ACTION = 64;
	public static final int MY_REPORT_ACTION = 65;
	public static final int MY_CREATE_ACTION = 66;
	public static final int Q_QUARY_JOIN_DATAS = 67;
	public static final int Q_QUARY_CREATE_DATAS = 68;
	public static final int Q_QUARY_BY_TYPE = 69;

	public static final int UPDATE_Q_LOGO = 70;
	public static final int UPDATE_Q_NAME = 71;
	public static final int UPDATE_Q_AREA = 72;
	public static final int UPDATE_Q_ORAL = 73;
	public static final int UPDATE_Q_LABLE = 74;
	public static final int ACT_REPORT = 75;
	public static final int ACT_ATTETION = 76;
	public static final int ACT_PRISE = 77;
	public static final int ACT_COMMENT = 78;
	public static final int ACT_SIGN = 79;
	public static final int ACT_PAYED = 80;
	public static final int ACT_UNPAYED = 81;
	public static final int AC_UNPASS = 82;
	public static final int AC_UNAPPLICATION = 83;
	public static final int AC_TYPE_SEARCH = 84;
	public static final int QUARY_Q_POWER = 85;
	public static final int AC_SORT_SEARCH = 86;
	public static final int QUARY_MY_CIRCLE = 87;
	public static final int DYNAMIC_DETAIL = 89;
	public static final int CIRCLE_DYNAMIC = 90;
	public static final int MY_DYNAMIC = 91;
	public static final int NEWS_AT_ME = 92;
	public static final int CLEAR_NEWS_AT_ME = 93;
	public static final int RESPOSE_APPLICATION_CIRCLE = 94;
	public static final int UPDATE_Q_PICTURES = 95;
	/**
	 * This is declared after 95 but fills the 88 slot between QUARY_MY_CIRCLE (87) and
	 * DYNAMIC_DETAIL (89), so the run from 30 to 115 has no holes.
	 */
	public static final int POUBLISH_DYNAMIC = 88;

	public static final int LOGIN_OUT = 96; // 切换用户，跳转登录页面
	public static final int Q_ROLE = 97; // 角色验证
	public static final int ACTION_APP = 98; // 上传app到服务器
	public static final int ACTION_APP_REQUEST = 99; // 请求app列表
	public static final int LOAD_VERSION_INFO = 100; // 加载关于我们的页面

	public static final int COMMENT = 101; // 检索评论关键词
	public static final int CREATE_Q_LABLE = 102; // 创建团队的标签
	public static final int RECOMMEND_ACT = 103;
	public static final int ACTION_WEEKENED = 104;
	public static final int REBACK_INVITE = 105;
	public static final int LOAD_PAPER = 106;
	public static final int SUBJECT_QUARY = 107;
	public static final int LABLE_QUARY_SEARCH = 108;
	public static final int LOAD_DESE_DATAS = 109; // 加载德色状态列表
	public static final int LOAD_LIGHTER_DATAS = 110; // 加载动态的列表
	public static final int Q_DYNIMIC_PRIZE = 111; // 点赞方法
	public static final int LOAD_MYCIRCLE_DATAS = 112; // 加载我的圈子列表
	public static final int LOAD_HOTCIRCLE_DATAS = 113; // 加载热门圈子列表
	public static final int LOAD_CIRCLE_DATAS = 114; // 加载圈子列表
	public static final int Q_LOAD_SYSTEM_LOG = 115; // 获取系统消息

	/**
	 * A second run starts here and covers only 200–202.
	 */
	public static final int SEARCH_CIRCLE_ID_CODE = 200; // 根据动态查找圈子
	public static final int SEARCH_TAG_ID_CODE = 201; // 根据动态查找标签
	public static final int SEARCH_DYNAMIC_BY_TAG_ID_CODE = 202; // 根据标签查找动态

	// 个人模跳转块使用的code
	public static final int ME_QUERY_MY_CIRCLE_URL_ID_CODE = 300; // 查询我的圈子

	// 查询动态
	public static final int ME_QUERY_MY_DYNAMIC_ID_CODE = 301;
	public static final int ME_QUERY_OTHER_DYNAMIC_ID_CODE = 302;

	/**
	 * This shares 303 with Q_MEMEBER_REPORT. CONST_Q_MEMEBER_REPORT above is 21, so the two report
	 * names carry different values.
	 */
	public static final int ME_QUERY_OTHER_PERSON_ID_CODE = 303;// 查询他人个人信息
	// 团队成员
	public static final int Q_MEMEBER_REPORT = 303;
	public static final int Q_MEMEBER_SET = 304;
	public static final int Q_MEMEBER_CANCEL = 305;
	public static final int UPDATE_BACKGROUND_LOG = 306; // 更新后台日志
	/**
	 * This shares 306 with UPDATE_BACKGROUND_LOG, so the same equality and switch limits apply as
	 * for the pairs at 12 and 303.
	 */
	public static final int DoImagesActivity_updatePager = 306; // 图册浏览删除图片
	public static final int DELECT_COMMENT = 307; // 删除评论
	public static final int CONST_UpdateApk = 308; // 版本更新

	/**
	 * 309–311 are the highest codes. A new code of 312 or above stays clear of every existing
	 * value.
	 */
	public static final int CONST_SercetCircle = 309;
	public static final int CONST_CreateCircleCode = 310;
	public static final int CONST_RoleIdCode = 311;
}
