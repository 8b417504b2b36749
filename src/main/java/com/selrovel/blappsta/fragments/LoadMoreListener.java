/*
 * Handles the adapter's end-of-list event for SearchView: it asks for the next page while the list
 * looks full, otherwise it tells the user that everything is loaded.
 */
package com.selrovel.blappsta.fragments;

import com.selrovel.blappsta.adapters.OnLoadMoreListener;

public class LoadMoreListener implements OnLoadMoreListener {
    private final SearchView searchView;

    public LoadMoreListener(SearchView layout) {
        this.searchView = layout;
    }
    @Override
    public void onLoadMore() {

        //try to load more items if this is a multiple of page size
        if(searchView.viewModel.searchItems.size()%searchView.viewModel.pageSize==0) {
            for(int i=0;i<1;i++){
                searchView.viewModel.searchItems.add(null);
            }
            searchView.searchGridAdapter.notifyItemInserted(searchView.viewModel.searchItems.size()-1);

            searchView.loadData(false);
        }
        else if(searchView.getMainActivity() != null)
            searchView.getMainActivity().showMessage(searchView.viewModel.getLanguage().getListviewLoadingMoreDataCompleted());
    }
}
