package com.quanolin.andy.yuyangeducation.easemob.chatuidemo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.quanolin.andy.yuyangeducation.QuanoLinEducationBaseActivity;
import com.quanolin.andy.yuyangeducation.R;
import com.quanolin.andy.yuyangeducation.utils.QuanoLinEducationToastUtils;
import com.quanolin.andy.yuyangeducation.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 与 extra "userId" 指定的用户聊天：显示会话中的消息（自己发的以“我”开头），输入文字后发送。
 */
public class ChatActivity extends QuanoLinEducationBaseActivity {

	/** 对方的用户名 */
	private String toChatUsername;
	private ListView listView;
	private EditText editText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		toChatUsername = getIntent().getStringExtra("userId");
		findViewById(R.id.left).setOnClickListener(this);
		((TextView) findViewById(R.id.title)).setText(toChatUsername);
		listView = (ListView) findViewById(R.id.list);
		editText = (EditText) findViewById(R.id.et_sendmessage);
		findViewById(R.id.btn_send).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		refresh();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.left:
			finish();
			break;
		case R.id.btn_send:
			String text = editText.getText() + "";
			if (StringUtils.isEmpty(text)) {
				return;
			}
			try {
				EMChatManager.getInstance().sendMessage(toChatUsername, text);
				editText.setText("");
				refresh();
			} catch (Exception e) {
				QuanoLinEducationToastUtils.showShortText("发送失败：" + e.getMessage());
			}
			break;
		default:
			break;
		}
	}

	/** 重新显示会话中的全部消息，并滚到最后一条 */
	private void refresh() {
		String me = EMChatManager.getInstance().getCurrentUser();
		List<String> rows = new ArrayList<String>();
		for (EMMessage message : EMChatManager.getInstance().getConversation(toChatUsername).getAllMessages()) {
			String from = message.getFrom().equals(me) ? "我" : message.getFrom();
			rows.add(from + ": " + message.getText());
		}
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
		listView.setSelection(rows.size() - 1);
	}
}
