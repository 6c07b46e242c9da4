/*
 * Form for publishing a help-square post. init requests the service list (code 10001) and the city
 * list (code 10000), and their replies fill list views inside hidden picker panels, while resource
 * and trade offer fixed choices. Tapping a selector shows its panel, and picking an option writes
 * the choice into a label and hides the panel again. Submitting checks the title, trade, city,
 * resource, service and content fields in that order. Only when all are non-empty does it send
 * them with the stored user id to publish.do, and it closes the screen on the 10003 reply.
 */
package com.quanolin.andy.yuyangeducation;

import android.app.Activity;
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
import com.quanolin.andy.yuyangeducation.adapter.ServiceAdapter;
import com.quanolin.andy.yuyangeducation.context.Constants;
import com.quanolin.andy.yuyangeducation.handler.QuanoLinEducationBaseHandler;
import com.quanolin.andy.yuyangeducation.response.CityBean;
import com.quanolin.andy.yuyangeducation.response.CityResponse;
import com.quanolin.andy.yuyangeducation.response.ServiceBean;
import com.quanolin.andy.yuyangeducation.response.ServiceResponse;
import com.quanolin.andy.yuyangeducation.utils.StringUtils;
import com.quanolin.andy.yuyangeducation.utils.QuanoLinEducationToastUtils;

import java.util.ArrayList;
import java.util.List;

public class HelpSquareSendActivity extends QuanoLinEducationBaseActivity {
	View nulldate;
	View view;
	public TextView resuorce;//资源
	public TextView service;//服务
	public TextView city;//城市
	public TextView deal;//交易
	public View select_resuorce;//资源
	public View select_city_view;//地方展示框
	public View select_resuorce_view;//资源展示框
	public View select_service_view;//服务展示框
	public View deal_view;
	public View select_service;//服务
	public View select_city;//地方
	public TextView select_city_title;
	public TextView select_resource_title;
	public TextView select_service_title;
	public TextView select_deal_title;
	public View select_deal;
	public EditText helptitle;
	public EditText helpsquarecontext;
	/**
	 * Labels holding the chosen trade, city, resource and service. Their text is exactly what
	 * submit validates and sends, so an unset label blocks publishing.
	 */
	public TextView dealstr;
	public TextView citystr;
	public TextView resourcestr;
	public TextView servicestr;
	public TextView exchange;
	public TextView free;
	public TextView compensation;
	public TextView seek_resource;
	public TextView offer_resource;
	public List<ServiceBean> servicelist = new ArrayList<ServiceBean>();// 服务列表
	public ServiceAdapter serviceAdapter;
	public List<CityBean> citylist = new ArrayList<CityBean>();// 城市列表
	public CityAdapter cityAdapter;
	ListView servicelistview;//服务
	ListView citylistview;//城市
	public ListView service_listview;
	public ListView city_listview;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_helpsquaresend);
		init();
	}

	/**
	 * Wires every selector, panel and panel title to onClick before starting the two list
	 * requests. Their replies later attach adapters to citylistview and servicelistview.
	 */
	private void init() {
		findViewById(R.id.left).setOnClickListener(this);
		findViewById(R.id.login).setOnClickListener(this);
		helptitle = (EditText) findViewById(R.id.helptitle);
		citylistview = (ListView) findViewById(R.id.city_listview);
		servicelistview = (ListView) findViewById(R.id.service_listview);
		select_city = findViewById(R.id.select_city);
		select_city.setOnClickListener(this);
		helpsquarecontext = (EditText) findViewById(R.id.helpsquarecontext);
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
		dealstr = (TextView) findViewById(R.id.dealstr);
		citystr = (TextView) findViewById(R.id.citystr);
		resourcestr = (TextView)findViewById(R.id.resourcestr);
		servicestr = (TextView)findViewById(R.id.servicestr);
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
		// Both list requests carry only the sign. The numeric code given to each handler is what
		// handleMessage switches on to tell the replies apart.
		RequestParams params = new RequestParams();
		params.put("sign", "quanolin");
		new QuanoLinEducationBaseHandler("serviceList.do",
				10001, handler,
				HelpSquareSendActivity.this, params).submit();
		RequestParams params1 = new RequestParams();
		params1.put("sign", "quanolin");
		new QuanoLinEducationBaseHandler("cityList.do",
				10000, handler,
				HelpSquareSendActivity.this, params).submit();
		findViewById(R.id.seek_resource).setOnClickListener(this);
		findViewById(R.id.offer_resource).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.left:
			finish();
			break;
		// The resource choice has two fixed values, written straight into resourcestr, which
		// submit later reads.
		case R.id.seek_resource:
			select_resuorce_view.setVisibility(View.GONE);
			resourcestr.setText("寻找资源");
			break;
		case R.id.offer_resource:
			select_resuorce_view.setVisibility(View.GONE);
			resourcestr.setText("提供资源");
			break;
		case R.id.login:
			// Appending "" turns each label's text into a String. A field never filled in yields
			// "" and fails its matching check below.
			String biaoti = helptitle.getText() + "";
			String jiaoyi = dealstr.getText() + "";
			String chengshi = citystr.getText() + "";
			String ziyuan = resourcestr.getText() + "";
			String fuwu = servicestr.getText() + "";
			String context = helpsquarecontext.getText() + "";
			// Only the first missing value is reported per tap, in form order. The request is sent
			// only when all six values are non-empty.
			if (StringUtils.isEmpty(biaoti)) {
				QuanoLinEducationToastUtils.showLongText("标题必填");
			} else if (StringUtils.isEmpty(jiaoyi)) {
				QuanoLinEducationToastUtils.showLongText("交易必选");
			} else if (StringUtils.isEmpty(chengshi)) {
				QuanoLinEducationToastUtils.showLongText("城市必选");
			} else if (StringUtils.isEmpty(ziyuan)) {
				QuanoLinEducationToastUtils.showLongText("资源必选");
			} else if (StringUtils.isEmpty(fuwu)) {
				QuanoLinEducationToastUtils.showLongText("服务必选");
			} else if (StringUtils.isEmpty(context)) {
				QuanoLinEducationToastUtils.showLongText("内容必填");
			} else {
				SharedPreferences shared1 = getSharedPreferences(
						"first_start_config", Activity.MODE_PRIVATE);
				// Stored user id, sent as userid, falling back to a fixed default when none is
				// stored.
				String userId = shared1.getString(Constants.userID, "123");
				RequestParams params2 = new RequestParams();
				params2.put("sign", "quanolin");
				params2.put("userid", userId);
				params2.put("city", chengshi);
				params2.put("resource", ziyuan);
				params2.put("trade", jiaoyi);
				params2.put("title", biaoti);
				params2.put("service", fuwu);
				params2.put("content", context);
				new QuanoLinEducationBaseHandler("publish.do",
						10003, handler,
						HelpSquareSendActivity.this, params2).submit();
			}
			break;
		// Each selector tap calls invisibleKeytable and then shows its panel. The panel stays
		// visible until an option is chosen or the panel or its title is tapped.
		case R.id.select_city:
			//选择城市
			invisibleKeytable(this);
			select_city_view.setVisibility(View.VISIBLE);
			break;
			//选择资源
		case R.id.select_resuorce:
			invisibleKeytable(this);
			select_resuorce_view.setVisibility(View.VISIBLE);
			break;
			//选择服务
		case R.id.select_service:
			invisibleKeytable(this);
			select_service_view.setVisibility(View.VISIBLE);
			break;
			//选择交易
		case R.id.select_deal:
			invisibleKeytable(this);
			deal_view.setVisibility(View.VISIBLE);
			break;
		// Tapping a panel's background or its title closes it without changing the chosen value.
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
		// The trade choice has three fixed values, and each closes the panel and sets dealstr.
		case R.id.compensation:
			deal_view.setVisibility(View.GONE);
			dealstr.setText("有偿");
			break;
		case R.id.exchange:
			deal_view.setVisibility(View.GONE);
			dealstr.setText("交换");
			break;
		case R.id.free:
			deal_view.setVisibility(View.GONE);
			dealstr.setText("免费");
			break;
		}
	}

	/**
	 * Dispatches on the request code: 10003 is a publish success, 10000 the city list and 10001
	 * the service list, each list arriving as JSON in msg.obj.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 10003:
			QuanoLinEducationToastUtils
					.showLongText("帮帮发布成功");
			// The form closes as soon as publishing succeeds, so the entered values are not kept.
			finish();
			break;
		case 10000:
			CityResponse cityponse = gson.fromJson((String) msg.obj,
					CityResponse.class);
			// The reply replaces citylist, which the item listener reads by position. Its first
			// entry is removed before the adapter sees it. If the server returns cities A, B and
			// C, the list shows B and C, and tapping row 0 sets B.
			citylist = cityponse.getResult();
			if(citylist.get(0)!=null){
				citylist.remove(0);
			}
			cityAdapter = new CityAdapter(this, citylist);
			citylistview.setAdapter(cityAdapter);
			citylistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					citystr.setText(citylist.get(position).getCityName());
					select_city_view.setVisibility(View.GONE);
				}
			});
			break;
		case 10001:
			ServiceResponse serviceponse = gson.fromJson((String) msg.obj,
					ServiceResponse.class);
			// servicelist is replaced the same way but kept whole, so a tapped row's position
			// indexes the server's list directly. The chosen service name goes into servicestr.
			servicelist = serviceponse.getResult();
			serviceAdapter = new ServiceAdapter(this, servicelist);
			servicelistview.setAdapter(serviceAdapter);
			servicelistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
										int position, long arg3) {
					servicestr.setText(servicelist.get(position).getServiceName());
					select_service_view.setVisibility(View.GONE);
				}
			});
			break;
		}
		return false;
	}
}
