/*
 * Hosts the app's main screen. A bottom radio group switches among four fragments that share one
 * container: each change hides every fragment and shows the chosen one in a new transaction, and a
 * floating action menu with a shadow overlay offers posting and invite actions. The login state is
 * re-read in onStart. It gates every tab except plaza and every floating button, and sends
 * logged-out users to the login screen. Static AppContext flags keep the selected tab and square
 * sub-tab, and onStart replays them by checking the matching radio button. Push messages arrive
 * through a local broadcast receiver and can force a logout or store a dynamic-news item, while
 * onActivityResult chains picker or camera results into cropping and upload.
 */
package com.mimevio.dese;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.aliyun.mbaas.oss.OSSClient;
import com.aliyun.mbaas.oss.model.AccessControlList;
import com.aliyun.mbaas.oss.model.TokenGenerator;
import com.aliyun.mbaas.oss.util.OSSLog;
import com.aliyun.mbaas.oss.util.OSSToolKit;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.mimevio.activity.login_register.LoginUserActivity;
import com.mimevio.adapter.dynamic.DynaNewsAdapter;
import com.mimevio.adapter.dynamic.SystemNewsAdapter;
import com.mimevio.bean.area.ProvinceBean;
import com.mimevio.bean.dynamic.DynamicNewsBean;
import com.mimevio.bean.response.ResponseBean;
import com.mimevio.dese.album.AlbumActivity;
import com.mimevio.dese.bean.seribean.JustForLauncherLoad;
import com.mimevio.dese.circle.SecretCircleActivity;
import com.mimevio.dese.mysquare.SquareFragment;
import com.mimevio.dese.personal.MineFragment;
import com.mimevio.dese.plaza.PlazaFragment;
import com.mimevio.dese.popularsearch.PopularSearchFragment;
import com.mimevio.dese.utils.CropHelper;
import com.mimevio.dese.utils.FileUtils;
import com.mimevio.dese.utils.StaticIntegerFlags;
import com.mimevio.dese.utils.StaticStringFlags;
import com.mimevio.provider.enginner.AreaEngine;
import com.mimevio.provider.enginner.DynamicNewsEngine;
import com.mimevio.request.PublicRequest;
import com.mimevio.utils.AppContext;
import com.mimevio.utils.Const;
import com.mimevio.utils.ConstURLLable;
import com.mimevio.utils.DynamicNewsTipHelper;
import com.mimevio.utils.InitArea;
import com.mimevio.utils.ProgressDialogUtil;
import com.mimevio.utils.UserHelper;
import com.umeng.socialize.sso.UMSsoHandler;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends ActionBarActivity implements Handler.Callback {

    /**
     * Set by the issue and lighter buttons just before AlbumActivity starts, so the kind of post
     * travels through this static rather than through the intent.
     */
    public static int ISSUE_FLAG = 0;// 发帖类型标识

    /**
     * Fragments are created lazily the first time their tab is shown; plaza is the exception and
     * is created in onCreate. Once added, a fragment is only hidden or shown, never removed, so it
     * keeps its state across tab switches.
     */
    private PlazaFragment plazaFragment = null;// discover模块的fragment
    private MineFragment mineFragment = null;// 个人模块的fragment
    private PopularSearchFragment popularSearchFragment = null;// 搜索模块的fragment
    private SquareFragment squareFragment = null;// 广场模块的fragment

    private RadioGroup radioGroup;// 底部的导航栏

    private RadioButton personalRadio, plazaRadio, searchRadio, trendRadio;// 个人、discover、搜索、广场

    private FloatingActionsMenu floatMenuBtn;// discover的悬浮菜单
    private FloatingActionButton floatDamaBtn, floatIssueBtn,
            floatInviteBtn;// 悬浮菜单中的按钮

    /**
     * Refreshed from UserHelper in every onStart, so returning from the login screen updates it;
     * the push receiver also checks it before acting.
     */
    private boolean isAlreadyLogin = false;// 标示是否为登录状态，true为已经登录，false为未登录

    /**
     * Time in milliseconds of the last back press that showed the exit toast. It starts at zero,
     * so the first press is always more than 2000 ms after it.
     */
    private long firstTime = 0;

    private View shadowView;// 悬浮菜单阴影控件

    /**
     * Built in onActivityResult after cropping, as the configured picture directory followed by
     * CropHelper's file name.
     */
    private String picPath;// 上传头像和背景的图片file文件路径

    public static final int CUT_PICTURE_FROM_MINE = 0x09;// 在个人信息页面打开图库并截取图片的标识

    private FragmentManager fragmentManager;// fragment管理者

    /**
     * Reassigned for every tab change, because a transaction that has been committed cannot be
     * reused.
     */
    private FragmentTransaction fragmentTransaction;// fragment事务，管理多个fragment的添加、隐藏、显示等
    private JustForLauncherLoad justForLauncherLoad = null;// 启动页传入的数据

    /**
     * Read by the area-loading handler, which skips the message when this reference has been
     * cleared.
     */
    private WeakReference<MainActivity> mainActivityWeakReference;

    private SystemNewsAdapter systemNewsAdapter;
    private DynaNewsAdapter dynaNewsAdapter;

    /**
     * Local province list. Its size decides whether area data must be fetched before the update
     * prompt can appear.
     */
    private List<ProvinceBean> areaData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 重建时不恢复旧的fragment：下面和onStart按当前标识重新添加，旧实例不会和新的叠在一起
        super.onCreate(null);
        // Layout must be inflated before any findViewById in initView and before fragments are
        // added to main_framelayout.
        setContentView(R.layout.activity_main);
        Intent tempIntent = getIntent();
        // Defaults to 2 when the extra is missing. Only a value of 1 together with a non-null
        // LauncherActivity.apkUrl brings up the update dialog below.
        int versionCode = tempIntent.getIntExtra("lastVersion", 2);

        justForLauncherLoad = (JustForLauncherLoad) tempIntent.getSerializableExtra(StaticStringFlags.JustForLauncherData.flag);

        // OSS needs the application context before any client call. The token generator and
        // default ACL are already set in the static block at class load.
        OSSLog.enableLog(true);// 开启OSS调试日志
        OSSClient.setApplicationContext(getApplicationContext());// 绑定app上下文

        // 设置根窗口的背景为null，避免绘制被遮挡的窗口背景
        getWindow().setBackgroundDrawable(null);
        mainActivityWeakReference = new WeakReference<MainActivity>(this);

        /* 创建fragment的管理器 */
        fragmentManager = getSupportFragmentManager();
        /* 创建fragment事务 */
        fragmentTransaction = fragmentManager.beginTransaction();
        // Plaza is added right away so the container has content before any radio button is
        // checked; the other tabs wait until they are selected.
        plazaFragment = new PlazaFragment();
        /* 将discover模块的Fragment添加到Activity窗口中 */
        fragmentTransaction.add(R.id.main_framelayout, plazaFragment);
        /* 提交fragment事务 */
        fragmentTransaction.commit();
		/* 查询本地省市区数据 */
        areaData = AreaEngine.quaryProvince(this);
        // An empty table means the area data was never stored. The request reports back to handler
        // as a LOAD_AREA message, and on this path the update dialog is not offered.
        if (areaData.size() == 0) {
            //说明省市区数据表为空，初始化
            PublicRequest.loadProviceCity(this, handler);
        } else {
            if (versionCode == 1 && LauncherActivity.apkUrl != null) {
                // Confirming opens apkUrl with ACTION_VIEW, so the system picks an app to handle
                // the download link; cancelling does nothing.
                new MaterialDialog.Builder(this)
                        .content("有新版本，是否下载?")
                        .positiveText("确定")
                        .negativeText("取消")
                        .callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                Uri uri = Uri.parse(LauncherActivity.apkUrl);
                                intent.setData(uri);
                                startActivity(intent);
                            }

                            @Override
                            public void onNegative(MaterialDialog dialog) {

                            }
                        })
                        .show();
            }

        }

        // initView must run before addListener, because the listener setup dereferences every view
        // it finds.
        initView();
        addListener();

		/* 注册广播接收者 */
        registerBoradcastReceiver();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Re-read on each start so the tab and button checks below match the current session.
        isAlreadyLogin = UserHelper.isUserLogin(this);
        // Restores the last tab from the shared flag. RadioGroup.check fires the change listener
        // only when the id differs from the one already checked, and that listener does the
        // fragment swap.
        if (AppContext.mainFragmentFlag == StaticIntegerFlags.PlazaFragment) {
            AppContext.SHOWFloatBtn = StaticIntegerFlags.FLOATBtnShow_flag;
            radioGroup.check(R.id.main_iconplaza);
        } else if (AppContext.mainFragmentFlag == StaticIntegerFlags.SquareFragment) {
            // The square tab shows the float menu only for its trend sub-tab. For any other
            // sub-tab value, SHOWFloatBtn keeps whatever it held before.
            if (AppContext.squareFragmentFlag == StaticIntegerFlags.SquareTrend) {
                AppContext.SHOWFloatBtn = StaticIntegerFlags.FLOATBtnShow_flag;
            } else if (AppContext.squareFragmentFlag == StaticIntegerFlags.SearchMyCircle) {
                AppContext.SHOWFloatBtn = StaticIntegerFlags.FLOATBtnNoShow_flag;
            }
            radioGroup.check(R.id.main_iconsquare);
        } else if (AppContext.mainFragmentFlag == StaticIntegerFlags.SearchFragment) {
            AppContext.SHOWFloatBtn = StaticIntegerFlags.FLOATBtnNoShow_flag;
            radioGroup.check(R.id.main_iconsearch);
        } else if (AppContext.mainFragmentFlag == StaticIntegerFlags.PersonalFragment) {
            AppContext.SHOWFloatBtn = StaticIntegerFlags.FLOATBtnNoShow_flag;
            radioGroup.check(R.id.main_iconpersonal);
        }
        // Visibility follows the flag just set. If mainFragmentFlag matched no branch, the
        // previous SHOWFloatBtn value decides.
        if (AppContext.SHOWFloatBtn == StaticIntegerFlags.FLOATBtnShow_flag) {
            if (floatMenuBtn != null) {
                floatMenuBtn.setVisibility(View.VISIBLE);
            }
        } else {
            if (floatMenuBtn != null) {
                floatMenuBtn.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

		/* 取消注册的广播接收者 */
        unregisterBroadcastReceiver();
    }

    // 初始化控件
    private void initView() {
        radioGroup = (RadioGroup) findViewById(R.id.main_radiogroup);
        personalRadio = (RadioButton) findViewById(R.id.main_iconpersonal);
        plazaRadio = (RadioButton) findViewById(R.id.main_iconplaza);
        searchRadio = (RadioButton) findViewById(R.id.main_iconsearch);
        trendRadio = (RadioButton) findViewById(R.id.main_iconsquare);
        floatMenuBtn = (FloatingActionsMenu) findViewById(R.id.multiple_actions);
        floatDamaBtn = (FloatingActionButton) findViewById(R.id.action_a);
        floatIssueBtn = (FloatingActionButton) findViewById(R.id.action_b);
        floatInviteBtn = (FloatingActionButton) findViewById(R.id.action_c);
        shadowView = findViewById(R.id.main_shadow);
    }

    // 监听事件
    private void addListener() {
        // 悬浮菜单阴影控件点击事件监听
        shadowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the shadow outside the menu closes it; the collapse listener below also
                // hides the shadow.
                floatMenuBtn.collapse();// 收拢悬浮菜单
                shadowView.setVisibility(View.GONE);// 隐藏阴影控件
            }
        });
        // 悬浮菜单展开、收拢状态监听
        floatMenuBtn.setOnFloatingActionsMenuUpdateListener(new FloatingActionsMenu.OnFloatingActionsMenuUpdateListener() {
            @Override
            public void onMenuExpanded() {// 展开菜单
                // The shadow tracks the menu state, so any expand or collapse path keeps the
                // overlay in sync.
                shadowView.setVisibility(View.VISIBLE);// 显示阴影控件
            }

            @Override
            public void onMenuCollapsed() {// 收拢菜单
                shadowView.setVisibility(View.GONE);// 隐藏阴影控件
            }
        });
        // 邀请悬浮按钮点击事件监听
        floatInviteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                floatMenuBtn.collapse();// 收拢悬浮菜单
                // Logged-out users go to login; logged-in users open the secret circle screen.
                if (!isAlreadyLogin) {// 未登录状态，则跳转至登录/注册Activity
                    // 登录/注册
                    Intent intent = new Intent(MainActivity.this,
                            LoginUserActivity.class);
                    startActivity(intent);
                } else {// 已经登录
                    // 秘密圈
                    Intent intent = new Intent();
                    intent.setClass(MainActivity.this,
                            SecretCircleActivity.class);
                    startActivity(intent);
                }
            }
        });

        // 发贴子的 的 意愿悬浮按钮点击事件监听
        floatIssueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                floatMenuBtn.collapse();// 收拢悬浮菜单
                // Set before the login check, so the square tab is on its trend sub-tab, with the
                // float menu visible, even when login comes first.
                AppContext.squareFragmentFlag = StaticIntegerFlags.SquareTrend;
                if (!isAlreadyLogin) {// 未登录状态，则跳转至登录/注册Activity
                    // 登录/注册
                    Intent intent = new Intent(MainActivity.this,
                            LoginUserActivity.class);
                    startActivity(intent);
                } else {// 已经登录
                    // 发贴子
                    ISSUE_FLAG = StaticIntegerFlags.ISSUE_TAG.flag;
                    Intent intent = new Intent();
                    intent.setClass(MainActivity.this, AlbumActivity.class);
                    startActivity(intent);
                }
            }
        });

        // 发贴子的 灯 的 意愿悬浮按钮点击事件监听
        floatDamaBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                floatMenuBtn.collapse();// 收拢悬浮菜单
                // Same flow as the issue button, differing only in the ISSUE_FLAG value stored
                // before AlbumActivity opens.
                AppContext.squareFragmentFlag = StaticIntegerFlags.SquareTrend;
                if (!isAlreadyLogin) {// 未登录状态，则跳转至登录/注册Activity
                    // 登录/注册
                    Intent intent = new Intent(MainActivity.this,
                            LoginUserActivity.class);
                    startActivity(intent);
                } else {// 已经登录
                    // 发贴子
                    ISSUE_FLAG = StaticIntegerFlags.ISSUE_LIGHTER.flag;
                    Intent intent = new Intent();
                    intent.setClass(MainActivity.this, AlbumActivity.class);
                    startActivity(intent);
                }
            }
        });

        // 底部导航控件点击事件监听
        radioGroup
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // A fresh transaction starts for every change. All fragments are hidden
                        // first, so at most one is shown after commit.
                        fragmentTransaction = fragmentManager.beginTransaction();
						/* 隐藏所有fragment */
                        hideFragment(fragmentTransaction);
                        // Each branch requires both the checked id and the button's checked state
                        // to match.
                        if (checkedId == R.id.main_iconplaza
                                && plazaRadio.isChecked()== true) {// discover模块
                            if (plazaFragment == null) {
                                plazaFragment = new PlazaFragment();
								/* 实现新fragment的添加 */
                                fragmentTransaction.add(R.id.main_framelayout,
                                        plazaFragment);
                            }
							/* 显示discover模块内容 */
                            fragmentTransaction.show(plazaFragment);
                            floatMenuBtn.setVisibility(View.VISIBLE);
                            AppContext.mainFragmentFlag = StaticIntegerFlags.PlazaFragment;
                        } else if (checkedId == R.id.main_iconsquare
                                && trendRadio.isChecked()== true) {// 广场模块
                            // When logged out, login opens, and the commit below still applies the
                            // hide-only transaction, so no fragment is shown while the square
                            // button stays checked.
                            if (!isAlreadyLogin) {// 未登录状态，则跳转至登录/注册Activity
                                // 登录/注册
                                Intent intent = new Intent(MainActivity.this,
                                        LoginUserActivity.class);
                                startActivity(intent);
                            } else {// 已经登录
                                if (squareFragment == null) {
                                    squareFragment = new SquareFragment();
									/* 实现新fragment的添加 */
                                    fragmentTransaction.add(R.id.main_framelayout,
                                            squareFragment);

                                }
                                // The square tab shows the float menu only when its sub-tab flag
                                // is SquareTrend, which the posting buttons set.
                                if (AppContext.squareFragmentFlag == StaticIntegerFlags.SquareTrend) {
                                    floatMenuBtn.setVisibility(View.VISIBLE);
                                } else {
                                    floatMenuBtn.setVisibility(View.GONE);
                                }
								/* 显示广场模块内容 */
                                fragmentTransaction.show(squareFragment);
                                // Stored so onStart can reselect this tab after the activity comes
                                // back.
                                AppContext.mainFragmentFlag = StaticIntegerFlags.SquareFragment;
                            }
                        } else if (checkedId == R.id.main_iconsearch
                                && searchRadio.isChecked()== true) {// 搜索模块
                            // Same login gate as the square tab. When logged in, search is created
                            // lazily and never shows the float menu.
                            if (!isAlreadyLogin) {// 未登录状态，则跳转至登录/注册Activity
                                // 登录/注册
                                Intent intent = new Intent(MainActivity.this,
                                        LoginUserActivity.class);
                                startActivity(intent);
                            } else {// 已经登录
                                if (popularSearchFragment == null) {
                                    popularSearchFragment = new PopularSearchFragment();
                                    /* 实现新fragment的添加 */
                                    fragmentTransaction.add(R.id.main_framelayout,
                                            popularSearchFragment);
                                }
                                /* 显示搜索模块内容 */
                                fragmentTransaction.show(popularSearchFragment);
                                floatMenuBtn.setVisibility(View.GONE);
                                AppContext.mainFragmentFlag = StaticIntegerFlags.SearchFragment;
                            }
                        } else if (checkedId == R.id.main_iconpersonal
                                && personalRadio.isChecked()== true) {// 个人模块
                            if (!isAlreadyLogin) {// 未登录状态，则跳转至登录/注册Activity
                                // 登录/注册
                                Intent intent = new Intent(MainActivity.this,
                                        LoginUserActivity.class);
                                startActivity(intent);
                            } else {// 已经登录
                                if (mineFragment == null) {
                                    mineFragment = new MineFragment();
                                    /* 实现新fragment的添加 */
                                    fragmentTransaction.add(R.id.main_framelayout,mineFragment);
                                } else if (mineFragment.isAdded()) {
                                    mineFragment.updatePersonalUI();
                                }
                                /* 显示个人模块内容 */
                                fragmentTransaction.show(mineFragment);
                                floatMenuBtn.setVisibility(View.GONE);
                                // Saved so the personal tab is restored in onStart; exiting
                                // through the back key resets it to plaza.
                                AppContext.mainFragmentFlag = StaticIntegerFlags.PersonalFragment;
                            }
                        }
						/* 提交事务 */
                        fragmentTransaction.commit();
                    }
                });
    }

    // 显示指定fragment，未登录时跳转至登录界面
    private void showFragment(Fragment fragment) {
        if (!isAlreadyLogin) {// 未登录状态，则跳转至登录/注册Activity
            // 登录/注册
            Intent intent = new Intent(MainActivity.this, LoginUserActivity.class);
            startActivity(intent);
        } else {// 已经登录
            /* 显示被选中的fragment */
            fragmentTransaction.show(fragment);
        }
    }

    // 隐藏所有的fragment
    private void hideFragment(FragmentTransaction transaction) {
        // Null checks skip tabs that have not been created yet. Hiding a fragment that is already
        // hidden leaves it hidden.
        if (mineFragment != null) {
            transaction.hide(mineFragment);
        }
        if (plazaFragment != null) {
            transaction.hide(plazaFragment);
        }
        if (popularSearchFragment != null) {
            transaction.hide(popularSearchFragment);
        }
        if (squareFragment != null) {
            transaction.hide(squareFragment);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean flag = true;
        // Only the back key is handled here; every other key goes to the superclass.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: // 返回键
                long secondTime = System.currentTimeMillis();
                // Example: presses at 10000 and 11500 ms are 1500 apart, so the activity finishes.
                // Presses at 10000 and 12500 ms show the toast again and move firstTime to 12500.
                if (secondTime - firstTime > 2000) {
                    // 两次按键时间间隔大于2000毫秒，不退出
                    Toast.makeText(MainActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT)
                            .show();
                    firstTime = secondTime;
                    flag = true;
                } else { // 两次按键小于2秒时，退出应用
                    // After finishing, files are deleted through FileUtils and the tab flag is
                    // reset to plaza, so the next launch opens on plaza.
                    finish();
                    new FileUtils().delFiles();
                    AppContext.mainFragmentFlag = StaticIntegerFlags.PlazaFragment;
                    flag = super.onKeyUp(keyCode, event);
                }
                break;

            default:
                flag = super.onKeyUp(keyCode, event);

        }
        return flag;
    }

    // 注册广播接收者
    public void registerBoradcastReceiver() {
        // Three actions share one receiver, which tells them apart by intent action.
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("com.mimevio.reciver");
        myIntentFilter.addAction("com.mimevio.reciver.login");
        myIntentFilter.addAction("com.mimevio.reciver.comment");
        // 注册广播（应用内广播，只收本应用发出的）
        LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    // 取消注册广播接收者
    public void unregisterBroadcastReceiver() {
        // Called from onDestroy, so the receiver stops getting push messages once the activity is
        // destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * 定义广播接收者
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.mimevio.reciver.login".equals(intent.getAction())) {
                if ("ok".equals(intent.getStringExtra("ok"))) {
                }
            } else if ("com.mimevio.reciver.comment".equals(intent.getAction())) {
            } else if ("com.mimevio.reciver".equals(intent.getAction())) {// 标准推送的接收
                // The push payload in the "yaner" extra is JSON with a "type" and a nested "data"
                // string. A JSONException anywhere in the parsing is caught below, and the message
                // is dropped.
                String message = intent.getStringExtra("yaner");
                try {
                    JSONObject json = new JSONObject(message);

                    // The type is tested by three separate ifs. Only loginOtherArea and circle004
                    // do work, and only while logged in.
                    if ("loginOtherArea".equals(json.getString("type"))) {// 在其他区域登录
                        if (isAlreadyLogin) {
                            parseLoginInfo(json.getString("data"));
                        }
                    }
                    if ("sytemNotice".equals(json.getString("type"))) {//系统消息提示
                        if (isAlreadyLogin) {
                        }
                    }
                    if ("circle004".equals(json.getString("type"))) {//动态  提示
                        if (isAlreadyLogin) {
                            parseDynamicNews(json.getString("data"));
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
    };

    /**
     * 解析登录的信息
     *
     * @param data 推送的登录信息
     */
    private void parseLoginInfo(String data) throws JSONException {
        // The login notice is acted on only when receiveUserId equals this user's stored id;
        // notices for other users are ignored.
        JSONObject subJson = new JSONObject(data);
        String selfUserId = UserHelper.getUserId(this);// 自己的id
        if (selfUserId.equals(subJson.getString("receiveUserId"))) {// 判断接收人的id和自己的id相同
            showComfirmDialog(subJson.getString("content"));// 显示强制下线提示框
        }
    }

    /**
     * 强制下线的提示框
     *
     * @param content 提示内容
     */
    private void showComfirmDialog(String content) {
        // Only the positive button acts: it marks the user logged out and opens login.
        // isAlreadyLogin follows on the next onStart.
        new MaterialDialog.Builder(this).title("温馨提示").content(content).positiveText("确定").callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                UserHelper.updateUserLoginStatus(MainActivity.this, false);// 设置用户为未登录状态
                // 自动跳转至登录界面
                Intent intent = new Intent(MainActivity.this, LoginUserActivity.class);
                startActivity(intent);
            }

            @Override
            public void onNegative(MaterialDialog dialog) {

            }
        }).show();
    }

    /**
     * Gives other screens access to the tab fragments. Plaza exists from onCreate on, while the
     * others stay null until their tab is first shown to a logged-in user.
     */
    public PlazaFragment getPlazaFragment() {
        return plazaFragment;
    }

    public MineFragment getMineFragment() {
        return mineFragment;
    }

    public SquareFragment getSquareFragmentFragment() {
        return squareFragment;
    }

    public PopularSearchFragment getSearchFragment() {
        return popularSearchFragment;
    }


    /**
     * 处理分享SSO授权回调以及图片选择、拍照、裁剪的返回结果
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The sharing library's SSO callback shares this method with the image flow. A handler is
        // found only for request codes registered with its config.
        UMSsoHandler ssoHandler = ((AppContext) getApplication()).getmController().getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        /**
         * 打开图库的返回代码放在这里了
         */
        CropHelper cropHelper = CropHelper.getInstance(this);
        // Runs only for RESULT_OK. A picked image or a camera shot is sent to cropping with
        // CLIPPING_FLAG, and that crop's result is uploaded through MineFragment.
        if (resultCode == RESULT_OK) {
            // A gallery pick crops data.getData() into CropHelper.photoUri.
            if (StaticIntegerFlags.CHOOSE_PIC.flag == requestCode) {
                // 跳转至图片编辑界面
                cropHelper.cropForUserBg(data.getData(),
                        StaticIntegerFlags.CLIPPING_FLAG.flag, CropHelper.photoUri, this);

            } else if (StaticIntegerFlags.TAKE_PIC.flag == requestCode) {// 拍照
                // A camera shot was written to photoUri, so that same URI is cropped.
                cropHelper.cropForUserBg(CropHelper.photoUri,
                        StaticIntegerFlags.CLIPPING_FLAG.flag);
            } else if (StaticIntegerFlags.CLIPPING_FLAG.flag == requestCode) {// 裁剪
                if (CropHelper.photoUri != null) {
                    // Example: the path is Const.ACT_CREATE_PIC_PATH with CropHelper.photoName
                    // appended, and it is passed to uploadPersonPic.
                    picPath = Const.ACT_CREATE_PIC_PATH.concat(CropHelper.photoName);
                    mineFragment.uploadPersonPic(picPath);// 上传背景图片
                }
            }
        }
    }

    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            // Messages are ignored once the weak reference has been cleared.
            MainActivity activity = mainActivityWeakReference.get();
            if (activity != null) {
                switch (msg.what) {
                    case ConstURLLable.LOAD_AREA:// 省市区数据加载结果
                        ProgressDialogUtil.dismissProgressDialog();
                        ResponseBean tempResponseBean = (ResponseBean) msg.obj;
                        // A null response triggers another load at once, with no retry count. A
                        // non-null response is saved only when its code is "0000"; other codes are
                        // dropped.
                        if (tempResponseBean == null) {
                            //再次加载
                            PublicRequest.loadProviceCity(MainActivity.this, handler);
                        } else {
                            if ("0000".equals(tempResponseBean.getCode())) {
                                //标示查询成功
                                saveDatasOnLocal(tempResponseBean.getRecord());
                            }

                        }
                        break;
                }
            }
            // Returning false lets the Handler fall through to its own handleMessage.
            return false;
        }
    });

    private void saveDatasOnLocal(String datas) {
        // InitArea writes the area records on a new thread, so the main thread is not blocked.
        new Thread(new InitArea(this, datas)).start();
    }

    /**
     * 这个是  解析 发布或者是评论 回复等的 动态消息
     *
     * @param data 推送的动态消息
     */
    private void parseDynamicNews(String data) throws JSONException {

        DynamicNewsBean dynamicBean = new DynamicNewsBean();
        JSONObject subJson = new JSONObject(data);
        String selfUserId = UserHelper.getUserId(this);// 自己的id
        if (selfUserId.equals(subJson.getString("receiveUserId"))) {// 判断接收人的id和自己的id相同
            String dynamic = subJson.getString("dynamic"); // 对应dynamic参数

            // Skips values such as "", "null", "[]" and "[null]", which a server may send for an
            // absent object and which would not parse as a JSON object.
            if (!TextUtils.isEmpty(dynamic) && !"null".equals(dynamic) && !"[]".equals(dynamic) && !"[null]".equals(dynamic)) {
                JSONObject dynamicJson = new JSONObject(dynamic);
                dynamicBean.setDynamicId(dynamicJson.getString("dynamicId"));
                dynamicBean.setEndPic(dynamicJson.getString("pictures"));
                dynamicBean.setEndText(dynamicJson.getString("content"));

            }
            String replyUser = subJson.getString("replyUser"); //对应ReplyUser参数
            if (!TextUtils.isEmpty(replyUser) && !"null".equals(replyUser) && !"[]".equals(replyUser) && !"[null]".equals(replyUser)) {
                JSONObject replyUserJson = new JSONObject(replyUser);
                dynamicBean.setPlusherName(replyUserJson.getString("userAlias"));
                dynamicBean.setTipPic(replyUserJson.getString("imgUrl"));
                dynamicBean.setReplyUserId(replyUserJson.getString("userId"));
            }
            //结束对 replyUser参数的解析
            //replyType 2,3,4,5,6分别是点赞，酷 高兴 悲伤 加油
            dynamicBean.setReplyType(subJson.getString("replyType"));

            // Example: replyType "4" matches only this chain's third test and sets "Happy".
            if (subJson.getString("replyType").equals("2")) {
                dynamicBean.setReplyVal("Like");
            }
            if (subJson.getString("replyType").equals("3")) {
                dynamicBean.setReplyVal("Cool");
            }
            if (subJson.getString("replyType").equals("4")) {
                dynamicBean.setReplyVal("Happy");
            }
            if (subJson.getString("replyType").equals("5")) {
                dynamicBean.setReplyVal("Sad");
            }
            if (subJson.getString("replyType").equals("6")) {
                dynamicBean.setReplyVal("Cheer Up");
            }

            //operateContent的内容
            dynamicBean.setPlushContent(subJson.getString("operateContent"));

            // getLong throws JSONException when replyTime is missing or not numeric, and that
            // aborts the whole message before insertion.
            dynamicBean.setPlusherTimer(subJson.getLong("replyTime"));

            dynamicBean.setPlushMethod(subJson.getString("operateType"));

            dynamicBean.setReceiveUserIds(subJson.getString("receiveUserId"));

            // The item is stored first and the unread counter is raised afterwards. Example: a
            // stored count of 3 becomes 4.
            DynamicNewsEngine.insertNews(this, dynamicBean);

            //设置未读的动态消息
            int tempNum = DynamicNewsTipHelper.getUReadDynamicNewsNum(this);
            DynamicNewsTipHelper.updateUnreadDynamicNewsNum(this, ++tempNum);
        }
    }


    @Override
    public boolean handleMessage(Message msg) {
        // Always returns false, so no message is handled by the activity itself.
        return false;
    }

    public FloatingActionsMenu getFloatMenuBtn() {
        return floatMenuBtn;
    }

    /**
     * Holds the serializable extra passed in by the launcher; the setter lets other screens
     * replace it.
     */
    public JustForLauncherLoad getJustForLauncherLoad() {
        return justForLauncherLoad;
    }

    public void setJustForLauncherLoad(JustForLauncherLoad justForLauncherLoad) {
        this.justForLauncherLoad = justForLauncherLoad;
    }

    static {
        // 全局cache的token生成方式委托给application自己实现
        OSSClient.setGlobalDefaultTokenGenerator(new TokenGenerator() {
            @Override
            public String generateToken(String httpMethod, String md5, String type, String date,
                                        String ossHeaders, String resource) {
                // The method, MD5, type and date are each followed by a newline, while the OSS
                // headers and resource are joined directly. The result is signed with the key pair
                // through OSSToolKit.
                String content = httpMethod + "\n" + md5 + "\n" + type + "\n" + date + "\n"
                        + ossHeaders + resource;
                return OSSToolKit.generateToken("YOUR_ACCESS_KEY_ID", "YOUR_ACCESS_KEY_SECRET", content);
            }
        });
        // 添加全局默认的ObjectACL
        OSSClient.setGlobalDefaultACL(AccessControlList.PUBLIC_READ);
    }

}
