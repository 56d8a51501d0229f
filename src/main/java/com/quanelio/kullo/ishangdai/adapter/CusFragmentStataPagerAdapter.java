/*
 * Feeds a fixed list of Fragments to a ViewPager through FragmentStatePagerAdapter. That base
 * class removes pages that move out of range and keeps only their saved state, so it suits many
 * pages better than the detaching variant.
 */
package com.quanelio.kullo.ishangdai.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class CusFragmentStataPagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<Fragment> fragments;

    public CusFragmentStataPagerAdapter(FragmentManager fragmentManager, ArrayList<Fragment> fragments) {
        super(fragmentManager);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // The same list element is returned whenever the base class needs to rebuild this page.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
