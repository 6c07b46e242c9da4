/*
 * Binds a list of CityBean to listview_city rows; each row shows getCityName, and rows are
 * recycled through a Holder stored as the view's tag.
 */
package com.quanolin.andy.yuyangeducation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanolin.andy.yuyangeducation.R;
import com.quanolin.andy.yuyangeducation.response.CityBean;

import java.util.List;

/**
 * 城市选择列表：每个 CityBean 一行 listview_city，显示城市名称。
 */
public class CityAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	private List<CityBean> list;

	public CityAdapter(Context context, List<CityBean> list) {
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
		// The position doubles as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			// Only new rows are inflated; a recycled convertView keeps its Holder tag and just
			// gets new text.
			convertView = inflater.inflate(R.layout.listview_city, null);
			holder.cityname = (TextView) convertView.findViewById(R.id.cityname);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.cityname.setText(list.get(position).getCityName());
		return convertView;
	}

	class Holder {
		TextView cityname;
	}
}
