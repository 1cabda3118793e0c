/*
 * Fills the form with the logged-in user's alias, signature, sex and province/city from
 * UserHelper, lets the user pick a new area in a popup, and posts the edits to the server. The
 * area codes are kept in fields that the popup's confirm listener overwrites. save() stores the
 * chosen sex code in sexCode, so handleMessage can write the same values into UserHelper after a
 * "0000" reply. On success the caller gets RESULT_OK with "ifIsUpdate" set to true.
 */
package com.mimevio.activity.personal.yuan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.mimevio.bean.login.LoginBean;
import com.mimevio.bean.response.ResponseBean;
import com.mimevio.dese.R;
import com.mimevio.dese.networkutils.NetService;
import com.mimevio.provider.enginner.AreaEngine;
import com.mimevio.utils.ProgressDialogUtil;
import com.mimevio.utils.UserHelper;
import com.mimevio.widget.locationPopWindow.LocationPopWindow;

/**
 * 编辑资料：昵称、签名、性别、所在省市。保存到服务器和UserHelper后返回 "ifIsUpdate"=true。
 */
public class EditActivity extends Activity implements View.OnClickListener, Handler.Callback {

	private EditText name;
	private EditText sign;
	private RadioButton boy;
	private RadioButton girl;
	private TextView area;

	private String provinceCode;// 所在省份的代码
	private String cityCode;// 所在城市的代码
	private String sexCode;// 保存中的性别代码
	private LocationPopWindow locationPopWindow;// 选择省市的弹窗

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_edit_layout);
		name = (EditText) findViewById(R.id.edit_name);
		sign = (EditText) findViewById(R.id.edit_sign);
		boy = (RadioButton) findViewById(R.id.edit_sex_boy);
		girl = (RadioButton) findViewById(R.id.edit_sex_girl);
		area = (TextView) findViewById(R.id.edit_area);
		findViewById(R.id.edit_back).setOnClickListener(this);
		findViewById(R.id.edit_save).setOnClickListener(this);
		area.setOnClickListener(this);

		LoginBean user = UserHelper.getLoginUserInfo(this);
		name.setText(user.getUserAlias());
		sign.setText(user.getUserSign());
		// The stored code is mapped to a name and compared with "男" and "女", so any other value
		// leaves both radio buttons unchecked.
		String sexName = UserHelper.getUserSexNameByCode(user.getUserSex());
		boy.setChecked("男".equals(sexName));
		girl.setChecked("女".equals(sexName));
		provinceCode = user.getProvince();
		cityCode = user.getCity();
		// Province and city names are joined with a space and then trimmed, so an empty name on
		// either side leaves no stray space in the label.
		area.setText((AreaEngine.quaryProvinceByProvinceId(this, provinceCode).getProvinceName() + " "
				+ AreaEngine.quaryCityByCityId(this, cityCode).getCityName()).trim());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.edit_back:
			finish();
			break;
		case R.id.edit_save:
			save();
			break;
		case R.id.edit_area:
			showLocation();
			break;
		default:
			break;
		}
	}

	/**
	 * 选择省市，按确定后显示所选的省市
	 */
	private void showLocation() {
		// The popup is built once, seeded with the login info at that moment, and reused on later
		// clicks, so it keeps the last choice between openings.
		if (locationPopWindow == null) {
			locationPopWindow = new LocationPopWindow(this, UserHelper.getLoginUserInfo(this));
			locationPopWindow.setDissmisListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The codes and the label change only when this confirm listener runs. Until
					// then save() sends whatever codes were loaded or last confirmed.
					provinceCode = locationPopWindow.getmCurrentProviceCode();
					cityCode = locationPopWindow.getmCurrentCityCode();
					area.setText(locationPopWindow.getmCurrentProviceName() + " " + locationPopWindow.getmCurrentCityName());
					locationPopWindow.dismiss();
				}
			});
		}
		locationPopWindow.showPopupWindow();
	}

	private void save() {
		String alias = name.getText().toString().trim();
		if (alias.isEmpty()) {
			Toast.makeText(this, R.string.personal_name_empty, Toast.LENGTH_SHORT).show();
			return;
		}
		// If neither button is checked, an empty name goes to the lookup, and whatever code it
		// returns is both sent and later stored.
		sexCode = UserHelper.getUserSexCodeByName(boy.isChecked() ? "男" : girl.isChecked() ? "女" : "");
		ProgressDialogUtil.showPrograssDialog(this);
		NetService.getInstance().updatePersonalInfo(new Handler(this), UserHelper.getUserId(this), alias,
				sign.getText().toString().trim(), sexCode, provinceCode, cityCode);
	}

	@Override
	public boolean handleMessage(Message msg) {
		ProgressDialogUtil.dismissProgressDialog();
		ResponseBean data = (ResponseBean) msg.obj;
		if (data == null) {
			Toast.makeText(this, R.string.request_faith, Toast.LENGTH_SHORT).show();
		} else if ("0000".equals(data.getCode())) {
			// Local copies are updated only after the server accepts, so a failed save leaves
			// UserHelper unchanged.
			UserHelper.updateUserName(this, name.getText().toString().trim());
			UserHelper.updateUserSign(this, sign.getText().toString().trim());
			UserHelper.updateUserSex(this, sexCode);
			UserHelper.updateUserProvince(this, provinceCode);
			UserHelper.updateUserCity(this, cityCode);
			// Callers check "ifIsUpdate" in the result to know the profile changed. Back does not
			// set a result.
			setResult(RESULT_OK, new Intent().putExtra("ifIsUpdate", true));
			finish();
		} else {
			Toast.makeText(this, data.getMsg(), Toast.LENGTH_SHORT).show();
		}
		return true;
	}
}
