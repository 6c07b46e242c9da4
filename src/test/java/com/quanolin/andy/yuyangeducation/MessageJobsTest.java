/*
 * Covers the messages tab, with chat conversations and a paged notification list, plus my
 * notifications from the mine tab and a notification opened from a push. Conversations are seeded
 * by say() through the chat manager before the receiver signs in with signIn(). Notification
 * paging is driven by tapping the XListView footer with loadMore() and reading counts with rows().
 * The notification tests rely on Constants.pageSize being 10; one test lowers it and restores it
 * in finally.
 */
package com.quanolin.andy.yuyangeducation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.quanolin.andy.yuyangeducation.context.Constants;
import com.quanolin.andy.yuyangeducation.easemob.chatuidemo.activity.ChatActivity;
import com.quanolin.andy.yuyangeducation.jpush.NotificationActivity;
import com.quanolin.andy.yuyangeducation.myview.XListView;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The messages tab, my notifications and a push notification. */
public class MessageJobsTest extends JobTest {

	/**
	 * JSON with title and result fields; it is used both as the payload opened through
	 * JPushInterface and as the EXTRA_ALERT of a direct intent.
	 */
	private static final String PUSH = "{\"title\":\"停课通知\",\"result\":\"明天停课一天\"}";

	@Test
	public void messagesTabListsConversationsAndNotifications() throws Exception {
		// Sent before msgme logs in, so the conversation already exists when the messages tab
		// loads.
		say("msgfriend", "msgme", "周末上课吗？");
		MainActivity main = signIn("msgme");
		click(main, R.id.tab_message);
		ListView history = (ListView) main.findViewById(R.id.list);
		assertEquals("[msgfriend, 周末上课吗？]", texts(history).toString());
		history.performItemClick(history.getChildAt(0), 0, 0);
		assertEquals("msgfriend", follow(main, ChatActivity.class).getIntent().getStringExtra("userId"));

		click(main, R.id.notification);
		XListView list = (XListView) main.findViewById(R.id.listview);
		// A first page of 10 rows (the default pageSize), then 2 more, so there are 12
		// notifications in all.
		assertEquals(10, rows(list));
		loadMore(list);
		assertEquals(12, rows(list));
		assertTrue("stays at the new page", list.getFirstVisiblePosition() > 0);
		// With the header at position 0, position 12 is the last notification loaded.
		list.performItemClick(null, 12, 0);
		NotificationActivity1 detail = follow(main, NotificationActivity1.class);
		assertEquals("[返回, 通知详情, 年度优秀学员评选, 【年度优秀学员评选】详情请查看应用内相关页面，感谢您的支持。]",
				texts(detail).toString());
	}

	@Test
	public void notificationsTabStopsOnAnEmptyPage() throws Exception {
		// A static that the app reads, so it must be restored for later tests. With 6 per page the
		// 12 notifications fill exactly two pages, and only a third load comes back empty.
		Constants.pageSize = 6;
		try {
			MainActivity main = open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
			click(main, R.id.tab_message);
			click(main, R.id.notification);
			XListView list = (XListView) main.findViewById(R.id.listview);
			loadMore(list);
			assertEquals(12, rows(list));
			// The second page was full, so the footer stays shown until a load returns nothing.
			assertEquals(View.VISIBLE, footer(list).getVisibility());
			loadMore(list);
			assertEquals("没有更多数据", toast());
			assertEquals(12, rows(list));
			assertEquals(View.GONE, footer(list).getVisibility());
		} finally {
			Constants.pageSize = 10;
		}
	}

	@Test
	public void myNotificationsFromTheMineTab() throws Exception {
		login();
		MainActivity main = open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		click(main, R.id.tab_mine);
		click(main, R.id.mynotification);
		MyNotificationActivity mine = follow(main, MyNotificationActivity.class);
		XListView list = (XListView) mine.findViewById(R.id.listview);
		assertEquals(10, rows(list));
		// Position 2, after the header, is the second notification.
		list.performItemClick(null, 2, 0);
		assertEquals("[返回, 通知详情, 暑期班报名开始, 【暑期班报名开始】详情请查看应用内相关页面，感谢您的支持。]",
				texts(follow(mine, NotificationActivity1.class)).toString());
		click(mine, R.id.left);
		assertTrue(mine.isFinishing());
	}

	@Test
	public void myNotificationsNeedLoginAndPageToTheEndAndBack() throws Exception {
		MainActivity main = open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		click(main, R.id.tab_mine);
		click(main, R.id.mynotification);
		// Logged out, the button sends the user to LoginActivity with "ss" set to "1" instead of
		// opening the list.
		assertEquals("1", follow(main, LoginActivity.class).getIntent().getStringExtra("ss"));

		// Opened directly, which skips the mine tab's login check, to test paging without a user.
		MyNotificationActivity mine = open(MyNotificationActivity.class,
				new Intent(main, MyNotificationActivity.class));
		XListView list = (XListView) mine.findViewById(R.id.listview);
		// The second load brings back 2 rows, fewer than a page of 10, so the end is signalled at
		// once with the toast and a hidden footer.
		loadMore(list);
		assertEquals(12, rows(list));
		assertEquals("没有更多数据", toast());
		assertEquals(View.GONE, footer(list).getVisibility());
		assertTrue("stays at the new page", list.getFirstVisiblePosition() > 0);
		// A pull-down reloads from the first page and replaces the rows: 10 again, with the footer
		// back because that page is full.
		pullDown(list);
		assertEquals(10, rows(list));
		assertEquals(View.VISIBLE, footer(list).getVisibility());
	}

	@Test
	public void pushNotificationShowsItsTitleAndTextAndBackGoesHome() throws Exception {
		JPushInterface.openNotification(RuntimeEnvironment.getApplication(), PUSH);
		idle();
		// Started from the application context, so the intent is read from the application's
		// shadow and not from an activity's.
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(NotificationActivity.class.getName(), opened.getComponent().getClassName());
		NotificationActivity shown = open(NotificationActivity.class, opened);
		assertEquals("[返回, 通知详情, 停课通知, 明天停课一天]", texts(shown).toString());
		click(shown, R.id.left);
		// Back from this path goes on to MainActivity as well as finishing.
		assertEquals("MainActivity", started(shown));
		assertTrue(shown.isFinishing());
	}

	@Test
	public void pushNotificationClearsTheTrayAndBackOnlyClosesWithoutHome() throws Exception {
		NotificationManager tray = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Seeds the tray so opening the screen can be shown to empty it.
		tray.notify(1, new Notification.Builder(RuntimeEnvironment.getApplication(), "push")
				.setSmallIcon(android.R.drawable.stat_notify_chat).setContentTitle("停课通知").build());
		assertEquals(1, shadowOf(tray).size());
		// Only the first pass proves the clearing, since the tray is already empty on the second;
		// both passes must finish without starting MainActivity.
		for (Intent intent : new Intent[] { push(), push().putExtra("home", "list") }) {
			NotificationActivity shown = open(NotificationActivity.class, intent);
			assertEquals(0, shadowOf(tray).size());
			click(shown, R.id.left);
			assertEquals(null, started(shown));
			assertTrue(shown.isFinishing());
		}
	}

	private static Intent push() {
		return new Intent(RuntimeEnvironment.getApplication(), NotificationActivity.class)
				.putExtra(JPushInterface.EXTRA_ALERT, PUSH);
	}

	/** Sends text as user from through the chat stand-in, as the other user's phone would. */
	private static void say(String from, String to, String text) throws Exception {
		// Logs in as the sender with an empty password and ignores the callbacks, then sends at
		// once.
		EMChatManager.getInstance().login(from, "", new EMCallBack() {
			public void onSuccess() {
			}

			public void onProgress(int progress, String status) {
			}

			public void onError(int code, String message) {
			}
		});
		EMChatManager.getInstance().sendMessage(to, text);
	}

	/** Registers the user in the backend, logs in through LoginActivity and opens the main screen. */
	private MainActivity signIn(String name) throws Exception {
		register(name);
		login(name, "abc123");
		return open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
	}

	/** Data rows, without the list's header and footer. */
	private static int rows(XListView list) {
		// The 2 covers the header and footer the list adds around the data rows.
		return list.getAdapter().getCount() - 2;
	}

	/** The "加载更多" footer. */
	private static View footer(XListView list) {
		ListAdapter adapter = list.getAdapter();
		// The adapter's last position is the footer, and its first child is the view that is
		// tapped and hidden.
		return ((ViewGroup) adapter.getView(adapter.getCount() - 1, null, list)).getChildAt(0);
	}

	/** Taps the footer, as a user does to load the next page. */
	private static void loadMore(XListView list) throws InterruptedException {
		footer(list).performClick();
		idle();
	}
}
