/*
 * Lets the user pick a coupon for a course from a paged, pull-to-refresh XListView and returns the
 * choice to the caller. getdate posts useCoupon.do with the stored user id, the courseId from the
 * starting intent and the page number. The reply arrives as message 8000, and handleMessage
 * replaces or appends rows depending on pageNo and toggles load-more by page size. Tapping a row
 * sends back its money and couponId with result code 202, saves the couponId in the
 * "first_start_config" preferences, and finishes.
 */
package com.quanolin.andy.yuyangeducation;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.tandong.sa.loopj.RequestParams;
import com.quanolin.andy.yuyangeducation.adapter.SelectCouponListAdapter;
import com.quanolin.andy.yuyangeducation.context.Constants;
import com.quanolin.andy.yuyangeducation.handler.QuanoLinEducationBaseHandler;
import com.quanolin.andy.yuyangeducation.myview.XListView;
import com.quanolin.andy.yuyangeducation.response.CouponBean;
import com.quanolin.andy.yuyangeducation.response.CouponResponse;
import com.quanolin.andy.yuyangeducation.utils.QuanoLinEducationToastUtils;

import java.util.ArrayList;
import java.util.List;

public class CouponActivity extends QuanoLinEducationBaseActivity implements XListView.IXListViewListener{
	
    View view;
    
    /**
     * Last page requested. onRefresh sets it to 1, onLoadMore increments it, and handleMessage
     * uses it to replace the list on page 1 or append on later pages.
     */
    int pageNo = 1;
    
    int loadflag = 1;
    
    XListView myXListView;
    
    View nulldate;
    
    public SelectCouponListAdapter adapter;
    
    public TextView couponview;
    
    /**
     * Rows shown by the adapter and read by the click listener. The page-1 reply replaces it with
     * the response's list, and later pages are added to it.
     */
    public List<CouponBean> list = new ArrayList<CouponBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
        init();
    }

    private void init() {
    	nulldate = findViewById(R.id.nulldate);
        myXListView = (XListView) findViewById(R.id.listview);
        couponview = (TextView)findViewById(R.id.couponview);
        myXListView.setPullLoadEnable(true);
        myXListView.setXListViewListener(this);
        myXListView.setPullRefreshEnable(true);
        // The first page is requested during init, so the list fills without any pull gesture.
        getdate(pageNo);
        
        findViewById(R.id.left).setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v) {
    	super.onClick(v);
    	switch (v.getId()) {
    	case R.id.left:
    		finish();
    		break;

    	default:
    		break;
    	}
    }
	
	  @Override
	    public boolean handleMessage(Message msg) {
	        super.handleMessage(msg);
	        switch (msg.what) {
	        case 8000:
	            CouponResponse response = gson.fromJson((String)msg.obj, CouponResponse.class);
	            // A code of 500 is taken to mean no coupons. The else branch stops refresh and
	            // load-more, shows a toast and disables further loading.
	            if(response.getCode()!=500){
	                nulldate.setVisibility(View.GONE);
	                if(pageNo==1){// 第一页
	                    list.clear();
	                    myXListView.stopRefresh();
	                    // Page 1 swaps in the response's list object; the preceding clear only
	                    // empties the previous one.
	                    list = response.getResult();
	                }else{
	                    myXListView.stopRefresh();
	                    list.addAll(response.getResult());
	                }
	                // The adapter is rebuilt over the full accumulated list on each reply.
	                adapter = new SelectCouponListAdapter(this, list);
	                // Fewer rows than pageSize means the last page, so load-more is turned off. A
	                // full page leaves it on.
	                if(response.getResult()!=null&&response.getResult().size()<Constants.pageSize){
	                    myXListView.setPullLoadEnable(false);
	                    if(pageNo>1){
	                        QuanoLinEducationToastUtils.showLongText("没有更多数据");
	                    }
	                }else{
	                    myXListView.setPullLoadEnable(true);
	                }
	                myXListView.setAdapter(adapter);
	                if(pageNo>1){
	                    // Set after the adapter, which scrolls back to the top, it keeps the first
	                    // row of the new page in view: pageNo 2 with pageSize 10 selects row 10.
	                    myXListView.setSelection((pageNo - 1) * Constants.pageSize);
	                }
	                myXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	                    
	                    @Override
	                    public void onItemClick(AdapterView<?> parent, View view, int position,
	                            long id) {
	                    	
	                    	Intent intent = new Intent();
							// Row positions are one ahead of list indices, hence position - 1; position 0
							// maps to the first coupon. The caller receives the coupon's real money and its id.
							intent.putExtra("money", list.get(position>0 ? position-1 : position).getRealMoney());
							intent.putExtra("couponId", list.get(position>0 ? position-1 : position).getCouponId()); //优惠券id
	                    	// The chosen couponId is also saved under the key couponId. It stays
	                    	// readable from preferences after this screen closes, and commit
	                    	// writes it before returning.
	                    	SharedPreferences shared = CouponActivity.this.getSharedPreferences("first_start_config", Context.MODE_APPEND); 
	                    	SharedPreferences.Editor editor = shared.edit();
	                    	editor.putString("couponId", list.get(position>0 ? position-1 : position).getCouponId());
	                    	editor.commit();
							
							// Result code 202 together with the money and couponId extras is what
							// the caller receives when it started this screen for a result.
							setResult(202, intent);
							finish();
	                    }
	                });
	            } else {
	                myXListView.stopRefresh();
	                myXListView.stopLoadMore();
	                QuanoLinEducationToastUtils.showLongText("没有更多数据");
	                myXListView.setPullLoadEnable(false);
	            }
	            
	            break;
	        default:
	            break;
	        }
	        return false;
	    }
    
    public void getdate(int pageNo) {
        RequestParams params = new RequestParams();
        SharedPreferences shared = this.getSharedPreferences("first_start_config", Context.MODE_PRIVATE); 
        String userId = shared.getString(Constants.userID, "");
        params.put("userId", userId);
        // The courseId is forwarded from this activity's own intent, so the coupons offered can
        // depend on the course being bought.
        params.put("courseId", getIntent().getStringExtra("courseId"));
        params.put("pageSize", Constants.pageSize);
        params.put("pageNo", pageNo);
        params.put("sign", "quanolin");
        // 8000 must match the case in handleMessage for the reply to be processed.
        QuanoLinEducationBaseHandler baseHandler = new QuanoLinEducationBaseHandler("useCoupon.do", 8000, handler, this, params);
        baseHandler.submit();
    }
    
	 @Override
	    public void onRefresh() {
	        pageNo = 1;
	        getdate(pageNo);
	    }

	    @Override
	    public void onLoadMore() {
	        // Advances the page before requesting it, so the reply is appended after the rows
	        // already shown.
	        pageNo++;
	        getdate(pageNo);
	    } 
}
