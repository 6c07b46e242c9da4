/*
 * Each view in the list is one page, in list order, and the page count follows list.size().
 */
package com.quanolin.andy.yuyangeducation.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages a fixed list of ready-made views: each page adds its view to the pager and removes it
 * again when the pager lets it go.
 */
public class NavigationViewPagerAdapter extends PagerAdapter {

	private List<View> list;

	public NavigationViewPagerAdapter(List<View> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself as the page key, so comparing identity is enough
		// here.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A view can be added only while it has no parent; destroyItem removes it, which lets the
		// same view be added again when the page comes back.
		container.addView(list.get(position));
		return list.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
