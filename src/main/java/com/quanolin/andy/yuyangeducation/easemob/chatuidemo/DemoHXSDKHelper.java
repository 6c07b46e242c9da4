package com.quanolin.andy.yuyangeducation.easemob.chatuidemo;

import com.quanolin.andy.yuyangeducation.easemob.applib.controller.HXSDKHelper;
import com.quanolin.andy.yuyangeducation.easemob.chatuidemo.db.UserDao;
import com.quanolin.andy.yuyangeducation.easemob.chatuidemo.domain.User;

import java.util.Map;

/**
 * 本应用的聊天帮助类：在内存中保存联系人列表（为空时从本地数据库读取）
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

	@Override
	protected void onLogout() {
		setContactList(null);
	}
}
