/*
 * Shows search results as a one-column RecyclerView list with pull-to-refresh, paging, a sorting
 * dialog and a button into the search filter screen. onViewCreated reads the arguments into
 * searchViewModel, styles the toolbar and views, wires RefreshListener, ItemClickListener and
 * LoadMoreListener, and starts the first loadData(true) only once per view model. loadData sends
 * the paging offset, page size, chosen sorting id and filter object to BackendApi.search and
 * merges the response into viewModel.searchItems, which the adapter and the listeners share.
 * Sorting options come from loadSorting and are kept in searchViewModel.sorting; picking one in
 * the dialog resets paging and reloads.
 */
package com.selrovel.blappsta.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.helpers.AppUtils;

import com.blappsta.ernstauto.R;
import com.selrovel.androidutils.ColorUtils;
import com.selrovel.blappsta.NH_Application;
import com.selrovel.blappsta.adapters.SearchGridAdapter;
import com.selrovel.blappsta.utils.ItemClickSupport;
import com.selrovel.blappsta.utils.NHToolbar;
import com.selrovel.blappsta.viewModels.SearchViewModel;
import com.selrovel.blappsta_backend_sdk.data.BackendApi;
import com.selrovel.blappsta_backend_sdk.data.BackendApi$30;
import com.selrovel.blappsta_backend_sdk.data.models.RootBaseModel;
import com.selrovel.blappsta_backend_sdk.data.models.Search;
import com.selrovel.blappsta_backend_sdk.data.models.SearchSorting;
import com.selrovel.blappsta_backend_sdk.data.models.SearchSortingItem;
import com.selrovel.blappsta_backend_sdk.data.models.enums.ItemType;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchView extends MainActivityToolbarFragment implements IFragment, NHToolbar.OnRightNavigationButtonClickedListener, DialogInterface.OnClickListener {

    public final String TAG = SearchView.class.getSimpleName();


    public SearchViewModel searchViewModel;

    public SwipeRefreshLayout swipeRefreshLayout;
    public TextView noItemsView;

    public SearchGridAdapter searchGridAdapter;

    @Override
    public String getScreenName() {
        return "SearchView";
    }

    @Override
    public boolean isTabBarVisible() {
        return true;
    }

    @Override
    public boolean isNavigationBarVisible() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View v = inflater.inflate(R.layout.search_view, container, false);
        v.setTag("SearchView");
        setHasOptionsMenu(false);

        // A ViewModelProvider scoped to this fragment returns the same SearchViewModel across
        // configuration changes, so hasLoaded and sorting survive a rotation.
        searchViewModel = new ViewModelProvider(this).get(SearchViewModel.class);

        return v;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        String itemTypeName = null;
        searchViewModel.title = null;

        // Arguments are read on every creation, so after a rotation the passed title and item
        // type are those of the arguments again.
        Bundle args = getArguments();
        if (args != null) {
            searchViewModel.itemRoot = args.getParcelable("search_params");
            itemTypeName = args.getString("search_itemtype");
            searchViewModel.title = args.getString("search_title");
        }

        // With no arguments itemTypeName stays null and is still passed to ItemType.create.
        searchViewModel.itemType = ItemType.create(itemTypeName);

        ColorUtils.setStatusBarColor(getActivity(), viewModel.getSettings().getColors().getColorsSearchView().getColorToolbarBackground());
        toolbar.setColors(viewModel.getSettings().getColors().getColorsSearchView());



        AppUtils.setSyncToolbarTitle(viewModel, toolbar);


        toolbar.setRightIcon(R.drawable.ic_action_swap_vert, ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsArticleView().getColorToolbarIconRight()));
        toolbar.setRightIconListener(this);

        // The filled filter icon means the filter object holds at least one entry; an empty object
        // shows the plain icon.
        if (viewModel.getJsonObject() != null && viewModel.getJsonObject().size() > 0) {
            toolbar.setRightIcon2(R.drawable.ic_action_filter_active, ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsArticleView().getColorToolbarIconRight()));
        } else {
            toolbar.setRightIcon2(R.drawable.ic_action_filter, ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsArticleView().getColorToolbarIconRight()));
        }
        toolbar.setRightIcon2Listener(this);



        //set fragment title
        if(!TextUtils.isEmpty(searchViewModel.title))
            setTitle(searchViewModel.title);
        else if(searchViewModel.itemRoot!=null)
            setTitle(searchViewModel.itemRoot.getTitle());


        // Shows the count stored by the last successful search (onSuccess sets itemCount from
        // response.getTotal()) followed by the localized hits word.
        String subtitle = viewModel.itemCount+" "+viewModel.getLanguage().getHits();
        if(subtitle!=null)
            toolbar.setSubtitle(subtitle);



        setIndicatorTint(ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsSearchView().getColorActivityindicator()));

        noItemsView = view.findViewById(R.id.textView_noItems);
        noItemsView.setTextColor(ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsSearchView().getColorNoResultText()));
        noItemsView.setText(viewModel.getLanguage().getSearchNoResult());
        // Runs before any load, so an empty list already shows the no-results text; loadData hides
        // it again while a request runs.
        updateEmptyView();

        view.setBackgroundColor(ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsSearchView().getColorBackground()));


        // Without a context none of the list, refresh or adapter wiring happens and no load is
        // started.
        if (getContext() != null) {
            // Lookup the swipe container view
            swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
            // Setup refresh listener which triggers new data loading
            swipeRefreshLayout.setColorSchemeColors(ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsSearchView().getColorActivityindicator()));
            swipeRefreshLayout.setOnRefreshListener(new RefreshListener(SearchView.this));

            RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
            recyclerView.setBackgroundColor(ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsSearchView().getColorGridBackground()));


            // A grid with span count 1 lays the results out as a single vertical column.
            GridLayoutManager gridManager = new GridLayoutManager(getActivity(), 1, GridLayoutManager.VERTICAL, false);
            recyclerView.setVerticalScrollBarEnabled(false);
            recyclerView.setLayoutManager(gridManager);

            // loadData and LoadMoreListener edit viewModel.searchItems and then notify this
            // adapter, which is built from that list.
            searchGridAdapter = new SearchGridAdapter(getActivity(), viewModel.searchItems, viewModel.getSettings(), recyclerView);
            recyclerView.setAdapter(searchGridAdapter);
            ItemClickSupport.addTo(recyclerView).setOnItemClickListener(new ItemClickListener(SearchView.this));
            searchGridAdapter.setOnLoadMoreListener(new LoadMoreListener(SearchView.this));


            if (!searchViewModel.hasLoaded) {//dont reload if nested view or activity is created again
                //get data
                searchViewModel.hasLoaded = true;
                // Paging restarts at offset 0, and the overlay covers the list until a callback
                // hides it.
                viewModel.currentPage = 0;
                showLoadingOverlay();
                loadData(true);
            }
        }
    }


    /**
     * Requests results starting at viewModel.currentPage and handles them asynchronously in the
     * callback below. doRefresh true replaces the list and also reloads the sorting options; false
     * appends the results to the list.
     */
    public final void loadData(final Boolean doRefresh)
    {
        if(getContext()==null)
            return;

        // The no-results text stays hidden while the request runs, and updateEmptyView restores it
        // in either callback.
        noItemsView.setVisibility(View.GONE);

        //execute request
        final BackendApi backendApi = NH_Application.backendApi;

        String searchOptionsId = null;
        // A missing root item or an empty extra request parameter sends null as the search options
        // id.
        if(searchViewModel.itemRoot !=null && !TextUtils.isEmpty(searchViewModel.itemRoot.getExtraRequestParam()))
            searchOptionsId = searchViewModel.itemRoot.getExtraRequestParam();


        if(doRefresh)
            loadSorting(doRefresh, false);


        // currentPage works as an item offset, not a page number, because onSuccess advances it by
        // pageSize.
        backendApi.search(searchOptionsId, viewModel.currentPage, viewModel.pageSize, viewModel.selectedId, viewModel.getJsonObject().deepCopy(), new com.selrovel.blappsta_backend_sdk.data.Callback<Search>() {
            @Override
            public void onSuccess(Search response, Boolean fromCache) {
                // Responses that arrive after the fragment is no longer added are dropped and
                // touch no views.
                if(!isAdded())
                    return;

                viewModel.itemCount = response.getTotal();
                toolbar.setSubtitle(viewModel.itemCount+" "+viewModel.getLanguage().getHits());

                // && binds tighter than ||, so the list is cleared on every refresh, or on a
                // cached response for the first page.
                if(doRefresh || viewModel.currentPage==0 && fromCache)
                    viewModel.searchItems.clear();

                // Example with pageSize 20: offset 0 becomes 20 after the first page and 40 after
                // the second.
                viewModel.currentPage+= viewModel.pageSize;

                // Removes the last entry, which on a next-page load is the null loading cell that
                // LoadMoreListener appended; after a clear the list is empty and nothing is
                // removed. Example: 20 items plus the cell make 21 entries, so index 20 is removed
                // and notifyItemRemoved(20) is sent before the new items are added.
                if(viewModel.searchItems.size()>0) {
                    for(int i=0;i<1;i++){
                        viewModel.searchItems.remove(viewModel.searchItems.size()-1);
                    }
                    searchGridAdapter.notifyItemRemoved(viewModel.searchItems.size());
                }

                if(response.getItems()!=null && response.getItems().size()>0)
                    viewModel.searchItems.addAll(response.getItems());

                searchGridAdapter.notifyDataSetChanged();
                searchGridAdapter.setLoading(false);
                updateEmptyView();

                // This flag works only once: only the first response after it is set can open the
                // filter screen. It does so only when the server asks for it, a null filteropen
                // counting as no, and no filter is set yet.
                if(searchViewModel.showFilterOnLoad) {
                    searchViewModel.showFilterOnLoad = false;
                    if(response.getFilteropen()!=null && response.getFilteropen() && viewModel.getJsonObject().size()==0) {
                        getMainActivity().switchToFragment(ItemType.SEARCHFILTER, null, searchViewModel.itemRoot, null);
                    }
                }

                // The swipe indicator and the overlay are both stopped here, whether the load came
                // from a pull, a scroll or the first start.
                swipeRefreshLayout.setRefreshing(false);
                hideLoadingOverlay();
            }

            @Override
            public void onFailure(com.selrovel.blappsta_backend_sdk.data.Callback.Error error, RootBaseModel response) {
                if(!isAdded())
                    return;

                AppUtils.formatErrorMessage("failure: ", error, ">", response);
                // A failed next page drops its loading cell, so the end of the list asks again.
                if (viewModel.searchItems.size() > 0 && viewModel.searchItems.get(viewModel.searchItems.size() - 1) == null) {
                    viewModel.searchItems.remove(viewModel.searchItems.size() - 1);
                    searchGridAdapter.notifyItemRemoved(viewModel.searchItems.size());
                }
                searchGridAdapter.setLoading(false);
                updateEmptyView();
                swipeRefreshLayout.setRefreshing(false);
                hideLoadingOverlay();

                // NO_NEW_DATA is not shown as an error, and the list and indicators are already
                // reset above.
                if (getMainActivity() != null && error != com.selrovel.blappsta_backend_sdk.data.Callback.Error.NO_NEW_DATA)
                    getMainActivity().showError(null, error, false);
            }

        });
    }

    /**
     * Fetches the sorting options and stores them in searchViewModel.sorting. With openDialog
     * true, a successful non-null response opens the sorting dialog. doRefresh is passed unchanged
     * to loadDataWithExtraParam.
     */
    public final void loadSorting(boolean doRefresh, final boolean openDialog)
    {
        //execute request
        final BackendApi backendApi = NH_Application.backendApi;
        HashMap<String, String> params = new HashMap<>();
        params.put("sorting", "true");
        // The request goes to the base URL with the extra parameter sorting=true, and the typed
        // callback is passed inside a BackendApi$30 built with the same backendApi.
        backendApi.loadDataWithExtraParam(doRefresh, backendApi.baseUrl, "filterSequence", "searchsorting", params, "", new BackendApi$30(backendApi, new com.selrovel.blappsta_backend_sdk.data.Callback<SearchSorting>() {


            @Override
            public void onSuccess(SearchSorting response, Boolean fromCache) {
                if(!isAdded())
                    return;

                // A null response leaves any earlier sorting in place and opens no dialog.
                if(response!=null) {
                    searchViewModel.sorting = response;

                    if(openDialog)
                        showSortingDialog(true);
                }
            }

            @Override
            public void onFailure(com.selrovel.blappsta_backend_sdk.data.Callback.Error error, RootBaseModel response) {
                // The error is formatted before the isAdded check, so this happens even when the
                // fragment is gone.
                AppUtils.formatErrorMessage("failure: ", error, ">", response);

                if(!isAdded())
                    return;

                if (getMainActivity() != null && error != com.selrovel.blappsta_backend_sdk.data.Callback.Error.NO_NEW_DATA)
                    getMainActivity().showError(null, error, false);
            }
        }));
    }



    /**
     * Opens a single-choice dialog of sorting titles with the current choice checked. If no
     * sorting is loaded yet it fetches it first; that fetch calls back with wasLoaded true, which
     * stops a second fetch.
     */
    public final void showSortingDialog(boolean wasLoaded)
    {
        if(getMainActivity() != null) getMainActivity().analytics.logScreenView("SearchViewSorting", TAG);

        if(searchViewModel.sorting!=null) {
            ArrayList<CharSequence> items = new ArrayList<>();
            int selectedIndex = -1;
            for(int i=0; i<searchViewModel.sorting.getItems().size(); i++) {
                SearchSortingItem item = searchViewModel.sorting.getItems().get(i);
                // With no chosen sorting id, the item the server flags as selected is checked;
                // otherwise it is the item whose extra parameter equals that id. If several match,
                // the last one wins, and with no match the index stays -1.
                if(viewModel.selectedId ==null? item.getSelected() : item.getExtraRequestParam().equals(viewModel.selectedId))
                    selectedIndex = i;
                items.add( item.getTitle());
            }

            CharSequence[] charSequences = items.toArray(new CharSequence[items.size()]);
            // This fragment is the item listener, so a tap reaches onClick(DialogInterface, int);
            // the decline button only dismisses.
            com.selrovel.blappsta.utils.customViews.SingleChoiceFragment.newInstance(searchViewModel.sorting.getTitle(), charSequences, selectedIndex, this, viewModel.getLanguage().getFilterDialogDecline(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            }).show(getChildFragmentManager(), "SearchViewSorting");
        }
        else if(!wasLoaded)
            loadSorting(true, true);
    }






    /**
     * Shows the no-results text only for a non-null empty list; a null list hides it.
     */
    public final void updateEmptyView()
    {
        if(viewModel.searchItems!=null && viewModel.searchItems.size()<1)
            noItemsView.setVisibility(View.VISIBLE);
        else
            noItemsView.setVisibility(View.GONE);
    }



    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
    }


    @Override
    public void onResume() {
        super.onResume();
        if(getMainActivity() != null) getMainActivity().analytics.logScreenView("SearchView", TAG);
    }




    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.info, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * The right toolbar button opens the sorting dialog, loading the options first if needed; the
     * second button opens the search filter screen for the same root item.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.toolbar_rightbutton) {
            showSortingDialog(false);
        } else if (id == R.id.toolbar_rightbutton2) {
            getMainActivity().switchToFragment(ItemType.SEARCHFILTER, null, searchViewModel.itemRoot, null);
        }
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        // which is the index of the tapped row, and it is only used when it points to an existing
        // sorting item.
        if(searchViewModel.sorting.getItems().size()>which) {
            SearchSortingItem item = searchViewModel.sorting.getItems().get(which);
            // Storing the id makes later searches and the dialog's checked row use this sorting;
            // paging then restarts at offset 0 with a full refresh.
            viewModel.selectedId = item.getExtraRequestParam();

            viewModel.currentPage = 0;
            showLoadingOverlay();
            loadData(true);
        }
    }
}
