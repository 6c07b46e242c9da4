/*
 * Lists help-square posts, one row per HelpSquareBean, with nickname, title, content, city,
 * service type, trade text, the user's photo and a flag image chosen by resource type. No click
 * handling is set up here. The rows only display bean fields. The inflater is built from the ctx
 * argument. Photos load through the shared image loader, with a help-specific placeholder in the
 * display options.
 */
package com.quanolin.andy.yuyangeducation.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quanolin.andy.yuyangeducation.R;
import com.quanolin.andy.yuyangeducation.context.Constants;
import com.quanolin.andy.yuyangeducation.response.HelpSquareBean;
import com.quanolin.andy.yuyangeducation.utils.StringUtils;

import java.util.List;

public class HelpSquareAdapter extends BaseAdapter{

	private LayoutInflater inflater;
	private Context context;

	/**
	 * Held by reference; every adapter method reads it by position.
	 */
	private List<HelpSquareBean> list; //主数据库
	private DisplayImageOptions options;
    private ImageLoader imageLoader=ImageLoader.getInstance();

	public HelpSquareAdapter(Context ctx, List<HelpSquareBean> list2) {
		this.context = Constants.couponactivity;
		this.list = list2;
		// The same help placeholder is shown while loading, for an empty URL and after a failed
		// load. Images are cached in memory and on disc and decoded as RGB_565.
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.helpdefault)					//设置图片在下载期间显示的图片
		.showImageForEmptyUri(R.drawable.helpdefault)				//设置图片NULL显示的图片
		.showImageOnFail(R.drawable.helpdefault)					//设置图片加载失败显示的图片
		.cacheInMemory(true)								//设置下载的图片是否缓存在内存中
		.cacheOnDisc(true)									//设置下载的图片是否缓存在SD卡中
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();    		
		
		inflater = LayoutInflater.from(ctx);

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
		Holder holder;
		// A fresh row inflates the layout and caches its eight children in a Holder. A recycled
		// row reuses the Holder from its tag.
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.listview_helpsquare, null);
			holder.username = (TextView) convertView.findViewById(R.id.username);
			holder.helptitle = (TextView) convertView.findViewById(R.id.helptitle);
			holder.helpcontext = (TextView) convertView.findViewById(R.id.helpcontext);
			holder.deal = (TextView) convertView.findViewById(R.id.deal);
			holder.userimg = (ImageView) convertView.findViewById(R.id.userimg);
			holder.flagresult = (ImageView) convertView.findViewById(R.id.flagresult);
			holder.address = (TextView) convertView.findViewById(R.id.address);
			holder.servicefalg = (TextView) convertView.findViewById(R.id.servicefalg);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
       // Each text field is set only when its value is non-null; a null value keeps the view's
       // current text.
       if (list.get(position).getNickname()!=null) {
    	   holder.username.setText(list.get(position).getNickname());
		}
        if (list.get(position).getTitle()!=null) {
        	holder.helptitle.setText(list.get(position).getTitle());
		}
       if (list.get(position).getContent()!=null) {
    	   holder.helpcontext.setText(list.get(position).getContent());
		}
       if (list.get(position).getCity()!=null) {
			holder.address.setText(list.get(position).getCity());
		}
       
       if (list.get(position).getServicetype()!=null) {
		  // The service type is shown in parentheses, so "X" becomes "(X)".
		  holder.servicefalg.setText("("+list.get(position).getServicetype()+")");
		}
       
       //获资源
       if (list.get(position).getResourcetype() != null) {
			// Only the exact "looking for resources" string picks the get drawable; any other
			// non-null value gets the other flag. A null type leaves the background unchanged.
			if (list.get(position).getResourcetype().equals("寻找资源")) {
				 holder.flagresult.setBackgroundResource(R.drawable.get);		
			}else{
				 holder.flagresult.setBackgroundResource(R.drawable.giev);	
			}				
		}
       
       
       
       // The trade text is copied as-is when present.
       if (list.get(position).getTrade() != null) {
		  holder.deal.setText(list.get(position).getTrade());
		}
       
       // Only a URL that StringUtils.isEmpty rejects is downloaded; otherwise the else branch
       // shows the help placeholder.
       if (!StringUtils.isEmpty(list.get(position).getUserphoto())) {
		  try {
			  imageLoader.displayImage(list.get(position).getUserphoto(), holder.userimg,options);	
		  } catch (Exception e) {
		  }
		} else {
			// no picture: the empty-URI image, which also cancels a recycled row's earlier load
			imageLoader.displayImage(null, holder.userimg, options);
		}
		
	return convertView;
	}



	/**
	 * Per-row view cache stored in the row tag; its fields mirror the ids looked up in getView.
	 */
	class Holder {
		TextView username; 
		TextView helptitle; 
		TextView helpcontext; 
		TextView deal;
		ImageView userimg;
		ImageView flagresult;
		TextView address;
		TextView servicefalg;
	}





}
