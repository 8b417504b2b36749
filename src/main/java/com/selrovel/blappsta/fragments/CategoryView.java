/*
 * Shows one category as a two-column staggered grid. onViewCreated reads the category's root
 * model, id, title and type from the arguments into the CategoryViewModel, styles the toolbar and
 * grid from the settings colors, wires the tap and load-more listeners and starts the first load.
 * loadContent can send two independent requests: subcategories, answered by CategoryView$5, and
 * articles, answered in loadArticles. Each request clears its own done flag before sending and
 * sets it again in its callback, and onDataLoaded hides the overlay only when both flags are set.
 * Paging state lives in the view model: offset grows by pageSize after each article response, and
 * endReached stops further load-more requests.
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

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.helpers.AppUtils;

import com.blappsta.ernstauto.R;
import com.selrovel.androidutils.ColorUtils;
import com.selrovel.androidutils.InputCheckUtils;
import com.selrovel.blappsta.NH_Application;
import com.selrovel.blappsta.adapters.CategoryGridAdapter;
import com.selrovel.blappsta.utils.GridDividerItemDecoration;
import com.selrovel.blappsta.utils.ItemClickSupport;
import com.selrovel.blappsta.utils.analytics.AnalyticsTriggerPoints;
import com.selrovel.blappsta.viewModels.CategoryViewModel;
import com.selrovel.blappsta_backend_sdk.data.BackendApi;
import com.selrovel.blappsta_backend_sdk.data.BackendApi$10;
import com.selrovel.blappsta_backend_sdk.data.BackendApi$11;
import com.selrovel.blappsta_backend_sdk.data.BackendApi$12;
import com.selrovel.blappsta_backend_sdk.data.Callback;
import com.selrovel.blappsta_backend_sdk.data.NetworkUtils;
import com.selrovel.blappsta_backend_sdk.data.models.RootBaseModel;
import com.selrovel.blappsta_backend_sdk.data.models.enums.IntToBoolean;
import com.selrovel.blappsta_backend_sdk.data.models.enums.ItemType;

import java.util.HashMap;
import java.util.List;

/**
 * Represents the content of a Category. Shows a list of the posts that are in the category.
 */
public class CategoryView extends MainActivityToolbarFragment implements IFragment {
    //region Members
    public final String tag = getClass().getSimpleName();
    /**
     * Set in onViewCreated only when a context is present; the callbacks below use it.
     */
    public CategoryGridAdapter adapter;
    public SwipeRefreshLayout swipeRefreshLayout;
	/**
	 * Both flags start true, so a request type that is never sent does not block onDataLoaded;
	 * loadContent clears each one just before its request.
	 */
	public boolean subcategoriesDone = true;
    public boolean postsDone = true;
	/**
	 * Scoped to this fragment through ViewModelProvider, so ids, items, grid items and paging
	 * state survive configuration changes.
	 */
	public CategoryViewModel viewModel7;
    //endregion

    //region Lifecycle methods
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.info, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

        View v = inflater.inflate(R.layout.category_view, container, false);
		
		v.setTag("CategoryView");
		
		setHasOptionsMenu(false);
		
		// Created here because onViewCreated, which runs after this method, reads and writes it at
		// once.
		viewModel7 = new ViewModelProvider(this).get(CategoryViewModel.class);

        return v;
    }

	@Override
	public void onResume() {
		super.onResume();

		if(getMainActivity() != null)
			getMainActivity().analytics.logScreenView("CategoryView", tag);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		// The title is reset on every view creation and refilled only from the arguments, so after
		// a configuration change the title below falls back to the root model's title.
		viewModel7.title = null;
		String itemIDType = null;
		
		// Arguments are read on a fresh start and whenever the view model is new (no item type yet,
		// as after the process was ended); after a configuration change itemRoot and itemId come
		// from the retained view model.
		if(savedInstanceState == null || viewModel7.itemType == null) {
			Bundle bundle = getArguments();
			
			if(bundle != null) {
				viewModel7.itemRoot = bundle.getParcelable("category_params");
				viewModel7.itemId = bundle.getString("category_id");
                viewModel7.title = bundle.getString("category_title");
				
				itemIDType = bundle.getString("category_itemtype");
			}
			// After recreation the view model keeps the item type read here.
			viewModel7.itemType = ItemType.create(itemIDType);
		}

		// Without a root model or an id nothing can be requested, so the screen stays unstyled and
		// no grid, adapter or refresh layout is set up.
		if(viewModel7.itemRoot == null && TextUtils.isEmpty(viewModel7.itemId))
			return;

        ColorUtils.setStatusBarColor(getActivity(), viewModel.getSettings().getColors().getColorsCategoryView().getColorToolbarBackground());
        toolbar.setColors(viewModel.getSettings().getColors().getColorsCategoryView());
        AppUtils.setSyncToolbarTitle(viewModel, toolbar);

		if(!TextUtils.isEmpty(viewModel7.title))
			setTitle(viewModel7.title);
		else if(viewModel7.itemRoot != null){
			setTitle(viewModel7.itemRoot.getTitle());
		}

        setIndicatorTint(ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsCategoryView().getColorActivityindicator()));

        // Analytics
        if(viewModel7.itemRoot != null && viewModel7.itemRoot.getId() != null && viewModel7.itemRoot.getTitle() != null){
            getMainActivity().analytics.logItemEvent(AnalyticsTriggerPoints.FIREBASE_SELECTEDCONTENT, viewModel7.itemRoot.getInternalType(), viewModel7.itemRoot.getId(), viewModel7.itemRoot.getTitle());
        }

		// The whole grid setup needs a context for its resources and application context, so it is
		// skipped without one.
		if(getContext() != null) {
            view.setBackgroundColor(ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsCategoryView().getColorBackground()));

			swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
			swipeRefreshLayout.setColorSchemeColors(ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsCategoryView().getColorActivityindicator()));
			swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
				@Override
				public void onRefresh() {
					// forceRefresh is also passed to loadArticles as its reset flag, so a pull to
					// refresh restarts the article list at offset 0.
					loadContent(Boolean.TRUE, Boolean.TRUE);
				}
			});
			
			if(viewModel7.itemRoot != null && viewModel7.itemRoot.getSubcategoriesTitle() != null)
				viewModel7.subcategoriesTitle = viewModel7.itemRoot.getSubcategoriesTitle();
			
			RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
            recyclerView.setBackgroundColor(ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsCategoryView().getColorGridBackground()));
			
			// Two spans; the same count is passed to both divider decorations so that they line up
			// with the columns.
			StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
			recyclerView.setVerticalScrollBarEnabled(false);
			
			float lineSize_px_horizontal = getResources().getDimensionPixelSize(R.dimen.categoryview_grid_horizontal_divider_thickness);
			float lineSize_px_vertical = getResources().getDimensionPixelSize(R.dimen.categoryview_grid_vertical_divider_thickness);
			// Vertical and horizontal dividers each get their own color and their own thickness in
			// pixels from dimension resources.
			recyclerView.addItemDecoration(new GridDividerItemDecoration(getActivity().getApplicationContext(), ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsCategoryView().getColorGriddividerVertical()), lineSize_px_vertical, RecyclerView.VERTICAL, 2));
			recyclerView.addItemDecoration(new GridDividerItemDecoration(getActivity().getApplicationContext(), ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsCategoryView().getColorGriddividerHorizontal()), lineSize_px_horizontal, RecyclerView.HORIZONTAL, 2));
			
			recyclerView.setLayoutManager(layoutManager);
			recyclerView.setHasFixedSize(true);
			
			// The adapter is given viewModel7.gridItems; the callbacks rebuild that list and then
			// notify the adapter.
			adapter = new CategoryGridAdapter(getActivity(), viewModel7.gridItems, viewModel.getSettings(), recyclerView);
			recyclerView.setAdapter(adapter);
			
			// Listeners to handle onClick events on items
			ItemClickSupport.addTo(recyclerView).onItemClickListener = new CategoryView$2(this);
			
			// CategoryView$3 appends a null placeholder row and calls loadArticles(false) unless
			// endReached is set.
			adapter.onLoadMoreListener = new CategoryView$3(this);
			
			// The root model's id and extra parameter take precedence over the argument values,
			// because both request methods read them from the view model.
			if(viewModel7.itemRoot != null) {
				if(!TextUtils.isEmpty(viewModel7.itemRoot.getId()))
					viewModel7.itemId = viewModel7.itemRoot.getId();
				
				if(!TextUtils.isEmpty(viewModel7.itemRoot.getExtraRequestParam()))
					viewModel7.extraRequestParam = viewModel7.itemRoot.getExtraRequestParam();
			}
			
			// First content load
			if(viewModel7.items.size() == 0) {
				// This runs only when the view model holds no articles, so retained items are
				// shown again without a request; isLoadingMore stays set until the article
				// response clears it.
				showLoadingOverlay();
				adapter.isLoadingMore = true;
				loadContent(Boolean.TRUE, Boolean.FALSE);
			}
		}
	}

	@Override
	public void onClick(View view) {
	}

//endregion

    //region Utils

    public void onDataLoaded(){
        // Each callback calls this after setting its own flag, and the overlay stays up until both
        // requests have reported.
        swipeRefreshLayout.setRefreshing(false);

        if(postsDone && subcategoriesDone) {
            swipeRefreshLayout.setRefreshing(false);
            hideLoadingOverlay();
        }
    }

    public void loadContent(Boolean showLoading, Boolean forceRefresh) {
        // The refresh listener and callbacks can call this when the fragment has no context, and
        // then nothing is requested.
        if(getContext() == null)
            return;

		if(viewModel7.itemRoot != null) { // We have categories
			// Do we show subcategories? Or just a list of articles.

            if(viewModel7.itemRoot.getInternalShowsubcategories() == IntToBoolean.YES) { // Now we have to load the subcategories sublist
                // Cleared before sending, so onDataLoaded waits until CategoryView$5 sets it
                // again.
                subcategoriesDone = false;

                BackendApi backendApi = NH_Application.backendApi;
                // forceRefresh is passed through, the item id fills two parameter positions, and
                // the response reaches CategoryView$5 wrapped in BackendApi$12.
                backendApi.requestModel(forceRefresh, backendApi.baseUrl, viewModel7.itemId, "categories", viewModel7.itemId, viewModel7.extraRequestParam,
                null, new BackendApi$12(backendApi, new CategoryView$5(this)));
			}

			// The two checks are independent, so a category can load both lists, either one of
			// them, or neither.
			if(viewModel7.itemRoot.getInternalHideoverviewposts() == IntToBoolean.NO) {
                postsDone = false;
                loadArticles(forceRefresh);
			}
		} else {
			// With no root model nothing is loaded, even when an id is known, and the overlay is
			// removed.
			hideLoadingOverlay();
		}
	}
	
	public void loadArticles(final Boolean reset) {
		if(TextUtils.isEmpty(viewModel7.itemId))
			return;

        HashMap<String, String> queryParamsArticles = new HashMap<>();
		
		// The card number is sent only when one is set.
		if(!TextUtils.isEmpty(viewModel7.cardNumber))
			queryParamsArticles.put("cardno", viewModel7.cardNumber);

		BackendApi backendApi = NH_Application.backendApi;
		// Values are copied into locals so that itemId can be cleared below for newsfeeds without
		// changing the view model.
		ItemType itemType = viewModel7.itemType;
		String itemId = viewModel7.itemId;
		String extraRequestParam = viewModel7.extraRequestParam;
		// A reset (pull to refresh) asks for the first page again.
		int offset = reset ? 0 : viewModel7.offset;
		int pageSize = viewModel7.pageSize;

		// Load the posts
        Callback callback = new Callback() {
					@Override
					public void onSuccess(Object response, Boolean isCachedResponse) {
						List itemList = (List)response;

						if (!isAdded())
							return;

                        AppUtils.formatListMessage("onResponse: ", itemList);

						// A reset, or a cached response while the offset is still 0, empties the
						// list and the paging state before the new items are added.
						if(reset || (viewModel7.offset == 0 && isCachedResponse == true)) {
                            viewModel7.items.clear();
                            viewModel7.offset = 0;
                            viewModel7.endReached = false;
                        }
						
						adapter.removeLoadingItem();

						// Items are appended only while the list holds whole pages. With pageSize
						// 20, a list of 40 accepts a third page, but a list of 35 means the last
						// page was short, so the end is marked instead. An empty response also
						// marks the end.
						if(itemList.size() != 0 && viewModel7.items.size() % viewModel7.pageSize == 0) {
                            viewModel7.items.addAll(itemList);
                            viewModel7.buildGridItems(viewModel.getLanguage());
                            adapter.notifyDataSetChanged();
                        } else {// Endless scrolling end reached
                            viewModel7.endReached = true;
                        }
						
						adapter.isLoadingMore = false;
						// The offset grows by a full page even when the end was reached; after a
						// reset with pageSize 20 it becomes 20.
						viewModel7.offset += viewModel7.pageSize;

                        postsDone = true;
                        onDataLoaded();
					}
					
					@Override
					public void onFailure(Error error, RootBaseModel alertMessage) {
						if(!isAdded())
							return;

                        AppUtils.formatErrorMessage("failure: ", error, ">", alertMessage);

                        postsDone = true;
                        onDataLoaded();

                        // NO_NEW_DATA shows nothing; other errors remove the placeholder row and
                        // may show an alert.
                        if(error != Error.NO_NEW_DATA) {
                            adapter.removeLoadingItem();

                            if(alertMessage != null && !TextUtils.isEmpty(alertMessage.getAlertMessage())) {
                                // The alert appears only when there are no articles and no
                                // subcategories to fall back on.
                                if(viewModel7.items.size() == 0 && viewModel7.itemRoot.getInternalShowsubcategories() == IntToBoolean.NO) {
                                    InputCheckUtils.showAlert(getContext(), "", alertMessage.getAlertMessage(), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            navigateBack();
                                        }
                                    });
                                }
                            }
						}
					}
		};

		String endpoint;
		// NEWSFEED and SMARTLOAYLTY_COUPONS use the newsfeed endpoint with no item id; every other
		// type asks for the category's articles.
		if(itemType != ItemType.NEWSFEED && itemType != ItemType.SMARTLOAYLTY_COUPONS) {
			endpoint = "articles";
		} else {
			// Newsfeeds are requested without an item id
			endpoint = "newsfeed";
			itemId = null;
		}

		// limit and offset select one page: the third page with pageSize 20 sends limit 20 and
		// offset 40.
		queryParamsArticles.put("limit", String.valueOf(pageSize));
		queryParamsArticles.put("offset", String.valueOf(offset));

		// Later pages go through BackendApi$10 with no refresh flag, while the first page passes
		// reset as the first argument and uses BackendApi$11.
		if(offset > 0) {
			backendApi.request(backendApi.baseUrl, NetworkUtils.DataType.JSON_WITH_ROOTBASEMODEL, endpoint, "articles", itemId, itemId, extraRequestParam, queryParamsArticles, new BackendApi$10(backendApi, callback));
		} else {
			backendApi.request(reset, backendApi.baseUrl, itemId, endpoint, "articles", itemId, extraRequestParam, queryParamsArticles, new BackendApi$11(backendApi, callback));
		}
	}
    //endregion

    //region Getter & Setter
	@Override
	public boolean isTabBarVisible() {
		return true;
	}

	@Override
	public boolean isNavigationBarVisible() {
		return false;
	}

	@Override
	public String getScreenName() {
		return "CategoryView";
	}
    //endregion
}
