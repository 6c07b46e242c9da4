/*
 * Shows the user's coupons as a paged list with pull-to-refresh and pull-to-load-more. Opening the
 * view requests page 1, and each request is sent with the current page number. The reply comes
 * back on the shared handler with what 8000, and handleMessage either replaces the list or appends
 * to it, then rebuilds the adapter. The pageNo field carries the page from the pull callbacks to
 * handleMessage, so it must be set before each request.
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

public class AllCouponFragment extends QuanoLinEducationBaseFragment implements XListView.IXListViewListener {
	View view;
    View nulldate;
    XListView myXListView;
    /**
     * The page last requested. handleMessage reads it to choose between replacing the rows (page
     * 1) and appending them.
     */
    int pageNo = 1;
    int loadflag = 1;
    public CouponListAdapter adapter;
    /**
     * The rows behind the adapter. After a first-page reply it becomes the response's own result
     * list, and later pages are appended to that list.
     */
    public List<CouponBean> list = new ArrayList<CouponBean>();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_allcoupon, container, false);
		init();
		return view;
	}
	/**
	 * Both pull directions are enabled and report to this fragment. The first page is requested at
	 * once.
	 */
	public void init() {
        nulldate=view.findViewById(R.id.nulldate);
        myXListView=(XListView)view.findViewById(R.id.listview);
        myXListView.setPullLoadEnable(true);
        myXListView.setXListViewListener(this);
        myXListView.setPullRefreshEnable(true);
        getdate(pageNo);
    }
    /**
     * The parameter shadows the field, so the request uses the page passed in while handleMessage
     * still reads the field. The user id comes from the "first_start_config" preferences and is
     * empty if none is stored.
     */
    public void getdate(int pageNo) {
        RequestParams params = new RequestParams();
        SharedPreferences shared1 = getActivity().getSharedPreferences("first_start_config", Context.MODE_PRIVATE);
        String userId = shared1.getString(Constants.userID, "");
        params.put("userId", userId);
        params.put("pageSize", Constants.pageSize);
        params.put("pageNo", pageNo);
        params.put("sign", "quanolin");
        new QuanoLinEducationBaseHandler("myCoupon.do", 8000, handler, getActivity(), params).submit();
    }
    @Override
    public boolean handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 8000:
                // A code of 500 is taken as no data or failure. Any other code fills the list.
                CouponResponse response = gson.fromJson((String) msg.obj, CouponResponse.class);
                if (response.getCode() != 500) {
                    nulldate.setVisibility(View.GONE);
                    // Page 1 discards the old rows and takes the reply's list. Later pages are
                    // added to the end.
                    if (pageNo == 1) {
                    	list.clear();
                        myXListView.stopRefresh();
                        list = response.getResult();

                    } else {
                        myXListView.stopRefresh();
                        list.addAll(response.getResult());
                    }
                    // A fresh adapter is built over the whole list on every reply instead of
                    // notifying the old one.
                    adapter = new CouponListAdapter(list);
                    // A short page marks the end. With a page size of 10, a reply of 7 rows turns
                    // pull-to-load off, and from page 2 on it also shows the no-more-data toast. A
                    // full page, or a null result, keeps loading on.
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
                        // Set after the adapter, which scrolls back to the top, it scrolls to the
                        // first row of the new page: with a page size of 10 and pageNo 3, row 20.
                        myXListView.setSelection((pageNo - 1) * Constants.pageSize);
                    }
                } else {
                    // Both pull indicators are stopped and loading is turned off. pageNo keeps its
                    // raised value until a refresh resets it.
                    myXListView.stopRefresh();
                    myXListView.stopLoadMore();
                    QuanoLinEducationToastUtils.showLongText("没有更多数据");

                    myXListView.setPullLoadEnable(false);
                }
                break;
        }
        return false;
    }
    @Override
    public void onRefresh() {
        // Setting page 1 first makes the reply replace the list rather than append to it.
        pageNo = 1;
        getdate(pageNo);
    }

    @Override
    public void onLoadMore() {
        // The field is raised before the request so the reply appends: after pages 1 and 2, the
        // next pull asks for page 3.
        pageNo++;
        Log.e(pageNo + "==============", pageNo + "===============");
        getdate(pageNo);
    }
}
