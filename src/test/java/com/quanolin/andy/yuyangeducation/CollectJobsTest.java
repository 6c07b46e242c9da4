/*
 * Checks the collections tab for the sample user: opening, signing up for, uncollecting and
 * deleting collected teachers, courses and dry goods, plus edit mode. The setup resets the static
 * edit flags, logs in, opens MainActivity and selects the tab, which starts on teachers. The
 * notification tab switches to courses, dry to dry goods and message back to teachers. The list
 * has a header and a footer, so rows() subtracts two and row(i) reads adapter position i + 1.
 */
package com.quanolin.andy.yuyangeducation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.quanolin.andy.yuyangeducation.context.Constants;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The collections tab of MainActivity (CollectFragment) for the sample user. */
public class CollectJobsTest extends JobTest {

	private MainActivity main;

	@Before
	public void collections() throws Exception {
		Constants.isedit = 0;
		// Static state that would otherwise carry over from another test.
		Constants.functionactivity = null;
		login();
		main = open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		click(main, R.id.tab_collect);
	}

	@Test
	public void collectedTeachersOpenAndAreDeleted() throws Exception {
		assertEquals("[刘美玲--高级教师, 10年教龄, 用心教好每一位学生, 英语]", texts(row(0)).toString());
		// Position 1 is the first data row because position 0 is the header.
		list().performItemClick(null, 1, 0);
		TeacherDetailsActivity teacher = follow(main, TeacherDetailsActivity.class);
		assertTrue(texts(teacher).containsAll(java.util.Arrays.asList("刘美玲", "高考英语冲刺班")));
		deleteFirst();
		assertEquals(0, rows());
	}

	@Test
	public void collectedCoursesOpenSignUpAndAreDeleted() throws Exception {
		click(main, R.id.notification);
		assertEquals("[初中数学提高班, 初中物理实验课]", names(R.id.coursename));
		list().performItemClick(null, 1, 0);
		assertEquals("1", shadowOf(main).getNextStartedActivity().getStringExtra("courseId"));
		row(1).findViewById(R.id.signup).performClick();
		Intent order = shadowOf(main).getNextStartedActivity();
		// getShortClassName starts with a dot, which substring(1) removes.
		assertEquals("AffirmIndentActivity 3", order.getComponent().getShortClassName().substring(1) + " "
				+ order.getStringExtra("courseId"));
		deleteFirst();
		assertEquals("[初中物理实验课]", names(R.id.coursename));
	}

	@Test
	public void collectedDryGoodsOpenAndAreDeleted() throws Exception {
		click(main, R.id.dry);
		assertEquals("[高效记单词的五个方法]", names(R.id.messagetitle));
		list().performItemClick(null, 1, 0);
		Intent item = shadowOf(main).getNextStartedActivity();
		assertEquals("DryGoodsDetailsActivity 1", item.getComponent().getShortClassName().substring(1) + " "
				+ item.getStringExtra("id"));
		deleteFirst();
		assertEquals(0, rows());
	}

	@Test
	public void theStarUncollectsAndCollectsAgain() throws Exception {
		click(main, R.id.notification);
		// star_1 marks a collected item and star an uncollected one.
		assertEquals(R.drawable.star_1, star());
		row(0).findViewById(R.id.collect).performClick();
		idle();
		assertEquals("取消收藏成功 " + R.drawable.star, toast() + " " + star());
		// Switching tabs away and back reloads the courses, so the uncollected one is gone.
		click(main, R.id.message);
		click(main, R.id.notification);
		assertEquals("[初中物理实验课]", names(R.id.coursename));
		click(main, R.id.message);
		// The first click uncollects the teacher and the second collects again, so the last toast
		// is the add message.
		row(0).findViewById(R.id.collect).performClick();
		idle();
		row(0).findViewById(R.id.collect).performClick();
		idle();
		assertEquals("添加收藏成功 " + R.drawable.star_1, toast() + " " + star());
		click(main, R.id.notification);
		click(main, R.id.message);
		assertEquals("[刘美玲--高级教师]", names(R.id.nameandyjob));
	}

	@Test
	public void editModeShowsSelectionSelectsAllAndRestores() throws Exception {
		click(main, R.id.notification);
		click(main, R.id.editcollect);
		// Entering edit mode relabels the button, hides include2 and shows the bottom bar.
		assertEquals("取消 " + View.GONE + " " + View.VISIBLE, text(R.id.editcollect) + " " + main.include2.getVisibility()
				+ " " + main.findViewById(R.id.bottom).getVisibility());
		assertEquals(View.VISIBLE, row(1).findViewById(R.id.selectitem).getVisibility());
		click(main, R.id.allselect);
		assertEquals("取消全选 " + R.drawable.goxuankuang + " " + R.drawable.goxuankuang, text(R.id.allselect) + " "
				+ box(0) + " " + box(1));
		click(main, R.id.editcollect);
		assertEquals("编辑 " + View.VISIBLE + " " + View.GONE + " " + View.GONE, text(R.id.editcollect) + " "
				+ main.include2.getVisibility() + " " + main.findViewById(R.id.bottom).getVisibility() + " "
				+ row(0).findViewById(R.id.selectitem).getVisibility());
		// a new edit session starts with nothing selected: delete removes nothing
		click(main, R.id.editcollect);
		// Reopening edit mode resets the select-all label and every box, so delete then removes
		// nothing.
		assertEquals("全选 " + R.drawable.xuankuang, text(R.id.allselect) + " " + box(0));
		click(main, R.id.deleteselected);
		assertEquals(2, rows());
		// while editing, a tab only leaves edit mode
		click(main, R.id.dry);
		assertEquals("编辑 [初中数学提高班, 初中物理实验课]", text(R.id.editcollect) + " " + names(R.id.coursename));
	}

	@Test
	public void aReloadDropsTheSelectionAndARefreshOfNoRowsEnds() throws Exception {
		click(main, R.id.notification);
		click(main, R.id.editcollect);
		row(0).findViewById(R.id.selectitem).performClick();
		// The pull-down reload clears the tick on row 0, so only row 1 is deleted.
		pullDown(list());
		row(1).findViewById(R.id.selectitem).performClick();
		click(main, R.id.deleteselected);
		assertEquals("[初中数学提高班]", names(R.id.coursename));
		click(main, R.id.allselect);
		click(main, R.id.deleteselected);
		// After every row is deleted, a pull-down ends with the header back at its pull-to-refresh
		// text.
		pullDown(list());
		assertEquals("[下拉刷新]", texts(list().getAdapter().getView(0, null, list())).toString());
	}

	@Test
	public void anAppliedCourseCannotBeSignedUpAgain() throws Exception {
		// Collects course 2 directly through the backend, so it appears as a third row; its
		// sign-up button is not clickable, while the second row's is.
		backend("saveCollectCourse.do", "userId=1&courseId=2&iscollect=1");
		click(main, R.id.notification);
		assertEquals("[初中数学提高班, 初中物理实验课, 高考英语冲刺班]", names(R.id.coursename));
		assertTrue(row(1).findViewById(R.id.signup).isClickable());
		assertFalse(row(2).findViewById(R.id.signup).isClickable());
	}

	/** Edit, tick the first row, delete, and leave edit mode. */
	private void deleteFirst() throws InterruptedException {
		click(main, R.id.editcollect);
		row(0).findViewById(R.id.selectitem).performClick();
		click(main, R.id.deleteselected);
		click(main, R.id.editcollect);
	}

	private ListView list() {
		return (ListView) main.findViewById(R.id.listview);
	}

	private int rows() {
		// Subtracts the header and the footer from the adapter count.
		return list().getAdapter().getCount() - 2;
	}

	private View row(int index) {
		// Skips the header at adapter position 0.
		return list().getAdapter().getView(index + 1, null, list());
	}

	private String names(int id) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < rows(); i++) {
			// Takes the first text under the view with this id in each data row.
			names.add(texts(row(i).findViewById(id)).get(0));
		}
		return names.toString();
	}

	private String text(int id) {
		return texts(main.findViewById(id)).get(0);
	}

	private int star() {
		// Returns the resource id the star's background drawable was made from, so it can be
		// compared with R.drawable values.
		return shadowOf(row(0).findViewById(R.id.collect).getBackground()).getCreatedFromResId();
	}

	private int box(int index) {
		// Same check for a row's selection box: goxuankuang when ticked and xuankuang when not.
		return shadowOf(row(index).findViewById(R.id.selectitem).getBackground()).getCreatedFromResId();
	}
}
