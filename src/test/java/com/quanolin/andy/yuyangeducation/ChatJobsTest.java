/*
 * Exercises contacts, chat history and messaging on MainActivity's circle tab, AddContactActivity
 * and ChatActivity. Each test signs in a user name of its own through signIn, so contact lists and
 * conversations start empty and tests do not see each other's data. Adding a contact answers from
 * another thread, so addContact idles the main looper until a toast or a started activity shows
 * the outcome.
 */
package com.quanolin.andy.yuyangeducation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.quanolin.andy.yuyangeducation.context.Constants;
import com.quanolin.andy.yuyangeducation.easemob.chatuidemo.activity.AddContactActivity;
import com.quanolin.andy.yuyangeducation.easemob.chatuidemo.activity.AlertDialog;
import com.quanolin.andy.yuyangeducation.easemob.chatuidemo.activity.ChatActivity;

import java.util.Objects;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The circle tab (contacts, history, adding a contact) and chat. */
public class ChatJobsTest extends JobTest {

	@Test
	public void circleTabAddsAContactWhoThenShowsAmongTheContacts() throws Exception {
		ActivityController<MainActivity> screen = signIn("circleme");
		MainActivity main = screen.get();
		click(main, R.id.tab_circle);
		assertEquals("[]", texts(main.findViewById(R.id.list)).toString());
		click(main, R.id.iv_new_contact);
		AddContactActivity add = follow(main, AddContactActivity.class);
		assertEquals("发送请求成功，等待对方验证", addContact(add, "circlefriend"));
		add.finish();
		// Pausing and resuming the screen reloads the contact list before it is read.
		screen.pause().resume();
		idle();
		ListView contacts = (ListView) main.findViewById(R.id.list);
		assertEquals("[circlefriend]", texts(contacts).toString());
		// Tapping a contact opens ChatActivity with that user name in the userId extra.
		contacts.performItemClick(contacts.getChildAt(0), 0, 0);
		assertEquals("circlefriend", follow(main, ChatActivity.class).getIntent().getStringExtra("userId"));
	}

	@Test
	public void addContactChecksTheNameAndContactsEndWithLogout() throws Exception {
		// No user is signed in yet, so the add button sends the user to LoginActivity with ss set
		// to "1".
		MainActivity main = open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		// isedit is a static field that outlives a test, so it is reset before MainActivity is
		// used.
		Constants.isedit = 0;
		click(main, R.id.tab_circle);
		click(main, R.id.iv_new_contact);
		assertEquals("1", follow(main, LoginActivity.class).getIntent().getStringExtra("ss"));

		signIn("addme");
		AddContactActivity add = open(AddContactActivity.class, new Intent(main, AddContactActivity.class));
		click(add, R.id.search);
		assertEquals("请输入用户名", toast());
		// Adding your own name starts AlertDialog with the refusal and its confirm button.
		addContact(add, "addme");
		assertEquals("[不能添加自己, 确定]", texts(follow(add, AlertDialog.class)).toString());
		addContact(add, "addpal");
		// A second request for the same name is refused because that user is already a friend.
		addContact(add, "addpal");
		assertEquals("[此用户已是你的好友, 确定]", texts(follow(add, AlertDialog.class)).toString());

		MainActivity circle = open(MainActivity.class, new Intent(main, MainActivity.class));
		click(circle, R.id.tab_circle);
		assertEquals("[addpal]", texts(circle.findViewById(R.id.list)).toString());
		// The history tab hides the add-contact button, and the contacts tab shows it again.
		click(circle, R.id.notification);
		assertEquals(View.GONE, circle.findViewById(R.id.iv_new_contact).getVisibility());
		click(circle, R.id.message);
		assertEquals(View.VISIBLE, circle.findViewById(R.id.iv_new_contact).getVisibility());

		SettingActivity setting = open(SettingActivity.class, new Intent(main, SettingActivity.class));
		// After logout, the new MainActivity's circle tab lists nobody.
		click(setting, R.id.logout);
		MainActivity out = follow(setting, MainActivity.class);
		click(out, R.id.tab_circle);
		assertEquals("[]", texts(out.findViewById(R.id.list)).toString());
	}

	@Test
	public void chatSendsTypedTextAndTheConversationShowsInHistory() throws Exception {
		// Sent before chatme signs in, so the message must be waiting when the chat opens.
		say("chatfriend", "chatme", "你好");
		MainActivity main = signIn("chatme").get();
		ChatActivity chat = open(ChatActivity.class, new Intent(main, ChatActivity.class).putExtra("userId", "chatfriend"));
		ListView messages = (ListView) chat.findViewById(R.id.list);
		assertEquals("[chatfriend: 你好]", texts(messages).toString());
		type(chat, R.id.et_sendmessage, "在的");
		click(chat, R.id.btn_send);
		assertEquals("[chatfriend: 你好, 我: 在的]", texts(messages).toString());
		click(main, R.id.tab_circle);
		click(main, R.id.notification);
		// The history tab lists the partner and the last message sent.
		assertEquals("[chatfriend, 在的]", texts(main.findViewById(R.id.list)).toString());
	}

	@Test
	public void blankTextIsNotSent() throws Exception {
		MainActivity main = signIn("blankme").get();
		ChatActivity chat = open(ChatActivity.class, new Intent(main, ChatActivity.class).putExtra("userId", "blankpal"));
		// Two spaces count as blank: nothing is sent, and no conversation appears in the message
		// tab.
		type(chat, R.id.et_sendmessage, "  ");
		click(chat, R.id.btn_send);
		assertEquals("[]", texts(chat.findViewById(R.id.list)).toString());
		click(main, R.id.tab_message);
		assertEquals("[]", texts(main.findViewById(R.id.list)).toString());
	}

	/** Searches the name on AddContactActivity and taps its row's add button; returns the toast it ends with. */
	private static String addContact(AddContactActivity add, String name) throws InterruptedException {
		type(add, R.id.edit_note, name);
		click(add, R.id.search);
		ListView found = (ListView) add.findViewById(R.id.list);
		assertEquals("[" + name + ", 添加]", texts(found).toString());
		String before = toast();
		found.getChildAt(0).findViewById(R.id.indicator).performClick();
		// The request runs on a thread of its own and answers on the main thread.
		for (int i = 0; i < 50 && Objects.equals(toast(), before) && shadowOf(add).peekNextStartedActivity() == null; i++) {
			idle();
		}
		return toast();
	}

	/** Sends text as user from through the chat stand-in, as the other user's phone would. */
	private static void say(String from, String to, String text) throws Exception {
		// The callbacks do nothing, so a failed login here shows up only later, as a missing
		// message.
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
	private ActivityController<MainActivity> signIn(String name) throws Exception {
		register(name);
		// register(name) must create the account with abc123 for this login to work.
		login(name, "abc123");
		Constants.isedit = 0;
		// Returned as a controller so callers can pause and resume the screen.
		ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup().visible();
		idle();
		return screen;
	}
}
