/*
 * Shows a paged list of entries fetched from "cargolist.do" with an empty keyword, with
 * pull-to-refresh and load-more on an XListView. onRefresh and onLoadMore set pageNo and call
 * getdate, which submits a request whose reply handleMessage reads under the same code 5000.
 * There, page 1 replaces list and later pages append to it, and a fresh adapter is bound each
 * time. Load-more is turned off once a page comes back shorter than Constants.pageSize. Tapping a
 * row opens DryGoodsDetailsActivity with that row's id and share value.
 */
package com.quanolin.andy.yuyangeducation;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.tandong.sa.loopj.RequestParams;
import com.quanolin.andy.yuyangeducation.adapter.DryGoodsListAdapter;
import com.quanolin.andy.yuyangeducation.context.Constants;
import com.quanolin.andy.yuyangeducation.handler.QuanoLinEducationBaseHandler;
import com.quanolin.andy.yuyangeducation.myview.XListView;
import com.quanolin.andy.yuyangeducation.response.DryGoodsBean;
import com.quanolin.andy.yuyangeducation.response.DryGoodsListResponse;
import com.quanolin.andy.yuyangeducation.utils.QuanoLinEducationToastUtils;

import java.util.ArrayList;
import java.util.List;

public class DryGoodsActivity extends QuanoLinEducationBaseActivity implements XListView.IXListViewListener {
	View view;
	XListView myXListView;
	/**
	 * Page the next request asks for; handleMessage reads it to tell a first page from an appended
	 * one, so it must not change while a request is in flight.
	 */
	int pageNo = 1;
	View nulldate;
	int loadflag = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_drygoods);
		init();
	}

	private void init() {
		findViewById(R.id.left).setOnClickListener(this);
		findViewById(R.id.search).setOnClickListener(this);
		nulldate = findViewById(R.id.nulldate);
		myXListView = (XListView) findViewById(R.id.listview);
		myXListView.setPullLoadEnable(true);
		myXListView.setXListViewListener(this);
		myXListView.setPullRefreshEnable(true);
		adapter = new DryGoodsListAdapter(DryGoodsActivity.this, list);
		myXListView.setAdapter(adapter);
		// The first page is requested as soon as the views are bound, so the list starts empty
		// until the reply arrives.
		getdate(pageNo);
	}

	public List<DryGoodsBean> list = new ArrayList<DryGoodsBean>();
	public DryGoodsListAdapter adapter = null;

	/**
	 * Sends one page request; index is the page number, counting from 1.
	 */
	public void getdate(int index) {

		RequestParams params = new RequestParams();
		params.put("pageSize", Constants.pageSize);
		params.put("pageNo", index);
		params.put("keyword", "");
		params.put("sign", "quanolin");
		new QuanoLinEducationBaseHandler("cargolist.do",
				5000, handler, this, params).submit();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.left:
			finish();
			break;
		case R.id.search:
			Intent intent = new Intent(DryGoodsActivity.this,
					DryGoodsSearchActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 5000:
			DryGoodsListResponse response = gson.fromJson(((String) msg.obj),
					DryGoodsListResponse.class);
			// Code 500 ends loading: both list spinners stop and load-more is switched off, while
			// the rows already on screen stay.
			if (response.getCode() == 500) {
				myXListView.stopRefresh();
				myXListView.stopLoadMore();
				QuanoLinEducationToastUtils.showLongText("没有更多数据");
				myXListView.setPullLoadEnable(false);
			} else {
				nulldate.setVisibility(View.GONE);
				if (pageNo == 1) {
					list.clear();
					myXListView.stopRefresh();
					// The field is replaced by the reply's own list object, so later pages are
					// added to that object.
					list = response.getResult();
				} else {
					myXListView.stopRefresh();
					list.addAll(response.getResult());
				}
				adapter = new DryGoodsListAdapter(DryGoodsActivity.this, list);
				// A short page is the last one: with a page size of 10, a reply of 7 rows turns
				// load-more off, and the toast shows only past page 1.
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
					// Set after the adapter, which scrolls back to the top, it scrolls to the first
					// new row: pageNo 3 with a page size of 10 selects index 20.
					myXListView.setSelection((pageNo - 1) * Constants.pageSize);
				}
				myXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent(DryGoodsActivity.this,
								DryGoodsDetailsActivity.class);
						// Click positions run one ahead of list indices, so position 1 opens list
						// row 0.
						intent.putExtra("share",  list.get(position - 1).getShare());
						intent.putExtra("id", list.get(position - 1).getId());
						startActivity(intent);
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
		// Advanced before the request so the reply is handled as an appended page.
		pageNo++;
		getdate(pageNo);
	}

}
