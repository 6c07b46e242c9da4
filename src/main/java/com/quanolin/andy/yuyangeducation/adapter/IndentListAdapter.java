/*
 * Lists orders (IndentBean) as rows with course, teacher, price, teacher photo and a payment-state
 * label, and lets a caller react to the pay button on unpaid orders. The constructor takes its
 * Context from the static Constants.indentactivity, so that field must already hold the activity
 * when the adapter is built. getView reuses rows through a Holder kept in the view tag, maps
 * paystate to a label and button visibility, and forwards button clicks to the listener last given
 * to setOnRightItemClickListener.
 */
package com.quanolin.andy.yuyangeducation.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quanolin.andy.yuyangeducation.R;
import com.quanolin.andy.yuyangeducation.context.Constants;
import com.quanolin.andy.yuyangeducation.response.IndentBean;
import com.quanolin.andy.yuyangeducation.utils.StringUtils;

import java.util.List;

public class IndentListAdapter extends BaseAdapter
{
	BitmapUtils bitmapUtils = null;
	private List<IndentBean> list;
	private Context context;//页面上下文
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private LayoutInflater inflater;
	/**
	 * Null until setOnRightItemClickListener is called; clicks are ignored while it stays null.
	 */
	private onRightItemClickListener mListener=null;//点击事件
	public IndentListAdapter(List<IndentBean> list)
	{
		this.context = Constants.indentactivity;
		this.list = list;
		// tu_03 is shown while the photo loads, for an empty URL and when loading fails; images
		// are cached in memory and on disc as RGB_565.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.tu_03)
				.showImageForEmptyUri(R.drawable.tu_03)
				.showImageOnFail(R.drawable.tu_03).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		inflater=LayoutInflater.from(Constants.indentactivity);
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
		if(convertView==null)
		{
			holder=new Holder();
			convertView =inflater.inflate(R.layout.listview_indent, null);
			holder.pice=(TextView)convertView.findViewById(R.id.pice);
			holder.coursename=(TextView)convertView.findViewById(R.id.coursename);
			holder.teachername=(TextView)convertView.findViewById(R.id.teachername);
			holder.indentstyle=(TextView)convertView.findViewById(R.id.indentstyle);
			holder.signup=(TextView)convertView.findViewById(R.id.signup);
			holder.userlog=(ImageView)convertView.findViewById(R.id.userlog);
			convertView.setTag(holder);
		}
		else
		{
			holder=(Holder)convertView.getTag();
		}
		//状态：1-进行中，2-待支付，3-已完成
		if(list.get(position).getPaystate()!=null)
		{
			// Only the strings "1", "2" and "3" are matched; any other value leaves the label and
			// button as they are.
			if(list.get(position).getPaystate().equals("1"))
			{
				holder.indentstyle.setText("进行中");
				holder.signup.setVisibility(View.GONE);
			}
			else if(list.get(position).getPaystate().equals("2"))
			{
				holder.indentstyle.setText("待支付");
				// The button appears only for state "2", and its click listener is set again on
				// every bind so a recycled row reports the position it now shows.
				holder.signup.setVisibility(View.VISIBLE);
				holder.signup.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v) {
						// mListener is read when the click happens, so a listener registered after
						// the rows were bound still receives clicks.
						if (mListener != null)
						{
							mListener.onRightItemClick(v, position,list.get(position));
						}
					}
				});
			}
			else if(list.get(position).getPaystate().equals("3"))
			{
				holder.indentstyle.setText("已完成");
				holder.signup.setVisibility(View.GONE);
			}
		}
		//加载头像
        if(!StringUtils.isEmpty(list.get(position).getTeacherPhoto()))
        {
        	// Any exception from fetching the logo drawable or starting the photo load is
        	// swallowed, and the rest of the row is still filled.
        	try
			{
				BitmapDisplayConfig displayConfig = new BitmapDisplayConfig();
				Drawable loadingDrawable = context.getResources().getDrawable(
						R.drawable.logo);
				displayConfig.setLoadingDrawable(loadingDrawable);
				displayConfig.setLoadFailedDrawable(loadingDrawable);
				imageLoader.displayImage(list.get(position).getTeacherPhoto(), holder.userlog, options);
			} catch (Exception e)
			{
			}
        } else {
        	// no picture: the empty-URI image, which also cancels a recycled row's earlier load
        	imageLoader.displayImage(null, holder.userlog, options);
        }
		if(list.get(position).getPrice() !=null)
		{
			// A price of "99" is shown as "￥99元".
			holder.pice.setText("￥"+list.get(position).getPrice()+"元");
		}
		if(list.get(position).getCourseName() !=null)
		{
			holder.coursename.setText(list.get(position).getCourseName());
		}
		if(list.get(position).getNickName() !=null)
		{
			// The teacher column is filled from the order's nickname field.
			holder.teachername.setText(list.get(position).getNickName());
		}
		return convertView;
	}
	class Holder
	{
		TextView teachername;//老师
		TextView coursename;//课程名字
		TextView pice;//金额多少
		TextView indentstyle;//状态1-进行中，2-待支付，3-已完成
		TextView signup;//立刻报名按钮
		ImageView userlog;//老师头像
	}
    /**
     * Replaces any earlier listener; passing null turns click forwarding off.
     */
    public void setOnRightItemClickListener(onRightItemClickListener listener)
    {
            mListener = listener;
    }
    /**
     * Receives the clicked button, the row position and the IndentBean at that position.
     */
    public interface onRightItemClickListener
    {
            void onRightItemClick(View v, int position,IndentBean bean);
    }

}
