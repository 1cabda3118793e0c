/*
 * Shows one edited photo with its lighter label placed over it, lets the user pick a location and
 * at most one share platform, then passes everything to SelCircleActivity for publishing. onCreate
 * builds the storage bucket and helpers, then runs initViews, initDatas and initListeners. The
 * photo list arrives in the launching intent under "bean" and is replaced when the editor returns
 * with request 3, while request 5 brings back an address. The three check flags mirror the radio
 * group so a second tap on the checked button can clear it. Analytics page timing starts in
 * onResume and ends in onPause.
 */
package com.mimevio.dese.issue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.aliyun.mbaas.oss.model.AccessControlList;
import com.aliyun.mbaas.oss.storage.OSSBucket;
import com.mimevio.activity.dynamic.FlusCircleActivity;
import com.mimevio.activity.dynamic.SearchContentActivity;
import com.mimevio.bean.dynamic.LighterBean;
import com.mimevio.bean.dynamic.PlublishDynamicBean;
import com.mimevio.bean.dynamic.PublishCircleBean;
import com.mimevio.bean.photoes.ChoosedPhotoes;
import com.mimevio.dese.R;
import com.mimevio.dese.utils.DisplayUtil;
import com.mimevio.dese.utils.ImagePosition;
import com.mimevio.dese.utils.SharePlatUtils;
import com.mimevio.dese.utils.StaticStringFlags;
import com.mimevio.images.utils.FixPhotoes;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.sso.UMSsoHandler;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class IssueLighterActivity extends Activity implements View.OnTouchListener {
	public Tencent mTencent;
	public OSSBucket sampleBucket;
	private static String local = "file://";

	private ImageView backIV, locIV, imgIV;
	private TextView issueTV;
	private RadioButton wechatCB, sinaCB, qqCB;
	private RadioGroup radioGroup;
	private AbsoluteLayout absoluteLayout;
	private IWXAPI api;

	private SharePlatUtils sharePlatUtils;
	private PlublishDynamicBean pulshBean;
	/**
	 * Photo list taken from fBean; only element 0 is displayed, and the publish button requires at
	 * least one entry.
	 */
	private List<ChoosedPhotoes> fixPhotoes;
	private FixPhotoes fBean;
	/**
	 * Created empty in initDatas and sent unchanged under IssueSuccessImg when publishing.
	 */
	private ArrayList<String> successImages;

	private WeakReference<IssueLighterActivity> mIssueActivity;
	private ImagePosition imagePosition;
	private List<PublishCircleBean> selectDatas = null;
	/**
	 * Stays empty until request 5 returns an address; it is sent to SelCircleActivity either way.
	 */
	private String locationStr = "";

	/**
	 * At most one of these flags is true, because each share button's handler clears the other two
	 * before setting its own.
	 */
	private boolean checkQQ = false;
	private boolean checkWeiXin = false;
	private boolean checkSina = false;
	private PublishCircleBean publishCircleBean = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.issuedama_layout);
		sampleBucket = new OSSBucket("bpf2015");
		sampleBucket.setBucketHostId("oss-cn-hangzhou.aliyuncs.com");
		sampleBucket.setBucketACL(AccessControlList.PUBLIC_READ);
		sharePlatUtils = new SharePlatUtils();
		mIssueActivity = new WeakReference<IssueLighterActivity>(this);
		imagePosition = new ImagePosition();
		// initViews must run first, because initDatas draws the photo and label into imgIV and
		// absoluteLayout.
		initViews();
		initDatas();
		initListeners();
	}

	private void initViews() {
		radioGroup = (RadioGroup) findViewById(R.id.issuedama_radiogroup);
		backIV = (ImageView) findViewById(R.id.issuedama_back);
		locIV = (ImageView) findViewById(R.id.issuedama_loc);
		issueTV = (TextView) findViewById(R.id.issuedama_issuetv);
		wechatCB = (RadioButton) findViewById(R.id.issuedama_sharetowechat);
		sinaCB = (RadioButton) findViewById(R.id.issuedama_sharetosina);
		qqCB = (RadioButton) findViewById(R.id.issuedama_sharetoqq);
		absoluteLayout = (AbsoluteLayout) findViewById(R.id.issuedama_light);
		imgIV = (ImageView) findViewById(R.id.issuedama_img);
	}

	private void initListeners() {

		backIV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showComfirmDialog();
			}
		});

		/*
		 * 位置处理
		 */
		locIV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(IssueLighterActivity.this,
						SearchContentActivity.class);
				intent.putExtra("flag", "地址");
				// Request code 5 routes the chosen address back to onActivityResult, which stores
				// it in locationStr and pulshBean.
				IssueLighterActivity.this.startActivityForResult(intent, 5);
			}
		});

		issueTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Publishing needs at least one photo; with an empty list only a toast is shown
				// and nothing is launched.
				if (fixPhotoes.size() > 0) {
					Intent intent = new Intent();
					// The photo list travels through a static field on SelCircleActivity, not the
					// intent, so it must be set before startActivity.
					SelCircleActivity.fixPhotoes = fixPhotoes;
					
					intent.putExtra(StaticStringFlags.IssueLocation.flag,
							locationStr);
					intent.putStringArrayListExtra(
							StaticStringFlags.IssueSuccessImg.flag,
							successImages);
					if (publishCircleBean != null) {
						intent.putExtra(
								StaticStringFlags.PublishCircleBean.flag,
								publishCircleBean);
					}
					// Exactly one share extra is put: the else-if chain prefers WeChat, then Sina,
					// then QQ, and with no flag set an empty string is sent so the extra is always
					// present. For example, with only checkSina true the extra is IssueShareSina.
					if (checkQQ || checkSina || checkWeiXin) {

						if (checkWeiXin) {
							intent.putExtra(
									StaticStringFlags.IssueShareFlag.flag,
									StaticStringFlags.IssueShareWX.flag);
						} else if (!checkWeiXin && checkSina) {
							intent.putExtra(
									StaticStringFlags.IssueShareFlag.flag,
									StaticStringFlags.IssueShareSina.flag);
						}
						else if (!checkWeiXin && !checkSina && checkQQ) {
							intent.putExtra(
									StaticStringFlags.IssueShareFlag.flag,
									StaticStringFlags.IssueShareQQ.flag);
						}
						
					} else {
						intent.putExtra(
								StaticStringFlags.IssueShareFlag.flag, "");
					}
					// This screen collects no text, so the content extra is always empty.
					intent.putExtra(
							StaticStringFlags.IssueContent.flag,"");
					
					intent.setClass(IssueLighterActivity.this,
							SelCircleActivity.class);
					IssueLighterActivity.this.startActivity(intent);
				} else {
					Toast.makeText(IssueLighterActivity.this, "请至少上传一张图片！",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		wechatCB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Tapping the already checked button clears the group and its flag, which a plain
				// RadioGroup would not allow; otherwise the other two flags drop and this button
				// is checked. For example, with WeChat checked, tapping Sina leaves checkWeiXin
				// false and checkSina true.
				if (checkWeiXin) {
					checkWeiXin = false;
					radioGroup.clearCheck();
				} else {
					checkQQ = false;
					checkSina = false;
					checkWeiXin = true;
					radioGroup.check(wechatCB.getId());
				}
			}
		});
		sinaCB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Same toggle as the WeChat button, applied to Sina.
				if (checkSina) {
					checkSina = false;
					radioGroup.clearCheck();
				} else {
					checkQQ = false;
					checkWeiXin = false;
					checkSina = true;
					radioGroup.check(sinaCB.getId());
				}
			}
		});
		qqCB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Same toggle as the WeChat button, applied to QQ.
				if (checkQQ) {
					checkQQ = false;
					radioGroup.clearCheck();
				} else {
					checkSina = false;
					checkWeiXin = false;
					checkQQ = true;
					radioGroup.check(qqCB.getId());
				}
			}
		});
	}

	private void initDatas() {
		// The WeChat API is created and registered with the app id during setup, before any share
		// can be chosen.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID",
				true);
		api.registerApp("YOUR_WX_APP_ID");
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
		pulshBean = new PlublishDynamicBean();
		successImages = new ArrayList<String>();
		Intent intent = getIntent();
		// Read without a null check, so the caller must supply a FixPhotoes holding at least one
		// photo; haveLighterNoLabler reads element 0 right after.
		fBean = (FixPhotoes) intent.getSerializableExtra("bean");
		fixPhotoes = fBean.getFixPhotoes();
		Serializable object = intent
				.getSerializableExtra(StaticStringFlags.PublishCircleBean
						.flag);
		// An optional preselected circle is kept both alone and as a one-element selectDatas list;
		// without it selectDatas stays null.
		if (object != null) {
			publishCircleBean = (PublishCircleBean) object;
			selectDatas = new ArrayList<PublishCircleBean>();
			selectDatas.add(publishCircleBean);
		} else {
			selectDatas = null;
		}
		haveLighterNoLabler();
	}

	/**
	 * Shows the first photo, using its final edited file when a final name exists and the original
	 * path otherwise, and overlays a view carrying the lighter's name.
	 */
	private void haveLighterNoLabler() {
		ChoosedPhotoes tmpFixPhont = fixPhotoes.get(0);
		if (tmpFixPhont.getFinalName() != null) {
			imgIV.setImageBitmap(BitmapFactory.decodeFile(tmpFixPhont
					.getFinalPathAndName()));
		} else {
			imgIV.setImageBitmap(BitmapFactory.decodeFile(tmpFixPhont
					.getImagePath()));
		}
		LighterBean lighterBean = fixPhotoes.get(0).getLighters();
		View view = LayoutInflater.from(this).inflate(
				R.layout.lighter_show_layout, null);
		TextView tv = (TextView) view.findViewById(R.id.lighterName);
		tv.setText(fixPhotoes.get(0).getLighters().getDamaName());
		// Left is scaled against the screen width and top against 300dp converted to pixels, both
		// through ImagePosition.getRealPosition, giving the label's offset inside absoluteLayout.
		AbsoluteLayout.LayoutParams txtLP = new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.MATCH_PARENT,
				imagePosition.getRealPosition(
						imagePosition.getScreenWidth(this),
						(float) lighterBean.getLeft()), imagePosition
						.getRealPosition(DisplayUtil.dip2px(this, 300.0F),
								(float) lighterBean.getTop()));
		// Views added by earlier calls are not removed here, and this method runs again whenever
		// the editor returns.
		absoluteLayout.addView(view, txtLP);
	}

	/**
	 * Click handler that opens OperatorActivity on the photo at index, using request 3 so the
	 * edited list is reloaded in onActivityResult.
	 */
	private class IntoEditorPager implements View.OnClickListener {

		private int index;

		public IntoEditorPager(int index) {
			super();
			this.index = index;
		}

		@Override
		public void onClick(View arg0) {
			// The current list is written back first, so the editor receives photos that include
			// edits already returned.
			fBean.setFixPhotoes(fixPhotoes);
			Intent intent = new Intent(IssueLighterActivity.this,
					OperatorActivity.class);
			intent.putExtra("bean", fBean);
			intent.putExtra("index", index);
			IssueLighterActivity.this.startActivityForResult(intent, 3);
		}

	}

	/**
	 * Confirming returns RESULT_OK with "ok" set to "error" and finishes; the negative button
	 * leaves the screen open.
	 */
	private void showComfirmDialog() {
		new MaterialDialog.Builder(this).content("是否取消发布?").positiveText("确定")
				.negativeText("取消").callback(new MaterialDialog.ButtonCallback() {
					@Override
					public void onPositive(MaterialDialog dialog) {
						Intent intent = new Intent();
						intent.putExtra("ok", "error");
						IssueLighterActivity.this.setResult(RESULT_OK, intent);
						IssueLighterActivity.this.finish();
					}

					@Override
					public void onNegative(MaterialDialog dialog) {
					}
				}).show();
	}

	@Override
	public boolean onTouch(View arg0, MotionEvent event) {
		// Only ACTION_DOWN launches FlusCircleActivity with request 2; returning true consumes the
		// whole gesture, so later move and up events do nothing.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			Intent intent = new Intent(this, FlusCircleActivity.class);
			this.startActivityForResult(intent, 2);
			break;

		default:
			break;
		}
		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Confirming here finishes without setting a result, unlike the back arrow's dialog,
			// which sets "ok" to "error".
			new MaterialDialog.Builder(this).content(
					"是否取消发布?").positiveText("确定").negativeText("取消")
					.callback(new MaterialDialog.ButtonCallback() {
						@Override
						public void onPositive(MaterialDialog dialog) {
							IssueLighterActivity.this.finish();
						}

						@Override
						public void onNegative(MaterialDialog dialog) {
						}
					}).show();
			// Returning true suppresses the default back handling, so the activity closes only
			// through the dialog.
			return true;
		default:
			return super.onKeyUp(keyCode, event);
		}
	}

	/**
	 * 处理新浪等平台的授权回调及地址、图片编辑结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each result is first offered to the Umeng SSO handler registered for its request code,
		// so share authorization can complete; codes 3 and 5 are then handled only on RESULT_OK.
		UMSsoHandler ssoHandler = sharePlatUtils.getmController().getConfig()
				.getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 3:
				// The editor returns the updated FixPhotoes under "resultObject", and the display
				// is rebuilt from its first photo.
				Serializable obj = data.getSerializableExtra("resultObject");
				if (obj != null) {
					fBean = (FixPhotoes) obj;
					fixPhotoes = fBean.getFixPhotoes();
					haveLighterNoLabler();
				}
				break;
			case 5:
				String address = data.getStringExtra("resultObject");
				if (address != null) {
					pulshBean.setAddress(address);
					locationStr = address;
					// The location icon switches to show that an address has been chosen.
					locIV.setImageResource(R.drawable.issue_loc_icon2);
				}
				break;
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page timing started here is ended under the same page name in onPause.
		MobclickAgent.onPageStart("SplashScreen"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(this);
	}
}
