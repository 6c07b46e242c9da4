package com.quanolin.andy.yuyangeducation.easemob.chatuidemo.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.easemob.chat.EMContactManager;
import com.quanolin.andy.yuyangeducation.MyApplication;
import com.quanolin.andy.yuyangeducation.QuanoLinEducationBaseActivity;
import com.quanolin.andy.yuyangeducation.R;
import com.quanolin.andy.yuyangeducation.adapter.SearchFriendNameAdapter;
import com.quanolin.andy.yuyangeducation.easemob.applib.controller.HXSDKHelper;
import com.quanolin.andy.yuyangeducation.easemob.chatuidemo.DemoHXSDKHelper;
import com.quanolin.andy.yuyangeducation.easemob.chatuidemo.db.UserDao;
import com.quanolin.andy.yuyangeducation.easemob.chatuidemo.domain.User;
import com.quanolin.andy.yuyangeducation.response.SearchFriendsNameBean;
import com.quanolin.andy.yuyangeducation.utils.QuanoLinEducationToastUtils;
import com.quanolin.andy.yuyangeducation.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加好友：输入用户名后搜索，结果行的“添加”按钮向聊天服务发出添加请求，成功后存入联系人列表。
 */
public class AddContactActivity extends QuanoLinEducationBaseActivity implements SearchFriendNameAdapter.onRightItemClickListener {

	private EditText editText;
	private ListView listView;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_contact);
		findViewById(R.id.left).setOnClickListener(this);
		editText = (EditText) findViewById(R.id.edit_note);
		listView = (ListView) findViewById(R.id.list);
		findViewById(R.id.search).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.left:
			finish();
			break;
		case R.id.search:
			String name = (editText.getText() + "").trim();
			if (StringUtils.isEmpty(name)) {
				QuanoLinEducationToastUtils.showShortText("请输入用户名");
				return;
			}
			List<SearchFriendsNameBean> list = new ArrayList<SearchFriendsNameBean>();
			SearchFriendsNameBean bean = new SearchFriendsNameBean();
			bean.setAccountname(name);
			list.add(bean);
			SearchFriendNameAdapter adapter = new SearchFriendNameAdapter(this, list);
			adapter.setOnRightItemClickListener(this);
			listView.setAdapter(adapter);
			break;
		default:
			break;
		}
	}

	/** 结果行的“添加”按钮 */
	@Override
	public void onRightItemClick(View v, int position, SearchFriendsNameBean bean) {
		final String name = bean.getAccountname();
		// 不能添加自己
		if (name.equals(MyApplication.getInstance().getUserName())) {
			startActivity(new Intent(this, AlertDialog.class).putExtra("msg", getString(R.string.not_add_myself)));
			return;
		}
		// 已在好友列表中，无需添加
		if (((DemoHXSDKHelper) HXSDKHelper.getInstance()).getContactList().containsKey(name)) {
			startActivity(new Intent(this, AlertDialog.class).putExtra("msg", getString(R.string.This_user_is_already_your_friend)));
			return;
		}
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.Is_sending_a_request));
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		// addContact 在子线程中执行，结果回到 UI 线程提示
		new Thread(new Runnable() {
			public void run() {
				try {
					EMContactManager.getInstance().addContact(name, getString(R.string.Add_a_friend));
					runOnUiThread(new Runnable() {
						public void run() {
							progressDialog.dismiss();
							User user = new User();
							user.setUsername(name);
							((DemoHXSDKHelper) HXSDKHelper.getInstance()).getContactList().put(name, user);
							new UserDao(AddContactActivity.this).saveContact(user);
							QuanoLinEducationToastUtils.showLongText(getString(R.string.send_successful));
						}
					});
				} catch (final Exception e) {
					runOnUiThread(new Runnable() {
						public void run() {
							progressDialog.dismiss();
							QuanoLinEducationToastUtils.showLongText(getString(R.string.Request_add_buddy_failure) + e.getMessage());
						}
					});
				}
			}
		}).start();
	}
}
