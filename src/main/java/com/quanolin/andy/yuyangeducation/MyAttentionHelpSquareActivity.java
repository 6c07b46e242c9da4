/*
 * Shows one user's help posts (the user id comes from the launching intent) in a paged,
 * pull-to-refresh list, filtered by city, resource, service, trade type and keyword. Filter
 * choices from dropdown panels and the search box are stored in string fields, reset paging to
 * page one and call helpSquareDate, which posts them to the server. Each reply comes back through
 * handleMessage under a request code: city and service lists fill the panels, help pages replace
 * or extend the shared list, and a delete reply drops one row. A long press opens a delete overlay
 * whose confirm button sends the delete request.
 */
package com.quanolin.andy.yuyangeducation;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tandong.sa.loopj.RequestParams;
import com.quanolin.andy.yuyangeducation.adapter.CityAdapter;
import com.quanolin.andy.yuyangeducation.adapter.HelpSquareAdapter;
import com.quanolin.andy.yuyangeducation.adapter.ServiceAdapter;
import com.quanolin.andy.yuyangeducation.context.Constants;
import com.quanolin.andy.yuyangeducation.handler.QuanoLinEducationBaseHandler;
import com.quanolin.andy.yuyangeducation.myview.XListView;
import com.quanolin.andy.yuyangeducation.response.CityBean;
import com.quanolin.andy.yuyangeducation.response.CityResponse;
import com.quanolin.andy.yuyangeducation.response.HelpSquareBean;
import com.quanolin.andy.yuyangeducation.response.HelpSquareResponse;
import com.quanolin.andy.yuyangeducation.response.ServiceBean;
import com.quanolin.andy.yuyangeducation.response.ServiceResponse;
import com.quanolin.andy.yuyangeducation.utils.StringUtils;
import com.quanolin.andy.yuyangeducation.utils.QuanoLinEducationToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own click handler and as the XListView refresh and load-more listener, so every
 * user action ends in either a panel visibility change or a new server request.
 */
public class MyAttentionHelpSquareActivity extends QuanoLinEducationBaseActivity
		implements XListView.IXListViewListener {
	View view;

	public View select_city, select_resuorce, select_service, select_deal, select_city_view, select_resuorce_view,
			select_service_view, deal_view;

	public TextView city, resuorce, service, deal, select_city_title, select_resource_title, select_service_title,
			select_deal_title, compensation, exchange, free, seek_resource, offer_resource;
	/**
	 * Filter values sent with every help-list request; an empty string is still sent as the
	 * parameter. delete_id holds the id of the row last long-pressed and is only sent when the
	 * overlay's confirm button is tapped.
	 */
	public String dealstr = "", citystr = "", resourcestr = "", servicestr = "", delete_id = "";

	public HelpSquareAdapter adapter;
	public ServiceAdapter serviceAdapter;

	public ListView service_listview;
	public CityAdapter cityAdapter;
	public ListView city_listview;
	/**
	 * pageNo is the page most recently requested; handleMessage reads it when a reply arrives to
	 * decide between replacing and appending.
	 */
	int pageNo = 1, loadflag = 1;
	XListView myXListView;

	ListView citylistview, servicelistview;
	/**
	 * Shared by the list adapter, the click listeners and the delete handler; a page-one reply
	 * swaps in the reply's own list object rather than filling this one.
	 */
	public List<HelpSquareBean> list = new ArrayList<HelpSquareBean>();
	public List<ServiceBean> servicelist = new ArrayList<ServiceBean>();
	public List<CityBean> citylist = new ArrayList<CityBean>();
	public  String keyword = "";
	View nulldate,onlong_delete;
	/**
	 * deletePanelShown is 1 while this screen's long-press delete overlay is showing, and 0 otherwise.
	 * deleteIndex is the index in list of the row picked for deletion, or -1 before any long press.
	 */
	public int deletePanelShown=0,deleteIndex=-1;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myhelpsquare);
		init();

	}

	@Override
	protected void onResume() {
		// Asks again from page one with the current keyword each time the activity returns to the
		// foreground; page one's reply replaces the list.
		pageNo = 1;
		helpSquareDate(pageNo,keyword);


		super.onResume();
	}

	/**
	 * Binds every clickable view to onClick, then sends three requests whose replies can arrive in
	 * any order, each handled under its own code in handleMessage.
	 */
	private void init() {

		findViewById(R.id.left).setOnClickListener(this);
		findViewById(R.id.search).setOnClickListener(this);
		findViewById(R.id.searchbutton).setOnClickListener(this);
		onlong_delete= findViewById(R.id.onlong_delete);
		onlong_delete.setOnClickListener(this);
		findViewById(R.id.affirm).setOnClickListener(this);
		findViewById(R.id.cancel).setOnClickListener(this);

		nulldate= findViewById(R.id.nulldate);
		myXListView = (XListView) findViewById(R.id.listview);
		myXListView.setPullLoadEnable(true);
		myXListView.setXListViewListener(this);
		myXListView.setPullRefreshEnable(true);

		// 城市列表
		citylistview = (ListView) findViewById(R.id.city_listview);
		servicelistview = (ListView) findViewById(R.id.service_listview);


		select_city = findViewById(R.id.select_city);
		select_city.setOnClickListener(this);
		select_resuorce = findViewById(R.id.select_resuorce);
		select_resuorce.setOnClickListener(this);
		select_service = findViewById(R.id.select_service);
		select_service.setOnClickListener(this);
		select_deal = findViewById(R.id.select_deal);
		select_deal.setOnClickListener(this);

		// 选中后城市的界面
		select_city_view = findViewById(R.id.select_city_view);
		select_city_view.setOnClickListener(this);
		select_resuorce_view = findViewById(R.id.select_resource_view);
		select_resuorce_view.setOnClickListener(this);
		select_service_view = findViewById(R.id.select_service_view);
		select_service_view.setOnClickListener(this);
		// 交易
		deal_view = findViewById(R.id.deal_view);
		deal_view.setOnClickListener(this);

		city = (TextView) findViewById(R.id.city);
		resuorce = (TextView) findViewById(R.id.resource);
		service = (TextView) findViewById(R.id.service);
		deal = (TextView) findViewById(R.id.deal);
		select_city_title = (TextView) findViewById(R.id.select_city_title);
		select_city_title.setOnClickListener(this);
		select_resource_title = (TextView) findViewById(R.id.select_resource_title);
		select_resource_title.setOnClickListener(this);
		select_service_title = (TextView) findViewById(R.id.select_service_title);
		select_service_title.setOnClickListener(this);
		select_deal_title = (TextView) findViewById(R.id.select_deal_title);
		select_deal_title.setOnClickListener(this);
		compensation = (TextView) findViewById(R.id.compensation);
		compensation.setOnClickListener(this);
		exchange = (TextView) findViewById(R.id.exchange);
		exchange.setOnClickListener(this);
		free = (TextView) findViewById(R.id.free);
		free.setOnClickListener(this);
		findViewById(R.id.seek_resource).setOnClickListener(this);
		findViewById(R.id.offer_resource).setOnClickListener(this);

		RequestParams params = new RequestParams();

		params.put("sign", "SIGN_PLACEHOLDER");
		// The reply to this request comes back as code 10001 and fills the service panel.
		new QuanoLinEducationBaseHandler("serviceList.do", 10001, handler, this, params).submit();

		RequestParams params2 = new RequestParams();
		params2.put("sign", "SIGN_PLACEHOLDER");
		// The reply comes back as code 10000 and fills the city panel.
		new QuanoLinEducationBaseHandler("cityList.do", 10000, handler, this, params).submit();

		helpSquareDate(pageNo,keyword);
	}

	/**
	 * Builds one help-list request from the current filter fields and the given page number, and
	 * adds the keyword only when it is non-empty. The reply is code 10003.
	 */
	public void helpSquareDate(final int pn,String keyword) {
		RequestParams params2 = new RequestParams();
		if(!StringUtils.isEmpty(keyword))
		{
			params2.put("keyword" ,keyword);
		}
		// Read from the launching intent each time, so all pages and filter changes stay on the
		// same user.
		String userId =this.getIntent().getStringExtra("userId");
		params2.put("sign", "SIGN_PLACEHOLDER");
		params2.put("userid", userId);
		params2.put("city", citystr);
		params2.put("resource", resourcestr);
		params2.put("trade", dealstr);
		params2.put("service", servicestr);
		params2.put("pageSize", Constants.pageSize);
		params2.put("pageNo", pn);
		params2.put("sign", "SIGN_PLACEHOLDER");
		new QuanoLinEducationBaseHandler("helplist.do", 10003, handler, this, params2).submit();
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {

		case R.id.left:
			this.finish();
			break;
			case R.id.search:
				startActivity(new Intent(this, HelpSquareSendActivity.class));
				break;
			// Stores the search box text as the keyword for later refreshes and load-more calls,
			// empties the visible list and restarts from page one.
			case R.id.searchbutton:
				EditText home_search=(EditText) findViewById(R.id.home_search);
				this.keyword=home_search.getText()+"";
				pageNo=1;
				list.clear();
				if (adapter != null) {
					adapter.notifyDataSetInvalidated();
				}
				helpSquareDate(pageNo ,keyword);
				break;
		// These four cases only open the matching dropdown panel; nothing is requested until a
		// choice inside a panel is tapped.
		case R.id.select_city:
			select_city_view.setVisibility(View.VISIBLE);
			break;
		case R.id.select_resuorce:
			select_resuorce_view.setVisibility(View.VISIBLE);
			break;
		case R.id.select_service:
			select_service_view.setVisibility(View.VISIBLE);
			break;
		case R.id.select_deal:
			deal_view.setVisibility(View.VISIBLE);
			break;

		// Tapping a panel's background or its title closes it without changing any filter.
		case R.id.select_city_view:
			select_city_view.setVisibility(View.GONE);
			break;
		case R.id.select_city_title:
			select_city_view.setVisibility(View.GONE);
			break;

		case R.id.select_resource_view:
			select_resuorce_view.setVisibility(View.GONE);
			break;
		case R.id.select_resource_title:
			select_resuorce_view.setVisibility(View.GONE);
			break;
			// Each resource or trade choice sets its filter field and header label, clears the
			// list so old rows are not shown under the new filter, and asks again from page one.
			case R.id.offer_resource:
				select_resuorce_view.setVisibility(View.GONE);
				resourcestr="提供资源";
				resuorce.setText("提供资源");
				pageNo=1;
				list.clear();
				if (adapter != null) {
					adapter.notifyDataSetInvalidated();
				}
				helpSquareDate(pageNo,keyword);
				break;
			case R.id.seek_resource:
				select_resuorce_view.setVisibility(View.GONE);
				resourcestr="寻找资源";
				resuorce.setText("寻找资源");
				pageNo=1;
				list.clear();
				if (adapter != null) {
					adapter.notifyDataSetInvalidated();
				}
				helpSquareDate(pageNo,keyword);
				break;
		case R.id.select_service_view:
			select_service_view.setVisibility(View.GONE);
			break;
		case R.id.select_service_title:
			select_service_view.setVisibility(View.GONE);
			break;
		case R.id.deal_view:
			deal_view.setVisibility(View.GONE);
			break;
		case R.id.select_deal_title:
			deal_view.setVisibility(View.GONE);
			break;
		case R.id.compensation:
			deal_view.setVisibility(View.GONE);
			dealstr="有偿";
			deal.setText("有偿");
			pageNo=1;
			list.clear();
			if (adapter != null) {
				adapter.notifyDataSetInvalidated();
			}
			helpSquareDate(pageNo,keyword);
			break;
		case R.id.exchange:
			deal_view.setVisibility(View.GONE);
			dealstr="交换";
			deal.setText("交换");
			pageNo=1;
			list.clear();
			if (adapter != null) {
				adapter.notifyDataSetInvalidated();
			}
			helpSquareDate(pageNo,keyword);
			break;
		case R.id.free:
			deal_view.setVisibility(View.GONE);
			dealstr="免费";
			deal.setText("免费");
			pageNo=1;
			list.clear();
			if (adapter != null) {
				adapter.notifyDataSetInvalidated();
			}
			helpSquareDate(pageNo,keyword);
			break;
			// All three overlay controls hide the overlay and clear deletePanelShown, and only the
			// confirm button goes on to send the delete request.
			case R.id.onlong_delete:
				deletePanelShown=0;
				onlong_delete.setVisibility(View.GONE);
				break;
			case R.id.affirm:
				deletePanelShown=0;
				onlong_delete.setVisibility(View.GONE);
				deleteHelp(delete_id);
				break;
			case R.id.cancel:
				deletePanelShown=0;
				onlong_delete.setVisibility(View.GONE);
				break;


		}
	}

	/**
	 * Routes each server reply by its request code; the listeners set in the branches below are
	 * replaced by fresh ones on every matching reply.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {

		// 城市
		case 10000:

			// A new adapter and item listener are built around the reply's list; a tapped city
			// becomes the city filter and the help list restarts from page one.
			CityResponse cityponse = gson.fromJson((String) msg.obj, CityResponse.class);
			citylist = cityponse.getResult();

			cityAdapter = new CityAdapter(this, citylist);
			citylistview.setAdapter(cityAdapter);

			citylistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

					citystr = citylist.get(position).getCityName();
					city.setText(citystr);
					select_city_view.setVisibility(View.GONE);

					list.clear();
					if (adapter != null) {
						adapter.notifyDataSetInvalidated();
					}
					pageNo = 1;

					helpSquareDate(pageNo,keyword);

				}
			});
			break;

		case 10001:
			// Same pattern as the city reply: a tapped service sets servicestr, restarts paging
			// and then closes the panel.
			ServiceResponse serviceponse = gson.fromJson((String) msg.obj, ServiceResponse.class);
			servicelist = serviceponse.getResult();
			serviceAdapter = new ServiceAdapter(this, servicelist);
			servicelistview.setAdapter(serviceAdapter);



			servicelistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					servicestr = servicelist.get(position).getServiceName();
					service.setText(servicestr);

					pageNo = 1;
					list.clear();

					if (adapter != null) {
						adapter.notifyDataSetInvalidated();
					}

					helpSquareDate(pageNo,keyword);

					select_service_view.setVisibility(View.GONE);
				}
			});

			break;

		// 帮助广场
		case 10003:
			HelpSquareResponse response = gson.fromJson((String) msg.obj, HelpSquareResponse.class);
			// A reply code of 500 is treated as no data: the else branch stops both pull
			// indicators and turns off load-more.
			if (response.getCode() != 500) {
				nulldate.setVisibility(View.GONE);
				// Page one replaces the list object; later pages append, so load-more keeps the
				// rows already shown.
				if (pageNo == 1) {
					list.clear();
					myXListView.stopRefresh();
					list = response.getResult();
				} else {
					myXListView.stopRefresh();
					list.addAll(response.getResult());
				}

				// A new adapter wraps the list on every reply, which is why the selection step
				// below is needed to keep the scroll position after appending.
				adapter = new HelpSquareAdapter(this, list);
				// A page shorter than pageSize is taken as the last one: with a page size of 10, a
				// reply of 7 rows turns off load-more, and the toast appears only past page one. A
				// null result skips this check and leaves load-more enabled.
				if (response.getResult() != null && response.getResult().size() < Constants.pageSize) {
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
					// row of the page just appended: with a page size of 10, page 3 selects row 20.
					myXListView.setSelection((pageNo - 1) * Constants.pageSize);
				}

				myXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						Intent intent = new Intent(MyAttentionHelpSquareActivity.this, HelpSquareDetailsActivity.class);
						// List view positions are treated as one ahead of list indexes, so
						// position 3 opens list item 2; position 0 is mapped to item 0 as well.
						if (position > 0) {
							intent.putExtra("id", list.get(position - 1).getId());
						} else {
							intent.putExtra("id", list.get(position).getId());
						}
						// Taps are ignored while the delete overlay from a long press is up. The
						// overlay's buttons set deletePanelShown back to 0.
						if(deletePanelShown==0) {
							startActivity(intent);
						}
					}
				});


			} else {
				myXListView.stopRefresh();
				myXListView.stopLoadMore();
				QuanoLinEducationToastUtils.showLongText("没有更多数据");
				myXListView.setPullLoadEnable(false);
			}

			// Registered after both success and failure replies; it marks the overlay as shown and
			// records the row's id and index using the same one-position shift as the click
			// listener.
			myXListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {


					deletePanelShown=1;

					onlong_delete.setVisibility(View.VISIBLE);
					delete_id=list.get(position > 0 ? position - 1 : position).getId();
					if (position > 0) {
						deleteIndex= position -1;
					} else {
						deleteIndex= position;
					}


					// Returning false leaves the long click unconsumed. The deletePanelShown flag set above
					// is what keeps the click listener from opening details.
					return false;
				}




			});
			break;
			// After a delete reply, the recorded row is removed from the list in place instead of
			// reloading, and the bounds check skips removal when deleteIndex is still -1 or the
			// list has since shrunk below it.
			case 10005:

				if(deleteIndex>-1&&deleteIndex<list.size()) {
					list.remove(deleteIndex);
				}
				adapter.notifyDataSetInvalidated();
				break;

		}
		return false;
	}

	@Override
	public void onRefresh() {
		pageNo = 1;
		helpSquareDate(pageNo,keyword);
	}
	/**
	 * Sends only the row id; the reply is code 10005, handled above using deleteIndex from the
	 * same long press.
	 */
	public void deleteHelp(String id){
		RequestParams params2 = new RequestParams();
		params2.put("sign", "SIGN_PLACEHOLDER");
		params2.put("id", id);
		new QuanoLinEducationBaseHandler("deletehelp.do", 10005, handler, this, params2).submit();
	}
	@Override
	public void onLoadMore() {
		pageNo++;
		helpSquareDate(pageNo,keyword);
	}


}
