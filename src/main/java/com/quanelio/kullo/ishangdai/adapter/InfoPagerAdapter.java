/*
 * Shows the Views in its views field as ViewPager pages, using each View as its own page key.
 * POSITION_NONE forces all pages to be rebuilt on every notifyDataSetChanged.
 */
package com.quanelio.kullo.ishangdai.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class InfoPagerAdapter extends PagerAdapter {
    private List<View> views;

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The View is attached directly, so it must not already have a parent.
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
        // While views is null or empty the pager shows no pages.
        if (views != null && views.size() > 0)
            return views.size();
        return 0;
    }
}
