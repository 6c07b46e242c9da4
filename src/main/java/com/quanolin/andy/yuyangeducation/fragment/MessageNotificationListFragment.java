/*
 * Lists notifications page by page in a pull-to-refresh list and opens a detail screen for a
 * tapped row. init requests page 1. onRefresh resets pageNo to 1, onLoadMore increments it, and
 * both call getdate, whose reply arrives in handleMessage as what 7000. The result replaces the
 * list on page 1 or is appended on later pages. Then a new adapter is set and the row click
 * listener is attached again. The request carries only the paging values and the sign value, with
 * no user id.
 */
package com.quanolin.andy.yuyangeducation.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.tandong.sa.loopj.RequestParams;
import com.quanolin.andy.yuyangeducation.NotificationActivity1;
import com.quanolin.andy.yuyangeducation.R;
import com.quanolin.andy.yuyangeducation.adapter.NotificationListAdapter;
import com.quanolin.andy.yuyangeducation.context.Constants;
import com.quanolin.andy.yuyangeducation.handler.QuanoLinEducationBaseHandler;
import com.quanolin.andy.yuyangeducation.myview.XListView;
import com.quanolin.andy.yuyangeducation.response.NotificationListBean;
import com.quanolin.andy.yuyangeducation.response.NotificationResponse;
import com.quanolin.andy.yuyangeducation.utils.QuanoLinEducationToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息
 *
 */
public class MessageNotificationListFragment extends QuanoLinEducationBaseFragment implements
		XListView.IXListViewListener {
	View view;
	XListView myXListView;
	View nulldate;
	public NotificationListAdapter adapter;
	/**
	 * The current page is shared by onRefresh, onLoadMore and handleMessage, and getdate's
	 * parameter carries the same value.
	 */
	int pageNo = 1;
	int loadflag = 1;
	public List<NotificationListBean> list = new ArrayList<NotificationListBean>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_notification, container,
				false);
		init();
		return view;
	}

	public void init() {
		nulldate=view.findViewById(R.id.nulldate);
		myXListView = (XListView) view.findViewById(R.id.listview);
		myXListView.setPullLoadEnable(true);
		myXListView.setXListViewListener(this);
		myXListView.setPullRefreshEnable(true);
		getdate(pageNo);
	}

	public void getdate(int pageNo) {
		RequestParams params = new RequestParams();
		params.put("pageSize", Constants.pageSize);
		params.put("pageNo", pageNo);
		params.put("sign", "quanolin");
		new QuanoLinEducationBaseHandler("notificationlist.do",
				7000, handler, getActivity(), params).submit();
	}

	@Override
	public boolean handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {

		case 7000:
			// 通知列表
			NotificationResponse response = gson.fromJson((String) msg.obj,
					NotificationResponse.class);
			// Code 500 is treated as no more data: the indicators stop, load-more is turned off
			// and the list stays as it was.
			if (response.getCode() == 500) {
				myXListView.stopRefresh();
				myXListView.stopLoadMore();
				QuanoLinEducationToastUtils.showLongText("没有更多数据");
				myXListView.setPullLoadEnable(false);
				return false;
			} else {
				nulldate.setVisibility(View.GONE);
				// Page 1 replaces list with the reply's result list, and later pages append to it.
				if (pageNo == 1) {
					list.clear();
					myXListView.stopRefresh();
					list = response.getResult();
					
				} else {
					myXListView.stopRefresh();
					list.addAll(response.getResult());

				}

				adapter = new NotificationListAdapter(getActivity(), list);//显示item

				// Fewer rows than pageSize ends paging. With pageSize 10, a 4-row reply turns
				// load-more off, and a full 10-row reply keeps it on.
				if (response.getResult() != null
						&& response.getResult().size() < Constants.pageSize) {
					myXListView.setPullLoadEnable(false);
					if (pageNo > 1) {
						QuanoLinEducationToastUtils.showLongText("没有更多数据");
					}
				} else {
					myXListView.setPullLoadEnable(true);
				}
				myXListView.setAdapter(adapter);//适配器，适配通知的内容数据。
				// Jumps to the first row of the page just loaded, after setAdapter, which scrolls to
				// the top. For example, with pageSize 10, page 2 selects row 10.
				if (pageNo > 1) {
					myXListView.setSelection((pageNo - 1)
							* Constants.pageSize);
				}
				myXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View itemView, int position, long id) {
								Intent intent = new Intent(getActivity(),
										NotificationActivity1.class);
								// A position above 0 is moved down one before indexing, so
								// position 1 opens list[0]. Appending "" turns a null title or
								// content into the text "null".
								if (position > 0) {
									intent.putExtra("title", list.get(position - 1)
											.getTitle() + "");
									intent.putExtra("content",
											list.get(position - 1).getContent()
													+ "");
								} else {
									intent.putExtra("content", list.get(position)
											.getContent() + "");
									intent.putExtra("title", list.get(position)
											.getTitle() + "");
								}
								getActivity().startActivity(intent);
							}
						});

			}

			break;
		}
		return false;
	}

	@Override
	public void onRefresh() {
		pageNo = 1;
		getdate(pageNo);
	}

	@Override
	public void onLoadMore() {
		// pageNo is raised before the request, so handleMessage appends instead of replacing.
		pageNo++;
		getdate(pageNo);

	}

}
