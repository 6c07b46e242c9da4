/*
 * Stand-in for the Easemob chat SDK's EMConversation: one user's view of the messages exchanged
 * with another user in the in-memory chat service. Both users' conversations share one message
 * list, so each message is stored once.
 */
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
	private final String userName;
	private final List<EMMessage> messages;

	EMConversation(String userName, List<EMMessage> messages) {
		this.userName = userName;
		this.messages = messages;
	}

	/** The other party of the conversation. */
	public String getUserName() {
		return userName;
	}

	/** The messages so far, oldest first (a copy). */
	public List<EMMessage> getAllMessages() {
		synchronized (messages) {
			return new ArrayList<EMMessage>(messages);
		}
	}

	/** The newest message, or null when there is none. */
	public EMMessage getLastMessage() {
		synchronized (messages) {
			return messages.isEmpty() ? null : messages.get(messages.size() - 1);
		}
	}

	void addMessage(EMMessage message) {
		synchronized (messages) {
			messages.add(message);
		}
	}
}
