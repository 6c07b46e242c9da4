/*
 * Lists the users the stored user follows, page by page, in a pull-to-refresh XListView. getdate
 * posts focusHelpUser.do for a page number, and the reply arrives as message 7000 in
 * handleMessage. handleMessage either replaces the list (page 1) or appends to it (later pages),
 * rebuilds the adapter, and turns load-more on or off depending on whether the page was full.
 * onRefresh and onLoadMore drive paging through the shared pageNo field. Tapping a row opens
 * MyAttentionHelpSquareActivity for that user.
 */
package com.quanolin.andy.yuyangeducation;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.tandong.sa.loopj.RequestParams;
import com.quanolin.andy.yuyangeducation.adapter.AttentionListAdapter;
import com.quanolin.andy.yuyangeducation.context.Constants;
import com.quanolin.andy.yuyangeducation.handler.QuanoLinEducationBaseHandler;
import com.quanolin.andy.yuyangeducation.myview.XListView;
import com.quanolin.andy.yuyangeducation.response.AttentionBean;
import com.quanolin.andy.yuyangeducation.response.AttentionResponse;
import com.quanolin.andy.yuyangeducation.utils.QuanoLinEducationToastUtils;

import java.util.ArrayList;
import java.util.List;

public class AttentionUserActivity extends QuanoLinEducationBaseActivity implements  XListView.IXListViewListener{
    
    /**
     * Page most recently requested. onRefresh resets it to 1 and onLoadMore adds one before each
     * request, and handleMessage reads it to decide between replacing and appending rows.
     */
    int pageNo = 1;
    int loadflag = 1;
    XListView myXListView;
    View nulldate;
    public AttentionListAdapter adapter;
    /**
     * Backs the adapter. It is replaced wholesale by the page-1 result and grows by addAll on
     * later pages, and the click listener reads it at tap time.
     */
    public List<AttentionBean> list = new ArrayList<AttentionBean>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attention);
        init();
    }
    private void init() {
        findViewById(R.id.left).setOnClickListener(this);
        nulldate = findViewById(R.id.nulldate);
        // Load-more and refresh are both enabled up front. handleMessage later switches load-more
        // off once a short page or an error shows there is nothing left.
        myXListView = (XListView) findViewById(R.id.listview);
        myXListView.setPullLoadEnable(true);
        myXListView.setXListViewListener(this);
        myXListView.setPullRefreshEnable(true);
        getdate(pageNo);
    }
    /**
     * The parameter shadows the pageNo field, so callers pass the page explicitly; the user id is
     * sent under the lowercase key userid.
     */
    public void getdate(int pageNo) {
        SharedPreferences shared = this.getSharedPreferences("first_start_config", Context.MODE_PRIVATE); 
        String userId = shared.getString(Constants.userID, "");
        RequestParams params = new RequestParams();
        params.put("userid", userId);
        params.put("pageSize", Constants.pageSize);
        params.put("pageNo", pageNo);
        params.put("sign", "quanolin");
        QuanoLinEducationBaseHandler baseHandler = new QuanoLinEducationBaseHandler("focusHelpUser.do", 7000, handler, this, params);
        baseHandler.submit();
    }
    @Override
    public boolean handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        case 7000:
            AttentionResponse response = gson.fromJson((String)msg.obj, AttentionResponse.class);
            // A code of 500 is treated as no data. The else branch stops both refresh and
            // load-more and turns load-more off.
            if(response.getCode()!=500){
                // Any non-500 reply hides the empty-data placeholder, even when the result list
                // itself is empty.
                nulldate.setVisibility(View.GONE);
                if(pageNo==1){// 第一页
                    list.clear();
                    myXListView.stopRefresh();
                    // On page 1 the list field becomes the response's own list, so later pages
                    // append into that object.
                    list = response.getResult();
                }else{
                    myXListView.stopRefresh();
                    list.addAll(response.getResult());
                }
                // A new adapter is built over the whole accumulated list on every reply, rather
                // than notifying the old one.
                adapter = new AttentionListAdapter(this, list);
                // A page shorter than pageSize marks the end, so load-more is turned off. A full
                // page keeps it on.
                if(response.getResult()!=null&&response.getResult().size()<Constants.pageSize){
                    myXListView.setPullLoadEnable(false);
                    if(pageNo>1){
                        QuanoLinEducationToastUtils.showLongText("没有更多数据");
                    }
                }else{
                    myXListView.setPullLoadEnable(true);
                }
                myXListView.setAdapter(adapter);
                // Set after the adapter, which scrolls back to the top, it scrolls to the first row
                // of the new page: pageNo 3 with pageSize 10 selects position 20.
                if(pageNo>1){
                    myXListView.setSelection((pageNo - 1) * Constants.pageSize);
                }
                // The listener is set again on each reply. It reads the list field when tapped, so
                // it always sees the latest rows.
                myXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
                        Intent intent = new Intent(AttentionUserActivity.this,MyAttentionHelpSquareActivity.class);
                        // Positions are shifted by one to map rows to list indices: position 3
                        // reads index 2, and positions 0 and 1 both read index 0.
                        if(position>0){
                            intent.putExtra("userId", list.get(position-1).getUserid()+"");
                        }else{
                            intent.putExtra("userId", list.get(position).getUserid()+"");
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
        default:
            break;
        }
        return false;
    }
    @Override
    public void onRefresh() {
        // Refresh always restarts at page 1, so handleMessage replaces rather than appends.
        pageNo = 1;
        getdate(pageNo);
    }
    @Override
    public void onLoadMore() {
        // pageNo is incremented before the request, so the reply is handled as that new page and
        // appended.
        pageNo++;
        getdate(pageNo);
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
}
