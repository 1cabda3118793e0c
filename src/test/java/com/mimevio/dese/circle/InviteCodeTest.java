/*
 * Tests invite codes for secret circles: a member makes a code on CircleCodeActivity, opened from
 * the members tab, and another user types it into SecretCircleActivity to join. send fills in the
 * code, taps the button and waits for a new MaterialDialog whose content text is the answer. An
 * empty code, a wrong code and a failing code creation each end in a message dialog.
 * dialogAfterLeaving presses back before the answer comes and, after waiting for the replies,
 * checks that no further dialog was shown.
 */
package com.mimevio.dese.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.mimevio.AppHarness;
import com.mimevio.dese.R;
import com.mimevio.dese.circle.childfragment.MemberFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Circle;
import backend.EndpointOutage;

@RunWith(RobolectricTestRunner.class)
public class InviteCodeTest {

	@BeforeClass
	public static void startBackend() {
		AppHarness.backend();
	}

	/** Types the code into the secret-circle screen, sends it and returns the answer shown. */
	static String send(SecretCircleActivity secret, String code) {
		// Remembers the current dialog so the wait can tell a new answer from an earlier dialog.
		android.app.Dialog before = ShadowDialog.getLatestDialog();
		((EditText) secret.findViewById(R.id.secretcircle_edit)).setText(code);
		secret.findViewById(R.id.secretcircle_btn).performClick();
		AppHarness.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog() != before);
		return ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString();
	}

	@Test
	public void aMemberMakesACodeAndAFriendJoinsTheSecretCircleWithIt() {
		int owner = CircleData.newUser("主");
		int friend = CircleData.newUser("友");
		Circle circle = CircleData.newCircle(2, owner, new Integer[0]);
		CircleJoinedActivity home = CircleData.openHome(circle, owner);
		CircleData.tab(home, MemberFragment.class).getView().findViewById(R.id.createinvite_btn).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		CircleCodeActivity codeScreen = Robolectric.buildActivity(CircleCodeActivity.class, next).setup().get();
		TextView code = (TextView) codeScreen.findViewById(R.id.circlecode_edit);
		codeScreen.findViewById(R.id.circlecode_btn).performClick();
		// The code is filled in asynchronously; six characters mean it has arrived.
		AppHarness.waitFor(() -> code.getText().length() == 6);
		assertTrue(circle.inviteCodes.contains(code.getText().toString()));

		AppHarness.logIn(String.valueOf(friend));
		// as the main screen's floating menu opens it (MainActivityTest): no extras
		SecretCircleActivity secret = Robolectric.buildActivity(SecretCircleActivity.class).setup().get();
		// The code is sent in lower case and is still accepted.
		assertEquals("恭喜你，加入平方。", send(secret, code.getText().toString().toLowerCase()));
		assertTrue(circle.memberIds.contains(friend));
	}

	@Test
	public void anEmptyOrWrongCodeIsRefused() {
		int owner = CircleData.newUser("主");
		int friend = CircleData.newUser("友");
		Circle circle = CircleData.newCircle(2, owner, new Integer[0]);
		AppHarness.logIn(String.valueOf(friend));
		SecretCircleActivity secret = Robolectric.buildActivity(SecretCircleActivity.class).setup().get();
		// With an empty field the message dialog is there straight after the tap, without any
		// wait.
		secret.findViewById(R.id.secretcircle_btn).performClick();
		assertEquals("输入内容不能为空", ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
		// An unknown code is refused and the user does not become a member.
		assertEquals("邀请码不正确", send(secret, "ZZZZZZ"));
		assertFalse(circle.memberIds.contains(friend));
	}

	@Test
	public void noAnswerWhileMakingACodeSaysTheNetworkFailed() {
		int owner = CircleData.newUser("主");
		Circle circle = CircleData.newCircle(2, owner, new Integer[0]);
		AppHarness.logIn(String.valueOf(owner));
		// Opened with just the circle id as an int extra.
		CircleCodeActivity codeScreen = Robolectric.buildActivity(CircleCodeActivity.class,
				new Intent().putExtra("circleId", circle.id)).setup().get();
		// Code creation fails, so the screen shows the network-error message dialog.
		EndpointOutage.fail(AppHarness.backend(), "/circle/code/create");
		try {
			codeScreen.findViewById(R.id.circlecode_btn).performClick();
			AppHarness.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
		} finally {
			EndpointOutage.restore(AppHarness.backend());
		}
		assertEquals("网络异常，请稍后重试", ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
	}

	/** Taps the button, leaves the screen before the answer comes and returns whether a dialog came up after the tap's progress dialog. */
	static boolean dialogAfterLeaving(Activity screen, int button) {
		screen.findViewById(button).performClick();
		// The latest dialog right after the tap is the request's progress dialog.
		android.app.Dialog progress = ShadowDialog.getLatestDialog();
		screen.findViewById(R.id.set_back).performClick();
		// The app's requests run one at a time, so once this answers, the earlier one has been
		// handled and any dialog from it would already exist.
		CircleData.waitForReplies();
		return ShadowDialog.getLatestDialog() != progress;
	}

	@Test
	public void answersAfterTheUserLeftShowNoDialog() {
		int owner = CircleData.newUser("主");
		Circle circle = CircleData.newCircle(2, owner, new Integer[0]);
		AppHarness.logIn(String.valueOf(owner));
		SecretCircleActivity secret = Robolectric.buildActivity(SecretCircleActivity.class).setup().get();
		((EditText) secret.findViewById(R.id.secretcircle_edit)).setText("ZZZZZZ");
		// A wrong code on the secret screen, then a failing code creation: neither answer shows a
		// dialog after back was pressed.
		assertFalse(dialogAfterLeaving(secret, R.id.secretcircle_btn));
		CircleCodeActivity codeScreen = Robolectric.buildActivity(CircleCodeActivity.class,
				new Intent().putExtra("circleId", circle.id)).setup().get();
		EndpointOutage.fail(AppHarness.backend(), "/circle/code/create");
		try {
			assertFalse(dialogAfterLeaving(codeScreen, R.id.circlecode_btn));
		} finally {
			EndpointOutage.restore(AppHarness.backend());
		}
	}
}
