/*
 * Wraps a list of ServiceBean for a ListView, one name per row; getItem hands back the bean
 * itself, so a click handler can read the chosen service.
 */
package com.quanolin.andy.yuyangeducation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanolin.andy.yuyangeducation.R;
import com.quanolin.andy.yuyangeducation.response.ServiceBean;

import java.util.List;

/**
 * Rows of the service picker: one listview_service row per ServiceBean, showing its name.
 */
public class ServiceAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	/**
	 * Shared with the caller, not copied; getCount and getView read it directly, so the adapter
	 * sees later edits once it is notified.
	 */
	private List<ServiceBean> list;

	public ServiceAdapter(Context context, List<ServiceBean> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.listview_service, null);
			holder.servicename = (TextView) convertView.findViewById(R.id.servicename);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Set on every bind so a reused row never shows a stale name.
		holder.servicename.setText(list.get(position).getServiceName());
		return convertView;
	}

	class Holder {
		TextView servicename;
	}
}
