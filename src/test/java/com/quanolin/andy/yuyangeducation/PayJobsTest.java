/*
 * Drives the pay flow on Robolectric, from confirming a course order through the coupon picker and
 * the WeChat answer screen, then reads the order and coupon lists opened from the mine tab. payFor
 * confirms an order and follows it to the pay screen, and pay taps pay and follows to the answer
 * screen. coupons, pick and back run the coupon picker for result and hand its result back by
 * hand, because the test builds each activity itself. The request field carries the picker's
 * request from coupons to back, so coupons must run before pick or back. The list helpers read
 * rows through the adapter and skip position 0 and the last position.
 */
package com.quanolin.andy.yuyangeducation;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quanolin.andy.yuyangeducation.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** Paying (with a coupon, and the WeChat answer codes) and my coupons. */
public class PayJobsTest extends JobTest {

	/**
	 * An unpaid order row as rows() joins its texts. It is used to show that a failed or cancelled
	 * answer leaves the order unpaid.
	 */
	private static final String UNPAID = "[奥数思维训练, 周强, ￥2000元, 待支付, 立即支付]";

	/** The last request the pay screen made for a coupon. */
	private IntentForResult request;

	@Test
	public void payANewOrderWithACouponThenItShowsAsPaid() throws Exception {
		login();
		PayMentActivity pay = payFor("7");
		assertTrue(texts(pay).containsAll(asList("奥数思维训练", "还需支付：￥2000元")));
		CouponActivity coupons = coupons(pay);
		// The picker lists the user's unused coupons for this course, and the 300 one is still
		// offered at a minimum equal to the 2000 price.
		assertEquals(asList("[￥50元, 人民币, 满500元可用, 2025-01-01至2026-12-31]", "[￥100元, 人民币, 满1000元可用, 2025-01-01至2026-12-31]",
				"[￥300元, 人民币, 满2000元可用, 2025-01-01至2026-12-31]"), rows(coupons));
		// Position 3 is the third row, the 300 coupon, so the sum to pay becomes 2000 − 300 =
		// 1700.
		pick(pay, coupons, 3);
		assertTrue(texts(pay).containsAll(asList("优惠券：-￥300元", "还需支付：￥1700元")));
		// The code set before each pay decides the answer these tests expect: 0 shows 支付成功, -1
		// shows 支付失败 and -2 shows 支付取消.
		WXAPIFactory.setNextPayResult(0);
		assertEquals("支付成功", shown(pay(pay)));
		assertEquals("支付成功", toast());
		// the coupon reached the order: it is paid at the reduced price and the coupon is used up
		MyIndentActivity orders = myOrders();
		assertTrue(rows(orders).contains("[奥数思维训练, 周强, ￥1700元, 已完成]"));
		// The detail opened from the first row must carry the reduced price as well, not only the
		// list row.
		list(orders).performItemClick(row(orders, 1), 1, 1);
		idle();
		assertTrue(texts(follow(orders, MyIndentingDetailActivity.class)).contains("价格：￥1700元"));
		// The used tab (R.id.onuseed) now holds the coupon spent on this order.
		assertTrue(tab(myCoupons(), R.id.onuseed).contains("[￥300元, 人民币, 满2000元可用, 2025-01-01至2026-12-31]"));
	}

	@Test
	public void theOrderStaysUnpaidUnlessWeChatAnswersPaid() throws Exception {
		login();
		PayMentActivity pay = payFor("7");
		WXAPIFactory.setNextPayResult(-1);
		assertEquals("支付失败", shown(pay(pay)));
		// The order number stored under "numberstr" has 17 digits: courseOrder builds it from a
		// 14-digit yyyyMMddHHmmss time stamp and a 3-digit sequence.
		String number = prefs().getString("numberstr", "");
		assertTrue(number, number.matches("\\d{17}"));
		WXAPIFactory.setNextPayResult(-2);
		assertEquals("支付取消", shown(pay(pay)));
		// Neither the failed nor the cancelled answer marked the order paid.
		assertTrue(orders().contains(UNPAID));
		// paying the unpaid order from my orders stores and pays the same number
		prefs().edit().putString("numberstr", "").commit();
		MyIndentActivity orders = unpaidOrders();
		// The signup button of the first unpaid row starts paying that order again.
		row(orders, 1).findViewById(R.id.signup).performClick();
		PayMentActivity again = follow(orders, PayMentActivity.class);
		WXAPIFactory.setNextPayResult(0);
		assertEquals("支付成功", shown(pay(again)));
		// It is the same number because courseOrder reuses the user's open unpaid order for the
		// course instead of making a new one.
		assertEquals(number, prefs().getString("numberstr", ""));
		assertTrue(orders().contains("[奥数思维训练, 周强, ￥2000元, 已完成]"));
	}

	@Test
	public void paidForAnOrderDeletedMeanwhileIsRefusedWithoutResending() throws Exception {
		login();
		// The pay screen is opened first and its order is then deleted from the unpaid tab, so the
		// later answer refers to an order the server no longer has.
		PayMentActivity pay = payFor("7");
		MyIndentActivity orders = unpaidOrders();
		ListView list = (ListView) orders.findViewById(R.id.listview);
		// A long press on the first unpaid row asks to delete it, and R.id.affirm confirms the
		// delete.
		list.getOnItemLongClickListener().onItemLongClick(list, row(orders, 1), 1, 1);
		click(orders, R.id.affirm);
		WXAPIFactory.setNextPayResult(0);
		assertEquals("支付成功", shown(pay(pay)));
		// WeChat still answers success, but the server refuses the payment report for the deleted
		// order and the toast shows that refusal.
		assertEquals("订单不存在", toast());
	}

	@Test
	public void theCouponPickOffersOnlyWhatTheCourseReachesAndBackKeepsTheSum() throws Exception {
		login();
		// Course 4 costs 600 (see below), so only the coupon with the 500 minimum is offered.
		PayMentActivity pay = payFor("4");
		CouponActivity coupons = coupons(pay);
		assertEquals(asList("[￥50元, 人民币, 满500元可用, 2025-01-01至2026-12-31]"), rows(coupons));
		// R.id.left leaves the picker without a choice. back() still hands its result over, and
		// the pay screen keeps the prompt and the full 600.
		click(coupons, R.id.left);
		back(pay, coupons);
		assertTrue(texts(pay).containsAll(asList("选择优惠券", "还需支付：￥600元")));
		// the header row (position 0) stands for the first coupon
		pick(pay, coupons(pay), 0);
		// 600 − 50 = 550.
		assertTrue(texts(pay).containsAll(asList("优惠券：-￥50元", "还需支付：￥550元")));
	}

	@Test
	public void myCouponsListEachStateUnderItsTabWithItsLook() throws Exception {
		login();
		MyCouponActivity mine = myCoupons();
		// The all tab holds five coupons: the three unused, one used and one expired, which the
		// tabs below split.
		assertEquals(5, rows(mine).size());
		assertEquals(asList("[￥50元, 人民币, 满500元可用, 2025-01-01至2026-12-31]", "[￥100元, 人民币, 满1000元可用, 2025-01-01至2026-12-31]",
				"[￥300元, 人民币, 满2000元可用, 2025-01-01至2026-12-31]"), tab(mine, R.id.onuse));
		// An unused row hides the flag and uses the weishiyong background.
		assertEquals(View.GONE, row(mine, 1).findViewById(R.id.flag).getVisibility());
		assertEquals(R.drawable.weishiyong, shadowOf(row(mine, 1).findViewById(R.id.view).getBackground()).getCreatedFromResId());
		assertEquals(asList("[￥30元, 人民币, 满300元可用, 2024-01-01至2024-12-31]"), tab(mine, R.id.onuseed));
		assertEquals(R.drawable.yishiyong1, flag(mine));
		// The price of a used row is drawn black.
		assertEquals(0xFF000000, ((TextView) row(mine, 1).findViewById(R.id.price)).getCurrentTextColor());
		assertEquals(asList("[￥20元, 人民币, 满200元可用, 2023-01-01至2023-12-31]"), tab(mine, R.id.onwas));
		assertEquals(R.drawable.yiguoqi1, flag(mine));
		// an unused coupon drawn into the recycled row of a used one looks unused again
		tab(mine, R.id.allcoupon);
		// Row 4 of the all tab is passed as convertView for position 1. The adapter must reset the
		// colour and the flag that the used look set, which the next two asserts check.
		View recycled = list(mine).getAdapter().getView(1, row(mine, 4), list(mine));
		assertEquals(0xFFFFFFFF, ((TextView) recycled.findViewById(R.id.price)).getCurrentTextColor());
		assertEquals(View.GONE, recycled.findViewById(R.id.flag).getVisibility());
	}

	/** Confirms an order for the course as sign-up does, and goes on to pay it. */
	private static PayMentActivity payFor(String courseId) throws InterruptedException {
		AffirmIndentActivity affirm = open(AffirmIndentActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), AffirmIndentActivity.class).putExtra("courseId", courseId));
		// Tapping signup confirms the order with the server, and the activity started next is the
		// pay screen.
		click(affirm, R.id.signup);
		return follow(affirm, PayMentActivity.class);
	}

	/** Taps the pay button and opens the answer WeChat sends back. */
	private static WXPayEntryActivity pay(PayMentActivity pay) throws InterruptedException {
		click(pay, R.id.pay);
		return follow(pay, WXPayEntryActivity.class);
	}

	/**
	 * The text the answer screen shows for the pay result.
	 */
	private static String shown(WXPayEntryActivity result) {
		return ((TextView) result.findViewById(R.id.textview)).getText().toString();
	}

	/** Opens the coupon picker the pay screen asks for. */
	private CouponActivity coupons(PayMentActivity pay) throws InterruptedException {
		click(pay, R.id.coupon);
		// The request is kept so back() can return the picker's result to it. The picker is then
		// built from the request's intent, because no activity starts on its own under
		// Robolectric.
		request = shadowOf(pay).getNextStartedActivityForResult();
		return open(CouponActivity.class, request.intent);
	}

	/** Taps the coupon row at position (1 = first) and hands the picker's result back. */
	private void pick(PayMentActivity pay, CouponActivity coupons, int position) throws InterruptedException {
		// The same number is passed as position and as id.
		list(coupons).performItemClick(row(coupons, position), position, position);
		back(pay, coupons);
	}

	private void back(PayMentActivity pay, CouponActivity coupons) throws InterruptedException {
		// The picker must have finished itself after the tap, or it has set no result to hand
		// back.
		assertTrue(coupons.isFinishing());
		// Delivers the picker's result code and intent to the pay screen as the answer to the
		// stored request. request must come from an earlier coupons() call.
		shadowOf(pay).receiveResult(request.intent, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
		idle();
	}

	/**
	 * Each call opens a fresh MainActivity and goes through the mine tab, so the coupon list is
	 * loaded again after any change.
	 */
	private static MyCouponActivity myCoupons() throws InterruptedException {
		MainActivity main = open(MainActivity.class, new Intent());
		main.findViewById(R.id.tab_mine).performClick();
		idle();
		click(main, R.id.my_coupon);
		return follow(main, MyCouponActivity.class);
	}

	private static MyIndentActivity myOrders() throws InterruptedException {
		// Each call builds a new MainActivity, so the orders are fetched again and show the latest
		// state.
		MainActivity main = open(MainActivity.class, new Intent());
		main.findViewById(R.id.tab_mine).performClick();
		idle();
		click(main, R.id.my_indent);
		return follow(main, MyIndentActivity.class);
	}

	/** The rows of my orders (all tab). */
	private static List<String> orders() throws InterruptedException {
		return rows(myOrders());
	}

	/** My orders on the unpaid tab. */
	private static MyIndentActivity unpaidOrders() throws InterruptedException {
		MyIndentActivity orders = myOrders();
		tab(orders, R.id.onpayment);
		return orders;
	}

	private static List<String> tab(FragmentActivity host, int tab) throws InterruptedException {
		// The tab is clicked, and its fragment change is run at once, so the rows read afterwards
		// belong to that tab.
		click(host, tab);
		host.getSupportFragmentManager().executePendingTransactions();
		idle();
		return rows(host);
	}

	private static ListView list(Activity activity) {
		return (ListView) activity.findViewById(R.id.listview);
	}

	/** The row at list position (1 = first) as the list's adapter draws it. */
	private static View row(Activity activity, int position) {
		ListView list = list(activity);
		// A null convertView makes the adapter build a fresh row each time, so a row read here
		// never reuses a view drawn earlier.
		return list.getAdapter().getView(position, null, list);
	}

	/** The texts of every row, header and footer left out. */
	private static List<String> rows(Activity activity) {
		List<String> rows = new ArrayList<String>();
		// The loop runs from 1 to getCount() − 2. A list holding only its header and footer yields
		// an empty list.
		for (int position = 1; position < list(activity).getCount() - 1; position++) {
			rows.add(texts(row(activity, position)).toString());
		}
		return rows;
	}

	/** The flag drawable of the first coupon row. */
	private static int flag(MyCouponActivity mine) {
		View flag = row(mine, 1).findViewById(R.id.flag);
		// A hidden flag fails here instead of returning the drawable id of a flag that is not
		// shown.
		assertEquals(View.VISIBLE, flag.getVisibility());
		return shadowOf(flag.getBackground()).getCreatedFromResId();
	}
}
