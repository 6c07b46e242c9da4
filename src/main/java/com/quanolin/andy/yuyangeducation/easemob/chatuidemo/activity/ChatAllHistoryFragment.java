package com.quanolin.andy.yuyangeducation.easemob.chatuidemo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.quanolin.andy.yuyangeducation.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 聊天记录：登录用户的会话，每行是对方用户名和最后一条消息，最新的在上。点击一行进入与对方的聊天。
 */
public class ChatAllHistoryFragment extends Fragment {

	private ListView listView;
	private List<EMConversation> conversations = new ArrayList<EMConversation>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_conversation_history, container, false);
		listView = (ListView) view.findViewById(R.id.list);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				startActivity(new Intent(getActivity(), ChatActivity.class)
						.putExtra("userId", conversations.get(position).getUserName()));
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
	 * 重新读取会话列表。界面还没建立（或已离开）时什么也不做，显示时 onResume 会再读取。
	 */
	public void refresh() {
		if (getActivity() == null || listView == null) {
			return;
		}
		conversations = new ArrayList<EMConversation>(EMChatManager.getInstance().getAllConversations().values());
		Collections.sort(conversations, new Comparator<EMConversation>() {
			@Override
			public int compare(EMConversation a, EMConversation b) {
				return Long.compare(b.getLastMessage().getMsgTime(), a.getLastMessage().getMsgTime());
			}
		});
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (EMConversation conversation : conversations) {
			Map<String, String> row = new HashMap<String, String>();
			row.put("name", conversation.getUserName());
			row.put("text", conversation.getLastMessage().getText());
			rows.add(row);
		}
		listView.setAdapter(new SimpleAdapter(getActivity(), rows, android.R.layout.simple_list_item_2,
				new String[] { "name", "text" }, new int[] { android.R.id.text1, android.R.id.text2 }));
	}
}
