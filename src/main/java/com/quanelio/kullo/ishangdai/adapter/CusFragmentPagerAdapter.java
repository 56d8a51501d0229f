/*
 * Feeds a fixed list of Fragments to a ViewPager, one page per element, through
 * FragmentPagerAdapter. That base class detaches pages that move out of range and keeps them in
 * the FragmentManager rather than destroying them.
 */
package com.quanelio.kullo.ishangdai.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class CusFragmentPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> fragments;

    public CusFragmentPagerAdapter(FragmentManager supportFragmentManager,ArrayList<Fragment> fragments) {
        super(supportFragmentManager);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // The base class calls this only when the FragmentManager has no fragment for this
        // position yet.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
