/*
 * Shows a paged, pull-to-refresh list of the user's orders requested from myOrder.do with state 3,
 * and lets a long press delete one of them. onRefresh and onLoadMore set pageNo and call getdate.
 * The 6007 reply replaces the list for page 1 or appends to it for later pages, then rebuilds the
 * adapter and the click listeners. A long press records the order number and list index and shows
 * the delete panel. Confirming sends deleteOrder.do, and the 10005 reply removes that row locally.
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

public class IndentedFragment extends QuanoLinEducationBaseFragment implements XListView.IXListViewListener {
	View view;
	XListView myXListView;
	View nulldate;
	/**
	 * Page requested last; the 6007 reply reads it to choose between replace and append.
	 */
	int pageNo = 1;
	public IndentListAdapter adapter;
	int loadflag = 1;
	public List<IndentBean> list = new ArrayList<IndentBean>();
	/**
	 * Order number captured by the last long press and sent when deletion is confirmed.
	 */
	public String delete_id = "";
	View onlong_delete;
	/**
	 * 1 while the delete panel is open, 0 otherwise.
	 */
	public int deletePanelShown = 0;
	public int deleteIndex = -1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_allindent, container, false);
		init();
		return view;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Tapping the panel background closes it like cancel; delete_id stays until the next long
		// press.
		case R.id.onlong_delete:// 长按出现的删除
			deletePanelShown = 0;
			onlong_delete.setVisibility(View.GONE);
			break;
		case R.id.affirm:// 删除确定
			deletePanelShown = 0;
			onlong_delete.setVisibility(View.GONE);
			deleteOrder(delete_id);
			break;
		case R.id.cancel:// 删除取消
			deletePanelShown = 0;
			onlong_delete.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	// 删除长按出现的订单
	public void deleteOrder(String id) {
		RequestParams params = new RequestParams();
		params.put("sign", "YOUR_SIGN");
		params.put("orderno", id);// 订单号
		// The request uses Constants.indentactivity as its context, not getActivity().
		new QuanoLinEducationBaseHandler("deleteOrder.do", 10005, handler, Constants.indentactivity,
				params).submit();
	}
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
		// Loads page 1 as soon as the views exist, before any pull gesture.
		getdate(pageNo);
	}
	// 获取列表信息
	public void getdate(int pageNo) {
		RequestParams params = new RequestParams();
		SharedPreferences shared =
				getActivity().getSharedPreferences("first_start_config", Context.MODE_PRIVATE);
		// Missing user id is sent as "".
		String userId = shared.getString(Constants.userID, "");
		params.put("userId", userId);
		params.put("pageSize", Constants.pageSize);
		params.put("pageNo", pageNo);
		params.put("sign", "YOUR_SIGN");
		params.put("state", 3);// 订单状态
		new QuanoLinEducationBaseHandler("myOrder.do", 6007, handler,
				getActivity(), params).submit();
	}
	@Override
	public boolean handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 6007:// 订单列表
			IndentResponse res = gson.fromJson((String) msg.obj, IndentResponse.class);
			// Only code 100 updates the list; any other code just stops the refresh and load-more
			// indicators.
			if (res.getCode() == 100) {
				nulldate.setVisibility(View.GONE);
				// Page 1 takes the reply's list object itself; later pages are appended to it.
				if (pageNo == 1) {
					list.clear();
					myXListView.stopRefresh();
					list = res.getResult();
				} else {
					myXListView.stopRefresh();
					list.addAll(res.getResult());
				}
				adapter = new IndentListAdapter(list);
				// 判断是否是最后一页
				if ((res.getResult() != null && res.getResult().size() < Constants.pageSize)) {
					myXListView.setPullLoadEnable(false);
					if (pageNo > 1) {
						QuanoLinEducationToastUtils.showLongText("\u6ca1\u6709\u66f4\u591a\u6570\u636e");
					}
				} else {
					myXListView.setPullLoadEnable(true);
				}
				myXListView.setAdapter(adapter);
				if (pageNo > 1) {
					// Set after the adapter, which scrolls back to the top, it scrolls to the first
					// row of the newly loaded page: with a page size of 10, page 3 selects row 20.
					myXListView.setSelection((pageNo - 1) * (Constants.pageSize));
				}
				adapter.setOnRightItemClickListener(new IndentListAdapter.onRightItemClickListener() {

					@Override
					public void onRightItemClick(View v, int position, IndentBean rightList) {
						switch (v.getId()) {

						}

					}
				});
				myXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

						Intent intent = new Intent(getActivity(), MyIndentingDetailActivity.class);
						// A list position above 0 maps to data index position - 1; position 0 maps
						// to index 0.
						if (position > 0)
						intent.putExtra("indentNumber", list.get(position - 1).getOrderNumber());
						else
							intent.putExtra("indentNumber", list.get(position).getOrderNumber());
						// A long press also delivers a click because onItemLongClick returns
						// false. deletePanelShown stays 1 until the delete panel is closed, so that click
						// does not open the details screen.
						if (deletePanelShown == 0)
							Constants.indentactivity.startActivity(intent);
					}
				});
				myXListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
						deletePanelShown = 1;
						onlong_delete.setVisibility(View.VISIBLE);
						// Uses the same position-to-index mapping as the item click above.
						delete_id = list.get(position > 0 ? position - 1 : position).getOrderNumber();
						// deleteIndex is the list index removed locally once the delete request
						// succeeds.
						if(position>0)
						deleteIndex = position-1;
						else
						deleteIndex = position;
						return false;
					}
				});
			} else {
				// 加载失败
				myXListView.stopRefresh();
				myXListView.stopLoadMore();
			}
			break;
		case 10005:// 删除订单
			// -1 or an index beyond the list removes nothing, but the list view is still
			// invalidated.
			if(deleteIndex>-1&&deleteIndex<list.size()){
				list.remove(deleteIndex);
			}
			adapter.notifyDataSetInvalidated();
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public void onRefresh() {
		// A refresh starts again from page 1, which makes the reply replace the list.
		pageNo = 1;
		getdate(pageNo);
	}

	@Override
	public void onLoadMore() {
		// pageNo goes up before the request, so the reply is appended as the next page.
		pageNo++;
		getdate(pageNo);
	}

}
