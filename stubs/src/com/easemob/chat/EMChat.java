/*
 * Stand-in for the Easemob chat SDK's EMChat: the chat service here is in memory (EMChatManager),
 * with nothing to set up or log, so setDebugMode does nothing.
 */
package com.easemob.chat;

public class EMChat {
	private static final EMChat instance = new EMChat();

	public static EMChat getInstance() {
		return instance;
	}

	public void setDebugMode(boolean debugMode) {
	}
}
