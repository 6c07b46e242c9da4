/*
 * Takes a logged-in user from a course's details screen to order confirmation and payment. It then
 * checks the my-orders list with its state tabs, long-press deletion through an overlay, and the
 * order details screen. signUp() creates the unpaid order the tests act on; the backend data
 * already holds an in-progress and a done order. Rows are read by asking the list's adapter for
 * fresh views, with position 0 as the header and the last position as the footer. Most steps end
 * with idle(), so each assertion sees the backend's reply.
 */
package com.quanolin.andy.yuyangeducation;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.quanolin.andy.yuyangeducation.response.IndentBean;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Confirming an order, my orders and order details. */
public class OrderJobsTest extends JobTest {

	/**
	 * Row texts in layout order; only the unpaid row carries the pay button's label.
	 */
	private static final String UNPAID = "[初中数学提高班, 王建国, ￥1200元, 待支付, 立即支付]",
			IN_PROGRESS = "[高考英语冲刺班, 刘美玲, ￥1800元, 进行中]", DONE = "[小学语文阅读课, 陈晓燕, ￥600元, 已完成]";

	@Test
	public void signUpConfirmsTheOrderAndGoesOnToPayment() throws Exception {
		login();
		AffirmIndentActivity affirm = signUp("1");
		List<String> shown = texts(affirm);
		assertTrue(shown.toString(), shown.containsAll(asList("小演", "初中数学提高班", "王建国", "￥1200元", "还需支付：￥1200元")));
		// The loaded user picture must be person.png, 32 wide, rather than the placeholder.
		assertEquals(32, photo(affirm.user_icon));
		click(affirm, R.id.signup);
		// peek leaves the intent in the queue, so follow() below can still take it.
		Intent next = shadowOf(affirm).peekNextStartedActivity();
		assertEquals("1", next.getStringExtra("courseId"));
		assertEquals("1", next.getStringExtra("userId"));
		assertTrue(texts(follow(affirm, PayMentActivity.class)).containsAll(asList("初中数学提高班", "还需支付：￥1200元")));
	}

	@Test
	public void signingUpLoggedOutAsksToLogInFirst() throws Exception {
		CourseDetailsActivity course = open(CourseDetailsActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), CourseDetailsActivity.class).putExtra("courseId", "1"));
		click(course, R.id.signup);
		assertEquals("1", follow(course, LoginActivity.class).getIntent().getStringExtra("ss"));
	}

	@Test
	public void myOrdersListEachStateUnderItsTabAndPayTheUnpaidOne() throws Exception {
		login();
		signUp("1");
		MyIndentActivity orders = myOrders();
		// The new unpaid order comes first, followed by the two orders already in the backend
		// data.
		assertEquals(asList(UNPAID, IN_PROGRESS, DONE), rows(orders));
		tap(orders, 2);
		Intent details = shadowOf(orders).getNextStartedActivity();
		assertEquals(MyIndentingDetailActivity.class.getName(), details.getComponent().getClassName());
		// The details intent carries the tapped row's order number, read from the adapter's item.
		assertEquals(number(orders, 2), details.getStringExtra("indentNumber"));
		assertEquals(asList(UNPAID), tab(orders, R.id.onpayment));
		assertEquals(asList(IN_PROGRESS), tab(orders, R.id.indenting));
		assertEquals(asList(DONE), tab(orders, R.id.indented));
		// Back on the unpaid tab, row 1 is the unpaid order; its own pay button opens payment with
		// flag "1" and the order number.
		tab(orders, R.id.onpayment);
		row(orders, 1).findViewById(R.id.signup).performClick();
		Intent pay = shadowOf(orders).peekNextStartedActivity();
		assertEquals("1", pay.getStringExtra("flag"));
		assertEquals(number(orders, 1), pay.getStringExtra("indentnumber"));
		assertTrue(texts(follow(orders, PayMentActivity.class)).containsAll(asList("初中数学提高班", "还需支付：￥1200元")));
	}

	@Test
	public void longPressThenConfirmDeletesTheOrder() throws Exception {
		login();
		signUp("1");
		MyIndentActivity orders = myOrders();
		View overlay = orders.findViewById(R.id.onlong_delete);
		longPress(orders, 2);
		assertEquals(View.VISIBLE, overlay.getVisibility());
		// While the overlay shows, a tap must not open the details.
		tap(orders, 2);
		assertNull("no details while the overlay shows", started(orders));
		click(orders, R.id.cancel);
		assertEquals(View.GONE, overlay.getVisibility());
		assertEquals(asList(UNPAID, IN_PROGRESS, DONE), rows(orders));
		longPress(orders, 2);
		click(orders, R.id.affirm);
		assertEquals(asList(UNPAID, DONE), rows(orders));
		// A freshly opened list shows the deletion too, so it was made in the backend and not only
		// on screen.
		assertEquals(asList(UNPAID, DONE), rows(myOrders()));
		// the header row is no order: a long press there must not crash any tab
		for (int tab : new int[] { R.id.allindent, R.id.onpayment, R.id.indented }) {
			tab(orders, tab);
			longPress(orders, 0);
			click(orders, R.id.cancel);
		}
		// The loop ends on the done tab, so only the done order is listed.
		assertEquals(asList(DONE), rows(orders));
	}

	@Test
	public void orderDetailsShowTheOrderAndPayOnlyAnUnpaidOne() throws Exception {
		login();
		signUp("1");
		MyIndentActivity orders = myOrders();
		String number = number(orders, 1);
		tap(orders, 1);
		MyIndentingDetailActivity details = follow(orders, MyIndentingDetailActivity.class);
		List<String> shown = texts(details);
		assertTrue(shown.toString(), shown.containsAll(asList("订单号：" + number, "初中数学提高班", "王建国", "每周六 9:00-11:00",
				"北京市学府路10号", "初中数学提高班的核心知识与练习", "价格：￥1200元", "立即支付")));
		// The order time is only checked for a yyyy-MM-dd date prefix, since it is set when the
		// order is made.
		assertTrue(shown.toString(), details.indentdowntime.getText().toString().matches("下单时间：\\d{4}-\\d\\d-\\d\\d .*"));
		assertEquals(32, photo(details.user_icon));
		click(details, R.id.signup);
		Intent next = shadowOf(details).peekNextStartedActivity();
		assertEquals(number, next.getStringExtra("indentnumber"));
		assertEquals("1", next.getStringExtra("courseId"));
		assertTrue(texts(follow(details, PayMentActivity.class)).containsAll(asList("初中数学提高班", "还需支付：￥1200元")));
		// Positions 2 and 3 hold the in-progress and done orders, whose details hide the pay
		// button.
		for (int position = 2; position <= 3; position++) {
			tap(orders, position);
			assertEquals(View.GONE, follow(orders, MyIndentingDetailActivity.class).signup.getVisibility());
		}
	}

	/** Signs up for the course from its details screen, which confirms (creates) an unpaid order. */
	private static AffirmIndentActivity signUp(String courseId) throws InterruptedException {
		CourseDetailsActivity course = open(CourseDetailsActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), CourseDetailsActivity.class).putExtra("courseId", courseId));
		click(course, R.id.signup);
		return follow(course, AffirmIndentActivity.class);
	}

	/** Opens my orders from the mine tab. */
	private static MyIndentActivity myOrders() throws InterruptedException {
		MainActivity main = open(MainActivity.class, new Intent());
		// The tab switch is idled separately so the mine page is in place before my_indent is
		// clicked.
		main.findViewById(R.id.tab_mine).performClick();
		idle();
		click(main, R.id.my_indent);
		return follow(main, MyIndentActivity.class);
	}

	/** The number of the order at list position (1 = first), as myOrder.do answered it. */
	private static String number(MyIndentActivity orders, int position) {
		// Position 0 is the header, so 1 is the first order.
		return ((IndentBean) list(orders).getItemAtPosition(position)).getOrderNumber();
	}

	private static List<String> tab(MyIndentActivity orders, int tab) throws InterruptedException {
		click(orders, tab);
		// Tabs switch fragments, and pending transactions are run before idle() so the new list is
		// the one that gets read.
		orders.getSupportFragmentManager().executePendingTransactions();
		idle();
		return rows(orders);
	}

	private static ListView list(MyIndentActivity orders) {
		return (ListView) orders.findViewById(R.id.listview);
	}

	/** The row at list position (1 = first order) as the list's adapter draws it. */
	private static View row(MyIndentActivity orders, int position) {
		ListView list = list(orders);
		// A null convertView makes the adapter build a fresh row, so rows that are off screen can
		// be read too.
		return list.getAdapter().getView(position, null, list);
	}

	/** The texts of every order row, header and footer left out. */
	private static List<String> rows(MyIndentActivity orders) {
		List<String> rows = new ArrayList<String>();
		// Skips position 0, the header, and the last position, the footer.
		for (int position = 1; position < list(orders).getCount() - 1; position++) {
			rows.add(texts(row(orders, position)).toString());
		}
		return rows;
	}

	private static void tap(MyIndentActivity orders, int position) throws InterruptedException {
		list(orders).performItemClick(row(orders, position), position, position);
		idle();
	}

	private static void longPress(MyIndentActivity orders, int position) throws InterruptedException {
		ListView list = list(orders);
		// Calls the listener directly instead of simulating a touch, passing the built row as the
		// view.
		list.getOnItemLongClickListener().onItemLongClick(list, row(orders, position), position, position);
		idle();
	}

	/** The width of the picture the image view shows once it shows more than the placeholder (person.png is 32). */
	private static int photo(ImageView image) throws InterruptedException {
		// Waits up to 10 seconds while the placeholder tu_03 is shown. After that the width is
		// read whatever is shown.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end && shadowOf(image.getDrawable()).getCreatedFromResId() == R.drawable.tu_03) {
			idle();
		}
		return ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth();
	}
}
