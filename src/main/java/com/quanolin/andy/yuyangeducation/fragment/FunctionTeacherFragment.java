/*
 * Shows a paged, searchable list of teachers for one area and lets a logged-in user collect or
 * uncollect a teacher. The search button, pull-to-refresh and load-more all set the shared pageNo
 * field and call getdate, which posts to queryTeacherInfoList.do. The reply returns to
 * handleMessage under 5000, where page 1 replaces the list and later pages append, and then a new
 * adapter is bound with its listeners. A collect tap records the row and its prior state in static
 * fields, and iscollect sends saveCollectTeacher.do; its reply under 5006 flips that row's flag
 * and redraws.
 */
package com.quanolin.andy.yuyangeducation.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.tandong.sa.loopj.RequestParams;
import com.quanolin.andy.yuyangeducation.LoginActivity;
import com.quanolin.andy.yuyangeducation.R;
import com.quanolin.andy.yuyangeducation.TeacherDetailsActivity;
import com.quanolin.andy.yuyangeducation.adapter.FunctionTeacherListAdapter;
import com.quanolin.andy.yuyangeducation.context.Constants;
import com.quanolin.andy.yuyangeducation.handler.QuanoLinEducationBaseHandler;
import com.quanolin.andy.yuyangeducation.myview.XListView;
import com.quanolin.andy.yuyangeducation.response.BaseResponse;
import com.quanolin.andy.yuyangeducation.response.TeacherListBean;
import com.quanolin.andy.yuyangeducation.response.TeacherListResponse;
import com.quanolin.andy.yuyangeducation.utils.QuanoLinEducationToastUtils;

import java.util.ArrayList;
import java.util.List;

public class FunctionTeacherFragment extends QuanoLinEducationBaseFragment implements XListView.IXListViewListener {
	View view;
	XListView myXListView;
	View nulldate;
	public FunctionTeacherListAdapter adapter;
	/**
	 * Taken at construction from Constants.functionactivity's intent, so that activity has to
	 * exist before the fragment is built.
	 */
	public String area = Constants.functionactivity.getIntent().getStringExtra("area");
	/**
	 * handleMessage checks this field, so it must already hold the requested page when a reply
	 * arrives.
	 */
	int pageNo = 1;
	int loadflag = 1;
	private TextView searchbutton;
	/**
	 * On page 1 this reference is replaced by the server's list, and the click listeners read
	 * whichever list it holds when tapped.
	 */
	public List<TeacherListBean> list = new ArrayList<TeacherListBean>();
	public String searchName = "";
	/**
	 * Static and shared across instances; -1 leaves the list untouched in the 5006 handler.
	 */
	public static int collectPosition = -1;// 记录更新的点击老师
	/**
	 * Records the teacher's state before the tap, so "1" here leads the reply to mark the row "0".
	 */
	public static String iscollect = "1";// 1是收藏，0未收藏

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_teacher, container, false);
		init();
		return view;
	}

	public void init() {
		nulldate = view.findViewById(R.id.nulldate);
		myXListView = (XListView) view.findViewById(R.id.listview);
		searchbutton = (TextView) view.findViewById(R.id.searchbutton);
		searchbutton.setOnClickListener(this);
		myXListView.setPullLoadEnable(true);
		myXListView.setXListViewListener(this);
		myXListView.setPullRefreshEnable(true);

		// Loads page 1 with an empty search as soon as the views exist.
		getdate(pageNo, searchName);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.searchbutton:
			EditText home_search = (EditText) view.findViewById(R.id.home_search);
			// Converts the editable text to a String; after trimming, blank input searches with an
			// empty name.
			searchName = home_search.getText() + "";
			searchName = searchName.trim();
			Constants.functionactivity.invisibleKeytable(Constants.functionactivity);// 隐藏键盘
			// 新的搜索从第一页开始
			pageNo = 1;
			getdate(pageNo, searchName);
			break;
		}
	}

	/**
	 * userId falls back to an empty string when no id is stored, and the page argument mirrors the
	 * field so replies match the request.
	 */
	public void getdate(int pageNo, String searchName) {
		RequestParams params = new RequestParams();
		SharedPreferences shared1 = Constants.functionactivity.getSharedPreferences("first_start_config",
				Context.MODE_PRIVATE);
		String userId = shared1.getString(Constants.userID, "");
		params.put("userId", userId);// 用户id
		params.put("area", area);// 地区id
		params.put("searchName", searchName);//搜索名称
		params.put("pageSize", Constants.pageSize);
		params.put("pageNo", pageNo);
		params.put("sign", "quanolin");
		// Replies arrive in handleMessage with what 5000; collect replies use 5006.
		QuanoLinEducationBaseHandler handler1 = new QuanoLinEducationBaseHandler("queryTeacherInfoList.do", 5000, handler,
				Constants.functionactivity, params);
		handler1.submit();
	}

	@Override
	public boolean handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 5000:
			TeacherListResponse response = gson.fromJson((String) msg.obj, TeacherListResponse.class);
			// Any code other than 500 is handled as data.
			if (response.getCode() != 500) {
				nulldate.setVisibility(View.GONE);
				if (pageNo == 1) {
					list.clear();
					myXListView.stopRefresh();
					// This swaps the reference rather than copying into the cleared list.
					list = response.getResult();
				} else {
					myXListView.stopRefresh();
					list.addAll(response.getResult());
				}
				adapter = new FunctionTeacherListAdapter(Constants.functionactivity, list);
				// 判断是否显示加载按钮
				if (response.getResult() != null && response.getResult().size() < Constants.pageSize) {
					myXListView.setPullLoadEnable(false);
					if (pageNo > 1)
						QuanoLinEducationToastUtils.showLongText("没有更多数据");
				} else {
					myXListView.setPullLoadEnable(true);
				}
				// Only the collect button is handled; other right-hand clicks do nothing.
				adapter.setOnRightItemClickListener(new FunctionTeacherListAdapter.onRightItemClickListener() {
					@Override
					public void onRightItemClick(View v, final int position, TeacherListBean listBean) {
						SharedPreferences shared1 = Constants.functionactivity.getSharedPreferences(
								"first_start_config", Context.MODE_PRIVATE);
						final boolean islog = shared1.getBoolean("islog", false);
						switch (v.getId()) {
						case R.id.collect:
							if (islog) {

								collectPosition = position;
								// Sends the reverse of the current flag, so a null or "0" flag
								// requests "1".
								if ("1".equals(listBean.getIscollect())) {
									// 取消收藏
									iscollect = "1";
									iscollect("0", listBean.getTeacherid());
								} else {
									// 添加收藏
									iscollect = "0";
									iscollect("1", listBean.getTeacherid());
								}

							} else {
								QuanoLinEducationToastUtils.showLongText("请先登录");
								// Without the login flag the user goes to the login screen, marked
								// with "ss" = "1", and no collect request is sent.
								Intent intent = new Intent(Constants.functionactivity, LoginActivity.class);
								intent.putExtra("ss", "1");
								Constants.functionactivity.startActivity(intent);
							}
							break;
						}

					}
				});
				myXListView.setAdapter(adapter);
				if (pageNo > 1) {
					// Set after the adapter, which scrolls back to the top, it selects the
					// first row of the new page: with a page size of 10, page 2 selects row 10.
					myXListView.setSelection(((pageNo - 1) * Constants.pageSize));
				}
				// 点击条目进入老师详情
				myXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
						Intent intent = new Intent(Constants.functionactivity, TeacherDetailsActivity.class);
						// The index is position - 1 above 0, so positions 0 and 1 both open the
						// first teacher and position 5 opens index 4.
						if (position > 0) {
							intent.putExtra("teacherId", list.get(position - 1).getTeacherid());
							intent.putExtra("teacherName", list.get(position - 1).getRealName());
							intent.putExtra("motto", list.get(position - 1).getMotto());
							intent.putExtra("teacherLogUrl", list.get(position - 1).getUserPhoto());
						} else {
							intent.putExtra("teacherId", list.get(position).getTeacherid());
							intent.putExtra("teacherName", list.get(position).getRealName());
							intent.putExtra("motto", list.get(position).getMotto());
							intent.putExtra("teacherLogUrl", list.get(position).getUserPhoto());
						}
						Constants.functionactivity.startActivity(intent);
					}
				});
			} else {
				// Code 500 ends the load-more and turns pull-to-load off; rows already shown stay,
				// but a search or refresh that finds nothing shows the empty state.
				if (pageNo == 1) {
					myXListView.setAdapter(null);
					nulldate.setVisibility(View.VISIBLE);
				}
				myXListView.stopRefresh();
				myXListView.stopLoadMore();
				QuanoLinEducationToastUtils.showLongText("没有更多数据");
				myXListView.setPullLoadEnable(false);
			}
			break;
		case 5006:
			BaseResponse response1 = gson.fromJson((String) msg.obj, BaseResponse.class);
			// The reply body is parsed, but the outcome shown depends only on the stored
			// iscollect.
			if (iscollect.equals("1")) {
				// Checks that the saved position still fits the list, which a refresh may have
				// replaced since the tap.
				if (list.size() > 0 && list.size() > collectPosition && collectPosition != -1) {
					list.get(collectPosition).setIscollect("0");
				}
				QuanoLinEducationToastUtils.showLongText("取消收藏成功");
			} else {
				if (list.size() > 0 && list.size() > collectPosition && collectPosition != -1) {
					list.get(collectPosition).setIscollect("1");
				}
				QuanoLinEducationToastUtils.showLongText("添加收藏成功");
			}
			adapter.notifyDataSetChanged();
			break;
		}
		return false;
	}

	/**
	 * 收藏老师
	 */
	public void iscollect(String iscollect, String teacherId) {
		RequestParams params = new RequestParams();
		SharedPreferences shared1 = Constants.functionactivity.getSharedPreferences("first_start_config",
				Context.MODE_PRIVATE);
		String userId = shared1.getString(Constants.userID, "");
		params.put("userId", userId);// 用户id
		params.put("iscollect", iscollect);// 操作,0，取消收藏，1收藏
		params.put("teacherId", teacherId);// 老师id
		params.put("sign", "quanolin");
		QuanoLinEducationBaseHandler handler1 = new QuanoLinEducationBaseHandler("saveCollectTeacher.do", 5006, handler,
				Constants.functionactivity, params);
		handler1.submit();
	}

	@Override
	public void onRefresh() {
		// Returns to page 1 so the reply replaces the list using the current search.
		pageNo = 1;
		getdate(pageNo, searchName);
	}

	@Override
	public void onLoadMore() {
		// Incremented first, so the reply is treated as an appended page and the selection moves
		// to its first row.
		pageNo++;
		getdate(pageNo, searchName);
	}
}
