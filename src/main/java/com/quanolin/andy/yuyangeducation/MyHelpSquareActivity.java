/*
 * Lists the current user's help-square posts in a pull-to-refresh, paged list and lets the user
 * delete a post by long press. The list can be filtered by city, resource kind, deal kind, service
 * and a search keyword. Each request goes through QuanoLinEducationBaseHandler with a message
 * code, and handleMessage switches on that code when the reply comes back. Codes 10000 and 10001
 * fill the city and service pickers, 10003 fills the post list and 10005 removes the deleted row.
 * The filter strings, keyword and pageNo are fields shared by onClick, the picker listeners and
 * the paging callbacks. Every filter or search change resets pageNo to 1 and empties the list
 * before calling helpSquareDate.
 */
package com.quanolin.andy.yuyangeducation;

import android.content.Intent;
import android.content.SharedPreferences;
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

public class MyHelpSquareActivity extends QuanoLinEducationBaseActivity implements XListView.IXListViewListener {
	public TextView city, seek_resource, compensation, free, service, deal, exchange, select_city_title, select_resource_title, select_service_title, select_deal_title,
			resuorce;
	public TextView offer_resource;
	/**
	 * The four filter strings start empty and helpSquareDate sends them as they are, so an unset
	 * filter goes out as an empty value. Each holds the label text of the option last picked.
	 */
	public String dealstr = "";
	public String citystr = "";
	public String resourcestr = "";
	public String servicestr = "";
	/**
	 * Id of the post chosen by long press; deleteHelp sends it when the prompt is confirmed.
	 */
	public String delete_id = "";
	public View select_city, select_resuorce, select_service, select_deal, select_city_view, select_resuorce_view, select_service_view, deal_view;
	public ListView city_listview, service_listview;
	public CityAdapter cityAdapter;
	public ServiceAdapter serviceAdapter;
	/**
	 * pageNo is the page last requested, starting at 1. handleMessage reads it when a 10003 reply
	 * arrives to decide between replacing and appending, so it must already hold the requested
	 * page when the request goes out.
	 */
	int pageNo = 1, loadflag = 1;
	/**
	 * deletePanelShown is 1 while the delete prompt is open, which stops item taps from opening details;
	 * deleteIndex is the list index chosen by long press, -1 when none. Both belong to this screen.
	 */
	public int deletePanelShown = 0, deleteIndex = -1;
	/**
	 * Rows behind the post list. Page one's reply replaces this object and later pages append to
	 * it, so the adapter is rebuilt around whichever object is current.
	 */
	public List<HelpSquareBean> list = new ArrayList<HelpSquareBean>();
	public List<ServiceBean> servicelist = new ArrayList<ServiceBean>();
	public List<CityBean> citylist = new ArrayList<CityBean>();
	public HelpSquareAdapter adapter;
	ListView citylistview, servicelistview;
	View nulldate, view, onlong_delete;
	XListView myXListView;
	/**
	 * Text from the last tap on the search button; every later page, refresh and filter request
	 * reuses it.
	 */
	public String keyword = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myhelpsquare);
		init();
	}

	@Override
	protected void onResume() {
		// Reloads from page one with the current keyword each time the screen comes back, for
		// example after returning from HelpSquareSendActivity; page one's reply replaces the list.
		pageNo = 1;
		helpSquareDate(pageNo, keyword);
		super.onResume();
	}

	/**
	 * Wires every click target and sets up the refresh and load-more list. It then sends three
	 * requests, one each for the service list (10001), the city list (10000) and page one of the
	 * posts (10003). Each reply is handled under its own code.
	 */
	private void init() {
		findViewById(R.id.left).setOnClickListener(this);
		findViewById(R.id.search).setOnClickListener(this);
		findViewById(R.id.searchbutton).setOnClickListener(this);
		onlong_delete = findViewById(R.id.onlong_delete);
		onlong_delete.setOnClickListener(this);
		findViewById(R.id.affirm).setOnClickListener(this);
		findViewById(R.id.cancel).setOnClickListener(this);
		nulldate = findViewById(R.id.nulldate);
		myXListView = (XListView) findViewById(R.id.listview);
		myXListView.setPullLoadEnable(true);
		myXListView.setXListViewListener(this);
		myXListView.setPullRefreshEnable(true);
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

		select_city_view = findViewById(R.id.select_city_view);
		select_city_view.setOnClickListener(this);
		select_resuorce_view = findViewById(R.id.select_resource_view);
		select_resuorce_view.setOnClickListener(this);
		select_service_view = findViewById(R.id.select_service_view);
		select_service_view.setOnClickListener(this);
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
		params.put("sign", "quanolin");
		new QuanoLinEducationBaseHandler("serviceList.do", 10001, handler, MyHelpSquareActivity.this, params).submit();
		RequestParams params1 = new RequestParams();
		params1.put("sign", "quanolin");
		new QuanoLinEducationBaseHandler("cityList.do", 10000, handler, MyHelpSquareActivity.this, params).submit();
		helpSquareDate(pageNo, keyword);

	}

	/**
	 * Builds the post-list request from the current filter fields and the given page and keyword,
	 * and sends it as helplist.do under code 10003. The keyword is added only when not empty. The
	 * user id is read from the first_start_config preferences and is an empty string when none is
	 * stored. The pageNo parameter shadows the field, so callers keep the field in step
	 * themselves.
	 */
	public void helpSquareDate(int pageNo, String keyword) {

		RequestParams params2 = new RequestParams();
		if (!StringUtils.isEmpty(keyword)) {
			params2.put("keyword", keyword);
		}
		SharedPreferences shared = getSharedPreferences("first_start_config", MODE_PRIVATE);
		String userId = shared.getString(Constants.userID, "");
		params2.put("sign", "quanolin");
		params2.put("userid", userId);
		params2.put("city", citystr);
		params2.put("resource", resourcestr);
		params2.put("trade", dealstr);
		params2.put("service", servicestr);
		params2.put("pageSize", Constants.pageSize);
		params2.put("pageNo", pageNo);
		params2.put("sign", "quanolin");
		new QuanoLinEducationBaseHandler("helplist.do", 10003, handler, MyHelpSquareActivity.this, params2)
				.submit();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.left:
			finish();
			break;
		case R.id.search:
			startActivity(new Intent(this, HelpSquareSendActivity.class));
			break;

		// Takes the typed text as the new keyword and restarts from page one. The list is emptied
		// and the adapter invalidated, so old rows disappear before the reply arrives.
		case R.id.searchbutton:
			EditText home_search = (EditText) findViewById(R.id.home_search);
			keyword = home_search.getText() + "";
			pageNo = 1;
			list.clear();
			if (adapter != null)
				adapter.notifyDataSetInvalidated();
			helpSquareDate(pageNo, keyword);

			break;
		// The select_* tabs only open their picker panels. A panel's background or title closes it
		// again without changing any filter.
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
		// Picking a resource kind stores the option's label text as the filter, shows it on the
		// tab and reloads from page one. The deal options below follow the same steps with dealstr
		// and the deal tab.
		case R.id.offer_resource:
			select_resuorce_view.setVisibility(View.GONE);
			resourcestr = "提供资源";
			resuorce.setText("提供资源");
			pageNo = 1;
			list.clear();

			if (adapter != null)
				adapter.notifyDataSetInvalidated();
			helpSquareDate(pageNo, keyword);
			break;
		case R.id.seek_resource:
			select_resuorce_view.setVisibility(View.GONE);
			resourcestr = "寻找资源";
			resuorce.setText("寻找资源");
			pageNo = 1;
			list.clear();

			if (adapter != null)
				adapter.notifyDataSetInvalidated();
			helpSquareDate(pageNo, keyword);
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
			dealstr = "有偿";
			deal.setText("有偿");
			pageNo = 1;
			list.clear();

			if (adapter != null)
				adapter.notifyDataSetInvalidated();
			helpSquareDate(pageNo, keyword);

			break;
		case R.id.exchange:
			deal_view.setVisibility(View.GONE);
			dealstr = "交换";
			deal.setText("交换");
			pageNo = 1;
			list.clear();

			if (adapter != null)
				adapter.notifyDataSetInvalidated();
			helpSquareDate(pageNo, keyword);
			break;
		case R.id.free:
			deal_view.setVisibility(View.GONE);
			dealstr = "免费";
			deal.setText("免费");
			pageNo = 1;
			list.clear();

			if (adapter != null)
				adapter.notifyDataSetInvalidated();
			helpSquareDate(pageNo, keyword);
			break;

		case R.id.onlong_delete:
			// Tapping the overlay closes the prompt and clears deletePanelShown, so item taps open details
			// again.
			deletePanelShown = 0;
			onlong_delete.setVisibility(View.GONE);
			break;

		// Confirming closes the prompt and sends the delete for delete_id. The row leaves the list
		// only when the 10005 reply arrives.
		case R.id.affirm:
			deletePanelShown = 0;
			onlong_delete.setVisibility(View.GONE);
			deleteHelp(delete_id);

			break;

		case R.id.cancel:
			deletePanelShown = 0;
			onlong_delete.setVisibility(View.GONE);
			break;
		}

	}

	// 10000: city list, 10001: service list, 10003: help list, 10005: delete
	@Override
	public boolean handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 10001:

			// The service-list reply builds the service picker. A tap on a service stores its name
			// in servicestr, shows it on the tab, restarts from page one and closes the panel.
			ServiceResponse serviceponse = gson.fromJson((String) msg.obj, ServiceResponse.class);
			servicelist = serviceponse.getResult();
			serviceAdapter = new ServiceAdapter(MyHelpSquareActivity.this, servicelist);
			servicelistview.setAdapter(serviceAdapter);
			servicelistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
					servicestr = servicelist.get(position).getServiceName();
					service.setText(servicestr);
					pageNo = 1;
					list.clear();

					if (adapter != null)
						adapter.notifyDataSetInvalidated();
					helpSquareDate(pageNo, keyword);
					select_service_view.setVisibility(View.GONE);
				}
			});
			break;
		case 10000:

			// The city picker is built the same way, using citystr and the city tab.
			CityResponse cityponse = gson.fromJson((String) msg.obj, CityResponse.class);

			citylist = cityponse.getResult();
			cityAdapter = new CityAdapter(MyHelpSquareActivity.this, citylist);
			citylistview.setAdapter(cityAdapter);
			citylistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
					citystr = citylist.get(position).getCityName();
					city.setText(citystr);
					select_city_view.setVisibility(View.GONE);
					list.clear();

					if (adapter != null)
						adapter.notifyDataSetInvalidated();
					pageNo = 1;
					helpSquareDate(pageNo, keyword);
				}
			});
			break;
		case 10003:
			// Any code other than 500 is handled as a page of posts.
			HelpSquareResponse response = gson.fromJson((String) msg.obj, HelpSquareResponse.class);
			if (response.getCode() != 500) {
				nulldate.setVisibility(View.GONE);
				// Page one's rows replace the field outright, while later pages append. With
				// pageNo 2, for example, page 1's rows stay and page 2's rows follow them.
				if (pageNo == 1) {
					list.clear();

					myXListView.stopRefresh();
					list = response.getResult();
				} else {
					myXListView.stopRefresh();
					list.addAll(response.getResult());
				}
				// A new adapter is built on each reply because list may now be a different object
				// from the one the old adapter held.
				adapter = new HelpSquareAdapter(MyHelpSquareActivity.this, list);

				// A page shorter than pageSize is taken as the last one, so load-more is switched
				// off. The toast is shown only past page 1, so a short first page shows no
				// message. A reply without rows counts as a short page.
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
					// Set after the adapter, which scrolls back to the top, it keeps the view at
					// the start of the new page: if pageSize were 10, page 3 selects position 20.
					myXListView.setSelection((pageNo - 1) * Constants.pageSize);
				}
				myXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
						Intent intent = new Intent(MyHelpSquareActivity.this, HelpSquareDetailsActivity.class);
						// Positions above 0 are shifted down by one to index list, and position 0
						// maps to index 0. A tap at position 3 opens the post at index 2.
						if (position > 0) {
							intent.putExtra("id", list.get(position - 1).getId());
						} else {
							intent.putExtra("id", list.get(position).getId());
						}

						// A long press does not consume the event, so the click that follows it
						// still arrives here. deletePanelShown keeps that click from opening details.
						if (deletePanelShown == 0) {
							startActivity(intent);
						}
					}
				});

			} else {
				// Code 500 is handled as having no more data. Both the refresh and load-more
				// indicators are stopped and load-more is turned off.
				myXListView.stopRefresh();
				myXListView.stopLoadMore();
				QuanoLinEducationToastUtils.showLongText("没有更多数据");
				myXListView.setPullLoadEnable(false);
			}
			// The long-press listener is attached on both branches. It maps positions to list
			// indices the same way the click listener does.
			myXListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

				@Override
				public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
					deletePanelShown = 1;
					onlong_delete.setVisibility(View.VISIBLE);
					if (position > 0) {
						deleteIndex = position - 1;
					} else {
						deleteIndex = position;
					}
					delete_id = list.get(deleteIndex).getId();

					// Returning false leaves the event unconsumed, which is why onItemClick also
					// fires and deletePanelShown has to be checked.
					return false;
				}
			});

			break;
		case 10005:
			// The bounds check skips the removal when deleteIndex is still -1 or is past the end
			// of the current list. The adapter is notified either way.
			if (deleteIndex > -1 && deleteIndex < list.size()) {
				list.remove(deleteIndex);
			}

			adapter.notifyDataSetInvalidated();
			break;

		}
		return false;
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh returns to page one. That page's reply replaces the list and sets
		// load-more from the size of the page.
		pageNo = 1;
		helpSquareDate(pageNo, keyword);
	}

	/**
	 * Sends the delete for one post id under code 10005. On the reply, handleMessage removes the
	 * row at deleteIndex, not by matching the id.
	 */
	public void deleteHelp(String id) {
		RequestParams params2 = new RequestParams();
		params2.put("sign", "quanolin");
		params2.put("id", id);
		new QuanoLinEducationBaseHandler("deletehelp.do", 10005, handler, MyHelpSquareActivity.this, params2).submit();
	}

	@Override
	public void onLoadMore() {
		// The page number is raised before the request. When the reply comes back, handleMessage
		// sees pageNo above 1 and appends the rows.
		pageNo++;
		helpSquareDate(pageNo, keyword);
	}
}
