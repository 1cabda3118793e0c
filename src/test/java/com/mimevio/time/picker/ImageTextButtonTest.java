/*
 * Builds the login screen under Robolectric, draws its register ImageTextButton into a bitmap, and
 * checks that the icon's colour appears where the icon should sit in the button.
 */
package com.mimevio.time.picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.mimevio.activity.login_register.LoginUserActivity;
import com.mimevio.dese.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode makes drawing produce real pixels, which the getPixel checks depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageTextButtonTest {

	@Test
	public void theRegisterButtonShowsItsIconAboveTheText() {
		LoginUserActivity login = Robolectric.buildActivity(LoginUserActivity.class).setup().get();
		ImageTextButton button = (ImageTextButton) login.findViewById(R.id.registerButton);
		// A zero width would mean layout never ran, and createBitmap below would fail.
		assertTrue(button.getWidth() > 0);
		Bitmap shot = Bitmap.createBitmap(button.getWidth(), button.getHeight(), Bitmap.Config.ARGB_8888);
		button.draw(new Canvas(shot));
		// the default icon (ic_launcher, 48 px) sits centred at the top
		assertEquals(0xFF3CC48D, shot.getPixel(button.getWidth() / 2, 24));
		// This second point is 20 px left of centre and 4 px from the top, which is still inside a
		// 48 px icon whose half-width is 24.
		assertEquals(0xFF3CC48D, shot.getPixel(button.getWidth() / 2 - 20, 4));
	}
}
