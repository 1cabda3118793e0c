/*
 * Logs in with phone and password, or hands both to registration. Both buttons need non-empty
 * trimmed fields. Login posts the phone, the hashed password and the push client id; on code
 * "0000", saveUser copies the returned record into a LoginBean stored through UserHelper, and the
 * screen returns RESULT_OK. Register only starts RegisterSecondStepActivity with the unhashed
 * phone and password in "sCellPhone" and "sPWD", leaving this screen open.
 */
package com.mimevio.activity.login_register;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.braralix.codec.binary.Base64;
import com.braralix.codec.digest.DigestUtils;
import com.igexin.sdk.PushManager;
import com.mimevio.bean.login.LoginBean;
import com.mimevio.bean.response.RequestBean;
import com.mimevio.bean.response.ResponseBean;
import com.mimevio.dese.R;
import com.mimevio.dese.widget.NetLoadingDialog;
import com.mimevio.request.RequestFromService;
import com.mimevio.utils.Const;
import com.mimevio.utils.ConstURLLable;
import com.mimevio.utils.UserHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;

/**
 * 登录：手机号和密码登录后回到来的页面；注册把手机号和密码交给 RegisterSecondStepActivity
 */
public class LoginUserActivity extends Activity implements View.OnClickListener, Handler.Callback {

	private EditText phone, pwd;
	private NetLoadingDialog netLoadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_user_layout);
		netLoadingDialog = new NetLoadingDialog(this);
		phone = (EditText) findViewById(R.id.loginPhone);
		pwd = (EditText) findViewById(R.id.loginPwd);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.loginButton).setOnClickListener(this);
		findViewById(R.id.registerButton).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String phoneStr = phone.getText().toString().trim();
		// The password is trimmed too, so leading or trailing spaces never reach the server or
		// registration.
		String pwdStr = pwd.getText().toString().trim();
		if (v.getId() == R.id.back) {
			finish();
		} else if ("".equals(phoneStr) || "".equals(pwdStr)) {
			Toast.makeText(this, R.string.login_phone_pwd_empty, Toast.LENGTH_SHORT).show();
		} else if (v.getId() == R.id.registerButton) {
			Intent intent = new Intent(this, RegisterSecondStepActivity.class);
			intent.putExtra("sCellPhone", phoneStr);
			intent.putExtra("sPWD", pwdStr);
			startActivity(intent);
		} else if (v.getId() == R.id.loginButton) {
			login(phoneStr, pwdStr);
		}
	}

	private void login(String phoneStr, String pwdStr) {
		RequestBean item = new RequestBean();
		try {
			// The password is sent as the 32-character hex MD5 of the Base64 of its UTF-8 bytes;
			// pushCid is whatever PushManager reports as the client id at login time.
			JSONObject json = new JSONObject().put("successFlag", "1").put("loginType", "1")
					.put("pushCid", PushManager.getInstance().getClientid(this)).put("userMobile", phoneStr)
					.put("loginPwd", DigestUtils.md5Hex(new Base64().encode(pwdStr.getBytes("UTF-8"))));
			item.setData(json);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		item.setServiceURL(Const.LOGIN_URL);
		new RequestFromService(this, item, ConstURLLable.CONST_LOGIN).execute();
		// The loading dialog is closed only by the CONST_LOGIN reply.
		netLoadingDialog.showLoading();
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == ConstURLLable.CONST_LOGIN) {
			netLoadingDialog.cancel();
			ResponseBean data = (ResponseBean) msg.obj;
			if (data == null) {
				Toast.makeText(this, R.string.request_faith, Toast.LENGTH_SHORT).show();
			} else if ("0000".equals(data.getCode())) {
				try {
					// The result is set and the screen finishes only if every record field parses;
					// otherwise the parse-error toast shows and the screen stays open.
					saveUser(data.getRecord());
					setResult(RESULT_OK);
					finish();
				} catch (JSONException e) {
					Toast.makeText(this, R.string.json_purse_error_tip, Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, data.getMsg(), Toast.LENGTH_SHORT).show();
			}
		}
		return false;
	}

	/**
	 * 保存登录的用户，与注册后的登录相同（另存城市）
	 */
	private void saveUser(String data) throws JSONException {
		JSONObject json = new JSONObject(data);
		LoginBean item = new LoginBean();
		item.setLogin(true);
		// getString throws if any key is missing, so the record must carry all of them.
		item.setUserAlias(json.getString("userAlias"));
		item.setUserId(json.getString("userId"));
		item.setUserImage(json.getString("userImage"));
		item.setUserMobile(json.getString("userMobile"));
		item.setProvince(json.getString("province"));
		item.setCity(json.getString("city"));
		item.setUserEmail(json.getString("userEmail"));
		item.setZxingImage(json.getString("zxingImage"));
		item.setUserSign(json.getString("userSign"));
		item.setBackGround(json.getString("backGround"));
		// A JSON null birthday reads as the text "null" and is skipped; otherwise it must be
		// numeric and is read as a long.
		if (!"null".equals(json.getString("userBirthday"))) {
			item.setUserBirthday(json.getLong("userBirthday"));
		}
		item.setUserSex(json.getString("userSex"));
		UserHelper.updateUserInfo(this, item);
	}
}
