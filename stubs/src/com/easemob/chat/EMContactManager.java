/*
 * Stand-in for the Easemob chat SDK's EMContactManager: contact lists of the in-memory chat
 * service, one per user. Adding a contact takes effect at once (no request to accept).
 */
package com.easemob.chat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EMContactManager {
	private static final EMContactManager instance = new EMContactManager();

	private final Map<String, Set<String>> contacts = new HashMap<String, Set<String>>();

	public static EMContactManager getInstance() {
		return instance;
	}

	/** Adds toUser to the current user's contacts; throws when logged out or adding oneself. */
	public synchronized void addContact(String toUser, String reason) throws Exception {
		String user = EMChatManager.getInstance().getCurrentUser();
		if (user == null) {
			throw new Exception("未登录");
		}
		if (user.equals(toUser)) {
			throw new Exception("不能添加自己");
		}
		Set<String> own = contacts.get(user);
		if (own == null) {
			own = new LinkedHashSet<String>();
			contacts.put(user, own);
		}
		// Only the current user's list changes: toUser does not get the current user back, whereas
		// in Easemob an accepted request puts each user in the other's contacts.
		own.add(toUser);
	}

	/** The current user's contacts in the order added (empty when logged out). */
	public synchronized List<String> getContactUserNames() {
		String user = EMChatManager.getInstance().getCurrentUser();
		Set<String> own = user == null ? null : contacts.get(user);
		return own == null ? new ArrayList<String>() : new ArrayList<String>(own);
	}
}
