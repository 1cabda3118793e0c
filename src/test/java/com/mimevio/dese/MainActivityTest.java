/*
 * Robolectric tests for MainActivity: tab switching with and without login, tab restoration after
 * recreate, the floating publish menu, first-start region loading, the update offer, pushed
 * messages and exit by pressing back twice. The tests share static state in AppContext and
 * LauncherActivity, and resetFlags puts it back after each test so that tests don't depend on run
 * order. shown() and shownCount() pick out the visible tab among all fragments by their container
 * id.
 */
package com.mimevio.dese;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.google.gson.JsonObject;
import com.igexin.sdk.PushManager;
import com.mimevio.AppHarness;
import com.mimevio.activity.login_register.LoginUserActivity;
import com.mimevio.dese.album.AlbumActivity;
import com.mimevio.dese.circle.SecretCircleActivity;
import com.mimevio.dese.mysquare.SquareFragment;
import com.mimevio.dese.personal.MineFragment;
import com.mimevio.dese.plaza.PlazaFragment;
import com.mimevio.dese.popularsearch.PopularSearchFragment;
import com.mimevio.dese.utils.StaticIntegerFlags;
import com.mimevio.provider.enginner.AreaEngine;
import com.mimevio.provider.enginner.DynamicNewsEngine;
import com.mimevio.utils.AppContext;
import com.mimevio.utils.DynamicNewsTipHelper;
import com.mimevio.utils.UserHelper;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private static BackendServer backend;

	@BeforeClass
	public static void startBackend() {
		backend = AppHarness.backend();
	}

	@After
	public void resetFlags() {
		// onStartFollowsTheSavedTab and the tab tests change these statics, and a later test would
		// otherwise open on that tab or see a pending update.
		AppContext.mainFragmentFlag = StaticIntegerFlags.PlazaFragment;
		AppContext.squareFragmentFlag = StaticIntegerFlags.SquareTrend;
		LauncherActivity.apkUrl = null;
		LauncherActivity.ifLastVersionFlag = LauncherActivity.normalVersion;
	}

	/** The tab shown (the square tab's trend puts its list and grid into the activity's fragments too). */
	private static Fragment shown(MainActivity main) {
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			// The null check guards against empty slots in the fragment list, and the container id
			// keeps the square tab's inner fragments out of the count.
			if (f != null && !f.isHidden() && f.getId() == R.id.main_framelayout) {
				return f;
			}
		}
		return null;
	}

	private static int shownCount(MainActivity main) {
		int count = 0;
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			// The recreate test expects exactly one visible tab, so restored fragments and newly
			// added ones must not both be shown.
			count += f != null && !f.isHidden() && f.getId() == R.id.main_framelayout ? 1 : 0;
		}
		return count;
	}

	private static Intent next(MainActivity main) {
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void tabsOpenTheLoginScreenWhenLoggedOut() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(shown(main) instanceof PlazaFragment);
		((RadioButton) main.findViewById(R.id.main_iconsquare)).performClick();
		// With no login, the square and personal tabs start the login screen instead of switching
		// fragments.
		assertEquals(LoginUserActivity.class.getName(), next(main).getComponent().getClassName());
		((RadioButton) main.findViewById(R.id.main_iconpersonal)).performClick();
		assertEquals(LoginUserActivity.class.getName(), next(main).getComponent().getClassName());
	}

	@Test
	public void tabsShowTheirFragmentsWhenLoggedIn() {
		AppHarness.logIn("101");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((RadioButton) main.findViewById(R.id.main_iconsquare)).performClick();
		// Fragment transactions commit asynchronously, so each switch is awaited before it is
		// checked.
		AppHarness.waitFor(() -> shown(main) instanceof SquareFragment);
		assertEquals(StaticIntegerFlags.SquareFragment, AppContext.mainFragmentFlag);
		((RadioButton) main.findViewById(R.id.main_iconsearch)).performClick();
		AppHarness.waitFor(() -> shown(main) instanceof PopularSearchFragment);
		// The floating menu is hidden on the search tab and shown again on the plaza tab.
		assertEquals(View.GONE, main.getFloatMenuBtn().getVisibility());
		((RadioButton) main.findViewById(R.id.main_iconpersonal)).performClick();
		AppHarness.waitFor(() -> shown(main) instanceof MineFragment);
		((RadioButton) main.findViewById(R.id.main_iconplaza)).performClick();
		AppHarness.waitFor(() -> shown(main) instanceof PlazaFragment);
		assertEquals(View.VISIBLE, main.getFloatMenuBtn().getVisibility());
	}

	@Test
	public void aRecreatedMainScreenShowsOneTab() {
		AppHarness.logIn("101");
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		((RadioButton) controller.get().findViewById(R.id.main_iconpersonal)).performClick();
		AppHarness.waitFor(() -> shown(controller.get()) instanceof MineFragment);
		// recreate replaces the activity, so the controller must be asked again for the new
		// instance.
		controller.recreate();
		MainActivity main = controller.get();
		AppHarness.waitFor(() -> shown(main) instanceof MineFragment);
		assertEquals(1, shownCount(main));
		((RadioButton) main.findViewById(R.id.main_iconplaza)).performClick();
		AppHarness.waitFor(() -> shown(main) instanceof PlazaFragment);
		assertEquals(1, shownCount(main));
	}

	@Test
	public void onStartFollowsTheSavedTab() {
		AppHarness.logIn("101");
		// Set before building, so the saved tab decides which radio button is checked and whether
		// the menu shows.
		AppContext.mainFragmentFlag = StaticIntegerFlags.SearchFragment;
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(((RadioButton) main.findViewById(R.id.main_iconsearch)).isChecked());
		assertEquals(View.GONE, main.getFloatMenuBtn().getVisibility());
		AppHarness.waitFor(() -> shown(main) instanceof PopularSearchFragment);
	}

	@Test
	public void floatingMenuOpensPublishingAndSecretCircle() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		FloatingActionsMenu menu = main.getFloatMenuBtn();
		View shadow = main.findViewById(R.id.main_shadow);
		menu.expand();
		assertEquals(View.VISIBLE, shadow.getVisibility());
		// A click on the shade collapses the menu and hides the shade again.
		shadow.performClick();
		assertEquals(View.GONE, shadow.getVisibility());
		assertFalse(menu.isExpanded());

		main.findViewById(R.id.action_b).performClick();
		assertEquals(LoginUserActivity.class.getName(), next(main).getComponent().getClassName());

		AppHarness.logIn("101");
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.action_b).performClick();
		// action_b and action_a both open AlbumActivity and differ only in the static ISSUE_FLAG
		// they set, a tag post or a lighter post.
		assertEquals(StaticIntegerFlags.ISSUE_TAG.flag, MainActivity.ISSUE_FLAG);
		assertEquals(AlbumActivity.class.getName(), next(main).getComponent().getClassName());
		main.findViewById(R.id.action_a).performClick();
		assertEquals(StaticIntegerFlags.ISSUE_LIGHTER.flag, MainActivity.ISSUE_FLAG);
		assertEquals(AlbumActivity.class.getName(), next(main).getComponent().getClassName());
		main.findViewById(R.id.action_c).performClick();
		assertEquals(SecretCircleActivity.class.getName(), next(main).getComponent().getClassName());
	}

	@Test
	public void firstMainStartLoadsAndStoresTheRegions() {
		// The region store starts empty. The counts awaited below, 2 cities for this province id
		// and 7 provinces, are the numbers the test expects from the backend's region data.
		assertEquals(0, AreaEngine.quaryProvince(RuntimeEnvironment.getApplication()).size());
		Robolectric.buildActivity(MainActivity.class).setup();
		AppHarness.waitFor(() -> AreaEngine.quaryCityByProvinceId(RuntimeEnvironment.getApplication(), "440000").size() == 2);
		assertEquals(7, AreaEngine.quaryProvince(RuntimeEnvironment.getApplication()).size());
	}

	@Test
	public void newerVersionOffersTheDownload() {
		JsonObject version = backend.store().seed.getAsJsonObject("version");
		// "9" makes the backend report a newer version. finally restores "1", because the seed is
		// shared with later tests.
		version.addProperty("versionIn", "9");
		try {
			com.mimevio.dese.networkutils.NetService.getInstance().checkUpdateApk(RuntimeEnvironment.getApplication());
			AppHarness.waitFor(() -> LauncherActivity.apkUrl != null);
			// checkUpdateApk records both the download URL and the newer-version flag in
			// LauncherActivity's statics.
			assertEquals(LauncherActivity.lastestVersion, LauncherActivity.ifLastVersionFlag);
		} finally {
			version.addProperty("versionIn", "1");
		}
		// regions already stored, so the main screen looks at the version
		com.mimevio.bean.area.ProvinceBean province = new com.mimevio.bean.area.ProvinceBean();
		province.setProvinceName("浙江省");
		AreaEngine.insertProvince(RuntimeEnvironment.getApplication(), java.util.Collections.singletonList(province));
		MainActivity main = Robolectric.buildActivity(MainActivity.class,
				new Intent().putExtra(LauncherActivity.lastVersion, LauncherActivity.ifLastVersionFlag)).setup().get();
		MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.getActionButton(DialogAction.POSITIVE).performClick();
		Intent download = next(main);
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		// Accepting the dialog opens the stored apkUrl with ACTION_VIEW.
		assertEquals(LauncherActivity.apkUrl, download.getDataString());
	}

	@Test
	public void pushedMessagesReachTheMainScreen() {
		AppHarness.logIn("101");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// A circle004 message with replyType 3 becomes a stored news entry whose reply value is
		// Cool, and it raises the unread count to 1.
		PushManager.getInstance().deliverMessage(main, "{\"type\":\"circle004\",\"data\":{\"receiveUserId\":\"101\","
				+ "\"dynamic\":{\"dynamicId\":\"201\",\"pictures\":\"p.png\",\"content\":\"周末\"},"
				+ "\"replyUser\":{\"userAlias\":\"小鹿\",\"imgUrl\":\"a.png\",\"userId\":\"102\"},"
				+ "\"replyType\":\"3\",\"operateContent\":\"\",\"replyTime\":1765000000000,\"operateType\":\"1\"}}");
		AppHarness.waitFor(() -> DynamicNewsEngine.quaryNews(main, "101").size() == 1);
		assertEquals("Cool", DynamicNewsEngine.quaryNews(main, "101").get(0).getReplyVal());
		assertEquals(1, DynamicNewsTipHelper.getUReadDynamicNewsNum(main));

		// A loginOtherArea message opens a dialog, and accepting it logs the user out and opens
		// the login screen.
		PushManager.getInstance().deliverMessage(main,
				"{\"type\":\"loginOtherArea\",\"data\":{\"receiveUserId\":\"101\",\"content\":\"您的账号在别处登录\"}}");
		AppHarness.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
		MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
		dialog.getActionButton(DialogAction.POSITIVE).performClick();
		assertFalse(UserHelper.isUserLogin(main));
		assertEquals(LoginUserActivity.class.getName(), next(main).getComponent().getClassName());
	}

	@Test
	public void backTwiceClosesTheMainScreen() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		// The first back press only shows a toast, and a second press soon after finishes the
		// activity.
		main.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
		// the splash and the guide under it are kept out of the history, so no screen is left
		for (Class<?> under : new Class<?>[] {LauncherActivity.class, GuidanceActivity.class}) {
			assertEquals(ActivityInfo.FLAG_NO_HISTORY, main.getPackageManager().getActivityInfo(
					new ComponentName(main, under), 0).flags & ActivityInfo.FLAG_NO_HISTORY);
		}
	}
}
