/*
 * Lists the signed-in user's collected teachers in a pull-to-refresh, pageable XListView and lets
 * the user select rows for batch removal or flip one row's collect flag. Every server call puts
 * the stored user id into RequestParams and hands them to QuanoLinEducationBaseHandler with a
 * request code. Replies come back to handleMessage, which switches on that code: 9001 is a list
 * page, 9002 is a batch delete and 5006 is a collect toggle. The pageNo field is shared by
 * requests and replies: onRefresh resets it to 1, onLoadMore increments it, and the list reply
 * reads it to decide whether to replace or append rows.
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
import android.widget.TextView;

import com.tandong.sa.loopj.RequestParams;
import com.quanolin.andy.yuyangeducation.LoginActivity;
import com.quanolin.andy.yuyangeducation.R;
import com.quanolin.andy.yuyangeducation.TeacherDetailsActivity;
import com.quanolin.andy.yuyangeducation.adapter.CollectTeacherListAdapter;
import com.quanolin.andy.yuyangeducation.context.Constants;
import com.quanolin.andy.yuyangeducation.handler.QuanoLinEducationBaseHandler;
import com.quanolin.andy.yuyangeducation.myview.XListView;
import com.quanolin.andy.yuyangeducation.response.BaseResponse;
import com.quanolin.andy.yuyangeducation.response.TeacherListBean;
import com.quanolin.andy.yuyangeducation.response.TeacherListResponse;
import com.quanolin.andy.yuyangeducation.utils.QuanoLinEducationToastUtils;

import java.util.ArrayList;
import java.util.List;

public class CollectTeacherFragment extends QuanoLinEducationBaseFragment implements XListView.IXListViewListener {
	View view;
	XListView myXListView;// 列表对象
	/**
	 * The list reply reads pageNo when it arrives, so that reply is treated as belonging to
	 * whichever page was requested last.
	 */
	int pageNo = 1, loadflag = 1;
	public List<TeacherListBean> list = new ArrayList<TeacherListBean>();
	/**
	 * This adapter is only a starting value, because every 9001 reply builds a new one around the
	 * current list.
	 */
	public CollectTeacherListAdapter adapter = new CollectTeacherListAdapter(Constants.MainActivity, list);
	View nulldate;
	/**
	 * These views, together with bottom, collectPosition and iscollect, are static, so every
	 * instance of this fragment shares one copy of each.
	 */
	public static TextView allselect, deleteselected;
	/**
	 * Holds the ids of the selected rows and is sent as is by the delete button.
	 */
	public List<String> teacherIds = new ArrayList<String>();
	public static View bottom;
	/**
	 * Row whose collect toggle is in flight; -1 means none, and the 5006 reply only touches a row
	 * that is still within the list.
	 */
	public static int collectPosition = -1;
	/**
	 * Row state from before the toggle: "1" means it was collected, so the 5006 reply sets the row
	 * to "0" and shows the removal toast.
	 */
	public static String iscollect = "1";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_collectteacher, container, false);
		init();
		return view;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.allselect:
			// The label text doubles as the select-all state: "全选" marks every row and rebuilds
			// teacherIds from scratch, "取消全选" clears both, and any other text changes nothing but
			// still redraws.
			if (allselect.getText().toString().trim().equals("全选")) {
				allselect.setText("取消全选");
				teacherIds.clear();
				for (int i = 0; i < list.size(); i++) {
					list.get(i).setSelect(true);
					teacherIds.add(list.get(i).getTeacherid());
				}
			} else if (allselect.getText().toString().trim().equals("取消全选")) {
				allselect.setText("全选");
				teacherIds.clear();
				for (int i = 0; i < list.size(); i++) {
					list.get(i).setSelect(false);
				}
			}
			adapter.notifyDataSetInvalidated();
			break;
		case R.id.deleteselected:
			// The reply (9002) does not remove rows locally; it reloads page 1 instead.
			deleteCollectTeacher(teacherIds);
			break;

		default:
			break;
		}

	}

	/*
	 * 取消收藏
	 */
	public void deleteCollectTeacher(List<String> list) {
		RequestParams params = new RequestParams();
		SharedPreferences shared1 = getActivity().getSharedPreferences("first_start_config", Context.MODE_PRIVATE);
		String userId = shared1.getString(Constants.userID, "");
		params.put("userId", userId);
		// All ids travel as one string built by List.toString, e.g. ids a and b become "[a, b]".
		params.put("teacherId", list.toString());
		params.put("sign", "quanolin");
		new QuanoLinEducationBaseHandler("deleteCollectTeacher.do", 9002, handler,
				getActivity(), params).submit();
	}

	public void init() {
		nulldate = view.findViewById(R.id.nulldate);
		myXListView = (XListView) view.findViewById(R.id.listview);
		bottom = view.findViewById(R.id.bottom);
		myXListView.setPullLoadEnable(true);// 允许上拉
		myXListView.setXListViewListener(this);
		myXListView.setPullRefreshEnable(true);// 允许下拉
		allselect = (TextView) view.findViewById(R.id.allselect);
		deleteselected = (TextView) view.findViewById(R.id.deleteselected);
		allselect.setOnClickListener(this);
		deleteselected.setOnClickListener(this);
		// Loads the first page as soon as the views are bound, and the reply arrives as 9001.
		getdate(pageNo);
	}

	/**
	 * The page comes in as a parameter, but the reply handler reads the pageNo field, so callers
	 * set the field first, as onRefresh and onLoadMore do.
	 */
	public void getdate(int pageNo) {
		RequestParams params = new RequestParams();
		SharedPreferences shared1 = getActivity().getSharedPreferences("first_start_config", Context.MODE_PRIVATE);
		String userId = shared1.getString(Constants.userID, "");
		params.put("pageSize", Constants.pageSize);
		params.put("pageNo", pageNo);
		params.put("userId", userId);
		params.put("sign", "quanolin");
		new QuanoLinEducationBaseHandler("collectTeacher.do", 9001, handler, getActivity(),
				params).submit();
	}

	@Override
	public boolean handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 9001:// 收藏的老师列表
			TeacherListResponse response = gson.fromJson((String) msg.obj, TeacherListResponse.class);
			// Any code other than 500 counts as success; 500 ends both refresh and load-more,
			// shows the no-more toast and disables pull-up.
			if (response.getCode() != 500) {
				nulldate.setVisibility(View.GONE);
				if (pageNo == 1) {
					list.clear();
					// the reloaded rows are unselected, so no id stays selected either
					teacherIds.clear();
					allselect.setText("全选");
					myXListView.stopRefresh();
					// On page 1 the list field is pointed at the server's result list itself, so
					// later appends and selections work on that object.
					list = response.getResult();
				} else {
					myXListView.stopRefresh();
					list.addAll(response.getResult());
				}
				if (Constants.isedit == 1) {
					for (int i = 0; i < list.size(); i++) {
						list.get(i).setVisible(true);
					}

				}
				// A new adapter wraps the current list on every reply, which is why both listeners
				// below are attached again each time.
				adapter = new CollectTeacherListAdapter(Constants.MainActivity, list);
				// A short page ends paging: with a page size of 10, a reply of 7 rows disables
				// pull-up, and the toast appears only when that page is beyond page 1.
				if (response.getResult() != null && response.getResult().size() < (Constants.pageSize)) {
					myXListView.setPullLoadEnable(false);
					if (pageNo > 1) {
						QuanoLinEducationToastUtils.showLongText("没有更多数据");
					}
				} else {
					myXListView.setPullLoadEnable(true);
				}
				adapter.setOnRightItemClickListener(new CollectTeacherListAdapter.onRightItemClickListener() {

					@Override
					public void onRightItemClick(View v, int position, TeacherListBean listBean) {
						SharedPreferences mySharedPreferences = getActivity().getSharedPreferences(
								"first_start_config", Context.MODE_PRIVATE);
						boolean islog = mySharedPreferences.getBoolean("islog", false);
						switch (v.getId()) {
						case R.id.collect:
							if (islog) {
								// Remembers the row for the 5006 reply and asks the server for the
								// opposite of the row's current flag.
								collectPosition = position;
								if (listBean.getIscollect().equals("1")) {
									iscollect = "1";
									iscollect("0", listBean.getTeacherid());
								} else {// 添加收藏
									iscollect = "0";
									iscollect("1", listBean.getTeacherid());
								}
							} else {
								QuanoLinEducationToastUtils.showLongText("请先登录");
								Intent intent = new Intent(getActivity(), LoginActivity.class);
								intent.putExtra("ss", "1");
								getActivity().startActivity(intent);
							}
							break;
						case R.id.selectitem:
							// Flips the row's select flag and adds or removes its id, so
							// teacherIds stays in step with the flags.
							if (listBean.isSelect()) {
								teacherIds.remove(listBean.getTeacherid());
								list.get(position).setSelect(false);
							} else {
								list.get(position).setSelect(true);
								teacherIds.add(listBean.getTeacherid());
							}
							adapter.notifyDataSetInvalidated();
							break;

						default:
							break;
						}

					}
				});
				myXListView.setAdapter(adapter);
				if (pageNo > 1) {
					// Set after the adapter, which scrolls back to the top, it jumps to where the
					// new page starts: page 3 with a page size of 10 selects row 20.
					myXListView.setSelection((pageNo - 1) * Constants.pageSize);
				}
				myXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
						Intent intent = new Intent(getActivity(), TeacherDetailsActivity.class);
						// Positions above 0 are shifted down by one to index list, while position
						// 0 maps straight to the first row.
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
						getActivity().startActivity(intent);

					}
				});
			} else {
				myXListView.stopRefresh();
				myXListView.stopLoadMore();
				QuanoLinEducationToastUtils.showLongText("没有更多数据");
				myXListView.setPullLoadEnable(false);
			}
			break;
		case 9002:// 取消收藏后重新加载
			// Resets to page 1 before reloading, so the 9001 reply replaces the list instead of
			// appending to it.
			pageNo = 1;
			list.clear();
			adapter.notifyDataSetInvalidated();
			getdate(pageNo);
			break;
		case 5006:// 收藏状态切换
			BaseResponse bResponse = gson.fromJson((String) msg.obj, BaseResponse.class);
			// The new flag comes from the state saved before the request, not from the parsed
			// reply.
			if (iscollect.equals("1")) {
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

		default:
			break;
		}
		return false;
	}

	public void iscollect(String iscollect, String teacherId) {
		RequestParams params = new RequestParams();
		SharedPreferences shared1 = getActivity().getSharedPreferences("first_start_config", Context.MODE_PRIVATE);
		String userId = shared1.getString(Constants.userID, "");
		params.put("userId", userId);
		params.put("iscollect", iscollect);
		params.put("teacherid", teacherId);
		params.put("sign", "quanolin");
		// The reply arrives as code 5006 and updates the row at collectPosition.
		new QuanoLinEducationBaseHandler("saveCollectCourse.do", 5006, handler,
				getActivity(), params).submit();
	}

	@Override
	public void onRefresh() {
		// Page 1 makes the reply clear the selection and replace the rows.
		pageNo = 1;
		getdate(pageNo);
	}

	@Override
	public void onLoadMore() {
		// The counter moves before the request, so the reply sees the new page and appends.
		pageNo++;
		getdate(pageNo);
	}

}
