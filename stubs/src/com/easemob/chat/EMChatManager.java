/*
 * Stand-in for the Easemob chat SDK's EMChatManager: a small chat service held in memory for the
 * life of the process. Login accepts any non-empty user name (the app's own backend has already
 * checked the password) and makes it the current user; text messages are kept in conversations per
 * user, so the other party sees them too once logged in. Callbacks run on the caller's thread.
 */
package com.easemob.chat;

import com.easemob.EMCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class EMChatManager {
	private static final EMChatManager instance = new EMChatManager();

	private String currentUser;
	/** user -> (other party -> conversation); the two sides of a pair share one message list. */
	private final Map<String, Map<String, EMConversation>> conversations =
			new HashMap<String, Map<String, EMConversation>>();

	public static EMChatManager getInstance() {
		return instance;
	}

	/** Makes user the current user and calls onSuccess; onError(-1, …) when user is empty. */
	public void login(String user, String pwd, EMCallBack callback) {
		if (user == null || user.length() == 0) {
			callback.onError(-1, "用户名为空");
			return;
		}
		synchronized (this) {
			currentUser = user;
		}
		// onSuccess runs before login returns, with no server round trip, whereas Easemob's login
		// checks the account with its server and calls back later from its own thread.
		callback.onSuccess();
	}

	/** Ends the session; callback (may be null) gets onSuccess. */
	public void logout(EMCallBack callback) {
		synchronized (this) {
			currentUser = null;
		}
		if (callback != null) {
			callback.onSuccess();
		}
	}

	/** The logged-in user name, or null. */
	public synchronized String getCurrentUser() {
		return currentUser;
	}

	/** Conversations live in memory already; nothing to load. */
	public void loadAllConversations() {
	}

	/** Nicknames are not shown by this service; true when someone is logged in. */
	public synchronized boolean updateCurrentUserNick(String nick) {
		return currentUser != null;
	}

	/** Sends text from the current user to user to; throws when nobody is logged in. */
	public synchronized EMMessage sendMessage(String to, String text) throws Exception {
		if (currentUser == null) {
			throw new Exception("未登录");
		}
		EMMessage message = new EMMessage(currentUser, to, text, System.currentTimeMillis());
		conversationOf(currentUser, to).addMessage(message);
		return message;
	}

	/** The current user's conversations that hold messages, by other party (empty when logged out). */
	public synchronized Map<String, EMConversation> getAllConversations() {
		Map<String, EMConversation> result = new LinkedHashMap<String, EMConversation>();
		Map<String, EMConversation> own = currentUser == null ? null : conversations.get(currentUser);
		if (own != null) {
			for (Map.Entry<String, EMConversation> entry : own.entrySet()) {
				if (entry.getValue().getLastMessage() != null) {
					result.put(entry.getKey(), entry.getValue());
				}
			}
		}
		return result;
	}

	/** The current user's conversation with user (empty when none yet or logged out). */
	public synchronized EMConversation getConversation(String user) {
		if (currentUser == null) {
			return new EMConversation(user, new ArrayList<EMMessage>());
		}
		return conversationOf(currentUser, user);
	}

	/** owner's conversation with other, created for both sides with one shared list if new. */
	private EMConversation conversationOf(String owner, String other) {
		EMConversation conversation = sideOf(owner).get(other);
		if (conversation == null) {
			ArrayList<EMMessage> messages = new ArrayList<EMMessage>();
			conversation = new EMConversation(other, messages);
			sideOf(owner).put(other, conversation);
			if (!owner.equals(other)) {
				sideOf(other).put(owner, new EMConversation(owner, messages));
			}
		}
		return conversation;
	}

	private Map<String, EMConversation> sideOf(String user) {
		Map<String, EMConversation> side = conversations.get(user);
		if (side == null) {
			side = new LinkedHashMap<String, EMConversation>();
			conversations.put(user, side);
		}
		return side;
	}
}
