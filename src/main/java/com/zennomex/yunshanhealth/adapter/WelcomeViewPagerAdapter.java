/*
 * Pages through three fixed welcome images in a ViewPager. Each page is inflated when the pager
 * asks for it and removed from the container when the pager destroys it. Only the last page reacts
 * to taps: it posts a LauncherAppEvent through EventBusManager so a subscriber can continue into
 * the app. The page count is the length of the image array.
 */
package com.zennomex.yunshanhealth.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zennomex.yunshanhealth.R;
import com.zennomex.yunshanhealth.event.LauncherAppEvent;
import com.zennomex.yunshanhealth.utils.EventBusManager;

public class WelcomeViewPagerAdapter extends PagerAdapter {

	private LayoutInflater mInflater;
	/**
	 * Order here is page order. The last drawable is the page that carries the launch click.
	 */
	private final int[] images = {
		R.drawable.ic_app_wel_1,
		R.drawable.ic_app_wel_2,
		R.drawable.ic_app_wel_3,
	};

	public WelcomeViewPagerAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return images.length;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The view is inflated without a parent and added to the container below. The pager gets
		// this same view back as the page key.
		View view = mInflater.inflate(R.layout.item_introduce, null);
		ImageView imageview = (ImageView) view.findViewById(R.id.iv_introduce);
		imageview.setImageResource(images[position]);
		// the last page launches the app when tapped
		if (position == getCount() - 1) {
			imageview.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					EventBusManager.postEvent(new LauncherAppEvent());
				}
			});
		}
		container.addView(view);
		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the key, so a page matches only by
		// identity.
		return view == object;
	}

}
