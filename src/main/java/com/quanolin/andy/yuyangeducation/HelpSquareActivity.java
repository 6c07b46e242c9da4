/*
 * Shows a paged list of help posts filtered by city, resource type, service type, trade type and a
 * search keyword, with a row of up to five recommended-user avatars above it. init wires the click
 * listeners and fires four requests: the city and service option lists, the recommendations and
 * the first page. Each reply comes back into handleMessage under its request code. The filter
 * strings and keyword are shared state that helpSquareDate and recommend read each time they build
 * a request. pageNo is also shared: a caller sets it before requesting, and the 10003 reply reads
 * it to decide whether to replace or append rows.
 */
package com.quanolin.andy.yuyangeducation;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tandong.sa.loopj.RequestParams;
import com.quanolin.andy.yuyangeducation.adapter.CityAdapter;
import com.quanolin.andy.yuyangeducation.adapter.HelpSquareAdapter;
import com.quanolin.andy.yuyangeducation.adapter.ServiceAdapter;
import com.quanolin.andy.yuyangeducation.context.Constants;
import com.quanolin.andy.yuyangeducation.handler.QuanoLinEducationBaseHandler;
import com.quanolin.andy.yuyangeducation.myview.CircleImageView;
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
 * Clicks on the views registered in init arrive in onClick. The list's pull-down and pull-up
 * gestures call onRefresh and onLoadMore through the XListView listener interface.
 */
public class HelpSquareActivity extends QuanoLinEducationBaseActivity implements XListView.IXListViewListener {

    /**
     * Filter-bar labels. A choice writes its text here so the bar shows the active filter.
     */
    public TextView city, resuorce, service, deal;
    /**
     * Headers inside each overlay. Clicking one only hides its overlay and leaves the filters
     * unchanged.
     */
    public TextView select_city_title, select_resource_title, select_service_title, select_deal_title;

    //选择弹层（资源、城市、服务）
    public View select_resuorce_view, select_city_view, select_service_view;

    //免费...
    public TextView compensation, exchange, free;

    //选择城市、服务类型
    public ListView city_listview, service_listview;

    /**
     * The select_* views are filter-bar buttons that open the matching overlay. deal_view is the
     * trade-type overlay, and clicking its backdrop hides it.
     */
    public View select_city, select_resuorce, select_service, select_deal, deal_view;
    /**
     * Rebuilt each time a city-list reply arrives. It is not created before that reply.
     */
    public CityAdapter cityAdapter;
    ListView citylistview;
    /**
     * Rebuilt each time a service-list reply arrives.
     */
    public ServiceAdapter serviceAdapter;
    ListView servicelistview;
    /**
     * Replaced by a new instance on every help-list reply. It stays null until the first one,
     * which is why callers check it before invalidating.
     */
    public HelpSquareAdapter adapter;
    View view;
    /**
     * Main paged list of help posts, with pull-to-refresh and pull-to-load-more.
     */
    XListView myXListView;

    public TextView offer_resource, seek_resource;

    /**
     * Five avatar slots. Entry i of a recommend reply is drawn into slot i.
     */
    int[] recommendId = {R.id.img1, R.id.img2, R.id.img3, R.id.img4, R.id.img5,};

    /**
     * Each filter starts empty and is sent with every list and recommend request. A choice
     * overwrites it with the chosen label or name, and no path in this class sets it back to
     * empty.
     */
    public String dealstr = "";//交易类型
    public String citystr = "";//城市类型
    public String resourcestr = "";//资源类型
    public String servicestr = "";//服务类型

    //当前页码
    int pageNo = 1;
    //当前标志为1
    int loadflag = 1;
    /**
     * Shared singleton loader. It draws avatar photos using options.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Built once in init, before any recommend reply can use it.
     */
    private DisplayImageOptions options;
    /**
     * Rows currently shown. A page-1 reply replaces this reference with the reply's list, while
     * later pages append to it. Row clicks read it at click time.
     */
    public List<HelpSquareBean> list = new ArrayList<HelpSquareBean>();
    /**
     * Replaced by each recommend reply. Avatar click listeners index into it using their captured
     * slot number.
     */
    public List<HelpSquareBean> recommendlist = new ArrayList<HelpSquareBean>();
    public List<ServiceBean> servicelist = new ArrayList<ServiceBean>();
    public List<CityBean> citylist = new ArrayList<CityBean>();
    /**
     * Empty-state view. It is hidden whenever a help-list reply has a code other than 500.
     */
    View nulldate;
    /**
     * Changed only by the search button. Refresh, load-more and every filter change reuse it, so a
     * filter change keeps the current search text.
     */
    public String keyword = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because init looks up every view by id.
        setContentView(R.layout.activity_helpsquare);

        init();
    }

    /**
     * Order matters here. Views and listeners are bound first, so the replies that handleMessage
     * receives can find their list views and avatar slots.
     */
    private void init() {
        // Avatars show the usericon drawable while loading, for an empty URI and on failure. They
        // are cached in memory and on disc. RGB_565 stores 2 bytes per pixel, with no alpha.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.usericon)
                .showImageForEmptyUri(R.drawable.usericon)
                .showImageOnFail(R.drawable.usericon)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        // left closes the screen, search opens publishing (or login first), and searchbutton runs
        // a keyword search.
        findViewById(R.id.left).setOnClickListener(this);
        findViewById(R.id.search).setOnClickListener(this);
        findViewById(R.id.searchbutton).setOnClickListener(this);

        nulldate = findViewById(R.id.nulldate);
        myXListView = (XListView) findViewById(R.id.listview);
        // Both gestures start enabled. Each help-list reply then re-decides pull-to-load from the
        // size of the returned page.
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

        // Each overlay is registered as a click target so a tap on its backdrop hides it. The
        // filter-bar buttons show it again.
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

        // These option-list replies (10001 service, 10000 city) fill the service and city overlays
        // and attach their item clicks. Until they arrive, those overlays have nothing to pick.
        RequestParams params = new RequestParams();
        params.put("sign", "quanolin");


        QuanoLinEducationBaseHandler handler2 = new QuanoLinEducationBaseHandler("serviceList.do", 10001, handler, HelpSquareActivity.this, params);
        handler2.submit();


        RequestParams params1 = new RequestParams();
        params1.put("sign", "quanolin");
        QuanoLinEducationBaseHandler handler1 = new QuanoLinEducationBaseHandler("cityList.do", 10000, handler, HelpSquareActivity.this, params);
        handler1.submit();


        // Both requests go out with the initial empty filters.
        recommend("");
        helpSquareDate(pageNo, keyword);

    }

    /**
     * Builds one page request with all four filters, Constants.pageSize and the given page number,
     * and adds the keyword only when StringUtils.isEmpty says it is not empty. The reply's page
     * handling reads the field pageNo, not this parameter, so every caller passes the field after
     * setting it.
     */
    public void helpSquareDate(int pageNo, String keyword) {

        RequestParams params2 = new RequestParams();
        if (!StringUtils.isEmpty(keyword)) {
            params2.put("keyword", keyword);
        }
        params2.put("sign", "quanolin");
        params2.put("userid", "");
        params2.put("city", citystr);
        Log.e(citystr, citystr);
        params2.put("resource", resourcestr);
        params2.put("trade", dealstr);
        params2.put("service", servicestr);
        params2.put("pageSize", Constants.pageSize);
        params2.put("pageNo", pageNo);
        params2.put("sign", "quanolin");
        // The reply arrives in handleMessage as 10003.
        QuanoLinEducationBaseHandler handler2 = new QuanoLinEducationBaseHandler("helplist.do", 10003, handler, HelpSquareActivity.this, params2);
        handler2.submit();


    }

    /**
     * Requests recommendations with the same four filters but no paging. Every caller in this
     * class passes an empty string here rather than the current keyword. The reply, 10002, fills
     * the avatar slots.
     */
    public void recommend(String keyword) {

        RequestParams params3 = new RequestParams();
        params3.put("sign", "quanolin");
        params3.put("userid", "");
        if (!StringUtils.isEmpty(keyword)) {
            params3.put("keyword", keyword);
        }
        params3.put("city", citystr);
        params3.put("resource", resourcestr);
        params3.put("trade", dealstr);

        params3.put("service", servicestr);
        params3.put("sign", "quanolin");
        // The reply arrives in handleMessage as 10002.
        QuanoLinEducationBaseHandler handler3 = new QuanoLinEducationBaseHandler("recommend.do", 10002, handler, HelpSquareActivity.this, params3);
        handler3.submit();
    }

    @Override
    protected void onResume() {

        // onResume also runs right after onCreate, so on first launch page one is requested both
        // here and in init. On later resumes it reloads from page one, whose reply replaces the list.
        pageNo = 1;
        helpSquareDate(pageNo, keyword);
        super.onResume();
    }


    /**
     * The base class handles the click first. Every filter choice below follows the same steps:
     * hide the overlay, store the value and label, hide the avatar slots, reset pageNo to 1, clear
     * the rows, invalidate the adapter, then request both the list and the recommendations.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left:
                finish();
                break;

            //发布
            case R.id.search:

                // The login flag defaults to false when the preference is absent. In that case the
                // user is sent to LoginActivity with the extra "ss" set to "1" instead of the
                // publish screen.
                SharedPreferences spConfig = getSharedPreferences("first_start_config", MODE_PRIVATE);
                boolean islog = spConfig.getBoolean("islog", false);
                if (islog) {
                    startActivity(new Intent(HelpSquareActivity.this, HelpSquareSendActivity.class));
                } else {
                    startActivity(new Intent(HelpSquareActivity.this, LoginActivity.class).putExtra("ss", "1"));
                }


                break;

            //搜索关键字
            case R.id.searchbutton:

                // Appending "" turns the Editable into a String. A search restarts at page 1 but
                // does not reload recommendations.
                final EditText home_search = (EditText) findViewById(R.id.home_search);
                keyword = home_search.getText() + "";
                pageNo = 1;
                // Clearing and invalidating empties the visible list until the reply arrives. The
                // adapter is still null before the first help-list reply.
                list.clear();
                if (adapter != null) {
                    adapter.notifyDataSetInvalidated();
                }
                helpSquareDate(pageNo, keyword);

                break;

            //选择城市
            case R.id.select_city:
                select_city_view.setVisibility(View.VISIBLE);
                invisibleKeytable(this);
                break;

            //资源类型
            case R.id.select_resuorce:
                invisibleKeytable(this);
                select_resuorce_view.setVisibility(View.VISIBLE);
                break;
            //服务类型

            case R.id.select_service:
                invisibleKeytable(this);
                select_service_view.setVisibility(View.VISIBLE);
                break;


            case R.id.select_deal:
                invisibleKeytable(this);
                deal_view.setVisibility(View.VISIBLE);
                break;

            //城市选择->取消view
            case R.id.select_city_view:
                select_city_view.setVisibility(View.GONE);
                break;
            case R.id.select_city_title:
                select_city_view.setVisibility(View.GONE);
                break;

            //资源...选择->取消view
            case R.id.select_resource_view:
                select_resuorce_view.setVisibility(View.GONE);
                break;
            case R.id.select_resource_title:
                select_resuorce_view.setVisibility(View.GONE);
                break;
            // The slots are hidden before the new recommend reply arrives. That reply only
            // re-shows slots that have a photo, so no avatar from the old filter is left showing.
            case R.id.offer_resource:
                select_resuorce_view.setVisibility(View.GONE);
                resourcestr = "提供资源";
                resuorce.setText("提供资源");
                // Each id in recommendId must be a CircleImageView in this layout, or the cast
                // fails.
                for (int i = 0; i < recommendId.length; i++) {
                    CircleImageView img = (CircleImageView) findViewById(recommendId[i]);
                    img.setVisibility(View.GONE);

                }

                recommend("");


                pageNo = 1;
                list.clear();
                if (adapter != null) {
                    adapter.notifyDataSetInvalidated();
                }
                helpSquareDate(pageNo, keyword);
                break;
            // Same sequence as offer_resource, with the other resource label.
            case R.id.seek_resource:
                select_resuorce_view.setVisibility(View.GONE);
                resourcestr = "寻找资源";
                resuorce.setText("寻找资源");
                recommend("");
                for (int i = 0; i < recommendId.length; i++) {
                    CircleImageView img = (CircleImageView) findViewById(recommendId[i]);
                    img.setVisibility(View.GONE);

                }
                pageNo = 1;
                list.clear();
                if (adapter != null) {
                    adapter.notifyDataSetInvalidated();
                }
                helpSquareDate(pageNo, keyword);
                break;

            //服务类型.......选择->取消view
            case R.id.select_service_view:
                select_service_view.setVisibility(View.GONE);
                break;
            case R.id.select_service_title:
                select_service_view.setVisibility(View.GONE);
                break;

            //交易类型选择->取消view
            case R.id.deal_view:
                deal_view.setVisibility(View.GONE);
                break;
            case R.id.select_deal_title:
                deal_view.setVisibility(View.GONE);
                break;
            // Trade-type choices all follow the filter sequence. Only the stored value and label
            // differ between compensation, exchange and free.
            case R.id.compensation:
                deal_view.setVisibility(View.GONE);
                dealstr = "有偿";
                deal.setText("有偿");

                pageNo = 1;
                list.clear();
                for (int i = 0; i < recommendId.length; i++) {
                    CircleImageView img = (CircleImageView) findViewById(recommendId[i]);
                    img.setVisibility(View.GONE);

                }
                if (adapter != null) {
                    adapter.notifyDataSetInvalidated();
                }
                helpSquareDate(pageNo, keyword);
                recommend("");

                break;
            case R.id.exchange:
                deal_view.setVisibility(View.GONE);
                dealstr = "交换";
                deal.setText("交换");
                recommend("");
                pageNo = 1;

                list.clear();
                for (int i = 0; i < recommendId.length; i++) {
                    CircleImageView img = (CircleImageView) findViewById(recommendId[i]);
                    img.setVisibility(View.GONE);

                }
                if (adapter != null) {
                    adapter.notifyDataSetInvalidated();
                }
                helpSquareDate(pageNo, keyword);


                break;
            case R.id.free:
                deal_view.setVisibility(View.GONE);
                dealstr = "免费";
                deal.setText("免费");
                recommend("");
                pageNo = 1;

                list.clear();

                for (int i = 0; i < recommendId.length; i++) {
                    CircleImageView img = (CircleImageView) findViewById(recommendId[i]);
                    img.setVisibility(View.GONE);

                }
                if (adapter != null) {
                    adapter.notifyDataSetInvalidated();
                }
                helpSquareDate(pageNo, keyword);

                break;

        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        super.handleMessage(msg);
        // The message codes match the request codes passed to QuanoLinEducationBaseHandler: 10000
        // city, 10001 service, 10002 recommend, 10003 help list. Each reply is a JSON string in
        // msg.obj.
        switch (msg.what) {
            case 10000:
                String cityresult = (String) msg.obj;
                // gson comes from the base class. The whole reply is parsed and its result list
                // replaces citylist.
                CityResponse cityponse = gson.fromJson(cityresult, CityResponse.class);
                citylist = cityponse.getResult();
                cityAdapter = new CityAdapter(this, citylist);
                citylistview.setAdapter(cityAdapter);

                // Item positions index citylist, the list this reply just installed.
                citylistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Picking a city runs the common filter sequence: the overlay is hidden,
                        // the rows are cleared, page 1 is requested, the avatars are hidden and
                        // recommendations are reloaded.
                        citystr = citylist.get(position).getCityName();
                        Log.e(citylist.get(position).getCityName(), citylist.get(position).getCityName());
                        city.setText(citystr);
                        select_city_view.setVisibility(View.GONE);
                        list.clear();
                        if (adapter != null) {
                            adapter.notifyDataSetInvalidated();
                        }
                        pageNo = 1;
                        helpSquareDate(pageNo, keyword);


                        for (int i = 0; i < recommendId.length; i++) {
                            CircleImageView img = (CircleImageView) findViewById(recommendId[i]);
                            img.setVisibility(View.GONE);

                        }
                        recommend("");
                    }
                });

                break;
            case 10001:
                String serviceresult = (String) msg.obj;
                ServiceResponse serviceponse = gson.fromJson(serviceresult, ServiceResponse.class);
                servicelist = serviceponse.getResult();
                serviceAdapter = new ServiceAdapter(this, servicelist);
                servicelistview.setAdapter(serviceAdapter);
                // Picking a service runs the same filter sequence as a city, with servicestr and
                // the service label.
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
                        helpSquareDate(pageNo, keyword);

                        for (int i = 0; i < recommendId.length; i++) {
                            CircleImageView img = (CircleImageView) findViewById(recommendId[i]);
                            img.setVisibility(View.GONE);

                        }
                        select_service_view.setVisibility(View.GONE);
                        recommend("");
                    }
                });
                break;
            case 10002:
                String recommendresult = (String) msg.obj;
                HelpSquareResponse recommendponse = gson.fromJson(recommendresult, HelpSquareResponse.class);
                // Only slots whose entry has a non-empty photo are loaded, given a click and made
                // visible. Slots without a photo keep whatever visibility they had, which after a
                // filter change is hidden.
                recommendlist = recommendponse.getResult();
                for (int i = 0; i < recommendlist.size(); i++) {
                    // x is a final copy of the loop index for the click listener below. That
                    // listener opens the details screen with entry x's id.
                    final int x = i;
                    CircleImageView img = (CircleImageView) findViewById(recommendId[i]);

                    if (!StringUtils.isEmpty(recommendlist.get(i).getUserphoto())) {
                        // Any exception while loading this slot is swallowed, and the slot stays
                        // as it was.
                        try {

                            BitmapDisplayConfig displayConfig = new BitmapDisplayConfig();
                            Drawable loadingDrawable = getResources().getDrawable(R.drawable.logo);
                            displayConfig.setLoadingDrawable(loadingDrawable);
                            displayConfig.setLoadFailedDrawable(loadingDrawable);
                            imageLoader.displayImage(recommendlist.get(i).getUserphoto(), img, options);
                            img.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intnet = new Intent(HelpSquareActivity.this, HelpSquareDetailsActivity.class);
                                    intnet.putExtra("id", recommendlist.get(x).getId());
                                    startActivity(intnet);
                                }
                            });
                            img.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                        }
                    }

                }
                break;

            case 10003:
                String result = (String) msg.obj;
                HelpSquareResponse response = gson.fromJson(result, HelpSquareResponse.class);
                // Code 500 is treated as "no data". Both gestures are stopped, a "no more data"
                // toast is shown and pull-to-load is disabled. Any other code counts as a page of
                // results.
                if (response.getCode() != 500) {
                    nulldate.setVisibility(View.GONE);
                    // Page 1 swaps in the reply's list object. Later pages append to the existing
                    // rows.
                    if (pageNo == 1) {
                        list.clear();
                        myXListView.stopRefresh();
                        list = response.getResult();
                    } else {
                        myXListView.stopRefresh();
                        list.addAll(response.getResult());
                    }
                    // A new adapter is built from the current list on every reply and set after
                    // the pull-to-load decision.
                    adapter = new HelpSquareAdapter(HelpSquareActivity.this, list);

                    // A page shorter than Constants.pageSize is treated as the last page. For
                    // example, with a page size of 10, a page-3 reply of 7 rows disables
                    // pull-to-load and shows the toast, while a short page 1 only disables
                    // loading. A null result falls to the else branch and keeps loading enabled.
                    if (response.getResult() != null && response.getResult().size() < Constants.pageSize) {
                        myXListView.setPullLoadEnable(false);
                        if (pageNo > 1) {
                            QuanoLinEducationToastUtils.showLongText("没有更多数据");
                        }
                    } else {
                        myXListView.setPullLoadEnable(true);
                    }
                    myXListView.setAdapter(adapter);
                    // Setting a fresh adapter scrolls back to the top. So on later pages the list
                    // jumps to the first new row: with a page size of 10 and pageNo 3, that is
                    // position 20, just after the 20 rows of pages 1 and 2.
                    if (pageNo > 1) {
                        //设置滚动到指定的位置上
                        myXListView.setSelection((pageNo - 1) * Constants.pageSize);
                    }
                    // Row clicks open the details screen with the clicked row's id, read from list
                    // at click time.
                    myXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            Intent intent = new Intent(HelpSquareActivity.this, HelpSquareDetailsActivity.class);
                            // Positions above zero are shifted down by one before indexing list.
                            // Position 0 also indexes row 0, so positions 0 and 1 both open
                            // list[0].
                            if (position > 0) {
                                intent.putExtra("id", list.get(position - 1).getId());
                            } else {
                                intent.putExtra("id", list.get(position).getId());
                            }
                            startActivity(intent);
                        }
                    });

                } else {
                    myXListView.stopRefresh();
                    myXListView.stopLoadMore();
                    QuanoLinEducationToastUtils.showLongText("没有更多数据");
                    myXListView.setPullLoadEnable(false);
                }
                break;
        }
        // Returns false for every message code.
        return false;
    }

    @Override
    public void onRefresh() {
        // Resets to page 1, so the reply replaces the rows instead of appending.
        pageNo = 1;
        helpSquareDate(pageNo, keyword);
    }

    @Override
    public void onLoadMore() {

        // pageNo is incremented before the request, so the reply handler sees a page above 1 and
        // appends the new rows.
        pageNo++;
        helpSquareDate(pageNo, keyword);
    }
}
