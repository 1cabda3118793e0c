/*
 * Settings screen that fills a column of SetButton rows in onCreate, routes their clicks to one
 * onClick switch, and reports back to the launching activity through setResult. Rows open other
 * screens, toggle push delivery and its stored "push" flag, or clear cached files on a worker
 * thread that posts to mHandler for the toast and label update. Logging out goes through a confirm
 * dialog and an asynchronous RequestFromService call whose reply arrives in handleMessage; on
 * success it clears the login state and finishes with an "ok" extra. onCreate's order matters:
 * views first, then listeners, then data, because initDatas sets the checkbox after its listener
 * is attached.
 */
package com.mimevio.activity.personal.yuan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.igexin.sdk.PushManager;
import com.mimevio.activity.login_register.ForgetPwdFirstStepActivity;
import com.mimevio.activity.personal.AboutActivity;
import com.mimevio.activity.personal.FeedBackActivity;
import com.mimevio.bean.response.RequestBean;
import com.mimevio.bean.response.ResponseBean;
import com.mimevio.dese.R;
import com.mimevio.dese.utils.AppUtils;
import com.mimevio.dese.utils.FileUtils;
import com.mimevio.dese.utils.StaticIntegerFlags;
import com.mimevio.request.RequestFromService;
import com.mimevio.utils.AppContext;
import com.mimevio.utils.Const;
import com.mimevio.utils.ConstURLLable;
import com.mimevio.utils.ProgressDialogUtil;
import com.mimevio.utils.UserHelper;

import java.io.File;
import java.lang.reflect.Method;
import java.text.DecimalFormat;

import org.json.JSONObject;

/**个人中心——设置页
 */
@SuppressLint("NewApi")
public class SetActivity extends Activity implements View.OnClickListener,Handler.Callback{
	private ImageView set_back;//返回按钮
	private SetButton photoBtn,pwdBtn,assessBtn,feedbackBtn,aboutBtn,releaseBtn,msgBtn;
	private CheckBox cb;
	
	/**
	 * Set from EditActivity's result and returned as the "ifIsUpdate" extra when this screen
	 * closes by the back button or the back key.
	 */
	private boolean isUpdate = false;
	private PackageManager mPackageManager = null;
	private ProgressDialog pd;
	
	private View exitLogin;// 退出登录
	
	private AppUtils appUtils;

	
	/**
	 * Request code for EditActivity; onActivityResult reads the update flag only for this code.
	 */
	private final int EDITMYSELF = 0X01;
	
	//记录是否是第一次点击消息提醒复选框
	private boolean isFirstClick = true;
	
	/**
	 * editor is assigned in initDatas before cb.setChecked, which matters because that call can
	 * fire the checkbox listener that writes through editor.
	 */
	private SharedPreferences mSharedPreferences ;
	private SharedPreferences.Editor editor ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yuan_set_main);
		appUtils=new AppUtils();
		initView();
		initListener();
		initDatas();
		photoBtn.requestFocus();
	}
	
	private void initDatas() {
		aboutBtn.setDismissText("V "+appUtils.getVersionName(SetActivity.this));
		// The size query answers asynchronously through PkgSizeObserver; nothing here waits for
		// it.
		getpkginfo("com.mimevio");
		
		mSharedPreferences = getSharedPreferences("loginuser", MODE_PRIVATE);
		editor = mSharedPreferences.edit() ;
		
		// A missing "push" key defaults to true, so push counts as on until the user turns it off.
		boolean checked = mSharedPreferences.getBoolean("push", true);
		// The listener is already attached, so if this changes the box's state it rewrites "push"
		// and calls turnOnPush or turnOffPush; isFirstClick is still true here, so focus does not
		// move.
		cb.setChecked(checked);
	}
	
	/**
	 * 计算文件夹大小
	 */
	public long getFolderSize(File f)throws Exception{
	long size = 0;
	// A null listFiles result (a plain file or an unreadable folder) throws inside the try; the
	// exception is caught and the total summed so far, 0 in that case, is returned.
	try {
	File flist[] = f.listFiles();
	for (int i = 0; i < flist.length; i++)
	{
	if (flist[i].isDirectory())
	{
	// Recursion adds nested folders, e.g. a 100-byte file plus a subfolder holding 50 bytes gives
	// 150.
	size = size + getFolderSize(flist[i]);
	}else{
	size =size + flist[i].length();
	}
	}
	} catch (Exception e) {
	e.printStackTrace();
	}
	
	return size;
	}
	
	public void initView() {
		set_back = (ImageView) findViewById(R.id.set_back);//返回按钮
        photoBtn=(SetButton) findViewById(R.id.set_btn_photo);
        pwdBtn=(SetButton) findViewById(R.id.set_btn_pwd);
        msgBtn=(SetButton) findViewById(R.id.set_btn_message);
        assessBtn=(SetButton) findViewById(R.id.set_btn_assess);
        feedbackBtn=(SetButton) findViewById(R.id.set_btn_feedback);
        releaseBtn=(SetButton) findViewById(R.id.set_btn_release);
        aboutBtn=(SetButton) findViewById(R.id.set_btn_about);
        exitLogin = findViewById(R.id.exitLogin); // 退出登录
        // The message row's own checkbox is used directly, both for reading its state and for the
        // change listener.
        cb = msgBtn.getCheakBox();
        // Runs after every findViewById because it writes texts into the rows and measures the
        // cache folder for the release row.
        initSetButton();
        
	}
	
	/**
	 * 设置按钮监听 
	 */
	public void initListener() {
		set_back.setOnClickListener(this);
		photoBtn.setOnClickListener(this);
		pwdBtn.setOnClickListener(this);
		assessBtn.setOnClickListener(this);
		feedbackBtn.setOnClickListener(this);
		releaseBtn.setOnClickListener(this);
		aboutBtn.setOnClickListener(this);
		exitLogin.setOnClickListener(this);
		
		// Each row gets its own listener instance, but all of them share isFirstClick and the row
		// fields of the activity.
		photoBtn.setOnFocusChangeListener(new MyOnFocusChangeListener());
		pwdBtn.setOnFocusChangeListener(new MyOnFocusChangeListener());
		assessBtn.setOnFocusChangeListener(new MyOnFocusChangeListener());
		feedbackBtn.setOnFocusChangeListener(new MyOnFocusChangeListener());
		aboutBtn.setOnFocusChangeListener(new MyOnFocusChangeListener());
		releaseBtn.setOnFocusChangeListener(new MyOnFocusChangeListener());
		msgBtn.setOnFocusChangeListener(new MyOnFocusChangeListener());
		
		msgBtn.setOnClickListener(this);
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@SuppressLint("ResourceAsColor")
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean cheaked) {
				// Skipped while isFirstClick is true, which covers the setChecked in initDatas, so
				// startup does not pull focus to the message row.
				if (!isFirstClick) {
					msgBtn.requestFocus();
				}
				// Saves the choice under "push", which initDatas reads back next time, then turns
				// push delivery on or off to match.
				if (cheaked) {
					editor.putBoolean("push", true);
					editor.commit() ;
					PushManager.getInstance().turnOnPush(SetActivity.this);
				}else {
					editor.putBoolean("push", false);
					editor.commit() ;
					PushManager.getInstance().turnOffPush(SetActivity.this);
				}
			}
		});
	}
	
	public void getpkginfo(String pkg){  
        PackageManager pm = getPackageManager();  
        try {  
			// The method is looked up by name at runtime; the observer is called back on another
			// thread once the stats are ready.
			Method method = PackageManager.class.getMethod("getPackageSizeInfo",new Class[]{String.class, IPackageStatsObserver.class });
			method.invoke(pm, new Object[] {pkg, new PkgSizeObserver() });
		} catch (Exception e) {
			// 隐藏接口不可用时忽略
		}
       
    }  
    class PkgSizeObserver extends IPackageStatsObserver.Stub {
        @Override  
        public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) {  
            // what = 1 carries the PackageStats under the "PackageStats" key to the main thread;
            // mHandler has no case for 1, so it goes to the default branch.
            Message msg = mHandler.obtainMessage(1);  
            Bundle data = new Bundle();  
            data.putParcelable("PackageStats", pStats);  
            msg.setData(data);  
            mHandler.sendMessage(msg);  
        }
    }  
    
	public void initSetButton(){
		photoBtn.setImgLogo(R.drawable.set_btn_photo_off);
		photoBtn.setText("编辑资料");
		pwdBtn.setImgLogo(R.drawable.set_btn_pwd_off);
		pwdBtn.setText("修改密码");
		assessBtn.setImgLogo(R.drawable.set_btn_assess_off);
		assessBtn.setText("评价我们");
		feedbackBtn.setImgLogo(R.drawable.set_btn_feedback_off);
		feedbackBtn.setText("意见反馈");
		aboutBtn.setImgLogo(R.drawable.set_btn_about_off);
		aboutBtn.setText("关于");
		
		msgBtn.setImgLogo(R.drawable.set_btn_message_off);
		msgBtn.setText("消息提醒");
		releaseBtn.setImgLogo(R.drawable.set_btn_release_off);
		releaseBtn.setText("清理缓存");
		// Only the folder at Const.Q_CREATE_PIC_PATH is measured for the cache label.
		File f = new File(Const.Q_CREATE_PIC_PATH);
		if (f.exists()) {
			// E.g. a folder holding 3,145,728 bytes shows as 3.00MB.
			releaseBtn.setDismissText(formatFileSize(getDirSize(f)));
		}else {
			releaseBtn.setDismissText("0.00KB");
		}
		
	}
	public long getDirSize(File file) {
	    //判断文件是否存在
	    if (file.exists()) {
	        //如果是文件夹，递归调用
	        if (file.isDirectory()) {
	            File[] children = file.listFiles();
	            long size = 0;
	            // listFiles gives null for a folder that cannot be read, which then counts as empty.
	            if (children != null)
	                for (File f : children)
	                    size += getDirSize(f);
	            return size;
	        } else {//如果是文件，直接返回文件大小
	            return file.length();
	        }
	    } else {
	        return 0;
	    }
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.set_back://返回按钮
			// Back button result: RESULT_OK plus whether EditActivity reported an update, the same
			// as the hardware back key in onKeyDown.
			Intent updateIntent = new Intent();
			updateIntent.putExtra("ifIsUpdate", isUpdate);
			this.setResult(Activity.RESULT_OK, updateIntent);
			this.finish();
			break;
		case R.id.set_btn_photo://编辑资料
			Intent intentPhoto=new Intent(SetActivity.this,EditActivity.class);
			// Started for a result so that onActivityResult can pick up ifIsUpdate.
			startActivityForResult(intentPhoto,EDITMYSELF);
			break;
		case R.id.set_btn_pwd://修改密码
			Intent intentPwd=new Intent(SetActivity.this,ForgetPwdFirstStepActivity.class);
			startActivity(intentPwd);
			break;
		case R.id.set_btn_message://消息提醒
			// Clicking the row flips the checkbox, which fires its change listener to store and
			// apply the new push setting.
			if (cb.isChecked()) {
				msgBtn.setCheakBox(false);
			} else {
				msgBtn.setCheakBox(true);
			}
			break;
		case R.id.set_btn_assess://评价我们
			// Built from the running package name, so the store page matches whichever build is
			// installed.
			Uri uri = Uri.parse("market://details?id=" + this.getPackageName());
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			break;
		case R.id.set_btn_feedback://意见反馈
			Intent intentFeedback=new Intent(SetActivity.this,FeedBackActivity.class);
			startActivity(intentFeedback);
			break;
		case R.id.set_btn_release://清理缓存
			// Deleting runs off the main thread; clearCache reports back through mHandler because
			// the Toast and the view update belong on the main thread.
			new Thread(new Runnable() {
				@Override
				public void run() {
					clearCache();
				}
			}).start();
			break;
		case R.id.set_btn_about://关于
			Intent intentAbout=new Intent(SetActivity.this,AboutActivity.class);
			startActivity(intentAbout);
			break;
		case R.id.exitLogin:
			showComfirmDialog();
			break;

		default:
			break;
		}
	}
	
	/**
	 * 弹出确认框
	 */
	private void showComfirmDialog() {
		// The positive button is labeled 否 (no) and only dismisses; the negative button 是 (yes)
		// carries out the logout.
		new AlertDialog.Builder(this).setMessage("确定退出登录吗？")
				.setPositiveButton("否", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						dialog.dismiss();
					}
				}).setNegativeButton("是", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The main screen's fragment flag is reset to the plaza page before the
						// request, whether or not logout then succeeds.
						AppContext.mainFragmentFlag = StaticIntegerFlags.PlazaFragment;
						loginOutRequest(UserHelper.getUserId(SetActivity.this));
						dialog.dismiss();
					}
				}).show();
	}
	
	private void loginOutRequest(String userId) {
		RequestBean item = new RequestBean();
		try {
			// The request body is an empty JSON object; the user id travels in the bean itself.
			item.setData(new JSONObject());
		} catch (Exception e) {
			e.printStackTrace();
		}
		item.setServiceURL(Const.LOGIN_OUT);
		item.setUserId(UserHelper.getUserId(this));
		// LOGIN_OUT 标识发起请求的界面，在 handleMessage 中按此处理结果
		RequestFromService service = new RequestFromService(this, item, ConstURLLable.LOGIN_OUT);
		// Only case LOGIN_OUT in handleMessage dismisses this dialog.
		ProgressDialogUtil.showProgressDialog(findViewById(R.id.parentView), this, "退出应用", "正在退出...");
		service.execute();

	}
	/**
	 * 获取手机的内存大小
	 */
	private long getDataDirectorySize(){
		File dataDirectory = Environment.getDataDirectory();
        if(dataDirectory == null){  
            return 0;  
        }  
        String dataDirectoryPath = dataDirectory.getPath();  
        StatFs stateFs = new StatFs(dataDirectoryPath);  
        // Total capacity, not free space: block count times block size, e.g. 1,000,000 blocks of
        // 4096 bytes give 4,096,000,000. Both values are held in long before multiplying, so the
        // product does not overflow int.
        long count = stateFs.getBlockCount();  
        long size = stateFs.getBlockSize();  
        return count*size;
	}
	/**
	 * 清除缓存
	 */
	private void clearCache() {
		FileUtils f = new FileUtils();
		f.delFiles(); // 删除应用内创建的文件
		// Sent once delFiles returns; the handler then resets the label to 0.00KB without
		// measuring the folder again.
		mHandler.sendEmptyMessage(0X00);

	}
	
	/**
	 * 格式化单位
	 */
	public static String formatFileSize(long size) {
		String fileSizeString = "";
		// The size goes through a String into a float for the divisions below; "##0.00" always
		// prints two decimals, e.g. 1536 gives 1.50KB, 1048576 gives 1.00MB, 512 gives 512.00B.
		float msize = Float.parseFloat(String.valueOf(size));
		DecimalFormat df = new DecimalFormat("##0.00");
		// The thresholds are int products; 1024*1024*1024 = 1073741824 still fits in int, and size
		// is compared as a long.
		if (size >= 1024 * 1024 * 1024) {
			fileSizeString = df.format(msize / (1024 * 1024 * 1024)) + "GB";
		} else if (size >= 1024 * 1024) {
			fileSizeString = df.format(msize / (1024 * 1024)) + "MB";
		} else if (size >= 1024) {
			fileSizeString = df.format(msize / (1024)) + "KB";
		} else if (size < 1024) {
			fileSizeString = df.format(msize) + "B";
		}
		return fileSizeString;
	}
	
	
//	handler处理
		private Handler mHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case 0X00:
					Toast.makeText(SetActivity.this, "清理成功 ！", Toast.LENGTH_SHORT).show();
					releaseBtn.setDismissText("0.00KB");
					break;

				default:
					break;
				}
				return false;
			}
		});
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK from EditActivity changes isUpdate; a cancel leaves the earlier value in
		// place.
		if(resultCode == RESULT_OK){
		switch (requestCode) {
		case EDITMYSELF:
			isUpdate = data.getExtras().getBoolean("ifIsUpdate");
			break;
		}
		}
	}
	
	@Override   
    public boolean onKeyDown(int keyCode, KeyEvent event) {   
             // Only the first key-down of a press counts, so holding back does not finish the
             // screen again on key repeats.
             if (keyCode == KeyEvent.KEYCODE_BACK&& event.getRepeatCount() == 0) {
            	Intent updateIntent = new Intent();
				updateIntent.putExtra("ifIsUpdate", isUpdate);
				this.setResult(Activity.RESULT_OK, updateIntent);
				this.finish();
             }
             // Returns false for every key, including back after finishing, so the key is reported
             // as not consumed.
             return false;
    }

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		// Dismisses the progress dialog shown in loginOutRequest, whatever the outcome.
		case ConstURLLable.LOGIN_OUT:
			ProgressDialogUtil.dismissProgressDialog();
			ResponseBean data = (ResponseBean) msg.obj;
			// With no ResponseBean, the request_faith string is shown and the screen stays open.
			if (null == data) {
				Toast.makeText(this, getResources().getString(R.string.request_faith), Toast.LENGTH_SHORT).show();
				return false;
			}
			// 退出登录成功
			if ("0000".equals(data.getCode())) {
				// The local login state is cleared only when the code matches; any other code
				// shows the server's message and keeps the user on this screen.
				UserHelper.updateUserLoginStatus(this, false);
				Intent intent = new Intent();
				// The "ok" extra sets this result apart from the back-navigation result, which
				// carries ifIsUpdate instead.
				intent.putExtra("ok", "ok");
				this.setResult(Activity.RESULT_OK, intent);
				this.finish();
			} else {
				Toast.makeText(this, data.getMsg(), Toast.LENGTH_SHORT).show();
			}
			break;
		}
		
		return false;
	}
	
	private class MyOnFocusChangeListener implements View.OnFocusChangeListener {

		@SuppressLint("ResourceAsColor")
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus) {
				((SetButton)v).setImgEdit(R.drawable.set_btn_edit_on);
				((SetButton)v).setBackground(R.drawable.set_item_bg_on);
				((SetButton)v).setTextColor(R.color.green_lightmore);
				((SetButton)v).setDismissTextColor(R.color.green_lightmore);
			}else {
				((SetButton)v).setImgEdit(R.drawable.set_btn_edit_off);
				((SetButton)v).setBackground(R.drawable.set_item_bg_off);
				((SetButton)v).setTextColor(R.color.gray);
			}
			// Each row swaps its logo, and focus gained in touch mode becomes a click: rows are
			// focusable in touch mode, so a tap first gives them focus, and performClick turns
			// that first tap into the click.
			switch (v.getId()) {
			case R.id.set_btn_photo:
				if (hasFocus) {
					photoBtn.setImgLogo(R.drawable.set_btn_photo_on);
					// The first focus is skipped without clicking, so the focus onCreate gives
					// photoBtn when the page opens does not launch EditActivity. Every later focus
					// counts as a click.
					if (!isFirstClick) {
						v.performClick();
					}
					isFirstClick = false;
				} else {
					photoBtn.setImgLogo(R.drawable.set_btn_photo_off);
				}
				break;
			case R.id.set_btn_pwd:
				if (hasFocus) {
					pwdBtn.setImgLogo(R.drawable.set_btn_pwd_on);
					if (v.isInTouchMode()) {//当布局中含有获取焦点的控件时使用，没有获得焦点（按确认键）才执行
						v.performClick();
					}
				} else {
					pwdBtn.setImgLogo(R.drawable.set_btn_pwd_off);
				}
				break;
			case R.id.set_btn_message:
				if (hasFocus) {
					msgBtn.setImgLogo(R.drawable.set_btn_message_on);
					if (v.isInTouchMode()) {//当布局中含有获取焦点的控件时使用，没有获得焦点（按确认键）才执行
						v.performClick();
					}
					
				} else {
					msgBtn.setImgLogo(R.drawable.set_btn_message_off);
				}
				break;
			case R.id.set_btn_assess:
				if (hasFocus) {
					assessBtn.setImgLogo(R.drawable.set_btn_assess_on);
					if (v.isInTouchMode()) {//当布局中含有获取焦点的控件时使用，没有获得焦点（按确认键）才执行
						v.performClick();
					}
					
				} else {
					assessBtn.setImgLogo(R.drawable.set_btn_assess_off);
				}
				break;
			case R.id.set_btn_feedback:
				if (hasFocus) {
					feedbackBtn.setImgLogo(R.drawable.set_btn_feedback_on);
					if (v.isInTouchMode()) {//当布局中含有获取焦点的控件时使用，没有获得焦点（按确认键）才执行
						v.performClick();
					}
					
				} else {
					feedbackBtn.setImgLogo(R.drawable.set_btn_feedback_off);
				}
				break;
			case R.id.set_btn_release:
				if (hasFocus) {
					releaseBtn.setImgLogo(R.drawable.set_btn_release_on);
					if (v.isInTouchMode()) {//当布局中含有获取焦点的控件时使用，没有获得焦点（按确认键）才执行
						v.performClick();
					}
				} else {
					releaseBtn.setImgLogo(R.drawable.set_btn_release_off);
				}
				break;
			case R.id.set_btn_about:
				if (hasFocus) {
					aboutBtn.setImgLogo(R.drawable.set_btn_about_on);
					if (v.isInTouchMode()) {//当布局中含有获取焦点的控件时使用，没有获得焦点（按确认键）才执行
						v.performClick();
					}
				} else {
					aboutBtn.setImgLogo(R.drawable.set_btn_about_off);
				}
				break;

			default:
				break;
			}
		}
		
	}
	
}
