package com.selrovel.blappsta.fragments;

import com.selrovel.blappsta.adapters.OnLoadMoreListener;

public class CategoryView$3 implements OnLoadMoreListener {
    public final CategoryView categoryView;

    @Override
    public void onLoadMore() {
        // Any old placeholder is removed first, so at most one null placeholder ends the list.
        this.categoryView.adapter.removeLoadingItem();
        if(!this.categoryView.viewModel7.endReached) {
            // Add a loading placeholder at the end of the list
            this.categoryView.adapter.items.add(null);
            this.categoryView.adapter.notifyItemInserted(this.categoryView.adapter.items.size() - 1);
            // reset = false appends the next page at the current offset.
            this.categoryView.loadArticles(Boolean.valueOf(false));
        } else {
            // Nothing is loading: the next time the end shows, it is told again.
            this.categoryView.adapter.isLoadingMore = false;
            // The end message appears only when more than one page's worth of items is loaded.
            if(this.categoryView.getMainActivity() != null && this.categoryView.viewModel7.pageSize < this.categoryView.viewModel7.items.size()) {
                this.categoryView.getMainActivity().showMessage(this.categoryView.viewModel.getLanguage().getListviewLoadingMoreDataCompleted());
            }

        }
    }

    public CategoryView$3(CategoryView categoryView) {
        this.categoryView = categoryView;
    }
}
