/*
 * Searches entries by keyword through the same "cargolist.do" paging as the plain list. The search
 * button stores the trimmed text in keyword, resets pageNo to 1 and calls getdate; refresh and
 * load-more reuse that keyword. handleMessage under code 5000 replaces or appends rows, rebinds a
 * new adapter and opens DryGoodsDetailsActivity for a tapped row. When the first page has no
 * matches, the list is emptied and the empty-state view is shown.
 */
package com.quanolin.andy.yuyangeducation;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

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

public class DryGoodsSearchActivity extends QuanoLinEducationBaseActivity
		implements XListView.IXListViewListener {

	View view;
	XListView myXListView;
	int pageNo = 1;
	View nulldate;
	int loadflag = 1;
	public EditText home_search;
	public TextView searchbutton;
	String keyword = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_drygoodsearch);
		init();
	}

	private void init() {
		findViewById(R.id.left).setOnClickListener(this);
		nulldate = findViewById(R.id.nulldate);
		myXListView = (XListView) findViewById(R.id.listview);
		// Both pull actions start disabled, so nothing loads until the first search;
		// pull-to-refresh is not enabled again in this file, and only a full page of results turns
		// load-more on.
		myXListView.setPullLoadEnable(false);
		myXListView.setPullRefreshEnable(false);
		myXListView.setXListViewListener(this);
		home_search = (EditText) findViewById(R.id.home_search);
		searchbutton = (TextView) findViewById(R.id.searchbutton);
	
		searchbutton.setOnClickListener(this);
	}

	public List<DryGoodsBean> list = new ArrayList<DryGoodsBean>();
	public DryGoodsListAdapter adapter = null;

	/**
	 * Requests page index for the given keyword; an empty key is sent as an empty string.
	 */
	public void getdate(String key, int index) {

		RequestParams params = new RequestParams();
		params.put("pageSize", Constants.pageSize);
		params.put("pageNo", index);
		params.put("keyword", key);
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
		case R.id.searchbutton:
			// The trimmed keyword is kept so refresh and load-more repeat the same search.
			keyword = home_search.getText().toString().trim();
			// A new search starts again at page 1, so its reply replaces the rows.
			pageNo = 1;
			getdate(keyword, pageNo);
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
			// Code 500 means no more rows: a new search without matches shows the empty state, and
			// a load-more ends.
			if (response.getCode() != 500) {
				nulldate.setVisibility(View.GONE);
				if (pageNo == 1) {
					list.clear();
					myXListView.stopRefresh();
					// The reply's list object replaces the field, and later pages are appended to
					// it.
					list = response.getResult();
				} else {
					myXListView.stopRefresh();
					list.addAll(response.getResult());
				}
				adapter = new DryGoodsListAdapter(DryGoodsSearchActivity.this,
						list);
				// A page shorter than Constants.pageSize is the last: 4 rows at a page size of 10
				// disables load-more, with a toast only past page 1.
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
					// row of the new page: pageNo 2 with a page size of 10 selects index 10.
					myXListView.setSelection((pageNo - 1) * Constants.pageSize);
				}
				myXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent(DryGoodsSearchActivity.this,
								DryGoodsDetailsActivity.class);
						// Passes the row's title, share, content, photo and id; the detail screen
						// reads only id and share from its intent.
						intent.putExtra("title", list.get(position - 1).getTitle());
						intent.putExtra("share", list.get(position - 1).getShare());
						intent.putExtra("content", list.get(position - 1).getContent());
						intent.putExtra("photo", list.get(position - 1).getPhoto());
						intent.putExtra("id", list.get(position - 1).getId());
						startActivity(intent);
					}
				});
			} else {
				// On page 1 the adapter is removed so rows from an earlier search disappear behind
				// the empty-state view; on later pages the rows already shown stay.
				if (pageNo == 1) {
					myXListView.setAdapter(null);
					nulldate.setVisibility(View.VISIBLE);
				}
				myXListView.stopLoadMore();
			}
			break;
		}
		return false;
	}

	@Override
	public void onRefresh() {
		pageNo = 1;
		getdate(keyword, pageNo);

	}

	@Override
	public void onLoadMore() {
		// Advanced before the request so the reply is appended instead of replacing the list.
		pageNo++;
		getdate(keyword, pageNo);
	}
}
