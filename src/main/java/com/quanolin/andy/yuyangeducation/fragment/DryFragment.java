/*
 * Pages through the user's collected dry-goods items with request code 5000. Rows can be selected
 * into cargoIds for a batch removal, whose 11003 reply reloads page 1, and each row has a collect
 * toggle whose reply arrives as 5006. The list request and the toggle read the stored user id
 * through Constants.MainActivity, while the batch removal reads it through getActivity(). The
 * pageNo field links onRefresh and onLoadMore to the reply handler, which replaces the list on
 * page 1 and appends to it otherwise.
 */
package com.quanolin.andy.yuyangeducation.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.tandong.sa.loopj.RequestParams;
import com.quanolin.andy.yuyangeducation.DryGoodsDetailsActivity;
import com.quanolin.andy.yuyangeducation.LoginActivity;
import com.quanolin.andy.yuyangeducation.R;
import com.quanolin.andy.yuyangeducation.adapter.CollectDryListAdapter;
import com.quanolin.andy.yuyangeducation.context.Constants;
import com.quanolin.andy.yuyangeducation.handler.QuanoLinEducationBaseHandler;
import com.quanolin.andy.yuyangeducation.myview.XListView;
import com.quanolin.andy.yuyangeducation.response.BaseResponse;
import com.quanolin.andy.yuyangeducation.response.DryGoodsBean;
import com.quanolin.andy.yuyangeducation.response.DryGoodsListResponse;
import com.quanolin.andy.yuyangeducation.utils.QuanoLinEducationToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the user's collected dry goods page by page, with the same select-all and batch delete as
 * the teacher list. Its row listener also handles the collect star, which CollectDryListAdapter
 * does not wire up.
 */
public class DryFragment extends QuanoLinEducationBaseFragment implements XListView.IXListViewListener {
	View view;
	XListView myXListView;// 列表对象
	/**
	 * The reply handler reads pageNo, not the value that was sent, so it must already hold the
	 * page being requested.
	 */
	int pageNo = 1, loadflag = 1;
	public List<DryGoodsBean> list = new ArrayList<DryGoodsBean>();
	/**
	 * This adapter is only a starting value, because each 5000 reply builds a new one.
	 */
	public CollectDryListAdapter adapter = new CollectDryListAdapter(Constants.MainActivity, list);
	View nulldate;
	public TextView allselect, deleteselected;
	/**
	 * Ids of the selected rows, sent unchanged by the delete button.
	 */
	public List<String> cargoIds = new ArrayList<String>();
	/**
	 * bottom, collectPosition and iscollect are static, so all instances of this fragment share
	 * them.
	 */
	public static View bottom;
	public static int collectPosition = -1;
	/**
	 * Row state from before the toggle: "1" means it was collected, so the 5006 reply marks the
	 * row "0".
	 */
	public static String iscollect = "1";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_dry1, container, false);
		init();
		return view;
	}

	public void init() {
		nulldate = view.findViewById(R.id.nulldate);
		myXListView = (XListView) view.findViewById(R.id.listview);
		bottom = view.findViewById(R.id.bottom);
		allselect = (TextView) view.findViewById(R.id.allselect);
		deleteselected = (TextView) view.findViewById(R.id.deleteselected);
		allselect.setOnClickListener(this);
		deleteselected.setOnClickListener(this);
		myXListView.setPullLoadEnable(true);// 允许上拉
		myXListView.setXListViewListener(this);
		myXListView.setPullRefreshEnable(true);// 允许下拉

		// First page request; its reply is handled as 5000.
		getdate(pageNo);
	}

	/**
	 * Callers set the pageNo field before calling, because the reply is matched against the field
	 * and not against this parameter.
	 */
	public void getdate(int pageNo) {
		RequestParams params = new RequestParams();
		SharedPreferences shared1 = Constants.MainActivity.getSharedPreferences("first_start_config", Context.MODE_PRIVATE);
		String userId = shared1.getString(Constants.userID, "");
		params.put("pageSize", Constants.pageSize);
		params.put("pageNo", pageNo);
		params.put("userId", userId);
		params.put("sign", "quanolin");
		new QuanoLinEducationBaseHandler("myCargolist.do", 5000, handler, Constants.MainActivity,
				params).submit();
	}

	@Override
	public boolean handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 5000:// 收藏的干货列表
			DryGoodsListResponse response = gson.fromJson((String) msg.obj, DryGoodsListResponse.class);
			// Only code 500 is treated as failure, and it stops both list animations and disables
			// pull-up.
			if (response.getCode() != 500) {
				nulldate.setVisibility(View.GONE);
				if (pageNo == 1) {
					list.clear();
					// the reloaded rows are unselected, so no id stays selected either
					cargoIds.clear();
					allselect.setText("全选");
					myXListView.stopRefresh();
					// Page 1 adopts the server's result list object as list, so later appends and
					// selections change that object.
					list = response.getResult();
				} else {
					myXListView.stopRefresh();
					list.addAll(response.getResult());
				}
				if (Constants.isedit == 1) {
					for (int i = 0; i < list.size(); i++) {
						list.get(i).setVisible(true);
					}

				}
				// A new adapter is built on every reply, so the row and item listeners are set
				// again below.
				adapter = new CollectDryListAdapter(Constants.MainActivity, list);
				// With a page size of 10, a 4-row reply on page 3 disables pull-up and shows the
				// no-more toast, while the same short reply on page 1 shows no toast.
				if (response.getResult() != null && response.getResult().size() < (Constants.pageSize)) {
					myXListView.setPullLoadEnable(false);
					if (pageNo > 1) {
						QuanoLinEducationToastUtils.showLongText("没有更多数据");
					}
				} else {
					myXListView.setPullLoadEnable(true);
				}
				adapter.setOnRightItemClickListener(new CollectDryListAdapter.onRightItemClickListener() {

					@Override
					public void onRightItemClick(View v, int position, DryGoodsBean listBean) {
						SharedPreferences mySharedPreferences = Constants.MainActivity.getSharedPreferences("first_start_config",
								Context.MODE_PRIVATE);
						boolean islog = mySharedPreferences.getBoolean("islog", false);
						switch (v.getId()) {
						case R.id.collect:
							if (islog) {
								// Saves the row for the 5006 reply and requests the flag opposite
								// to the row's current one.
								collectPosition = position;
								if (listBean.getIscollect().equals("1")) {
									iscollect = "1";
									iscollect("0", listBean.getId());
								} else {// 添加收藏
									iscollect = "0";
									iscollect("1", listBean.getId());
								}
							} else {
								QuanoLinEducationToastUtils.showLongText("请先登录");
								Intent intent = new Intent(getActivity(), LoginActivity.class);
								intent.putExtra("ss", "1");
								getActivity().startActivity(intent);
							}
							break;
						case R.id.selectitem:
							// Keeps cargoIds matching the rows' select flags by adding or removing
							// the id together with the flag.
							if (listBean.isSelect()) {
								cargoIds.remove(listBean.getId());
								list.get(position).setSelect(false);
							} else {
								list.get(position).setSelect(true);
								cargoIds.add(listBean.getId());
							}
							adapter.notifyDataSetInvalidated();
							break;

						default:
							break;
						}

					}
				});
				myXListView.setAdapter(adapter);
				if (pageNo > 1) {
					// Set after the adapter, which scrolls back to the top, it scrolls to the first
					// row of the new page: page 2 with a page size of 10 selects row 10.
					myXListView.setSelection((pageNo - 1) * Constants.pageSize);
				}
				myXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
						Intent intent = new Intent(Constants.MainActivity, DryGoodsDetailsActivity.class);
						// List positions are shifted down by one to index list.
						intent.putExtra("share", list.get(position - 1).getShare());
						intent.putExtra("id", list.get(position - 1).getId());
						Constants.MainActivity.startActivity(intent);

					}
				});
			} else {
				myXListView.stopRefresh();
				myXListView.stopLoadMore();
				QuanoLinEducationToastUtils.showLongText("没有更多数据");
				myXListView.setPullLoadEnable(false);
			}
			break;
		case 11003:// 取消收藏后重新加载
			// Going back to page 1 makes the 5000 reply replace the rows and clear the selection.
			pageNo = 1;
			list.clear();
			adapter.notifyDataSetInvalidated();
			getdate(pageNo);
			break;
		case 5006:// 收藏状态切换
			BaseResponse bResponse = gson.fromJson((String) msg.obj, BaseResponse.class);
			// The row's new flag follows the state saved before the request, whatever the parsed
			// reply says.
			if (iscollect.equals("1")) {
				if (list.size() > 0 && list.size() > collectPosition && collectPosition != -1) {
					list.get(collectPosition).setIscollect("0");
				}
				QuanoLinEducationToastUtils.showLongText("取消收藏成功");
			} else {
				if (list.size() > 0 && list.size() > collectPosition && collectPosition != -1) {
					list.get(collectPosition).setIscollect("1");
				}
				QuanoLinEducationToastUtils.showLongText("添加收藏成功");
			}
			adapter.notifyDataSetChanged();

			break;

		default:
			break;
		}
		return false;
	}

	public void iscollect(String iscollect, String cargoId) {
		RequestParams params = new RequestParams();
		// Sends the item id as "cargoId" to collectCargo.do, as the item's own screen does.
		SharedPreferences shared1 = Constants.MainActivity.getSharedPreferences("first_start_config", Context.MODE_PRIVATE);
		String userId = shared1.getString(Constants.userID, "");
		params.put("userId", userId);
		params.put("iscollect", iscollect);
		params.put("cargoId", cargoId);
		params.put("sign", "quanolin");
		new QuanoLinEducationBaseHandler("collectCargo.do", 5006, handler,
				Constants.MainActivity, params).submit();
	}

	@Override
	public void onRefresh() {
		// Page 1 makes the next reply replace the list instead of appending.
		pageNo = 1;
		getdate(pageNo);
	}

	@Override
	public void onLoadMore() {
		// The counter is raised before the request, so the reply appends the new page.
		pageNo++;
		getdate(pageNo);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.allselect:
			// The label text is the select-all state: "全选" selects all rows and rebuilds cargoIds,
			// "取消全选" clears both, and any other text only redraws.
			if (allselect.getText().toString().trim().equals("全选")) {
				allselect.setText("取消全选");
				cargoIds.clear();
				for (int i = 0; i < list.size(); i++) {
					list.get(i).setSelect(true);
					cargoIds.add(list.get(i).getId());
				}
			} else if (allselect.getText().toString().trim().equals("取消全选")) {
				allselect.setText("全选");
				cargoIds.clear();
				for (int i = 0; i < list.size(); i++) {
					list.get(i).setSelect(false);
				}
			}
			adapter.notifyDataSetInvalidated();
			break;
		case R.id.deleteselected:
			// The reply, code 11003, reloads page 1 rather than dropping rows locally.
			deleteCollectCargo(cargoIds);
			break;

		default:
			break;
		}

	}

	/*
	 * 取消收藏
	 */
	public void deleteCollectCargo(List<String> list) {
		RequestParams params = new RequestParams();
		SharedPreferences shared1 = getActivity().getSharedPreferences("first_start_config", Context.MODE_PRIVATE);
		String userId = shared1.getString(Constants.userID, "");
		params.put("userId", userId);
		// The ids go as one string from List.toString, e.g. ids x and y become "[x, y]".
		params.put("cargoId", list.toString());
		params.put("sign", "quanolin");
		new QuanoLinEducationBaseHandler("offCollectCargo.do", 11003, handler, getActivity(),
				params).submit();
	}

}
