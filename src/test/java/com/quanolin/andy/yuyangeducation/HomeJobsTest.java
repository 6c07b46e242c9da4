/*
 * Drives MainActivity's home tab against the per-test backend from JobTest, checking the banner
 * pager and its dots, the recommended-course list, and the shortcut buttons that start other
 * screens. Each test opens the home screen through home(), which waits for its startup replies. It
 * then clicks views and reads or follows the intent the click started. The location fix and the
 * edit flag are statics that outlive a test, so noFix clears them before each one. A test that
 * wants a city sets the location before calling home().
 */
package com.quanolin.andy.yuyangeducation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.amap.api.location.AMapLocException;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.LocationManagerProxy;
import com.quanolin.andy.yuyangeducation.context.Constants;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Home banners, recommended courses and home shortcuts (HomeFragment, MainActivity's first tab). */
public class HomeJobsTest extends JobTest {

	@Before
	public void noFix() {
		Constants.isedit = 0;
		LocationManagerProxy.setLocation(null);
	}

	@Test
	public void bannersShowWithOneDotEachAdvanceAndOpenTheirPage() throws Exception {
		MainActivity main = home();
		ViewPager pager = (ViewPager) main.findViewById(R.id.home_viewpager);
		ViewGroup dots = (ViewGroup) main.findViewById(R.id.all_dian);
		// Three banners give five pages. The first banner sits on page 1, as the initial [1, 0]
		// shows, and the extra pages at the ends let the auto-advance wrap.
		assertEquals(5, pager.getAdapter().getCount());
		assertEquals(3, dots.getChildCount());
		assertEquals("[1, 0]", pageAndDot(pager, dots));
		String[] shown = new String[3];
		for (int i = 0; i < 3; i++) {
			// Each call runs two seconds of scheduled looper work, which moves the banner on by
			// exactly one page in the trace checked below.
			ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
			shown[i] = pageAndDot(pager, dots);
		}
		// the third step lands on the repeated first banner and jumps back to it
		assertEquals("[[2, 1], [3, 2], [1, 0]]", java.util.Arrays.toString(shown));
		// page() finds the child laid out at position 1, the first banner, so the click opens that
		// banner's page.
		page(pager, 1).performClick();
		WebViewActivity web = follow(main, WebViewActivity.class);
		assertTrue(texts(web).contains("暑期精品班火热报名中"));
		// The page URL is the service base with its API path removed, plus "page/banner/1" for the
		// first banner.
		assertEquals(server.getBaseUrl().replace("manager/WebserviceApiImpl/", "") + "page/banner/1",
				shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void recommendedCoursesShowAsRowsAndOpenTheCourse() throws Exception {
		MainActivity main = home();
		ListView list = (ListView) main.findViewById(R.id.listview);
		assertEquals(5, list.getCount());
		assertEquals("[初中数学提高班, 王建国, ￥1200元, 主要内容：每周六 9:00-11:00, 地点：北京市学府路10号]",
				texts(list.getChildAt(0)).toString());
		// Position and id 1 select the second recommended row, whose course screen is checked by
		// its title.
		list.performItemClick(list.getChildAt(1), 1, 1);
		CourseDetailsActivity course = follow(main, CourseDetailsActivity.class);
		assertTrue(texts(course).contains("高考英语冲刺班"));
	}

	@Test
	public void shortcutsOpenTheSearchWithTheLocatedCityTheHelpSquareAndTheDryGoods() throws Exception {
		// Error code 0 counts as a good fix, so the city is passed to the search as its area.
		LocationManagerProxy.setLocation(fix("北京", 0));
		MainActivity main = home();
		click(main, R.id.job);
		FouncationActivity search = follow(main, FouncationActivity.class);
		assertEquals("北京", search.getIntent().getStringExtra("area"));
		// The list count includes two rows that are not results, so 4 results match the located
		// city.
		assertEquals(4, ((ListView) search.findViewById(R.id.listview)).getCount() - 2);
		click(main, R.id.student);
		// started() consumes the intent and gives only the simple class name, so these screens are
		// checked without being built.
		assertEquals("HelpSquareActivity", started(main));
		click(main, R.id.company);
		assertEquals("DryGoodsActivity", started(main));
	}

	@Test
	public void withoutAGoodFixTheSearchCoversEveryCity() throws Exception {
		MainActivity main = home();
		click(main, R.id.job);
		// With no location set by noFix, the area extra is an empty string, not null.
		assertEquals("", shadowOf(main).getNextStartedActivity().getStringExtra("area"));
		// A fix carrying a nonzero error code is treated like no fix: the area stays empty and the
		// search shows all 10 results, against 4 for one city.
		LocationManagerProxy.setLocation(fix("上海", 12));
		click(main, R.id.job);
		FouncationActivity search = follow(main, FouncationActivity.class);
		assertEquals("", search.getIntent().getStringExtra("area"));
		assertEquals(10, ((ListView) search.findViewById(R.id.listview)).getCount() - 2);
	}

	@Test
	public void aCityPickedOnHomeLimitsTheSearchToIt() throws Exception {
		MainActivity main = home();
		click(main, R.id.city);
		View picker = main.findViewById(R.id.select_city_view);
		assertEquals(View.VISIBLE, picker.getVisibility());
		ListView cities = (ListView) main.findViewById(R.id.city_listview);
		// The city adapter is asked for a fresh row at position 2, which must read 上海 before that
		// position is picked.
		assertEquals("上海", texts(cities.getAdapter().getView(2, null, cities)).get(0));
		cities.performItemClick(null, 2, 2);
		// Picking a city closes the picker, and the pick then sets the area even though there is
		// no fix.
		assertEquals(View.GONE, picker.getVisibility());
		click(main, R.id.job);
		FouncationActivity search = follow(main, FouncationActivity.class);
		assertEquals("上海", search.getIntent().getStringExtra("area"));
		assertEquals(3, ((ListView) search.findViewById(R.id.listview)).getCount() - 2);
	}

	private static MainActivity home() throws InterruptedException {
		// Goes through open(), so banner and course replies are handled before any assertion runs.
		return open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
	}

	/**
	 * Builds a location whose success or failure is carried by the exception's error code; the
	 * tests pass 0 for a good fix and 12 for a failed one.
	 */
	private static AMapLocation fix(String city, int error) {
		AMapLocation location = new AMapLocation("lbs");
		location.setCity(city);
		location.setAMapException(new AMapLocException(error));
		return location;
	}

	/** The pager's current page and the index of the dot drawn as current. */
	private static String pageAndDot(ViewPager pager, ViewGroup dots) {
		// Stays -1 when no dot has the current drawable; if several did, the last one would win.
		int current = -1;
		for (int i = 0; i < dots.getChildCount(); i++) {
			if (shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId() == R.drawable.feature_point_cur) {
				current = i;
			}
		}
		return "[" + pager.getCurrentItem() + ", " + current + "]";
	}

	/** The view the pager shows at the position. */
	private static View page(ViewPager pager, int position) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			// ViewPager lays page n out at left = width × n, and its children are not kept in page
			// order, so the left edge identifies the page.
			if (pager.getChildAt(i).getLeft() == pager.getWidth() * position) {
				return pager.getChildAt(i);
			}
		}
		// Fails when the page is not among the children the pager currently keeps attached.
		throw new AssertionError("no page " + position);
	}
}
