package com.quanolin.andy.yuyangeducation.easemob.chatuidemo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.easemob.chat.EMContactManager;
import com.quanolin.andy.yuyangeducation.R;
import com.quanolin.andy.yuyangeducation.easemob.applib.controller.HXSDKHelper;
import com.quanolin.andy.yuyangeducation.easemob.chatuidemo.DemoHXSDKHelper;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 联系人：聊天服务中的好友，加上本地保存的联系人列表（不含“申请与通知”一项）。点击一行进入与其聊天。
 */
public class ContactlistFragment extends Fragment {

	private ListView listView;
	private List<String> contacts = new ArrayList<String>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_contact_list, container, false);
		listView = (ListView) view.findViewById(R.id.list);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				startActivity(new Intent(getActivity(), ChatActivity.class).putExtra("userId", contacts.get(position)));
			}
		});
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		refresh();
	}

	/**
	 * 重新读取联系人。界面还没建立（或已离开）时什么也不做，显示时 onResume 会再读取。
	 */
	public void refresh() {
		if (getActivity() == null || listView == null) {
			return;
		}
		Set<String> names = new LinkedHashSet<String>(EMContactManager.getInstance().getContactUserNames());
		names.addAll(((DemoHXSDKHelper) HXSDKHelper.getInstance()).getContactList().keySet());
		names.remove("item_new_friends");
		contacts = new ArrayList<String>(names);
		listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, contacts));
	}
}
