package com.quanolin.andy.yuyangeducation.easemob.chatuidemo;

import com.quanolin.andy.yuyangeducation.easemob.applib.controller.HXSDKHelper;
import com.quanolin.andy.yuyangeducation.easemob.chatuidemo.db.UserDao;
import com.quanolin.andy.yuyangeducation.easemob.chatuidemo.domain.User;

import java.util.ArrayList;
import java.util.Map;

/**
 * 本应用的聊天帮助类：在内存中保存联系人列表（为空时从本地数据库读取），退出时清空
 */
public class DemoHXSDKHelper extends HXSDKHelper {

	private Map<String, User> contactList;

	public Map<String, User> getContactList() {
		if (contactList == null) {
			contactList = new UserDao(appContext).getContactList();
		}
		return contactList;
	}

	public void setContactList(Map<String, User> contactList) {
		this.contactList = contactList;
	}

	/** 退出时清除内存和本地数据库中的联系人，以免下一位用户看到 */
	@Override
	protected void onLogout() {
		setContactList(null);
		new UserDao(appContext).saveContactList(new ArrayList<User>());
	}
}
