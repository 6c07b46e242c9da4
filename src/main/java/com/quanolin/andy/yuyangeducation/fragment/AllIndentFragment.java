/*
 * Shows the user's orders as a paged list and lets a long press delete one. Pages are fetched with
 * what 6002 and merged into the list by handleMessage, the same way the coupon list does it. Each
 * successful reply rebuilds the adapter and sets its listeners again: a row's signup button opens
 * payment, a tap opens the order detail, and a long press shows the delete overlay and records the
 * order. Confirming the overlay sends deleteOrder, and its 10005 reply removes the recorded row
 * locally. deletePanelShown, delete_id and deleteIndex carry the state between the long press, the
 * overlay buttons and that reply.
 */
package com.quanolin.andy.yuyangeducation.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.tandong.sa.loopj.RequestParams;
import com.quanolin.andy.yuyangeducation.MyIndentingDetailActivity;
import com.quanolin.andy.yuyangeducation.PayMentActivity;
import com.quanolin.andy.yuyangeducation.R;
import com.quanolin.andy.yuyangeducation.adapter.IndentListAdapter;
import com.quanolin.andy.yuyangeducation.context.Constants;
import com.quanolin.andy.yuyangeducation.handler.QuanoLinEducationBaseHandler;
import com.quanolin.andy.yuyangeducation.myview.XListView;
import com.quanolin.andy.yuyangeducation.response.IndentBean;
import com.quanolin.andy.yuyangeducation.response.IndentResponse;
import com.quanolin.andy.yuyangeducation.utils.QuanoLinEducationToastUtils;

import java.util.ArrayList;
import java.util.List;

public class AllIndentFragment extends QuanoLinEducationBaseFragment implements XListView.IXListViewListener {
	View view;
	View nulldate,onlong_delete;
    XListView myXListView;
    /**
     * The page last requested. handleMessage reads it to decide between replacing the list and
     * appending to it.
     */
    int pageNo = 1;
    int loadflag = 1;
    public IndentListAdapter adapter;
    public List<IndentBean> list = new ArrayList<IndentBean>();
    /**
     * Set to 1 while the delete overlay is showing, and item clicks do not open the detail then.
     */
    public int deletePanelShown=0;
    /**
     * The list index picked by the last long press, -1 before any. The 10005 reply removes that
     * row only while it lies inside the list.
     */
    public int deleteIndex=-1;
    /**
     * These field initializers run when the fragment is constructed, so Constants.indentactivity
     * must already be set by then. The user id is read only once and is empty if none is stored.
     */
    SharedPreferences shared1 = Constants.indentactivity.getSharedPreferences("first_start_config", Context.MODE_PRIVATE);
    String userId = shared1.getString(Constants.userID, "");
    /**
     * The order number from the last long press. It stays empty until a row is long pressed.
     */
    public String delete_id="";
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_allindent, container, false);
		init();
		return view;
	}
	/**
	 * Wires the overlay and its buttons to onClick, enables both pull directions and requests the
	 * first page.
	 */
	public void init() {
        nulldate=view.findViewById(R.id.nulldate);
        onlong_delete=view.findViewById(R.id.onlong_delete);
        // Tapping the overlay, affirm or cancel hides the overlay and clears deletePanelShown. Only affirm
        // sends the delete.
        onlong_delete.setOnClickListener(this);
        view.findViewById(R.id.affirm).setOnClickListener(this);
        view.findViewById(R.id.cancel).setOnClickListener(this);
        myXListView=(XListView)view.findViewById(R.id.listview);
        myXListView.setPullLoadEnable(true);
        myXListView.setXListViewListener(this);
        myXListView.setPullRefreshEnable(true);
        getdate(pageNo);
    }
    /**
     * The parameter shadows the field, so handleMessage still reads the field when the reply
     * arrives.
     */
    public void getdate(int pageNo) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("pageSize", Constants.pageSize);
        params.put("pageNo", pageNo);
        params.put("sign", "quanolin");
        new QuanoLinEducationBaseHandler("myOrder.do", 6002, handler, getActivity(), params).submit();
    }
  
    /**
     * Sends only the order number and the sign, with no user id.
     */
    public void deleteOrder(String id){
    	RequestParams params2 = new RequestParams();
        params2.put("sign", "quanolin");
        params2.put("orderno", id);
        // The reply arrives as 10005 and removes row deleteIndex from the list.
        new QuanoLinEducationBaseHandler("deleteOrder.do", 10005, handler, Constants.indentactivity, params2).submit();
    }
    @Override
	public void onClick(View v) {
    	super.onClick(v);
    	switch (v.getId()) {
		case R.id.onlong_delete:
			deletePanelShown=0;
			onlong_delete.setVisibility(View.GONE);
			break;
		case R.id.affirm:
			deletePanelShown=0;
			onlong_delete.setVisibility(View.GONE);
			deleteOrder(delete_id);
			break;
		case R.id.cancel:
			deletePanelShown=0;
			onlong_delete.setVisibility(View.GONE);
			break;

		default:
			break;
		}
    	
	}
    @Override
    public boolean handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 6002:
                // A code of 500 is taken as no data or failure. Any other code fills the list.
                IndentResponse response = gson.fromJson((String) msg.obj, IndentResponse.class);
                if (response.getCode() != 500) {
                    nulldate.setVisibility(View.GONE);
                    // Page 1 takes the reply's list as its own. Later pages are appended to it.
                    if (pageNo == 1) {
                    	list.clear();
                        myXListView.stopRefresh();
                        list = response.getResult();
                    } else {
                        myXListView.stopRefresh();
                        list.addAll(response.getResult());
                    }
                    // A new adapter is made on each reply, so the row-button listener below must
                    // be attached again every time.
                    adapter = new IndentListAdapter(list);
                    // With a page size of 10, a reply of 7 rows turns pull-to-load off, and from
                    // page 2 on it also shows the toast. A full page, or a null result, keeps it
                    // on.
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
                        // Same paging scroll as the coupon list, set after the adapter, which
                        // scrolls back to the top: page 3 with a page size of 10 lands on row 20.
                        myXListView.setSelection((pageNo - 1) * Constants.pageSize);
                    }
                    // The signup button in a row opens payment. It passes that row's order number,
                    // price, weixin value, course name and course id, the user id and flag "1".
                    adapter.setOnRightItemClickListener(new IndentListAdapter.onRightItemClickListener() {

                        @Override
                        public void onRightItemClick(View v, int position, IndentBean listBean) {
                            switch (v.getId()) {
                                case R.id.signup:
                                    Intent intent = new Intent(getActivity(), PayMentActivity.class);
                                    intent.putExtra("indentnumber", listBean.getOrderNumber());
                                    intent.putExtra("price", listBean.getPrice());
                                    intent.putExtra("weixin", listBean.getWeixin());
                                    intent.putExtra("coursename", listBean.getCourseName());
                                    intent.putExtra("flag", "1");
                                    intent.putExtra("userId",userId );
                                    intent.putExtra("courseId", listBean.getCourseid());
                                    getActivity().startActivity(intent);

                                    break;
                            }
                        }
                    });
                  //为item条目设置点击监听事件
            		myXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            			@Override
            			public void onItemClick(AdapterView<?> parent, View view,
            					int position, long id) {
            				Intent intent= new Intent(getActivity(), MyIndentingDetailActivity.class);
            				// Positions above 0 are shifted down by one, so position 3 opens row
            				// 2. Position 0 maps to row 0 as well.
            				if (position>0) {
            					intent.putExtra("indentNumber", list.get(position-1).getOrderNumber());
            					intent.putExtra("weixin", list.get(position-1).getWeixin());
            				}else {
            					intent.putExtra("indentNumber", list.get(position).getOrderNumber());
            					intent.putExtra("weixin", list.get(position).getWeixin());
            				}
            				// The intent is built either way, but it is started only while no
            				// delete overlay is showing.
            				if (deletePanelShown==0) {
            					Constants.indentactivity.startActivity(intent);	
							}
            				
            				
            			}
            		});
            		
            		//为item条目设置长按监听
            		myXListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

						@Override
						public boolean onItemLongClick(AdapterView<?> parent,
								View view, int position, long id) {
							// Returning false leaves the long click unconsumed, so the item click
							// can still fire on release. Setting deletePanelShown first makes that click
							// skip the detail.
							deletePanelShown=1;
							onlong_delete.setVisibility(View.VISIBLE);
							// The order number used by affirm. It is the same index that is saved
							// in deleteIndex.
							delete_id=list.get(position>0 ? position-1 : position).getOrderNumber();
							// Uses the same shift as the tap: position 0 or 1 records row 0.
							if (position>0) {
								deleteIndex=position-1;
							}else {
								deleteIndex=position;
							}
							return false;
						}
					});
                } else {
                    // Both pull indicators are stopped and loading is turned off. The current rows
                    // stay as they are.
                    myXListView.stopRefresh();
                    myXListView.stopLoadMore();
                    QuanoLinEducationToastUtils.showLongText("没有更多数据");
                    myXListView.setPullLoadEnable(false);
                }
                break;
            case 10005:
            	// The recorded row is removed only while the index is still within the list.
            	// Invalidating the adapter then redraws from the shortened list.
            	if (deleteIndex>-1&&deleteIndex<list.size()) {
					list.remove(deleteIndex);
				}
            	adapter.notifyDataSetInvalidated();
            break;

        }
        return false;
    }

    @Override
    public void onRefresh() {
        // Setting page 1 first makes the reply replace the list.
        pageNo = 1;
        getdate(pageNo);
    }

    @Override
    public void onLoadMore() {
        // Raised before the request so the reply appends the next page.
        pageNo++;
        Log.e(pageNo + "==============", pageNo + "===============");
        getdate(pageNo);
    }
   
}
