/*
 * Binds a list of CouponBean items to rows inflated from listview_coupon, with each row's child
 * views cached in a Holder kept as its tag. getView styles the row from the coupon's state,
 * formats the amount with a smaller currency sign, and fills the rules and start time. The context
 * is not passed in but read from the static Constants.couponactivity, so the adapter depends on
 * that field being set before it is built.
 */
package com.quanolin.andy.yuyangeducation.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quanolin.andy.yuyangeducation.R;
import com.quanolin.andy.yuyangeducation.context.Constants;
import com.quanolin.andy.yuyangeducation.response.CouponBean;

import java.util.List;

public class CouponListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private List<CouponBean> list;
	SpannableStringBuilder ssb = null;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	
	
	/**
	 * Constants.couponactivity must already hold a live Context: LayoutInflater.from needs it
	 * here, and the inflater made from it serves every later row.
	 */
	public CouponListAdapter(List<CouponBean> list) {
		context = Constants.couponactivity;
		this.list = list;
		inflater = LayoutInflater.from(Constants.couponactivity);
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

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Holder holder;
		// Inflates only when the ListView offers no recycled row; otherwise the tagged Holder is
		// reused.
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.listview_coupon,
					null);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.userule = (TextView) convertView
					.findViewById(R.id.userule);
			holder.usetime = (TextView) convertView.findViewById(R.id.usetime);
			holder.line = convertView.findViewById(R.id.line);
			holder.view = convertView.findViewById(R.id.view);
			holder.rmb = (TextView) convertView.findViewById(R.id.rmb);
			holder.flag = (ImageView) convertView.findViewById(R.id.flag);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// State "0" gets the weishiyong background, dian line, white text and no flag; "1" and
		// "-1" share the yiguoqi background, dian1 line and black text and differ only in the flag
		// drawable. A null or other state leaves whatever styling the recycled row had.
		if (list.get(position).getState() != null) {
			if (list.get(position).getState().equals("0")) {
				holder.view.setBackgroundResource(R.drawable.weishiyong);
				holder.line.setBackgroundResource(R.drawable.dian);
				holder.flag.setVisibility(View.GONE);
				// a recycled row of a used or expired coupon gets the unused white text back
				holder.price.setTextColor(Color.WHITE);
				holder.userule.setTextColor(Color.WHITE);
				holder.usetime.setTextColor(Color.WHITE);
				holder.rmb.setTextColor(Color.WHITE);
			} else if (list.get(position).getState().equals("1")) {
				holder.view.setBackgroundResource(R.drawable.yiguoqi);
				holder.line.setBackgroundResource(R.drawable.dian1);
				holder.price.setTextColor(Color.BLACK);
				holder.userule.setTextColor(Color.BLACK);
				holder.usetime.setTextColor(Color.BLACK);
				holder.rmb.setTextColor(Color.BLACK);
				holder.flag.setBackgroundResource(R.drawable.yishiyong1);
				holder.flag.setVisibility(View.VISIBLE);
			} else if (list.get(position).getState().equals("-1")) {
				holder.view.setBackgroundResource(R.drawable.yiguoqi);
				holder.line.setBackgroundResource(R.drawable.dian1);
				holder.price.setTextColor(Color.BLACK);
				holder.userule.setTextColor(Color.BLACK);
				holder.usetime.setTextColor(Color.BLACK);
				holder.rmb.setTextColor(Color.BLACK);
				holder.flag.setVisibility(View.VISIBLE);
				holder.flag.setBackgroundResource(R.drawable.yiguoqi1);
			}
		}
		if (list.get(position).getRealMoney() != null) {
			// For realMoney 50 the string is ￥50元: the scale-1 span on indexes 1 to the end keeps
			// 50元 at full size, and the 0.5 span on index 0 draws the ￥ sign at half size.
			String pricestr = "￥" + list.get(position).getRealMoney() + "元";
			ssb = new SpannableStringBuilder(pricestr);
			ssb.setSpan(new RelativeSizeSpan(1), 1, pricestr.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// 人民币符号缩小
			ssb.setSpan(new RelativeSizeSpan(0.5f), 0, 1,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.price.setText(ssb);
		}
		// A null condition or start time keeps the recycled row's old text.
		if (list.get(position).getConditions() != null) {
			holder.userule.setText(list.get(position).getConditions());
		}
		if (list.get(position).getStarttime() != null) {
			holder.usetime.setText(list.get(position).getStarttime());
		}
		return convertView;
	}

	/**
	 * line and view are plain Views whose backgrounds the state switch changes.
	 */
	class Holder {
		TextView price;
		TextView userule;
		TextView usetime;
		View line;
		View view;
		TextView rmb;
		ImageView flag;
	}
}
