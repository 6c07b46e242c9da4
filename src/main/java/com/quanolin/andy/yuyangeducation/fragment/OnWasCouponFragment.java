/*
 * Shows the user's coupons with state "-1" from myCoupon.do in a paged list with pull-down refresh
 * and pull-up loading. getdate requests a page, and handleMessage takes the 8000 reply. It resets
 * list on page 1, appends on later pages, sets a new CouponListAdapter, and disables loading once
 * a page is shorter than pageSize. The field pageNo, changed only by the refresh and load-more
 * callbacks, decides how each reply is merged.
 */
package com.quanolin.andy.yuyangeducation.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tandong.sa.loopj.RequestParams;
import com.quanolin.andy.yuyangeducation.R;
import com.quanolin.andy.yuyangeducation.adapter.CouponListAdapter;
import com.quanolin.andy.yuyangeducation.context.Constants;
import com.quanolin.andy.yuyangeducation.handler.QuanoLinEducationBaseHandler;
import com.quanolin.andy.yuyangeducation.myview.XListView;
import com.quanolin.andy.yuyangeducation.response.CouponBean;
import com.quanolin.andy.yuyangeducation.response.CouponResponse;
import com.quanolin.andy.yuyangeducation.utils.QuanoLinEducationToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 已过期片段 Fragment
 */
public class OnWasCouponFragment extends QuanoLinEducationBaseFragment implements
		XListView.IXListViewListener {
	View view;
	XListView myXListView;
	View nulldate;// 若没有数据则显示的片段
	/**
	 * Tracks which page the last request asked for. handleMessage trusts this field, not the page
	 * echoed in the reply.
	 */
	int pageNo = 1;
	int loadflag = 1;

	/** 适配器 */
	public CouponListAdapter adapter;
	/**
	 * Rows displayed. This field is repointed at the response's list whenever page 1 arrives.
	 */
	public List<CouponBean> list = new ArrayList<CouponBean>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_onwascoupon, container, false);
		init();

		return view;
	}

	/**
	 * Looks up the list and empty views in the inflated layout, registers this fragment for pull
	 * callbacks, and requests the first page.
	 */
	public void init() {
		nulldate = view.findViewById(R.id.nulldate);
		myXListView = (XListView) view.findViewById(R.id.listview);

		myXListView.setPullLoadEnable(true);
		myXListView.setXListViewListener(this);
		myXListView.setPullRefreshEnable(true);

		getdate(pageNo);

	}

	/**
	 * 获得当前fragment数据
	 */
	public void getdate(int pageNo) {

		RequestParams params = new RequestParams();

		SharedPreferences shared1 = getActivity().getSharedPreferences(
				"first_start_config", Context.MODE_PRIVATE);
		String userId = shared1.getString(Constants.userID, "");

		params.put("userId", userId);
		params.put("pageSize", Constants.pageSize);
		params.put("pageNo", pageNo);
		// State "-1" is the only difference from the requests of the other coupon tabs.
		params.put("state", "-1");
		params.put("sign", "quanolin");
		new QuanoLinEducationBaseHandler("myCoupon.do", 8000,
				handler, getActivity(), params).submit();
	}

	@Override
	public boolean handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case 8000:
			CouponResponse response = gson.fromJson((String) msg.obj,
					CouponResponse.class);
			// Code 500 means no data for this page. Every other code fills the list.
			if (response.getCode() != 500) {// 这里判断是否还有更多数据

				nulldate.setVisibility(View.GONE);
				// 这一段是添加数据还是重新加载
				if (pageNo == 1) {
					list.clear();
					myXListView.stopRefresh();
					// The old list object is cleared before the field switches to the new result.
					list = response.getResult();
				} else {

					myXListView.stopRefresh();
					list.addAll(response.getResult());
				}
				adapter = new CouponListAdapter(list);
				// 这个判断是关闭或者显示底部
				if (response.getResult() != null) {
					// A page of 10 with pageSize 10 keeps loading on. Anything shorter turns it
					// off, with a toast after page 1.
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
				// A fresh adapter wraps the full list on every reply.
				myXListView.setAdapter(adapter);
				if (pageNo > 1) {
					// Set after the adapter, which scrolls back to the top, it scrolls to the index
					// where this page's rows start: pageSize 10 on page 3 gives 20.
					myXListView.setSelection(((pageNo - 1) * Constants.pageSize));
				}

			} else {

				// Both the refresh and load-more indicators are stopped, and pull-up loading is
				// disabled.
				myXListView.stopRefresh();
				myXListView.stopLoadMore();
				QuanoLinEducationToastUtils.showLongText("没有更多数据");
				myXListView.setPullLoadEnable(false);
			}
			break;
		}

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
		// Moves to the next page. The log line records the new number before the request goes out.
		pageNo++;
		Log.e(pageNo + "==============", pageNo + "===============");

		getdate(pageNo);
	}

}
