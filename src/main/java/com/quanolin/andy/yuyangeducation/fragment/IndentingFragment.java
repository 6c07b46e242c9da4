/*
 * Shows one user's orders requested with state 1 in a paged pull-to-refresh list, and lets the
 * user delete an order with a long press. init wires up the list and requests page 1. onRefresh
 * and onLoadMore set pageNo and call getdate, and the reply comes back to handleMessage as what
 * 6003. There the page replaces or extends list, a new adapter is built and the row listeners are
 * attached again. A long press stores deleteIndex and delete_id and shows the confirm panel.
 * Affirm sends deleteOrder, and its reply, what 10005, removes that row from list.
 */
package com.quanolin.andy.yuyangeducation.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.tandong.sa.loopj.RequestParams;
import com.quanolin.andy.yuyangeducation.MyIndentingDetailActivity;
import com.quanolin.andy.yuyangeducation.PayMentActivity;
import com.quanolin.andy.yuyangeducation.R;
import com.quanolin.andy.yuyangeducation.adapter.IndentListAdapter;
import com.quanolin.andy.yuyangeducation.context.Constants;
import com.quanolin.andy.yuyangeducation.handler.QuanoLinEducationBaseHandler;
import com.quanolin.andy.yuyangeducation.myview.XListView;
import com.quanolin.andy.yuyangeducation.response.IndentBean;
import com.quanolin.andy.yuyangeducation.response.IndentResponse;
import com.quanolin.andy.yuyangeducation.utils.QuanoLinEducationToastUtils;

import java.util.ArrayList;
import java.util.List;

public class IndentingFragment extends QuanoLinEducationBaseFragment implements XListView.IXListViewListener {
	View view;
	XListView myXListView;
	View onlong_delete;
	View nulldate;
	public IndentListAdapter adapter;
	int pageNo = 1;
	int loadflag = 1;
	public List<IndentBean> list = new ArrayList<IndentBean>();
	/**
	 * These are read when the fragment is constructed, so Constants.indentactivity must already be
	 * set by then. This userId is the one passed to the payment screen, while getdate reads the
	 * preferences again on every call.
	 */
	SharedPreferences shared1 = Constants.indentactivity.getSharedPreferences(
			"first_start_config", Activity.MODE_PRIVATE);
	String userId = shared1.getString(Constants.userID, "");
	/**
	 * Set to 1 while the delete panel is visible and 0 otherwise; the long-press handler sets it
	 * and every panel button clears it.
	 */
	public int deletePanelShown = 0;
	/**
	 * Order number of the row picked by the last long press; affirm passes it to deleteOrder.
	 */
	public String delete_id = "";
	/** 正在删除的数据list的下标 */
	public int deleteIndex = -1;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_allindent, container, false);
		init();
		return view;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// All three panel buttons hide the panel and clear deletePanelShown, and only affirm goes
		// on to send the delete request.
		switch (v.getId()) {
		case R.id.onlong_delete:
			deletePanelShown = 0;
			onlong_delete.setVisibility(View.GONE);
			break;
		case R.id.affirm:
			deletePanelShown = 0;
			onlong_delete.setVisibility(View.GONE);
			
			deleteOrder(delete_id);
			break;
		case R.id.cancel:
			deletePanelShown = 0;
			onlong_delete.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}

	/**
	 * The reply arrives in handleMessage as what 10005, which removes list[deleteIndex].
	 */
	public void deleteOrder(String id) {
		RequestParams params2 = new RequestParams();
		params2.put("sign", "quanolin");
		params2.put("orderno", id);
		new QuanoLinEducationBaseHandler("deleteOrder.do", 10005, handler,
				Constants.indentactivity, params2).submit();
	}
	public void init() {
		nulldate=view.findViewById(R.id.nulldate);
		onlong_delete = view.findViewById(R.id.onlong_delete);
		onlong_delete.setOnClickListener(this);
		view.findViewById(R.id.affirm).setOnClickListener(this);
		view.findViewById(R.id.cancel).setOnClickListener(this);
		myXListView = (XListView) view.findViewById(R.id.listview);
		myXListView.setPullLoadEnable(true);
		myXListView.setXListViewListener(this);//继承了XList定义的接口，下拉刷新和上拉加载
		myXListView.setPullRefreshEnable(true);//加载时的刷新箭头
		getdate(pageNo);

	}

	/**
	 * The parameter shadows the field. handleMessage reads the field pageNo to choose between
	 * replacing and appending, so callers set the field first and pass the same value.
	 */
	public void getdate(int pageNo) {
		RequestParams params = new RequestParams();
		SharedPreferences shared1 = Constants.indentactivity
				.getSharedPreferences("first_start_config",
						Activity.MODE_PRIVATE);
		String userId = shared1.getString(Constants.userID, "");
		params.put("userId", userId);
		params.put("pageSize", Constants.pageSize);
		params.put("pageNo", pageNo);
		params.put("sign", "quanolin");
		params.put("state", 1);
		new QuanoLinEducationBaseHandler("myOrder.do", 6003, handler,
				Constants.indentactivity, params).submit();
	}
	@Override
	public boolean handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 6003:
			IndentResponse response = gson.fromJson((String) msg.obj,
					IndentResponse.class);
			// Code 500 is read as no more data: both pull indicators stop and load-more is turned
			// off. The method returns before the adapter or listeners are touched.
			if (response.getCode()== 500) {
				myXListView.stopRefresh();
				myXListView.stopLoadMore();
				QuanoLinEducationToastUtils.showLongText("没有更多数据");
				myXListView.setPullLoadEnable(false);
				return false;
			} else {
				nulldate.setVisibility(View.GONE);
				// Page 1 (the first load or a refresh) replaces list with the reply's result, and
				// later pages append to it.
				if (pageNo == 1) {
					list.clear();
					myXListView.stopRefresh();
					list = response.getResult();
				} else {
					myXListView.stopRefresh();
					list.addAll(response.getResult());

				}
				// A new adapter is built on every reply, so the right-item listener below is set
				// again each time.
				adapter = new IndentListAdapter(list);
				// A short page ends paging. With pageSize 10, a 7-row reply turns load-more off,
				// and the toast appears only past page 1; a full 10-row reply keeps load-more on.
				if (response.getResult()!= null&& response.getResult().size() < Constants.pageSize) {
					myXListView.setPullLoadEnable(false);
					if (pageNo > 1) {
						QuanoLinEducationToastUtils.showLongText("没有更多数据");
					}
				} else {
					myXListView.setPullLoadEnable(true);
				}
				myXListView.setAdapter(adapter);
				// Set after the adapter, which scrolls back to the top, it scrolls to the first
				// row of the newly loaded page: with pageSize 10, page 3 selects row 20.
				if (pageNo > 1) {
					myXListView.setSelection((pageNo - 1)* Constants.pageSize);
				}

			}
			adapter.setOnRightItemClickListener(new IndentListAdapter.onRightItemClickListener() {

				@Override
				public void onRightItemClick(View v, int position,
						IndentBean listBean) {
					switch (v.getId()) {

					case R.id.signup:

						// The pay button passes the row's order number, price, course name, weixin
						// and course id, plus the userId cached at construction, to
						// PayMentActivity with flag "1".
						Intent intent = new Intent(Constants.indentactivity,
								PayMentActivity.class);
						intent.putExtra("indentnumber",
								listBean.getOrderNumber());
						intent.putExtra("price", listBean.getPrice());
						intent.putExtra("coursename", listBean.getCourseName());
						intent.putExtra("flag", "1");
						intent.putExtra("weixin", listBean.getWeixin());
						intent.putExtra("userId", userId);
						intent.putExtra("courseId", listBean.getCourseid());
						Constants.indentactivity.startActivity(intent);
						break;
					}
				}
			});

			myXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View itemView,
						int position, long id) {
					Intent intent = new Intent(Constants.indentactivity,
							MyIndentingDetailActivity.class);
					// A position above 0 is moved down one before indexing, so position 3 reads
					// list[2]; position 0 reads list[0].
					if (position > 0) {
						intent.putExtra("indentNumber", list.get(position - 1)
								.getOrderNumber());
					} else {
						intent.putExtra("indentNumber",
								list.get(position).getOrderNumber());
					}
					if (deletePanelShown==0) {
						Constants.indentactivity.startActivity(intent);
					}else {
						return;
					}
					
				}
			});
			myXListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

				@Override
				public boolean onItemLongClick(AdapterView<?> parent,
						View itemView, int position, long id) {
					// Returning false leaves the press unconsumed, so a row click can still
					// follow. deletePanelShown stops that click from opening the detail page.
					deletePanelShown=1;
					onlong_delete.setVisibility(View.VISIBLE);
					if (position>0) {
						deleteIndex=position-1;
					}else{
						deleteIndex=position;
					}
					delete_id=list.get(deleteIndex).getOrderNumber();
					return false;
				}

			});
			break;
		case 10005:
			// The bounds check skips the removal when deleteIndex is still -1 or falls outside the
			// list held now.
			if (deleteIndex>-1 && deleteIndex<list.size()) {
				list.remove(deleteIndex);
			}
			
			adapter.notifyDataSetInvalidated();
			break;
		}
		return false;
	}

	@Override
	public void onRefresh() {
		// A pull-down always restarts at page 1, which makes handleMessage replace the list.
		pageNo = 1;
		getdate(pageNo);
	}

	@Override
	public void onLoadMore() {
		// pageNo is raised before the request, so handleMessage sees a page above 1 and appends.
		pageNo++;
		Log.e(pageNo + "==============", pageNo + "===============");
		getdate(pageNo);

	}

}
