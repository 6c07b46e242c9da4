/*
 * Shows the user's orders fetched with state 2 as a paged pull-to-refresh list, and lets a long
 * press delete one of them. getdate posts a request to myOrder.do, and the reply comes back as
 * message 6004 to handleMessage. That handler replaces or extends list, builds a new adapter and
 * attaches the row listeners again. A long press saves delete_id and deleteIndex and shows an
 * overlay. Confirming it calls deleteOrder, and its 10005 reply removes that row. The field
 * pageNo, set by onRefresh and onLoadMore, tells handleMessage whether a reply is a fresh first
 * page or an extra page.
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

/**
 * 待付款片段 Fragment
 */
public class OnPaymentIndentFragment extends QuanoLinEducationBaseFragment implements
		XListView.IXListViewListener {
	View view;
	XListView myXListView;
	View nulldate;// 若没有数据则显示的片段
	/**
	 * Current 1-based page: onRefresh resets it to 1, onLoadMore raises it, and handleMessage
	 * reads it to choose between replacing and appending.
	 */
	int pageNo = 1;
	int loadflag = 1;

	/** 适配器 */
	public IndentListAdapter adapter;
	/**
	 * Rows in display order. The click handlers subtract one from any list position above 0 to get
	 * an index into this list.
	 */
	public List<IndentBean> list = new ArrayList<IndentBean>();
	/**
	 * Flag: 1 while the delete overlay shown by a long press is visible, 0 otherwise. While
	 * it is 1, tapping a row does not open the order detail.
	 */
	public int deletePanelShown = 0;

	public int deleteIndex = -1;// 长按项在list中的位置，-1表示未选中

	/**
	 * Delete overlay. A tap on the overlay itself or on cancel closes it without deleting.
	 */
	View onlong_delete;
	public String delete_id = "";// 被删除订单的编号

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view must be assigned before init runs, because init looks up its child views
		// through this field.
		view = inflater.inflate(R.layout.fragment_allindent, container, false);
		init();

		return view;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		// All three overlay buttons hide the overlay and clear deletePanelShown. Only affirm sends the
		// delete request.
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
	 * Posts orderno plus the fixed sign. It uses Constants.indentactivity as the context, not
	 * getActivity().
	 */
	public void deleteOrder(String id) {
		// 删除指定订单
		RequestParams params1 = new RequestParams();
		params1.put("sign", "quanolin");
		params1.put("orderno", id);

		// The reply comes back as message 10005, where the row at deleteIndex is removed from list.
		new QuanoLinEducationBaseHandler("deleteOrder.do", 10005,
				handler, Constants.indentactivity, params1).submit();

	}

	/**
	 * Wires the overlay and its affirm and cancel buttons to this fragment's onClick, turns on
	 * both pull directions, and requests the first page.
	 */
	public void init() {
		nulldate = view.findViewById(R.id.nulldate);
		myXListView = (XListView) view.findViewById(R.id.listview);

		onlong_delete = view.findViewById(R.id.onlong_delete);
		onlong_delete.setOnClickListener(this);
		view.findViewById(R.id.affirm).setOnClickListener(this);
		view.findViewById(R.id.cancel).setOnClickListener(this);

		myXListView.setPullLoadEnable(true);
		myXListView.setXListViewListener(this);
		myXListView.setPullRefreshEnable(true);
		getdate(pageNo);

	}

	/**
	 * 获得当前fragment数据
	 */
	public void getdate(int pageNo) {

		// The pageNo parameter shadows the field of the same name. handleMessage reads the field,
		// so the two must hold the same value when a request is sent.
		RequestParams params = new RequestParams();

		SharedPreferences shared1 = getActivity().getSharedPreferences(
				"first_start_config", Context.MODE_PRIVATE);
		// Sends an empty userId when no id has been saved.
		String userId = shared1.getString(Constants.userID, "");

		params.put("userId", userId);
		params.put("pageSize", Constants.pageSize);
		params.put("pageNo", pageNo);
		params.put("sign", "quanolin");
		params.put("state", 2);
		new QuanoLinEducationBaseHandler("myOrder.do", 6004, handler,
				getActivity(), params).submit();
	}

	@Override
	public boolean handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case 6004:
			// msg.obj holds the raw JSON reply, which is parsed here into an IndentResponse.
			IndentResponse response = gson.fromJson((String) msg.obj,
					IndentResponse.class);
			// A code of 500 goes to the else branch, which stops both loading indicators and turns
			// pull-up loading off.
			if (response.getCode() != 500) {// 这里判断是否还有更多数据

				// Any reply not coded 500 hides the empty-state view, even when the result list is
				// empty.
				nulldate.setVisibility(View.GONE);
				// 这一段是添加数据还是重新加载
				if (pageNo == 1) {
					list.clear();
					myXListView.stopRefresh();
					// After the clear, list points at the response's own list, so later pages are
					// appended to that object.
					list = response.getResult();
				} else {

					myXListView.stopRefresh();
					list.addAll(response.getResult());
				}
				// Each reply builds a fresh adapter over the whole list, and the scroll position
				// is then restored below.
				adapter = new IndentListAdapter(list);

				// 这个判断是关闭或者显示底部
				if (response.getResult() != null) {
					// A short page means no more pages are left. With pageSize 10, a reply of 7
					// rows turns load-more off. The toast appears only after page 1.
					if (response.getResult().size() < Constants.pageSize) {

						myXListView.setPullLoadEnable(false);
						if (pageNo > 1) {

							QuanoLinEducationToastUtils.showLongText("没有更多数据");

						}
					} else {

						myXListView.setPullLoadEnable(true);
					}

				} else {
					myXListView.setPullLoadEnable(true);
				}
				myXListView.setAdapter(adapter);
				if (pageNo > 1) {
					// Set after the adapter, which scrolls back to the top, it scrolls to the index
					// where this page's rows start: pageSize 10 on page 3 gives 20.
					myXListView.setSelection(((pageNo - 1) * Constants.pageSize));

				}
				// The signup button on a row opens PayMentActivity with that row's order number,
				// price, course name, course id and flag "1".
				adapter.setOnRightItemClickListener(new IndentListAdapter.onRightItemClickListener() {

					@Override
					public void onRightItemClick(View v, int position,
							IndentBean listBean) {
						switch (v.getId()) {
						case R.id.signup:

							Intent intent = new Intent(getActivity(),
									PayMentActivity.class);
							intent.putExtra("indentnumber",
									listBean.getOrderNumber());
							intent.putExtra("price", listBean.getPrice());
							intent.putExtra("coursename",
									listBean.getCourseName());
							intent.putExtra("flag", "1");
							intent.putExtra("courseId",
									listBean.getCourseid());

							getActivity().startActivity(intent);

							break;
						default:
							break;
						}

					}
				});
				myXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View itemView,
							int position, long id) {
						// 跳转到订单详情Activity
						Intent intent = new Intent(getActivity(),
								MyIndentingDetailActivity.class);
						// List position 3 reads list index 2. Position 0 falls through to index 0.
						if (position > 0) {
							intent.putExtra("indentNumber", list.get(position - 1)
									.getOrderNumber());
						} else {
							intent.putExtra("indentNumber", list.get(position)
									.getOrderNumber());
						}

						// When the delete overlay is showing, the intent is built but never
						// started.
						if (deletePanelShown == 0) {
							Constants.indentactivity.startActivity(intent);
						}

					}

				});

				myXListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View itemView, int position, long id) {
						deletePanelShown = 1;
						onlong_delete.setVisibility(View.VISIBLE);
						// Uses the same position-to-index shift as the click handler, so delete_id
						// and deleteIndex name the same row.
						delete_id = list.get(position > 0 ? position - 1 : position).getOrderNumber();

						if (position > 0) {
							deleteIndex = position - 1;
						} else {
							deleteIndex = position;
						}

						// Returning false leaves the long press unconsumed, so the normal item
						// click can still follow. Setting deletePanelShown to 1 stops that click from
						// opening the detail.
						return false;
					}
				});

			} else {

				// The 500 branch: the list and adapter are left as they were.
				myXListView.stopRefresh();
				myXListView.stopLoadMore();
				QuanoLinEducationToastUtils.showLongText("没有更多数据");
				myXListView.setPullLoadEnable(false);
			}
			break;

		case 10005:
			// 删除指定订单

			if (deleteIndex > -1 && deleteIndex < list.size()) {
				list.remove(deleteIndex);
			}

			adapter.notifyDataSetInvalidated();

			break;

		}

		// Returns false for every message.
		return false;

	}

	/**
	 * 头部刷新
	 */
	@Override
	public void onRefresh() {
		// 这是刷新数据
		pageNo = 1;
		getdate(pageNo);

	}

	/**
	 * 底部刷新
	 */
	@Override
	public void onLoadMore() {
		// Moves to the next page before requesting it. The reply then appends rows, because pageNo
		// is above 1.
		pageNo++;
		getdate(pageNo);
	}

}
