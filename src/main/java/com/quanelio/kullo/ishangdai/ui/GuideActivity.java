/*
 * First-run guide: three inflated image pages shown in a ViewPager, with a GuidePageChangeListener
 * watching page changes. Only the third page gets a GuideClickListener. finishGuide records in the
 * session store that the guide was shown, opens the main screen and finishes.
 */
package com.quanelio.kullo.ishangdai.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.quanelio.kullo.ishangdai.R;
import com.quanelio.kullo.ishangdai.adapter.AdPagerAdapter;
import com.quanelio.kullo.ishangdai.base.ApplicationContext;
import com.quanelio.kullo.ishangdai.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {

    private ViewPager pager;
    private LayoutInflater inflater;
    private AdPagerAdapter pagerAdapter;
    private ImageView firstPage, secondPage, thirdPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        // The inflater must be set before setupAdapter builds the pages.
        inflater = getLayoutInflater();
        findViews();
        doNothing();
        bindListeners();
        setupAdapter();
    }

    private void findViews() {
        pager = (ViewPager) findViewById(R.id.viewPager);
    }

    private void doNothing() {
    }

    private void bindListeners() {
        // The page listener is attached before the adapter, so it is in place when the pages
        // appear.
        pager.setOnPageChangeListener(new GuidePageChangeListener(this));
    }

    private void setupAdapter() {
        pagerAdapter = new AdPagerAdapter(createPages());
        pager.setAdapter(pagerAdapter);
    }

    /**
     * Pages are inflated with no parent and added in fixed order; only the last one takes clicks.
     */
    private List<View> createPages() {
        List<View> pages = new ArrayList<>();
        firstPage = (ImageView) inflater.inflate(R.layout.layout_guide_0, null);
        secondPage = (ImageView) inflater.inflate(R.layout.layout_guide_1, null);
        thirdPage = (ImageView) inflater.inflate(R.layout.layout_guide_2, null);
        thirdPage.setOnClickListener(new GuideClickListener(this));
        pages.add(firstPage);
        pages.add(secondPage);
        pages.add(thirdPage);
        return pages;
    }

    final void finishGuide() {
        // The guide is marked shown before leaving, and finishing keeps it off the back stack.
        ApplicationContext.getInstance().getSessionStore().markGuideShown();
        startActivity(new Intent(this, MainActivity.class));
        finish();
        overridePendingTransition(R.anim.activity_page_in, R.anim.activity_page_out);
    }
}
