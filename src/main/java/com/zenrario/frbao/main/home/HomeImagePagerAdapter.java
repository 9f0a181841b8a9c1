/*
 * Feeds home-screen banner pages to a ViewPager from a list of image entries. Each page is
 * inflated from a layout, its image loaded from the entry's URL, and a tap opens
 * CommonWebViewActivity with the entry's title, URL and instruction when a web URL is present,
 * logging an analytics event numbered from 1. getData swaps the list and, through getItemPosition,
 * makes the pager rebuild every page.
 */
package com.zenrario.frbao.main.home;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;
import com.zenrario.frbao.R;
import com.zenrario.frbao.bean.home.IndexImageData;
import com.zenrario.frbao.constant.IntentCode;
import com.zenrario.frbao.main.CommonWebViewActivity;
import com.zenrario.frbao.tools.GeneralUtils;
import com.zenrario.frbao.tools.ImageLoaderUtil;
import com.zenrario.libraryviewpager.IconPagerAdapter;

import java.util.ArrayList;

public class HomeImagePagerAdapter extends PagerAdapter implements IconPagerAdapter {

    /**
     * Can be null when the constructor is given null; getCount reports 0 in that case.
     */
    private ArrayList<IndexImageData> imageDatas;
    private Context mContext;

    /**
     * Null becomes an empty list so getCount sees zero pages rather than a null list.
     */
    public void setImageDatas(ArrayList<IndexImageData> imageDatas) {
        if (imageDatas != null) {
            this.imageDatas = imageDatas;
        } else {
            this.imageDatas = new ArrayList<IndexImageData>();
        }
    }

    /**
     * Stores the list as given, null included; only setImageDatas swaps null for an empty list.
     */
    public HomeImagePagerAdapter(Context context, ArrayList<IndexImageData> adImages) {
        this.mContext = context;
        this.imageDatas = adImages;

    }

    /**
     * Replaces the list, then notifies so the pager asks getCount again and rebuilds its pages.
     */
    public void getData(ArrayList<IndexImageData> adImages) {
        this.setImageDatas(adImages);
        notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        // Inflated without a parent; the container adds it below, at index 0.
        final View pageView = LayoutInflater.from(mContext).inflate(R.layout.home_banner_item, null);
        final ImageView adImageView = (ImageView) pageView.findViewById(R.id.iv_banner);
        // The position must be below the list size when the page is built.
        final IndexImageData imageData = imageDatas.get(position);
        ImageLoaderUtil.getInstance().initImage(mContext, imageData.getImgUrl(), adImageView, "default_load");
        adImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entry is looked up again at tap time, so a list swapped in via getData is
                // read. At position 0 the event name is "P_Home_Banner1".
                if (GeneralUtils.isNotNullOrZeroLenght(imageDatas.get(position).getWebUrl())) {
                    MobclickAgent.onEvent(mContext, "P_Home_Banner" + (position + 1));
                    Intent intentExplain = new Intent(mContext, CommonWebViewActivity.class);
                    intentExplain.putExtra(IntentCode.COMMON_WEB_VIEW_TITLE, imageDatas.get(position).getTitle());
                    intentExplain.putExtra(IntentCode.COMMON_WEB_VIEW_URL, imageDatas.get(position).getWebUrl());
                    intentExplain.putExtra(IntentCode.COMMON_WEB_VIEW_URL_INSTRUCTION, imageDatas.get(position).getInstruction());
                    intentExplain.putExtra(IntentCode.COMMON_WEB_VIEW_URL_TAG, "HOME");
                    mContext.startActivity(intentExplain);
                }
            }
        });
        // The returned page is the key object that isViewFromObject compares by identity and
        // destroyItem removes.
        container.addView(pageView, 0);
        return pageView;
    }

    @Override
    public int getCount() {
        return imageDatas != null ? imageDatas.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object arg1) {
        return view == (View) arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public int getIconResId(int index) {
        // Returns the index itself, not a drawable resource id.
        return index;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged drop every old page, so the pages are rebuilt
        // from the current list, or all dropped when it is empty.
        return PagerAdapter.POSITION_NONE;
    }

}
