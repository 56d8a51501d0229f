/*
 * Shows a list of ready-made Views as ViewPager pages, one page per list entry. Each page object
 * is the View itself: it is added to the container when created and removed when destroyed.
 */
package com.quanelio.kullo.ishangdai.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 广告
 */
public class AdPagerAdapter extends PagerAdapter {
    /**
     * Each View may sit in only one parent at a time, so one View object can back only one page.
     */
    private List<View> views;

    public AdPagerAdapter(List<View> views) {
        this.views = views;
    }

    /**
     * POSITION_NONE tells ViewPager that every page has moved, so notifyDataSetChanged rebuilds
     * all pages from the list.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return (view == o);
    }

    @Override
    public int getCount() {
        // A null or empty list yields zero pages.
        if (views != null && views.size() > 0)
            return views.size();
        return 0;
    }
}
