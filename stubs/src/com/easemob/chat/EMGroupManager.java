/*
 * Stand-in for the Easemob chat SDK's EMGroupManager: the in-memory chat service here has no
 * groups, so there are none to load.
 */
package com.easemob.chat;

public class EMGroupManager {
	private static final EMGroupManager instance = new EMGroupManager();

	public static EMGroupManager getInstance() {
		return instance;
	}

	public void loadAllGroups() {
	}
}
