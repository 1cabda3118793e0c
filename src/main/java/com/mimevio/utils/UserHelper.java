/*
 * Stores the logged-in user's profile and a recently chosen city in two private SharedPreferences
 * files, and reads them back. Each single-field updater opens the "loginuser" file, puts one key
 * and commits. updateUserInfo writes all fourteen profile keys from a LoginBean in one commit, and
 * getLoginUserInfo reads the same fourteen keys into a new LoginBean. Key strings are repeated as
 * literals in every method, so renaming a key in a writer means renaming it in each reader too.
 * The two sex helpers translate between the stored codes and display names.
 */
package com.mimevio.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.mimevio.bean.login.LoginBean;

/**
 * 操作登录用户方法类
 */
public class UserHelper {

    /**
     * Name of the preferences file holding every profile key and the isLogin flag; all methods
     * here except the two recently-city ones open it.
     */
    public static final String LOGIN_USER = "loginuser";
    /**
     * A separate file that holds only the "cityTag" key, kept apart from the profile keys.
     */
    public static final String RECENTLY_CITY = "recentlyCity";

    // 用户登录状态
    public static boolean isUserLogin(Context context) {
        // This returns false until isLogin has been stored.
        SharedPreferences users = context.getSharedPreferences(LOGIN_USER,
                Context.MODE_PRIVATE);
        return users.getBoolean("isLogin", false);
    }

    // 修改用户名称
    public static void updateUserName(Context context, String userName) {
        // Every single-field updater follows this pattern: open the file, get an editor, put one
        // key, commit.
        SharedPreferences users = context.getSharedPreferences(LOGIN_USER,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = users.edit();
        editor.putString("userAlias", userName);
        // commit() writes synchronously on the calling thread before returning, so a read right
        // after sees the new value; its boolean result is not checked.
        editor.commit();
    }

    // 修改用户的电子邮箱
    public static void updateUserEmail(Context context, String userEmail) {
        SharedPreferences users = context.getSharedPreferences(LOGIN_USER,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = users.edit();
        editor.putString("userEmail", userEmail);
        editor.commit();
    }

    // 修改用户头像
    public static void updateUserHeadPic(Context context, String headpicUrl) {
        SharedPreferences users = context.getSharedPreferences(LOGIN_USER,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = users.edit();
        editor.putString("userImage", headpicUrl);
        editor.commit();
    }

    // 修改用户背景
    public static void updateUserBackground(Context context,
                                            String backgroundPicUrl) {
        SharedPreferences users = context.getSharedPreferences(LOGIN_USER,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = users.edit();
        editor.putString("background", backgroundPicUrl);
        editor.commit();
    }

    // 修改用户生日
    public static void updateUserBrithday(Context context, long brithdy) {
        SharedPreferences users = context.getSharedPreferences(LOGIN_USER,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = users.edit();
        // The birthday is stored as a long; getLoginUserInfo reads it back with default 0 when it
        // was never written.
        editor.putLong("userBirthday", brithdy);
        editor.commit();
    }

    // 修改用户性别
    public static void updateUserSex(Context context, String userSex) {
        SharedPreferences users = context.getSharedPreferences(LOGIN_USER,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = users.edit();
        editor.putString("userSex", userSex);
        editor.commit();
    }

    // 修改用户省份
    public static void updateUserProvince(Context context, String userPro) {
        SharedPreferences users = context.getSharedPreferences(LOGIN_USER,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = users.edit();
        editor.putString("province", userPro);
        editor.commit();
    }

    // 修改用户城市
    public static void updateUserCity(Context context, String userCity) {
        SharedPreferences users = context.getSharedPreferences(LOGIN_USER,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = users.edit();
        editor.putString("city", userCity);
        editor.commit();
    }

    // 修改用户签名
    public static void updateUserSign(Context context, String userSign) {
        SharedPreferences users = context.getSharedPreferences(LOGIN_USER,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = users.edit();
        editor.putString("userSign", userSign);
        editor.commit();
    }

    // 更新用户的二维名片
    public static void updateUserZxingCard(Context context, String zxingpicUrl) {
        SharedPreferences users = context.getSharedPreferences(LOGIN_USER,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = users.edit();
        editor.putString("zxingImage", zxingpicUrl);
        editor.commit();
    }

    /**
     * Changes only the isLogin flag and leaves every stored profile field as it is; isUserLogin
     * reads this flag.
     */
    public static void updateUserLoginStatus(Context context, boolean logined) {
        SharedPreferences users = context.getSharedPreferences(LOGIN_USER,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = users.edit();
        editor.putBoolean("isLogin", logined);
        editor.commit();
    }

    // 更新用户信息
    public static void updateUserInfo(Context context, LoginBean loginBean) {
        SharedPreferences user = context.getSharedPreferences(LOGIN_USER,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = user.edit();
        // Bean values are written as they are; passing null to putString removes that key, so a
        // later getLoginUserInfo returns "" for it.
        editor.putString("userAlias", loginBean.getUserAlias());
        editor.putString("userMobile", loginBean.getUserMobile());
        // The flag comes from the bean, so saving a bean whose isLogin is false also marks the
        // user as logged out.
        editor.putBoolean("isLogin", loginBean.isLogin());
        editor.putString("userImage", loginBean.getUserImage());
        editor.putString("userId", loginBean.getUserId());
        editor.putString("province", loginBean.getProvince());
        editor.putString("region", loginBean.getRegion());
        editor.putString("city", loginBean.getCity());
        editor.putString("userEmail", loginBean.getUserEmail());
        editor.putString("zxingImage", loginBean.getZxingImage());
        editor.putString("userSign", loginBean.getUserSign());
        editor.putLong("userBirthday", loginBean.getUserBirthday());
        editor.putString("userSex", loginBean.getUserSex());
        editor.putString("background", loginBean.getBackGround());
        editor.commit();
        // Logs the bean's toString after the commit.
        Log.d("UserHelper", "" + loginBean.toString());
    }

    // 获取用户基本信息
    public static LoginBean getLoginUserInfo(Context context) {
        // A null context gives a null result rather than an empty bean, so callers must check for
        // null.
        LoginBean loginBean = null;
        if (context != null) {
            loginBean = new LoginBean();
            SharedPreferences user = context.getSharedPreferences(LOGIN_USER,
                    Context.MODE_PRIVATE);
            // With these defaults, a user who was never saved comes back with isLogin false, empty
            // strings and a birthday of 0.
            loginBean.setLogin(user.getBoolean("isLogin", false));
            loginBean.setProvince(user.getString("province", ""));
            loginBean.setBackGround(user.getString("background", ""));
            loginBean.setCity(user.getString("city", ""));
            loginBean.setRegion(user.getString("region", ""));
            loginBean.setUserAlias(user.getString("userAlias", ""));
            loginBean.setUserBirthday(user.getLong("userBirthday", 0l));
            loginBean.setUserEmail(user.getString("userEmail", ""));
            loginBean.setUserId(user.getString("userId", ""));
            loginBean.setUserImage(user.getString("userImage", ""));
            loginBean.setUserMobile(user.getString("userMobile", ""));
            loginBean.setUserSex(user.getString("userSex", ""));
            loginBean.setUserSign(user.getString("userSign", ""));
            loginBean.setZxingImage(user.getString("zxingImage", ""));
        }
        return loginBean;
    }

    // 获取用户ID信息
    public static String getUserId(Context context) {
        SharedPreferences user = context.getSharedPreferences(LOGIN_USER,
                Context.MODE_PRIVATE);
        // Unlike the other getters, the default here is "1", so callers get "1" rather than an
        // empty string before any userId is stored.
        return user.getString("userId", "1");
    }

    // 获取用户姓名信息
    public static String getUserName(Context context) {
        SharedPreferences user = context.getSharedPreferences(LOGIN_USER,
                Context.MODE_PRIVATE);
        return user.getString("userAlias", "");
    }

    // 获取用户注册手机号码
    public static String getUserTele(Context context) {
        SharedPreferences user = context.getSharedPreferences(LOGIN_USER,
                Context.MODE_PRIVATE);
        return user.getString("userMobile", "");
    }

    // 更新最近选择城市的对象
    public static void updateRecetlyCityInfo(Context context, String cityStr) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences(
                RECENTLY_CITY, Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        // The city is kept as one string under "cityTag"; getRecentlyCity returns "" until
        // something is saved.
        mEditor.putString("cityTag", cityStr);
        mEditor.commit();
    }

    // 获取最近选择的城市信息
    public static String getRecentlyCity(Context context) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences(
                RECENTLY_CITY, Context.MODE_PRIVATE);
        return mSharedPreferences.getString("cityTag", "");
    }

    // 性别转换
    public static String getUserSexNameByCode(String sexCode) {
        // "0" maps to 女 and "1" to 男; any other input, null included, gives 未知, because
        // "0".equals(null) is false.
        String sexName = "";
        if ("0".equals(sexCode))
            sexName = "女";
        else if ("1".equals(sexCode))
            sexName = "男";
        else
            sexName = "未知";

        return sexName;
    }

    /**
     * The inverse mapping: unknown names give code "2", which getUserSexNameByCode turns back into
     * 未知, so 未知 → "2" → 未知 round-trips.
     */
    public static String getUserSexCodeByName(String sexName) {
        String sexCode = "";
        if ("女".equals(sexName))
            sexCode = "0";
        else if ("男".equals(sexName))
            sexCode = "1";
        else
            sexCode = "2";
        return sexCode;
    }
}
