/*
 * Resets a password by phone in two server rounds. Get code sends only the phone. Commit first
 * sends the phone and code for checking; when that reply has code "0000", handleMessage sends the
 * phone, code and hashed new password to the update service. The screen closes once that reply
 * succeeds. All three replies share one handler, which reports null or failed replies the same way
 * for each.
 */
package com.mimevio.activity.login_register;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.braralix.codec.binary.Base64;
import com.braralix.codec.digest.DigestUtils;
import com.mimevio.bean.response.RequestBean;
import com.mimevio.bean.response.ResponseBean;
import com.mimevio.dese.R;
import com.mimevio.request.RequestFromService;
import com.mimevio.utils.Const;
import com.mimevio.utils.ConstURLLable;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;

/**
 * 设置新密码：手机号收验证码，校验验证码后为这个手机号设新密码
 */
public class ForgetPwdFirstStepActivity extends Activity implements View.OnClickListener, Handler.Callback {

	private EditText phone, verifyCode, newPwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forget_pwd_layout);
		phone = (EditText) findViewById(R.id.forgetPhone);
		verifyCode = (EditText) findViewById(R.id.forgetCode);
		newPwd = (EditText) findViewById(R.id.forgetNewPwd);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.forgetGetCode).setOnClickListener(this);
		findViewById(R.id.forgetCommit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String phoneStr = phone.getText().toString().trim();
		// Back is tested first so it works with empty fields; both other buttons need the phone.
		if (v.getId() == R.id.back) {
			finish();
		} else if ("".equals(phoneStr)) {
			Toast.makeText(this, R.string.forget_phone_empty, Toast.LENGTH_SHORT).show();
		} else if (v.getId() == R.id.forgetGetCode) {
			request(Const.FORGET_LOAD_VERIFY_CODE, ConstURLLable.CONST_FORGET_loadVerifyCode, null);
		} else if ("".equals(verifyCode.getText().toString().trim()) || "".equals(newPwd.getText().toString().trim())) {
			Toast.makeText(this, R.string.forget_code_pwd_empty, Toast.LENGTH_SHORT).show();
		} else {
			// The password is not sent yet; it goes only after the check reply succeeds.
			request(Const.FORGET_CHECK_VERIFY_CODE, ConstURLLable.CONST_FORGET_commitVerify_Pwd, null);
		}
	}

	/**
	 * 带手机号（和验证码、新密码）的请求
	 */
	private void request(String url, int what, String pwdStr) {
		RequestBean item = new RequestBean();
		try {
			JSONObject json = new JSONObject().put("userMobile", phone.getText().toString().trim());
			// Every request except loading the code carries the code, the final update included.
			if (what != ConstURLLable.CONST_FORGET_loadVerifyCode) {
				json.put("verifyCode", verifyCode.getText().toString().trim());
			}
			if (pwdStr != null) {
				// Sent as the hex MD5 of the Base64 of the UTF-8 bytes, the same form
				// LoginUserActivity uses.
				json.put("loginPwd", DigestUtils.md5Hex(new Base64().encode(pwdStr.getBytes("UTF-8"))));
			}
			item.setData(json);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		item.setServiceURL(url);
		new RequestFromService(this, item, what).execute();
	}

	@Override
	public boolean handleMessage(Message msg) {
		ResponseBean data = (ResponseBean) msg.obj;
		if (data == null) {
			Toast.makeText(this, R.string.request_faith, Toast.LENGTH_SHORT).show();
		} else if (!"0000".equals(data.getCode())) {
			Toast.makeText(this, data.getMsg(), Toast.LENGTH_SHORT).show();
		} else if (msg.what == ConstURLLable.CONST_FORGET_loadVerifyCode) {
			Toast.makeText(this, R.string.forget_code_sent, Toast.LENGTH_SHORT).show();
		} else if (msg.what == ConstURLLable.CONST_FORGET_commitVerify_Pwd) {
			// Second round: the password is read again from the field at reply time.
			request(Const.FORGET_UPDATE_PWD, ConstURLLable.CONST_FORGET_updatePwd, newPwd.getText().toString().trim());
		} else if (msg.what == ConstURLLable.CONST_FORGET_updatePwd) {
			Toast.makeText(this, R.string.forget_pwd_updated, Toast.LENGTH_SHORT).show();
			finish();
		}
		return false;
	}
}
