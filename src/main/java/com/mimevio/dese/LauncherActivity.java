package com.mimevio.dese;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.igexin.sdk.PushManager;
import com.mimevio.bean.response.ResponseBean;
import com.mimevio.dese.bean.CircleDynamicDetail;
import com.mimevio.dese.bean.seribean.JustForLauncherLoad;
import com.mimevio.dese.networkutils.NetService;
import com.mimevio.dese.utils.SharePreferenceUtils;
import com.mimevio.dese.utils.StaticStringFlags;
import com.mimevio.utils.ConstURLLable;
import com.mimevio.utils.UserHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONException;

/**
 * Splash screen that plays an animation while fetching feed data and checking for an update. It
 * moves on only after the feed request has answered and the animation has ended, or to the guide
 * on first run.
 */
public class LauncherActivity extends AppCompatActivity {
	private boolean animationEndFlag = false;
	
	public final static String lastVersion = "lastVersion";
	public final static int normalVersion = 2;
	public final static int lastestVersion = 1;
	public static String apkUrl = null;
	/**
	 * Defaults to normalVersion (2). startMain forwards whatever value it holds at that moment
	 * under the lastVersion key.
	 */
	public static int ifLastVersionFlag = normalVersion;
	
	ImageView img;
	Animation mAnimation = null;
	
	private JustForLauncherLoad justForLauncherLoad =null;
	
	private WeakReference<LauncherActivity> mLauncherActivity;
	
	/**
	 * Built in a field initialiser, so it runs on the thread that creates the activity. It reads
	 * the activity through a weak reference and drops messages once that is gone.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			LauncherActivity launcherActivity = mLauncherActivity.get();
			if (launcherActivity != null) {
				switch (msg.what) {
					case ConstURLLable.LOAD_DESE_DATAS:
						ResponseBean responseBean = (ResponseBean) msg.obj;
						// A failed request delivers null.
						String errCode = responseBean == null ? null : responseBean.getCode();
						// Only "0000" with a non-empty record fills justForLauncherLoad here.
						if ("0000".equals(errCode)) {
							try {
							String record = responseBean.getRecord();
							// Null, empty, "[]" and "[null]" are all treated as no data.
							if (record != null && !"[]".equals(record)
									&& !"[null]".equals(record)
									&& !"".equals(record)) {
								initDeseDatas(record);
							}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						// No feed (a failed request, another code or an empty record): the main
						// screen is opened with an empty one and loads the feed itself.
						if (justForLauncherLoad == null) {
							justForLauncherLoad = new JustForLauncherLoad();
							startMain();
						}
						break;
				}
			}
			return false;
		}
	});

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.launcher_layout);
		img = (ImageView) this.findViewById(R.id.launcher_img);
		// Must be set before requestDeseData, because the handler dereferences this field on every
		// message.
		mLauncherActivity = new WeakReference<LauncherActivity>(this);
		requestDeseData();
		NetService netService = NetService.getInstance();
		netService.checkUpdateApk(LauncherActivity.this);
		sharePreferenceUtils = new SharePreferenceUtils();
		mAnimation = AnimationUtils.loadAnimation(this, R.anim.launcher_anim);
		img.setAnimation(mAnimation);
		mAnimation.setInterpolator(new LinearInterpolator());
		mAnimation.start();
		mAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Set before startMain, which needs both this flag and loaded data. Whichever of
				// the two finishes second triggers navigation.
				animationEndFlag = true;
				startMain();
			}
		});
	}
	
	private void requestDeseData(){
		boolean isAlreadyLogin = UserHelper.isUserLogin(this);
		// 未登录时用推送客户端ID请求,已登录时用用户ID请求
		if(!isAlreadyLogin) {
			String pushId = PushManager.getInstance().getClientid(this);
			NetService netService = NetService.getInstance();
			netService.requestDeseData(handler, pushId, 1, LauncherActivity.this);
		}else {
			NetService netService = NetService.getInstance();
			String userId = UserHelper.getUserId(this);
			netService.requestDeseData(handler, userId, 1, LauncherActivity.this);
		}
	}

	/**
	 * The TypeToken carries the element type, which a plain ArrayList.class would lose to erasure.
	 */
	private void initDeseDatas(String record) throws JSONException{
		if (!TextUtils.isEmpty(record) && !"[]".equals(record)) {
			Gson gson = new GsonBuilder().create();
			ArrayList<CircleDynamicDetail> dynamicDatas = gson.fromJson(
					record,
					new TypeToken<ArrayList<CircleDynamicDetail>>() {
					}.getType());
			justForLauncherLoad = new JustForLauncherLoad();
			justForLauncherLoad.setDynamicDatas(dynamicDatas);
			startMain();
		}
	}
	
	private SharePreferenceUtils sharePreferenceUtils;
	// 首次启动进入引导页,否则在数据加载完且动画结束后进入主页
	private void startMain(){
		// A value of 0 sends the user to the guide on whichever of the data or the animation
		// finishes first; the splash then finishes, so the other one does not send them again.
		int flag = sharePreferenceUtils.getIfFirst(this);
		if (flag == 0 && !isFinishing()) {
			Intent intent = new Intent();
			intent.setClass(this, GuidanceActivity.class);
			startActivity(intent);
			finish();
		}else if (flag != 0) {
			if (justForLauncherLoad != null && animationEndFlag) {
				Intent intent = new Intent();
				intent.putExtra(lastVersion, ifLastVersionFlag);
				intent.setClass(this, MainActivity.class);
				// Passed as an Intent extra, so its type must be Serializable or Parcelable for
				// putExtra to accept it.
				intent.putExtra(StaticStringFlags.JustForLauncherData.flag, justForLauncherLoad);
				startActivity(intent);
			}
		}
	}

}
