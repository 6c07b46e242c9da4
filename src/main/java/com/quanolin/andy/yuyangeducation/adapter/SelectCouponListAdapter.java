/*
 * Shows coupons to pick from at payment, each row styled by the coupon's state: unused, used or
 * expired. getView reuses rows through a Holder in the view tag, then sets backgrounds, text
 * colours and a stamp image from getState. It writes the amount with a half-size currency sign,
 * then the conditions and the start time. The shared ssb field is rebuilt for every row that has
 * an amount.
 */
package com.quanolin.andy.yuyangeducation.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quanolin.andy.yuyangeducation.R;
import com.quanolin.andy.yuyangeducation.response.CouponBean;

import java.util.List;

/**
 * 支付时选择优惠券
 *
 */
public class SelectCouponListAdapter extends BaseAdapter
{
	private List<CouponBean> list;
	private Context context;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private LayoutInflater inflater;
	/**
	 * Rebuilt in each getView call that has an amount, so after binding it holds only the last
	 * such row's text.
	 */
	SpannableStringBuilder ssb = null;// 针对数字和小数点修改大小
	public SelectCouponListAdapter(Context context, List<CouponBean> list)
	{
		this.context = context;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Holder holder;
		if (convertView == null)
		{
			holder = new Holder();
			convertView = inflater.inflate(R.layout.listview_coupon, null);

			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.userule = (TextView) convertView.findViewById(R.id.userule);
			holder.usetime = (TextView) convertView.findViewById(R.id.usetime);
			holder.line = convertView.findViewById(R.id.line);
			holder.view=convertView.findViewById(R.id.view);
			holder.rmb=(TextView)convertView.findViewById(R.id.rmb);
			holder.flag=(ImageView)convertView.findViewById(R.id.flag);
			convertView.setTag(holder);
		} else 
		{
			holder = (Holder) convertView.getTag();
		}
		//状态 0，未使用 1，已使用，-1已过期
		if(list.get(position).getState()!=null)
		{
			// State "0" hides the stamp and uses the unused-coupon background; "1" and "-1" share
			// the grey background and black text and differ only in the stamp drawable.
			if(list.get(position).getState().equals("0"))
			{
				holder.view.setBackgroundResource(R.drawable.weishiyong);
				holder.line.setBackgroundResource(R.drawable.dian);
				holder.flag.setVisibility(View.GONE);
			}
			else if(list.get(position).getState().equals("1"))
			{
				holder.view.setBackgroundResource(R.drawable.yiguoqi);
				holder.line.setBackgroundResource(R.drawable.dian1);
				holder.price.setTextColor(Color.BLACK);
				holder.userule.setTextColor(Color.BLACK);
				holder.usetime.setTextColor(Color.BLACK);
				holder.rmb.setTextColor(Color.BLACK);
				holder.flag.setBackgroundResource(R.drawable.yishiyong1);
				holder.flag.setVisibility(View.VISIBLE);
			}
			else if(list.get(position).getState().equals("-1"))
			{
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
		//金额
		if(list.get(position).getRealMoney()!=null)
		{

			// For realMoney "50" the string is "￥50元", of length 4.
			String pricestr = "￥"+list.get(position).getRealMoney()+"元";
			// The spans below put index 0 to 1, the ￥ sign, at half size and index 1 to the end at
			// normal size; for "￥50元" that is 0..1 and 1..4, so only the sign shrinks.
			ssb = new SpannableStringBuilder(pricestr);
			// 设置字体大小 （相对值）
			ssb.setSpan(new RelativeSizeSpan(1.0f),1, pricestr.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			// 设置字体大小 （相对值）
			ssb.setSpan(new RelativeSizeSpan(0.5f),0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			// The spannable is passed as it is, so the view keeps the size spans.
			holder.price.setText(ssb);
			
		}
		if(list.get(position).getConditions()!=null)
		{
			holder.userule.setText(list.get(position).getConditions()) ;
		}
		if(list.get(position).getStarttime()!=null)
		{
			// The validity field shows only the start time.
			holder.usetime.setText(list.get(position).getStarttime());
		}
		
		return convertView;
	}

	/**
	 * line and view are plain Views used only for their backgrounds, and flag is the used or
	 * expired stamp.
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
