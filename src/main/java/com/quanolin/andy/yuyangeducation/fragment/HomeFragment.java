/*
 * Builds the home screen: a looping banner carousel, a recommended-course list and shortcut
 * buttons to other screens. After init() finds the views and starts location updates,
 * onActivityCreated sends the banner and course requests through QuanoLinEducationBaseHandler.
 * Each reply comes back to handleMessage under the code the request was sent with: 10000 cities,
 * 2000 banners, 2001 courses, 5005 collect toggle. The carousel shares viewsList, listmapUrl,
 * nextPosition and isstart with changeListener and runnable, and runnable re-posts itself on
 * handler every 2000 ms until a drag, a banner tap or onStop removes it. The field area holds the
 * city from the latest location fix or from the city picker, and it is passed to
 * FouncationActivity.
 */
package com.quanolin.andy.yuyangeducation.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.lidroid.xutils.BitmapUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tandong.sa.loopj.RequestParams;
import com.quanolin.andy.yuyangeducation.CourseDetailsActivity;
import com.quanolin.andy.yuyangeducation.DryGoodsActivity;
import com.quanolin.andy.yuyangeducation.FouncationActivity;
import com.quanolin.andy.yuyangeducation.HelpSquareActivity;
import com.quanolin.andy.yuyangeducation.R;
import com.quanolin.andy.yuyangeducation.WebViewActivity;
import com.quanolin.andy.yuyangeducation.adapter.CityAdapter;
import com.quanolin.andy.yuyangeducation.adapter.HomeCourseListAdapter;
import com.quanolin.andy.yuyangeducation.adapter.MyViewpagerAdapter;
import com.quanolin.andy.yuyangeducation.adapter.NavigationViewPagerAdapter;
import com.quanolin.andy.yuyangeducation.context.Constants;
import com.quanolin.andy.yuyangeducation.handler.QuanoLinEducationBaseHandler;
import com.quanolin.andy.yuyangeducation.myview.MyListView;
import com.quanolin.andy.yuyangeducation.response.BaseResponse;
import com.quanolin.andy.yuyangeducation.response.CityBean;
import com.quanolin.andy.yuyangeducation.response.CityResponse;
import com.quanolin.andy.yuyangeducation.response.CourseListBean;
import com.quanolin.andy.yuyangeducation.response.CourseListResponse;
import com.quanolin.andy.yuyangeducation.response.HomeViewPagerBean;
import com.quanolin.andy.yuyangeducation.response.HomeViewPagerResponse;
import com.quanolin.andy.yuyangeducation.utils.QuanoLinEducationToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 * 
 */
public class HomeFragment extends QuanoLinEducationBaseFragment implements AMapLocationListener,
		MyViewpagerAdapter.PagerOnclic {

	private View view;

	/**
	 * Overlay holding citylistview; it is shown when the city reply arrives and hidden by a tap on
	 * itself or on a city.
	 */
	private View select_city_view;// 城市选择
	public ListView citylistview;

	private View student;
	private ViewPager viewpager;
	LinearLayout ll_dian;
	private MyListView listview;
	public NavigationViewPagerAdapter vieapageradapter;

	/**
	 * Carousel pages: one per banner plus one extra page at each end, filled with images only as
	 * they are selected.
	 */
	List<ImageView> viewsList;
	private List<ImageView> ad_img_list;
	// 弹出选择城市
	public List<CityBean> citylist = new ArrayList<CityBean>();
	public CityAdapter cityAdapter = null;
	List<CourseListBean> list = new ArrayList<CourseListBean>();
	private HomeCourseListAdapter adapter;
	private LocationManagerProxy mLocationManagerProxy;
	/**
	 * Empty until a location fix or a city pick sets it, so FouncationActivity can receive "".
	 */
	String area = "";
	/** 当前显示的图片的索引 */
	private int currentPosition = 0;
	public List<View> viewpagerlist = new ArrayList<View>();
	BitmapUtils bitmapUtils = null;
	// 课程收藏状态

	public static String iscollect = "1";
	public static int collectPosition = -1;
	private DisplayImageOptions options;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	List<HomeViewPagerBean> listmapUrl = new ArrayList<HomeViewPagerBean>();

	private TextView searchbutton;
	List<ImageView> imageList;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_main, container, false);
		bitmapUtils = new BitmapUtils(Constants.MainActivity);
		// One drawable serves as the loading, empty-URI and failure image; RGB_565 uses 2 bytes
		// per pixel instead of 4 for ARGB_8888.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.tu_03).showImageForEmptyUri(R.drawable.tu_03) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.tu_03) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		init();

	}
	@Override
	public void onResume() {
		// Restarts auto-advance; setting isstart stops SCROLL_STATE_SETTLING from posting a second
		// copy of runnable.
		handler.postDelayed(runnable, 2000);
		isstart = true;
		super.onResume();
	}
	@Override
	public void onStop() {
		// Removes every pending runnable so the carousel stops advancing while the fragment is not
		// visible.
		handler.removeCallbacks(runnable);
		isstart = false;
		super.onStop();
	}
	@Override
	public void onDestroyView() {
		// init() asked for location updates with this view; they end with it
		mLocationManagerProxy.removeUpdates(this);
		super.onDestroyView();
	}
	private void init() {
		// Starts location first, so area can be filled before the user taps the job button.
		initLocation();
		select_city_view = view.findViewById(R.id.select_city_view);
		select_city_view.setOnClickListener(this);
		citylistview = (ListView) view.findViewById(R.id.city_listview);
		student = view.findViewById(R.id.student);
		student.setOnClickListener(this);
		view.findViewById(R.id.job).setOnClickListener(this);
		view.findViewById(R.id.company).setOnClickListener(this);
		view.findViewById(R.id.city).setOnClickListener(this);
		ll_dian = (LinearLayout) view.findViewById(R.id.all_dian);
		listview = (MyListView) view.findViewById(R.id.listview);
		viewpager = (ViewPager) view.findViewById(R.id.home_viewpager);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Both requests run in the background; their replies arrive later through handleMessage as
		// codes 2000 and 2001.
		getviewpagerMap();
		getBottomMap();
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Tapping the overlay outside the list closes it and leaves area unchanged.
		case R.id.select_city_view:
			select_city_view.setVisibility(View.GONE);
			break;
		case R.id.city:// 选择城市
			getCityName();
			break;
		case R.id.job:// 找工作
			Intent intent = new Intent(Constants.MainActivity, FouncationActivity.class);
			intent.putExtra("searchName", "");
			// area may still be "" if no location fix has arrived and no city was chosen.
			intent.putExtra("area", area);
			Constants.MainActivity.startActivity(intent);
			break;
		case R.id.student:// 求助
			Intent intent2 = new Intent(Constants.MainActivity, HelpSquareActivity.class);
			intent2.putExtra("searchName", "");
			Constants.MainActivity.startActivity(intent2);
			break;
		case R.id.company:// 干货

			Intent intentdry = new Intent(Constants.MainActivity, DryGoodsActivity.class);
			intentdry.putExtra("searchName", "");
			Constants.MainActivity.startActivity(intentdry);

			break;

		default:
			break;
		}

	}

	@Override
	public boolean handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 10000:// 获取城市
			// Each city reply builds a new adapter and a new click listener over the replaced
			// citylist.
			CityResponse res = gson.fromJson((String) msg.obj, CityResponse.class);
			citylist = res.getResult();
			cityAdapter = new CityAdapter(Constants.MainActivity, citylist);
			select_city_view.setVisibility(View.VISIBLE);
			citylistview.setAdapter(cityAdapter);
			citylistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					select_city_view.setVisibility(View.GONE);
					// A chosen city replaces the located one, but the next successful location fix
					// overwrites area again.
					area = citylist.get(position).getCityName();
				}
			});

			break;
		case 2000:// 轮播图
			HomeViewPagerResponse viewpagerresponse = gson.fromJson((String) msg.obj, HomeViewPagerResponse.class);
			listmapUrl = viewpagerresponse.getResult();
			// no banner: no carousel pages
			if (listmapUrl != null && !listmapUrl.isEmpty()) {
				getview();
			}
			break;
		case 2001:// 课程列表
			CourseListResponse cresponse = gson.fromJson((String) msg.obj, CourseListResponse.class);
			// The course list is replaced, not appended, and the click listener reads the list
			// field at click time.
			list = cresponse.getResult();
			adapter = new HomeCourseListAdapter(Constants.MainActivity, list);
			listview.setAdapter(adapter);
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent intent = new Intent(Constants.MainActivity, CourseDetailsActivity.class);
					intent.putExtra("courseId", list.get(position).getCourseId());// 课程id
					intent.putExtra("teacherLogUrl", list.get(position).getTeacherPic());// logo
																							// URL
					intent.putExtra("flag", list.get(position).getIsapply());// 是否报名
					Constants.MainActivity.startActivity(intent);
				}
			});
			break;
		case 5005:
			BaseResponse collectresponse = gson.fromJson((String) msg.obj, BaseResponse.class);
			// iscollect "1" means the course was collected, so the reply marks it "0"; otherwise
			// it marks it "1". The bounds and -1 checks skip the row update, but the toast is
			// still shown.
			if (iscollect.equals("1")) {

				if (list.size() > 0 && list.size() > collectPosition)
					if (collectPosition != -1)
						list.get(collectPosition).setIscollect("0");// 设置为不收藏，手动设置
				QuanoLinEducationToastUtils.showLongText("\u53d6\u6d88\u6536\u85cf\u6210\u529f");
			} else {
				if (list.size() > 0 && list.size() > collectPosition)
					if (collectPosition != -1)
						list.get(collectPosition).setIscollect("1");// 设置为收藏，手动设置
				QuanoLinEducationToastUtils.showLongText("\u6dfb\u52a0\u6536\u85cf\u6210\u529f");
			}
			// Redraws the rows so the changed collect flag becomes visible.
			adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
		// Every message code counts as handled, including unknown ones.
		return true;
	}

	// 收藏
	public void iscollect(String iscollect, String courseId) {
		RequestParams params = new RequestParams();
		SharedPreferences shared =
				Constants.MainActivity.getSharedPreferences("first_start_config", Context.MODE_PRIVATE);
		// Missing user id is sent as "".
		String userId = shared.getString(Constants.userID, "");
		params.put("userId", userId);
		params.put("iscollect", iscollect);
		params.put("courseId", courseId);
		params.put("sign", "YOUR_SIGN");
		new QuanoLinEducationBaseHandler("saveCollectCourse.do",
				5005, handler, Constants.MainActivity, params).submit();
	}
	// 城市获取
	public void getCityName() {
		RequestParams params1 = new RequestParams();
		params1.put("sign", "YOUR_SIGN");
		new QuanoLinEducationBaseHandler("cityList.do", 10000, handler,
				Constants.MainActivity, params1).submit();
	}

	// 轮播图
	public void getviewpagerMap() {
		RequestParams params = new RequestParams();
		params.put("sign", "YOUR_SIGN");
		new QuanoLinEducationBaseHandler("carouselPicture.do", 2000, handler, Constants.MainActivity,
				params).submit();
	}
	// 首页推荐列表
	public void getBottomMap() {
		RequestParams params = new RequestParams();
		SharedPreferences shared =
				Constants.MainActivity.getSharedPreferences("first_start_config", Context.MODE_PRIVATE);
		String userId = shared.getString(Constants.userID, "");
		params.put("userId", userId);
		params.put("sign", "YOUR_SIGN");
		new QuanoLinEducationBaseHandler("recommendTeacher.do", 2001,
				handler, Constants.MainActivity, params).submit();
	}

	// 高德地图
	private void initLocation() {
		mLocationManagerProxy = LocationManagerProxy.getInstance(Constants.MainActivity);
		mLocationManagerProxy.setGpsEnable(false);
		// With GPS switched off, fixes come from the "lbs" provider; 60 * 1000 asks for one-minute
		// intervals in milliseconds.
		mLocationManagerProxy.requestLocationData("lbs", 60 * 1000, 15, this);

	}
	@Override
	public void onLocationChanged(Location location) {}
	@Override
	public void onProviderDisabled(String provider) {}
	@Override
	public void onProviderEnabled(String provider) {}
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {}
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// Only a fix whose error code is 0 updates area; failed fixes keep the previous value.
		if (amapLocation != null && amapLocation.getAMapException().getErrorCode() == 0) {
			area = amapLocation.getCity();
		}

	}

	/**
	 * For n banners, builds n + 2 empty pages: page 0 later shows banner n-1, pages 1..n show
	 * banners 0..n-1, and page n+1 shows banner 0. With 3 banners that makes pages 0..4.
	 */
	public void getview() {
		viewsList = new ArrayList<ImageView>();
		ImageView mViewPagerImageView = null;
		// 首尾各多一页，用于循环轮播
		for (int i = 0; i < listmapUrl.size() + 2; i++) {

			mViewPagerImageView = new ImageView(Constants.MainActivity);
			ViewGroup.LayoutParams mViewpagerImageViewParams =
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			mViewPagerImageView.setLayoutParams(mViewpagerImageViewParams);
			mViewPagerImageView.setScaleType(ImageView.ScaleType.FIT_XY);// 填充ImageView设置这里
			viewsList.add(mViewPagerImageView);

		}
		imageList = new ArrayList<ImageView>();
		// One dot per banner; setimageview_dian switches their backgrounds.
		for (int i = 0; i < listmapUrl.size(); i++) {
			ImageView imageview = new ImageView(Constants.MainActivity);
			imageview.setTag(i + "");
			imageview.setBackgroundResource(R.drawable.feature_point);
			ll_dian.addView(imageview);
			imageList.add(imageview);
		}
		viewpager.setAdapter(new MyViewpagerAdapter(viewsList, this));
		viewpager.setOnPageChangeListener(changeListener);

		// Page 1 is the first real banner, so the carousel starts off the wrap-around page.
		viewpager.setCurrentItem(1);// 跳至第1个页面
	}

	ViewPager.OnPageChangeListener changeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			if (position == 0) {
				ImageLoader.getInstance().displayImage(listmapUrl.get(listmapUrl.size() - 1).getURL(),
						viewsList.get(position), options);
				nextPosition = listmapUrl.size() + 1;
			} else if (position == viewsList.size() - 1) {
				ImageLoader.getInstance().displayImage(listmapUrl.get(0).getURL(), viewsList.get(position), options);
				nextPosition = 0;
			} else {
				ImageLoader.getInstance().displayImage(listmapUrl.get(position - 1).getURL(), viewsList.get(position),
						options);
				nextPosition = position + 1;
			}
			// Maps the wrap-around pages to the real page with the same banner: with 3 banners,
			// page 0 becomes 3 and page 4 becomes 1; pages 1 to 3 map to themselves.
			int pageIndex = position;
			if (position == 0)
				pageIndex = listmapUrl.size();
			else if (position == listmapUrl.size() + 1)
				pageIndex = 1;

			if (position != pageIndex) {
				// The jump has no animation, so the swap is not visible. It selects the real page,
				// which runs this method again and reaches the dot update.
				viewpager.setCurrentItem(pageIndex, false);
			} else {

				// Real page p highlights dot p - 1.
				setimageview_dian(position - 1);
			}

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			switch (state) {
			case ViewPager.SCROLL_STATE_IDLE:// 0
				break;
			case ViewPager.SCROLL_STATE_DRAGGING:// 1

				// A drag stops auto-advance and clears isstart.
				handler.removeCallbacks(runnable);
				isstart = false;
				break;
			case ViewPager.SCROLL_STATE_SETTLING:// 2
				// Settling after a drag restarts auto-advance; settling caused by runnable itself
				// finds isstart true and posts nothing.
				if (!isstart) {
					handler.postDelayed(runnable, 2000);
					isstart = true;
				}
				break;
			}
		}
	};

	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			// Moves to the page chosen by the last onPageSelected and schedules itself again in
			// 2000 ms, so only removeCallbacks stops the loop.
			viewpager.setCurrentItem(nextPosition);
			handler.postDelayed(runnable, 2000);
		}
	};
	int nextPosition = 1;
	boolean isstart = false;

	/**
	 * Gives dot `position` the current-page background and every other dot the normal one; a value
	 * outside 0..n-1 leaves all dots normal.
	 */
	public void setimageview_dian(int position) {

		for (int i = 0; i < listmapUrl.size(); i++) {
			if (position == i) {
				imageList.get(i).setBackgroundResource(R.drawable.feature_point_cur);
			} else {
				imageList.get(i).setBackgroundResource(R.drawable.feature_point);
			}

		}
	}

	// 点击事件
	@Override
	public void onclicPager(int position) {
		// A tap stops auto-advance. Clearing isstart lets the next settle restart it.
		isstart = false;
		handler.removeCallbacks(runnable);
		Log.e("HomeFragment", "position=" + position);
		// Pager position n maps to banner n - 1. Only banners with a non-empty web URL open
		// WebViewActivity, and any tap stops auto-advance.
		if (listmapUrl.get(position - 1).getWeburl() != null && !listmapUrl.get(position - 1).getWeburl().equals("")) {
			Intent intent = new Intent(Constants.MainActivity, WebViewActivity.class);
			intent.putExtra("url", listmapUrl.get(position - 1).getWeburl());// 加载的地址
			intent.putExtra("title", listmapUrl.get(position - 1).getTitle());// 标题
			Constants.MainActivity.startActivity(intent);
		}

	}

}
