/*
 * Drives the course and teacher screens end to end under Robolectric. Each test opens the search
 * screen from the main screen's shortcut, then clicks, types and pages as a user would. It checks
 * the rows, toasts and next started activity against what the test server returns. The private
 * helpers turn the XListView's wrapped adapter into data rows by skipping its header at position 0
 * and its footer at the last position. Because next() pops started intents in order, each start
 * must be checked before the next one.
 */
package com.quanolin.andy.yuyangeducation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.amap.api.location.LocationManagerProxy;
import com.quanolin.andy.yuyangeducation.adapter.FunctionCourseListAdapter;
import com.quanolin.andy.yuyangeducation.context.Constants;
import com.quanolin.andy.yuyangeducation.response.CourseListBean;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Courses, teachers (FouncationActivity from the home shortcut), course details and teacher details. */
public class CourseJobsTest extends JobTest {

	@Before
	public void everyCity() {
		// Constants.isedit and the location are static, so they carry over from one test to the
		// next unless they are reset here.
		Constants.isedit = 0;
		LocationManagerProxy.setLocation(null);
	}

	@Test
	public void coursesListPageBySearchAndOpen() throws Exception {
		FouncationActivity search = search();
		ListView list = list(search);
		assertEquals(10, rows(list));
		assertEquals("[初中数学提高班, 201教室, 北京市学府路10号, 每周六 9:00-11:00, 已报5/30, 报名]", texts(row(list, 0)).toString());
		// The first page holds ten rows and loading more adds three, giving 13. With nothing left,
		// the no-more-data toast shows, the list stays at first visible position 10 and the footer
		// is hidden.
		loadMore(list);
		assertEquals(13, rows(list));
		assertEquals("没有更多数据 10", toast() + " " + list.getFirstVisiblePosition());
		assertEquals(View.GONE, footer(list).getVisibility());
		// The keyword is sent with its spaces and two courses match. Item position 2 is the second
		// of them, because position 0 is the header.
		find(search, " 数学 ");
		assertEquals(2, rows(list));
		list.performItemClick(null, 2, 0);
		assertTrue(texts(follow(search, CourseDetailsActivity.class)).contains("高中数学压轴题"));
	}

	@Test
	public void aSearchThatFindsNothingShowsTheEmptyState() throws Exception {
		FouncationActivity search = search();
		find(search, "围棋");
		assertEquals(0, rows(list(search)));
		assertTrue(texts(search).contains("暂无数据"));
		// An empty keyword lists every course again and clears the empty-state text.
		find(search, "");
		assertEquals(10, rows(list(search)));
		assertFalse(texts(search).contains("暂无数据"));
	}

	@Test
	public void starAndSignUpAskToLogInThenCollectUncollectAndConfirm() throws Exception {
		FouncationActivity search = search();
		// Logged out, both the star and the sign-up button of the second row show the login toast
		// and start LoginActivity with ss set to 1.
		for (int control : new int[] { R.id.collect, R.id.signup }) {
			row(list(search), 1).findViewById(control).performClick();
			assertEquals("请先登录", toast());
			assertEquals("1", next(search, LoginActivity.class).getStringExtra("ss"));
		}
		login();
		row(list(search), 1).findViewById(R.id.collect).performClick();
		idle();
		assertEquals("添加收藏成功", toast());
		// Searching again rebuilds the rows from the server, so the star shows the stored collect
		// flag rather than the clicked view's state.
		find(search, "");
		assertEquals(R.drawable.star_1, bg(row(list(search), 1).findViewById(R.id.collect)));
		row(list(search), 1).findViewById(R.id.collect).performClick();
		idle();
		assertEquals("取消收藏成功", toast());
		find(search, "");
		assertEquals(R.drawable.star, bg(row(list(search), 1).findViewById(R.id.collect)));
		row(list(search), 1).findViewById(R.id.signup).performClick();
		// The sign-up of row index 1 carries course id 2 to the order screen.
		assertEquals("2", next(search, AffirmIndentActivity.class).getStringExtra("courseId"));
	}

	@Test
	public void teachersListPageBySearchOpenAndCollect() throws Exception {
		login();
		FouncationActivity search = search();
		click(search, R.id.teacher);
		ListView list = list(search);
		assertEquals(10, rows(list));
		assertEquals("[王建国--特级教师, 15年教龄, 用心教好每一位学生, 数学]", texts(row(list, 0)).toString());
		loadMore(list);
		// Teachers run two past a full page: 10 rows, then 12.
		assertEquals(12, rows(list));
		assertEquals("没有更多数据 10", toast() + " " + list.getFirstVisiblePosition());
		find(search, "英语");
		assertEquals(2, rows(list));
		row(list, 1).findViewById(R.id.collect).performClick();
		idle();
		assertEquals("添加收藏成功", toast());
		list.performItemClick(null, 2, 0);
		// Item position 2 is the second English match, teacher 8; only the ending of its avatar
		// URL is compared.
		Intent teacher = next(search, TeacherDetailsActivity.class);
		assertEquals("[8, 吴静, 用心教好每一位学生, true]", "[" + teacher.getStringExtra("teacherId") + ", "
				+ teacher.getStringExtra("teacherName") + ", " + teacher.getStringExtra("motto") + ", "
				+ teacher.getStringExtra("teacherLogUrl").endsWith("images/person.png") + "]");
		find(search, "英语");
		assertEquals(R.drawable.star_1, bg(row(list, 1).findViewById(R.id.collect)));
	}

	@Test
	public void courseDetailsShowTheCourseAndSignUpBehindLogin() throws Exception {
		FouncationActivity search = search();
		// Position 1 is the first data row, so the first course's details open.
		list(search).performItemClick(null, 1, 0);
		CourseDetailsActivity course = follow(search, CourseDetailsActivity.class);
		assertTrue(texts(course).containsAll(Arrays.asList("初中数学提高班", "￥1200元", "王建国",
				"每周六 9:00-11:00", "北京市学府路10号", "中小学生", "初中数学提高班的核心知识与练习",
				"最大人数30人(已报5人,10人起开班)", "小班授课，课后答疑，初中数学提高班。", "201教室")));
		// The same sign-up button first sends a logged-out user to LoginActivity, then after login
		// opens the order screen for course 1.
		click(course, R.id.signup);
		assertEquals("1", next(course, LoginActivity.class).getStringExtra("ss"));
		login();
		click(course, R.id.signup);
		assertEquals("1", next(course, AffirmIndentActivity.class).getStringExtra("courseId"));
	}

	@Test
	public void teacherDetailsShowCoursesAndProfile() throws Exception {
		FouncationActivity search = search();
		click(search, R.id.teacher);
		list(search).performItemClick(null, 1, 0);
		TeacherDetailsActivity teacher = follow(search, TeacherDetailsActivity.class);
		assertTrue(texts(teacher).containsAll(Arrays.asList("王建国", "用心教好每一位学生")));
		ListView courses = list(teacher);
		assertEquals("[初中数学提高班, 中小学生, 初中数学提高班的核心知识与练习, 掌握方法，提高成绩, ￥1200元, 报名]",
				texts(row(courses, 0)).toString());
		assertEquals(2, rows(courses));
		// Row index 1 of the teacher's course list is course 13; both its sign-up button and item
		// position 2 reach that course.
		row(courses, 1).findViewById(R.id.signup).performClick();
		assertEquals("请先登录", toast());
		next(teacher, LoginActivity.class);
		login();
		row(courses, 1).findViewById(R.id.signup).performClick();
		assertEquals("13", next(teacher, AffirmIndentActivity.class).getStringExtra("courseId"));
		courses.performItemClick(null, 2, 0);
		assertEquals("13", next(teacher, CourseDetailsActivity.class).getStringExtra("courseId"));
		// The file tab shows the profile, whose grid holds two entries.
		click(teacher, R.id.file);
		assertTrue(texts(teacher).containsAll(Arrays.asList("42", "15", "男", "数学教学与学习方法指导",
				"多次获评优秀教师", "讲解清晰，注重基础与思路", "从事数学教学15年，带过多届毕业班。")));
		assertEquals(2, ((GridView) teacher.findViewById(R.id.dragGridView)).getAdapter().getCount());
	}

	@Test
	public void anAppliedCourseOffersNoSignUp() throws Exception {
		login();
		FouncationActivity search = search();
		click(search, R.id.teacher);
		list(search).performItemClick(null, 2, 0);
		TeacherDetailsActivity teacher = follow(search, TeacherDetailsActivity.class);
		// performClick returns false when the view has no click listener, so an applied course's
		// sign-up button is left without one.
		assertFalse(row(list(teacher), 0).findViewById(R.id.signup).performClick());
	}

	/** FouncationActivity as the home tab's course/teacher shortcut opens it. */
	private static FouncationActivity search() throws InterruptedException {
		// Tapping R.id.job on the main screen starts the search screen, and follow() returns the
		// screen that tap started.
		MainActivity main = open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		click(main, R.id.job);
		return follow(main, FouncationActivity.class);
	}

	private static void find(Activity activity, String name) throws InterruptedException {
		type(activity, R.id.home_search, name);
		click(activity, R.id.searchbutton);
	}

	private static ListView list(Activity activity) {
		return (ListView) activity.findViewById(R.id.listview);
	}

	/** Rows under the XListView's header and above its footer. */
	private static int rows(ListView list) {
		return list.getAdapter().getCount() - 2;
	}

	private static View row(ListView list, int index) {
		// Adds one to skip the header, so index 0 is the first data row. A fresh view is built on
		// each call, so it shows the adapter's current data.
		return list.getAdapter().getView(index + 1, null, list);
	}

	private static View footer(ListView list) {
		ListAdapter adapter = list.getAdapter();
		// The last adapter position is the footer wrapper; its first child is the part that is
		// clicked and hidden.
		return ((ViewGroup) adapter.getView(adapter.getCount() - 1, null, list)).getChildAt(0);
	}

	private static void loadMore(ListView list) throws InterruptedException {
		footer(list).performClick();
		// Lets the page request finish before the caller counts rows.
		idle();
	}

	@Test
	public void aRecycledRowWithoutPictureOrCollectFlagShowsThePlaceholders() throws Exception {
		CourseListBean pictured = new CourseListBean(), bare = new CourseListBean();
		// The picture URL points at the test server's image path, made by swapping the service
		// path in its base URL.
		pictured.setTeacherPic(server.getBaseUrl().replace("manager/WebserviceApiImpl/", "images/person.png"));
		pictured.setIscollect("1");
		FunctionCourseListAdapter adapter = new FunctionCourseListAdapter(RuntimeEnvironment.getApplication(),
				Arrays.asList(pictured, bare));
		// Row 0 first shows the tu_03 placeholder. The loop idles for up to ten seconds until the
		// downloaded image replaces it, and -1 then shows the drawable did not come from a
		// resource.
		View row = adapter.getView(0, null, null);
		ImageView picture = (ImageView) row.findViewById(R.id.userlog);
		for (long end = System.currentTimeMillis() + 10000; shadowOf(picture.getDrawable())
				.getCreatedFromResId() == R.drawable.tu_03 && System.currentTimeMillis() < end;) {
			idle();
		}
		assertEquals(-1, shadowOf(picture.getDrawable()).getCreatedFromResId());
		// Passing the used row as convertView binds the bare bean into it. The placeholder picture
		// and plain star must come back instead of the first bean's image and star_1.
		adapter.getView(1, row, null);
		assertEquals(R.drawable.tu_03 + " " + R.drawable.star, shadowOf(picture.getDrawable()).getCreatedFromResId() + " "
				+ bg(row.findViewById(R.id.collect)));
	}

	private static int bg(View view) {
		// getCreatedFromResId gives the drawable resource the background was loaded from, so
		// callers compare it with R.drawable ids.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	private static Intent next(Activity from, Class<?> type) {
		// getNextStartedActivity removes the intent it returns, so each call sees the next start.
		// With none started it returns null, and the following line fails with a
		// NullPointerException.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}
}
