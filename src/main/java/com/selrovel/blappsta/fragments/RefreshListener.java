package com.selrovel.blappsta.fragments;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private final SearchView searchView;

    public RefreshListener(SearchView layout) {
        this.searchView = layout;
    }

    // Reloads the first page of results; the request callback stops the refresh indicator.
    @Override
    public void onRefresh() {
        // The offset goes back to 0 so the request starts at the first result, not after the items
        // already loaded.
        searchView.viewModel.currentPage = 0;
        searchView.loadData(true);
    }
}
