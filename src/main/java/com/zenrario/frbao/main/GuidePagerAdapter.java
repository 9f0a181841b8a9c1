/*
 * Feeds a ViewPager one image page per drawable id, inflating each page on demand and removing it
 * when the pager discards it. The last page also shows two buttons that open MainActivity and
 * finish the hosting activity. Creating that page reports the time since the first page was
 * created to MobclickAgent.
 */
package com.zenrario.frbao.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zenrario.frbao.R;
import com.zenrario.frbao.tools.GeneralUtils;

import java.util.HashMap;
import java.util.Map;

public class GuidePagerAdapter extends PagerAdapter {

	private int[] mPaths;
	private Context mContext;
	/**
	 * Time at which page 0 was last instantiated; read when the last page is built.
	 */
	private long timeOne;

	public GuidePagerAdapter(Context context, int[] paths) {
		mContext = context;
		mPaths = paths;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		View pageView = LayoutInflater.from(mContext).inflate(R.layout.home_banner_item, null);
		ImageView adImageView = (ImageView) pageView.findViewById(R.id.iv_banner);
		TextView tvOne = (TextView) pageView.findViewById(R.id.guide_click_one_tv);
		TextView tvTwo = (TextView) pageView.findViewById(R.id.guide_click_two_tv);
		adImageView.setImageResource(mPaths[position]);
		if(position == 0) {
			timeOne = System.currentTimeMillis();
		}
		// Example: page 0 built at 1,000 ms and the last page at 9,500 ms gives 8,500, sent as the
		// event value and, formatted, under the time key; the pager may build the last page as a
		// neighbour before it is shown.
		if (position == mPaths.length - 1) {
			long timeTwo = System.currentTimeMillis();
			long duration = timeTwo - timeOne;
			int time = new Long(duration).intValue();
			Map<String, String> map_value = new HashMap<String, String>();
			map_value.put("time", GeneralUtils.splitToSecondTimeMore("" +(timeTwo - timeOne)));
			MobclickAgent.onEventValue(mContext, "guide_time", map_value, time);
			tvOne.setVisibility(View.VISIBLE);
			tvTwo.setVisibility(View.VISIBLE);
			tvOne.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, MainActivity.class);
					// Both buttons open MainActivity and differ only in the guide_jump extra: this
					// one passes guide_jump, the other an empty string; mContext must be an
					// Activity for the finish cast.
					intent.putExtra("guide_jump", "guide_jump");
					mContext.startActivity(intent);
					((Activity)mContext).finish();
				}
			});
			tvTwo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, MainActivity.class);
					intent.putExtra("guide_jump", "");
					mContext.startActivity(intent);
					((Activity)mContext).finish();
				}
			});
		} else {
			// Pages other than the last leave the text views as inflated and clear their
			// listeners.
			tvOne.setOnClickListener(null);
			tvTwo.setOnClickListener(null);
		}
		container.addView(pageView, 0);
		return pageView;
	}

	@Override
	public int getCount() {
		return mPaths != null ? mPaths.length : 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == (View) object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	/**
	 * An empty array makes every page report POSITION_NONE so the pager removes it; otherwise the
	 * PagerAdapter default applies.
	 */
	@Override
	public int getItemPosition(Object object) {
		if (mPaths != null) {
			if (mPaths.length == 0)
				return POSITION_NONE;
		}
		return super.getItemPosition(object);
	}

}
