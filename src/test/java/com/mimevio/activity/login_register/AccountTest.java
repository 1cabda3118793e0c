/*
 * Exercises account flows against the in-process backend: login with a wrong then a right
 * password, registration with a picked and cropped avatar, failures during registration, and
 * password reset by verification code. Tests register users through MQ_ServiceImpl or the screens.
 * They then check both the app's stored login through UserHelper and the backend user record found
 * by mobile number. Each test uses its own mobile number, so records in the backend store do not
 * collide.
 */
package com.mimevio.activity.login_register;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.RadioButton;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mimevio.AppHarness;
import com.mimevio.activity.personal.yuan.SetActivity;
import com.mimevio.bean.login.RegisterUserInfoBean;
import com.mimevio.dese.MainActivity;
import com.mimevio.dese.R;
import com.mimevio.dese.mysquare.SquareFragment;
import com.mimevio.dese.utils.CropHelper;
import com.mimevio.dese.utils.StaticIntegerFlags;
import com.mimevio.service.MQ_ServiceImpl;
import com.mimevio.utils.Const;
import com.mimevio.utils.UserHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import backend.BackendServer;
import backend.EndpointOutage;
import backend.User;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * Kept so tests can read and edit backend users and stored objects directly.
	 */
	private static BackendServer backend;

	@BeforeClass
	public static void startBackend() {
		backend = AppHarness.backend();
	}

	/** A user registered on the backend as the app registers one. */
	private static void register(String mobile, String pwd, String alias) throws Exception {
		RegisterUserInfoBean user = new RegisterUserInfoBean();
		user.setCelephone(mobile);
		user.setPwd(pwd);
		user.setNikeName(alias);
		user.setSex("1");
		// Calls the app's own service code directly rather than a screen; the test requires code
		// 0000 before going on.
		assertEquals("0000", new MQ_ServiceImpl().uploadInfo(user).getCode());
	}

	/** The main screen, where a logged-out tap on the square tab opens the login screen. */
	private static LoginUserActivity loginFrom(MainActivity main) {
		((RadioButton) main.findViewById(R.id.main_iconsquare)).performClick();
		// A logged-out tap on the square tab must start the login screen, and the login activity
		// is then built from that very intent.
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(LoginUserActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(LoginUserActivity.class, next).setup().get();
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/**
	 * Returns the first visible fragment in the manager's list, or null when every entry is hidden
	 * or null.
	 */
	private static Fragment shown(MainActivity main) {
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f != null && !f.isHidden()) {
				return f;
			}
		}
		return null;
	}

	@Test
	public void logInOpensTheGatedTabs() throws Exception {
		register("13712340001", "secret1", "阿木");
		// The province and city are set on the backend record only, so the later check on the
		// stored city proves that login copies them from the server.
		backend.store().userByMobile("13712340001").province = "440000";
		backend.store().userByMobile("13712340001").city = "440300";
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		LoginUserActivity login = loginFrom(main);
		type(login, R.id.loginPhone, "13712340001");
		type(login, R.id.loginPwd, "secret2");
		login.findViewById(R.id.loginButton).performClick();
		AppHarness.waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(UserHelper.isUserLogin(login));

		type(login, R.id.loginPwd, "secret1");
		login.findViewById(R.id.loginButton).performClick();
		AppHarness.waitFor(login::isFinishing);
		assertTrue(UserHelper.isUserLogin(login));
		assertEquals("阿木", UserHelper.getUserName(login));
		assertEquals("440300", UserHelper.getLoginUserInfo(login).getCity());
		User user = backend.store().userByMobile("13712340001");
		assertTrue(user.loggedIn);
		// The app stores the backend's numeric user id as a string.
		assertEquals(String.valueOf(user.userId), UserHelper.getUserId(login));

		// Cycling the main screen through stop and restart brings it back to the front after login
		// has closed. The square tab must then show SquareFragment instead of starting login
		// again.
		controller.pause().stop().restart().resume();
		((RadioButton) main.findViewById(R.id.main_iconsquare)).performClick();
		AppHarness.waitFor(() -> shown(main) instanceof SquareFragment);
	}

	/** The registration's second step for mobile with a nickname and a picked, cropped avatar (the crop writes avatar unless null). */
	private static RegisterSecondStepActivity avatarStep(String mobile, byte[] avatar) throws Exception {
		// The avatar steps below run with external storage reported as mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		LoginUserActivity login = loginFrom(Robolectric.buildActivity(MainActivity.class).setup().get());
		type(login, R.id.loginPhone, mobile);
		type(login, R.id.loginPwd, "pwd222");
		login.findViewById(R.id.registerButton).performClick();
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(mobile, next.getStringExtra("sCellPhone"));
		RegisterSecondStepActivity step = Robolectric.buildActivity(RegisterSecondStepActivity.class, next).setup().get();

		// avatar: the gallery (the dialog's preset choice), then the crop
		step.findViewById(R.id.clickText).performClick();
		((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
		// An empty temp file is returned as the picked image, which is enough for the step to go
		// on to cropping.
		Intent gallery = shadowOf(step).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		File picked = File.createTempFile("picked", ".png");
		shadowOf(step).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picked)));
		Intent crop = shadowOf(step).getNextStartedActivityForResult().intent;
		// The crop target is read from the crop intent's EXTRA_OUTPUT, so writing avatar there is
		// what the later upload sends.
		File cropped = new File(((android.net.Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		if (avatar != null) {
			Files.write(cropped.toPath(), avatar);
		}
		shadowOf(step).receiveResult(crop, Activity.RESULT_OK, new Intent());
		type(step, R.id.nikeName, "小林");
		return step;
	}

	@Test
	public void registerUploadsTheAvatarRegistersAndLogsIn() throws Exception {
		byte[] avatar = { 1, 2, 3, 4 };
		RegisterSecondStepActivity step = avatarStep("13712340002", avatar);
		step.findViewById(R.id.sexClick).performClick();
		AlertDialog sexDialog = ShadowAlertDialog.getLatestAlertDialog();
		// Item 0 of the sex dialog is expected to be stored as "0", unlike the "1" that register
		// sends.
		shadowOf(sexDialog).clickOnItem(0);
		step.findViewById(R.id.createCommunity).performClick();

		AppHarness.waitFor(() -> UserHelper.isUserLogin(step));
		Intent started = shadowOf(step).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
		User user = backend.store().userByMobile("13712340002");
		assertEquals("小林", user.userAlias);
		assertEquals("0", user.userSex);
		// The image URL and the bytes stored under the same key must match the photo name and the
		// four bytes written into the crop file.
		assertEquals("http://bpf2015.oss-cn-hangzhou.aliyuncs.com/" + CropHelper.photoName, user.userImage);
		assertArrayEquals(avatar, backend.store().getObject("bpf2015.oss-cn-hangzhou.aliyuncs.com/" + CropHelper.photoName));
		assertEquals("小林", UserHelper.getUserName(step));
	}

	@Test
	public void aFailedAvatarUploadOrRegistrationClosesTheLoadingDialog() throws Exception {
		RegisterSecondStepActivity step = avatarStep("13712340005", null);
		step.findViewById(R.id.createCommunity).performClick();
		// The loading dialog is taken right after the tap, because its closing on failure is what
		// this test checks.
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		// With no crop file written, the avatar upload fails first and shows its toast.
		AppHarness.waitFor(() -> "上传头像失败，请重新上传。".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(loading.isShowing());

		// The second attempt writes a crop file so the upload succeeds and the failure comes from
		// the register endpoint instead, which EndpointOutage is set to fail. The finally block
		// restores it so later tests reach the endpoint again.
		Files.write(new File(Const.ACT_CREATE_PIC_PATH, CropHelper.photoName).toPath(), new byte[] { 5, 6 });
		EndpointOutage.fail(backend, "/user/register");
		try {
			step.findViewById(R.id.createCommunity).performClick();
			assertTrue(loading.isShowing());
			AppHarness.waitFor(() -> step.getString(R.string.commit_register_faith).equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			EndpointOutage.restore(backend);
		}
		assertFalse(loading.isShowing());
		// A failed registration must also leave no stored login.
		assertFalse(UserHelper.isUserLogin(step));
	}

	@Test
	public void aForgottenPasswordIsReplacedAndTheNewOneLogsIn() throws Exception {
		register("13712340003", "old333", "老陈");
		// The settings screen is reached with a stored login, since the reset flow starts from it.
		AppHarness.logIn(String.valueOf(backend.store().userByMobile("13712340003").userId));
		SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
		set.findViewById(R.id.set_btn_pwd).performClick();
		Intent next = shadowOf(set).getNextStartedActivity();
		ForgetPwdFirstStepActivity forget = Robolectric.buildActivity(ForgetPwdFirstStepActivity.class, next).setup().get();
		type(forget, R.id.forgetPhone, "13712340003");
		forget.findViewById(R.id.forgetGetCode).performClick();
		AppHarness.waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
		// The code sent for this number is read straight from the backend store.
		type(forget, R.id.forgetCode, backend.store().verifyCodes.get("13712340003"));
		type(forget, R.id.forgetNewPwd, "new333");
		forget.findViewById(R.id.forgetCommit).performClick();
		AppHarness.waitFor(forget::isFinishing);

		// Login state is cleared locally so that the square tab opens the login screen again for
		// the new password.
		UserHelper.updateUserLoginStatus(forget, false);
		LoginUserActivity login = loginFrom(Robolectric.buildActivity(MainActivity.class).setup().get());
		type(login, R.id.loginPhone, "13712340003");
		type(login, R.id.loginPwd, "new333");
		login.findViewById(R.id.loginButton).performClick();
		AppHarness.waitFor(login::isFinishing);
		assertEquals("老陈", UserHelper.getUserName(login));
	}
}
