/*
 * Paging callback that the list adapters post after binding their last row.
 */
package com.selrovel.blappsta.adapters;

/**
 * Called by a paging adapter when the end of its list comes into view.
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
