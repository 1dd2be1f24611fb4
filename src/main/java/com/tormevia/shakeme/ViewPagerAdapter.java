/*
 * Supplies a ViewPager with image pages built on demand: instantiateItem makes an ImageView
 * showing the drawable at that position, adds it to the container and returns it as the page key,
 * and destroyItem removes that same view.
 */
package com.tormevia.shakeme;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Gives the pager one page for each drawable in flag, each page showing that drawable.
 */
public class ViewPagerAdapter extends PagerAdapter {

	private Context context;
	private int[] flag;

	public ViewPagerAdapter(Context context, int[] flag) {
		this.context = context;
		this.flag = flag;
	}

	@Override
	public int getCount() {
		return flag.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity is enough because each page's key is its ImageView itself.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView image = new ImageView(context);
		image.setImageResource(flag[position]);
		container.addView(image);
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
