/*
 * Shows the Views in its views field as ViewPager pages, with the page total taken from the count
 * field and not from the list. Each page is attached on creation and removed on destruction.
 */
package com.quanelio.kullo.ishangdai.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 项目视图滑动
 */

public class ProjectPagerAdapter extends PagerAdapter {

    private List<View> views;
    private int count;

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View v = views.get(position);
        container.addView(v);
        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The View removed is found by position in the list, not through the object returned by
        // instantiateItem.
        container.removeView(views.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public int getCount() {
        // Pages up to count are requested from views, so count must not exceed the list size.
        return count;
    }
}
