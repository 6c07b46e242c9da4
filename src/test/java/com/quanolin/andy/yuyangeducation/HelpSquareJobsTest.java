/*
 * Drives the help square screens end to end: the public list and its filters, publishing, and a
 * post's details with follow, add-friend, chat and share. It also covers the user's own posts with
 * long-press delete, and followed users with their posts. Tests log in or stay logged out, open a
 * screen, tap or type, and run pending work with idle(). They read rows through column(), which
 * skips the adapter's header at position 0 and footer at the last position. Several tests open a
 * second copy of a screen, or a fresh main screen, to confirm a change was stored on the server
 * rather than only redrawn.
 */
package com.quanolin.andy.yuyangeducation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quanolin.andy.yuyangeducation.easemob.chatuidemo.activity.AlertDialog;
import com.quanolin.andy.yuyangeducation.easemob.chatuidemo.activity.ChatActivity;
import com.quanolin.andy.yuyangeducation.myview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The help square, publishing, a post, its poster, my posts and followed users. */
public class HelpSquareJobsTest extends JobTest {

	@Test
	public void homeShortcutListsPostsAvatarsAndKeywordAndGatesPublish() throws Exception {
		MainActivity main = open(MainActivity.class, new Intent());
		click(main, R.id.student);
		HelpSquareActivity square = follow(main, HelpSquareActivity.class);
		XListView list = list(square);
		// The first page shows ten posts in server order.
		assertEquals(List.of("提供小学数学辅导", "找人一起备考教师资格证", "求英国留学中介推荐", "免费分享考研经验", "找周末钢琴老师",
				"交换初中物理笔记", "可教少儿素描", "雅思报名求助", "出售高考真题资料", "求美国留学申请经验"), column(list, R.id.helptitle));
		// On the square img2 is shown and img3 hidden; tapping img2 opens the details of the
		// list's second post.
		assertEquals(View.VISIBLE, square.findViewById(R.id.img2).getVisibility());
		assertEquals(View.GONE, square.findViewById(R.id.img3).getVisibility());
		click(square, R.id.img2);
		assertTrue(texts(follow(square, HelpSquareDetailsActivity.class)).contains("找人一起备考教师资格证"));
		// Position 4 is the fourth data row, because the header takes position 0.
		list.performItemClick(null, 4, 0);
		assertTrue(texts(follow(square, HelpSquareDetailsActivity.class)).contains("免费分享考研经验"));

		type(square, R.id.home_search, "留学");
		click(square, R.id.searchbutton);
		assertEquals(List.of("求英国留学中介推荐", "求美国留学申请经验"), column(list, R.id.helptitle));

		// R.id.search is the publish button here: logged out it starts LoginActivity, logged in it
		// starts the publish form.
		click(square, R.id.search);
		assertEquals("LoginActivity", started(square));
		login();
		click(square, R.id.search);
		assertEquals("HelpSquareSendActivity", started(square));
	}

	@Test
	public void eachFilterNarrowsTheSquareAndShowsItsChoice() throws Exception {
		HelpSquareActivity square = open(HelpSquareActivity.class, new Intent());
		XListView list = list(square);
		// Filters add up, each narrowing what the previous ones left. The city in row 1 gives five
		// posts, and the end result is one exchange post.
		pick(square, R.id.select_city, R.id.city_listview, 1);
		assertEquals(List.of("提供小学数学辅导", "找人一起备考教师资格证", "免费分享考研经验", "交换初中物理笔记", "求初二数学家教"),
				column(list, R.id.helptitle));
		pick(square, R.id.select_service, R.id.service_listview, 3);
		assertEquals(List.of("免费分享考研经验", "交换初中物理笔记"), column(list, R.id.helptitle));
		choose(square, R.id.select_deal, R.id.exchange);
		assertEquals(List.of("交换初中物理笔记"), column(list, R.id.helptitle));
		// Seeking resources leaves nothing and shows the no-more-data toast; switching to offering
		// brings the one post back.
		choose(square, R.id.select_resuorce, R.id.seek_resource);
		assertEquals(List.of(), column(list, R.id.helptitle));
		assertEquals("没有更多数据", toast());
		choose(square, R.id.select_resuorce, R.id.offer_resource);
		assertEquals(List.of("交换初中物理笔记"), column(list, R.id.helptitle));
		// The header labels show the current choice of each filter.
		assertEquals(List.of("北京", "提供资源", "资料分享", "交换"), List.of(text(square, R.id.city), text(square, R.id.resource),
				text(square, R.id.service), text(square, R.id.deal)));
	}

	@Test
	public void publishedPostShowsInTheSquareAndInMyPosts() throws Exception {
		login();
		HelpSquareActivity square = open(HelpSquareActivity.class, new Intent());
		click(square, R.id.search);
		HelpSquareSendActivity send = follow(square, HelpSquareSendActivity.class);
		// fill() sets every field, so the submit button R.id.login publishes and closes the form.
		fill(send);
		click(send, R.id.login);
		assertEquals("帮帮发布成功", toast());
		assertTrue(send.isFinishing());

		// A new square screen reloads from the server, where the new post comes first with its
		// city, service and deal.
		XListView list = list(open(HelpSquareActivity.class, new Intent()));
		assertEquals("周末求数学陪练", column(list, R.id.helptitle).get(0));
		assertEquals("杭州 (家教辅导) 免费", column(list, R.id.address).get(0) + " " + column(list, R.id.servicefalg).get(0)
				+ " " + column(list, R.id.deal).get(0));
		// My posts list the new post before the user's two earlier ones.
		MyHelpSquareActivity mine = follow(mine(R.id.myhelpsquare), MyHelpSquareActivity.class);
		assertEquals(List.of("周末求数学陪练", "提供小学数学辅导", "找人一起备考教师资格证"), column(list(mine), R.id.helptitle));
	}

	@Test
	public void publishNamesTheFirstMissingFieldInOrder() throws Exception {
		login();
		HelpSquareSendActivity send = open(HelpSquareSendActivity.class, new Intent());
		List<String> shown = new ArrayList<String>();
		// Each pass submits, records the toast, then fills one more field in the order the form
		// checks them. Step 5 fills nothing, so the last submit reports the empty content and the
		// form stays open.
		for (int step = 0; step < 6; step++) {
			click(send, R.id.login);
			shown.add(toast());
			switch (step) {
			case 0: type(send, R.id.helptitle, "周末求数学陪练"); break;
			case 1: choose(send, R.id.select_deal, R.id.free); break;
			case 2: pick(send, R.id.select_city, R.id.city_listview, 4); break;
			case 3: choose(send, R.id.select_resuorce, R.id.seek_resource); break;
			case 4: pick(send, R.id.select_service, R.id.service_listview, 0); break;
			}
		}
		assertEquals(List.of("标题必填", "交易必选", "城市必选", "资源必选", "服务必选", "内容必填"), shown);
		assertFalse(send.isFinishing());
	}

	@Test
	public void postDetailsFollowBothWaysAndShare() throws Exception {
		login();
		HelpSquareActivity square = open(HelpSquareActivity.class, new Intent());
		// Position 3 is post 10, the id in the share link below.
		list(square).performItemClick(null, 3, 0);
		HelpSquareDetailsActivity details = follow(square, HelpSquareDetailsActivity.class);
		assertTrue(texts(details).containsAll(List.of("wangfang88", "寻找资源", "免费", "关注", "求英国留学中介推荐",
				"求英国留学中介推荐，有意者请联系我。")));
		click(details, R.id.collect);
		assertEquals("关注成功", toast());
		assertEquals("已关注", text(details, R.id.collecttext));
		// A fresh details screen for post 10 reloads the follow state, showing it was stored and
		// not only redrawn.
		assertEquals("已关注", text(open(HelpSquareDetailsActivity.class, post("10")), R.id.collecttext));
		click(details, R.id.collect);
		assertEquals("取消关注成功", toast());
		assertEquals("关注", text(details, R.id.collecttext));
		assertEquals("关注", text(open(HelpSquareDetailsActivity.class, post("10")), R.id.collecttext));

		click(details, R.id.shread);
		Intent send = shadowOf(details).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("求英国留学中介推荐", send.getStringExtra(Intent.EXTRA_SUBJECT));
		// The shared text is the content, a space, and a link ending in page/help/10.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).matches("求英国留学中介推荐，有意者请联系我。 http.*/page/help/10"));
	}

	@Test
	public void posterCanBeAddedOnceAskedAndViewed() throws Exception {
		login();
		HelpSquareDetailsActivity details = open(HelpSquareDetailsActivity.class, post("1"));
		// The friend request answers later, so the loop idles up to 100 times until a toast
		// appears.
		click(details, R.id.iv_new_contact);
		for (int i = 0; i < 100 && toast() == null; i++) {
			idle();
		}
		assertEquals("发送请求成功，等待对方验证", toast());
		// A second request for the same poster opens an alert instead.
		click(details, R.id.iv_new_contact);
		assertEquals("此用户已是你的好友", text(follow(details, AlertDialog.class), R.id.alert_message));

		// searchbutto opens a chat titled with the poster's user name; userimg opens the poster's
		// profile.
		click(details, R.id.searchbutto);
		assertEquals("lihua2015", text(follow(details, ChatActivity.class), R.id.title));
		click(details, R.id.userimg);
		assertTrue(texts(follow(details, SignInfoActivity.class)).containsAll(List.of("31", "女", "李华", "英语老师", "乐于助人")));
	}

	@Test
	public void postActionsSendLoggedOutUsersToLoginAndRefuseAddingOneself() throws Exception {
		HelpSquareDetailsActivity details = open(HelpSquareDetailsActivity.class, post("12"));
		List<String> opened = new ArrayList<String>();
		// Logged out, follow, add-friend and chat each start LoginActivity.
		for (int id : new int[] { R.id.collect, R.id.iv_new_contact, R.id.searchbutto }) {
			click(details, id);
			opened.add(started(details));
		}
		assertEquals(List.of("LoginActivity", "LoginActivity", "LoginActivity"), opened);
		login();
		// Post 12's poster is the logged-in user, so the add-friend tap shows an alert instead of
		// sending a request.
		click(details, R.id.iv_new_contact);
		assertEquals("不能添加自己", text(follow(details, AlertDialog.class), R.id.alert_message));
	}

	@Test
	public void myPostsFromTheMineTabDeleteAfterLongPressAndConfirm() throws Exception {
		login();
		MyHelpSquareActivity mine = follow(mine(R.id.myhelpsquare), MyHelpSquareActivity.class);
		assertEquals(List.of("提供小学数学辅导", "找人一起备考教师资格证"), column(list(mine), R.id.helptitle));
		// Long-pressing position 1 marks the first post and shows the delete bar; confirming
		// removes it from the list.
		longPress(list(mine), 1);
		assertEquals(View.VISIBLE, mine.findViewById(R.id.onlong_delete).getVisibility());
		click(mine, R.id.affirm);
		assertEquals(List.of("找人一起备考教师资格证"), column(list(mine), R.id.helptitle));
		// A new screen reads the list from the server again, showing the deletion was stored.
		mine = open(MyHelpSquareActivity.class, new Intent());
		assertEquals(List.of("找人一起备考教师资格证"), column(list(mine), R.id.helptitle));
	}

	@Test
	public void myPostsKeywordAndFilterNarrowAndLongPressHoldsTapsUntilCancel() throws Exception {
		login();
		MyHelpSquareActivity mine = open(MyHelpSquareActivity.class, new Intent());
		XListView list = list(mine);
		type(mine, R.id.home_search, "教师");
		click(mine, R.id.searchbutton);
		assertEquals(List.of("找人一起备考教师资格证"), column(list, R.id.helptitle));
		// Clearing the keyword lists every post again before the deal filter narrows them to one.
		type(mine, R.id.home_search, "");
		click(mine, R.id.searchbutton);
		choose(mine, R.id.select_deal, R.id.compensation);
		assertEquals(List.of("提供小学数学辅导"), column(list, R.id.helptitle));

		// While the delete bar is shown, a tap starts nothing; once cancel hides it, the same tap
		// opens the post.
		longPress(list, 1);
		list.performItemClick(null, 1, 0);
		assertNull(started(mine));
		click(mine, R.id.cancel);
		assertEquals(View.GONE, mine.findViewById(R.id.onlong_delete).getVisibility());
		list.performItemClick(null, 1, 0);
		assertEquals("HelpSquareDetailsActivity", started(mine));
		assertEquals(List.of("提供小学数学辅导"), column(list, R.id.helptitle));
	}

	@Test
	public void followedUsersFromTheMineTabOpenTheirPosts() throws Exception {
		login();
		// Following post 10's poster adds a second followed user after the one already followed.
		click(open(HelpSquareDetailsActivity.class, post("10")), R.id.collect);
		AttentionUserActivity followed = follow(mine(R.id.myattention), AttentionUserActivity.class);
		assertEquals(List.of("李华", "wangfang88"), column(list(followed), R.id.nickname));
		// Position 2 is the second user, wangfang88, whose five posts open.
		list(followed).performItemClick(null, 2, 0);
		MyAttentionHelpSquareActivity posts = follow(followed, MyAttentionHelpSquareActivity.class);
		assertEquals(List.of("求英国留学中介推荐", "找周末钢琴老师", "可教少儿素描", "出售高考真题资料", "求美国留学申请经验"),
				column(list(posts), R.id.helptitle));
	}

	@Test
	public void followedUsersHeaderTapOpensTheFirstAndTheirPostsTakeAKeyword() throws Exception {
		login();
		AttentionUserActivity followed = open(AttentionUserActivity.class, new Intent());
		// Position 0 is the header, yet tapping it opens the first followed user's posts.
		list(followed).performItemClick(null, 0, 0);
		MyAttentionHelpSquareActivity posts = follow(followed, MyAttentionHelpSquareActivity.class);
		assertEquals(5, column(list(posts), R.id.helptitle).size());
		type(posts, R.id.home_search, "口语");
		click(posts, R.id.searchbutton);
		assertEquals(List.of("提供英语口语陪练"), column(list(posts), R.id.helptitle));
		// a long press left open by back holds no tap of the next visit
		longPress(list(posts), 1);
		posts.finish();
		// The new screen reuses the old intent, so it shows the same user's posts.
		MyAttentionHelpSquareActivity again = open(MyAttentionHelpSquareActivity.class, posts.getIntent());
		list(again).performItemClick(null, 1, 0);
		assertEquals("HelpSquareDetailsActivity", started(again));
	}

	@Test
	public void aSecondPostsActionsWaitForItsOwnDetails() throws Exception {
		login();
		// The first post's details are opened and left running before the second is built.
		open(HelpSquareDetailsActivity.class, post("1"));
		HelpSquareDetailsActivity second;
		synchronized (server) { // the stand-in answers once this block ends
			second = Robolectric.buildActivity(HelpSquareDetailsActivity.class, post("3")).setup().get();
			// While the server is held, the second screen's taps on poster, follow and share start
			// nothing, because its details have not arrived.
			for (int id : new int[] { R.id.userimg, R.id.collect, R.id.shread }) {
				second.findViewById(id).performClick();
			}
			assertNull(started(second));
		}
		// Once the server is released, idle lets the details load, and the poster tap then carries
		// the second post's user name.
		idle();
		click(second, R.id.userimg);
		assertEquals("wangfang88", shadowOf(second).getNextStartedActivity().getStringExtra("username"));
	}

	@Test
	public void comingBackAfterALaterPageShowsTheFirstPageAgainWithoutRepeats() throws Exception {
		// Nine extra posts by user 2 make each list longer than one ten-row page, so a second page
		// exists.
		for (int i = 1; i <= 9; i++) {
			backend("publish.do", "userid=2&title=补习" + i + "&content=内容" + i);
		}
		login("lihua2015", "lihua123");
		comeBackAfterPageTwo(HelpSquareActivity.class, new Intent());
		comeBackAfterPageTwo(MyHelpSquareActivity.class, new Intent());
		comeBackAfterPageTwo(MyAttentionHelpSquareActivity.class, new Intent().putExtra("userId", "2"));
	}

	/** Opens the list, loads its second page, leaves the screen and comes back: the first page shows as before. */
	private static <T extends Activity & XListView.IXListViewListener> void comeBackAfterPageTwo(Class<T> type, Intent intent)
			throws InterruptedException {
		// setup() creates, starts and resumes the screen, and visible() attaches its window so the
		// list lays out.
		ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup().visible();
		idle();
		List<String> first = column(list(screen.get()), R.id.helptitle);
		// The type bound lets the test call onLoadMore directly, as the list's footer would.
		screen.get().onLoadMore();
		idle();
		assertTrue(column(list(screen.get()), R.id.helptitle).size() > 10);
		// Leaving and coming back runs the restart path. Afterwards the list must show exactly the
		// first page, without page two or repeated rows.
		screen.pause().stop().restart().start().resume();
		idle();
		assertEquals(first, column(list(screen.get()), R.id.helptitle));
	}

	/** Fills every field of the publish form as a user picks them. */
	private static void fill(HelpSquareSendActivity send) throws InterruptedException {
		type(send, R.id.helptitle, "周末求数学陪练");
		choose(send, R.id.select_deal, R.id.free);
		// Row 4 of the city list and row 0 of the service list give the city and service that the
		// published post is later checked for.
		pick(send, R.id.select_city, R.id.city_listview, 4);
		choose(send, R.id.select_resuorce, R.id.seek_resource);
		pick(send, R.id.select_service, R.id.service_listview, 0);
		type(send, R.id.helpsquarecontext, "每周六下午，在家附近。");
	}

	/** Opens the mine tab of a new main screen and taps the item. */
	private static MainActivity mine(int item) throws InterruptedException {
		MainActivity main = open(MainActivity.class, new Intent());
		((ViewGroup) main.include2).getChildAt(4).performClick();
		// Child 4 of include2 was tapped to open the mine tab; idle lets it load before the item
		// is tapped.
		idle();
		click(main, item);
		return main;
	}

	private static Intent post(String id) {
		return new Intent(RuntimeEnvironment.getApplication(), HelpSquareDetailsActivity.class).putExtra("id", id);
	}

	/** Opens a filter overlay and taps a choice in it. */
	private static void choose(Activity activity, int opener, int choice) throws InterruptedException {
		click(activity, opener);
		click(activity, choice);
	}

	/** Opens a filter overlay and taps a row of its list. */
	private static void pick(Activity activity, int opener, int listId, int row) throws InterruptedException {
		click(activity, opener);
		((ListView) activity.findViewById(listId)).performItemClick(null, row, 0);
		// Picking a row reloads the list, so idle lets that finish before the caller reads it.
		idle();
	}

	private static void longPress(XListView list, int position) {
		// Calls the long-click listener directly with a null view, so the listener must work from
		// the position alone.
		list.getOnItemLongClickListener().onItemLongClick(list, null, position, 0);
	}

	private static XListView list(Activity activity) {
		return (XListView) activity.findViewById(R.id.listview);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The text of view id in each row below the list's header. */
	private static List<String> column(XListView list, int id) {
		ListAdapter adapter = list.getAdapter();
		List<String> column = new ArrayList<String>();
		for (int i = 1; i < adapter.getCount() - 1; i++) {
			// Positions 1 to count-2 are the data rows, each bound fresh so the text matches the
			// current data. An empty list gives an empty result.
			column.add(((TextView) adapter.getView(i, null, list).findViewById(id)).getText().toString());
		}
		return column;
	}
}
