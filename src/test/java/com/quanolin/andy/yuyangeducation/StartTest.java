/*
 * Checks how the app starts and the main screen's tab bar on Robolectric. A first start goes from
 * StartActivity to the four-page guide and from its last page to MainActivity. When the
 * first_start_config preference says this is not the first start, StartActivity starts nothing at
 * once and opens MainActivity only after the main looper's clock is moved on 2 seconds.
 * MainActivity has five tab buttons, and each one puts its own fragment into R.id.main_content.
 */
package com.quanolin.andy.yuyangeducation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.quanolin.andy.yuyangeducation.context.Constants;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The first and later starts and the main screen's tabs (against a backend of its own, as the tabs ask it). */
public class StartTest extends JobTest {

	@Test
	public void firstStartShowsTheGuideThenTheMainScreen() {
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		Intent guide = shadowOf(start).getNextStartedActivity();
		assertEquals(NavigationActivity.class.getName(), guide.getComponent().getClassName());
		NavigationActivity nav = Robolectric.buildActivity(NavigationActivity.class, guide).setup().get();
		assertEquals(4, nav.adapter.getCount());
		// Jumps to the last guide page before tapping the go-to-main button.
		nav.navigation_viewpager.setCurrentItem(3, false);
		nav.findViewById(R.id.gotomian).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(nav).getNextStartedActivity().getComponent().getClassName());
		// The guide finishes itself once MainActivity is started.
		assertTrue(nav.isFinishing());
	}

	@Test
	public void laterStartsGoToTheMainScreenAfterTwoSeconds() {
		RuntimeEnvironment.getApplication().getSharedPreferences("first_start_config", Context.MODE_PRIVATE).edit()
				.putBoolean("isFirstStartTime", false).commit();
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		// Nothing is started before the delay has passed.
		assertEquals(null, shadowOf(start).getNextStartedActivity());
		// Moving the looper's clock on 2 seconds runs the delayed start of MainActivity.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertEquals(MainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theTabBarSwitchesBetweenTheFiveTabs() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// MainActivity puts itself into the static Constants.MainActivity when it is created.
		assertEquals(main, Constants.MainActivity);
		android.view.ViewGroup bar = (android.view.ViewGroup) main.include2;
		assertEquals(5, bar.getChildCount());
		String[] shown = new String[5];
		// Clicking from the last tab back to the first means each click moves away from the tab
		// shown before, the first tab included.
		for (int i = 4; i >= 0; i--) {
			bar.getChildAt(i).performClick();
			// Runs the fragment switch the click queued, so that current() finds the fragment that
			// was just shown.
			main.getSupportFragmentManager().executePendingTransactions();
			shown[i] = current(main).getClass().getSimpleName();
		}
		assertEquals("[HomeFragment, MessageMainFragment, Circle1Fragment, CollectFragment, MyInfoFragment]",
				java.util.Arrays.toString(shown));
	}

	private static Fragment current(MainActivity main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.main_content);
	}
}
