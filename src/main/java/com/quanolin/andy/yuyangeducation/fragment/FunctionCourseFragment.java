/*
 * Shows a paged, searchable list of courses for one area and lets the user sign up for or collect
 * a course. getdate posts the area, search text, stored user id and page to courseList.do, and the
 * base handler delivers the JSON back to handleMessage under 5003. There, page 1 replaces the list
 * and later pages extend it, and then a new adapter is bound. Pull-to-refresh, load-more and the
 * search button all feed getdate through the shared pageNo field. Collect taps go through
 * iscollect to saveCollectCourse.do, and its reply under 5005 flips the tapped row's flag using
 * the static collectPosition and iscollect recorded before the request.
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
import com.quanolin.andy.yuyangeducation.AffirmIndentActivity;
import com.quanolin.andy.yuyangeducation.CourseDetailsActivity;
import com.quanolin.andy.yuyangeducation.LoginActivity;
import com.quanolin.andy.yuyangeducation.R;
import com.quanolin.andy.yuyangeducation.adapter.FunctionCourseListAdapter;
import com.quanolin.andy.yuyangeducation.context.Constants;
import com.quanolin.andy.yuyangeducation.handler.QuanoLinEducationBaseHandler;
import com.quanolin.andy.yuyangeducation.myview.XListView;
import com.quanolin.andy.yuyangeducation.response.BaseResponse;
import com.quanolin.andy.yuyangeducation.response.CourseListBean;
import com.quanolin.andy.yuyangeducation.response.CourseListResponse;
import com.quanolin.andy.yuyangeducation.utils.QuanoLinEducationToastUtils;

import java.util.ArrayList;
import java.util.List;

/*
 * 课程列表界面
 * */
public class FunctionCourseFragment extends QuanoLinEducationBaseFragment implements XListView.IXListViewListener {
	View view;
	XListView myXListView;
	View nulldate;
	public FunctionCourseListAdapter adapter;
	/**
	 * Read when the fragment is constructed, from the intent of the activity held in
	 * Constants.functionactivity, so that activity must be set before this fragment is created;
	 * every list request reuses this value.
	 */
	public String area = Constants.functionactivity.getIntent().getStringExtra("area");
	/**
	 * Current page, starting at 1; handleMessage reads this field, not the getdate argument, to
	 * decide between replacing and appending rows.
	 */
	int pageNo = 1;
	int loadflag = 1;
	private TextView searchbutton;
	/**
	 * Kept between requests so refresh and load-more repeat the last search; it stays empty until
	 * the search button is pressed.
	 */
	public String searchName = "";
	/**
	 * On page 1 this is rebound to the server's list, so after the first load it is whatever list
	 * object the response holds, not this initial one.
	 */
	public List<CourseListBean> list = new ArrayList<CourseListBean>();
	/**
	 * Static, so the value is shared by every instance of this class; -1 means no row has been
	 * tapped and keeps the 5005 handler from touching the list.
	 */
	public static int collectPosition = -1;// 记录更新的点击课程
	/**
	 * Holds the state before the toggle: "1" means the request removes the course, so the reply
	 * sets the row to "0".
	 */
	public static String iscollect = "1";// 1收藏状态，0未收藏状态

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_teacher, container, false);
		// init runs here because it looks up child views of the inflated layout and immediately
		// requests page 1.
		init();
		return view;
	}

	public void init() {
		nulldate = view.findViewById(R.id.nulldate);
		myXListView = (XListView) view.findViewById(R.id.listview);
		myXListView.setPullLoadEnable(true);
		searchbutton = (TextView) view.findViewById(R.id.searchbutton);
		searchbutton.setOnClickListener(this);

		myXListView.setXListViewListener(this);
		myXListView.setPullRefreshEnable(true);
		// The first request uses pageNo 1 and an empty search name.
		getdate(pageNo, searchName);
	}

	/**
	 * The parameters shadow the fields; callers pass the fields, so the request and the response
	 * handler agree on the page. The user id comes from the "first_start_config" preferences and
	 * is sent as an empty string when none is stored.
	 */
	public void getdate(int pageNo, String searchName) {
		RequestParams params = new RequestParams();
		params.put("area", area);// 地区
		params.put("searchName", searchName);// 搜索名称
		SharedPreferences shared1 = Constants.functionactivity.getSharedPreferences("first_start_config",
				Context.MODE_PRIVATE);
		String userId = shared1.getString(Constants.userID, "");
		params.put("userId", userId);
		params.put("pageSize", Constants.pageSize);
		params.put("pageNo", pageNo);
		params.put("sign", "quanolin");
		// The handler posts the result back to this fragment's handler with what 5003, which
		// handleMessage matches.
		QuanoLinEducationBaseHandler handler1 = new QuanoLinEducationBaseHandler("courseList.do", 5003, handler,
				Constants.functionactivity, params);
		handler1.submit();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.searchbutton:
			EditText home_search = (EditText) view.findViewById(R.id.home_search);
			// Concatenating with "" turns the editable text into a String; trimming means a search
			// of only spaces sends an empty name.
			searchName = home_search.getText() + "";
			searchName = searchName.trim();
			Constants.functionactivity.invisibleKeytable(Constants.functionactivity);// 隐藏键盘
			// 新的搜索从第一页开始
			pageNo = 1;
			getdate(pageNo, searchName);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 5003:
			// Only code 500 counts as failure; any other code is treated as a page of results.
			CourseListResponse response = gson.fromJson((String) msg.obj, CourseListResponse.class);
			if (response.getCode() != 500) {
				nulldate.setVisibility(View.GONE);
				if (pageNo == 1) {
					list.clear();
					myXListView.stopRefresh();
					// This replaces the cleared list rather than filling it, so the item click
					// listener below reads this new object.
					list = response.getResult();
				} else {
					myXListView.stopRefresh();
					list.addAll(response.getResult());
				}

				// A fresh adapter is built on every response, so listeners are reattached each
				// time and the scroll position has to be restored below.
				adapter = new FunctionCourseListAdapter(Constants.functionactivity, list);
				// 判断是否显示加载按钮
				if (response.getResult() != null && response.getResult().size() < Constants.pageSize) {
					myXListView.setPullLoadEnable(false);
					if (pageNo > 1)
						QuanoLinEducationToastUtils.showLongText("没有更多数据");
				} else {
					myXListView.setPullLoadEnable(true);
				}

				myXListView.setAdapter(adapter);
				// 滚动到加载之前的Id列
				if (pageNo > 1) {
					// Set after the adapter, which scrolls back to the top, it selects the
					// first row of the new page: with a page size of 10, page 3 selects row 20.
					myXListView.setSelection(((pageNo - 1) * Constants.pageSize));
				}
				// Signup needs the login flag from preferences; without it the user is sent to
				// LoginActivity with "ss" set to "1" instead of to the order screen.
				adapter.setOnRightItemClickListener(new FunctionCourseListAdapter.onRightItemClickListener() {
					@Override
					public void onRightItemClick(View v, final int position, CourseListBean listBean) {
						Intent intent = null;
						SharedPreferences shared1 = Constants.functionactivity.getSharedPreferences(
								"first_start_config", Context.MODE_PRIVATE);
						final boolean islog = shared1.getBoolean("islog", false);
						switch (v.getId()) {
						case R.id.signup:
							if (islog) {
								// 跳转到课程确认订单界面
								intent = new Intent(Constants.functionactivity, AffirmIndentActivity.class);
								intent.putExtra("courseId", listBean.getCourseId());
							} else {
								QuanoLinEducationToastUtils.showLongText("请先登录");
								intent = new Intent(Constants.functionactivity, LoginActivity.class);
								intent.putExtra("ss", "1");
							}
							Constants.functionactivity.startActivity(intent);
							break;
						case R.id.collect:

							if (islog) {

								// The adapter position is stored so the 5005 reply can update the
								// same row.
								collectPosition = position;
								// The request asks for the opposite of the row's current flag: a
								// collected course sends "0", and anything else, including null,
								// sends "1".
								if ("1".equals(listBean.getIscollect())) {
									// 取消收藏
									iscollect = "1";
									iscollect("0", listBean.getCourseId());
								} else {
									// 添加收藏
									iscollect = "0";
									iscollect("1", listBean.getCourseId());
								}
							} else {
								QuanoLinEducationToastUtils.showLongText("请先登录");
								intent = new Intent(Constants.functionactivity, LoginActivity.class);
								intent.putExtra("ss", "1");
								Constants.functionactivity.startActivity(intent);
							}
							break;
						}
					}
				});
				// 点击条目进入课程详情
				myXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View itemView, final int position, long id) {
						Intent intent = new Intent(Constants.functionactivity, CourseDetailsActivity.class);
						// Positions above 0 are shifted down by one and position 0 maps to index
						// 0, so positions 0 and 1 both open the first course and position 4 opens
						// index 3.
						if (position > 0) {
							intent.putExtra("courseId", list.get(position - 1).getCourseId());
							intent.putExtra("teacherLogUrl", list.get(position - 1).getTeacherPic());
							intent.putExtra("flag", list.get(position - 1).getIsapply());
						} else {
							intent.putExtra("courseId", list.get(position).getCourseId());
							intent.putExtra("teacherLogUrl", list.get(position).getTeacherPic());
							intent.putExtra("flag", list.get(position).getIsapply());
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
		case 5005:
			// The parsed reply is not inspected; the row flag and the toast follow only the
			// iscollect value stored before the request.
			BaseResponse response1 = gson.fromJson((String) msg.obj, BaseResponse.class);
			if (iscollect.equals("1")) {
				// The bounds check covers a list that a refresh has replaced or shortened since
				// the tap.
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
			// Redraws the row with its new flag without fetching the page again.
			adapter.notifyDataSetChanged();
			break;
		}
		return false;
	}

	/**
	 * 收藏课程
	 */
	public void iscollect(String iscollect, String courseId) {
		RequestParams params = new RequestParams();
		SharedPreferences shared1 = Constants.functionactivity.getSharedPreferences("first_start_config",
				Context.MODE_PRIVATE);
		String userId = shared1.getString(Constants.userID, "");
		params.put("userId", userId);// 用户id
		params.put("iscollect", iscollect);
		params.put("courseId", courseId);// 课程id
		params.put("sign", "quanolin");
		QuanoLinEducationBaseHandler handler1 = new QuanoLinEducationBaseHandler("saveCollectCourse.do", 5005, handler,
				Constants.functionactivity, params);
		handler1.submit();
	}

	@Override
	public void onRefresh() {
		// Refresh resets to page 1 so the response replaces the list using the current search.
		pageNo = 1;
		getdate(pageNo, searchName);

	}

	@Override
	public void onLoadMore() {
		// The page advances before the request so the response appends rows and scrolls to the new
		// ones.
		pageNo++;
		getdate(pageNo, searchName);
	}
}
