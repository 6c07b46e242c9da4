/*
 * Hosts a two-tab message screen. A tap on message or notification swaps a new chat-history or
 * notification-list fragment into the contentc container and marks that tab as selected. initView
 * simulates a tap on message, so the chat history shows first.
 */
package com.quanolin.andy.yuyangeducation.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanolin.andy.yuyangeducation.R;
import com.quanolin.andy.yuyangeducation.easemob.chatuidemo.activity.ChatAllHistoryFragment;

public class MessageMainFragment extends QuanoLinEducationBaseFragment {
	View view=null;
	TextView message;
	TextView notification;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.fragment_mainmessage, container, false);
		initView();
		return view;
	}
	@Override
	public void initView() {
		super.initView();
		notification=(TextView)view.findViewById(R.id.notification);
		notification.setOnClickListener(this);
		message=(TextView)view.findViewById(R.id.message);
		message.setOnClickListener(this);
		message.performClick();
	}
	@Override
	public void onClick(View v) {
		// Each click starts its own transaction, and it is committed only for the two tab ids.
		FragmentManager fm = getFragmentManager();
		FragmentTransaction  ft = fm.beginTransaction();
		super.onClick(v);
		switch (v.getId()) {
		case R.id.message:
			message.setSelected(true);
			notification.setSelected(false);
			ChatAllHistoryFragment chatAllHistoryFragment=new ChatAllHistoryFragment();
			// replace removes whatever fragment sat in contentc, so each tap builds a fresh
			// fragment instead of reusing one.
			ft.replace(R.id.contentc, chatAllHistoryFragment);
			ft.commit();
			break;
		case R.id.notification:
			MessageNotificationListFragment notificationfragment = new MessageNotificationListFragment();
			ft.replace(R.id.contentc, notificationfragment);
			ft.commit();
			message.setSelected(false);
			notification.setSelected(true);
			break;
		default:
			break;
		}
	}

}
