/*
 * Shows notifications as a paged list with pull-to-refresh and load-more. init requests page 1;
 * onRefresh resets pageNo to 1 and onLoadMore raises it before calling getdate. Replies arrive as
 * message 7000, where the pageNo field decides whether the page replaces or extends list, and a
 * fresh adapter is set each time. Tapping a row opens NotificationActivity1 with that entry's
 * title and content.
 */
package com.quanolin.andy.yuyangeducation;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.tandong.sa.loopj.RequestParams;
import com.quanolin.andy.yuyangeducation.adapter.NotificationListAdapter;
import com.quanolin.andy.yuyangeducation.context.Constants;
import com.quanolin.andy.yuyangeducation.handler.QuanoLinEducationBaseHandler;
import com.quanolin.andy.yuyangeducation.myview.XListView;
import com.quanolin.andy.yuyangeducation.response.NotificationListBean;
import com.quanolin.andy.yuyangeducation.response.NotificationResponse;
import com.quanolin.andy.yuyangeducation.utils.QuanoLinEducationToastUtils;

import java.util.ArrayList;
import java.util.List;

public class MyNotificationActivity extends QuanoLinEducationBaseActivity
		implements XListView.IXListViewListener {
	XListView myXListView;
	public NotificationListAdapter adapter;
	/**
	 * Page last requested; handleMessage reads it when the reply comes back, so it has to keep the
	 * value of the request in flight.
	 */
	int pageNo = 1;
	int loadflag = 1;
	public List<NotificationListBean> list = new ArrayList<NotificationListBean>();
	View nulldate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mynotification);
		init();
	}

	private void init() {
		findViewById(R.id.left).setOnClickListener(this);
		nulldate = findViewById(R.id.nulldate);
		myXListView = (XListView) findViewById(R.id.listview);
		myXListView.setPullLoadEnable(true);
		myXListView.setXListViewListener(this);
		myXListView.setPullRefreshEnable(true);
		getdate(pageNo);
	}

	/**
	 * The parameter hides the field; every caller passes the field's current value.
	 */
	public void getdate(int pageNo) {
		RequestParams params = new RequestParams();
		params.put("pageSize", Constants.pageSize);
		params.put("pageNo", pageNo);
		params.put("sign", "YOUR_SIGN");
		new QuanoLinEducationBaseHandler("notificationlist.do",
				7000, handler, MyNotificationActivity.this, params).submit();
	}

	public boolean handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 7000:
			NotificationResponse response = gson.fromJson((String) msg.obj,
					NotificationResponse.class);
			// A code of 500 is treated as no data: both loading indicators stop and load-more is
			// turned off.
			if (response.getCode() != 500) {
				nulldate.setVisibility(View.GONE);
				// Page 1 replaces the list and later pages append. The adapter is rebuilt each
				// time, which scrolls to the top, so the new page is selected after setAdapter.
				if (pageNo == 1) {
					list.clear();
					myXListView.stopRefresh();
					// On page 1 the field is pointed at the response's own list, so later pages
					// are appended to that object.
					list = response.getResult();
				} else {
					myXListView.stopLoadMore();
					list.addAll(response.getResult());
				}
				adapter = new NotificationListAdapter(MyNotificationActivity.this,
						list);
				// A page shorter than pageSize, or none, is taken as the last one and stops further
				// loads.
				if (response.getResult() != null
						&& response.getResult().size() < Constants.pageSize) {
					myXListView.setPullLoadEnable(false);
					if (pageNo > 1) {
						QuanoLinEducationToastUtils.showLongText("没有更多数据");
					}
				} else {
					myXListView.setPullLoadEnable(true);
				}
				myXListView.setAdapter(adapter);
				if (pageNo > 1) {
					// With a page size of 10 and pageNo 3 this selects position 20, the first row
					// of the page just loaded.
					myXListView.setSelection((pageNo - 1)
							* Constants.pageSize);
				}
				myXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent(MyNotificationActivity.this,
								NotificationActivity1.class);
						// Positions above 0 read list at position - 1, while position 0 reads
						// entry 0 as well, so the first two rows both open the first notification.
						if (position > 0) {
							intent.putExtra("title", list.get(
									position - 1).getTitle()
									+ "");
							intent.putExtra("content", list.get(
									position - 1).getContent()
									+ "");
						} else {
							intent.putExtra("content", list.get(position)
									.getContent()
									+ "");

							intent.putExtra("title", list.get(position)
									.getTitle() + "");
						}
						startActivity(intent);
					}
				});

			} else {
				myXListView.stopRefresh();
				myXListView.stopLoadMore();
				QuanoLinEducationToastUtils.showLongText("没有更多数据");
				myXListView.setPullLoadEnable(false);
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
		// Raised before the request; a reply with code 500 leaves it raised.
		pageNo++;
		getdate(pageNo);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.left:
			finish();
			break;

		}

	}

}
