/*
 * Banner pager adapter over ready-made ImageViews. instantiateItem attaches a click listener that
 * reports the page's position to the PagerOnclic passed in, and destroyItem detaches the view
 * again.
 */
package com.quanolin.andy.yuyangeducation.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * 首页轮播图：每页一个 ImageView，点击某页时把该页的位置交给 PagerOnclic。
 */
public class MyViewpagerAdapter extends PagerAdapter {

	private List<ImageView> list;

	private PagerOnclic pagerOnclic;

	public MyViewpagerAdapter(List<ImageView> list, PagerOnclic pagerOnclic) {
		this.list = list;
		this.pagerOnclic = pagerOnclic;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		// The same ImageView instance is reused whenever a page is recreated, so it must first
		// leave the container, which destroyItem does.
		ImageView imageView = list.get(position);
		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pagerOnclic.onclicPager(position);
			}
		});
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	/**
	 * 轮播图点击回调，position 为被点击页的位置
	 */
	public interface PagerOnclic {
		void onclicPager(int position);
	}
}
