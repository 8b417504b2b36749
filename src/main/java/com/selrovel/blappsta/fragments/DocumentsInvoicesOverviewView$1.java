/*
 * Page-change listener for the overview's pager. It records the selected page index in the
 * fragment's view model, so onStart can restore that tab when it rebuilds the adapter; the scroll
 * callbacks do nothing.
 */
package com.selrovel.blappsta.fragments;

import androidx.viewpager.widget.ViewPager;

public class DocumentsInvoicesOverviewView$1 implements ViewPager.OnPageChangeListener {
    public final DocumentsInvoicesOverviewView fragment;

    public DocumentsInvoicesOverviewView$1(DocumentsInvoicesOverviewView fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // save index
        this.fragment.viewModel.selectedTab = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
