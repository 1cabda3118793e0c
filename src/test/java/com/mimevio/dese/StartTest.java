/*
 * Robolectric tests of the app's launch path: the splash screen, the first-run guide and the
 * hand-off to the main screen. splashLeadsTo builds LauncherActivity, advances the main looper in
 * 200 ms steps until the splash has started another activity and its animation has ended, and
 * returns the Intent it started. The first-start test checks which guide page, dot and button show
 * as the pager moves, then taps enter. The later-start tests set the first-run flag through
 * SharePreferenceUtils before launching, and one empties the store's posts for the duration of the
 * launch.
 */
package com.mimevio.dese;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import com.mimevio.AppHarness;
import com.mimevio.dese.bean.seribean.JustForLauncherLoad;
import com.mimevio.dese.utils.SharePreferenceUtils;
import com.mimevio.dese.utils.StaticStringFlags;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.Post;
import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@BeforeClass
	public static void startBackend() {
		AppHarness.backend();
	}

	/** Runs the splash until it starts the next screen and its animation has ended; it starts one screen only. */
	static Intent splashLeadsTo() {
		LauncherActivity splash = Robolectric.buildActivity(LauncherActivity.class).setup().get();
		// One-element array so the lambda, which may only capture effectively final locals, can
		// keep the Intent it finds.
		final Intent[] next = new Intent[1];
		AppHarness.waitFor(() -> {
			// Each poll moves the main looper's clock on by 200 ms, so delayed posts and the
			// splash animation progress.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			// getNextStartedActivity consumes the recorded start, so once an Intent is seen it is
			// kept instead of being polled again and lost.
			next[0] = next[0] != null ? next[0] : shadowOf(splash).getNextStartedActivity();
			// Both must hold: the start can be recorded before the animation has finished.
			return next[0] != null && splash.mAnimation.hasEnded();
		});
		// Running what is still queued and then finding no further start proves the splash
		// launches one screen only.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(splash).getNextStartedActivity());
		return next[0];
	}

	@Test
	public void firstStartShowsTheGuideThenTheMainScreen() {
		Intent next = splashLeadsTo();
		// With the first-run flag never set, the splash goes to the guide.
		assertEquals(GuidanceActivity.class.getName(), next.getComponent().getClassName());

		GuidanceActivity guide = Robolectric.buildActivity(GuidanceActivity.class, next).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.guidance_viewpager);
		RadioGroup dots = (RadioGroup) guide.findViewById(R.id.guidance_point);
		View enter = guide.findViewById(R.id.guidance_btn);
		// Four pages; on the first one the first dot is checked and the enter button is hidden.
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals(R.id.guidance_point1, dots.getCheckedRadioButtonId());
		assertEquals(View.GONE, enter.getVisibility());
		// Page index 2 checks the third dot, so the dots follow the pager's position.
		pager.setCurrentItem(2);
		assertEquals(R.id.guidance_point3, dots.getCheckedRadioButtonId());
		// On the last page (index 3) the enter button shows and the dots hide.
		pager.setCurrentItem(3);
		assertEquals(View.VISIBLE, enter.getVisibility());
		assertEquals(View.GONE, dots.getVisibility());

		enter.performClick();
		// Tapping enter records the first run as done, so the stored flag is no longer 0.
		assertNotEquals(0, new SharePreferenceUtils().getIfFirst(guide));
		assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void laterStartOpensTheMainScreenWithTheLoadedFeed() {
		// Marks the first run as done so the splash skips the guide.
		new SharePreferenceUtils().setIfFirst(RuntimeEnvironment.getApplication());
		Intent next = splashLeadsTo();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// The splash hands the feed it loaded to the main screen as a serializable extra, and the
		// store's data gives it at least three posts.
		JustForLauncherLoad feed = (JustForLauncherLoad) next.getSerializableExtra(StaticStringFlags.JustForLauncherData.flag);
		assertTrue(feed.getDynamicDatas().size() >= 3);
		// 0 is the fallback if the extra is absent, so equality shows the splash put normalVersion
		// there.
		assertEquals(LauncherActivity.normalVersion, next.getIntExtra("lastVersion", 0));
	}

	@Test
	public void laterStartOpensTheMainScreenWhenTheFeedIsEmpty() {
		new SharePreferenceUtils().setIfFirst(RuntimeEnvironment.getApplication());
		Store store = AppHarness.backend().store();
		// Copies the posts first so they can be put back even when the assertion fails.
		List<Post> all = new ArrayList<>(store.posts);
		// Changes to store.posts are made while holding the store's monitor, the same lock
		// CircleData takes.
		synchronized (store) {
			store.posts.clear();
		}
		try {
			assertEquals(MainActivity.class.getName(), splashLeadsTo().getComponent().getClassName());
		} finally {
			synchronized (store) {
				store.posts.addAll(all);
			}
		}
	}
}
